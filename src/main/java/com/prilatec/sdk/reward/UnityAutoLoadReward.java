/*
 * Bridges an auto-loading rewarded ad to Unity. makeAutoLoadReward registers a zone with
 * AutoLoadReward, together with a listener that turns each ad event into a
 * UnityPlayer.UnitySendMessage call on the BidmadManager object. Each call passes the event name
 * as the method and the zone id as the message. The other methods keep no state of their own and
 * pass straight to static AutoLoadReward calls, so zones are addressed only by their id string.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;

import com.prilatec.sdk.LogUtil;
import com.unity3d.player.UnityPlayer;

public class UnityAutoLoadReward {

	private static UnityAutoLoadReward mInstance;

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static UnityAutoLoadReward getInstance() {
		if (mInstance == null) {
			mInstance = new UnityAutoLoadReward();
		}
		return mInstance;
	}

	private void makeAutoLoadReward(Activity activity, String zoneId) {

		LogUtil.write_Log("", "makeAutoLoadReward");

		if (mInstance == null) {
			mInstance = new UnityAutoLoadReward();
		}

		// A null activity, or a null or empty zone id, registers nothing, so Unity receives no
		// events for that zone.
		if (activity == null || zoneId == null || zoneId.isEmpty()) {
			return;
		}

		AutoLoadReward.newInstatnce(activity, zoneId, new AutoLoadRewardListener() {

			@Override
			public void onClickAd(String zoneId) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardClick", zoneId);
			}

			@Override
			public void onCloseAd(String zoneId) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardClose", zoneId);
			}

			@Override
			public void onCompleteAd(String zoneId) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardComplete", zoneId);
			}

			@Override
			public void onLoadAd(String zoneId) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoad", zoneId);
			}

			@Override
			public void onLoadFailAd(String zoneId) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoadFail", zoneId);
			}

			@Override
			public void onOpenAd(String zoneId) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardOpen", zoneId);
			}

			@Override
			public void onShowAd(String zoneId) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardShow", zoneId);
			}

			@Override
			public void onShowFailAd(String zoneId) {
				// Show failures reach Unity as OnRewardShowError, a name that does not follow the
				// OnRewardLoadFail pattern used for load failures.
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardShowError", zoneId);
			}

			@Override
			public void onSkippedAd(String zoneId) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardSkip", zoneId);
			}
		});

	}

	private void show(String zoneId) {
		AutoLoadReward.show(zoneId);
	}

	private void changeActivity(Activity activity) {
		AutoLoadReward.changeActivity(activity);
	}

	private void setUserId(String userId) {
		AutoLoadReward.setUserId(userId);
	}

	private void setChildDirected(boolean isDirected) {
		AutoLoadReward.setChildDirected(isDirected);
	}
}
