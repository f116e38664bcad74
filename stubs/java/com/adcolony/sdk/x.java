/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: x is
 * the result of a reward. */
package com.adcolony.sdk;

public class x {

    private final boolean success;

    public x(boolean success) {
        this.success = success;
    }

    /** True when the reward succeeded. */
    public boolean d() {
        return success;
    }
}
