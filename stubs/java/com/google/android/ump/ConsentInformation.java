/* Stand-in for Google's UMP ConsentInformation (not the real SDK): the process-wide consent state;
 * an update request answers from its debug geography (EEA needs consent, anything else does not). */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean consentFormAvailable;

    /** Made only by UserMessagingPlatform. */
    ConsentInformation() {
    }

    /**
     * Posts success. With EEA debug geography the status becomes REQUIRED (OBTAINED stays) and a
     * form is available; otherwise the status is NOT_REQUIRED and there is no form. Never fails.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        ConsentDebugSettings settings = params == null ? null : params.getConsentDebugSettings();
        final boolean eea = settings != null
                && settings.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eea) {
                if (consentStatus != ConsentStatus.OBTAINED) {
                    consentStatus = ConsentStatus.REQUIRED;
                }
                consentFormAvailable = true;
            } else {
                consentStatus = ConsentStatus.NOT_REQUIRED;
                consentFormAvailable = false;
            }
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    /** Forgets everything: status UNKNOWN and no form. */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
        consentFormAvailable = false;
    }

    /** Called when a shown form is dismissed. */
    void markObtained() {
        consentStatus = ConsentStatus.OBTAINED;
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
