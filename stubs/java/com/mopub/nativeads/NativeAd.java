/* Stand-in for the MoPub SDK (not the real SDK): a loaded native ad with texts naming MoPub and the ad unit. */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {

    public interface MoPubNativeEventListener {

        void onImpression(View view);

        void onClick(View view);
    }

    private final String mAdUnitId;
    private final MoPubStaticNativeAdRenderer mRenderer;
    private MoPubNativeEventListener mEventListener;

    NativeAd(String adUnitId, MoPubStaticNativeAdRenderer renderer) {
        mAdUnitId = adUnitId;
        mRenderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        mEventListener = listener;
    }

    MoPubNativeEventListener getMoPubNativeEventListener() {
        return mEventListener;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    /** The renderer registered on the MoPubNative that loaded this ad, or null if none was. */
    public MoPubStaticNativeAdRenderer getRenderer() {
        return mRenderer;
    }

    public String getTitle() {
        return "MoPub native " + mAdUnitId;
    }

    public String getText() {
        return "MoPub body for " + mAdUnitId;
    }

    public String getCallToAction() {
        return "Install";
    }
}
