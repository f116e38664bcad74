/* Stand-in for Google Mobile Ads' AdLoader (not the real SDK): loads one unified native ad that
 * fills or fails by its ad unit id; texts name the network ("AdMob" or "Ad Manager"). */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * This stub decides each load by the ad unit id alone, posting the result to the main looper and
 * ignoring the request object, unlike the Google Mobile Ads AdLoader, which fetches an ad over the
 * network: an id containing "nofill" or "fail" fails, and any other id fills.
 */
public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId == null ? "" : builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        load("AdMob", 0xFF34A853);
    }

    public void loadAd(PublisherAdRequest request) {
        load("Ad Manager", 0xFF4285F4);
    }

    /** True from loadAd until its result is delivered. */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Posts onUnifiedNativeAdLoaded, or the AdListener's onAdFailedToLoad with 3 for an id with
     * "nofill" and 0 for "fail".
     */
    private void load(String network, int color) {
        loading = true;
        final LoadAdError error = LoadAdError.forAdUnit(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (error != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            } else if (nativeListener != null) {
                nativeListener.onUnifiedNativeAdLoaded(new LoadedAd(network, adUnitId, color, adListener));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * Ignores the options, unlike Google Mobile Ads, which applies them to the native ads it
         * loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** A loaded ad; its clicks are posted to the loader's AdListener. */
    private static class LoadedAd extends UnifiedNativeAd {
        private final String network;
        private final String adUnitId;
        private final int color;
        private final AdListener adListener;
        private final VideoController videoController = new VideoController();
        private boolean destroyed;

        LoadedAd(String network, String adUnitId, int color, AdListener adListener) {
            this.network = network;
            this.adUnitId = adUnitId;
            this.color = color;
            this.adListener = adListener;
        }

        @Override
        public String getHeadline() {
            return network + " native " + adUnitId;
        }

        @Override
        public String getBody() {
            return network + " body for " + adUnitId;
        }

        @Override
        public String getCallToAction() {
            return "Install";
        }

        /** A solid fill of the network's colour; a new drawable on each call. */
        @Override
        public NativeAd.Image getIcon() {
            return new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(color);
                }
            };
        }

        @Override
        public VideoController getVideoController() {
            return videoController;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        protected void recordClick() {
            if (destroyed || adListener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(adListener::onAdClicked);
        }
    }
}
