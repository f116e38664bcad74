/*
 * Loads a MoPub interstitial for a BaseInterstitial, first starting the MoPub SDK when it is not
 * yet initialized. loadInterstitial stores the caller's objects and then either loads at once or
 * starts the SDK together with a one-second timer. Whichever of the init callback and the timer
 * acts first decides the outcome, and the other then requests nothing more. loadMopubAd builds and
 * loads the ad and routes its events to the base, and Show displays it.
 */
package com.prilatec.sdk.interstitial;

import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialMopub {

    private Context mContext;
    private BaseInterstitial mInterstitial;
    /**
     * The timer and its task exist only between startTimer and stopTimer and are null otherwise,
     * which the init callback relies on.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    /**
     * Replaced on every loadMopubAd call, so Show acts on the most recent ad.
     */
    private MoPubInterstitial mopubInterstitial;

    private void loadMopubAd() {

        // Runs before each new ad object is built, so every request is created after this consent
        // call.
        ConsentUtil.setMopubGdpr(mContext);

        // Built from the base's current activity rather than mContext, and loaded only after the
        // listener below is attached.
        mopubInterstitial = new MoPubInterstitial(mInterstitial.getCurrentActivity(), adEntry.getAdcode());
        mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301" , "onInterstitialLoaded");
                mInterstitial.nSuccesCode = "3419a3a1-4bc1-11ea-a87c-02c31b446301";

                // In direct mode the base shows the ad straight away; otherwise the base's loadAd
                // is called instead of show.
                if (adOpt.isDirect()) {
                    mInterstitial.show();
                } else {
                    mInterstitial.loadAd();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onInterstitialFailed : " + errorCode.toString());

                // NO_FILL maps to TYPE_NOFILL; every other MoPub error code maps to TYPE_FAIL.
                if( errorCode == MoPubErrorCode.NO_FILL )
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                else
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                mInterstitial.loadClose();
            }
        });

        mopubInterstitial.load();
    }

    // Falls back after one second if SDK initialization has not reported completion
    private void startTimer() {
        LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "AD Init Timer Start");
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "AD Load Timeout, Mopub Interstitial Refresh ");
                // If initialization has finished without its callback cancelling this task, the ad
                // is loaded here; otherwise the load is given up as TYPE_FAIL.
                if (MoPub.isSdkInitialized()) {
                    mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopTimer();
                            loadMopubAd();
                        }
                    });

                } else {
                    mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopTimer();
                            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        }
                    });

                }
            }
        };

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 1000);
    }

    private void stopTimer() {
        LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "Call stopTimer");
        // The null checks and the nulling make repeated calls harmless, and clearing mTimerTask
        // lets the init callback see that no timer is pending.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void Show() {
        // There is no null check here, because mopubInterstitial is only assigned in loadMopubAd.
        mopubInterstitial.show();
        mInterstitial.showAd();
        mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "3419a3a1-4bc1-11ea-a87c-02c31b446301");
    }

    public String loadInterstitial(BaseInterstitial base, AdEntry entry, AdOption opt, ARPMEntry label) {
        try {
            mInterstitial = base;
            adOpt = opt;
            adEntry = entry;
            mLabelEntry = label;
            mContext = base.getContext();

            // Example: if init reports at 400 ms, the callback cancels the pending task and loads
            // the ad. If init reports at 1500 ms, the task already ran at 1000 ms, found the SDK
            // not ready and reported TYPE_FAIL, so no load follows.
            if (!MoPub.isSdkInitialized()) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "SDK Init Start");
                SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(entry.getAdcode())
                        .withLogLevel(MoPubLog.LogLevel.NONE)
                        .build();

                // Started before initializeSdk, so the timeout already exists when the init
                // callback tries to cancel it.
                startTimer();

                MoPub.initializeSdk(base.getContext(), sdkConfiguration, new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "SDK Init Finish");
                        // A timer that has already run has loaded the ad or reported the failure
                        // itself; a pending one is cancelled so it does not request the ad again.
                        boolean timerPending = mTimerTask != null && mTimerTask.cancel();
                        stopTimer();
                        if (timerPending) {
                            loadMopubAd();
                        }
                    }
                });

            } else {
                loadMopubAd();
            }
        } catch (Exception e) {
            // Any exception during setup or SDK start is reported as TYPE_FAIL, and the fixed
            // string is still returned.
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return "3419a3a1-4bc1-11ea-a87c-02c31b446301";

    }
}
