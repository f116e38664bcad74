/*
 * Builds a screen of buttons, one per ad format, that each create a fresh SDK ad object, give it a
 * zone id and a listener, and load it. onCreate first hands the SDK the server URL from the launch
 * intent, then adds the buttons in a fixed order. Every listener callback goes through log, which
 * appends "[tag] callback" to the public callbacks list and prints it. The full-screen formats
 * call show from their load callback, so one tap runs load, show and close. ExampleApp polls the
 * callbacks list to know when a tap's flow has finished.
 */
package com.prilatec.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.ump.FormError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.appopen.BaseAppOpen;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.nativead.BaseNativeAd;
import com.prilatec.sdk.nativead.CustomNativeAdLayout;
import com.prilatec.sdk.nativead.NativeListener;
import com.prilatec.sdk.reward.AutoLoadReward;
import com.prilatec.sdk.reward.AutoLoadRewardListener;
import com.prilatec.sdk.reward.BaseReward;
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRConsent;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An app using the SDK: one button per ad format, each showing its ad as soon as it loads and
 * printing every callback. The ad server's URL comes in the launch intent ("server").
 */
public class ExampleActivity extends Activity {

    /** Every callback so far, as "[tag] callback". */
    public final List<String> callbacks = new ArrayList<String>();
    /**
     * The root view. The buttons, and any banner or native views added by later taps, all go into
     * it in order, below the buttons.
     */
    private LinearLayout screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any button exists, so every ad loaded by a tap uses this server. If the
        // intent has no "server" extra, getStringExtra gives null, and null is what the SDK
        // receives.
        Common.setServerUrl(getIntent().getStringExtra("server"));

        screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        // The order of these calls fixes each button's child index. ExampleApp taps child i and
        // waits for its doneWhen[i], so moving a button here means moving its entry there too.
        button("Consent form", this::consentForm);
        button("Banner", this::banner);
        button("Native", this::nativeAd);
        button("Interstitial", this::interstitial);
        // The three reward buttons share reward() and differ only in the zone id handed to
        // setAdInfo.
        button("Reward (waterfall)", () -> reward("example-reward-waterfall"));
        button("Reward (bidding)", () -> reward("example-reward-bidding"));
        button("Reward (passback)", () -> reward("example-reward-passback"));
        button("Auto-load reward", this::autoLoadReward);
        button("App open", this::appOpen);
        setContentView(screen);
    }

    /**
     * Adds a button to the end of screen that runs onClick on each tap. It is called only from
     * onCreate, after screen exists.
     */
    private void button(String text, Runnable onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(view -> onClick.run());
        screen.addView(button);
    }

    /**
     * Records a callback both in callbacks and on standard output. Harnesses match on the "[tag]
     * callback" form; for example, log("banner", "onLoadAd") adds "[banner] onLoadAd".
     */
    private void log(String tag, String callback) {
        callbacks.add("[" + tag + "] " + callback);
        System.out.println("ExampleActivity [" + tag + "] " + callback);
    }

    /**
     * Runs the consent flow as a chain of callbacks. requestConsentInfoUpdate leads to
     * onConsentInfoUpdateSuccess, which loads the form, and a successful load shows it. A failure
     * at either step only logs and ends the chain.
     */
    private void consentForm() {
        final GoogleGDPRConsent consent = GoogleGDPRConsent.getInstance(this);
        consent.setListener(new GoogleGDPRListener() {
            public void onConsentInfoUpdateSuccess() {
                log("consent", "onConsentInfoUpdateSuccess, form available: " + consent.isConsentFormAvailable());
                consent.loadForm();
            }

            public void onConsentInfoUpdateFailure(FormError formError) {
                log("consent", "onConsentInfoUpdateFailure " + formError.getMessage());
            }

            public void onConsentFormLoadSuccess() {
                log("consent", "onConsentFormLoadSuccess");
                consent.showForm();
            }

            public void onConsentFormLoadFailure(FormError formError) {
                log("consent", "onConsentFormLoadFailure " + formError.getMessage());
            }

            public void onConsentFormDismissed(FormError formError) {
                // The user agreed in the form: the SDK's adapters read the stored answer.
                Consent.getInstance(ExampleActivity.this, true).setGdprConsent(true);
                log("consent", "onConsentFormDismissed, status " + consent.getConsentStatus());
            }
        });
        // The listener and the debug settings are both in place before requestConsentInfoUpdate
        // starts the chain.
        consent.setDebug("example-device", true);
        consent.requestConsentInfoUpdate();
    }

    /**
     * Creates a new banner view per tap. It is added to screen before load, so it is already in
     * the layout when the ad arrives; repeated taps stack more banners.
     */
    private void banner() {
        BaseAdView banner = new BaseAdView(this);
        banner.setAdInfo("example-banner");
        banner.setAdViewListener(new AdViewListener() {
            public void onLoadAd() {
                log("banner", "onLoadAd");
            }

            public void onFailedAd() {
                log("banner", "onFailedAd");
            }

            public void onClickAd() {
                log("banner", "onClickAd");
            }
        });
        screen.addView(banner);
        banner.load();
    }

    private void nativeAd() {
        CustomNativeAdLayout container = new CustomNativeAdLayout(this);
        // The container goes into screen before the layout and view ids are registered and before
        // load.
        screen.addView(container);
        BaseNativeAd nativeAd = new BaseNativeAd(this);
        nativeAd.setAdInfo("example-native");
        nativeAd.setNativeAdContainer(container, R.layout.example_native);
        // Passes view ids from the app's native layout, one for each part of the ad.
        nativeAd.registerViewForInteraction(R.id.native_content_image, R.id.native_main_image, R.id.native_icon,
                R.id.native_icon_view, R.id.native_body, R.id.native_title, R.id.native_call_to_action,
                R.id.native_ad_choices, R.id.native_ad_choices);
        nativeAd.setNativeAdListener(new NativeListener() {
            public void onSuccessAd() {
                log("native", "onSuccessAd");
            }

            public void onSuccessHouseAd() {
                log("native", "onSuccessHouseAd");
            }

            public void onFailedAd() {
                log("native", "onFailedAd");
            }

            public void onClickedAd() {
                log("native", "onClickedAd");
            }
        });
        nativeAd.load();
    }

    private void interstitial() {
        BaseInterstitial interstitial = new BaseInterstitial(this);
        interstitial.setAdInfo("example-interstitial");
        // interstitial::show is bound to the object created above, so onLoadAd shows the very ad
        // that just loaded.
        interstitial.setInterstitialListener(showWhenLoaded("interstitial", interstitial::show));
        interstitial.load();
    }

    private void appOpen() {
        BaseAppOpen appOpen = new BaseAppOpen(this);
        appOpen.setAdInfo("example-appopen");
        appOpen.setInterstitialListener(showWhenLoaded("appopen", appOpen::show));
        appOpen.load();
    }

    /**
     * Shared by the interstitial and app-open buttons. The listener logs every callback under tag
     * and runs show as soon as onLoadAd fires, so the ad is shown without a second tap. On
     * onFailedAd nothing is shown.
     */
    private InterstitialListener showWhenLoaded(final String tag, final Runnable show) {
        return new InterstitialListener() {
            public void onLoadAd() {
                log(tag, "onLoadAd");
                show.run();
            }

            public void onFailedAd() {
                log(tag, "onFailedAd");
            }

            public void onShowAd() {
                log(tag, "onShowAd");
            }

            public void onCloseAd() {
                log(tag, "onCloseAd");
            }
        };
    }

    /**
     * One tap loads and then shows a reward ad for zoneId. reward is final so the listener can
     * call show on it from onLoadAd.
     */
    private void reward(final String zoneId) {
        final BaseReward reward = new BaseReward(this);
        reward.setAdInfo(zoneId);
        reward.setUserId("example-user");
        reward.setRewardListener(new RewardListener() {
            // The tag is the zone the SDK passes back, not zoneId. ExampleApp waits for markers
            // such as "[example-reward-waterfall] onCloseAd", so it relies on the two being equal.
            public void onLoadAd(String zone) {
                log(zone, "onLoadAd");
                reward.show();
            }

            public void onShowAd(String zone) {
                log(zone, "onShowAd");
            }

            public void onFailedAd(String zone) {
                log(zone, "onFailedAd");
            }

            public void onCompleteAd(String zone) {
                // This is the callback where an app would grant the reward; here it is only
                // logged.
                log(zone, "onCompleteAd: give the user the reward");
            }

            public void onSkippedAd(String zone) {
                log(zone, "onSkippedAd");
            }

            public void onCloseAd(String zone) {
                log(zone, "onCloseAd");
            }

            public void onClickAd(String zone) {
                log(zone, "onClickAd");
            }

            public void onOpenAd(String zone) {
                log(zone, "onOpenAd");
            }
        });
        reward.load();
    }

    private void autoLoadReward() {
        // Registers the auto-load listener for "example-reward-auto". The show does not happen
        // here: it comes from the listener, through the static AutoLoadReward.show, once the zone
        // reports loaded.
        AutoLoadReward.newInstatnce(this, "example-reward-auto", new AutoLoadRewardListener() {
            // A flag per listener, so each tap's listener shows at most once. The first onLoadAd
            // shows the zone, and any later onLoadAd on the same listener only logs.
            private boolean shown = false;

            public void onLoadAd(String zone) {
                log("autoload", "onLoadAd");
                if (!shown) {
                    shown = true;
                    AutoLoadReward.show(zone);
                }
            }

            // A load failure only logs; nothing is retried here.
            public void onLoadFailAd(String zone) {
                log("autoload", "onLoadFailAd");
            }

            public void onShowAd(String zone) {
                log("autoload", "onShowAd");
            }

            public void onShowFailAd(String zone) {
                log("autoload", "onShowFailAd");
            }

            public void onOpenAd(String zone) {
                log("autoload", "onOpenAd");
            }

            public void onClickAd(String zone) {
                log("autoload", "onClickAd");
            }

            public void onCompleteAd(String zone) {
                log("autoload", "onCompleteAd");
            }

            public void onSkippedAd(String zone) {
                log("autoload", "onSkippedAd");
            }

            public void onCloseAd(String zone) {
                log("autoload", "onCloseAd");
            }
        });
    }
}
