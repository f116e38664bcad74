/* Stand-in for Google's UMP UserMessagingPlatform (not the real SDK): hands out the one
 * ConsentInformation and loads a consent form when that information says one is available. */
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    /** The same instance for the whole process. */
    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /**
     * Posts success with a form when a form is available now, else failure with
     * INVALID_OPERATION.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        final boolean available = CONSENT_INFORMATION.isConsentFormAvailable();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (available) {
                successListener.onConsentFormLoadSuccess(new ConsentForm(CONSENT_INFORMATION));
            } else {
                failureListener.onConsentFormLoadFailure(
                        new FormError(FormError.ErrorCode.INVALID_OPERATION, "No consent form available"));
            }
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
