package com.prilatec.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's traffic with its ad server (Common.getServerUrl()).
 */
public class ConnectionUtil {

    private static final int TIMEOUT_MS = 5000;
    // One thread, so the logs reach the server in the order they were sent.
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    /** The zone config request for the zone's id and ADID, in the given country. */
    public static String makeUrl(AdEntry zone, String country) {
        return serverUrl("/zone", "zone", zone.getZoneid(), "adid", zone.getAdid(),
                "country", country);
    }

    /**
     * GETs the URL and reads the answer as a JSON object. Blocks, so it runs off the UI thread;
     * any failure, including a status other than 200, gives null.
     */
    public static JSONObject getJSONFromUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.write_Log("", "getJSONFromUrl status " + conn.getResponseCode() + " : " + url);
                return null;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (Exception e) {
            LogUtil.write_Log("", "getJSONFromUrl error : " + e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sends an event log (an ADS.ADTYPE and an ADS.LOGTYPE name) for the entry off the UI thread;
     * a failure is only logged.
     */
    public static void send_Log(Context context, String adType, String logType, AdEntry entry) {
        sendInBackground(serverUrl("/log", "adtype", adType, "logtype", logType,
                "zone", entry.getZoneid(), "network", entry.getAdtype(),
                "areaidx", entry.getAreaidx(), "advidx", entry.getAdvidx(),
                "uuid", entry.getUuid(), "price", entry.getPrice()));
    }

    /** GETs the URL off the UI thread and drops the answer; a failure is only logged. */
    public static void sendInBackground(final String url) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (getJSONFromUrl(url) == null) {
                    LogUtil.write_Log("", "send failed : " + url);
                }
            }
        });
    }

    /** The server's URL for the path, with the given name and value pairs as its query. */
    public static String serverUrl(String path, String... namesAndValues) {
        StringBuilder url = new StringBuilder(Common.getServerUrl()).append(path);
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
                url.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
