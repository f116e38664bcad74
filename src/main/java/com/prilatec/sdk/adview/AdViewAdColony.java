package com.prilatec.sdk.adview;

import android.text.TextUtils;
import android.view.View;

import com.adcolony.sdk.A;
import com.adcolony.sdk.k;
import com.adcolony.sdk.m;
import com.adcolony.sdk.p;
import com.adcolony.sdk.q;
import com.adcolony.sdk.r;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;

/**
 * Adapter controller class for adcolony.
 */
public class AdViewAdColony {

    private BaseAdView mAdview;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private p mAdViewAdColony;
    private String APP_ID = null;
    private String ZONE_ID = null;


    /**
     * Callbacks for the request started at the end of loadAdview. Each one reports to mAdview with
     * whatever adEntry is stored when it fires.
     */
    private q listener = new q() {

        @Override
        public void onRequestFilled(p ad) {

            String TAG = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
            LogUtil.write_Log(TAG, "banner AD loaded.");

            // Kept so onDestroy can release the filled ad. It stays null if no fill ever arrives.
            mAdViewAdColony = ad;
            mAdview.addView(mAdview.setPlaceCenter(mAdViewAdColony, adEntry));
            mAdview.loadSuccess(adEntry);

            mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, TAG);
        }

        @Override
        public void onLeftApplication(p ad) {
            super.onLeftApplication(ad);
        }

        @Override
        public void onClicked(p ad) {
            super.onClicked(ad);

            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "banner AD clicked.");
            mAdview.loadClicked(adEntry);


        }

        @Override
        public void onOpened(p ad) {
            super.onOpened(ad);
        }

        @Override
        public void onClosed(p ad) {
            super.onClosed(ad);
        }

        @Override
        public void onRequestNotFilled(A zone) {
            super.onRequestNotFilled(zone);
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestNotFilled : " + zone.c());
            // No fill is reported as TYPE_NOFILL, kept apart from the TYPE_FAIL used when
            // loadAdview throws.
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
        }
    };

    /**
     * Stores the arguments, builds the options and starts the request. mAdview is returned at once
     * and the ad is added to it later in onRequestFilled. Any exception, including a null size or
     * ad code, is reported as TYPE_FAIL.
     */
    public View loadAdview(BaseAdView baseAdview, AdEntry ads, ARPMEntry labelEntry) {

        try {
            mAdview = baseAdview;
            adEntry = ads;
            mLabelEntry = labelEntry;
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();


            // Defaults when consent info is not in use: the flag stays true and the GDPR value
            // stays "0".
            boolean isCheck = true;                                               //must be enter true
            String gdpr = "0";                                                    //If you don't apply

            Consent consent = new Consent(mAdview.getContext());

            if (consent.isInfoUse()) {
                // Only the UNUSE status turns the flag off. Every other status keeps it true, and
                // the GDPR value becomes "1" either way.
                isCheck = (consent.getGdprConsent() == Consent.GDPRConsentStatus.UNUSE) ? false : true;
                gdpr = "1";
            }

            r appOptions = new r()

                    .a(true)

                    .b("GDPR", isCheck)

                    .c("GDPR", gdpr);


            // The user id is passed on only when it is neither null nor empty.
            if (!TextUtils.isEmpty(mAdview.adOpt.getUserId())) {
                appOptions.c(mAdview.adOpt.getUserId());
                LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301","Use Callback-To-Callback 서버");
            } else {
                LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301","Don't Use Callback-To-Callback 서버");
            }

            k.a(mAdview.getCurrentActivity(), appOptions, APP_ID, ZONE_ID);


            m bannersize = null;

            // Only an exact "300x250" picks m.a, and every other size string falls through to m.b.
            // A null size throws and ends as TYPE_FAIL.
            if(adEntry.getbSize().equals("300x250")) {
                bannersize = m.a;
            }else {
                bannersize = m.b;
            }

            k.a(ZONE_ID ,listener,bannersize );



        } catch (Exception e) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return mAdview;
    }

    /**
     * Does nothing when no ad was ever filled.
     */
    public void onDestroy() {

        if (mAdViewAdColony != null) {
            mAdViewAdColony.e();
        }
    }
}
