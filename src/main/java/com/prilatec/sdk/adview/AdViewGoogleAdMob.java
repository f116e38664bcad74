/*
 * Loads one AdMob banner into a BaseAdView host and relays the result to that host. loadAdview
 * stores the host, ad entry and label in fields, builds an AdView with a fixed size chosen from
 * the entry's size string, applies a process-wide request configuration and starts the load. The
 * anonymous listener later uses those fields to attach the banner on success, report failures and
 * clicks, and place the label. getAdSize derives an anchored adaptive size from the host's
 * available width and current activity. The lifecycle methods forward to the view from the latest
 * loadAdview call.
 */
package com.prilatec.sdk.adview;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class AdViewGoogleAdMob {
    private BaseAdView mAdview;
    private AdView GoogleAdView = null;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;

    /**
     * Converts the available pixel width to dp by dividing by density and truncating. For example,
     * a parent 1080 px wide at density 2.625 gives 411 dp. The returned size's height then follows
     * the current orientation.
     */
    private AdSize getAdSize() {

        // Requires the host to have a current activity; its default display supplies the density
        // and the fallback width.
        Display display = mAdview.getCurrentActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float widthPixels = outMetrics.widthPixels;
        // Use the parent's width when attached, otherwise the full display width.
        View outerView = (View) mAdview.getParent();
        if (outerView != null) {
            widthPixels = outerView.getWidth();
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "targetView widthPixels = " + widthPixels);
        }else{
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "display widthPixels = " + widthPixels);
        }
        int adWidth = (int) (widthPixels / density);
        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "getAdSize = " + adWidth);
        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "getAdSize density = " + density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mAdview.getCurrentActivity(), adWidth);

    }

    /**
     * Callbacks read mAdview, adEntry and mLabelEntry as last set by loadAdview, so they describe
     * the most recent request made through this instance.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdClosed");

            if (mAdview != null) {
                mAdview.loadClose();
            }
        }

        @Override
        public void onAdFailedToLoad(int error) {
            String errorReason = "";
            // Unrecognised codes leave errorReason empty, so the log line carries only the numeric
            // code.
            switch (error) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorReason = "Internal error ";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorReason = "Invalid request ";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorReason = "Network Error ";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorReason = "No fill ";
                    break;
            }
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToLoad : " + errorReason + error);

            if (mAdview != null) {
                // Only ERROR_CODE_NO_FILL maps to TYPE_NOFILL; every other code, listed or not,
                // becomes TYPE_FAIL, letting the host tell empty inventory apart from an error.
                mAdview.loadFailed((AdRequest.ERROR_CODE_NO_FILL == error) ? ADS.LOGTYPE.TYPE_NOFILL.getName() : ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdLeftApplication");

            // Leaving the application is the event this listener reports to the host as a click.
            if (mAdview != null) {
                mAdview.loadClicked(adEntry);
            }
        }

        @Override
        public void onAdLoaded() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "banner AD loaded.");

            // The AdView enters the host only once it has loaded, so a failed request adds nothing
            // to the layout. The banner is placed and success reported before labelInBanner
            // overlays the label.
            mAdview.addView(mAdview.setPlaceCenter(GoogleAdView, adEntry));
            mAdview.setBackgroundColor(Color.TRANSPARENT);
            mAdview.loadSuccess(adEntry);
            mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "ce56da00-1a18-11e9-9ed2-02c31b446301");

        }

        @Override
        public void onAdOpened() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdOpened");
        }

    };


    /**
     * Returns the AdView immediately; its outcome comes later through adListener. A failure
     * anywhere in setup is logged and turned into TYPE_FAIL, including a null size string making
     * equals throw. The field is returned regardless and may be null when the constructor threw on
     * a first call.
     */
    public View loadAdview(BaseAdView adview, AdEntry entry, ARPMEntry label) {
        mAdview = adview;
        adEntry = entry;
        mLabelEntry = label;

        try {
            GoogleAdView = new AdView(mAdview.getContext());
            GoogleAdView.setAdUnitId(entry.getAdcode());
            // A fixed size is chosen from the exact string: "320x100" gives LARGE_BANNER,
            // "300x250" gives MEDIUM_RECTANGLE, and any other value, including an empty one, gives
            // BANNER.
            if(entry.getbSize().equals("320x100")) {
                GoogleAdView.setAdSize(AdSize.LARGE_BANNER);
            }
            else if(entry.getbSize().equals("300x250")) {
                GoogleAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            }
            else {
                GoogleAdView.setAdSize(AdSize.BANNER);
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
            // This sets configuration for the whole MobileAds SDK, not only this view. Because the
            // builder was freshly created, settings from any earlier call are dropped.
            MobileAds.setRequestConfiguration(configuration);

            AdRequest adRequest = new AdRequest.Builder().build();

            GoogleAdView.loadAd(adRequest);
        }
        catch (Exception e) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","Exception loadAdview : "+e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
        }


        return GoogleAdView;
    }

    /**
     * Guards let the lifecycle methods run before loadAdview or after a failed construction
     * without touching a null view.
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
