/* Stand-in for the MoPub SDK (not the real SDK): the reward reported when a rewarded video completes. */
package com.mopub.common;

public class MoPubReward {

    private final boolean mSuccessful;

    private MoPubReward(boolean successful) {
        mSuccessful = successful;
    }

    /** A reward earned by watching the video through. */
    public static MoPubReward success() {
        return new MoPubReward(true);
    }

    /** No reward: the video was skipped. */
    public static MoPubReward failure() {
        return new MoPubReward(false);
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }
}
