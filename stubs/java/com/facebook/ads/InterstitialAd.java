/* Stand-in for the Facebook Audience Network SDK (not the real SDK): a full-screen interstitial
 * that reports its events without showing anything. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** Posts onAdLoaded(this), or onError(this, error) when the placement id asks for one. */
    public void loadAd(InterstitialAdLoadConfig config) {
        listener = config.listener;
        StandIn.load(this, placementId, config.listener, filled -> loaded = filled);
    }

    /**
     * Shows a loaded ad once: posts onInterstitialDisplayed then onInterstitialDismissed. Returns
     * false, posting nothing, when no ad is loaded.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener target = listener;
        if (target != null) {
            StandIn.post(() -> target.onInterstitialDisplayed(this));
            StandIn.post(() -> target.onInterstitialDismissed(this));
        }
        return true;
    }

    public static final class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener listener;

        InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialAdLoadConfig build() {
            return new InterstitialAdLoadConfig(listener);
        }
    }

    public static final class InterstitialAdLoadConfig {

        final InterstitialAdListener listener;

        InterstitialAdLoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
