/* Stand-in for the MoPub SDK (not the real SDK): renders native ads into the layout of a ViewBinder. */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {

    private final ViewBinder mViewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    public ViewBinder getViewBinder() {
        return mViewBinder;
    }
}
