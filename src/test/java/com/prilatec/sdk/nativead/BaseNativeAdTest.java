/*
 * Tests native ads bound to the example app's layout. The cases are waterfall fallback, filling
 * each network's views, the house ad when nothing fills, bidding failure, a pause mid-load, a
 * MoPub init slower than its timer, and refreshes. nativeAd() replaces the activity's content with
 * a new CustomNativeAdLayout kept in container, so text() and find() read the views of the most
 * recently made ad. step() runs the main looper one task at a time, so a test can act between two
 * queued steps of a load.
 */
package com.prilatec.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prilatec.example.R;
import com.prilatec.sdk.SdkTestCase;
import com.prilatec.sdk.defined.ADS;

import org.junit.Test;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

public class BaseNativeAdTest extends SdkTestCase {

    /**
     * The container of the ad made last, replaced on every nativeAd call.
     */
    private CustomNativeAdLayout container;

    /** A native ad of the zone, bound to the example app's layout as an app binds it. */
    private BaseNativeAd nativeAd(String zoneId) {
        container = new CustomNativeAdLayout(activity);
        // The container becomes the activity's content, so the ad's views live in the window's
        // view tree.
        activity.setContentView(container);
        BaseNativeAd nativeAd = new BaseNativeAd(activity);
        nativeAd.setAdInfo(zoneId);
        // R.layout.example_native is used inside the container, and the ids below name views of
        // that layout.
        nativeAd.setNativeAdContainer(container, R.layout.example_native);
        // The ad choices id is passed for both of the last two arguments.
        nativeAd.registerViewForInteraction(R.id.native_content_image, R.id.native_main_image, R.id.native_icon,
                R.id.native_icon_view, R.id.native_body, R.id.native_title, R.id.native_call_to_action,
                R.id.native_ad_choices, R.id.native_ad_choices);
        // Each callback is recorded as one word: success, house, failed or click.
        nativeAd.setNativeAdListener(new NativeListener() {
            @Override
            public void onSuccessAd() {
                events.add("success");
            }

            @Override
            public void onSuccessHouseAd() {
                events.add("house");
            }

            @Override
            public void onFailedAd() {
                events.add("failed");
            }

            @Override
            public void onClickedAd() {
                events.add("click");
            }
        });
        return nativeAd;
    }

    /**
     * Reads a text view of the current container by id.
     */
    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    /** Runs the main looper a message at a time until the condition holds; what follows stays queued. */
    private static void step(BooleanSupplier condition) throws InterruptedException {
        // A ten-second limit; the assert fails the test instead of letting it loop forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out stepping", System.currentTimeMillis() < end);
            // When nothing is queued, a short sleep gives background work time to post its next
            // task.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    @Test
    public void noFillMovesOnToAdMobWhoseAdFillsTheViewsAndIsClicked() throws Exception {
        // The Facebook unit does not fill, so AdMob's texts end up in the views.
        zone("native", config(ad(FACEBOOK, "fb-nofill", 1), ad(ADMOB, "admob-native", 2)));
        BaseNativeAd nativeAd = nativeAd("native");
        nativeAd.load();
        await(() -> events.contains("success"));

        assertEquals("AdMob native admob-native", text(R.id.native_title));
        assertEquals("AdMob body for admob-native", text(R.id.native_body));
        assertEquals("Install", text(R.id.native_call_to_action));
        // A click on the call-to-action is reported as click and logged once against AdMob.
        container.findViewById(R.id.native_call_to_action).performClick();
        await(() -> events.contains("click"));
        assertEquals(Arrays.asList("success", "click"), events);
        await(() -> logs("logtype=click&zone=native&network=" + ADMOB).size() == 1);
    }

    @Test
    public void facebookAdManagerAndMoPubFillTheirViews() throws Exception {
        String[][] networks = {
                {FACEBOOK, "Facebook native fb-native"},
                {ADMANAGER, "Ad Manager native admanager-native"},
                {MOPUB, "MoPub native mopub-native"},
        };
        for (String[] network : networks) {
            // The unit is the last word of the expected title. For example, "mopub-native" comes
            // from "MoPub native mopub-native".
            String unit = network[1].substring(network[1].lastIndexOf(' ') + 1);
            zone("native-" + unit, config(ad(network[0], unit, 1)));
            events.clear();
            nativeAd("native-" + unit).load();
            await(() -> events.contains("success"));
            assertEquals(network[1], text(R.id.native_title));
        }
        // After the MoPub ad, the container holds a Button.
        assertNotNull(find(container, Button.class));
    }

    @Test
    public void whenEveryEntryFailsTheHouseAdIsShownOrTheFailureReported() throws Exception {
        // Both entries fail, and with no house content set only failed is reported.
        zone("native-failing", config(ad(FACEBOOK, "fb-fail", 1), ad(ADMOB, "admob-nofill", 2)));
        nativeAd("native-failing").load();
        await(() -> events.contains("failed"));
        assertEquals(Arrays.asList("failed"), events);

        events.clear();
        BaseNativeAd nativeAd = nativeAd("native-failing");
        // With a house image, texts and call-to-action set, the same failing zone ends in the
        // house ad. This is reported as success followed by house.
        nativeAd.setHouseMainImage(com.prilatec.sdk.R.drawable.indi_close);
        nativeAd.setHouseTitleText("House title");
        nativeAd.setHouseBodyText("House body");
        nativeAd.setHouseAdCallToActionText("Open");
        nativeAd.load();
        await(() -> events.contains("house"));
        assertEquals(Arrays.asList("success", "house"), events);
        assertEquals("House title", text(R.id.native_title));
        assertEquals("House body", text(R.id.native_body));
        assertEquals("Open", text(R.id.native_call_to_action));
        // The main image slot is a CustomNativeImageView, and its inner ImageView must hold the
        // house drawable.
        CustomNativeImageView image = (CustomNativeImageView) nativeAd.getNativeAdInnerContainer().findViewById(R.id.native_main_image);
        assertNotNull(image.getImageView().getDrawable());
    }

    @Test
    public void aZoneWithoutConfigShowsTheHouseAdInTheContainer() throws Exception {
        // No config is ever given for native-unknown, so load ends in the house ad.
        BaseNativeAd nativeAd = nativeAd("native-unknown");
        nativeAd.setHouseMainImage(com.prilatec.sdk.R.drawable.indi_close);
        nativeAd.setHouseTitleText("House title");
        nativeAd.load();
        await(() -> events.contains("house"));
        assertEquals("House title", text(R.id.native_title));
    }

    @Test
    public void aSecondFacebookEntryIsRequestedWithItsOwnPlacement() throws Exception {
        // Two Facebook entries: the first does not fill, and the second must be requested with its
        // own unit, whose title then appears.
        zone("native-two-fb", config(ad(FACEBOOK, "fb-nofill", 1), ad(FACEBOOK, "fb-native", 2)));
        nativeAd("native-two-fb").load();
        // Waits for the first event, then requires that it be the only one, a success.
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("success"), events);
        assertEquals("Facebook native fb-native", text(R.id.native_title));
    }

