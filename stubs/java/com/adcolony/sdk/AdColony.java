/* Stand-in for the AdColony SDK (not the real SDK): AdColony holds the static
 * entry points (configure, request a full-screen ad or a banner, set the reward listener). */
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {

    /** Context for banner views, taken from the configuring activity. */
    private static Context context;
    /** Process-wide reward listener, read by AdColonyInterstitial.show(). */
    static volatile AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    /** Configures the SDK; only the activity's context is kept (banners need it). */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (activity == null) {
            return false;
        }
        context = activity.getApplicationContext();
        return true;
    }

    /** Requests a full-screen ad without ad options: its show() reports no reward. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return request(zoneId, listener, false);
    }

    /** Requests a full-screen ad with ad options (may be null): its show() reports the reward. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener,
            AdColonyAdOptions adOptions) {
        return request(zoneId, listener, true);
    }

    /**
     * Requests a banner: posts onRequestFilled(AdColonyAdView), or onRequestNotFilled(AdColonyZone) when the zone id asks
     * for it or when the SDK was not configured with an activity.
     */
    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener,
            AdColonyAdSize size) {
        if (zoneId == null || listener == null) {
            return false;
        }
        final AdColonyZone zone = new AdColonyZone(zoneId);
        final Context bannerContext = context;
        if (bannerContext == null || !fills(zoneId)) {
            post(() -> listener.onRequestNotFilled(zone));
            return bannerContext != null;
        }
        post(() -> listener.onRequestFilled(new AdColonyAdView(bannerContext, zoneId, size, listener)));
        return true;
    }

    /** Sets the process-wide reward listener. */
    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    /** A null zone id is refused at once, with no callback. */
    private static boolean request(String zoneId, AdColonyInterstitialListener listener,
            boolean rewarded) {
        if (zoneId == null || listener == null) {
            return false;
        }
        if (fills(zoneId)) {
            post(() -> listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener, rewarded)));
        } else {
            final AdColonyZone zone = new AdColonyZone(zoneId);
            post(() -> listener.onRequestNotFilled(zone));
        }
        return true;
    }

    /** A zone fills unless its id contains "nofill" or "fail". */
    private static boolean fills(String zoneId) {
        return !zoneId.contains("nofill") && !zoneId.contains("fail");
    }

    /** Posts one event to the main looper, so each callback is its own message. */
    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
