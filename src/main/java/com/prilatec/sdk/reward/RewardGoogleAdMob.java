/*
 * Loads and shows a Google rewarded ad built from an AdRequest, which may carry the device
 * location and a server-side verification user id, and reports its events to the BaseReward given
 * to loadReward. loadReward saves the activity, reward, entry, options and label info that Show
 * and adLoadCallback read later, so it has to run first. Show builds a new show callback on each
 * call, while isComplete is shared across them: it is reset on each load and set when the reward
 * is earned. The load callback either shows the ad right away or passes the entry to loadAd,
 * depending on the direct option.
 */
package com.prilatec.sdk.reward;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.GpsInfo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.ArrayList;

public class RewardGoogleAdMob {
    private AdEntry adEntry = null;
    private RewardedAd mRewardedAds;
    private BaseReward mReward;
    private ARPMEntry mLabelInfo = null;
    private Activity mActivity = null;
    /**
     * Shared by every show callback; reset per load, set on an earned reward, and read on close to
     * decide whether a skip is reported.
     */
    private boolean isComplete = false;
    private AdOption adOpt = null;

    /**
     * 로드된 리워드 광고를 노출한다.
     */
    public void Show() {
        // A new callback is made on every Show, but its skip logic reads the outer isComplete
        // field, not state of its own.
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedAdOpen");

                mReward.loadOpened(adEntry);
            }

            @Override
            public void onRewardedAdClosed() {
                if (!isComplete) {
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdSkipped");
                    mReward.loadSkipped(adEntry);
                }
                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoClosed");
                mReward.loadClosed(adEntry);
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoCompleted");
                isComplete = true;
                mReward.loadCompleted(adEntry);
            }

            @Override
            public void onRewardedAdFailedToShow(AdError error) {
                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedAdFailedToShow error : " + error.getCode());
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        };

        // loadReward must have run first so that mRewardedAds exists; an ad that has not finished
        // loading is neither shown nor reported.
        if (mRewardedAds.isLoaded()) {
            mRewardedAds.show(mActivity, adCallback);
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelInfo, mReward, "ce56da00-1a18-11e9-9ed2-02c31b446301");
        }
    }

    /**
     * request a Reward Ad
     *
     * @return adapter identifier
     */
    public String loadReward(final BaseReward reward, AdEntry adEntry, AdOption adOpt, ARPMEntry labelinfo) {
        // The activity is taken once per load and used both to create the ad and later to show it.
        mActivity = reward.getCurrentActivity();
        this.adOpt = adOpt;
        // Cleared so that an earned reward from an earlier show does not hide a skip in the next
        // one.
        isComplete = false;
        try {
            // Muting initializes the Mobile Ads SDK with the reward's context and mutes app audio
            // globally; when the option is off, the mute state is left as it was rather than set
            // to unmuted.
            if (this.adOpt.isMute()) {
                MobileAds.initialize(reward.getContext());
                MobileAds.setAppMuted(true);
            }

            this.mReward = reward;

            this.adEntry = adEntry;
            this.mLabelInfo = labelinfo;

            RequestConfiguration.Builder setting = new RequestConfiguration.Builder();
            ArrayList<String> testDeviceIds = new ArrayList<String>();
            if (!(Common.getGgTestDeviceid().isEmpty())) {
                testDeviceIds.add(Common.getGgTestDeviceid());
                setting.setTestDeviceIds(testDeviceIds);
            }
            if (this.adOpt.isChildDirected()) {
                setting.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            }
            // This configuration is global to the Mobile Ads SDK and applies to this and later
            // requests.
            MobileAds.setRequestConfiguration(setting.build());

            mRewardedAds = new RewardedAd(mActivity, adEntry.getAdcode());
            AdRequest.Builder builder;
            // From API 23 on, location is attached only when both fine and coarse location are
            // granted at runtime; below API 23 there are no runtime checks and GpsInfo is always
            // queried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && mActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    GpsInfo gps = new GpsInfo(mActivity);
                    Location location = gps.getLocation();
                    builder = new AdRequest.Builder().setLocation(location);
                    // stopUsingGPS is called right after the single getLocation read, once the
                    // location is in the builder.
                    gps.stopUsingGPS();

                } else {
                    builder = new AdRequest.Builder();
                }
            } else {
                GpsInfo gps = new GpsInfo(mActivity);
                Location location = gps.getLocation();
                builder = new AdRequest.Builder().setLocation(location);
                gps.stopUsingGPS();
            }

            // Loading starts before the verification options are set; those options are applied to
            // the same RewardedAd afterwards.
            mRewardedAds.loadAd(builder.build(), adLoadCallback);

            // A null or empty user id skips the server-side verification options, since
            // TextUtils.isEmpty covers both cases.
            if (!TextUtils.isEmpty(adOpt.getUserId())) {
                ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                        .setUserId(adOpt.getUserId())
                        .build();
                mRewardedAds.setServerSideVerificationOptions(options);
            }
        } catch (Exception e) {
            // Any exception during configuration, location lookup or the request is reported as a
            // general failure; the identifier is returned either way.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadReward : " + e.getMessage());
            this.mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }

        return "ce56da00-1a18-11e9-9ed2-02c31b446301";
    }

    /**
     * Held as a single field, so the same load callback serves every RewardedAd that loadReward
     * creates.
     */
    protected RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // Acts only if the ad reports itself loaded; it logs the direct flag and stamps
            // nSuccesCode before choosing between show and loadAd.
            if (mRewardedAds.isLoaded()) {
                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdLoaded : "+adOpt.isDirect());
                mReward.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";
                if (adOpt.isDirect()) {
                    mReward.show();
                } else {
                    mReward.loadAd(adEntry);
                }
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(LoadAdError error) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdFailedToLoad error : " + error.getCode());
            // The no-fill code is reported as no-fill. Every other code is reported as a general
            // failure.
            if (AdRequest.ERROR_CODE_NO_FILL == error.getCode()) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    };

}
