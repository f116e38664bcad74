/*
 * Puts a label naming the filling network on an ad, but only on devices whose advertising id the
 * zone config lists. AdidTask reads this device's id off the UI thread into one static field that
 * every instance shares. labelInfoParsing turns the config's "label" into an ARPMEntry, and the
 * four labelIn methods hand it to one private method that adds a small text view to the ad's view
 * group. Until AdidTask has stored an id, no label is added.
 */
package com.prilatec.sdk.arpm;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.nativead.CustomNativeImageView;
import com.prilatec.sdk.reward.BaseReward;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARPM label: on the devices a zone config lists, a filled ad carries a small label naming
 * the network that filled it.
 */
public class ARPMLabel {

    // This device's ADID, read once by AdidTask.
    private static volatile String deviceAdid = "";

    /** Reads this device's ADID off the UI thread for the labels; the owner is the ad's view. */
    public static class AdidTask extends AsyncTask<Void, Void, Void> {

        private final Context context;

        public AdidTask(Object owner) {
            // The owner must be a View, or this cast throws ClassCastException; only its context
            // is kept.
            context = ((View) owner).getContext();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Written on the background thread and read by labelIn on the UI thread, hence the
                // volatile field; if this fails the id stays empty and no label is ever added.
                deviceAdid = Common.getADID(context);
            } catch (Exception e) {
                LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage());
            }
            return null;
        }
    }

    /** The config's "label", or null when it has none. */
    public ARPMEntry labelInfoParsing(JSONObject config) {
        JSONObject label = config.optJSONObject("label");
        // A config with no "label", or a label with no "adids" array, gives null.
        JSONArray adids = label == null ? null : label.optJSONArray("adids");
        if (adids == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < adids.length(); i++) {
            // Each element is kept as a string, in the array's order.
            list.add(adids.optString(i));
        }
        return new ARPMEntry(list);
    }

    public void labelInBanner(ARPMEntry label, BaseAdView target, String networkCode) {
        labelIn(label, target, networkCode);
    }

    public void labelInInterstitial(ARPMEntry label, BaseInterstitial target, String networkCode) {
        labelIn(label, target, networkCode);
    }

    public void labelInReward(ARPMEntry label, BaseReward target, String networkCode) {
        labelIn(label, target, networkCode);
    }

    public void labelInNative(ARPMEntry label, CustomNativeImageView target, String networkCode) {
        labelIn(label, target, networkCode);
    }

    private void labelIn(ARPMEntry label, ViewGroup target, String networkCode) {
        // Returns without a label when the zone has none, the id is not read yet, or the device is
        // not listed; e.g. ids ["a","b"] with device id "c" add nothing.
        if (label == null || deviceAdid.isEmpty() || !label.getAdids().contains(deviceAdid)) {
            return;
        }
        TextView view = new TextView(target.getContext());
        view.setText(networkName(networkCode));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setTextColor(Color.WHITE);
        // ARGB black at alpha 0x99, about 60% opaque.
        view.setBackgroundColor(0x99000000);
        // Padding is in pixels, not dp.
        view.setPadding(6, 2, 6, 2);
        target.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static String networkName(String networkCode) {
        switch (networkCode) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                return "Facebook";
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                return "AdMob";
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                return "Ad Manager";
            case "3419a3a1-4bc1-11ea-a87c-02c31b446301":
                return "MoPub";
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                return "AdColony";
            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
            // Both ADOP codes get the same name.
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                return "ADOP";
            default:
                // An unknown code is shown as it is.
                return networkCode;
        }
    }
}
