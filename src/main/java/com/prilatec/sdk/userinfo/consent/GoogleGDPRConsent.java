/*
 * Drives Google's User Messaging Platform consent flow and reports each step to a listener. A
 * caller gets the shared instance and may call setDebug. It then sets a listener and calls
 * requestConsentInfoUpdate, reads getConsentStatus or isConsentFormAvailable, then calls loadForm
 * and, once that has succeeded, showForm. All calls share mListener, the reused request builder,
 * the loaded mConsentForm and the activity from the latest getInstance call. The listener can be
 * the caller's own, a native bridge that passes events as strings, or a Unity message sender.
 */
package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

public class GoogleGDPRConsent {
    ConsentDebugSettings debugSettings;
    ConsentInformation mConsentInformation;
    ConsentForm mConsentForm;
    /**
     * Kept for the life of the instance; debug settings set on it stay in every later build.
     */
    ConsentRequestParameters.Builder mParams;

    Activity mActivity;
    Context mContext;

    GoogleGDPRListener mListener;

    private static GoogleGDPRConsent sharedInstance;

    public GoogleGDPRConsent(Activity activity){
        this.mActivity = activity;
        // Set only when the instance is created, so later getInstance calls change the activity
        // but not this context.
        mContext = activity.getApplicationContext();
        mParams = new ConsentRequestParameters.Builder();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(mContext);
    }

    /**
     * Later calls return the same instance, which then runs its requests and forms on the activity
     * of the latest call.
     */
    public static GoogleGDPRConsent getInstance(Activity activity){
        if (sharedInstance == null) {
            sharedInstance = new GoogleGDPRConsent(activity);
        }
        sharedInstance.mActivity = activity;
        return sharedInstance;
    }

    // 시험용 기기 추가 및 설정
    public void setDebug(String testDeviceHashedId, boolean isInEEA) {
        ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(mContext)
                .addTestDeviceHashedId(testDeviceHashedId);

        if (isInEEA) {
            debugSettingsBuilder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        } else {
            debugSettingsBuilder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        }

        // Takes effect only on requests made afterwards, since requestConsentInfoUpdate reads it
        // when it builds its parameters.
        debugSettings = debugSettingsBuilder.build();
    }

    public void setListener(GoogleGDPRListener listener){
        mListener = listener;
    }

    public void setListenerForUnreal(){
        // Forwards each event to the matching native method. Failures are formatted as "Error
        // [Message : m][Code : c]", so the receiving side gets a plain string.
        mListener = new GoogleGDPRListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                onConsentInfoUpdateSuccessCb();
            }

            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                onConsentInfoUpdateFailureCb("Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
            }

            @Override
            public void onConsentFormLoadSuccess() {
                onConsentFormLoadSuccessCb();
            }

            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                onConsentFormLoadFailureCb("Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

            }

            @Override
            public void onConsentFormDismissed(FormError formError) {
                String msg;

                // A dismissal without an error still sends a fixed message, so the receiver cannot
                // tell it from a failure by the presence of text alone.
                if(formError == null){
                    msg = "FormError Instance is Null";
                }else{
                    msg = "Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]";
                }

                onConsentFormDismissedCb(msg);
            }
        };
    }

    private void setListenerForUnity(){
        // Sends each event to the Unity object "BidmadManager" with the event name as the method
        // name and the same message strings as the native bridge.
        mListener = new GoogleGDPRListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                UnityPlayer.UnitySendMessage("BidmadManager","onConsentInfoUpdateSuccess","");
            }

            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                UnityPlayer.UnitySendMessage("BidmadManager","onConsentInfoUpdateFailure","Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
            }

            @Override
            public void onConsentFormLoadSuccess() {
                UnityPlayer.UnitySendMessage("BidmadManager","onConsentFormLoadSuccess","");
            }

            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                UnityPlayer.UnitySendMessage("BidmadManager","onConsentFormLoadFailure","Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
            }

            @Override
            public void onConsentFormDismissed(FormError formError) {
                String msg;

                if(formError == null){
                    msg = "FormError Instance is Null";
                }else{
                    msg = "Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]";
                }

                UnityPlayer.UnitySendMessage("BidmadManager","onConsentFormDismissed",msg);
            }
        };
    }
    // 새 사용자 동의 관련 정보 요청
    public void requestConsentInfoUpdate(){

        // Debug settings must be copied into the builder before build() so that this request uses
        // them.
        if(debugSettings != null) {
            Log.d("bidmad", "test debug = " + debugSettings.isTestDevice());
            mParams.setConsentDebugSettings(debugSettings);
        }

        // A listener must be set before this call, since both callbacks call mListener without a
        // null check.
        mConsentInformation.requestConsentInfoUpdate(
                mActivity,
                mParams.build(),
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        mListener.onConsentInfoUpdateSuccess();
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        mListener.onConsentInfoUpdateFailure(formError);
                    }
                });
    }

    /**
     * Passes the platform's status int through unchanged. The ConsentStatus constants below name
     * these ints.
     */
    public int getConsentStatus(){
        int status = ConsentStatus.UNKNOWN;
        if (mConsentInformation != null) {
            status = mConsentInformation.getConsentStatus();
        }
        return status;
    }

    // 동의 폼이 사용가능한 카테고리 체크
    public boolean isConsentFormAvailable(){
        boolean isAvailable = false;
        if (mConsentInformation != null) {
            // Depends on consent info loaded by a successful requestConsentInfoUpdate.
            isAvailable = mConsentInformation.isConsentFormAvailable();
        }

        return isAvailable;
    }

    // 동의 받기 폼을 로드하는 메소드
    public void loadForm(){
        // The load is posted to the UI thread, since the platform expects form loading on the main
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.loadConsentForm(
                        mContext,
                        new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            @Override
                            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                                // Stored before the listener is notified, so a showForm called
                                // from onConsentFormLoadSuccess finds the form.
                                mConsentForm = consentForm;
                                mListener.onConsentFormLoadSuccess();
                            }
                        },
                        new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                            @Override
                            public void onConsentFormLoadFailure(FormError formError) {
                                mListener.onConsentFormLoadFailure(formError);
                            }
                        }
                );
            }
        });
    }

    public void showForm(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires a form from an earlier successful loadForm, otherwise mConsentForm is
                // null here.
                mConsentForm.show(
                        mActivity,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(@Nullable FormError formError) {
                                // A null formError means the form closed without an error.
                                if (formError != null) {
                                    mListener.onConsentFormDismissed(formError);
                                } else {
                                    mListener.onConsentFormDismissed(null);
                                }
                            }
                        }
                );
            }
        });
    }

    public void reset(){
        // Clears the consent state the platform keeps on the device, so the next info request
        // starts again.
        if(mConsentInformation != null)
            mConsentInformation.reset();
    }

    public interface ConsentStatus{
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    /**
     * Called only from the listener built by setListenerForUnreal, each carrying its event's
     * message text.
     */
    private native void onConsentInfoUpdateSuccessCb();
    private native void onConsentInfoUpdateFailureCb(String formError);
    private native void onConsentFormLoadSuccessCb();
    private native void onConsentFormLoadFailureCb(String formError);
    private native void onConsentFormDismissedCb(String formError);
}
