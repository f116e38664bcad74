package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Arrays;
import java.util.List;

/**
 * DFP interstitial class
 */
public class InterstitialGoogleAdManager {
	private BaseInterstitial mInterstitial;

	// DFP Interstitial
	private PublisherInterstitialAd GoogleInterstitial = null;

    // Ad informations
	private AdEntry adEntry = null;
	private AdOption adOpt = null;
	private ARPMEntry mLabelEntry;

    // DFP Interstitial Listener
	private AdListener interstitialListener = new AdListener() {
        /**
         * This method is called when the interstitial ad is closed.
         */
		@Override
		public void onAdClosed() {
			super.onAdClosed();
			LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdClosed");
			mInterstitial.loadClose();
		}

        /**
         * This method is called when the fetching of the interstitial ad fails
         */
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdFailedToLoad : " + loadAdError.getCode());
			// The no-fill code is reported as no-fill. Every other code is reported as a general
			// failure.
			if(PublisherAdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()){
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
			} else {
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
			}
		}

        /**
         * This method is called when the interstitial ad is redirected to another application
         */
		@Override
		public void onAdLeftApplication() {
			LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdLeftApplication");
		}

        /**
         * This method is called when the interstitial ad is fetched successfully
         */
		@Override
		public void onAdLoaded() {
			LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "interstitial AD loaded.");
			// Set before show() or loadAd(), so the success code is already recorded when either
			// runs.
			mInterstitial.nSuccesCode = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
			if(adOpt.isDirect()) {
			    mInterstitial.show();
			} else{
			    mInterstitial.loadAd();
			}
		}

        /**
         * This method is called when the interstitial ad has been opened.
         */
		@Override
		public void onAdOpened() {
			LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdOpened");
		}
	};

    /**
     * This method fetches the interstitial ad.
     * @param interstitial BaseInterstitial - base interstitial that holds the context and callbacks
     * @param adEntry AdEntry - Ad infomations
     * @param adOpt AdOption - Ad options (e.g whether the ad is child directed)
     * @param mLabelEntry ARPMEntry - ARPM Label
     * @return String - Network code of the DFP interstitial
     */
	public String loadInterstitial(BaseInterstitial interstitial, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry) {

	    // Try to fetch ad from DFP Interstitial
		try {

            // Get the Interstitial, the Ad options and the ad infomations
			mInterstitial = interstitial;
			this.adOpt = adOpt;
			this.adEntry = adEntry;
			this.mLabelEntry = mLabelEntry;

			// Initialize and mute only when muting is requested. Otherwise the app's mute state is
			// left unchanged.
			if(this.adOpt.isMute()) {
				MobileAds.initialize(mInterstitial.getContext());
				MobileAds.setAppMuted(true);
			}

			RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
			// Test device ids are added only when one is configured. An empty value leaves the
			// default configuration.
			if (!Common.getGgTestDeviceid().isEmpty()) {
				List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
				// toBuilder() copies the current settings, so the child-directed tag added next
				// keeps the test ids.
				requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
			}
			if(this.adOpt.isChildDirected()) {
				// Without the option the tag stays unset.
				requestConfiguration = requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
			}
			// This configuration is global and is set before the ad is created, so it also affects
			// other Mobile Ads requests in the app.
			MobileAds.setRequestConfiguration(requestConfiguration);

			GoogleInterstitial = new PublisherInterstitialAd(mInterstitial.getContext());
			GoogleInterstitial.setAdUnitId(adEntry.getAdcode());

			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			GoogleInterstitial.loadAd(adRequest);
			GoogleInterstitial.setAdListener(interstitialListener);

		} catch (Exception e) {
		    // If failed
			LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Exception loadInterstitial : " + e.getMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
        // Return code
		return "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
	}

	/**
	 * This method displays an DFP Interstitial ad.
	 */
	public void Show() {
        // If the interstitial ad has been fetched
        if(GoogleInterstitial != null) {
            // Check whether the ad is ready to be shown.
            if (GoogleInterstitial.isLoaded()) {
                // Show ad
                GoogleInterstitial.show();
                // Notify the base interstitial that the ad is shown
                mInterstitial.showAd();
                mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "41350b05-4415-44b2-8e17-b5fe52d1bd6e");
            } else {
                // Only logged, with no failure callback, so the caller receives no signal here.
                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Load Is Fail " );
            }
        }
    }
}
