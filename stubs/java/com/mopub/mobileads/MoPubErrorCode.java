/* Stand-in for the MoPub SDK (not the real SDK): why an ad failed to load or play. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT,
    INTERNAL_ERROR;

    /**
     * The result of a request for this ad unit: NO_FILL when the id contains "nofill",
     * INTERNAL_ERROR when it contains "fail", otherwise null (the request fills).
     */
    static MoPubErrorCode forAdUnit(String adUnitId) {
        String id = String.valueOf(adUnitId);
        if (id.contains("nofill")) {
            return NO_FILL;
        }
        if (id.contains("fail")) {
            return INTERNAL_ERROR;
        }
        return null;
    }
}
