/*
 * Wraps a BaseReward for Unreal, one wrapper per zone id, and delivers ad events through native
 * methods. setActivity must come before makeReward, which builds the BaseReward once and links its
 * listener to the native callbacks. show also uses that activity to reach the UI thread. The
 * remaining methods dereference mReward, so makeReward must run first.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;

import com.prilatec.sdk.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UnrealReward {

	private BaseReward mReward;
	private String mZoneId = "";
	private Activity activity;

	public UnrealReward(String zoneId) {
		mZoneId = zoneId;
	}

	/**
	 * Maps zone id to wrapper; getInstance fills it, so repeated ids share one wrapper.
	 */
	private static Map<String, UnrealReward> mInstanceMap = new HashMap<String, UnrealReward>();

	public static UnrealReward getInstance(String zoneId) {

		LogUtil.write_Log("UnrealReward", "UnrealReward getInstance");

		if (mInstanceMap.containsKey(zoneId) == true) {
			return mInstanceMap.get(zoneId);
		} else {
			UnrealReward instance = new UnrealReward(zoneId);
			mInstanceMap.put(zoneId, instance);
			return instance;
		}
	}

	/**
	 * These callbacks are native, so each call needs a JNI implementation bound from a loaded
	 * native library; if none is bound, the call throws UnsatisfiedLinkError.
	 */
	private native void onFailedAdCb(String zoneId);

	private native void onLoadAdCb(String zoneId);

	private native void onShowAdCb(String zoneId);

	private native void onSkippedAdCb(String zoneId);

	private native void onClickAdCb(String zoneId);

	private native void onCloseAdCb(String zoneId);

	private native void onCompleteAdCb(String zoneId);

	private void makeReward() {

		LogUtil.write_Log("UnrealReward", "UnrealReward - makeReward Start ");

		// Builds the BaseReward only once per wrapper; if setActivity has not been called,
		// BaseReward receives null.
		if (mReward == null) {

			mReward = new BaseReward(activity);

			RewardListener rewardListener = new RewardListener() {

				public void onCompleteAd(String zoneId) {
					// Reports mZoneId, not the zoneId passed in.
					onCompleteAdCb(mZoneId);
				}

				public void onSkippedAd(String zoneId) {
					onSkippedAdCb(mZoneId);
				}

				public void onShowAd(String zoneId) {
					onShowAdCb(mZoneId);
				}

				public void onFailedAd(String zoneId) {
					onFailedAdCb(mZoneId);
				}

				public void onCloseAd(String zoneId) {
					onCloseAdCb(mZoneId);
				}

				public void onClickAd(String zoneId) {
					onClickAdCb(mZoneId);
				}

				// Open events are dropped, because there is no native open callback.
				public void onOpenAd(String zoneId) {
				}

				public void onLoadAd(String zoneId) {
					onLoadAdCb(mZoneId);
				}
			};

			mReward.setRewardListener(rewardListener);
		}

	}

	private boolean isLoaded() {
		return mReward.isLoaded();
	}

	private void show() {
		// Posts to the stored activity's UI thread; a null activity throws here before the ad's
		// show is reached.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mReward.show();
			}
		});
	}

	private void load() {
		mReward.load();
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
}
