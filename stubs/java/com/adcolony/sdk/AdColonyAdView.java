/* Stand-in for the AdColony SDK (not the real SDK): AdColonyAdView is a banner
 * view: an orange box naming the network and the zone, which reports clicks. */
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdColonyAdView extends FrameLayout {

    private boolean destroyed;

    AdColonyAdView(Context context, String zoneId, AdColonyAdSize size,
            AdColonyAdViewListener listener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.widthDp * density));
        setMinimumHeight((int) (size.heightDp * density));
        TextView label = new TextView(context);
        label.setText("AdColony banner " + zoneId);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0xFFF26522);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A click posts onClicked(this) until the banner is destroyed.
        setOnClickListener(view -> {
            if (!destroyed) {
                AdColony.post(() -> listener.onClicked(this));
            }
        });
    }

    /** Destroys the banner: later clicks report nothing. */
    public boolean destroy() {
        destroyed = true;
        return true;
    }
}
