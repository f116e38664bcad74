package com.prilatec.sdk;

import android.util.Log;

/**
 * The SDK's debug log. The tag names the source, usually an ad network code; an empty tag is
 * left out of the line.
 */
public class LogUtil {

    private static final String TAG = "PrilatecSDK";

    public static void write_Log(String tag, String msg) {
        Log.d(TAG, (tag == null || tag.isEmpty()) ? msg : tag + " : " + msg);
    }
}
