/*
 * Runs a MoPub rewarded video for a BaseReward. loadReward stores the reward, entry, option, label
 * entry and context, starts the init timer and asks the SDK to initialize with the entry's ad
 * code. loadMopubAd, reached from either init path, applies consent settings, installs a listener
 * that maps load, start, click, completion, playback error and close events onto BaseReward calls,
 * and requests the video. mTimer and mTimerTask are shared between the timer thread and the init
 * callback, and stopTimer clears both. Show relies on loadReward having stored the entry and label
 * fields.
 */
package com.prilatec.sdk.reward;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter for MoPub rewarded video. Loading needs an initialized MoPub SDK. The ad is requested
 * either when initialization reports finished before the timer, which cancels it, or when the
 * one-second timer finds the SDK already initialized. Otherwise the load is reported failed.
 */
public class RewardMopub {
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry;
    private Context mContext;
    private BaseReward mReward;
    private AdOption adOpt = null;

    /**
     * Both are null when no wait is pending; startTimer sets them and stopTimer clears them.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private void loadMopubAd() {
        // The MoPub consent setting is applied with the stored context before every load request.
        ConsentUtil.setMopubGdpr(mContext);

        MoPubRewardedVideoListener rewardedVideoListener = new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onLoadSuccess");
                mReward.nSuccesCode = "3419a3a1-4bc1-11ea-a87c-02c31b446301";
                // In direct mode the video is shown at once; otherwise the loaded entry is passed
                // to BaseReward.loadAd.
                if (adOpt.isDirect()) {
                    mReward.show();
                } else {
                    mReward.loadAd(adEntry);
                }
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onLoadFailure :  " + errorCode.toString());
                // Only NO_FILL is reported as no-fill; every other MoPub error code counts as a
                // general failure.
                if (errorCode == MoPubErrorCode.NO_FILL) {
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                } else {
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onAdStarted");
                mReward.loadOpened(adEntry);
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onShowFailure :  " + errorCode.toString());
                // A playback error uses the same general failure type as a failed load.
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onAdClick");
                mReward.loadClicked(adEntry);
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                // Completion also carries the skip signal: an unsuccessful MoPubReward is reported
                // as skipped instead of completed, and the close follows separately in
                // onRewardedVideoClosed.
                if (reward.isSuccessful()) {
                    LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onRewarded");
                    mReward.loadCompleted(adEntry);
                } else {
                    LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onVideoSkipped");
                    mReward.loadSkipped(adEntry);
                }
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onAdEnded");
                mReward.loadClosed(adEntry);
            }

        };

        // If the SDK already holds a rewarded video for this ad code, the load is reported as
        // failed and no listener is set or request made; otherwise the listener is set on the
        // static MoPubRewardedVideos before the video is requested.
        if (MoPubRewardedVideos.hasRewardedVideo(adEntry.getAdcode())) {
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        } else {
            MoPubRewardedVideos.setRewardedVideoListener(rewardedVideoListener);
            MoPubRewardedVideos.loadRewardedVideo(adEntry.getAdcode());
        }
    }

    /**
     * Mopub 초기화 대기 타이머: 1초 후 초기화되어 있으면 광고를 호출하고, 아니면 실패 처리한다.
     */
    private void startTimer() {

        LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "AD Init Timer Start");
        // The task runs on the Timer's background thread, so both outcomes are posted to the
        // current activity's UI thread, where stopTimer and then the load or the failure report
        // run.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "AD Load Timeout, Mopub Reward Refresh ");
                // Although the log calls this a timeout, an SDK already initialized at the
                // one-second mark still loads the ad; only an uninitialized SDK leads to failure.
                if (MoPub.isSdkInitialized()) {
                    mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopTimer();
                            loadMopubAd();
                        }
                    });
                } else {
                    mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopTimer();
                            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                        }
                    });
                }

            }
        };

        mTimer = new Timer();
        // One-shot delay of 1000 ms; the task does not repeat.
        mTimer.schedule(mTimerTask, 1000);
    }

    /**
     * stop the timer
     */
    private void stopTimer() {
        LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "Call stopTimer");
        // The null checks let this run more than once, for example from both the init callback and
        // the timer task, without failing.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            // purge removes the cancelled tasks from the timer's queue before the reference is
            // dropped.
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * 로드된 리워드 광고를 노출한다.
     */
    public void Show() {
        // Asks MoPub to play the video for the stored ad code and reports the show and label
        // immediately; the open arrives later through onRewardedVideoStarted.
        MoPubRewardedVideos.showRewardedVideo(adEntry.getAdcode());
        mReward.showAd(adEntry);
        mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "3419a3a1-4bc1-11ea-a87c-02c31b446301");
    }

    /**
     * request a Reward Ad
     *
     * @return adapter identifier
     */
    public String loadReward(final BaseReward reward, AdEntry adEntry, AdOption adOpt, ARPMEntry labelinfo) {
        try {
            this.mReward = reward;
            this.adOpt = adOpt;
            this.adEntry = adEntry;
            this.mLabelEntry = labelinfo;
            this.mContext = reward.getContext();

            // Logs whether the SDK was already initialized when this load began.
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "MoPub.isSdkInitialized : " + MoPub.isSdkInitialized());
            // The entry's ad code is also the ad unit used for initialization, and SDK logging is
            // turned off.
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adEntry.getAdcode())
                    .withLogLevel(MoPubLog.LogLevel.NONE)
                    .build();

            // The timer is started before initializeSdk so it is already pending if the init
            // callback fires at once, and that callback can then cancel it.
            startTimer();
            MoPub.initializeSdk(reward.getContext(), sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "SDK Init Finish");
                    // A timer that has already run has loaded the ad or reported the failure
                    // itself; a pending one is cancelled so it does not request the ad again.
                    boolean timerPending = mTimerTask != null && mTimerTask.cancel();
                    stopTimer();
                    // Example: init finishes after 300 ms, cancel returns true and the ad loads
                    // here; if it finishes after 1200 ms, the task has already run, timerPending
                    // is false and nothing more happens.
                    if (timerPending) {
                        loadMopubAd();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while setting up is reported as a general failure through the stored
            // reward.
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "Exception loadReward : " + e.getMessage());
            this.mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }
        // The identifier is returned even when the load failed or is still pending; results arrive
        // only through BaseReward calls.
        return "3419a3a1-4bc1-11ea-a87c-02c31b446301";
    }
}
