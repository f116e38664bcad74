/* Stand-in for Google Mobile Ads' MediaView (not the real SDK): a FrameLayout that, once given an
 * ad, shows the network's colour and the ad's headline in place of the main image. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    /** Replaces the content with the ad's icon colour and headline. */
    void showAd(UnifiedNativeAd ad) {
        removeAllViews();
        NativeAd.Image icon = ad.getIcon();
        setBackground(icon == null ? null : icon.getDrawable());
        TextView label = new TextView(getContext());
        label.setText(ad.getHeadline());
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
