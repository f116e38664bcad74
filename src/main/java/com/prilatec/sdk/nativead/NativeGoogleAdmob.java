/*
 * Loads one native ad through the Google Mobile Ads AdLoader using a plain AdMob AdRequest and
 * fills the BaseNativeAd's views inside a UnifiedNativeAdView. loadNativeAd stores its arguments,
 * may mute app audio, builds the loader, sets a process-wide request configuration and starts the
 * request; the outcome comes back asynchronously to the stored BaseNativeAd. The loaded listener
 * shows the ad only while adLoader is non-null, and nativeOnDestroy clears adLoader to stop a late
 * ad from being shown. Each load first destroys the ad kept from the previous one.
 */
package com.prilatec.sdk.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Arrays;
import java.util.List;

public class NativeGoogleAdmob
{
    /**
     * Receives loadSuccess, loadFailed and onClicked; the latest loadNativeAd call overwrites it,
     * and any pending request reports here as well.
     */
    private BaseNativeAd mNativeAd;
    /**
     * Non-null from the start of a request until nativeOnDestroy; the loaded listener checks it
     * before using a delivered ad.
     */
    private AdLoader adLoader;
    /**
     * Kept only so the next load or nativeOnDestroy can destroy it.
     */
    private UnifiedNativeAd loadedNativeAd;
    /**
     * Options from the latest call; here only the mute flag is read from it.
     */
    private AdOption adOpt;
    private ARPMEntry mLabelEntry;

    /**
     * Starts an asynchronous request and returns at once; results go to nativeAd, and exceptions
     * raised while building or starting the request are caught and reported as TYPE_FAIL.
     */
    public void loadNativeAd(final BaseNativeAd nativeAd, AdEntry adEntry, ViewGroup viewGroup, CustomNativeIconView iconImage, TextView titleText, TextView bodyText, final CustomNativeImageView imageView, final ViewGroup adContainer, final Button adCallToAction, ARPMEntry mLabelEntry, AdOption adOpt) {
        this.mNativeAd = nativeAd;
        this.mLabelEntry = mLabelEntry;
        this.adOpt = adOpt;

        // Releases the previous ad before the shared view gets a new one.
        if (this.loadedNativeAd != null) {
            this.loadedNativeAd.destroy();
        }
        this.loadedNativeAd = null;

        CustomNativeAdLayout nativeAdContainer = nativeAd.getNativeAdContainer();
        nativeAdContainer.init("ce56da00-1a18-11e9-9ed2-02c31b446301");

        final UnifiedNativeAdView adView = nativeAdContainer.getAdmobLayout();
        // The asset views must sit inside the UnifiedNativeAdView so that the view registered with
        // the SDK contains them.
        adView.addView(nativeAd.getNativeAdInnerContainer());

        // Muting is process-wide and this class never sets it back to false, so after one muted
        // load the app stays muted for later loads even when isMute is false.
        if (this.adOpt.isMute()) {
            MobileAds.initialize(nativeAd.getContext());
            MobileAds.setAppMuted(true);
        }

        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "Ad code :" + adEntry.getAdcode());

