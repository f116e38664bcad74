/*
 * Checks that a banner gets a text label naming the network that filled it, but only when the
 * zone's config lists this device's ADID under "label". labelOnBanner builds and loads a fresh
 * banner for each zone and returns the label view if there is one.
 */
package com.prilatec.sdk.arpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.SdkTestCase;
import com.prilatec.sdk.adview.BaseAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ARPMLabelTest extends SdkTestCase {

    /** The label shown on the banner of a zone whose config lists the ADIDs, or null. */
    private TextView labelOnBanner(String zoneId, String... adids) throws Exception {
        // Each listed ADID goes into a JSON array under "label", beside the zone's single AdMob
        // entry. For example, ("listed", "other-device", adid) lists two IDs.
        JSONObject label = new JSONObject().put("adids", new JSONArray(adids));
        zone(zoneId, config(ad(ADMOB, "admob-" + zoneId, 1)).put("label", label));
        // Cleared so that the await below waits for this banner's load, not for a load from an
        // earlier call.
        events.clear();
        BaseAdView banner = new BaseAdView(activity);
        banner.setAdInfo(zoneId);
        banner.setAdViewListener(bannerEvents());
        banner.load();
        await(() -> events.contains("load"));
        // The label goes on the banner itself, after the ad's container.
        View last = banner.getChildAt(banner.getChildCount() - 1);
        // Null when the banner's last child is not a TextView, which is how an unlabelled banner
        // looks.
        return last instanceof TextView ? (TextView) last : null;
    }

    @Test
    public void aFilledAdIsLabelledOnlyOnTheDevicesTheZoneLists() throws Exception {
        String adid = Common.getADID(activity);
        // The device's own ID is the second entry, so a match must be found past the first listed
        // ID.
        assertEquals("AdMob", labelOnBanner("listed", "other-device", adid).getText().toString());
        assertNull(labelOnBanner("not-listed", "other-device"));
    }
}
