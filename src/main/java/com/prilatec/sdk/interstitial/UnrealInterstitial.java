/*
 * Bridges an Unreal game to one BaseInterstitial per zone id. getInstance caches one object per
 * zone. makeInterstitial builds the BaseInterstitial from the stored activity and forwards its
 * load, fail, show and close events to native methods with the zone id, and the other private
 * methods delegate to it. setActivity must come before makeInterstitial and show, and
 * makeInterstitial must come before the delegates.
 */
package com.prilatec.sdk.interstitial;

import android.app.Activity;

import com.prilatec.sdk.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UnrealInterstitial {

    private String mZoneId;
    private BaseInterstitial mInterstitial;
    private Activity activity;
    private static Map<String, UnrealInterstitial> mInstanceMap = new HashMap<String, UnrealInterstitial>();

    public UnrealInterstitial(String zoneId){
        mZoneId = zoneId;
    }

    static public UnrealInterstitial getInstance(String zoneId) {
        LogUtil.write_Log("UnrealInterstitial" , "UnrealInterstitial getInstance");
        // A known zone id returns the cached object; only the first call for a zone creates and
        // stores one.
        if (mInstanceMap.containsKey(zoneId)){
            return mInstanceMap.get(zoneId);
        }
        else{
            UnrealInterstitial unrealInterstitial = new UnrealInterstitial(zoneId);
            mInstanceMap.put(zoneId,unrealInterstitial);
            return unrealInterstitial;
        }
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setChildDirected(boolean flag){
        mInterstitial.setChildDirected(flag);
    }

    private void setAdInfo(String zoneId){
        mInterstitial.setAdInfo(zoneId);
    }

    private void start(){
        mInterstitial.start();
    }

    private void load(){
        mInterstitial.load();
    }

    private boolean isLoaded(){
        return mInterstitial.isLoaded();
    }

    private void show(){
        // Needs setActivity to have been called, since the show is posted to the UI thread through
        // the activity.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mInterstitial.show();
            }
        });
    }

    private void makeInterstitial() {
        LogUtil.write_Log("UnrealInterstitial" , "UnrealInterstitial - makeInterstitial Start ");
        // Built once per instance from the activity; later calls reuse the existing base and
        // listener.
        if (mInterstitial == null) {
            mInterstitial = new BaseInterstitial(activity);

            InterstitialListener listener = new InterstitialListener() {
                @Override
                public void onLoadAd() {
                    onLoadAdCb(mZoneId);
                }

                @Override
                public void onFailedAd() {
                    onFailedAdCb(mZoneId);
                }

                @Override
                public void onShowAd() {
                    onShowAdCb(mZoneId);
                }

                @Override
                public void onCloseAd() {
                    onCloseAdCb(mZoneId);
                }
            };

            mInterstitial.setInterstitialListener(listener);
        }
    }

    /**
     * These are declared native, so each callback is implemented in a loaded native library
     * through JNI and receives the zone id of the event.
     */
    native private void onLoadAdCb(String zoneId);
    native private void onFailedAdCb(String zoneId);
    native private void onShowAdCb(String zoneId);
    native private void onCloseAdCb(String zoneId);
}
