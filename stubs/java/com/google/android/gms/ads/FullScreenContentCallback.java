/* Stand-in for Google Mobile Ads' FullScreenContentCallback (not the real SDK): show events of a
 * full-screen ad; every method is empty. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
