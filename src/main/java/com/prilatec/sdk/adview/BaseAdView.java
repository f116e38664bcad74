package com.prilatec.sdk.adview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

import org.json.JSONObject;

/**
 * Banner ad for one zone. load() fetches the zone's config and tries its entries in order; the
 * banner that loads replaces the one shown before. When every entry fails, the house image is
 * shown if one was set. With an interval the banner loads again that many seconds after each load.
 */
public class BaseAdView extends BaseAdLayout {

    public AdOption adOpt = new AdOption();
    public ARPMLabel mArpmLabel = new ARPMLabel();
    private ARPMEntry labelInfo;
    private AdEntry adinfo;
    private Activity mActivity;
    private AdViewListener mListener;
    private int mInterval = 0;
    private boolean isRefreshPending = false;
    private byte[] mHouseImg;
    private boolean isPosBanner = false;

    // Kept between loads: some adapters reuse their view on the next load.
    private AdViewFacebook mFacebook;
    private AdViewGoogleAdMob mAdMob;
    private AdViewGoogleAdManager mAdManager;
    private AdViewMopub mMopub;
    private AdViewAdColony mAdColony;
    private AdViewAdopEx mAdop;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            isRefreshPending = false;
            load();
        }
    };

    public BaseAdView(Activity activity) {
        super(activity);
        mActivity = activity;
        new ARPMLabel.AdidTask(this).execute();
    }

    public void setAdInfo(String zoneId) {
        adinfo = new AdEntry(zoneId);
    }

    public void setAdViewListener(AdViewListener listener) {
        mListener = listener;
    }

    /** Seconds a shown banner stays before the next load; 0 loads only on load(). */
    public void setInterval(int seconds) {
        mInterval = seconds;
    }

    /** An image (PNG, JPEG...) shown when no entry fills. */
    public void setHouseImg(byte[] image) {
        mHouseImg = image;
    }

    public void setChildDirected(boolean childDirected) {
        adOpt.setChildDirected(childDirected);
    }

    /** True: the app places the banner itself, so it is not centred in this view. */
    public void setPosBanner(boolean posBanner) {
        isPosBanner = posBanner;
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public void load() {
        cancelRefresh();
        requestZone(adinfo);
    }

    /** Pauses the banner in use and its next load. */
    public void onPause() {
        mHandler.removeCallbacks(mRefresh);
        if (mAdMob != null) {
            mAdMob.onPause();
        }
        if (mAdManager != null) {
            mAdManager.onPause();
        }
    }

    public void onResume() {
        if (mAdMob != null) {
            mAdMob.onResume();
        }
        if (mAdManager != null) {
            mAdManager.onResume();
        }
        if (isRefreshPending) {
            mHandler.postDelayed(mRefresh, mInterval * 1000L);
        }
    }

    /**
     * Puts the ad view in a new container, centred unless setPosBanner(true), and returns the
     * container. The view takes the entry's size in dp when it has one.
     */
    public View setPlaceCenter(View adView, AdEntry entry) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        RelativeLayout container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(entry.getWidth()), dp(entry.getHeight()));
        if (!isPosBanner) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        container.addView(adView, params);
        return container;
    }

    private int dp(String size) {
        try {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(size),
                    getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    protected void onZoneConfig(JSONObject config) {
        labelInfo = mArpmLabel.labelInfoParsing(config);
    }

    @Override
    protected void requestEntry(AdEntry entry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), entry);
        switch (entry.getAdtype()) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                if (mFacebook == null) {
                    mFacebook = new AdViewFacebook();
                }
                mFacebook.loadAdview(this, entry, labelInfo);
                break;
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                if (mAdMob == null) {
                    mAdMob = new AdViewGoogleAdMob();
                }
                mAdMob.loadAdview(this, entry, labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                if (mAdManager == null) {
                    mAdManager = new AdViewGoogleAdManager();
                }
                mAdManager.loadAdview(this, entry, labelInfo);
                break;
            case "3419a3a1-4bc1-11ea-a87c-02c31b446301":
                if (mMopub == null) {
                    mMopub = new AdViewMopub();
                }
                mMopub.loadAdview(this, entry, labelInfo);
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                if (mAdColony == null) {
                    mAdColony = new AdViewAdColony();
                }
                mAdColony.loadAdview(this, entry, labelInfo);
                break;
            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                if (mAdop == null) {
                    mAdop = new AdViewAdopEx();
                }
                mAdop.loadAdview(this, entry, labelInfo);
                break;
            default:
                // A network this view does not show.
                nextEntry();
                break;
        }
    }

    /** The adapter added its banner last: the banners shown before it go. */
    protected void loadSuccess(AdEntry entry) {
        while (getChildCount() > 1) {
            removeViewAt(0);
        }
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), entry);
        if (mListener != null) {
            mListener.onLoadAd();
        }
        scheduleRefresh();
    }

    protected void loadFailed(String errCode, AdEntry entry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), errCode, entry);
        nextEntry();
    }

    protected void loadClicked(AdEntry entry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), entry);
        if (mListener != null) {
            mListener.onClickAd();
        }
    }

    /** The banner closed itself, or the user came back from it. */
    protected void loadClose() {
        LogUtil.write_Log("", "BaseAdView loadClose : " + adinfo.getZoneid());
    }

    @Override
    protected void onEntriesExhausted() {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);
        if (mHouseImg == null) {
            if (mListener != null) {
                mListener.onFailedAd();
            }
            return;
        }
        ImageView house = new ImageView(getContext());
        house.setImageBitmap(BitmapFactory.decodeByteArray(mHouseImg, 0, mHouseImg.length));
        removeAllViews();
        addView(setPlaceCenter(house, adinfo));
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_HOUSE.getName(), adinfo);
        if (mListener != null) {
            mListener.onLoadAd();
        }
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        cancelRefresh();
        if (mInterval > 0) {
            isRefreshPending = true;
            mHandler.postDelayed(mRefresh, mInterval * 1000L);
        }
    }

    private void cancelRefresh() {
        isRefreshPending = false;
        mHandler.removeCallbacks(mRefresh);
    }
}
