/* Stand-in for Google Mobile Ads' RewardItem (not the real SDK): the reward a user earned. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
