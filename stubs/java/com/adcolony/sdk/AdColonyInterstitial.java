/* Stand-in for the AdColony SDK (not the real SDK): AdColonyInterstitial is a
 * full-screen ad, which reports its events without showing anything. */
package com.adcolony.sdk;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    /** True when requested with ad options (AdColony.requestInterstitial(zone, listener, options)): show() then reports the reward. */
    private final boolean rewarded;
    private boolean shown;
    private boolean destroyed;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener, boolean rewarded) {
        this.zoneId = zoneId;
        this.listener = listener;
        this.rewarded = rewarded;
    }

    /**
     * Shows the ad once: posts onOpened, then (rewarded request and a reward listener set)
     * onReward, successful unless the zone id contains "skip", then onClosed. Returns false,
     * posting nothing, when already shown or destroyed.
     */
    public boolean show() {
        if (shown || destroyed) {
            return false;
        }
        shown = true;
        AdColony.post(() -> listener.onOpened(this));
        final AdColonyRewardListener rewardListener = AdColony.rewardListener;
        if (rewarded && rewardListener != null) {
            final AdColonyReward reward = new AdColonyReward(!zoneId.contains("skip"));
            AdColony.post(() -> rewardListener.onReward(reward));
        }
        AdColony.post(() -> listener.onClosed(this));
        return true;
    }

    /** Whether the ad expired: never, in the stand-in. */
    public boolean isExpired() {
        return false;
    }

    /** Destroys the ad: a later show() shows nothing. */
    public boolean destroy() {
        destroyed = true;
        return true;
    }
}
