/*
 * Loads an Audience Network banner into a BaseAdView host. loadAdview initializes the SDK, sets
 * the mixed-audience flag from the host's child-directed option, creates the AdView once with a
 * size taken from the entry, and loads it with the shared listener. A successful load adds the
 * centered view, reports success and attaches the label. Errors map to TYPE_NOFILL or TYPE_FAIL by
 * error code, and clicks are forwarded to the host. onDestroy releases the view so a later load
 * can build a new one.
 */
package com.prilatec.sdk.adview;

import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Adapter controller class for facebook.
 */
public class AdViewFacebook {

    private BaseAdView mAdview;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry;

    /**
     * Created lazily and reused across loadAdview calls until onDestroy. Its placement id and size
     * are fixed when it is created.
     */
    private AdView facebookAdView = null;

    private AdListener listener = new AdListener() {

        @Override
        public void onAdLoaded(Ad ad) {


            String TAG = "9868ea6b-5afd-11e7-8214-02c31b446301";

            LogUtil.write_Log(TAG, "banner AD loaded.");

            mAdview.addView(mAdview.setPlaceCenter(facebookAdView, adEntry));

            mAdview.loadSuccess(adEntry);

            mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, TAG);
        }

        @Override
        public void onAdClicked(Ad ad) {

            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "banner AD clicked.");
            mAdview.loadClicked(adEntry);
        }

        @Override
        public void onError(Ad ad, AdError adError) {

            String TAG = "9868ea6b-5afd-11e7-8214-02c31b446301";
            LogUtil.write_Log(TAG, "onError : " + adError.getErrorMessage());

            // Only the no-fill code maps to TYPE_NOFILL; any other error code is reported as
            // TYPE_FAIL.
            if(adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };


    public View loadAdview(BaseAdView baseAdview, AdEntry ads, ARPMEntry labelEntry) {

        mAdview = baseAdview;
        mLabelEntry = labelEntry;
        adEntry = ads;

        try {

            AudienceNetworkAds.initialize(baseAdview.getContext());


            AdSettings.setMixedAudience(baseAdview.adOpt.isChildDirected());

            if (facebookAdView == null) {
                // "300x250" selects RECTANGLE_HEIGHT_250 and every other size selects
                // BANNER_HEIGHT_50. A null size throws and ends as TYPE_FAIL.
                if (adEntry.getbSize().equals("300x250")) {
                    facebookAdView = new AdView(baseAdview.getContext(), adEntry.getAdcode(), AdSize.RECTANGLE_HEIGHT_250);
                } else {
                    facebookAdView = new AdView(baseAdview.getContext(), adEntry.getAdcode(), AdSize.BANNER_HEIGHT_50);

                }
            }


            AdView.AdViewLoadConfigBuilder builder = facebookAdView.buildLoadAdConfig();

            builder.withAdListener(listener);

            facebookAdView.loadAd(builder.build());

        } catch (Exception e) {

            String TAG = "9868ea6b-5afd-11e7-8214-02c31b446301";
            LogUtil.write_Log(TAG, "Exception loadAdview : " + e.getMessage());

            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }


        return mAdview;
    }


    public void onDestroy() {

        if (facebookAdView != null) {
            facebookAdView.destroy();
            // Clearing the field makes the next loadAdview create a fresh view.
            facebookAdView = null;
        }
    }

}
