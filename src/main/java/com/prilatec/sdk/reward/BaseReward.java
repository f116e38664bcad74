/*
 * Loads and shows a rewarded ad for one zone. The advertising id is fetched off the main thread,
 * then the zone configuration is requested, and its type picks a bidding or waterfall loader.
 * loadStatus holds the state as a name string: load and start send a request only from idle,
 * showAd and config failures return it to idle. Loader events come back through the protected
 * load* and showAd methods, which send tracking logs and forward to mBridgeRewardListener when
 * set. Failures with no entry go straight to mRewardListener. show, onResume and onPause delegate
 * to whichever loader the latest configuration created.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import org.json.JSONObject;

public class BaseReward extends BaseAdLayout {

    protected BridgeRewardListener mBridgeRewardListener = null;
    /**
     * Restored to "-1" by showAd after each show.
     */
    protected String nSuccesCode = "-1";
    /**
     * Compared with equals against ADS.LOADSTATUS names; load and start set it to loading, and
     * showAd or loadFailed with a null entry set it back to idle.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    protected ARPMEntry labelInfo;
    protected ARPMLabel mArpmLabel;
    protected AdEntry adinfo;
    protected AdOption adOpt = new AdOption();
    private RewardListener mRewardListener = null;
    private DeviceInfo info;
    private RewardTask mRewardTask;
    /**
     * Written from the background thread in RewardTask from the config's "type"; until then it is
     * null and show, onResume and onPause do nothing.
     */
    private String zoneType;
    private WaterFallReward mWaterFallReward = null;
    private BiddingReward mBiddingReward = null;
    private Context mContext;
    private Activity mActivity;

    /**
     * Loads the AsyncTask class on the calling thread before any task is created; any failure here
     * is only logged, which can leave info unset.
     */
    protected void initUI() {

        try {
            Class.forName("android.os.AsyncTask");
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            adOpt.reset();

            ARPMLabel.AdidTask task = new ARPMLabel.AdidTask(this);
            task.execute();

        } catch (Exception e) {
            LogUtil.write_Log("", "initUI error : " + e.getMessage());
        }
    }

    @Deprecated
    public BaseReward(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    /**
     * The application context is kept apart from the activity so AutoLoadReward can swap the
     * activity later through setActivity.
     */
    public BaseReward(Activity activity) {
        super(activity);

        mContext = activity.getApplicationContext();
        mActivity = activity;
        initUI();
    }


    /**
     * These two constructors set neither mContext nor mActivity.
     */
    @Deprecated
    public BaseReward(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    @Deprecated
    public BaseReward(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initUI();
    }

    public void setUserId(String userId) {

        adOpt.setUserId(userId);
    }

    public void setMute(boolean mute) {

        adOpt.setMute(mute);
    }

    public void setChildDirected(boolean childDirected) {

        adOpt.setChildDirected(childDirected);
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Null until setAdInfo has been called.
     */
    private String getZoneId() {
        if (adinfo != null)
            return adinfo.getZoneid();
        else
            return null;
    }

    public void onResume() {

        // The constant comes first in equals, so a null zoneType before any configuration matches
        // neither branch.
        if (ADS.COMPASSADTYPE.BIDDING.getName().equals(zoneType)) {
            mBiddingReward.onResume();
        } else if (ADS.COMPASSADTYPE.WARTERFALL.getName().equals(zoneType)) {

            mWaterFallReward.onResume();

        }
    }

    public void onPause() {

        if (ADS.COMPASSADTYPE.BIDDING.getName().equals(zoneType)) {
            mBiddingReward.onPause();
        } else if (ADS.COMPASSADTYPE.WARTERFALL.getName().equals(zoneType)) {
            mWaterFallReward.onPause();


        }
    }

    /**
     * Must be called before load, because AdidTask.onPostExecute writes the adid into adinfo and
     * builds the URL from it.
     */
    public void setAdInfo(String zoneId) {
        adinfo = new AdEntry(zoneId);
    }

    public void setRewardListener(RewardListener listener) {
        mRewardListener = listener;
    }

    public RewardListener getRewardListener() {
        return mRewardListener;
    }

    protected void loadAd(AdEntry adEntryInfo) {
        if (mBridgeRewardListener != null) {
            mBridgeRewardListener.loadAd(adEntryInfo);
        }
    }

    /**
     * A null entry means the configuration stage failed: status returns to idle so a later load
     * can start again, and the app hears onFailedAd directly. With an entry, the failure is logged
     * to the server and passed to the bridge, and status is left unchanged.
     */
    protected void loadFailed(String errCode, AdEntry adEntryInfo) {
        if (adEntryInfo == null) {
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            mRewardListener.onFailedAd(getZoneId());
        } else {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), errCode,
                    adEntryInfo);
            LogUtil.write_Log("", "loadFailed adEntryInfo : " + adEntryInfo.toString());
            if (mBridgeRewardListener != null) {
                mBridgeRewardListener.loadFailed(errCode, adEntryInfo);
            }
        }
    }

    protected void loadOpened(AdEntry adEntryInfo) {
        if (mBridgeRewardListener != null) {
            mBridgeRewardListener.loadOpened();
        }
    }

    protected void loadClicked(AdEntry adEntryInfo) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_CLICK.getName(), adEntryInfo);
        if (mBridgeRewardListener != null) {
            mBridgeRewardListener.loadClicked();
        }
    }

    protected void loadClosed(AdEntry adEntryInfo) {
        if (mBridgeRewardListener != null) {
            mBridgeRewardListener.loadClosed();
        }
    }

    protected void loadCompleted(AdEntry adEntryInfo) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_COMPLETE.getName(), adEntryInfo);
        if (mBridgeRewardListener != null) {
            mBridgeRewardListener.loadCompleted();
        }
    }

    protected void loadSkipped(AdEntry adEntryInfo) {

        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_SKIP.getName(), adEntryInfo);
        if (mBridgeRewardListener != null) {
            mBridgeRewardListener.loadSkipped();
        }
    }

    public boolean isLoaded() {

        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {

            return true;
        } else {
            return false;
        }

    }

    /**
     * Marks the request as not direct, unlike start. While loading, the call does nothing; when
     * loaded, it forwards loadAd(null) to the bridge instead of requesting again.
     */
    public void load() {

        try {


            adOpt.setDirect(false);

            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {

                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                AdidTask task = new AdidTask(this, getContext());
                task.execute();
            } else if (isLoaded()) {

                loadAd(null);
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseReward load error : " + e.toString());
        }
    }

    /**
     * Same flow as load but with direct set true, and when already loaded it reports onLoadAd
     * straight to mRewardListener.
     */
    @Deprecated
    public void start() {

        try {

            adOpt.setDirect(true);
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {

                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                AdidTask task = new AdidTask(this, getContext());
                task.execute();
            } else if (isLoaded()) {
                mRewardListener.onLoadAd(getZoneId());
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseReward start error : " + e.toString());
        }
    }

    public void show() {

        if (ADS.COMPASSADTYPE.BIDDING.getName().equals(zoneType)) {
            mBiddingReward.show();
        } else if (ADS.COMPASSADTYPE.WARTERFALL.getName().equals(zoneType)) {
            mWaterFallReward.show();
        }
    }

    /**
     * Status goes back to idle before the show is logged, so a load called right after a show
     * sends a fresh request.
     */
    protected void showAd(AdEntry adEntryInfo) {

        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_SHOW.getName(), adEntryInfo);
        if (mBridgeRewardListener != null) {
            mBridgeRewardListener.showAd();
        }
    }

    // Fetches the advertising id, then requests the zone configuration
    private class AdidTask extends AsyncTask<Void, Void, String> {

        final Object layout;
        final Context context;

        public AdidTask(final Object layout,
                        final Context context) {
            this.layout = layout;
            this.context = context;

        }

        @Override
        protected String doInBackground(Void... arg) {
            // On failure the empty string is returned and the request goes ahead without an adid.
            String adid = "";

            try {
                adid = Common.getADID(context);
            } catch (Exception e) {

                LogUtil.write_Log("", "AdidTask Adid Check Fail : " + e.getMessage());
            }

            return adid;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread; the URL is built from adinfo with the adid set and the
            // device country in upper case.
            adinfo.setAdid(result);

            mRewardTask = new RewardTask(ConnectionUtil.makeUrl(adinfo, info.getCountry()
                    .toUpperCase()), adinfo);

            mRewardTask.execute();

        }
    }

    // Loads the zone configuration and starts the bidding or waterfall loader
    private class RewardTask extends AsyncTask<Void, Void, JSONObject> {
        private String _url;

        /**
         * Set when the response is null, its "command" is not "ok", or parsing throws; only then
         * does onCancelled report a failure.
         */
        private boolean noData = false;

        public RewardTask(String url, AdEntry info) {
            this._url = url;
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {

            JSONObject json = null;
            try {

                json = ConnectionUtil.getJSONFromUrl(_url);

                LogUtil.write_Log("", "AD_URL : " + _url);

                // cancel does not leave this method; the later steps still run, and anything they
                // throw is caught below.
                if (json == null) {
                    noData = true;
                    cancel(true);
                }

                if (!json.getString("command").equals("ok")) {
                    noData = true;
                    cancel(true);
                }

                // labelInfo and zoneType are written on the background thread and read later on
                // the main thread.
                mArpmLabel = new ARPMLabel();
                labelInfo = mArpmLabel.labelInfoParsing(json);

                zoneType = json.getString("type");

            } catch (Exception exception) {

                noData = true;
                cancel(true);
            }

            return json;
        }

        @Override
        protected void onCancelled() {
            // After cancel, AsyncTask calls this on the main thread in place of onPostExecute.
            if (noData) {

                try {

                    LogUtil.write_Log("", "Fail Load AD");
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            super.onPostExecute(json);
            try {


                LogUtil.write_Log("", "zoneType = " + zoneType);
                // A type other than bidding or waterfall starts no loader and fails as a missing
                // config does.
                if (ADS.COMPASSADTYPE.BIDDING.getName().equals(zoneType)) {
                    // Each completed config creates a new loader, replacing the earlier one, so
                    // show, onResume and onPause target the latest.
                    mBiddingReward = new BiddingReward(BaseReward.this, json);
                    mBiddingReward.load();
                } else if (ADS.COMPASSADTYPE.WARTERFALL.getName().equals(zoneType)) {

                    mWaterFallReward = new WaterFallReward(BaseReward.this, json);
                    mWaterFallReward.load();

                } else {
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
                }
            } catch (Exception e) {

                // Exceptions thrown while creating or starting a loader are only logged;
                // loadStatus is not changed here.
                LogUtil.write_Log("", "AsyncTask onPostExecute Error");

                e.printStackTrace();
            }
        }
    }
}
