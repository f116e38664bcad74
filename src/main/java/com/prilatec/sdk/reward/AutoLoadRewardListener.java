package com.prilatec.sdk.reward;

/**
 * The app's callbacks for an AutoLoadReward zone; each gets the zone id.
 */
public interface AutoLoadRewardListener {
    void onLoadAd(String zoneId);

    void onLoadFailAd(String zoneId);

    void onShowAd(String zoneId);

    /** show() was called while no ad was loaded. */
    void onShowFailAd(String zoneId);

    void onOpenAd(String zoneId);

    void onClickAd(String zoneId);

    void onCompleteAd(String zoneId);

    void onSkippedAd(String zoneId);

    void onCloseAd(String zoneId);
}
