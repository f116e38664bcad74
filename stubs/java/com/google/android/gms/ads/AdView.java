/* Stand-in for Google Mobile Ads' AdView (not the real SDK): an AdMob banner drawn as a green box
 * naming the ad unit; see BaseAdView for loads and clicks. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context, "AdMob", 0xFF34A853);
    }

    public void setAdSize(AdSize adSize) {
        setBannerSize(adSize);
    }

    public void loadAd(AdRequest request) {
        startLoad();
    }
}
