/*
 * Loads and shows a Google rewarded ad requested with a PublisherAdRequest, and reports each ad
 * event to the BaseReward passed to loadReward. loadReward stores the reward, entry, options and
 * label entry in fields that Show and both callbacks read later, so it must run before either.
 * adLoadCallback either shows the ad at once when the direct option is set or passes the entry to
 * BaseReward.loadAd. mShowCallback turns open, earned reward, close and show failure into the
 * matching BaseReward calls. isComplete is reset on each load and set on an earned reward, so a
 * close without one also counts as a skip.
 */
package com.prilatec.sdk.reward;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;

public class RewardGoogleAdManager {
    private AdEntry adEntry = null;
    private RewardedAd mGoogleReward;
    private BaseReward mReward;
    private ARPMEntry mLabelEntry;
    /**
     * Set by onUserEarnedReward and cleared by loadReward; onRewardedAdClosed reads it to decide
     * whether a skip is reported before the close.
     */
    private boolean isComplete = false;

    private AdOption adOpt = null;

    /**
     * 로드된 리워드 광고를 노출한다.
     */
    public void Show() {
        // If no ad was created or it has not finished loading, Show does nothing and reports
        // nothing.
        if (mGoogleReward != null && mGoogleReward.isLoaded()) {
            mGoogleReward.show(mReward.getCurrentActivity(), mShowCallback);
            // The show and the label entry are reported right after the show request; the open
            // itself arrives separately through onRewardedAdOpened.
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        }
    }

    /**
     * request a Reward Ad
     *
     * @return adapter identifier
     */
    public String loadReward(final BaseReward reward, AdEntry adEntry, AdOption adOpt, ARPMEntry labelinfo) {
        // Cleared first so that a reward earned during an earlier show cannot suppress the skip
        // report for this one.
        isComplete = false;
        try {
            this.mReward = reward;
            this.adOpt = adOpt;
            this.adEntry = adEntry;
            this.mLabelEntry = labelinfo;

            RequestConfiguration.Builder setting = new RequestConfiguration.Builder();
            ArrayList<String> testDeviceIds = new ArrayList<String>();
            // A test device id is registered only when the common setting is non-empty; otherwise
            // the builder keeps its defaults.
            if (!(Common.getGgTestDeviceid().isEmpty())) {
                testDeviceIds.add(Common.getGgTestDeviceid());
                setting.setTestDeviceIds(testDeviceIds);
            }
            if (this.adOpt.isChildDirected()) {
                setting.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            }
            // The request configuration is global to the Mobile Ads SDK and is applied before the
            // ad is created, so it affects this request and any later ones.
            MobileAds.setRequestConfiguration(setting.build());

            // Each load replaces the previous RewardedAd; the callbacks read mGoogleReward, so
            // they act on the newest instance.
            mGoogleReward = new RewardedAd(reward.getContext(), adEntry.getAdcode());
            PublisherAdRequest placementRequest = new PublisherAdRequest.Builder().build();
            mGoogleReward.loadAd(placementRequest, adLoadCallback);
        } catch (Exception e) {
            // Any exception while configuring or requesting, for example from a null adOpt, is
            // reported as a general failure, and the identifier is still returned.
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Exception loadReward : " + e.getMessage());
            this.mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }
        return "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
    }

    private RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // Acts only if the ad reports itself loaded, and records this adapter's identifier in
            // nSuccesCode before either branch runs.
            if (mGoogleReward.isLoaded()) {
                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdLoaded");
                mReward.nSuccesCode = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
                // In direct mode the ad is shown at once through BaseReward.show; otherwise the
                // loaded entry is passed to loadAd.
                if (adOpt.isDirect()) {
                    mReward.show();
                } else {
                    mReward.loadAd(adEntry);
                }
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(LoadAdError error) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdFailedToLoad error : " + error.getCode());
            // The no-fill code is reported as no-fill. Every other code is reported as a general
            // failure.
            if (PublisherAdRequest.ERROR_CODE_NO_FILL == error.getCode()) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    };

    RewardedAdCallback mShowCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedAdOpened");
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onUserEarnedReward");
            isComplete = true;
            mReward.loadCompleted(adEntry);
        }

        @Override
        public void onRewardedAdClosed() {
            // A close without an earned reward is first reported as skipped; the close is reported
            // in both cases, so every skip is followed by a close.
            if (!isComplete) {
                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedAdSkipped");
                mReward.loadSkipped(adEntry);
            }
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedAdClosed");
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onRewardedAdFailedToShow(AdError error) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewarded");
            // A failure to show uses the same general failure type as a failed load.
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    };

    /**
     * These lifecycle hooks change no state and can be called at any time.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
