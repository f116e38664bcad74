/*
 * Drives the Unity-facing banner, interstitial, reward, auto-load reward and consent wrappers by
 * method name through invoke, then checks the messages each sends back to BidmadManager through
 * UnityPlayer. The sent-message list is read from the index it held when the test started, so
 * messages recorded by earlier tests are skipped. messages(count) waits for count new entries,
 * returns them and moves the mark past them. Each assertion therefore sees only what the preceding
 * calls produced.
 */
package com.prilatec.sdk.bridge;

import static org.junit.Assert.assertEquals;

import com.prilatec.sdk.SdkTestCase;
import com.prilatec.sdk.adview.UnityAdView;
import com.prilatec.sdk.interstitial.UnityInterstitial;
import com.prilatec.sdk.reward.UnityAutoLoadReward;
import com.prilatec.sdk.reward.UnityReward;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRConsent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class UnityBridgeTest extends SdkTestCase {

    /**
     * Index in UnityPlayer's sent messages where the next unread message starts.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        // Starts from whatever is already recorded, so messages from earlier tests are never
        // counted here.
        seen = UnityPlayer.getSentMessages().size();
    }

    /** The messages Unity got since the last call, once there are as many as expected. */
    private List<String> messages(int count) {
        // Waits for at least count messages past the mark. Any extra messages are returned too and
        // would make the equality checks fail.
        await(() -> UnityPlayer.getSentMessages().size() >= seen + count);
        List<String> all = UnityPlayer.getSentMessages();
        // A view over the recorded list from the mark onward. For example, with seen at 3 and 5
        // messages recorded, it holds the two newest.
        List<String> fresh = all.subList(seen, all.size());
        // Advancing the mark means the next call starts after these messages.
        seen = all.size();
        return fresh;
    }

    @Test
    public void unitysCallsReachTheSdkAndItsEventsReachBidmadManager() throws Exception {
        zone("u-banner", config(ad(ADMOB, "admob-u-banner", 1)));
        zone("u-inter", config(ad(FACEBOOK, "fb-u-inter", 1)));
        // The reward zones are given the waterfall type, as in the reward tests.
        zone("u-reward", config(ad(ADMANAGER, "admanager-u-reward", 1)).put("type", "waterfall"));
        zone("u-auto", config(ad(ADMOB, "admob-u-auto", 1)).put("type", "waterfall"));

        UnityAdView banner = UnityAdView.getInstance("u-banner");
        // Each wrapper gets the same sequence: activity (and context for the banner) first, then
        // the make call, then the zone, and only then a load.
        invoke(banner, "setActivity", activity);
        invoke(banner, "setContext", activity);
        invoke(banner, "makeAdView");
        invoke(banner, "setAdInfo", "u-banner");
        invoke(banner, "loadWithY");
        assertEquals(Arrays.asList("BidmadManager.OnBannerLoad(u-banner)"), messages(1));

        UnityInterstitial interstitial = UnityInterstitial.getInstance("u-inter");
        invoke(interstitial, "setActivity", activity);
        invoke(interstitial, "makeInterstitial");
        invoke(interstitial, "setAdInfo", "u-inter");
        invoke(interstitial, "load");
        assertEquals(Arrays.asList("BidmadManager.OnInterstitialLoad(u-inter)"), messages(1));
        invoke(interstitial, "show");
        // Show and close both arrive from one show call, so two messages are awaited together.
        assertEquals(Arrays.asList("BidmadManager.OnInterstitialShow(u-inter)", "BidmadManager.OnInterstitialClose(u-inter)"),
                messages(2));

        UnityReward reward = UnityReward.getInstance("u-reward");
        invoke(reward, "setActivity", activity);
        invoke(reward, "makeReward");
        invoke(reward, "setAdInfo", "u-reward");
        invoke(reward, "load");
        assertEquals(Arrays.asList("BidmadManager.OnRewardLoad(u-reward)"), messages(1));
        invoke(reward, "show");
        // A shown reward reports show, open, complete and close in that order, and all four are
        // awaited at once.
        assertEquals(Arrays.asList("BidmadManager.OnRewardShow(u-reward)", "BidmadManager.OnRewardOpen(u-reward)",
                "BidmadManager.OnRewardComplete(u-reward)", "BidmadManager.OnRewardClose(u-reward)"), messages(4));

        // The auto-load wrapper takes the activity and zone in one call and loads with no separate
        // load call. Its load message is the only one expected.
        invoke(UnityAutoLoadReward.getInstance(), "makeAutoLoadReward", activity, "u-auto");
        assertEquals(Arrays.asList("BidmadManager.OnRewardLoad(u-auto)"), messages(1));

        GoogleGDPRConsent consent = GoogleGDPRConsent.getInstance(activity);
        // The Unity listener is set before the update is requested, so the success callback is
        // sent to BidmadManager.
        invoke(consent, "setListenerForUnity");
        consent.requestConsentInfoUpdate();
        assertEquals(Arrays.asList("BidmadManager.onConsentInfoUpdateSuccess()"), messages(1));
    }
}
