/* Stand-in for Google Mobile Ads' InterstitialAd (not the real SDK): an AdMob interstitial that
 * fills or fails by its ad unit id; show() reports opened, then closed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** May come after loadAd: the listener is read only when the result arrives. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        startLoad();
    }

    /**
     * Posts onAdLoaded, or onAdFailedToLoad with 3 for an id with "nofill" and 0 for "fail"; also
     * serves PublisherInterstitialAd's loadAd.
     */
    protected void startLoad() {
        final LoadAdError error = LoadAdError.forAdUnit(adUnitId);
        post(() -> {
            loaded = error == null;
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing unless loaded; the ad is used up at once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
        post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
