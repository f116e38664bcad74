package com.prilatec.sdk.interstitial;

import android.content.Context;
import android.content.Intent;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

/**
 * ADoP interstitial class
 */
public class InterstitialAdop {
	private BaseInterstitial mInterstitial;

    // Ad informations
	private AdOption adOpt = null;
	/**
	 * Stored before the try block, so Show() can read the ad code even if loading later fails.
	 */
	private AdEntry mAdinfo;
	private Context mContext;
	private ARPMEntry mLabelEntry;

	/**
	 * This method shows an ADoP Interstitial ad.
	 */
	public void Show() {
		// Start the activity that displays the ad code
        Intent intent = new Intent(mContext, InterstitialAdopActivity.class);
		// Only the raw ad code travels in the intent. InterstitialAdopActivity renders it.
		intent.putExtra("adopAdCode", mAdinfo.getAdcode());
		InterstitialAdopActivity.mInterstitial = mInterstitial;
		mInterstitial.getCurrentActivity().startActivity(intent);

		LogUtil.write_Log("2d4833cf-330b-11e8-bbc3-02c31b446301", "interstitial AD loaded.");
	
		// Notify the base interstitial that the ad is shown
		mInterstitial.showAd();
		mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "2d4833cf-330b-11e8-bbc3-02c31b446301");
	}

    /**
     * This method fetches the interstitial ad.
     * @param interstitial BaseInterstitial - base interstitial that holds the context and callbacks
     * @param adinfo AdEntry - Ad infomations
     * @param adOpt AdOption - Ad options (e.g whether the ad is shown directly)
     * @param mLabelEntry ARPMEntry - ARPM Label
     * @return String - Network code of the ADoP interstitial
     */
	public String loadInterstitial(BaseInterstitial interstitial, AdEntry adinfo, AdOption adOpt, ARPMEntry mLabelEntry) {
        // Store ARPM Label
        this.mLabelEntry = mLabelEntry;
        // Store Ad options
		this.adOpt = adOpt;
		mAdinfo = adinfo;
		try {
            // Get the Interstitial and its context
			mInterstitial = interstitial;
			mContext = mInterstitial.getContext();
	
			// If the ad code holds an HTML document
			if(adinfo.getAdcode() != null && adinfo.getAdcode().contains("<!DOCTYPE html>")) {
                mInterstitial.nSuccesCode = "2d4833cf-330b-11e8-bbc3-02c31b446301";
				// Direct mode shows at once. Otherwise the fill is only reported as loaded.
				if(adOpt.isDirect()) {

					mInterstitial.show();

				} else{
					mInterstitial.loadAd();
				}
			} else {
				// No usable ad code
				LogUtil.write_Log("2d4833cf-330b-11e8-bbc3-02c31b446301", "no ad");
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
			}
		} catch (Exception e) {
			LogUtil.write_Log("2d4833cf-330b-11e8-bbc3-02c31b446301", "Exception Adop loadInterstitial : " + e.getMessage());
			// Exceptions count as a general failure, unlike the no-fill branch above.
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
	
		// Return code
		return "2d4833cf-330b-11e8-bbc3-02c31b446301";
	}
}
