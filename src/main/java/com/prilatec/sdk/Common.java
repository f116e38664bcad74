package com.prilatec.sdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * Settings the app gives the SDK, and the device's advertising id.
 */
public class Common {

    private static String serverUrl = "https://ads.adnetwork.example";
    private static String ggTestDeviceid = "";

    /** The ad server's base URL: zone configs, event logs and video tracking all go there. */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /** The Google test device id the app gave, or "". */
    public static String getGgTestDeviceid() {
        return ggTestDeviceid;
    }

    public static void setGgTestDeviceid(String deviceId) {
        ggTestDeviceid = deviceId;
    }

    /** The advertising id. It blocks, so it must be called off the UI thread. */
    public static String getADID(Context context) throws IOException {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
