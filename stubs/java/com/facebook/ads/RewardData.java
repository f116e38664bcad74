/* Stand-in for the Facebook Audience Network SDK (not the real SDK): the user and currency sent
 * along with a rewarded video request (kept only). */
package com.facebook.ads;

public class RewardData {

    final String userId;
    final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }
}
