/* Stand-in for the MoPub SDK (not the real SDK): requests native ads for one ad unit. */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * makeRequest() posts one callback to the main looper: onNativeFail with NETWORK_NO_FILL for a
 * "nofill" ad unit id, UNSPECIFIED for a "fail" one, else onNativeLoad. Nothing is delivered
 * after destroy().
 */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {

        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context mContext;
    private final String mAdUnitId;
    private MoPubNativeNetworkListener mListener;
    private MoPubStaticNativeAdRenderer mRenderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        mRenderer = renderer;
    }

    public void makeRequest() {
        final String id = String.valueOf(mAdUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (id.contains("nofill")) {
                    mListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                } else if (id.contains("fail")) {
                    mListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
                } else {
                    mListener.onNativeLoad(new NativeAd(mAdUnitId, mRenderer));
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