    @Test
    public void aBiddingFailureMovesOnToTheNextEntry() throws Exception {
        zone("native-bidding", config(ad(FACEBOOK, "fb-native", 1), ad(ADMOB, "admob-native", 2)));
        BaseNativeAd nativeAd = nativeAd("native-bidding");
        nativeAd.load();
        await(() -> events.size() == 1);
        // After the first event, a bidding failure with the fail log type moves the ad on to
        // AdMob, which adds a second event and fills the title.
        nativeAd.loadBiddingFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        await(() -> events.size() == 2);
        assertEquals("AdMob native admob-native", text(R.id.native_title));
    }

    @Test
    public void aPauseMidWaterfallDropsTheLoadingAdAndTheResumedLoadStartsAtTheFirstEntry() throws Exception {
        zone("native-paused", config(ad(FACEBOOK, "fb-nofill", 1), ad(ADMOB, "admob-native", 2)));
        BaseNativeAd nativeAd = nativeAd("native-paused");
        nativeAd.load();
        // Stops as soon as the AdMob layout exists, so Facebook has already failed to fill and
        // AdMob's request is pending.
        step(() -> container.getAdmobLayout() != null);
        nativeAd.onPause();
        // The config is changed while paused. The resumed load starts again from the first entry,
        // Facebook now fills, and the dropped AdMob request reports nothing.
        zone("native-paused", config(ad(FACEBOOK, "fb-native", 1)));
        nativeAd.onResume();
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("success"), events);
        assertEquals("Facebook native fb-native", text(R.id.native_title));
    }

    @Test
    public void whenMoPubsInitOutlastsItsTimerOnlyTheTimersFailureCounts() throws Exception {
        newMopubProcess();
        zone("native-slow-mopub", config(ad(MOPUB, "mopub-native", 1), ad(ADMOB, "admob-native", 2)));
        BaseNativeAd nativeAd = nativeAd("native-slow-mopub");
        nativeAd.load();
        // Steps only until the ad list is built, so MoPub's init stays queued on the main looper.
        step(() -> nativeAd.adList != null);
        // Two seconds gives the timer time to end the MoPub entry so AdMob is tried. The late init
        // must not add a second event.
        Thread.sleep(2000);
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("success"), events);
        assertEquals("AdMob native admob-native", text(R.id.native_title));
    }

    @Test
    public void aRefreshReplacesTheViewsOfTheLastAd() throws Exception {
        zone("native-refresh", config(ad(FACEBOOK, "fb-native", 1)));
        BaseNativeAd nativeAd = nativeAd("native-refresh");
        nativeAd.load();
        await(() -> events.size() == 1);
        // Loading again on the same ad refreshes it; the first ad's views are replaced rather than
        // added beside them.
        nativeAd.load();
        await(() -> events.size() == 2);
        View inner = nativeAd.getNativeAdInnerContainer();
        assertEquals(1, container.getChildCount());
        // The image and icon slots each hold a single child after the refresh.
        assertEquals(1, ((ViewGroup) inner.findViewById(R.id.native_main_image)).getChildCount());
        assertEquals(1, ((ViewGroup) inner.findViewById(R.id.native_icon_view)).getChildCount());

        // Refreshing with the zone switched to MoPub still leaves one child in the container.
        zone("native-refresh", config(ad(MOPUB, "mopub-native", 1)));
        nativeAd.load();
        await(() -> events.size() == 3);
        assertEquals(1, container.getChildCount());

        CustomNativeTemplate template = new CustomNativeTemplate(activity);
        // A template set up for Facebook and then for the house ad keeps one child and has no
        // Facebook media view.
        template.init(FACEBOOK);
        template.init("HOUSE");
        assertEquals(1, template.getChildCount());
        assertNull(template.getFacebookMediaView());
    }
}
