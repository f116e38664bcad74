/*
 * Loads Audience Network native ads and binds each one to views the caller passes in. loadNativeAd
 * stores those views, rebuilds the container with its Audience Network layout and starts an
 * asynchronous load. The listener then fills in the title, body, button, icon, media and
 * AdChoices, registers views for clicks and reports the result to the BaseNativeAd. The NativeAd
 * object and its placement id outlive a single call, and nativeOnDestroy releases them. Listener
 * callbacks read the fields set by loadNativeAd, so that call must have run first.
 */
package com.prilatec.sdk.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Facebook Audience Network native ads and binds them to the custom views
 **/

public class NativeFacebook {
    private Button mAdCallToAction;
    private TextView mBodyText;
    private TextView mTitleText;
    private ViewGroup mAdChoicesContainer;
    private BaseNativeAd mNativeAd;
    private CustomNativeAdLayout mCustomAdLayout;
    private CustomNativeIconView mIconImage;
    private CustomNativeImageView mCustomView;
    /**
     * Null before the first load and after nativeOnDestroy. A non-null value is reused while the
     * placement stays the same.
     */
    private NativeAd facebookNativeAd = null;
    /**
     * Placement id of facebookNativeAd. Each entry's ad code is compared with it to decide whether
     * to reuse the ad.
     */
    private String mPlacementId;
    /**
     * The layout built by mCustomAdLayout, which onAdLoaded passes to AdOptionsView.
     */
    private NativeAdLayout mNativeAdLayout;

    // To show ARPM Label
    private ARPMEntry mLabelEntry;

    /**
     * One listener serves every load, and it reads the views stored by the latest loadNativeAd
     * call.
     */
    private NativeAdListener listener = new NativeAdListener() {

        @Override
        public void onError(Ad ad, AdError error) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onError : " + error.getErrorMessage());
            // On failure both the AdChoices container and the button are hidden. A no-fill error
            // is then reported apart from other errors.
            mAdChoicesContainer.setVisibility(View.INVISIBLE);
            mAdCallToAction.setVisibility(View.INVISIBLE);
            if (error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (facebookNativeAd != null) {
                // Detaches views registered for an earlier ad. This runs before the check below,
                // so it happens even for a callback that is then ignored.
                facebookNativeAd.unregisterView();
            }
            // Ignores callbacks for any ad but the current instance, such as one from a NativeAd
            // that was replaced when the placement changed.
            if (facebookNativeAd == null || facebookNativeAd != ad) {
                return;
            }
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "native AD loaded.");
            mAdChoicesContainer.setVisibility(View.VISIBLE);
            if (facebookNativeAd.hasCallToAction()) {
                mAdCallToAction.setVisibility(View.VISIBLE);
            } else {
                mAdCallToAction.setVisibility(View.INVISIBLE);
            }

            mTitleText.setText(facebookNativeAd.getAdvertiserName());
            mBodyText.setText(facebookNativeAd.getAdBodyText());
            mAdCallToAction.setText(facebookNativeAd.getAdCallToAction());

            // init rebuilds the icon and media holders with MediaViews, so the getters just after
            // return the views to register.
            mIconImage.init("9868ea6b-5afd-11e7-8214-02c31b446301");
            MediaView facebookIconView = mIconImage.getFacebookIconView();

            mCustomView.setVisibility(View.VISIBLE);
            mCustomView.init("9868ea6b-5afd-11e7-8214-02c31b446301");
            MediaView facebookMediaView = mCustomView.getFacebookMediaView();

            // The new AdChoices view replaces anything already in the container, so repeated loads
            // do not stack them.
            AdOptionsView adChoicesView = new AdOptionsView(mNativeAd.getContext(), facebookNativeAd, mNativeAdLayout);
            mAdChoicesContainer.removeAllViews();
            mAdChoicesContainer.addView(adChoicesView);

            // Only the title and the button are clickable. The media and icon views are passed to
            // registerViewForInteraction on their own.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mTitleText);
            clickableViews.add(mAdCallToAction);
            // The layout built in loadNativeAd is registered as the ad's root view.
            facebookNativeAd.registerViewForInteraction(mCustomAdLayout.getFacebookLayout(), facebookMediaView, facebookIconView, clickableViews);

            mNativeAd.mArpmLabel.labelInNative(mLabelEntry, mCustomView, "9868ea6b-5afd-11e7-8214-02c31b446301");

            // Success is reported only after all the binding and labelling above.
            mNativeAd.loadSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "onAdClicked : ");
            mNativeAd.onClicked("9868ea6b-5afd-11e7-8214-02c31b446301");
        }

        // Left empty, so impressions are not reported from here.
        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "Facebook Native ad finished downloading all assets.");
        }
    };

    /**
     * Stores the target views, then starts an asynchronous load whose result arrives through
     * listener. The NativeAd is reused until nativeOnDestroy clears it or an entry names another
     * placement, as a second Facebook entry of the waterfall does.
     */
    public void loadNativeAd(BaseNativeAd nativeAd, AdEntry adEntry,
                             CustomNativeAdLayout customAdLayout,
                             CustomNativeIconView iconImage,
                             TextView titleText, TextView bodyText,
                             CustomNativeImageView customView,
                             ViewGroup adChoicesContainer,
                             Button adCallToAction,
                             ARPMEntry labelEntry) {

        mNativeAd = nativeAd;
        mLabelEntry = labelEntry;
        mCustomAdLayout = customAdLayout;
        mIconImage = iconImage;
        mTitleText = titleText;
        mBodyText = bodyText;
        mCustomView = customView;
        mAdChoicesContainer = adChoicesContainer;
        mAdCallToAction = adCallToAction;

        try {
            // Must run before getFacebookLayout, which returns the layout this init has just
            // built.
            mCustomAdLayout.init("9868ea6b-5afd-11e7-8214-02c31b446301");
            mNativeAdLayout = mCustomAdLayout.getFacebookLayout();
            // Puts the BaseNativeAd's inner container inside the new layout, which is later
            // registered as the ad's root view.
            mNativeAdLayout.addView(mNativeAd.getNativeAdInnerContainer());

            AudienceNetworkAds.initialize(mNativeAd.getContext());
            // Sets the mixed-audience flag from the child-directed option before the ad is created
            // or loaded.
            AdSettings.setMixedAudience(mNativeAd.adOpt.isChildDirected());
            // A new NativeAd is made on the first load or when the ad code changes. With codes A
            // then A one object is reused; with A then B the first is destroyed and B gets a new
            // one.
            if (facebookNativeAd == null || !adEntry.getAdcode().equals(mPlacementId)) {
                nativeOnDestroy();
                facebookNativeAd = new NativeAd(mNativeAd.getContext(), adEntry.getAdcode());
                mPlacementId = adEntry.getAdcode();
            }

            NativeAdBase.NativeAdLoadConfigBuilder builder = facebookNativeAd.buildLoadAdConfig();
            builder.withAdListener(listener);
            facebookNativeAd.loadAd(builder.build());

        } catch (Exception e) {
            LogUtil.write_Log("9868ea6b-5afd-11e7-8214-02c31b446301", "Exception loadNativeAd : " + e.getMessage());
            // Any exception during setup or while starting the load is reported as a plain
            // failure, never as no-fill.
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Does nothing when no ad exists. Otherwise it destroys the ad and clears the field, so the
     * next load creates a new one.
     */
    public void nativeOnDestroy() {
        if (facebookNativeAd != null) {
            facebookNativeAd.destroy();
            facebookNativeAd.unregisterView();
            facebookNativeAd = null;
        }
    }
}
