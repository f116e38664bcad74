/*
 * Runs one rewarded zone as a waterfall. load() starts at the first listed entry, and nextEntry()
 * requests the entries one at a time, with each failure that comes back through mBridgeListener
 * pulling in the next one. request() keeps the adapter it builds in that network's field, and
 * show(), onResume() and onPause() reach it by matching mReward.nSuccesCode against the same
 * network ids. Once the list is used up, the zone's passback, if it has one, is loaded as an
 * interstitial; otherwise the zone is logged as no-show, set to IDLE and reported as failed.
 */
package com.prilatec.sdk.reward;

import android.text.TextUtils;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.defined.ADS;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads a rewarded zone of type "waterfall": its entries are tried in the config's order, the
 * next one each time one fails. When all fail and the zone has a passback, that interstitial zone
 * stands in through InterstitialBridge; when nothing is left the reward goes back to IDLE and the
 * app hears onFailedAd. The bridge listener it installs on the BaseReward turns the adapters'
 * events into the reward's status and the app's RewardListener calls.
 */
public class WaterFallReward {

    protected final BaseReward mReward;
    protected final List<AdEntry> mEntries;
    /**
     * Index of the next entry to request, which is past the one now loading; a value equal to the
     * list size means the list is used up.
     */
    private int mNextEntry = 0;
    /**
     * Set once the passback is started; show() then goes to it instead of any adapter.
     */
    private InterstitialBridge mPassback = null;

    /**
     * Each field holds the adapter that request() last built for its network and is replaced on
     * every new request of that network.
     */
    private RewardFacebook mFacebook;
    private RewardGoogleAdMob mAdMob;
    private RewardGoogleAdManager mAdManager;
    private RewardMopub mMopub;
    private RewardAdColony mAdColony;
    private RewardAdop mAdop;

    public WaterFallReward(BaseReward reward, JSONObject config) {
        mReward = reward;
        mEntries = AdEntry.listFromConfig(config, reward.adinfo);
        // optString gives "" when the config has no passback, and nextEntry() reads that as having
        // none.
        reward.adinfo.setPassback(config.optString("passback"));
        // mBridgeListener is a field initializer, so it is already built when the constructor body
        // runs.
        reward.mBridgeRewardListener = mBridgeListener;
    }

    public void load() {
        // Resets to the first entry, so a second load() walks the whole list again.
        mNextEntry = 0;
        nextEntry();
    }

    /** Shows the loaded ad through the network that loaded it, or the passback's interstitial. */
    public void show() {
        if (mPassback != null) {
            mPassback.show();
            return;
        }
        // Each case calls the adapter that request() built for the same network id; an id with no
        // case shows nothing.
        switch (mReward.nSuccesCode) {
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
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                mAdop.Show();
                break;
        }
    }

    /** Passed on to the loaded ad's network where it needs it. */
    public void onResume() {
        switch (mReward.nSuccesCode) {
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                mAdManager.onResume();
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                mAdColony.onResume();
                break;
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                mAdop.onResume();
                break;
        }
    }

    public void onPause() {
        // Same three networks as onResume(); the other networks get no pause call.
        switch (mReward.nSuccesCode) {
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                mAdManager.onPause();
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                mAdColony.onPause();
                break;
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                mAdop.onPause();
                break;
        }
    }

    private void nextEntry() {
        if (mNextEntry < mEntries.size()) {
            // The index advances before the request, so an entry that fails at once and calls back
            // into nextEntry() moves on to the next one. For example, with three entries, after
            // the third fails mNextEntry is 3 and the passback branch is reached.
            request(mEntries.get(mNextEntry++));
        } else if (mPassback == null && !TextUtils.isEmpty(mReward.adinfo.getPassback())) {
            // Reached when the list is used up, no passback has been started yet and the zone
            // names one; the bridge is created, initialised and then loaded.
            LogUtil.write_Log("", "Reward passback : " + mReward.adinfo.getPassback());
            mPassback = new InterstitialBridge(mReward);
            mPassback.init();
            mPassback.load();
        } else {
            // The no-show log carries the zone's adinfo rather than an entry, since no entry
            // filled.
            ConnectionUtil.send_Log(mReward.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(),
                    ADS.LOGTYPE.TYPE_NOSHOW.getName(), mReward.adinfo);
            // The status is IDLE before the app hears onFailedAd.
            mReward.loadStatus = ADS.LOADSTATUS.IDLE.getName();
            mReward.getRewardListener().onFailedAd(zoneId());
        }
    }

    private void request(AdEntry entry) {
        // Every request is logged, including entries whose network falls to the default case.
        ConnectionUtil.send_Log(mReward.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_REQ.getName(), entry);
        switch (entry.getAdtype()) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                mFacebook = new RewardFacebook();
                mFacebook.loadReward(mReward, entry, mReward.adOpt, mReward.labelInfo);
                break;
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                mAdMob = new RewardGoogleAdMob();
                mAdMob.loadReward(mReward, entry, mReward.adOpt, mReward.labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                mAdManager = new RewardGoogleAdManager();
                mAdManager.loadReward(mReward, entry, mReward.adOpt, mReward.labelInfo);
                break;
            case "3419a3a1-4bc1-11ea-a87c-02c31b446301":
                mMopub = new RewardMopub();
                mMopub.loadReward(mReward, entry, mReward.adOpt, mReward.labelInfo);
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                mAdColony = new RewardAdColony();
                mAdColony.loadReward(mReward, entry, mReward.adOpt, mReward.labelInfo);
                break;
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                mAdop = new RewardAdop();
                mAdop.loadReward(mReward, entry, mReward.adOpt, mReward.labelInfo);
                break;
            default:
                // A network the reward does not show.
                nextEntry();
                break;
        }
    }

    /**
     * Every RewardListener call gets the zone id from the reward's adinfo.
     */
    private String zoneId() {
        return mReward.adinfo.getZoneid();
    }

    private final BridgeRewardListener mBridgeListener = new BridgeRewardListener() {
        @Override
        public void loadAd(AdEntry entry) {
            // A null entry means load() ran again on a loaded ad, so the status and the load log
            // are left alone, but the app still hears onLoadAd.
            if (entry != null) {
                mReward.loadStatus = ADS.LOADSTATUS.LOADED.getName();
                ConnectionUtil.send_Log(mReward.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(),
                        ADS.LOGTYPE.TYPE_LOAD.getName(), entry);
            }
            mReward.getRewardListener().onLoadAd(zoneId());
        }

        @Override
        public void loadFailed(String errCode, AdEntry entry) {
            // The error code and the entry go unused; any failure moves on to the next entry, or
            // to the passback or the final failure.
            nextEntry();
        }

        @Override
        public void loadOpened() {
            // This and the callbacks below pass the adapter's event straight to the app with the
            // zone id and leave loadStatus as it is.
            mReward.getRewardListener().onOpenAd(zoneId());
        }

        @Override
        public void loadClicked() {
            mReward.getRewardListener().onClickAd(zoneId());
        }

        @Override
        public void loadClosed() {
            mReward.getRewardListener().onCloseAd(zoneId());
        }

        @Override
        public void loadCompleted() {
            mReward.getRewardListener().onCompleteAd(zoneId());
        }

        @Override
        public void loadSkipped() {
            mReward.getRewardListener().onSkippedAd(zoneId());
        }

        @Override
        public void showAd() {
            mReward.getRewardListener().onShowAd(zoneId());
        }
    };
}
