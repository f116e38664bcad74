package com.prilatec.sdk.reward.atom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;

import org.json.JSONObject;

/**
 * The ADOP video reward. Its entry's adcode holds the video ad as JSON, or "noads" when the
 * server has none. show() plays it in RewardAdopActivity, which ends in RewardAdopCard; both
 * report to the listener set here.
 */
public class RewardedVideoAdop {

    private static final String CLIENT_NETWORK = "143e7311-4538-11e9-9e1d-02c31b446301";
    // The ad on screen, for the tracking logs its activities send.
    private static RewardAdopEntry showingEntry;

    private final Context mContext;
    private final AdEntry mAdEntry;
    private RewardAdopListener mListener;
    private RewardAdopEntry mRewardAdopEntry;

    public RewardedVideoAdop(Context context, AdEntry adEntry) {
        mContext = context;
        mAdEntry = adEntry;
    }

    public void setRewardAdopListener(RewardAdopListener listener) {
        mListener = listener;
    }

    /** Reads the video ad from the adcode and reports onLoadAd, or onFailedAd when it can't. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    mRewardAdopEntry = new RewardAdopEntry(new JSONObject(mAdEntry.getAdcode()));
                } catch (Exception e) {
                    LogUtil.write_Log(CLIENT_NETWORK, "RewardedVideoAdop no ad : " + e.getMessage());
                    mListener.onFailedAd();
                    return;
                }
                mListener.onLoadAd();
            }
        });
    }

    /** Starts RewardAdopActivity with the loaded ad under "adcode". */
    public void show() {
        showingEntry = mRewardAdopEntry;
        RewardAdopActivity.setRewardAdopListener(mListener);
        RewardAdopCard.setRewardAdopListener(mListener);

        Intent intent = new Intent(mContext, RewardAdopActivity.class);
        intent.putExtra("adcode", mRewardAdopEntry);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        mListener.onShowAd();
    }

    /** The activities follow their own lifecycle; nothing is held here to pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Sends a tracking log of the ad on screen: "st" the video started, "cp" it completed, "sk"
     * it was skipped.
     */
    public static void requestAtomVideoLog(String type) {
        RewardAdopEntry entry = showingEntry;
        if (entry == null) {
            return;
        }
        ConnectionUtil.sendInBackground(ConnectionUtil.serverUrl("/track", "type", type,
                "ui", entry.getUi(), "gi", entry.getGi(), "ci", entry.getCi(), "cmi", entry.getCmi(),
                "ti", entry.getTi(), "ii", entry.getIi(), "igi", entry.getIgi(),
                "area_idx", entry.getArea_idx(), "tp", entry.getTp(), "tr", entry.getTr()));
    }
}
