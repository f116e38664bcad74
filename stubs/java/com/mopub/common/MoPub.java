/* Stand-in for the MoPub SDK (not the real SDK): SDK initialization state and the consent manager. */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    // Read from the adapters' timer threads, hence volatile.
    private static volatile boolean sInitialized;
    private static final PersonalInfoManager sPersonalInfoManager = new PersonalInfoManager();

    public static boolean isSdkInitialized() {
        return sInitialized;
    }

    /**
     * Posts one message to the main looper that marks the SDK initialized and then calls the
     * listener.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sInitialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }
}
