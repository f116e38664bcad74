/*
 * Shows a MoPub native ad inside a CustomNativeAdLayout, initialising the MoPub SDK first if
 * needed. loadNativeAd stores the entry, layout and BaseNativeAd, then either calls loadMopubAd
 * directly or starts SDK initialisation together with a one-shot one-second Timer. If the timer
 * fires first, it loads the ad or reports failure itself; if initialisation finishes first, the
 * pending timer is cancelled and the ad is loaded there. loadMopubAd applies the consent setting,
 * builds a MoPubNative with a renderer bound to the caller's resource ids and sends the request;
 * its listeners report failure, impression and click to the BaseNativeAd.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.mopub.common.MoPub;
import com.mopub.common.Preconditions;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import java.util.Timer;
import java.util.TimerTask;

public class NativeMoPub
{
    private MoPubNative mMoPubNative;
    private BaseNativeAd mNativeAd;
    private CustomNativeAdLayout mNativeAdContainer;
    private Context mContext;
    private ARPMEntry mLabelEntry;
    /**
     * Timer and task exist only between startTimer and stopTimer; the init callback checks the
     * task to see whether the timer has already acted.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private AdEntry adEntry;
    private CustomNativeAdLayout mNativeAdLayout;

    static void addDefaultNetworkConfiguration(SdkConfiguration.Builder theConfiguration) {
        Preconditions.checkNotNull(theConfiguration);
    }

    // Fallback in case the SDK initialization does not finish within one second
    private void startTimer(final int layoutID, final int contentImageID, final int iconID, final int titleID, final int textID, final int actionID) {
        LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "AD Init Timer Start");

        this.mTimerTask = new TimerTask()
        {
            // Runs on the Timer's own thread, so both outcomes are posted to the UI thread through
            // the current activity. If the SDK has finished initialising by then, the timer loads
            // the ad itself; otherwise it reports TYPE_FAIL.
            public void run()
            {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "AD Load Timeout, Mopub Naitve Refresh ");
                if (MoPub.isSdkInitialized()) {
                    NativeMoPub.this.mNativeAd.getCurrentActivity().runOnUiThread(new Runnable()
                        {
                            public void run() {
                                // Clearing the timer fields first means a later init callback
                                // finds no pending task and does not request the ad again.
                                NativeMoPub.this.stopTimer();
                                NativeMoPub.this.loadMopubAd(layoutID, contentImageID, iconID, titleID, textID, actionID);
                            }
                        });
                }
                else {
                    NativeMoPub.this.mNativeAd.getCurrentActivity().runOnUiThread(new Runnable()
                        {
                            public void run() {
                                NativeMoPub.this.stopTimer();
                                NativeMoPub.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                            }
                        });
                }
            }
        };
        this.mTimer = new Timer();
        // A single run 1000 ms after scheduling; it does not repeat.
        this.mTimer.schedule(this.mTimerTask, 1000L);
    }

    /**
     * Cancels the task, then the timer and its thread, and nulls both fields; further calls only
     * write the log line.
     */
    private void stopTimer() {
        LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "Call stopTimer");

        if (this.mTimerTask != null) {
            this.mTimerTask.cancel();
            this.mTimerTask = null;
        }

        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer.purge();
            this.mTimer = null;
        }
    }

    /**
     * The fields are set first because loadMopubAd reads adEntry, mNativeAdLayout, mNativeAd and
     * mContext, and may run later from the init callback or the timer. The six ids are passed
     * unchanged to the renderer's ViewBinder.
     */
    public void loadNativeAd(BaseNativeAd baseNativeAd, CustomNativeAdLayout nativeAdLayout, AdEntry entry, final int layoutID, final int contentImageID, final int iconID, final int titleID, final int textID, final int actionID, ARPMEntry mLabelEntry) {
        this.adEntry = entry;
        this.mNativeAdLayout = nativeAdLayout;
        this.mNativeAd = baseNativeAd;
        this.mLabelEntry = mLabelEntry;

        this.mContext = this.mNativeAd.getContext();

        try {
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "MoPub.isSdkInitialized : " + MoPub.isSdkInitialized());
            if (!MoPub.isSdkInitialized()) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "SDK Init Start");
                // The entry's ad code serves both as the SDK initialisation id and, in
                // loadMopubAd, as the ad unit of the request.
                SdkConfiguration.Builder builder = new SdkConfiguration.Builder(entry.getAdcode());
                builder.withLogLevel(MoPubLog.LogLevel.NONE);

                // The timer is started before initializeSdk, so it already exists if the
                // completion callback fires right away.
                startTimer(layoutID, contentImageID, iconID, titleID, textID, actionID);

                MoPub.initializeSdk(this.mNativeAd.getContext(), builder.build(), new SdkInitializationListener()
                    {
                        public void onInitializationFinished() {
                            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "SDK Init Finish");
                            // A timer that has already run has loaded the ad or reported the failure
                            // itself; a pending one is cancelled so it does not request the ad again.
                            boolean timerPending = NativeMoPub.this.mTimerTask != null && NativeMoPub.this.mTimerTask.cancel();
                            NativeMoPub.this.stopTimer();
                            if (timerPending) {
                                NativeMoPub.this.loadMopubAd(layoutID, contentImageID, iconID, titleID, textID, actionID);
                            }
                        }
                    });
            }
            else {
                // With the SDK already initialised the request goes out immediately and no timer
                // is used.
                loadMopubAd(layoutID, contentImageID, iconID, titleID, textID, actionID);
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously here are caught; failures inside the callbacks
            // reach this object through onNativeFail or the timer.
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "Exception loadNativeAd : " + e.getMessage());
            this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Destroys the current MoPubNative and clears the reference; a second call finds null and does
     * nothing.
     */
    public void nativeOnDestroy() {
        if (this.mMoPubNative != null) {
            this.mMoPubNative.destroy();
            this.mMoPubNative = null;
        }
    }

    private void loadMopubAd(int layoutID, int contentImageID, int iconID, int titleID, int textID, int actionID) {
        // Consent is applied before every request, so each request carries the current GDPR state.
        ConsentUtil.setMopubGdpr(this.mContext);

        this.mMoPubNative = new MoPubNative(this.mNativeAd.getContext(), this.adEntry
            .getAdcode(), new MoPubNative.MoPubNativeNetworkListener()
            {
                public void onNativeFail(NativeErrorCode errorCode) {
                    LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", " failed to load: " + errorCode.toString());

                    // NETWORK_NO_FILL is reported as TYPE_NOFILL, and any other NativeErrorCode as
                    // TYPE_FAIL.
                    if (errorCode == NativeErrorCode.NETWORK_NO_FILL) {
                        NativeMoPub.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        NativeMoPub.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                public void onNativeLoad(NativeAd nativeAd) {
                    NativeAd.MoPubNativeEventListener moPubNativeEventListener = new NativeAd.MoPubNativeEventListener()
                        {
                            public void onImpression(View view) {
                                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "impressed ");

                                // Success is reported on impression, not on load, so an ad that
                                // loads but is never seen produces no loadSuccess.
                                NativeMoPub.this.mNativeAd.loadSuccess();
                            }

                            public void onClick(View view) {
                                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "clicked ");
                                NativeMoPub.this.mNativeAd.onClicked("3419a3a1-4bc1-11ea-a87c-02c31b446301");
                            }
                        };

                    // The view is built with no view to reuse and no parent.
                    View adView = (new AdapterHelper(NativeMoPub.this.mNativeAd.getContext(), 0, 2))
                        .getAdView(null, null, nativeAd, (new ViewBinder.Builder(0))
                            .build());
                    // The listener is attached before the view enters the layout, so the
                    // impression raised once it becomes visible reaches it.
                    nativeAd.setMoPubNativeEventListener(moPubNativeEventListener);

                    // Earlier children are removed so only the new ad shows. With a null layout
                    // the failure is only logged and the BaseNativeAd is not told.
                    if (null != NativeMoPub.this.mNativeAdLayout) {
                        NativeMoPub.this.mNativeAdLayout.removeAllViews();
                        NativeMoPub.this.mNativeAdLayout.addView(adView);
                    } else {
                        LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "failed to show. Ad container is null. ");
                    }
                }
            });

        // Maps the caller's layout and view ids to the main image, title, text, icon and
        // call-to-action. It is registered before makeRequest so a response can be rendered.
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer((new ViewBinder.Builder(layoutID)).mainImageId(contentImageID).titleId(titleID).textId(textID).iconImageId(iconID).callToActionId(actionID).build());
        this.mMoPubNative.registerAdRenderer(adRenderer);
        this.mMoPubNative.makeRequest();
    }
}
