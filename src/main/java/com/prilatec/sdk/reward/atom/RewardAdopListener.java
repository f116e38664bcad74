package com.prilatec.sdk.reward.atom;

/**
 * The events of an ADOP video reward, from RewardedVideoAdop and its two activities.
 */
public interface RewardAdopListener {
    void onLoadAd();

    void onFailedAd();

    void onShowAd();

    void onOpenAd();

    void onCloseAd();

    void onClickAd();

    void onCompleteAd();

    void onSkippedAd();
}
