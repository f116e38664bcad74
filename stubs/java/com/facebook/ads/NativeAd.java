/* Stand-in for the Facebook Audience Network SDK (not the real SDK): a native ad whose registered
 * views report clicks. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Fills the media and icon views with a labelled blue box, and makes each clickable view post
     * onAdClicked(this) when clicked, until unregisterView. The container is not used.
     */
    public void registerViewForInteraction(View container, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
        unregisterView();
        fill(mediaView, "Facebook media " + placementId);
        fill(iconView, "FB");
        if (clickableViews == null) {
            return;
        }
        for (View view : clickableViews) {
            view.setOnClickListener(clicked -> {
                final NativeAdListener target = listener;
                if (target != null) {
                    StandIn.post(() -> target.onAdClicked(this));
                }
            });
            registeredViews.add(view);
        }
    }

    private void fill(MediaView view, String text) {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        view.addView(StandIn.label(view.getContext(), text), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
