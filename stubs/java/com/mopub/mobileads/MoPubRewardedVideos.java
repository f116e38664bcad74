/* Stand-in for the MoPub SDK (not the real SDK): loads and shows rewarded videos by ad unit id. */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One listener for all ad units. Each callback is posted to the main looper as its own message
 * and reaches the listener set at the time it runs.
 */
public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener sListener;
    // Ad units with a loaded video that has not been shown yet.
    private static final Set<String> sLoaded = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        final MoPubErrorCode error = MoPubErrorCode.forAdUnit(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (sListener != null) {
                        sListener.onRewardedVideoLoadFailure(adUnitId, error);
                    }
                    return;
                }
                sLoaded.add(adUnitId);
                if (sListener != null) {
                    sListener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    /**
     * Posts started, completed (an unsuccessful reward when the id contains "skip") and closed.
     * Does nothing when no video is loaded for the ad unit.
     */
    public static void showRewardedVideo(final String adUnitId) {
        if (!sLoaded.remove(adUnitId)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onRewardedVideoStarted(adUnitId);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    MoPubReward reward = String.valueOf(adUnitId).contains("skip")
                            ? MoPubReward.failure() : MoPubReward.success();
                    sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), reward);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
