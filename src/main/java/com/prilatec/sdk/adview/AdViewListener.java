package com.prilatec.sdk.adview;

/**
 * The app's callbacks for a BaseAdView banner.
 */
public interface AdViewListener {
    /** A banner (or the house image) is shown. */
    void onLoadAd();

    /** No entry of the zone filled and there is no house image. */
    void onFailedAd();

    void onClickAd();
}
