/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: v is a
 * full-screen ad, which reports its events without showing anything. */
package com.adcolony.sdk;

public class v {

    private final String zoneId;
    private final w listener;
    /** True when requested with ad options (k.a(zone, w, l)): show() then reports the reward. */
    private final boolean rewarded;
    private boolean shown;
    private boolean destroyed;

    v(String zoneId, w listener, boolean rewarded) {
        this.zoneId = zoneId;
        this.listener = listener;
        this.rewarded = rewarded;
    }

    /**
     * Shows the ad once: posts onOpened, then (rewarded request and a reward listener set)
     * onReward, successful unless the zone id contains "skip", then onClosed. Returns false,
     * posting nothing, when already shown or destroyed.
     */
    public boolean n() {
        if (shown || destroyed) {
            return false;
        }
        shown = true;
        k.post(() -> listener.onOpened(this));
        final y rewardListener = k.rewardListener;
        if (rewarded && rewardListener != null) {
            final x reward = new x(!zoneId.contains("skip"));
            k.post(() -> rewardListener.onReward(reward));
        }
        k.post(() -> listener.onClosed(this));
        return true;
    }

    /** Whether the ad expired: never, in the stand-in. */
    public boolean l() {
        return false;
    }

    /** Destroys the ad: a later n() shows nothing. */
    public boolean f() {
        destroyed = true;
        return true;
    }
}
