/* Stand-in for the AdColony SDK (not the real SDK): AdColonyReward is the result of a reward. */
package com.adcolony.sdk;

public class AdColonyReward {

    private final boolean success;

    public AdColonyReward(boolean success) {
        this.success = success;
    }

    /** True when the reward succeeded. */
    public boolean success() {
        return success;
    }
}
