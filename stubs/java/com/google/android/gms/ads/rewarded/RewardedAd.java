/* Stand-in for Google Mobile Ads' RewardedAd (not the real SDK): fills or fails by its ad unit id;
 * show() reports opened, the reward (not for an id with "skip"), then closed. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class RewardedAd {
    private final String adUnitId;
    private ServerSideVerificationOptions serverSideVerificationOptions;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId == null ? "" : adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        load(callback);
    }

    public void loadAd(PublisherAdRequest request, RewardedAdLoadCallback callback) {
        load(callback);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Kept only; no reward check is made. */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        serverSideVerificationOptions = options;
    }

    /** Does nothing unless loaded; the ad is used up at once. Each event is its own message. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(callback::onRewardedAdOpened);
        if (!adUnitId.contains("skip")) {
            post(() -> callback.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            }));
        }
        post(callback::onRewardedAdClosed);
    }

    /** Posts onRewardedAdLoaded (isLoaded() already true), or a failure: 3 for "nofill", 0 for "fail". */
    private void load(RewardedAdLoadCallback callback) {
        post(() -> {
            LoadAdError error = LoadAdError.forAdUnit(adUnitId);
            loaded = error == null;
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(error);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
