/*
 * Loads one Google Ad Manager banner into a BaseAdView host and reports the result back to that
 * host. loadAdview stores the host, ad entry and label entry in fields. It then builds a
 * PublisherAdView sized from the entry, applies a request configuration and starts the load. The
 * anonymous listener later reads those same fields to attach the banner, report success, failure
 * or a click, and place the label. The lifecycle methods forward pause, resume and destroy to the
 * view created by the latest loadAdview call.
 */
package com.prilatec.sdk.adview;

import android.graphics.Color;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Arrays;
import java.util.List;

public class AdViewGoogleAdManager {
    private BaseAdView mAdview;
    private PublisherAdView GoogleAdView = null;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry;

    /**
     * Callbacks arrive after loadAdview has returned and read the fields it set, so a later
     * loadAdview on the same instance redirects these callbacks to its newer host and entries.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdClosed");

            if (mAdview != null) {
                mAdview.loadClose();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            String errorReason = "";
            // Only the four listed codes get a readable reason; any other code leaves errorReason
            // empty and the log shows just the number.
            switch (error.getCode()) {
                case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorReason = "Internal error ";
                    break;
                case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorReason = "Invalid request ";
                    break;
                case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorReason = "Network Error ";
                    break;
                case PublisherAdRequest.ERROR_CODE_NO_FILL:
                    errorReason = "No fill ";
                    break;
            }
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdFailedToLoad : " + errorReason + error.getCode());

            // NO_FILL is reported as TYPE_NOFILL; every other code, including codes the switch
            // does not name, is reported as TYPE_FAIL.
            if (mAdview != null) {
                mAdview.loadFailed((PublisherAdRequest.ERROR_CODE_NO_FILL == error.getCode()) ? ADS.LOGTYPE.TYPE_NOFILL.getName() : ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        // In this listener, leaving the application is the event reported to the host as a click.
        @Override
        public void onAdLeftApplication() {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdLeftApplication");

            if (mAdview != null) {
                mAdview.loadClicked(adEntry);
            }
        }

        @Override
        public void onAdLoaded() {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "banner AD loaded.");

            // The banner joins the host's hierarchy only after it has loaded, wrapped by
            // setPlaceCenter; success is reported before labelInBanner lays the label over the
            // host.
            mAdview.addView(mAdview.setPlaceCenter(GoogleAdView, adEntry));
            mAdview.setBackgroundColor(Color.TRANSPARENT);
            mAdview.loadSuccess(adEntry);
            mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "41350b05-4415-44b2-8e17-b5fe52d1bd6e");

        }

        @Override
        public void onAdOpened() {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdOpened");
        }

    };

    /**
     * Returns the view at once, before any load result, which arrives later through adListener.
     * Any exception while building or configuring the request is logged and reported as TYPE_FAIL,
     * such as a null size string making equals throw. The field is still returned, and it is null
     * if the constructor threw on a first call.
     */
    public View loadAdview(BaseAdView adview,AdEntry entry, ARPMEntry label) {
        mAdview = adview;
        mLabelEntry = label;
        adEntry=entry;

        try {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Adcode : " + entry.getAdcode());
            GoogleAdView = new PublisherAdView(mAdview.getContext());
            GoogleAdView.setAdUnitId(entry.getAdcode());

            // Size strings must match exactly: "320x100" gives LARGE_BANNER, "300x250" gives
            // MEDIUM_RECTANGLE, and anything else, such as "320x50" or an empty string, falls back
            // to BANNER.
            if(entry.getbSize().equals("320x100")) {
                GoogleAdView.setAdSizes(AdSize.LARGE_BANNER);
            }
            else if(entry.getbSize().equals("300x250")) {
                GoogleAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            }
            else {
                GoogleAdView.setAdSizes(AdSize.BANNER);
            }

            GoogleAdView.setAdListener(adListener);
            RequestConfiguration.Builder configurationBuilder = new RequestConfiguration.Builder();

            //Check Test Device
            if (!Common.getGgTestDeviceid().isEmpty()) {
                final List testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                configurationBuilder.setTestDeviceIds(testDeviceIds);
            }
            //Check ChildDirected
            if (mAdview.adOpt.isChildDirected()) {
                configurationBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            }
            RequestConfiguration configuration = configurationBuilder.build();
            // MobileAds.setRequestConfiguration is process-wide, so the test-device and
            // child-directed settings built here also govern later requests from other ad views. A
            // fresh builder means settings skipped above are absent from the replacement.
            MobileAds.setRequestConfiguration(configuration);

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            GoogleAdView.loadAd(adRequest);
        }
        catch (Exception e) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","Exception loadAdview : "+e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
        }

        return GoogleAdView;
    }

    /**
     * Each lifecycle call is null-guarded, so calling it before loadAdview has created a view does
     * nothing.
     */
    public void onDestroy() {
        if (GoogleAdView != null) {
            GoogleAdView.destroy();
        }
    }

    public void onPause() {
        if (GoogleAdView != null) {
            GoogleAdView.pause();
        }
    }

    public void onResume() {
        if (GoogleAdView != null) {
            GoogleAdView.resume();
        }
    }



}
