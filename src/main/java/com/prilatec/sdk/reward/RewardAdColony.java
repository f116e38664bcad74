/*
 * Loads and shows AdColony rewarded interstitials for a BaseReward and turns SDK callbacks into
 * the reward's load, open, show, click, complete, skip, close and fail calls. loadReward stores
 * the reward, entry, options and label entry, builds consent and user options, configures the SDK
 * and requests the zone. The shared listener then stores the filled ad, and Show plays it. The
 * static isAdShowing flag is shared by every instance: loadReward fails while it is set, and Show,
 * onClosed and onExpiring update it.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;

public class RewardAdColony {

    private Activity mActivity;
    private BaseReward mReward;
    private AdColonyInterstitial mRewardAdColony;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry = null;
    private AdOption adOpt = null;

    private AdColonyAdOptions adOptions;
    /**
     * Static, so one showing ad blocks loadReward on every instance in the process. The block
     * lasts until onClosed or onExpiring clears the flag or show() returns false.
     */
    private static boolean isAdShowing;

    /**
     * One listener instance serves the first request in loadReward and the re-requests from
     * onExpiring and onResume.
     */
    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            // On expiry a new ad is requested for the same zone, but only once loadReward has set
            // ZONE_ID. The current ad is then reported as closed.
            if (ZONE_ID != null)
                AdColony.requestInterstitial(ZONE_ID, this, adOptions);
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onExpiring");
            isAdShowing = false;
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestNotFilled : " + zone.getZoneID());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            mRewardAdColony = ad;
            // This is the same string that loadReward returns, and it is recorded only once an ad
            // is actually filled.
            mReward.nSuccesCode = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
            // In direct mode the reward is shown right away instead of being reported as loaded.
            if (adOpt.isDirect()) {
                mReward.show();
            } else {
                mReward.loadAd(adEntry);
            }
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestFilled");
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRewardedVideoAdOpened");
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "OnClosed");
            isAdShowing = false;
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onClicked");
            mReward.loadClicked(adEntry);
        }
    };

    public void Show() {
        // Does nothing until onRequestFilled has stored an ad.
        if (mRewardAdColony != null) {
            isAdShowing = true;
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301","isAdShowing Show: "+isAdShowing);
            // An ad the SDK cannot show (e.g. expired) is not reported shown and leaves no
            // showing state that would fail every later load.
            isAdShowing = mRewardAdColony.show();
            if (isAdShowing) {
                mReward.showAd(adEntry);
                mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "e0d7c94e-d391-11e9-9e1d-02c31b446301");
            }
        }
    }

    /**
     * Always returns the same identifier string. Success or failure arrives later through the
     * reward callbacks, and any exception in this method, the showing check included, is reported
     * as TYPE_FAIL.
     */
    public String loadReward(BaseReward reward, AdEntry adEntry, AdOption adOpt, ARPMEntry labelEntry) {
        mActivity = reward.getCurrentActivity();
        mReward = reward;
        this.adOpt = adOpt;
        this.adEntry = adEntry;
        mLabelEntry = labelEntry;

        try {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301","isAdShowing : "+isAdShowing);
            // Thrown so that the catch block reports the failure through loadFailed.
            if(isAdShowing) {
                throw new Exception("AdColony Ads Showing");
            }

            // APP_ID
            APP_ID = adEntry.getAdcode();

            // ZONE_ID
            ZONE_ID = adEntry.getPubid();

            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "APP_ID : " + APP_ID);
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "ZONE_ID : " + ZONE_ID);

            boolean isUse_gdpr = true;
            boolean isAccept_gdpr = true;

            //Consent 설정
            Consent consent = new Consent(reward.getContext());
            // When consent info is used, the consent string is "1" and the framework flag is false
            // only for UNUSE. Otherwise the string is "0" and the flag is true. Example: info used
            // with status UNUSE gives setPrivacyFrameworkRequired("GDPR", false) and consent
            // string "1".
            if (consent.isInfoUse()) {
                isUse_gdpr = true;
                if (consent.getGdprConsent() == Consent.GDPRConsentStatus.UNUSE) {
                    isAccept_gdpr = false;
                }
                else {
                    isAccept_gdpr = true;
                }
            } else {
                isUse_gdpr = false;
                isAccept_gdpr = true;
            }

            // Cofigure
            AdColonyAppOptions appOptions = new AdColonyAppOptions();
            appOptions.a(true);

            appOptions.setPrivacyFrameworkRequired("GDPR", isAccept_gdpr);
            appOptions.setPrivacyConsentString("GDPR", isUse_gdpr ? "1" : "0");


            // 콜백-투-콜백
            String userID = adOpt.getUserId();
            String strComment;
            // The user ID goes into the app options only when it is non-empty; an empty or null ID
            // leaves it unset.
            if (!TextUtils.isEmpty(userID)) {
                appOptions.setUserID(adOpt.getUserId());
                strComment = "Use Callback-To-Callback 서버";
            }
            else {
                strComment = "Don't Use Callback-To-Callback 서버";
            }
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", strComment);

            // Configure
            AdColony.configure(mActivity, appOptions, APP_ID, ZONE_ID);

            // 리스너 설정
            AdColony.setRewardListener(new AdColonyRewardListener() {
                // The listener is registered on the SDK and reads this.adEntry when the reward
                // event fires, so it reports against the entry from the latest loadReward.
                @Override
                public void onReward(AdColonyReward rewardItems) {
                    LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "AdColony onReward 리워드 ");
                    // The reward item's success() result decides whether this counts as completed or
                    // skipped.
                    if (rewardItems.success()) {
                        LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "OnCompleted");
                        mReward.loadCompleted(RewardAdColony.this.adEntry);
                    }
                    else {
                        LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "OnSkipped");
                        mReward.loadSkipped(RewardAdColony.this.adEntry);
                    }
                }
            });
            // The request is made after configure and listener setup, so the fill or no-fill
            // result reaches the listener above.
            AdColony.requestInterstitial(ZONE_ID, listener, adOptions);
        } catch (Exception e) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        return "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    }

    public void onResume() {
        // The zone is re-requested on resume when no ad is stored or when the stored ad has
        // expired.
        if (mRewardAdColony == null || mRewardAdColony.isExpired()) {
            AdColony.requestInterstitial(ZONE_ID, listener, adOptions);
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        // There is nothing to release until an ad has been filled.
        if (mRewardAdColony != null) {
            mRewardAdColony.destroy();
        }
    }
}
