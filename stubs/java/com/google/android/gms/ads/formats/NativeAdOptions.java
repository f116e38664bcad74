/* Stand-in for Google Mobile Ads' NativeAdOptions (not the real SDK): no options are kept. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
