package com.prilatec.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.TextView;

import com.prilatec.example.R;
import com.prilatec.sdk.SdkTestCase;

import org.junit.Test;

import java.util.Arrays;

public class BaseNativeAdTest extends SdkTestCase {

    private CustomNativeAdLayout container;

    /** A native ad of the zone, bound to the example app's layout as an app binds it. */
    private BaseNativeAd nativeAd(String zoneId) {
        container = new CustomNativeAdLayout(activity);
        activity.setContentView(container);
        BaseNativeAd nativeAd = new BaseNativeAd(activity);
        nativeAd.setAdInfo(zoneId);
        nativeAd.setNativeAdContainer(container, R.layout.example_native);
        nativeAd.registerViewForInteraction(R.id.native_content_image, R.id.native_main_image, R.id.native_icon,
                R.id.native_icon_view, R.id.native_body, R.id.native_title, R.id.native_call_to_action,
                R.id.native_ad_choices, R.id.native_ad_choices);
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

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    @Test
    public void noFillMovesOnToAdMobWhoseAdFillsTheViewsAndIsClicked() throws Exception {
        zone("native", config(ad(FACEBOOK, "fb-nofill", 1), ad(ADMOB, "admob-native", 2)));
        BaseNativeAd nativeAd = nativeAd("native");
        nativeAd.load();
        await(() -> events.contains("success"));

        assertEquals("AdMob native admob-native", text(R.id.native_title));
        assertEquals("AdMob body for admob-native", text(R.id.native_body));
        assertEquals("Install", text(R.id.native_call_to_action));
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
            String unit = network[1].substring(network[1].lastIndexOf(' ') + 1);
            zone("native-" + unit, config(ad(network[0], unit, 1)));
            events.clear();
            nativeAd("native-" + unit).load();
            await(() -> events.contains("success"));
            assertEquals(network[1], text(R.id.native_title));
        }
        assertNotNull(find(container, Button.class));
    }

    @Test
    public void whenEveryEntryFailsTheHouseAdIsShownOrTheFailureReported() throws Exception {
        zone("native-failing", config(ad(FACEBOOK, "fb-fail", 1), ad(ADMOB, "admob-nofill", 2)));
        nativeAd("native-failing").load();
        await(() -> events.contains("failed"));
        assertEquals(Arrays.asList("failed"), events);

        events.clear();
        BaseNativeAd nativeAd = nativeAd("native-failing");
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
        CustomNativeImageView image = (CustomNativeImageView) nativeAd.getNativeAdInnerContainer().findViewById(R.id.native_main_image);
        assertNotNull(image.getImageView().getDrawable());
    }
}
