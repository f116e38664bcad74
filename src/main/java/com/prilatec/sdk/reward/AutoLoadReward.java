/*
 * Keeps one BaseReward per zone id in static maps, paired with the app's listener for that zone,
 * and reloads each zone on its own. newInstatnce registers a zone once and starts its first load.
 * show plays a ready ad, or reports a show failure and reloads. Every BaseReward reports to the
 * one shared mRewardListener, which looks up the zone's app listener and starts the next load once
 * an ad is shown. User id, mute, child-directed and current activity are static settings copied
 * onto a zone's BaseReward at each load, so changes take effect only at that zone's next load.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;

import com.prilatec.sdk.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AutoLoadReward {
    /**
     * Keyed by zone id; entries are added only in newInstatnce and never removed here, so a zone
     * keeps its first BaseReward.
     */
    static private Map<String, BaseReward> mBaseRewards = new HashMap<>();
    static private Map<String, AutoLoadRewardListener> mListeners = new HashMap<>();
    /**
     * Last activity given to changeActivity or newInstatnce; load pushes it onto a BaseReward only
     * when that BaseReward holds a different reference.
     */
    static private Activity mCurrentActivity;
    static private String mUserId = "";
    static private boolean mIsMute = false;
    static private boolean mIsChildDirected = false;


    static public void changeActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    static public BaseReward getInstance(String zoneId) {
        return mBaseRewards.get(zoneId);
    }

    static public void setUserId(String userId) {
        mUserId = userId;
    }

    static public void setMute(boolean mute) {
        mIsMute = mute;

    }

    static public void setChildDirected(boolean childDirected) {
        mIsChildDirected = childDirected;
    }

    /**
     * A second call for a registered zone does nothing, so the first activity and listener stay;
     * null arguments are thrown, caught and only logged.
     */
    static public void newInstatnce(Activity activity, String zoneId, AutoLoadRewardListener mListener) {
        try {

            if (activity == null || zoneId == null || mListener == null)
                throw new Exception("activity/zoneId/Listener is null");

            if (getInstance(zoneId) == null) {
                BaseReward baseReward = new BaseReward(activity);
                baseReward.setAdInfo(zoneId);
                // All zones share one forwarding listener, which finds the app listener by the
                // zone id each event carries.
                baseReward.setRewardListener(mRewardListener);
                mBaseRewards.put(zoneId, baseReward);
                mCurrentActivity = activity;
                // The app listener is stored before load so that a failure inside load can already
                // reach it through mRewardListener.
                mListeners.put(zoneId, mListener);
                load(zoneId);
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "AutoLoad newInstatnce Error : " + e.getMessage());
        }

    }

    /**
     * If the ad is not ready the app gets onShowFailAd and a load is requested; BaseReward.load
     * starts a new request only from idle, so a load in progress is not restarted.
     */
    static public void show(String zoneId) {
        BaseReward baseReward = mBaseRewards.get(zoneId);
        if (baseReward.isLoaded())
            baseReward.show();
        else {
            mListeners.get(zoneId).onShowFailAd(zoneId);
            load(zoneId);
        }
    }

    private static void load(String zoneId) {
        try {

            BaseReward baseReward = mBaseRewards.get(zoneId);

            // Only non-empty or true values are pushed, so a BaseReward keeps an earlier value
            // after the static one is cleared.
            if (mUserId != null && !mUserId.isEmpty())
                baseReward.setUserId(mUserId);

            if (mIsMute)
                baseReward.setMute(mIsMute);

            if (mIsChildDirected)
                baseReward.setChildDirected(mIsChildDirected);

            if (mCurrentActivity != baseReward.getCurrentActivity())
                baseReward.setActivity(mCurrentActivity);

            baseReward.load();
        } catch (Exception e) {
            LogUtil.write_Log("", "AutoLoad load Error : " + e.getMessage());
            // Errors thrown while loading reach the app as onLoadFailAd, the same path as a failed
            // config.
            mRewardListener.onFailedAd(zoneId);
        }
    }


    private static RewardListener mRewardListener = new RewardListener() {
        @Override
        public void onClickAd(String zoneId) {
            mListeners.get(zoneId).onClickAd(zoneId);
        }

        @Override
        public void onCloseAd(String zoneId) {
            mListeners.get(zoneId).onCloseAd(zoneId);
        }

        @Override
        public void onCompleteAd(String zoneId) {
            mListeners.get(zoneId).onCompleteAd(zoneId);
        }

        @Override
        public void onFailedAd(String zoneId) {
            // A BaseReward failure becomes onLoadFailAd, keeping it apart from the show failure
            // reported in show.
            mListeners.get(zoneId).onLoadFailAd(zoneId);
        }

        @Override
        public void onLoadAd(String zoneId) {
            mListeners.get(zoneId).onLoadAd(zoneId);
        }

        @Override
        public void onOpenAd(String zoneId) {
            mListeners.get(zoneId).onOpenAd(zoneId);
        }

        @Override
        public void onShowAd(String zoneId) {
            mListeners.get(zoneId).onShowAd(zoneId);
            // Preload the next ad as soon as the current one is shown
            load(zoneId);
        }

        @Override
        public void onSkippedAd(String zoneId) {
            mListeners.get(zoneId).onSkippedAd(zoneId);
        }
    };
}
