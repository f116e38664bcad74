/* Stand-in for Google Mobile Ads' AdListener (not the real SDK): banner, interstitial and native
 * load events; every method is empty so adapters override only what they need. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    /** Older form of the failure event; the stand-ins reach it only through the LoadAdError one. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The stand-ins always call this one; by default it passes the code on to the int form. */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
