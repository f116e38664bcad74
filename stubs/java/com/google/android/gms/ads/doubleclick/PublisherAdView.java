/* Stand-in for Google Mobile Ads' PublisherAdView (not the real SDK): an Ad Manager banner drawn
 * as a blue box naming the ad unit; see BaseAdView for loads and clicks. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context, "Ad Manager", 0xFF4285F4);
    }

    /** The first size is the one a loaded banner takes. */
    public void setAdSizes(AdSize... adSizes) {
        if (adSizes.length > 0) {
            setBannerSize(adSizes[0]);
        }
    }

    public void loadAd(PublisherAdRequest request) {
        startLoad();
    }
}
