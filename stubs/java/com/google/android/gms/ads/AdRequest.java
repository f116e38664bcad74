/* Stand-in for Google Mobile Ads' AdRequest (not the real SDK): an AdMob request; it carries
 * nothing the stand-ins read, and its constants are the error codes the adapters compare. */
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /** Accepts any location, null included; the stand-in does not use it. */
        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
