/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: k holds
 * the static entry points (configure, request a full-screen ad or a banner, set the reward
 * listener). */
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class k {

    /** Context for banner views, taken from the configuring activity. */
    private static Context context;
    /** Process-wide reward listener, read by v.n(). */
    static volatile y rewardListener;

    private k() {
    }

    /** Configures the SDK; only the activity's context is kept (banners need it). */
    public static boolean a(Activity activity, r options, String appId, String... zoneIds) {
        if (activity == null) {
            return false;
        }
        context = activity.getApplicationContext();
        return true;
    }

    /** Requests a full-screen ad without ad options: its show() reports no reward. */
    public static boolean a(String zoneId, w listener) {
        return request(zoneId, listener, false);
    }

    /** Requests a full-screen ad with ad options (may be null): its show() reports the reward. */
    public static boolean a(String zoneId, w listener, l adOptions) {
        return request(zoneId, listener, true);
    }

    /**
     * Requests a banner: posts onRequestFilled(p), or onRequestNotFilled(A) when the zone id asks
     * for it or when the SDK was not configured with an activity.
     */
    public static boolean a(String zoneId, q listener, m size) {
        if (zoneId == null || listener == null) {
            return false;
        }
        final A zone = new A(zoneId);
        final Context bannerContext = context;
        if (bannerContext == null || !fills(zoneId)) {
            post(() -> listener.onRequestNotFilled(zone));
            return bannerContext != null;
        }
        post(() -> listener.onRequestFilled(new p(bannerContext, zoneId, size, listener)));
        return true;
    }

    /** Sets the process-wide reward listener. */
    public static boolean a(y listener) {
        rewardListener = listener;
        return true;
    }

    /** A null zone id is refused at once, with no callback. */
    private static boolean request(String zoneId, w listener, boolean rewarded) {
        if (zoneId == null || listener == null) {
            return false;
        }
        if (fills(zoneId)) {
            post(() -> listener.onRequestFilled(new v(zoneId, listener, rewarded)));
        } else {
            final A zone = new A(zoneId);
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
