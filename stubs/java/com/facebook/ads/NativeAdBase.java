/* Stand-in for the Facebook Audience Network SDK (not the real SDK): the base of native ads, with
 * texts naming the network and the placement. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {

    final Context context;
    final String placementId;

    /** Views given a click listener by registerViewForInteraction; unregisterView clears them. */
    final List<View> registeredViews = new ArrayList<>();
    NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** Posts onAdLoaded(this), or onError(this, error) when the placement id asks for one. */
    public void loadAd(NativeAdLoadConfig config) {
        listener = config.listener;
        if (listener != null) {
            StandIn.load(this, placementId, listener, null);
        }
    }

    public String getAdvertiserName() {
        return "Facebook native " + placementId;
    }

    public String getAdBodyText() {
        return "Facebook body for " + placementId;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /** Removes the click listeners set by registerViewForInteraction. */
    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public void destroy() {
        unregisterView();
    }

    public static final class NativeAdLoadConfigBuilder {

        private NativeAdListener listener;

        NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }

        public NativeAdLoadConfig build() {
            return new NativeAdLoadConfig(listener);
        }
    }

    public static final class NativeAdLoadConfig {

        final NativeAdListener listener;

        NativeAdLoadConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
