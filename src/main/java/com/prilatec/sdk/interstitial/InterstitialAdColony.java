package com.prilatec.sdk.interstitial;

import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;

/**
 * AdColony interstitial class
 */
public class InterstitialAdColony {
	/**
	 * Set on each loadInterstitial call; the listener and Show() use it, so a callback arriving
	 * before the first load would find it null.
	 */
	private BaseInterstitial mInterstitial;

    // Ad infomation
	private AdEntry adEntry = null;
	private AdOption adOpt = null;
	/**
	 * Taken from adEntry.getAdcode() on each load.
	 */
	private String APP_ID = null;
	/**
	 * Taken from adEntry.getPubid(). It stays null until the first load, which onExpiring checks
	 * before reusing it.
	 */
	private String ZONE_ID = null;
  	private ARPMEntry mLabelEntry;

    // AdColony
	private AdColonyInterstitial mInterstitialAdColony;

    /**
     * AdColony Interstitial Listener
     */
	private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        /**
         * This method is called when the interstitial ad is closed
         */
		@Override
		public void onClosed(AdColonyInterstitial ad) {
			LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "OnClosed");
			mInterstitial.loadClose();
		}

        /**
         * This method is called when the interstitial ad is expiring
         */
		@Override
		public void onExpiring(AdColonyInterstitial ad) {
			if(ZONE_ID != null) {
				// Repeats the same zone/listener call that loadInterstitial makes, then still
				// reports a close below.
				AdColony.requestInterstitial(ZONE_ID, listener);
			}
			LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onExpiring");
			mInterstitial.loadClose();
		}

        /**
         * This method is called when the interstitial ad is opened
         */
		@Override
		public void onOpened(AdColonyInterstitial ad) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRewardedVideoAdOpened");
        }

        /**
         * This method is called when the interstitial ad is fetched successfully
         */
		@Override
		public void onRequestFilled(AdColonyInterstitial ad) {
			// Kept for Show(), onResume() and onDestroy(). Show() does nothing while this is null.
			mInterstitialAdColony = ad;
			// Recorded before show() or loadAd() so the success code is already set when either
			// runs.
			mInterstitial.nSuccesCode = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
			// Direct mode shows at once. Otherwise the fill is only reported as loaded, and Show()
			// is called later.
			if(adOpt.isDirect()) {

				mInterstitial.show();

			} else{
				mInterstitial.loadAd();
			}
			LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestFilled");
		}

        /**
         * This method is called when the fetching of the interstitial ad fails
         */
		@Override
		public void onRequestNotFilled(AdColonyZone zone) {
			LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestNotFilled : " + zone.getZoneID());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
		}
    };

    /**
     * This method fetches the interstitial ad.
     * @param interstitial BaseInterstitial - base interstitial that holds the context and callbacks
     * @param adEntry AdEntry - Ad infomations
     * @param adOpt AdOption - Ad options (e.g whether the ad is child directed)
     * @param mLabelEntry ARPMEntry - ARPM Label
     * @return String - Network code of the AdColony interstitial
     */
	public String loadInterstitial(BaseInterstitial interstitial, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry) {

	    // Try to fetch ad from AdColony Interstitial
		try {
            // Get the Interstitial, the Ad options and the ad infomations
			mInterstitial = interstitial;
			this.adOpt = adOpt;
			this.adEntry = adEntry;
			this.mLabelEntry = mLabelEntry;
			APP_ID = adEntry.getAdcode();
			ZONE_ID = adEntry.getPubid();

			Consent consent = new Consent(mInterstitial.getContext());
            String IABConsent = "1";
            boolean ifaConsent = false;

            // Worked values: info use on with status UNUSE gives ("1", false), and any other
            // status gives ("1", true). Info use off gives ("0", true).
            if (consent.isInfoUse()) {
                Consent.GDPRConsentStatus status = consent.getGdprConsent();
                if (status == Consent.GDPRConsentStatus.UNUSE)
                    ifaConsent = false;
                else
                    ifaConsent = true;
            } else {
                IABConsent = "0";
                ifaConsent = true;
            }

            // Build AdColony app options
            AdColonyAppOptions adoption = new AdColonyAppOptions();
            adoption.a(true);
            adoption.setPrivacyFrameworkRequired("GDPR", ifaConsent);
            adoption.setPrivacyConsentString("GDPR", IABConsent);

            String logMessage = "Don't Use Callback-To-Callback 서버";
            // The user id is passed only when it is non-empty, and the log line records which
            // branch ran.
            if (!TextUtils.isEmpty(this.adOpt.getUserId())) {
                adoption.setUserID(this.adOpt.getUserId());
                logMessage = "Use Callback-To-Callback 서버";
            }
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", logMessage);

			// Must run before the zone call below, so that the options built above are already
			// applied when the zone is requested.
			AdColony.configure(mInterstitial.getCurrentActivity(), adoption, APP_ID, ZONE_ID);

			AdColony.requestInterstitial(ZONE_ID, listener);

		}catch (Exception e) {
		    // If failed
			LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
			// Any setup exception is reported as a general failure, not a no-fill. The network
			// code is still returned.
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
		// Return code
		return "e0d7c94e-d391-11e9-9e1d-02c31b446301";
	}

    /**
     * This method runs as soon as the life of the activity ends completely.
     */
	public void onDestroy() {
        // Only an ad that was actually filled is released.
        if (mInterstitialAdColony != null) {
            mInterstitialAdColony.destroy();
        }
	}

    /**
     * This method runs when another activity is added to the top of the activity.
     */
	public void onPause() {

	}

    /**
     * This method runs when a shifted activity retakes the top of the screen.
     */
	public void onResume() {
        // Repeats the zone call only when the held ad has expired. Otherwise the held ad, or the
        // request still on its way, is kept.
        if (mInterstitialAdColony != null && mInterstitialAdColony.isExpired()) {
			AdColony.requestInterstitial(ZONE_ID, listener);
		}
	}

	/**
	 * This method displays an AdColony Interstitial ad.
	 */
	public void Show() {
		// If the interstitial ad has been fetched, display it
        if (mInterstitialAdColony != null && mInterstitialAdColony.show()) {
			// Notify the base interstitial that the ad is shown
			mInterstitial.showAd();
			// Labelling happens after showAd(), with this network's code.
			mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial , "e0d7c94e-d391-11e9-9e1d-02c31b446301");
		}
	}
}
