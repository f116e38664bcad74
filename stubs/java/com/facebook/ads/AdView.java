/* Stand-in for the Facebook Audience Network SDK (not the real SDK): a banner view showing a blue
 * box that names the network and the placement. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (adSize.heightDp * density));
        addView(StandIn.label(context, "Facebook banner " + placementId),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A click reports only once the banner has loaded and until it is destroyed.
        setOnClickListener(view -> {
            final AdListener target = listener;
            if (loaded && !destroyed && target != null) {
                StandIn.post(() -> target.onAdClicked(this));
            }
        });
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /** Posts onAdLoaded(this), or onError(this, error) when the placement id asks for one. */
    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        StandIn.load(this, placementId, config.listener, filled -> loaded = filled);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static final class AdViewLoadConfigBuilder {

        private AdListener listener;

        AdViewLoadConfigBuilder() {
        }

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            listener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static final class AdViewLoadConfig {

        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
