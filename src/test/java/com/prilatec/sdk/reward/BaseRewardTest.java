/*
 * Tests rewarded ads. The cases are waterfall fallback, each network's full show, a show that
 * fails after load, a slow MoPub init, bidding order by price, the passback interstitial when
 * every entry fails, and auto-load rewards that reload after each show. reward() builds a
 * BaseReward whose callbacks go into events. loadAndShow waits for a load or a failure, requires a
 * loaded reward, shows it and waits for close. adapter() reads a network adapter out of the
 * reward's private WaterFallReward by reflection.
 */
package com.prilatec.sdk.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdError;
import com.prilatec.sdk.SdkTestCase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class BaseRewardTest extends SdkTestCase {

    private BaseReward reward(String zoneId) {
        BaseReward reward = new BaseReward(activity);
        reward.setAdInfo(zoneId);
        reward.setRewardListener(rewardEvents());
        return reward;
    }

    /** The adapter the reward's waterfall keeps in the field, e.g. "mAdManager". */
    private static Object adapter(BaseReward reward, String name) throws Exception {
        // Two reflective reads: first the reward's WaterFallReward, then the named field on it. A
        // name that is not a declared field of WaterFallReward throws NoSuchFieldException.
        Field loader = BaseReward.class.getDeclaredField("mWaterFallReward");
        loader.setAccessible(true);
        Field adapter = WaterFallReward.class.getDeclaredField(name);
        adapter.setAccessible(true);
        return adapter.get(loader.get(reward));
    }

    private void loadAndShow(String zoneId) {
        BaseReward reward = reward(zoneId);
        reward.load();
        // A failure also ends the wait, so a reward that never loaded fails the assert below
        // instead of timing out.
        await(() -> events.contains("load") || events.contains("failed"));
        assertTrue(reward.isLoaded());
        reward.show();
        // Show clears the loaded state at once.
        assertFalse(reward.isLoaded());
        await(() -> events.contains("close"));
    }

    @Test
    public void noFillMovesOnAndTheLoadedRewardShowsCompletesAndCloses() throws Exception {
        zone("reward", config(ad(FACEBOOK, "fb-nofill", 1), ad(ADMOB, "admob-reward", 2)).put("type", "waterfall"));
        loadAndShow("reward");
        // Open comes between show and complete, and the completion is logged once for AdMob.
        assertEquals(Arrays.asList("load", "show", "open", "complete", "close"), events);
        await(() -> logs("logtype=complete&zone=reward&network=" + ADMOB).size() == 1);
    }

    @Test
    public void eachNetworkRewardsAndASkippedAdReportsSkipped() throws Exception {
        for (String network : new String[]{FACEBOOK, ADMANAGER, MOPUB, ADCOLONY}) {
            zone("reward-" + network, config(ad(network, "unit-" + network, 1)).put("type", "waterfall"));
            events.clear();
            loadAndShow("reward-" + network);
            assertEquals(network, Arrays.asList("load", "show", "open", "complete", "close"), events);
        }

        // The Facebook skip unit closes without a reward, so skip takes the place of complete.
        zone("reward-skip", config(ad(FACEBOOK, "fb-skip", 1)).put("type", "waterfall"));
        events.clear();
        loadAndShow("reward-skip");
        assertEquals(Arrays.asList("load", "show", "open", "skip", "close"), events);
    }

    @Test
    public void anAdThatFailsToShowIsReportedAndAnUnfilledOneCanBeDestroyed() throws Exception {
        zone("admanager-show", config(ad(ADMANAGER, "admanager-show", 1)).put("type", "waterfall"));
        BaseReward reward = reward("admanager-show");
        reward.load();
        await(() -> events.contains("load"));
        // As Google's SDK reports an ad that expired before it could be shown.
        ((RewardGoogleAdManager) adapter(reward, "mAdManager")).mShowCallback
                .onRewardedAdFailedToShow(new AdError(4, "The ad has expired.", "com.google.android.gms.ads"));
        // The failed show is reported as failed after the earlier load.
        await(() -> events.contains("failed"));
        assertEquals(Arrays.asList("load", "failed"), events);

        zone("adcolony-none", config(ad(ADCOLONY, "adcolony-nofill", 1)).put("type", "waterfall"));
        events.clear();
        reward = reward("adcolony-none");
        reward.load();
        // After the failure, the AdColony adapter that never filled is destroyed; the test passes
        // if that does not throw.
        await(() -> events.contains("failed"));
        ((RewardAdColony) adapter(reward, "mAdColony")).onDestroy();
    }

    @Test
    public void aMopubInitSlowerThanItsTimerEndsTheLoadOnce() throws Exception {
        newMopubProcess();
        BaseReward reward = reward("mopub-slow");
        // The waterfall is built straight from a config, and mopub-slow is never registered as a
        // zone.
        new WaterFallReward(reward, config(ad(MOPUB, "mopub-slow", 1))).load();
        // The main looper, which runs MoPub's initialization, stays idle past the one-second timer.
        Thread.sleep(1500);
        await(() -> !events.isEmpty());
        // Only one failure is reported.
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void biddingTriesTheHighestPriceFirst() throws Exception {
        // Facebook at 2.5 is requested first and does not fill, then AdMob at 1.2 fills. Only
        // these two requests are logged, so the unpriced MoPub entry is never reached.
        zone("bidding", config(
                ad(MOPUB, "mopub-unpriced", 0),
                ad(ADMOB, "admob-reward", 1).put("adv_price", "1.2"),
                ad(FACEBOOK, "fb-nofill", 2).put("adv_price", "2.5")).put("type", "bidding"));
        BaseReward reward = reward("bidding");
        reward.load();
        await(() -> events.contains("load"));
        await(() -> logs("logtype=load").size() == 1);

        List<String> requests = logs("logtype=req");
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).contains(FACEBOOK));
        assertTrue(requests.get(1).contains(ADMOB));
        // nSuccesCode holds the network that filled.
        assertEquals(ADMOB, reward.nSuccesCode);
    }

    @Test
    public void whenEveryEntryFailsThePassbackInterstitialStandsIn() throws Exception {
        // Both entries fail, so the reward turns to the passback zone inter-pb, an AdColony
        // interstitial.
        zone("reward-pb", config(ad(FACEBOOK, "fb-fail", 1), ad(ADMOB, "admob-nofill", 2))
                .put("type", "waterfall").put("passback", "inter-pb"));
        zone("inter-pb", config(ad(ADCOLONY, "adcolony-inter", 1)));
        loadAndShow("reward-pb");
        // The standing-in interstitial reports no open, but still reports complete.
        assertEquals(Arrays.asList("load", "show", "complete", "close"), events);

        zone("reward-none", config(ad(FACEBOOK, "fb-fail", 1)).put("type", "waterfall"));
        zone("reward-pb-failing", config(ad(MOPUB, "mopub-nofill", 1))
                .put("type", "waterfall").put("passback", "inter-pb-failing"));
        zone("inter-pb-failing", config(ad(ADMOB, "admob-nofill", 1)));
        // A zone with no passback and a zone whose passback interstitial also fails both end in a
        // single failed, with nothing loaded.
        for (String zone : new String[]{"reward-none", "reward-pb-failing"}) {
            events.clear();
            BaseReward reward = reward(zone);
            reward.load();
            await(() -> events.contains("failed"));
            assertFalse(reward.isLoaded());
            assertEquals(zone, Arrays.asList("failed"), events);
        }
    }

    @Test
    public void autoLoadReloadsAfterEachShowAndReportsAShowWithNothingLoaded() throws Exception {
        zone("auto", config(ad(ADMOB, "admob-auto", 1)).put("type", "waterfall"));
        final RewardListener record = rewardEvents();
        // Forwards each auto-load callback to the usual recorder so the events read the same. A
        // failed show has no counterpart there and is recorded as showfail.
        AutoLoadReward.newInstatnce(activity, "auto", new AutoLoadRewardListener() {
            public void onLoadAd(String zoneId) {
                record.onLoadAd(zoneId);
            }

            public void onLoadFailAd(String zoneId) {
                record.onFailedAd(zoneId);
            }

            public void onShowAd(String zoneId) {
                record.onShowAd(zoneId);
            }

            public void onShowFailAd(String zoneId) {
                events.add("showfail");
            }

            public void onOpenAd(String zoneId) {
                record.onOpenAd(zoneId);
            }

            public void onClickAd(String zoneId) {
                record.onClickAd(zoneId);
            }

            public void onCompleteAd(String zoneId) {
                record.onCompleteAd(zoneId);
            }

            public void onSkippedAd(String zoneId) {
                record.onSkippedAd(zoneId);
            }

            public void onCloseAd(String zoneId) {
                record.onCloseAd(zoneId);
            }
        });
        // A show right after creation, before any load has finished, fails at once.
        AutoLoadReward.show("auto");
        assertEquals(Arrays.asList("showfail"), events);
        await(() -> events.contains("load"));

        AutoLoadReward.show("auto");
        // Waits for a load that comes after show, that is, the reload following close.
        await(() -> events.contains("close") && events.lastIndexOf("load") > events.indexOf("show"));
        assertEquals(Arrays.asList("showfail", "load", "show", "open", "complete", "close", "load"), events);
        // The reload leaves the auto-load reward ready to show again.
        assertTrue(AutoLoadReward.getInstance("auto").isLoaded());
    }
}
