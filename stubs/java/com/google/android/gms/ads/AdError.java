/* Stand-in for Google Mobile Ads' AdError (not the real SDK): an error code with a message and
 * the domain that reported it. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    /** Kept as given; the callers never read it. */
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
