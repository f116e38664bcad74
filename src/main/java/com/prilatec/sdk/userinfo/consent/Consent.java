/*
 * Keeps the user's GDPR choice and a "consent required here" flag in the default SPUtil
 * preferences, and turns them into one of four statuses. setGdprConsent records yes or no.
 * getGdprConsent reads both keys and falls back on the area flag when no choice is stored.
 * isInfoUse reduces that status to one allow-or-deny answer.
 */
package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.userinfo.SPUtil;

public class Consent {

    Context mContext;
    SPUtil spu;

    /**
     * Each status is stored as its typeNum int under "gdprConsent"; the negative values are never
     * written here and only come out of getGdprConsent.
     */
    public enum GDPRConsentStatus{
        YES(1), NO(0), UNKWON(-1), UNUSE(-2);

        private int typeNum;

        GDPRConsentStatus(int typeNum) {
            this.typeNum = typeNum;
        }

        public int getTypeNum(){
            return typeNum;
        }

    }

    public Consent(Context context){
        this.mContext = context;
        spu = new SPUtil(context);
    }

    /**
     * Builds a new Consent on each call from the activity's application context, and overwrites
     * the stored area flag.
     */
    public static Consent getInstance(Activity activity, boolean isArea){
        return new Consent(activity.getApplicationContext(), isArea);
    }
    /**
     * The area flag is written on every construction, so the last constructed instance decides it
     * for all readers of the file.
     */
    public Consent(Context context, boolean isArea){
        this.mContext = context;
        spu = new SPUtil(context);
        spu.setData("gdprConsentUseArea", isArea);
    }
    private static Consent unityInstatnce(Context context){
        return new Consent(context);
    }
    private static Consent unityInstatnce(Context context, boolean isArea){
        return new Consent(context, isArea);
    }

    public GDPRConsentStatus getGdprConsent(){

        // With nothing stored, the default -1 falls into the else branch below. For example, with
        // no choice stored and area false the result is UNUSE.
        int spGdpr = spu.getData("gdprConsent", GDPRConsentStatus.UNKWON.getTypeNum());
        boolean isArea = spu.getData("gdprConsentUseArea", false);

        if(spGdpr == GDPRConsentStatus.YES.getTypeNum()){
            return GDPRConsentStatus.YES;
        }else if(spGdpr == GDPRConsentStatus.NO.getTypeNum()){
            return GDPRConsentStatus.NO;
        }else{
            if(isArea){
                return GDPRConsentStatus.UNKWON;
            }else{
                return GDPRConsentStatus.UNUSE;
            }
        }
    }

    private int getGdprConsentForOtherPlatform(){

        int spGdpr = spu.getData("gdprConsent", GDPRConsentStatus.UNKWON.getTypeNum());
        boolean isArea = spu.getData("gdprConsentUseArea", false);

        GDPRConsentStatus status = null;
        if(spGdpr == GDPRConsentStatus.YES.getTypeNum()){
            status = GDPRConsentStatus.YES;
        }else if(spGdpr == GDPRConsentStatus.NO.getTypeNum()){
            status = GDPRConsentStatus.NO;
        }else{
            if(isArea){
                status = GDPRConsentStatus.UNKWON;
            }else{
                status = GDPRConsentStatus.UNUSE;
            }
        }

        return status.getTypeNum();
    }

    public void setGdprConsent(boolean accept){

        // Only 1 or 0 is ever stored here.
        int tempGdpr = GDPRConsentStatus.UNKWON.getTypeNum();

        if(accept)
            tempGdpr = GDPRConsentStatus.YES.getTypeNum();
        else
            tempGdpr = GDPRConsentStatus.NO.getTypeNum();

        spu.setData("gdprConsent", tempGdpr);

    }

    public boolean isInfoUse(){
        GDPRConsentStatus checkGdpr = getGdprConsent();
        // Allows use when the user agreed or consent is not required in this area. NO and UNKWON
        // both deny.
        if(checkGdpr == GDPRConsentStatus.YES || checkGdpr == GDPRConsentStatus.UNUSE){
            return true;
        }else{
            return false;
        }
    }
    public String getPRIVACYURL(){
        return "http://privacy.example/policy/";
    }

}
