/* Stand-in for the Facebook Audience Network SDK (not the real SDK): a rewarded video that reports
 * its events without showing anything. */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    /** Posts onAdLoaded(this), or onError(this, error) when the placement id asks for one. */
    public void loadAd(RewardedVideoAdLoadConfig config) {
        listener = config.listener;
        StandIn.load(this, placementId, config.listener, filled -> loaded = filled);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad once: posts onLoggingImpression, then onRewardedVideoCompleted (left out
     * when the placement id contains "skip"), then onRewardedVideoClosed. Returns false, posting
     * nothing, when no ad is loaded.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener target = listener;
        if (target != null) {
            StandIn.post(() -> target.onLoggingImpression(this));
            if (placementId == null || !placementId.contains("skip")) {
                StandIn.post(target::onRewardedVideoCompleted);
            }
            StandIn.post(target::onRewardedVideoClosed);
        }
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    public static final class RewardedVideoAdLoadConfigBuilder {

        private RewardedVideoAdListener listener;
        private RewardData rewardData;

        RewardedVideoAdLoadConfigBuilder() {
        }

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener adListener) {
            listener = adListener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withRewardData(RewardData data) {
            rewardData = data;
            return this;
        }

        public RewardedVideoAdLoadConfig build() {
            return new RewardedVideoAdLoadConfig(listener, rewardData);
        }
    }

    public static final class RewardedVideoAdLoadConfig {

        final RewardedVideoAdListener listener;
        final RewardData rewardData;

        RewardedVideoAdLoadConfig(RewardedVideoAdListener listener, RewardData rewardData) {
            this.listener = listener;
            this.rewardData = rewardData;
        }
    }
}
