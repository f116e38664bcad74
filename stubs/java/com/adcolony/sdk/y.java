/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: y is
 * the reward listener. */
package com.adcolony.sdk;

public interface y {

    void onReward(x reward);
}
