package com.prilatec.sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

import org.json.JSONObject;

/**
 * Interstitial ad for one zone. The status moves from IDLE to LOADING when a request starts, to
 * LOADED when an entry loads, and back to IDLE when the ad is shown or every entry failed;
 * isLoaded is true only in LOADED.
 */
public class BaseInterstitial extends BaseAdLayout {

    /** The code of the network whose ad is loaded, or "-1". */
    public String nSuccesCode = "-1";
    public ARPMLabel mArpmLabel = new ARPMLabel();
    protected ARPMEntry labelInfo;
    protected AdEntry adinfo;
    protected AdOption adOpt = new AdOption();
    protected AdEntry mEntry;
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    private InterstitialListener mListener;
    private Activity mActivity;

    private InterstitialFacebook mFacebook;
    private InterstitialGoogleAdMob mAdMob;
    private InterstitialGoogleAdManager mAdManager;
    private InterstitialMopub mMopub;
    private InterstitialAdColony mAdColony;
    private InterstitialAdop mAdop;

    public BaseInterstitial(Activity activity) {
        super(activity);
        mActivity = activity;
        new ARPMLabel.AdidTask(this).execute();
    }

    /**
     * Without an activity the networks that show from one (MoPub, ADOP) cannot be shown.
     */
    @Deprecated
    public BaseInterstitial(Context context) {
        super(context);
        new ARPMLabel.AdidTask(this).execute();
    }

    public void setAdInfo(String zoneId) {
        adinfo = new AdEntry(zoneId);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mListener = listener;
    }

    public void setChildDirected(boolean childDirected) {
        adOpt.setChildDirected(childDirected);
    }

    public void setMute(boolean mute) {
        adOpt.setMute(mute);
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * Only IDLE starts a request, and calls while LOADING are ignored; when already LOADED the
     * listener hears onLoadAd again.
     */
    public void load() {
        adOpt.setDirect(false);
        request();
    }

    /** Like load, but the ad is shown as soon as it loads. */
    public void start() {
        adOpt.setDirect(true);
        request();
    }

    private void request() {
        if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
            loadStatus = ADS.LOADSTATUS.LOADING.getName();
            requestZone(adinfo);
        } else if (isLoaded() && mListener != null) {
            mListener.onLoadAd();
        }
    }

    public boolean isLoaded() {
        return loadStatus.equals(ADS.LOADSTATUS.LOADED.getName());
    }

    /** Shows the loaded ad through the network that loaded it; without one, nothing happens. */
    public void show() {
        switch (nSuccesCode) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                mFacebook.Show();
                break;
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                mAdMob.Show();
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                mAdManager.Show();
                break;
            case "3419a3a1-4bc1-11ea-a87c-02c31b446301":
                mMopub.Show();
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                mAdColony.Show();
                break;
            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                mAdop.Show();
                break;
        }
    }

    /** The ad type of this base's event logs. */
    protected String getAdType() {
        return ADS.ADTYPE.TYPE_INTERSTITIAL.getName();
    }

    @Override
    protected void onZoneConfig(JSONObject config) {
        labelInfo = mArpmLabel.labelInfoParsing(config);
    }

    @Override
    protected void requestEntry(AdEntry entry) {
        mEntry = entry;
        ConnectionUtil.send_Log(getContext(), getAdType(), ADS.LOGTYPE.TYPE_REQ.getName(), entry);
        switch (entry.getAdtype()) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                mFacebook = new InterstitialFacebook();
                mFacebook.loadInterstitial(this, entry, adOpt, labelInfo);
                break;
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                mAdMob = new InterstitialGoogleAdMob();
                mAdMob.loadInterstitial(this, entry, adOpt, labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                mAdManager = new InterstitialGoogleAdManager();
                mAdManager.loadInterstitial(this, entry, adOpt, labelInfo);
                break;
            case "3419a3a1-4bc1-11ea-a87c-02c31b446301":
                mMopub = new InterstitialMopub();
                mMopub.loadInterstitial(this, entry, adOpt, labelInfo);
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                mAdColony = new InterstitialAdColony();
                mAdColony.loadInterstitial(this, entry, adOpt, labelInfo);
                break;
            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                mAdop = new InterstitialAdop();
                mAdop.loadInterstitial(this, entry, adOpt, labelInfo);
                break;
            default:
                // A network this base does not show.
                nextEntry();
                break;
        }
    }

    public void loadAd() {
        loadStatus = ADS.LOADSTATUS.LOADED.getName();
        ConnectionUtil.send_Log(getContext(), getAdType(), ADS.LOGTYPE.TYPE_LOAD.getName(), mEntry);
        if (mListener != null) {
            mListener.onLoadAd();
        }
    }

    /** The current entry failed; the next one is tried. */
    public void loadFailed(String errCode) {
        ConnectionUtil.send_Log(getContext(), getAdType(), errCode, mEntry);
        nextEntry();
    }

    @Override
    protected void onEntriesExhausted() {
        ConnectionUtil.send_Log(getContext(), getAdType(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        if (mListener != null) {
            mListener.onFailedAd();
        }
    }

    /** Back to IDLE, so the next load fetches a new ad. */
    public void showAd() {
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        ConnectionUtil.send_Log(getContext(), getAdType(), ADS.LOGTYPE.TYPE_SHOW.getName(), mEntry);
        if (mListener != null) {
            mListener.onShowAd();
        }
    }

    public void loadClose() {
        if (mListener != null) {
            mListener.onCloseAd();
        }
    }
}
