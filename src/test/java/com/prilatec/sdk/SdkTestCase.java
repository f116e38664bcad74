package com.prilatec.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import adserver.AdServer;

import com.mopub.common.MoPub;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.reward.RewardListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * An activity and the ad server stand-in on a data folder of the test's own zones, with the SDK
 * pointed at it; the waits the SDK's background work and posted callbacks need; and listeners
 * that record the events an ad reports, in order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    public static final String FACEBOOK = "9868ea6b-5afd-11e7-8214-02c31b446301";
    public static final String ADMOB = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    public static final String ADMANAGER = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
    public static final String MOPUB = "3419a3a1-4bc1-11ea-a87c-02c31b446301";
    public static final String ADCOLONY = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    public static final String ADOP_HTML = "2d4833cf-330b-11e8-bbc3-02c31b446301";
    public static final String ADOP_VIDEO = "143e7311-4538-11e9-9e1d-02c31b446301";

    protected Activity activity;
    protected AdServer server;
    protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private File dir;

    @Before
    public void startServer() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = Files.createTempDirectory("zones").toFile();
        // The shipped media (the end-card image) serve the tests too.
        File media = new File(dir, "media");
        media.mkdir();
        for (File file : new File(System.getProperty("adserver.data"), "media").listFiles()) {
            Files.copy(file.toPath(), new File(media, file.getName()).toPath());
        }
        server = AdServer.start(0, dir);
        Common.setServerUrl(server.getUrl());
    }

    @After
    public void stopServer() {
        // Logs go out one after another: once this one is in, none of the test's is on its way.
        ConnectionUtil.sendInBackground(server.getUrl() + "/log?flush");
        await(() -> !logs("/log?flush").isEmpty());
        server.stop();
    }

    /** Serves the config under the zone id. */
    protected void zone(String zoneId, JSONObject config) throws IOException {
        Files.write(new File(dir, zoneId + ".json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An "ok" config of the given ads. */
    protected static JSONObject config(JSONObject... ads) throws Exception {
        JSONObject map = new JSONObject();
        for (int i = 0; i < ads.length; i++) {
            map.put("ad" + i, ads[i]);
        }
        return new JSONObject().put("command", "ok").put("ads", map);
    }

    /** An entry of the network with the ad code (AdColony: the zone id) and order. */
    protected static JSONObject ad(String network, String adcode, int order) throws Exception {
        return new JSONObject().put("adtype", network).put("adcode", adcode).put("pubid", adcode)
                .put("order", order).put("width", "320").put("height", "50")
                .put("areaidx", "area" + order).put("advidx", "adv" + order);
    }

    /** The logs the server recorded that hold the text, e.g. "logtype=load", oldest first. */
    protected List<String> logs(String text) {
        List<String> found = new ArrayList<String>();
        for (String log : server.getLogs()) {
            if (log.contains(text)) {
                found.add(log);
            }
        }
        return found;
    }

    /** As in a new process, where MoPub's first initialization is still to come. */
    protected static void newMopubProcess() throws Exception {
        Field initialized = MoPub.class.getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the object's private method of that name as an engine does. */
    protected static Object invoke(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The first view of the type inside the root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected AdViewListener bannerEvents() {
        return new AdViewListener() {
            public void onLoadAd() {
                events.add("load");
            }

            public void onFailedAd() {
                events.add("failed");
            }

            public void onClickAd() {
                events.add("click");
            }
        };
    }

    protected InterstitialListener interstitialEvents() {
        return new InterstitialListener() {
            public void onLoadAd() {
                events.add("load");
            }

            public void onFailedAd() {
                events.add("failed");
            }

            public void onShowAd() {
                events.add("show");
            }

            public void onCloseAd() {
                events.add("close");
            }
        };
    }

    protected RewardListener rewardEvents() {
        return new RewardListener() {
            public void onLoadAd(String zoneId) {
                events.add("load");
            }

            public void onShowAd(String zoneId) {
                events.add("show");
            }

            public void onFailedAd(String zoneId) {
                events.add("failed");
            }

            public void onCompleteAd(String zoneId) {
                events.add("complete");
            }

            public void onSkippedAd(String zoneId) {
                events.add("skip");
            }

            public void onCloseAd(String zoneId) {
                events.add("close");
            }

            public void onClickAd(String zoneId) {
                events.add("click");
            }

            public void onOpenAd(String zoneId) {
                events.add("open");
            }
        };
    }
}