        try {
            this.adLoader = (new AdLoader.Builder(nativeAd.getContext(), adEntry.getAdcode())).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
                {
                    // nativeOnDestroy ran (onPause) while loading: the ad is dropped, onResume loads again.
                    if (NativeGoogleAdmob.this.adLoader == null) {
                        if (unifiedNativeAd != null) {
                            unifiedNativeAd.destroy();
                        }
                        return;
                    }
                    // A null ad, or a loader still busy with another load, counts as TYPE_FAIL,
                    // and any ad delivered is destroyed.
                    if (unifiedNativeAd == null || NativeGoogleAdmob.this.adLoader.isLoading()) {
                        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD onAdFailedToLoad isLoading");
                        if (unifiedNativeAd != null) {
                            unifiedNativeAd.destroy();
                        }
                        NativeGoogleAdmob.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    } else {
                        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD loaded.");

                        // Stored first so it can be destroyed later; success is reported before
                        // the views are populated.
                        NativeGoogleAdmob.this.loadedNativeAd = unifiedNativeAd;
                        NativeGoogleAdmob.this.mNativeAd.loadSuccess();

                        imageView.init("ce56da00-1a18-11e9-9ed2-02c31b446301");
                        VideoController vc = NativeGoogleAdmob.this.loadedNativeAd.getVideoController();

                        // The video check only selects the log message; onVideoEnd is handed to
                        // the base class.
                        if (vc.hasVideoContent()) {
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native Video AD loaded.");
                            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
                                {
                                    public void onVideoEnd()
                                    {
                                        super.onVideoEnd();
                                    }
                                });
                        }
                        else {
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native Video AD Not loaded.");
                        }

                        imageView.setVisibility(View.VISIBLE);
                        MediaView mediaView = imageView.getGoogleMediaView();
                        // imageView's MediaView becomes the area where the SDK renders the main
                        // image or video.
                        adView.setMediaView(mediaView);

                        // Views come from nativeAd's getters and are cast below, so the title and
                        // body must be TextViews, the call-to-action a Button and the icon a
                        // ViewGroup.
                        adView.setHeadlineView(nativeAd.getTitleText());
                        adView.setBodyView(nativeAd.getBodyText());
                        adView.setCallToActionView(nativeAd.getAdCallToAction());
                        adView.setIconView(nativeAd.getIconImage());

                        // No call-to-action hides the button with INVISIBLE, keeping its layout
                        // space; otherwise the button is shown with the ad's text.
                        if (unifiedNativeAd.getCallToAction() == null) {
                            adView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            adCallToAction.setVisibility(View.VISIBLE);
                            ((Button)adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        }

                        // A null headline or body shows up as empty text, because TextView.setText
                        // treats null that way.
                        String headLineStr = unifiedNativeAd.getHeadline();
                        String detailStr = unifiedNativeAd.getBody();

                        ((TextView)adView.getHeadlineView()).setText(headLineStr);
                        ((TextView)adView.getBodyView()).setText(detailStr);
                        ((Button)adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                        iconImage.init("ce56da00-1a18-11e9-9ed2-02c31b446301");
                        NativeAd.Image icon = unifiedNativeAd.getIcon();

                        // No icon sets the icon view to GONE; otherwise a new ImageView with the
                        // icon drawable is appended to the icon container and the container is
                        // shown.
                        if (icon == null) {
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ViewGroup imageviewContainer = (ViewGroup)adView.getIconView();
                            ImageView imageIcon = new ImageView(imageviewContainer.getContext());
                            imageIcon.setImageDrawable(icon.getDrawable());
                            imageviewContainer.addView(imageIcon);
                            adView.getIconView().setVisibility(View.VISIBLE);
                        }

                        // Binding comes after every asset is registered and filled, so impression
                        // and click tracking start on the finished layout.
                        adView.setNativeAd(unifiedNativeAd);
                    }
                }
            }).withAdListener(new AdListener()
            {
                public void onAdClicked() {
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD onAdClicked() - AdListener ");
                    NativeGoogleAdmob.this.mNativeAd.onClicked("ce56da00-1a18-11e9-9ed2-02c31b446301");
                }

                public void onAdFailedToLoad(int errorCode) {
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD onAdFailedToLoad : " + errorCode);

                    // AdRequest.ERROR_CODE_NO_FILL maps to TYPE_NOFILL, and any other code to
                    // TYPE_FAIL.
                    if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                        NativeGoogleAdmob.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        NativeGoogleAdmob.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                public void onAdOpened() {
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD onAdOpened()");
                }
            }).withNativeAdOptions((new NativeAdOptions.Builder())
            .build()).build();

            // Built fresh per call; test device ids are added only when the configured id is
            // non-empty, wrapped as a one-element list.
            RequestConfiguration requestConfiguration = (new RequestConfiguration.Builder()).build();

            if (!Common.getGgTestDeviceid().isEmpty()) {
                List<String> testDevices = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDevices).build();
            }

            // The child-directed tag is read from nativeAd's own options.
            if (nativeAd.adOpt.isChildDirected()) {
                requestConfiguration = requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }

            // Process-wide and replaces any earlier configuration, so it must come before loadAd
            // for this request to use it.
            MobileAds.setRequestConfiguration(requestConfiguration);

            AdRequest adRequest = (new AdRequest.Builder()).build();

            this.adLoader.loadAd(adRequest);
        } catch (Exception e) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadNativeAd : " + e.getMessage());
            this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Clearing adLoader leaves a request in flight running but makes its result be dropped, and
     * the kept ad is destroyed; repeating the call does nothing further.
     */
    public void nativeOnDestroy() {
        if (this.adLoader != null) {
            this.adLoader = null;
        }

        if (this.loadedNativeAd != null) {
            this.loadedNativeAd.destroy();
        }

        this.loadedNativeAd = null;
    }
}
