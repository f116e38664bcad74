/* Stand-in for the MoPub SDK (not the real SDK): a full-screen interstitial for one ad unit. */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Each callback is posted to the main looper as its own message and reaches the listener set at
 * the time it runs.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity mActivity;
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /** Posts onInterstitialLoaded, or onInterstitialFailed for "nofill" / "fail" ad unit ids. */
    public void load() {
        final MoPubErrorCode error = MoPubErrorCode.forAdUnit(mAdUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (mListener != null) {
                        mListener.onInterstitialFailed(MoPubInterstitial.this, error);
                    }
                    return;
                }
                mReady = true;
                if (mListener != null) {
                    mListener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    /** Posts shown, then dismissed. Does nothing unless an ad is loaded and not yet shown. */
    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInterstitialShown(MoPubInterstitial.this);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
