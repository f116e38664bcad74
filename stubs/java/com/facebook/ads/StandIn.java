/* Stand-in for the Facebook Audience Network SDK (not the real SDK): package-private helpers that
 * the other stand-in classes share (posting to the main looper, fill decision, labelled views). */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.Consumer;

final class StandIn {

    /** Background colour of every view this stand-in shows. */
    static final int COLOR = 0xFF1877F2;

    private StandIn() {
    }

    /** Posts one event to the main looper, so each callback is its own message. */
    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /**
     * Decides how a request for the placement ends: null when it fills, otherwise the error to
     * report ("nofill" in the id gives the no-fill code, "fail" the internal error code).
     */
    private static AdError errorFor(String placementId) {
        if (placementId != null && placementId.contains("nofill")) {
            return new AdError(AdError.NO_FILL_ERROR_CODE, "No fill");
        }
        if (placementId != null && placementId.contains("fail")) {
            return new AdError(AdError.INTERNAL_ERROR_CODE, "Internal error");
        }
        return null;
    }

    /**
     * Posts the result of an ad's load: onAdLoaded(ad), or onError(ad, error) when the placement id
     * asks for one. Before the callback, filled (when not null) is told whether the ad loaded, so a
     * show() from within onAdLoaded finds the ad loaded.
     */
    static void load(Ad ad, String placementId, AdListener target, Consumer<Boolean> filled) {
        final AdError error = errorFor(placementId);
        post(() -> {
            if (filled != null) {
                filled.accept(error == null);
            }
            if (target == null) {
                return;
            }
            if (error == null) {
                target.onAdLoaded(ad);
            } else {
                target.onError(ad, error);
            }
        });
    }

    /** A centred white-on-blue text, the content of the stand-in's views. */
    static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(COLOR);
        label.setGravity(Gravity.CENTER);
        return label;
    }
}
