package com.prilatec.sdk.interstitial;

/**
 * The app's callbacks for a full-screen ad: a BaseInterstitial, or a BaseAppOpen.
 */
public interface InterstitialListener {
    void onLoadAd();

    /** No entry of the zone filled. */
    void onFailedAd();

    void onShowAd();

    void onCloseAd();
}
