/*
 * Exercises the Unreal-facing interstitial, reward and consent wrappers and checks that their
 * events reach the native callbacks, which report by printing lines. Before each test System.out
 * is replaced with a buffer, and after each test it is restored. awaitPrinted polls that buffer
 * for an expected line. The native library named by the unreal.lib system property is loaded
 * before any wrapper is called.
 */
package com.prilatec.sdk.bridge;

import static org.junit.Assert.assertTrue;

import com.prilatec.sdk.SdkTestCase;
import com.prilatec.sdk.interstitial.UnrealInterstitial;
import com.prilatec.sdk.reward.UnrealReward;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRConsent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class UnrealBridgeTest extends SdkTestCase {

    /**
     * The real console, kept so that tearDown can put it back.
     */
    private final PrintStream console = System.out;
    /**
     * Holds everything printed during a test. It is never cleared, so checks look for a line
     * anywhere in it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // Autoflush is on, so each println reaches the buffer at once where awaitPrinted can see
        // it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        // System.out is global, so without this later tests would keep printing into this buffer.
        System.setOut(console);
    }

    private void awaitPrinted(String line) {
        await(() -> printed.toString().contains(line));
    }

    @Test
    public void theEnginesCallsReachTheSdkAndItsEventsTheNativeCallbacks() throws Exception {
        // The engine loads its library, which holds the native callbacks, before it calls the SDK.
        System.load(System.getProperty("unreal.lib"));
        zone("ur-inter", config(ad(MOPUB, "mopub-ur-inter", 1)));
        // The reward unit's name ends in skip, and the skipped callback is checked further down.
        zone("ur-reward", config(ad(ADMOB, "admob-ur-reward-skip", 1)).put("type", "waterfall"));

        UnrealInterstitial interstitial = UnrealInterstitial.getInstance("ur-inter");
        invoke(interstitial, "setActivity", activity);
        invoke(interstitial, "makeInterstitial");
        invoke(interstitial, "setAdInfo", "ur-inter");
        invoke(interstitial, "load");
        awaitPrinted("Unreal UnrealInterstitial.onLoadAdCb(ur-inter)");
        invoke(interstitial, "show");
        awaitPrinted("Unreal UnrealInterstitial.onCloseAdCb(ur-inter)");
        // The show line is expected to be printed by the time close is, so a plain contains check
        // is enough.
        assertTrue(printed.toString().contains("Unreal UnrealInterstitial.onShowAdCb(ur-inter)"));

        UnrealReward reward = UnrealReward.getInstance("ur-reward");
        invoke(reward, "setActivity", activity);
        invoke(reward, "makeReward");
        invoke(reward, "setAdInfo", "ur-reward");
        invoke(reward, "load");
        awaitPrinted("Unreal UnrealReward.onLoadAdCb(ur-reward)");
        invoke(reward, "show");
        awaitPrinted("Unreal UnrealReward.onCloseAdCb(ur-reward)");
        assertTrue(printed.toString().contains("Unreal UnrealReward.onSkippedAdCb(ur-reward)"));

        GoogleGDPRConsent consent = GoogleGDPRConsent.getInstance(activity);
        consent.setListenerForUnreal();
        // Debug settings are applied before the update request is made.
        consent.setDebug("hashed-device", false);
        consent.requestConsentInfoUpdate();
        awaitPrinted("Unreal GoogleGDPRConsent.onConsentInfoUpdateSuccessCb()");
        consent.loadForm();
        // Only the start of the failure line is matched, so any error text that follows it passes.
        awaitPrinted("Unreal GoogleGDPRConsent.onConsentFormLoadFailureCb(Error [Message : ");
    }
}
