/* Stand-in for the MoPub SDK (not the real SDK): holds the user's last consent choice. */
package com.mopub.common.privacy;

public class PersonalInfoManager {

    // No choice made yet counts as no consent.
    private volatile boolean mConsentGranted;

    public void grantConsent() {
        mConsentGranted = true;
    }

    public void revokeConsent() {
        mConsentGranted = false;
    }

    /** True after grantConsent(), false after revokeConsent() (or before either). */
    public boolean canCollectPersonalInformation() {
        return mConsentGranted;
    }
}
