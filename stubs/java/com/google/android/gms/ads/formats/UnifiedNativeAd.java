/* Stand-in for Google Mobile Ads' UnifiedNativeAd (not the real SDK): the assets of a loaded
 * native ad; AdLoader makes the instances. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract VideoController getVideoController();

    /** After this, clicks on the ad's views are no longer reported. */
    public abstract void destroy();

    /** Called by UnifiedNativeAdView when one of its registered asset views is clicked. */
    protected abstract void recordClick();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
