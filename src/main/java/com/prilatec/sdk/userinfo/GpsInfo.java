package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, for ad requests that may carry it.
 */
public class GpsInfo {

    private LocationManager locationManager;

    public GpsInfo(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newer of the GPS and network providers' last known locations, or null when there is
     * none, the location permission is missing, or stopUsingGPS was called.
     */
    public Location getLocation() {
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider, or the device lacks it.
            }
        }
        return best;
    }

    /** Lets go of the location service; getLocation gives null from then on. */
    public void stopUsingGPS() {
        locationManager = null;
    }
}
