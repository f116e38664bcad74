/*
 * Loads a Google AdMob app-open ad for a BaseAppOpen owner and reports each outcome back to that
 * owner. loadAppOpen stores the owner and options, sets a process-wide request configuration (test
 * device ids, child-directed tag), picks an orientation and starts AppOpenAd.load with the entry's
 * ad code. Its callback keeps the loaded ad, sets the owner's success code and calls loadAd, or
 * reports no-fill or failure. Show displays the kept ad, tells the owner it was shown and later
 * passes the close back, so a successful load must come before each Show.
 */
package com.prilatec.sdk.appopen;

import android.content.res.Configuration;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Arrays;
import java.util.List;

public class AppOpenGoogleAdMob {
    /**
     * Holds an ad from its successful load until dismissal or a failed show.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private BaseAppOpen mAppOpen;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private AdOption adOpt = null;

    public AppOpenGoogleAdMob() {
    }

    /**
     * Any exception while preparing or starting the load is reported as TYPE_FAIL. The handler
     * uses mAppOpen, so appOpen must be non-null.
     */
    public void loadAppOpen(BaseAppOpen appOpen, AdEntry entry, AdOption adOption, ARPMEntry labelEntry) {
        try {
            mAppOpen = appOpen;
            adEntry = entry;
            adOpt = adOption;
            mLabelEntry = labelEntry;

            // A new callback is built on each call and replaces the earlier one.
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAppOpenAdLoaded");

                            // The code is set before loadAd is called, so it is already in place
                            // when the owner handles the load.
                            mAppOpen.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";
                            mAppOpen.loadAd();
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAppOpenAdFailedToLoad");
                            // The no-fill code is reported as no-fill. Every other code is reported
                            // as a plain failure.
                            if(AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode())
                                mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                            else
                                mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        }
                    };

            RequestConfiguration requestConfiguration =
                    new RequestConfiguration.Builder().build();

            // The configured id is one string, which Arrays.asList wraps as a one-element list; an
            // empty id skips test-device setup.
            if (!Common.getGgTestDeviceid().isEmpty()) {
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration =
                        requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }


            // The tag is only ever set to true here; otherwise the base configuration leaves it
            // unspecified. A null adOpt throws here and is reported as TYPE_FAIL by the catch.
            if(adOpt.isChildDirected())
                requestConfiguration = requestConfiguration.toBuilder()
                        .setTagForChildDirectedTreatment(
                                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            // The configuration is global to MobileAds, so it also applies to every later ad
            // request in the process.
            MobileAds.setRequestConfiguration(requestConfiguration);

            AdRequest.Builder builder = new AdRequest.Builder();

            int orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
            // Only ORIENTATION_LANDSCAPE switches the request; portrait, undefined and any other
            // value keep portrait.
            if(adOpt.getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
                orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
            }
            // Orientation는 Portrait과 Landscape가 있으며 default는 Portrait이다.
            AppOpenAd.load(mAppOpen.getCurrentActivity(), entry.getAdcode(), builder.build(), orientation, loadCallback);
        } catch (Exception ex) {
            // getMessage can be null, in which case the log shows "null".
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Exception loadAppOpen : "+ex.getMessage());
            mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * appOpenAd is set only by a successful load and cleared on dismissal or a failed show, so Show
     * needs a loaded ad that has not been dismissed. showAd() runs as soon as show() returns,
     * before the SDK confirms display.
     */
    public void Show() {
        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen Show");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAdDismissedFullScreenContent");
                        // Clearing the reference stops a used ad from being shown again, so a new
                        // load is needed first.
                        appOpenAd = null;
                        mAppOpen.isShowingAd = false;
                        mAppOpen.loadClose();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAdFailedToShowFullScreenContent");
                        // The owner already heard onShowAd, so it hears the close, and the ad that
                        // failed is not kept.
                        appOpenAd = null;
                        mAppOpen.loadClose();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAdShowedFullScreenContent");
                        // The flag is raised only when the SDK confirms display and is lowered on
                        // dismissal.
                        mAppOpen.isShowingAd = true;
                    }
                };

        // The callback is attached in the same call that starts the display, so every show event
        // reaches this owner.
        appOpenAd.show(mAppOpen.getCurrentActivity(), fullScreenContentCallback);
        mAppOpen.showAd();
    }
}
