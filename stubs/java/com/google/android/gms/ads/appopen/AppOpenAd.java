/* Stand-in for Google Mobile Ads' AppOpenAd (not the real SDK): load() fills or fails by the ad
 * unit id; show() reports shown, then dismissed, as two messages, or fails without a showing
 * activity. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    /** 0 until the first load(). */
    private static int lastLoadOrientation;

    private AppOpenAd() {
    }

    /** Posts onAppOpenAdLoaded with a new ad, or a failure: 3 for "nofill", 0 for "fail". */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        lastLoadOrientation = orientation;
        final LoadAdError error = LoadAdError.forAdUnit(adUnitId);
        post(() -> {
            if (error != null) {
                callback.onAppOpenAdFailedToLoad(error);
            } else {
                callback.onAppOpenAdLoaded(new AppOpenAd());
            }
        });
    }

    /** The orientation the last load() asked for, for hosts and tests. */
    public static int getLastLoadOrientation() {
        return lastLoadOrientation;
    }

    /** An activity that is gone or finishing cannot show the ad: the show fails with code 3. */
    public void show(Activity activity, FullScreenContentCallback callback) {
        if (activity == null || activity.isFinishing()) {
            post(() -> callback.onAdFailedToShowFullScreenContent(
                    new AdError(3, "The app must be in the foreground to show the ad", "com.google.android.gms.ads")));
            return;
        }
        post(callback::onAdShowedFullScreenContent);
        post(callback::onAdDismissedFullScreenContent);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError error) {
        }
    }
}
