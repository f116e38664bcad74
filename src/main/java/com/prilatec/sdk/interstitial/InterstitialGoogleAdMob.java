/*
 * Loads a Google Mobile Ads interstitial for a BaseInterstitial and reports the outcome back to
 * it. loadInterstitial stores the caller's base, entry, option and label, builds the ad for the
 * entry's ad code, applies the test-device and child-directed request settings, and then starts
 * the load. The shared listener turns load, fail and close events into calls on the stored base.
 * Show displays the ad only once it is loaded. The same fixed string is logged, stored as the
 * success code and returned from loadInterstitial.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class InterstitialGoogleAdMob {
    /**
     * Null until loadInterstitial runs, so Show does nothing before then.
     */
    private InterstitialAd GoogleInterstitial = null;
    private BaseInterstitial mInterstitial;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;

    /**
     * Every callback here relies on loadInterstitial having already stored mInterstitial and
     * adOpt.
     */
    private AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301" , "onAdClosed");
            mInterstitial.loadClose();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToLoad : " + loadAdError.getCode());
            // Only the no-fill code is reported as TYPE_NOFILL; every other error code becomes
            // TYPE_FAIL.
            if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdLeftApplication");
        }

        @Override
        public void onAdLoaded() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "interstitial AD loaded.");
            mInterstitial.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";

            // With the direct option the base is asked to show at once; otherwise the base's
            // loadAd is called instead of show.
            if (adOpt.isDirect()) {
                mInterstitial.show();
            } else {
                mInterstitial.loadAd();
            }
        }

        @Override
        public void onAdOpened() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdOpened");
        }
    };

    public void Show() {
        // An ad that is missing or not yet loaded is skipped silently, with no call on the base.
        if (GoogleInterstitial != null && GoogleInterstitial.isLoaded()) {
            GoogleInterstitial.show();
            mInterstitial.showAd();
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "ce56da00-1a18-11e9-9ed2-02c31b446301");
        }
    }

    public String loadInterstitial(BaseInterstitial base, AdEntry entry, AdOption opt, ARPMEntry label) {
        try {
            mInterstitial = base;
            adOpt = opt;
            adEntry = entry;
            mLabelEntry = label;
            // The SDK is initialized here only on the mute path, just before the app is muted.
            if (adOpt.isMute()) {
                MobileAds.initialize(base.getContext());
                MobileAds.setAppMuted(true);
            }
            GoogleInterstitial = new InterstitialAd(base.getContext());
            GoogleInterstitial.setAdUnitId(entry.getAdcode());

            RequestConfiguration.Builder requestConfiguration = new RequestConfiguration.Builder();
            // Common.getGgTestDeviceid yields a single string, so at most one test device id is
            // registered, and an empty string leaves the list unset.
            if (!Common.getGgTestDeviceid().isEmpty()) {
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration.setTestDeviceIds(testDeviceIds);
            }

            if (opt.isChildDirected()) {
                requestConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            }

            // The configuration is set globally before the request is built, so these settings are
            // in place for this load.
            MobileAds.setRequestConfiguration(requestConfiguration.build());

            AdRequest adRequest = new AdRequest.Builder().build();
            GoogleInterstitial.loadAd(adRequest);
            GoogleInterstitial.setAdListener(interstitialListener);

        } catch (Exception e) {
            // Any exception during setup is reported to the base as TYPE_FAIL, and the fixed
            // string is still returned.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return "ce56da00-1a18-11e9-9ed2-02c31b446301";

    }

}
