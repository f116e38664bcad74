/* Stand-in for Google Mobile Ads' ServerSideVerificationOptions (not the real SDK): the user id
 * sent for server-side reward checks; the stand-in only keeps it. */
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    private final String userId;

    private ServerSideVerificationOptions(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(userId);
        }
    }
}
