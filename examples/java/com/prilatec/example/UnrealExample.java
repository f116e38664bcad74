package com.prilatec.example;

import android.app.Activity;

import adserver.AdServer;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.interstitial.UnrealInterstitial;
import com.prilatec.sdk.reward.UnrealReward;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRConsent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Unreal's part: the game loads its native library (the stand-in from stubs/unreal, which prints
 * each callback), reaches the bridge classes through JNI as the engine's calls do, and hears back
 * through the bridges' native ...Cb methods.
 * Run with: mvn -q test -Dtest=UnrealExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnrealExample {

    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Waits until the native library has printed the callback. */
    private void waitFor(String callback) throws InterruptedException {
        Host.runUntil(() -> printed.toString().contains(callback), () -> { });
    }

    @Test
    public void run() throws Exception {
        System.load(System.getProperty("unreal.lib"));
        // What the library prints goes to the console and is kept to wait on.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
        try {
            AdServer server = Host.startServer();
            Common.setServerUrl(server.getUrl());
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();

            UnrealInterstitial interstitial = UnrealInterstitial.getInstance("example-interstitial");
            Host.call("Unreal", interstitial, "setActivity", game);
            Host.call("Unreal", interstitial, "makeInterstitial");
            Host.call("Unreal", interstitial, "setAdInfo", "example-interstitial");
            Host.call("Unreal", interstitial, "load");
            waitFor("onLoadAdCb");
            Host.call("Unreal", interstitial, "show");
            waitFor("onCloseAdCb");

            UnrealReward reward = UnrealReward.getInstance("example-reward-passback");
            Host.call("Unreal", reward, "setActivity", game);
            Host.call("Unreal", reward, "makeReward");
            Host.call("Unreal", reward, "setAdInfo", "example-reward-passback");
            Host.call("Unreal", reward, "load");
            waitFor("UnrealReward.onLoadAdCb");
            Host.call("Unreal", reward, "show");
            waitFor("UnrealReward.onCloseAdCb");

            GoogleGDPRConsent consent = GoogleGDPRConsent.getInstance(game);
            consent.setListenerForUnreal();
            consent.setDebug("unreal-device", true);
            consent.requestConsentInfoUpdate();
            waitFor("onConsentInfoUpdateSuccessCb");
            consent.loadForm();
            waitFor("onConsentFormLoadSuccessCb");
            consent.showForm();
            waitFor("onConsentFormDismissedCb");
            server.stop();
        } finally {
            System.setOut(console);
        }
    }
}
