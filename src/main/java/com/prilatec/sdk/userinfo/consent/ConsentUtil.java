/*
 * Connects the stored consent to the MoPub SDK and answers support checks for media types.
 */
package com.prilatec.sdk.userinfo.consent;

import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;

public class ConsentUtil {

    public static void setMopubGdpr(Context context){
        Consent consent = new Consent(context);
        PersonalInfoManager pm = MoPub.getPersonalInformationManager();
        // UNUSE also grants, because isInfoUse counts it as allowed.
        if(consent.isInfoUse()){
            pm.grantConsent();
        }else{
            pm.revokeConsent();
        }
    }

    /**
     * Opens the default preferences through a Consent and returns true for every mediaType.
     */
    public static boolean checkSupport(Context mContext, String mediaType){
        new Consent(mContext);
        return true;
    }
}
