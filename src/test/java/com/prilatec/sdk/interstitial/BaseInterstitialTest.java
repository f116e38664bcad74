/*
 * Tests the interstitial flow. A zone's waterfall moves past entries that do not fill; each
 * network's adapter loads, shows and closes; an HTML ad opens in its own activity; and repeated
 * loads follow the loading state. interstitial() builds an ad on the test activity whose listener
 * records callbacks as words in events. owner() instead gives a hand-made entry straight to one
 * adapter, bypassing any zone config. Several tests also wait for the request, load, show or
 * failure logs the SDK sends.
 */
package com.prilatec.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class BaseInterstitialTest extends SdkTestCase {

    /**
     * A fresh ad for the zone, with callbacks recorded into events.
     */
    private BaseInterstitial interstitial(String zoneId) {
        BaseInterstitial interstitial = new BaseInterstitial(activity);
        interstitial.setAdInfo(zoneId);
        interstitial.setInterstitialListener(interstitialEvents());
        return interstitial;
    }

    @Test
    public void noFillMovesOnAndTheLoadedAdShowsAndCloses() throws Exception {
        zone("inter", config(ad(ADMANAGER, "admanager-nofill", 1), ad(FACEBOOK, "fb-inter", 2)));
        BaseInterstitial interstitial = interstitial("inter");

        // Nothing is loaded before load is called.
        assertFalse(interstitial.isLoaded());
        interstitial.load();
        await(() -> events.contains("load"));
        assertTrue(interstitial.isLoaded());

        interstitial.show();
        // Show clears the loaded state at once, before close arrives.
        assertFalse(interstitial.isLoaded());
        await(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "show", "close"), events);
        // Exactly one show log names Facebook, the network that filled, and not the Ad Manager
        // entry that did not fill.
        await(() -> logs("logtype=show&zone=inter&network=" + FACEBOOK).size() == 1);
    }

    @Test
    public void eachNetworkLoadsShowsAndCloses() throws Exception {
        // Each pass makes its own zone and clears events, so each network is checked alone. The
        // network name is the assertion's message.
        for (String network : new String[]{FACEBOOK, ADMOB, ADMANAGER, MOPUB, ADCOLONY}) {
            zone("inter-" + network, config(ad(network, "unit-" + network, 1)));
            events.clear();
            BaseInterstitial interstitial = interstitial("inter-" + network);
            interstitial.load();
            await(() -> events.contains("load"));
            interstitial.show();
            await(() -> events.contains("close"));
            assertEquals(network, Arrays.asList("load", "show", "close"), events);
        }
    }

    @Test
    public void theAdopHtmlAdOpensInItsActivity() throws Exception {
        // The entry's unit code carries the whole HTML page.
        String html = "<!DOCTYPE html><html><body>ad</body></html>";
        zone("inter-html", config(ad(ADOP_HTML, html, 1)));
        BaseInterstitial interstitial = interstitial("inter-html");
        interstitial.load();
        await(() -> events.contains("load"));
        interstitial.show();

        // Robolectric records the started intent instead of launching it, so the test builds
        // InterstitialAdopActivity from that intent itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialAdopActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialAdopActivity> adop = Robolectric.buildActivity(InterstitialAdopActivity.class, started).setup();
        WebView webView = find(adop.get().getWindow().getDecorView(), WebView.class);
        // The WebView receives the page Base64-encoded, and decoding must give back the exact
        // HTML.
        assertEquals(html, new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT)));
        // Close is not reported while the activity is still up.
        assertEquals(Arrays.asList("load", "show"), events);

        // The back press and the activity's teardown are what bring the close event.
        adop.get().onBackPressed();
        adop.pause().stop().destroy();
        assertEquals(Arrays.asList("load", "show", "close"), events);
    }

    /** An ad request through the adapter alone, with the base as its owner. */
    private BaseInterstitial owner(String adcode) {
        BaseInterstitial interstitial = interstitial("inter-adapter");
        // Only the adcode and the pubid are set, and both get the same code.
        interstitial.mEntry = new AdEntry("inter-adapter");
        interstitial.mEntry.setAdcode(adcode);
        interstitial.mEntry.setPubid(adcode);
        return interstitial;
    }

    @Test
    public void aMopubInitSlowerThanItsTimerEndsTheRequestOnce() throws Exception {
        newMopubProcess();
        BaseInterstitial interstitial = owner("mopub-inter");
        new InterstitialMopub().loadInterstitial(interstitial, interstitial.mEntry, new AdOption(), null);
        // The one-second timer fires while the init callback still waits for the main thread.
        Thread.sleep(1500);
        await(() -> events.contains("failed"));
        // Exactly one failure is reported: the late init callback adds no second failure and no
        // load.
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void anAdColonyResumeKeepsTheRequestOnItsWay() throws Exception {
        BaseInterstitial interstitial = owner("adcolony-inter");
        InterstitialAdColony adColony = new InterstitialAdColony();
        adColony.loadInterstitial(interstitial, interstitial.mEntry, new AdOption(), null);
        // A resume in the middle of the request does not stop it; the load still arrives, and only
        // once.
        adColony.onResume();
        await(() -> events.contains("load"));
        assertEquals(Arrays.asList("load"), events);
    }

    @Test
    public void startShowsAsSoonAsTheAdLoads() throws Exception {
        zone("inter-start", config(ad(ADMOB, "admob-inter", 1)));
        // start loads and shows by itself. No load event is reported, only show and close.
        interstitial("inter-start").start();
        await(() -> events.contains("close"));
        assertEquals(Arrays.asList("show", "close"), events);
    }

    @Test
    public void loadIsIgnoredWhileLoadingRepeatsOnLoadAdWhenLoadedAndFailsBackToIdle() throws Exception {
        zone("inter-status", config(ad(MOPUB, "mopub-inter", 1)));
        BaseInterstitial interstitial = interstitial("inter-status");
        interstitial.load();
        // A second load while the first is still loading is ignored.
        interstitial.load();
        await(() -> events.contains("load"));
        // Logs are sent in order, so once the load log is in, every request log is too.
        await(() -> logs("logtype=load").size() == 1);
        // A single request log shows that the ignored load sent no request.
        assertEquals(1, logs("logtype=req").size());

        // A load on an ad that is already loaded reports load again straight away.
        interstitial.load();
        assertEquals(Arrays.asList("load", "load"), events);

        // Both entries fail, so this zone ends in failed.
        zone("inter-failing", config(ad(FACEBOOK, "fb-fail", 1), ad(ADCOLONY, "adcolony-nofill", 2)));
        events.clear();
        BaseInterstitial failing = interstitial("inter-failing");
        failing.load();
        await(() -> events.contains("failed"));
        assertFalse(failing.isLoaded());
        // After a failure the ad is idle again, so a new load runs and fails once more.
        failing.load();
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("failed", "failed"), events);
    }
}
