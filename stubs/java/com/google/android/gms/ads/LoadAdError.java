/* Stand-in for Google Mobile Ads' LoadAdError (not the real SDK): the error a failed load
 * reports. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private static final String DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * How a request for the ad unit ends, for every stand-in of this SDK: null when it fills,
     * else code 3 when the id contains "nofill" and code 0 when it contains "fail".
     */
    public static LoadAdError forAdUnit(String adUnitId) {
        String id = adUnitId == null ? "" : adUnitId;
        if (id.contains("nofill")) {
            return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill", DOMAIN);
        }
        if (id.contains("fail")) {
            return new LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Internal error", DOMAIN);
        }
        return null;
    }
}
