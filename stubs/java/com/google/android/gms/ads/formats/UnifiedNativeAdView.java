/* Stand-in for Google Mobile Ads' UnifiedNativeAdView (not the real SDK): a FrameLayout holding the
 * host's asset views; setNativeAd fills the media view and reports clicks on the asset views. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /**
     * Shows the ad in the media view and makes each asset view registered so far (headline, body,
     * call to action, icon, media) report a click to the ad's AdListener.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        if (mediaView != null) {
            mediaView.showAd(ad);
        }
        View.OnClickListener click = v -> ad.recordClick();
        for (View view : new View[] {headlineView, bodyView, callToActionView, iconView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
    }
}
