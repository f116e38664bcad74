/* Stand-in for Google's UMP ConsentForm (not the real SDK): showing it records consent as
 * obtained and reports a dismissal without error. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    private final ConsentInformation consentInformation;

    /** Made only by UserMessagingPlatform.loadConsentForm. */
    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    /** Posts the dismissal (formError null) after setting the status to OBTAINED. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            consentInformation.markObtained();
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
