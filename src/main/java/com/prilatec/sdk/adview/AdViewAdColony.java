/*
 * Loads an AdColony banner into a BaseAdView host. loadAdview stores the host, the entry and the
 * label entry, builds consent-aware app options, and configures the SDK with the entry's adcode as
 * app id and its pubid as zone id. It then requests a view sized from the entry's banner size.
 * Results arrive later on the listener: a fill adds the centered view, reports success and
 * attaches the label, a no-fill reports TYPE_NOFILL, and clicks are forwarded to the host. Any
 * exception during setup reports TYPE_FAIL, and the filled view is kept so onDestroy can release
 * it.
 */
package com.prilatec.sdk.adview;

import android.text.TextUtils;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;

/**
 * Adapter controller class for adcolony.
 */
public class AdViewAdColony {

    /**
     * Set by loadAdview and read by the listener callbacks, so loadAdview must run before any
     * callback can use them.
     */
    private BaseAdView mAdview;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private AdColonyAdView mAdViewAdColony;
    private String APP_ID = null;
    private String ZONE_ID = null;


    private AdColonyAdViewListener listener = new AdColonyAdViewListener() {

        @Override
        public void onRequestFilled(AdColonyAdView ad) {

            String TAG = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
            LogUtil.write_Log(TAG, "banner AD loaded.");

            // Kept only so onDestroy can destroy it; it stays null until the first fill.
            mAdViewAdColony = ad;
            mAdview.addView(mAdview.setPlaceCenter(mAdViewAdColony, adEntry));
            mAdview.loadSuccess(adEntry);

            // The label is attached only after the host has recorded the load as successful.
            mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, TAG);
        }

        @Override
        public void onLeftApplication(AdColonyAdView ad) {
            super.onLeftApplication(ad);
        }

        @Override
        public void onClicked(AdColonyAdView ad) {
            super.onClicked(ad);

            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "banner AD clicked.");
            mAdview.loadClicked(adEntry);


        }

        @Override
        public void onOpened(AdColonyAdView ad) {
            super.onOpened(ad);
        }

        @Override
        public void onClosed(AdColonyAdView ad) {
            super.onClosed(ad);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestNotFilled : " + zone.getZoneID());
            // A no-fill is reported separately from setup errors, which the catch block reports as
            // TYPE_FAIL.
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
        }
    };

    public View loadAdview(BaseAdView baseAdview, AdEntry ads, ARPMEntry labelEntry) {

        try {
            mAdview = baseAdview;
            adEntry = ads;
            mLabelEntry = labelEntry;
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();


            // These defaults apply when consent info is not used. When it is used, gdpr becomes
            // "1", and the framework stays required unless the stored status is UNUSE; for
            // example, UNUSE gives isCheck false with gdpr "1".
            boolean isCheck = true;                                               //must be enter true
            String gdpr = "0";                                                    //If you don't apply

            Consent consent = new Consent(mAdview.getContext());

            if (consent.isInfoUse()) {
                isCheck = consent.getGdprConsent() != Consent.GDPRConsentStatus.UNUSE;
                gdpr = "1";
            }

            AdColonyAppOptions appOptions = new AdColonyAppOptions()

                    .a(true)

                    .setPrivacyFrameworkRequired("GDPR", isCheck)

                    .setPrivacyConsentString("GDPR", gdpr);


            // TextUtils.isEmpty treats both null and "" as empty, so in either case no user id is
            // passed to AdColony.
            if (!TextUtils.isEmpty(mAdview.adOpt.getUserId())) {
                appOptions.setUserID(mAdview.adOpt.getUserId());
                LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301","Use Callback-To-Callback 서버");
            } else {
                LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301","Don't Use Callback-To-Callback 서버");
            }

            // Configuration has to happen before requestAdView so the zone id is known to the SDK.
            AdColony.configure(mAdview.getCurrentActivity(), appOptions, APP_ID, ZONE_ID);


            AdColonyAdSize bannersize = null;

            // Only an exact "300x250" picks MEDIUM_RECTANGLE, and every other size string falls
            // through to BANNER.
            // A null size throws and ends as TYPE_FAIL.
            if(adEntry.getbSize().equals("300x250")) {
                bannersize = AdColonyAdSize.MEDIUM_RECTANGLE;
            }else {
                bannersize = AdColonyAdSize.BANNER;
            }

            AdColony.requestAdView(ZONE_ID ,listener,bannersize );



        } catch (Exception e) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return mAdview;
    }

    /**
     * Does nothing when no ad has been filled yet.
     */
    public void onDestroy() {

        if (mAdViewAdColony != null) {
            mAdViewAdColony.destroy();
        }
    }
}
