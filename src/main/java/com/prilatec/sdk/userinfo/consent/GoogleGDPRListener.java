package com.prilatec.sdk.userinfo.consent;

import com.google.android.ump.FormError;

/**
 * The app's callbacks for the consent form of GoogleGDPRConsent.
 */
public interface GoogleGDPRListener {
    void onConsentInfoUpdateSuccess();

    void onConsentInfoUpdateFailure(FormError formError);

    void onConsentFormLoadSuccess();

    void onConsentFormLoadFailure(FormError formError);

    /** The form was closed; formError is null unless showing it failed. */
    void onConsentFormDismissed(FormError formError);
}
