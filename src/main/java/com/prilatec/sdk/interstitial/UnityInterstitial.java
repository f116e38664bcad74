/*
 * Bridges a Unity game to one BaseInterstitial per zone id. getInstance returns the cached object
 * for a zone, creating and storing it on first use. makeInterstitial builds the BaseInterstitial
 * from the stored activity or context and forwards its load, fail, show and close events to Unity
 * as messages carrying the zone id. The remaining private methods delegate to that
 * BaseInterstitial, so makeInterstitial must run before them and after setActivity or setContext.
 */
package com.prilatec.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prilatec.sdk.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityInterstitial {

    private String mZoneId;
    private BaseInterstitial mInterstitial;
    private Activity activity;
    private Context context;
    /**
     * Static and never cleared, so a zone id maps to the same instance on every call.
     */
    private static Map<String, UnityInterstitial> mInstanceMap = new HashMap<String, UnityInterstitial>();

    public UnityInterstitial(String zoneId){
        mZoneId = zoneId;
    }

    static public UnityInterstitial getInstance(String zoneId) {
        LogUtil.write_Log("UnityAdView" , "UnityAdView getInstance");
        // A repeated zone id returns the stored object unchanged; only the first call for a zone
        // creates one.
        if (mInstanceMap.containsKey(zoneId)){
            return mInstanceMap.get(zoneId);
        }
        else{
            UnityInterstitial unityInterstitial = new UnityInterstitial(zoneId);
            mInstanceMap.put(zoneId,unityInterstitial);
            return unityInterstitial;
        }
    }

    private void setContext(Context context){
        this.context = context;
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
        // Posted to the main thread itself, so an activity alone, or a context that is no
        // activity, is enough.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                LogUtil.write_Log("UnityInterstitial" , "runOnUiThread");
                mInterstitial.show();
            }
        });
    }

    private void makeInterstitial() {
        LogUtil.write_Log("UnityInterstitial" , "UnityInterstitial - makeInterstitial Start ");
        // Runs once per instance; later calls keep the existing BaseInterstitial and listener.
        if (mInterstitial == null) {
            // An activity, when one has been set, is used in preference to the context.
            if(activity!=null){
                mInterstitial = new BaseInterstitial(activity);
            } else {
                mInterstitial = new BaseInterstitial(context);
            }

            InterstitialListener listener = new InterstitialListener() {
                @Override
                public void onLoadAd() {
                    // Each event sends the zone id to the same Unity object under its own method
                    // name, so the game side can tell zones apart.
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialLoad", mZoneId);
                }

                @Override
                public void onFailedAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialFail", mZoneId);
                }

                @Override
                public void onShowAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialShow", mZoneId);
                }

                @Override
                public void onCloseAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialClose", mZoneId);
                }
            };

            mInterstitial.setInterstitialListener(listener);
        }
    }

}
