/*
 * Checks two device lookups against Robolectric's shadowed system services: the country code from
 * DeviceInfo and the last known location from GpsInfo. After each shadow change the test builds a
 * new object before reading.
 */
package com.prilatec.sdk.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCountryIsTheMobileNetworksElseTheLocales() {
        // With no network country set, the locale's "US" is returned. Once the telephony shadow
        // reports "kr", that value wins, in the lower case given.
        assertEquals("US", new DeviceInfo(app).getCountry());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
        assertEquals("kr", new DeviceInfo(app).getCountry());
    }

    @Test
    public void theLocationIsTheNewerLastKnownOneWhilePermitted() {
        // Without location permissions, no location is returned.
        assertNull(new GpsInfo(app).getLocation());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setTime(1000);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        // The network fix has the later time, 2000 against 1000, so it is the one expected.
        network.setTime(2000);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);

        GpsInfo info = new GpsInfo(app);
        assertEquals(network, info.getLocation());
        // After stopUsingGPS, the same object returns null.
        info.stopUsingGPS();
        assertNull(info.getLocation());
    }
}
