package com.prilatec.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prilatec.sdk.userinfo.DeviceInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The view every ad base is. It holds the steps the banner, interstitial and app-open bases share:
 * fetching a zone's config, then trying the config's entries in order, the next one each time the
 * current one fails.
 */
public class BaseAdLayout extends FrameLayout {

    private List<AdEntry> mEntries = new ArrayList<AdEntry>();
    private int mNextEntry = 0;

    public BaseAdLayout(Context context) {
        super(context);
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads the ADID into the zone entry and then the zone's config, off the UI thread. Back on
     * the UI thread an "ok" config goes to onZoneConfig and its entries are tried from the first
     * through requestEntry; a failed request or another command goes to onEntriesExhausted.
     */
    protected void requestZone(AdEntry zone) {
        new ZoneTask(zone).execute();
    }

    /** Called with an "ok" zone config before its first entry is requested. */
    protected void onZoneConfig(JSONObject config) {
    }

    /** Requests the next entry not yet tried, or calls onEntriesExhausted when none is left. */
    protected void nextEntry() {
        if (mNextEntry < mEntries.size()) {
            requestEntry(mEntries.get(mNextEntry++));
        } else {
            onEntriesExhausted();
        }
    }

    /** Asks the entry's ad network for an ad; a failure is reported by calling nextEntry. */
    protected void requestEntry(AdEntry entry) {
    }

    /** Every entry failed, or the zone config could not be had. */
    protected void onEntriesExhausted() {
    }

    private class ZoneTask extends AsyncTask<Void, Void, JSONObject> {

        private final AdEntry zone;

        ZoneTask(AdEntry zone) {
            this.zone = zone;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                zone.setAdid(Common.getADID(getContext()));
            } catch (Exception e) {
                // The request still goes out, with an empty ADID.
                LogUtil.write_Log("", "ZoneTask Adid Check Fail : " + e.getMessage());
            }
            String url = ConnectionUtil.makeUrl(zone, new DeviceInfo(getContext()).getCountry().toUpperCase());
            LogUtil.write_Log("", "AD_URL : " + url);
            JSONObject config = ConnectionUtil.getJSONFromUrl(url);
            return (config != null && "ok".equals(config.optString("command"))) ? config : null;
        }

        @Override
        protected void onPostExecute(JSONObject config) {
            mEntries = new ArrayList<AdEntry>();
            mNextEntry = 0;
            if (config == null) {
                LogUtil.write_Log("", "Fail Load AD : " + zone.getZoneid());
                onEntriesExhausted();
                return;
            }
            onZoneConfig(config);
            mEntries = AdEntry.listFromConfig(config, zone);
            for (AdEntry entry : mEntries) {
                LogUtil.write_Log("", "AdEntry : " + entry.toString());
            }
            nextEntry();
        }
    }
}
