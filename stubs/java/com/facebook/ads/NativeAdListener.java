/* Stand-in for the Facebook Audience Network SDK (not the real SDK): callbacks of a native ad. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
