/*
 * Loads and shows Audience Network rewarded video for a BaseReward and converts its listener
 * callbacks into reward events. loadReward resets the completion flag, initializes the SDK, builds
 * a load config that carries the listener and optional reward data, and starts loading. Show plays
 * the ad only once it is loaded. The isComplete flag links onRewardedVideoCompleted to
 * onRewardedVideoClosed, so a close without completion is reported as skipped.
 */
package com.prilatec.sdk.reward;

import android.text.TextUtils;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class RewardFacebook {

    private BaseReward mReward;
    private RewardedVideoAd mFacebookReward;
    private AdOption adOpt = null;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;

    /**
     * Reset by each loadReward and set by onRewardedVideoCompleted.
     */
    private boolean isComplete = false;

    public void Show() {
        // Nothing happens when no ad exists or it has not finished loading, including after
        // onDestroy has cleared it.
        if (mFacebookReward != null && mFacebookReward.isAdLoaded()) {
            mFacebookReward.show();
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "9868ea6b-5afd-11e7-8214-02c31b446301");
        }
    }

    /**
     * Returns the same identifier string in every case; load results come through the listener.
     */
    public String loadReward(BaseReward reward, AdEntry adEntry, AdOption adOpt, ARPMEntry labelEntry) {
        mReward = reward;
        this.adOpt = adOpt;
        this.adEntry = adEntry;
        mLabelEntry = labelEntry;
        isComplete = false;

        try {
            AudienceNetworkAds.initialize(reward.getContext());
            // The child-directed option sets the mixed-audience setting before the ad object is
            // created.
            AdSettings.setMixedAudience(this.adOpt.isChildDirected());
            mFacebookReward = new RewardedVideoAd(reward.getContext(), adEntry.getAdcode());

            RewardedVideoAd.RewardedVideoAdLoadConfigBuilder rewardedVideoAdLoadConfigBuilder = mFacebookReward.buildLoadAdConfig();
            rewardedVideoAdLoadConfigBuilder.withAdListener(listener);

            // 콜백-투-콜백(Callback-To-Callback)
            if (!TextUtils.isEmpty(this.adOpt.getUserId())) {
                // With a non-empty user ID, reward data that pairs the ID with a fixed reward
                // string is attached to the load config.
                rewardedVideoAdLoadConfigBuilder.withRewardData(new RewardData(this.adOpt.getUserId(), "YOUR_REWARD"));
            }

            mFacebookReward.loadAd(rewardedVideoAdLoadConfigBuilder.build());
        } catch (Exception e) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        return "9868ea6b-5afd-11e7-8214-02c31b446301";
    }

    public void onDestroy() {
        if (mFacebookReward != null) {
            mFacebookReward.destroy();
            // Cleared so that Show finds no ad and does nothing after destroy.
            mFacebookReward = null;
        }
    }

    /**
     * Field initializers run before any method call, so this listener exists by the time
     * loadReward passes it to the config builder.
     */
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onAdLoaded");
            mReward.nSuccesCode = "9868ea6b-5afd-11e7-8214-02c31b446301";
            if (adOpt.isDirect()) {
                mReward.show();
            } else {
                mReward.loadAd(adEntry);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onError :" + error.getErrorMessage());
            // The no-fill code is reported as no-fill. Any other code is reported as TYPE_FAIL.
            if (error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onRewardedVideoClosed");

            // Skipped is reported before closed, and only when no completion event has arrived
            // since the last loadReward.
            if (!isComplete) {
                mReward.loadSkipped(adEntry);
            }
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onAdClicked");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onRewardedVideoCompleted() {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onRewardedVideoCompleted");
            isComplete = true;
            mReward.loadCompleted(adEntry);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onLoggingImpression");
            // The reward sees the impression event as the ad being opened.
            mReward.loadOpened(adEntry);
        }
    };
}
