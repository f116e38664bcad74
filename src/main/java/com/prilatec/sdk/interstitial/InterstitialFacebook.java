package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial class
 */
public class InterstitialFacebook {
	/**
	 * Assigned before the try block in loadInterstitial, so the catch block can always report
	 * through it.
	 */
	private BaseInterstitial mInterstitial;

    // Ad informations
	private AdOption adOpt = null;
	private ARPMEntry mLabelEntry;

    // Facebook
	private InterstitialAd facebookInterstitial;

    // Facebook Interstitial Listener
    InterstitialAdListener listener = new InterstitialAdListener() {
        /**
         * This method is called when the interstitial ad is clicked.
         */
		@Override
		public void onAdClicked(Ad ad) { }

        /**
         * This method is called when the interstitial ad is fetched successfully
         */
		@Override
		public void onAdLoaded(Ad ad) {
			LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "interstitial AD loaded.");
			// Set before show() or loadAd(), so the success code is already recorded when either
			// runs.
			mInterstitial.nSuccesCode = "9868ea6b-5afd-11e7-8214-02c31b446301";
			// Direct mode shows at once. Otherwise the fill is only reported as loaded.
			if(adOpt.isDirect()) {
                mInterstitial.show();
			} else {
				mInterstitial.loadAd();
			}
		}

        /**
         * This method is called when the fetching of the interstitial ad fails
         */
		@Override
		public void onError(Ad ad, AdError adError) {
			LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onError : " + adError.getErrorMessage());
            // The no-fill code is reported as no-fill. Every other code is reported as a general
            // failure.
            if(AdError.NO_FILL_ERROR_CODE == adError.getErrorCode()){
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
			} else {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
			}
		}

        /**
         * This method is called when the interstitial ad is closed
         */
		@Override
		public void onInterstitialDismissed(Ad ad) {
			LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "Facebook Interstitial Dismissed");
			// Dismissal is the only close signal forwarded. Displayed and impression events are
			// just logged or ignored.
			mInterstitial.loadClose();
		}

        /**
         * This method is called when the interstitial ad is displayed.
         */
		@Override
		public void onInterstitialDisplayed(Ad ad) {
			LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "Facebook Interstitial Displayed");
		}

        /**
         * This method is called when the Facebook Audience network logs a impression to the Facebook server.
         */
		@Override
		public void onLoggingImpression(Ad ad) { }
    };

    /**
     * This method fetches the interstitial ad.
     * @param interstitial BaseInterstitial - base interstitial that holds the context and callbacks
     * @param adEntry AdEntry - Ad infomations
     * @param adOpt AdOption - Ad options (e.g whether the ad is child directed)
     * @param mLabelEntry ARPMEntry - ARPM Label
     * @return String - Network code of the Facebook interstitial
     */
	public String loadInterstitial(BaseInterstitial interstitial, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry) {
        this.mInterstitial = interstitial;
        this.adOpt = adOpt;
        this.mLabelEntry = mLabelEntry;
        try{
            // Initialization runs before the ad object is created, on every load.
            AudienceNetworkAds.initialize(this.mInterstitial.getContext());
            // The mixed-audience setting follows the child-directed option and is reapplied before
            // each request.
            AdSettings.setMixedAudience(this.adOpt.isChildDirected());
            facebookInterstitial = new InterstitialAd(this.mInterstitial.getContext(), adEntry.getAdcode());
            InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
            // The listener is attached through the load config, so it is in place before loadAd
            // starts.
            loadAdConfig.withAdListener(listener);
            facebookInterstitial.loadAd(loadAdConfig.build());
        } catch (Exception e) {
			LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
            // Exceptions here are general failures. Load errors arrive through onError instead.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
		return "9868ea6b-5afd-11e7-8214-02c31b446301";
	}

	/**
	 * This method displays an Facebook Interstitial ad.
	 */
	public void Show() {
        // The shown event and the label follow only when show() displayed a loaded ad.
        if(facebookInterstitial != null && facebookInterstitial.show()) {
            mInterstitial.showAd();
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "9868ea6b-5afd-11e7-8214-02c31b446301");
        }
	}
}
