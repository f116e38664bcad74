package com.prilatec.sdk.reward;

/**
 * The app's callbacks for a BaseReward; each gets the zone id.
 */
public interface RewardListener {
    void onLoadAd(String zoneId);

    void onShowAd(String zoneId);

    /** No entry of the zone filled, nor its passback. */
    void onFailedAd(String zoneId);

    /** The user earned the reward. */
    void onCompleteAd(String zoneId);

    /** The ad closed before the reward was earned. */
    void onSkippedAd(String zoneId);

    void onCloseAd(String zoneId);

    void onClickAd(String zoneId);

    void onOpenAd(String zoneId);
}
