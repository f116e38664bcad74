package com.prilatec.sdk.appopen;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;

/**
 * App-open ad for one zone: a full-screen ad with the interstitial's status and its four events,
 * so the app listens with setInterstitialListener. Only the zone's AdMob entries are tried, and
 * the ad is asked for in the activity's orientation.
 */
public class BaseAppOpen extends BaseInterstitial {

    /** True from the moment the ad is on screen until it is dismissed. */
    public boolean isShowingAd = false;
    private AppOpenGoogleAdMob mAdMob;

    public BaseAppOpen(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        if ("ce56da00-1a18-11e9-9ed2-02c31b446301".equals(nSuccesCode)) {
            mAdMob.Show();
        }
    }

    @Override
    protected String getAdType() {
        return ADS.ADTYPE.TYPE_APPOPEN.getName();
    }

    @Override
    protected void requestEntry(AdEntry entry) {
        if (!"ce56da00-1a18-11e9-9ed2-02c31b446301".equals(entry.getAdtype())) {
            nextEntry();
            return;
        }
        mEntry = entry;
        ConnectionUtil.send_Log(getContext(), getAdType(), ADS.LOGTYPE.TYPE_REQ.getName(), entry);
        adOpt.setOrientation(getCurrentActivity().getResources().getConfiguration().orientation);
        mAdMob = new AppOpenGoogleAdMob();
        mAdMob.loadAppOpen(this, entry, adOpt, labelInfo);
    }
}
