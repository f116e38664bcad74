/* Stand-in for Google Mobile Ads' PublisherInterstitialAd (not the real SDK): an Ad Manager
 * interstitial that fills or fails by its ad unit id; show() reports opened, then closed. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/** Loads, shows and reports as InterstitialAd does; only the request type differs. */
public class PublisherInterstitialAd extends InterstitialAd {
    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        startLoad();
    }
}
