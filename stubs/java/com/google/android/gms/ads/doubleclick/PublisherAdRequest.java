/* Stand-in for Google Mobile Ads' PublisherAdRequest (not the real SDK): an Ad Manager request;
 * not an AdRequest, so the classes taking requests accept both. */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private PublisherAdRequest() {
    }

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
