package com.prilatec.sdk.nativead;

/**
 * The app's callbacks for a BaseNativeAd.
 */
public interface NativeListener {
    /** The native views are filled, by a network or the house ad. */
    void onSuccessAd();

    /** The house ad was shown, right after onSuccessAd. */
    void onSuccessHouseAd();

    void onFailedAd();

    void onClickedAd();
}
