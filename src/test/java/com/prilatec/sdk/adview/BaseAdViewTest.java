/*
 * Tests BaseAdView against the local ad server. It covers moving on from an entry that does not
 * fill, the view each network puts in the banner, what happens when every entry fails, and
 * reloading on an interval. Each test writes its zone configs, calls load() and waits on the
 * bannerEvents() list and the server's logs.
 */
package com.prilatec.sdk.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prilatec.sdk.SdkTestCase;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

public class BaseAdViewTest extends SdkTestCase {

    private BaseAdView banner(String zoneId) {
        BaseAdView banner = new BaseAdView(activity);
        banner.setAdInfo(zoneId);
        banner.setAdViewListener(bannerEvents());
        // Set as the activity's content so the banner is attached to a window, which the isShown()
        // check at the end needs.
        activity.setContentView(banner);
        return banner;
    }

    @Test
    public void noFillMovesOnToAdMobWhoseBannerIsShownAndClicked() throws Exception {
        zone("banner", config(ad(FACEBOOK, "fb-nofill", 1), ad(ADMOB, "admob-banner", 2)));
        BaseAdView banner = banner("banner");

        banner.load();
        await(() -> events.contains("load"));

        // The Facebook no-fill is not passed to the app; the only event is the AdMob load.
        assertEquals(Arrays.asList("load"), events);
        // No Facebook view is left in the banner after that entry failed.
        assertNull(find(banner, com.facebook.ads.AdView.class));
        com.google.android.gms.ads.AdView admob = find(banner, com.google.android.gms.ads.AdView.class);
        assertNotNull(admob);
        admob.performClick();
        await(() -> events.contains("click"));
        // The click also reaches the server as a click log.
        await(() -> logs("logtype=click").size() == 1);
        assertEquals(1, logs("logtype=nofill&zone=banner&network=" + FACEBOOK).size());
        assertEquals(1, logs("logtype=load&zone=banner&network=" + ADMOB).size());
    }

    @Test
    public void eachNetworkShowsItsBannerView() throws Exception {
        Object[][] networks = {
                {FACEBOOK, com.facebook.ads.AdView.class},
                {ADMANAGER, com.google.android.gms.ads.doubleclick.PublisherAdView.class},
                {MOPUB, com.mopub.mobileads.MoPubView.class},
                {ADCOLONY, com.adcolony.sdk.AdColonyAdView.class},
        };
        for (Object[] network : networks) {
            String zone = "banner-" + network[0];
            zone(zone, config(ad((String) network[0], "unit-" + network[0], 1)));
            // Cleared for each network so the await below waits on this banner's own load.
            events.clear();
            BaseAdView banner = banner(zone);
            banner.load();
            await(() -> events.contains("load"));
            assertNotNull(zone, find(banner, (Class<? extends View>) network[1]));
        }

        zone("banner-html", config(ad(ADOP_HTML, "<!DOCTYPE html><p>house</p>", 1)));
        events.clear();
        BaseAdView banner = banner("banner-html");
        banner.load();
        await(() -> events.contains("load"));
        // The HTML entry's adcode is loaded into a WebView as data, unchanged.
        assertEquals("<!DOCTYPE html><p>house</p>",
                shadowOf(find(banner, WebView.class)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void whenEveryEntryFailsTheHouseImageIsShownOrTheFailureReported() throws Exception {
        zone("failing", config(ad(ADMOB, "admob-fail", 1), ad(MOPUB, "mopub-nofill", 2)));
        BaseAdView banner = banner("failing");
        banner.load();
        // With both entries failed, the app hears onFailedAd and the zone is logged once as
        // no-show.
        await(() -> events.contains("failed"));
        await(() -> logs("logtype=noshow").size() == 1);

        events.clear();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 32 by 5 PNG made on the spot serves as the house image, which the next load() shows in
        // an ImageView instead of failing, logged as house.
        Bitmap.createBitmap(32, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        banner.setHouseImg(png.toByteArray());
        banner.load();
        await(() -> events.contains("load"));
        assertNotNull(find(banner, ImageView.class));
        await(() -> logs("logtype=house").size() == 1);

        events.clear();
        // A zone with no config written also ends in a failure.
        banner("no-such-zone").load();
        await(() -> events.contains("failed"));
    }

    @Test
    public void withAnIntervalTheBannerLoadsAgainUnlessPaused() throws Exception {
        zone("refresh", config(ad(ADMOB, "admob-banner", 1)));
        BaseAdView banner = banner("refresh");
        // The 31 seconds idled below are past this interval of 30.
        banner.setInterval(30);
        banner.load();
        await(() -> events.size() == 1);

        banner.onPause();
        // While the banner is paused, the 31 seconds pass without a second load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, events.size());

        banner.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // After onResume() the reload happens and gives a second load event.
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("load", "load"), events);
        // The reload replaces the banner's view rather than adding one, and the AdMob view is on
        // screen.
        assertEquals(1, banner.getChildCount());
        assertTrue(find(banner, com.google.android.gms.ads.AdView.class).isShown());
    }
}
