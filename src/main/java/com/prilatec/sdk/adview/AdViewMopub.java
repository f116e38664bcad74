/*
 * Loads a MoPub banner into a BaseAdView host, initialising the MoPub SDK first when it is not yet
 * ready. loadAdview stores the host, entry and label, then either loads at once or starts
 * initialisation together with a 1.5 second timer. The init callback and the timer coordinate
 * through mTimerTask to settle that first request. loadMopubAd applies consent, creates or reuses
 * the MoPubView and requests the ad, and bannerAdListener reports load, failure and click to the
 * host from the stored fields.
 */
package com.prilatec.sdk.adview;

import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Timer;
import java.util.TimerTask;

public class AdViewMopub {

	private BaseAdView mAdview;
	private MoPubView moPubView = null;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry=null;

	/**
	 * Callbacks call mAdview directly, relying on loadAdview having stored the host before
	 * loadMopubAd created the view.
	 */
	private MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {
		// Expansion and collapse are only logged; the host is not notified.
		@Override
		public void onBannerCollapsed(MoPubView moPubView) {
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onBannerCollapsed");


		}

		@Override
		public void onBannerExpanded(MoPubView moPubView) {
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301","onBannerExpanded");


		}

		@Override
		public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
			// NO_FILL is reported as TYPE_NOFILL and every other MoPubErrorCode as TYPE_FAIL.
			if ( errorCode == MoPubErrorCode.NO_FILL ) {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onAdFailedToLoad : No Fill " + " [" + errorCode + "]");

                mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
			}
			else {
                LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onAdFailedToLoad : Error " + " [" + errorCode + "]");

                mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
			}


		}

		@Override
		public void onBannerLoaded(MoPubView moPubView) {
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "banner AD loaded.");

            // The parameter shadows the field, so the qualified name selects the view this wrapper
            // created; it is attached only after a successful load.
            mAdview.addView(mAdview.setPlaceCenter(AdViewMopub.this.moPubView, adEntry));
            mAdview.loadSuccess(adEntry);
            mAdview.mArpmLabel.labelInBanner(mLabelEntry,mAdview,"3419a3a1-4bc1-11ea-a87c-02c31b446301");
		}

		@Override
		public void onBannerClicked(MoPubView moPubView) {
            LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "onBannerClicked");

			mAdview.loadClicked(adEntry);
		}
	};

	/**
	 * The listener is attached only when the view is created. Later calls reuse the same view,
	 * update its unit id and size, and issue a new request on it.
	 */
	private void loadMopubAd() {
        ConsentUtil.setMopubGdpr(mAdview.getContext()); // 개인 정보 설정 적용 부분
		if(moPubView == null) {
			moPubView = new MoPubView(mAdview.getContext());
			moPubView.setBannerAdListener(bannerAdListener);
		}
		moPubView.setAdUnitId(adEntry.getAdcode());
		// "320x100" maps to HEIGHT_90, "300x250" to HEIGHT_250, and any other string to HEIGHT_50.
		if (adEntry.getbSize().equals("320x100")) {
			moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_90);
		}
		else if (adEntry.getbSize().equals("300x250")) {
			moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
		}
		else {
			moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
		}

		moPubView.loadAd();
	}

	private TimerTask mTimerTask;
	private Timer mTimer;

	/**
	 * TimerTask runs on the Timer's own thread, so the load or failure is posted to the activity's
	 * UI thread. Calling stopTimer there clears the fields the init callback checks.
	 */
	private void startTimer() {
		LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "AD Init Timer Start");
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "AD Load Timeout, Mopub Banner Refresh ");

				// Example: if initialisation takes 2 s, the task fires at 1.5 s, finds the SDK not
				// ready and posts TYPE_FAIL. The later init callback then finds no pending task
				// and loads nothing.
				if (com.mopub.common.MoPub.isSdkInitialized()) {
					mAdview.getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stopTimer();
							loadMopubAd();
						}
					});

				} else {
					mAdview.getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stopTimer();
							mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
						}
					});
				}
			}
		};

		mTimer = new Timer();
		// Single-shot: runs once after 1500 ms, with no repeat.
		mTimer.schedule(mTimerTask, 1500);
	}

	/**
	 * Fields are nulled after cancelling, so repeated calls do nothing further and the init
	 * callback's check sees no pending task.
	 */
	private void stopTimer() {
		LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "Call stopTimer");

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


	/**
	 * Returns moPubView immediately. When initialisation is still needed, the view is only created
	 * later in loadMopubAd, so a first call returns null and the ad reaches the host through the
	 * listener. Setup exceptions are logged and reported as TYPE_FAIL.
	 */
	public View loadAdview(BaseAdView adview, AdEntry entry, ARPMEntry label){

        try {
            mAdview = adview;
            adEntry = entry;
            mLabelEntry = label;

			if(!com.mopub.common.MoPub.isSdkInitialized()) {
				LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "SDK Init Start");

				// The entry's ad code is also passed as the ad unit for SDK initialisation.
				SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(entry.getAdcode())
						.withLogLevel(MoPubLog.LogLevel.NONE)
						.build();

				startTimer();    //SDK 로딩하는 시간 정상적인 상태에서는 아주 미비하나 특정 상황에서 SDK 로딩이 되지 않을경우를 위해 Timer설정

				com.mopub.common.MoPub.initializeSdk(mAdview.getContext(), sdkConfiguration, new SdkInitializationListener() {
					@Override
					public void onInitializationFinished() {
						LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301", "SDK Init Finish");

						// A timer that has already run, or a destroyed wrapper, has decided the
						// request; a pending timer is cancelled so it does not request it again.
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
		}
		catch (Exception e) {
			LogUtil.write_Log("3419a3a1-4bc1-11ea-a87c-02c31b446301","Exception loadAdview : "+e.getMessage());
			mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
		}

		return moPubView;
	}

	/**
	 * Clearing the field makes the next load build a new view and attach the listener again. A
	 * pending timer is stopped, so neither it nor the init callback loads into a destroyed host.
	 */
	public void onDestroy(){
		stopTimer();
        if(moPubView != null) {
		    moPubView.destroy();
			moPubView = null;
		}
	}

}
