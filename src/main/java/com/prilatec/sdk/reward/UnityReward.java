/*
 * Wraps a BaseReward for Unity and keeps one wrapper per zone id in a static map. Callers set an
 * Activity or a Context first, then call makeReward, which builds the BaseReward once and attaches
 * a listener that forwards events to the BidmadManager Unity object. load, show, isLoaded and the
 * remaining setters all dereference mReward, so makeReward must run before them.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prilatec.sdk.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityReward {

	private BaseReward mReward;

	private String mZoneId = "";
	private Activity activity;
	private Context context;

	public UnityReward(String zoneId) {
		mZoneId = zoneId;
	}

	/**
	 * Maps zone id to wrapper; getInstance adds each new zone here, so the same id returns the
	 * same object and the same BaseReward.
	 */
	private static Map<String, UnityReward> mInstanceMap = new HashMap<String, UnityReward>();

	public static UnityReward getInstance(String zoneId) {

		LogUtil.write_Log("UnityAdView", "UnityAdView getInstance");
		if (mInstanceMap.containsKey(zoneId) == true) {
			return mInstanceMap.get(zoneId);
		} else {
			UnityReward instance = new UnityReward(zoneId);
			mInstanceMap.put(zoneId, instance);
			return instance;
		}
	}

	private void makeReward() {

		LogUtil.write_Log("UnityReward", "UnityReward - makeReward Start ");

		// This guard stops a second makeReward call from replacing the ad and its listener, so a
		// later setActivity or setContext does not change an existing BaseReward.
		if (mReward == null) {
			// The activity is used when both an activity and a context are set; if neither is set,
			// BaseReward receives a null context.
			if (activity != null) {
				mReward = new BaseReward(activity);
			} else {
				mReward = new BaseReward(context);
			}

			RewardListener rewardListener = new RewardListener() {

				// Each event reports this wrapper's mZoneId and ignores the zoneId argument.
				public void onFailedAd(String zoneId) {
					UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardFail", mZoneId);
				}

				public void onSkippedAd(String zoneId) {
					UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardSkip", mZoneId);
				}

				public void onShowAd(String zoneId) {
					UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardShow", mZoneId);
				}

				public void onCompleteAd(String zoneId) {
					UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardComplete", mZoneId);
				}

				public void onCloseAd(String zoneId) {
					UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardClose", mZoneId);
				}

				// Clicks are not forwarded to Unity.
				public void onClickAd(String zoneId) {

				}

				public void onOpenAd(String zoneId) {
					UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardOpen", mZoneId);
				}

				public void onLoadAd(String zoneId) {
					UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoad", mZoneId);
				}
			};

			mReward.setRewardListener(rewardListener);
		}

	}

	private boolean isLoaded() {
		return mReward.isLoaded();
	}

	private void show() {
		// Posts the show call to the main looper, so it runs on the UI thread whichever thread
		// called show.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				LogUtil.write_Log("UnityReward", "runOnUiThread");
				mReward.show();
			}
		});
	}

	private void load() {
		mReward.load();
	}

	private void start() {
		mReward.start();
	}

	private void setChildDirected(boolean isDirected) {
		mReward.setChildDirected(isDirected);
	}

	private void setUserId(String userId) {
		mReward.setUserId(userId);
	}

	private void setActivity(Activity activity) {
		this.activity = activity;
	}

	private void setAdInfo(String adInfo) {
		mReward.setAdInfo(adInfo);
	}

	private void setContext(Context context) {
		this.context = context;
	}
}
