/*
 * Plays a Unity game's side against the SDK's Unity bridges under Robolectric. Each bridge is set
 * up and driven by reflective calls through Host.call, in the order the engine makes them. Each
 * step then waits until UnityPlayer's list of sent messages reaches a given size. It covers the
 * banner, interstitial, reward, auto-load reward and consent form against the ad server that Host
 * starts.
 */
package com.prilatec.example;

import android.app.Activity;

import adserver.AdServer;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.adview.UnityAdView;
import com.prilatec.sdk.interstitial.UnityInterstitial;
import com.prilatec.sdk.reward.UnityAutoLoadReward;
import com.prilatec.sdk.reward.UnityReward;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRConsent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Unity's part: the game's C# script reaches the bridge classes through JNI, calling their private
 * methods by name, and hears back through UnitySendMessage (printed by the UnityPlayer stand-in).
 * Run with: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * Waits on a running total: count is the number of messages sent since the test began, not the
     * number for this step. The step passed to runUntil does nothing, so only the looper moves the
     * SDK on.
     */
    private static void waitForMessages(int count) throws InterruptedException {
        Host.runUntil(() -> UnityPlayer.getSentMessages().size() >= count, () -> { });
    }

    @Test
    public void run() throws Exception {
        AdServer server = Host.startServer();
        Common.setServerUrl(server.getUrl());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // Each bridge comes from getInstance and is given the activity and context before its
        // make... call, setAdInfo and load.
        UnityAdView banner = UnityAdView.getInstance("example-banner");
        Host.call("Unity", banner, "setActivity", game);
        Host.call("Unity", banner, "setContext", game);
        Host.call("Unity", banner, "makeAdView");
        Host.call("Unity", banner, "setAdInfo", "example-banner");
        // Host.call matches by name and argument count alone. It passes 10 as an Integer, which
        // reflection unboxes when the method takes an int.
        Host.call("Unity", banner, "setBottom", 10);
        Host.call("Unity", banner, "loadWithY");
        waitForMessages(1);
        Host.call("Unity", banner, "hideBannerView");
        Host.call("Unity", banner, "showBannerView");
        Host.call("Unity", banner, "removeBanner");

        UnityInterstitial interstitial = UnityInterstitial.getInstance("example-interstitial");
        Host.call("Unity", interstitial, "setActivity", game);
        Host.call("Unity", interstitial, "setContext", game);
        Host.call("Unity", interstitial, "makeInterstitial");
        Host.call("Unity", interstitial, "setAdInfo", "example-interstitial");
        Host.call("Unity", interstitial, "load");
        waitForMessages(2);
        Host.call("Unity", interstitial, "show");
        // The counts climb step by step: 1 after the banner loads, 2 after the interstitial loads
        // and 4 after its show, then 5 and 9 for the reward, and 10 and 15 for the auto-load
        // reward. Inserting a step means raising every later count.
        waitForMessages(4);

        UnityReward reward = UnityReward.getInstance("example-reward-waterfall");
        Host.call("Unity", reward, "setActivity", game);
        Host.call("Unity", reward, "setContext", game);
        Host.call("Unity", reward, "makeReward");
        Host.call("Unity", reward, "setAdInfo", "example-reward-waterfall");
        Host.call("Unity", reward, "setUserId", "unity-player");
        Host.call("Unity", reward, "load");
        waitForMessages(5);
        Host.call("Unity", reward, "show");
        waitForMessages(9);

        Host.call("Unity", UnityAutoLoadReward.getInstance(), "makeAutoLoadReward", game, "example-reward-auto");
        waitForMessages(10);
        // The auto-load reward is shown by zone id through the shared instance, not through a
        // per-zone object.
        Host.call("Unity", UnityAutoLoadReward.getInstance(), "show", "example-reward-auto");
        waitForMessages(15);

        GoogleGDPRConsent consent = GoogleGDPRConsent.getInstance(game);
        // Only the listener is set through Host.call. setDebug, requestConsentInfoUpdate, loadForm
        // and showForm are called directly, each after the previous step's message has arrived.
        Host.call("Unity", consent, "setListenerForUnity");
        consent.setDebug("unity-device", true);
        consent.requestConsentInfoUpdate();
        waitForMessages(16);
        consent.loadForm();
        waitForMessages(17);
        consent.showForm();
        waitForMessages(18);
        server.stop();
    }
}
