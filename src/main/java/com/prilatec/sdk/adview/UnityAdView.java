/*
 * Keeps one banner controller per zone id in a static map and reuses it unless its last load
 * failed, in which case the old banner is removed and a fresh controller takes its place. Each
 * controller wraps a BaseAdView built by makeAdView, whose listener records success or failure in
 * isFailed and forwards load, fail and click events to the Unity object "BidmadManager" with the
 * zone id. The placement methods run on the UI thread of the Activity held in context, detach any
 * earlier banner, start a load and add a full-screen RelativeLayout that holds the banner near the
 * bottom, with margins scaled by screen density. setActivity must run before makeAdView,
 * makeAdView before the setters that forward to mAdView, and setContext with an Activity before
 * any UI-thread method.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityAdView {
    private BaseAdView mAdView;
    private String mZoneId;
    private Activity mActivity;
    private Context context;
    private int mBottom;
    private int mLeft;
    private RelativeLayout relativeLayout;
    /**
     * Written by the listener on each load result and read by getInstance to decide whether this
     * controller may be reused.
     */
    private boolean isFailed = false;

    /**
     * Static, so entries outlive any one Activity; an entry is only replaced in getInstance, after
     * a failed load.
     */
    private static Map<String, UnityAdView> mInstanceMap = new HashMap<String, UnityAdView>();

    public UnityAdView(String mZoneId){
        this.mZoneId = mZoneId;
    }

    /**
     * First call for "z1" creates and stores a controller (logged N); later calls return that same
     * object while isFailed is false; after onFailedAd the next call tears down the old banner and
     * stores a new controller (logged F), which has no view or context until it is set up again.
     */
    public static UnityAdView getInstance(String zoneId) {
        LogUtil.write_Log("UnityAdView", "UnityAdView getInstance");
        UnityAdView mUnityAdView;
        String mAdStr = "";
        if(mInstanceMap.containsKey(zoneId)) {
            if(mInstanceMap.get(zoneId).isFailed) {
                // removeBanner posts to the old controller's UI thread, so that controller's
                // context must be set, and the removal runs later, after the map already holds the
                // new controller.
                mInstanceMap.get(zoneId).removeBanner();
                mInstanceMap.remove(zoneId);
                mUnityAdView = new UnityAdView(zoneId);
                mInstanceMap.put(zoneId, mUnityAdView);
                mAdStr = "UnityAdView newInstance(F)";
            } else {
                return mInstanceMap.get(zoneId);
            }
        } else {
            mUnityAdView = new UnityAdView(zoneId);
            mInstanceMap.put(zoneId, mUnityAdView);
            mAdStr = "UnityAdView newInstance(N)";
        }

        LogUtil.write_Log("UnityAdView", mAdStr);
        return mUnityAdView;
    }

    private void setActivity(Activity activity){
        mActivity = activity;
    }

    private void setContext(Context context){
        this.context = context;
    }
    /**
     * Like the other forwarding setters, this needs mAdView, so makeAdView must have run first.
     */
    private void setAdInfo(String adinfo) { mAdView.setAdInfo(adinfo); }

    private void setLeft(int left){
        this.mLeft = left;
    }

    private void setBottom(int bottom){
        this.mBottom = bottom;
    }

    private void setHouseImg(byte[] houseImg){
        mAdView.setHouseImg(houseImg);
    }

    private void setChildDirected(boolean child){
        mAdView.setChildDirected(child);
    }

    private void setInterval(int interval) {
        mAdView.setInterval(interval);
    }

    /**
     * Only the first call creates the view and listener; later calls leave the existing view
     * untouched.
     */
    private void makeAdView() {
        if (mAdView == null) {
            mAdView = new BaseAdView(mActivity);

            AdViewListener mListener = new AdViewListener() {
                @Override
                public void onLoadAd() {
                    // Clearing the flag lets the next getInstance call keep this controller.
                    isFailed = false;
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerLoad", mZoneId);
                }

                @Override
                public void onFailedAd() {
                    // Marks this controller to be replaced on the next getInstance call for its
                    // zone.
                    isFailed = true;
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerFail", mZoneId);
                }

                @Override
                public void onClickAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerClick", mZoneId);
                }
            };

            mAdView.setAdViewListener(mListener);
        }
    }

    /**
     * Centers the banner horizontally above the bottom edge; mLeft is not used in this layout.
     */
    private void loadWithY(){
        LogUtil.write_Log("UnityAdView", " 유니티 배너 addView Y");

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A View can have only one parent, so the banner and its old wrapper are detached
                // first; without this, addView would throw IllegalStateException on a second load.
                removeUnityAdView();
                if(mAdView != null) {
                    mAdView.load();

                    relativeLayout = new RelativeLayout(context);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // mBottom is in dp: 50 at density 2.0 gives 100 px, and 33 at density 1.5
                    // gives 49.5, cut to 49 by the cast.
                    int bottomMargin = (int) (mBottom * context.getResources().getDisplayMetrics().density);
                    adParams.setMargins(0, 0, 0, bottomMargin);
                    mAdView.setLayoutParams(adParams);
                    relativeLayout.addView(mAdView);

                    ((Activity)context).addContentView(relativeLayout, params);
                }
            }
        });
    }

    /**
     * Places the banner at an offset from the bottom-left corner instead of centering it.
     */
    private void loadWithXY(){
        LogUtil.write_Log("UnityAdView", " 유니티 배너 addView XY");

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeUnityAdView();
                if(mAdView != null) {
                    mAdView.setPosBanner(true);
                    mAdView.load();

                    relativeLayout = new RelativeLayout(context);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // mLeft 10 at density 3.0 gives a 30 px left margin; with no centering rule
                    // the banner starts that far from the left edge.
                    int leftMargin = (int) (mLeft * context.getResources().getDisplayMetrics().density);
                    int bottomMargin = (int) (mBottom * context.getResources().getDisplayMetrics().density);
                    adParams.setMargins(leftMargin, 0, 0, bottomMargin);
                    mAdView.setLayoutParams(adParams);
                    relativeLayout.addView(mAdView);

                    ((Activity)context).addContentView(relativeLayout, params);
                }
            }
        });
    }


    /**
     * Pauses and detaches the view but keeps mAdView, so a later load reattaches the same view.
     */
    private void removeBanner(){
        LogUtil.write_Log("", "Unity AdView Remove : " + mZoneId);
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null) {
                    mAdView.onPause();
                    removeUnityAdView();
                }
            }
        });
    }

    /**
     * GONE takes the banner and its wrapper out of layout while leaving them attached;
     * showBannerView reverses this.
     */
    private void hideBannerView() {
        LogUtil.write_Log("", "Unity AdView Hide : " + mZoneId);

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null)
                    mAdView.setVisibility(View.GONE);

                if(relativeLayout != null)
                    relativeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showBannerView() {
        LogUtil.write_Log("", "Unity AdView Show : " + mZoneId);

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null)
                    mAdView.setVisibility(View.VISIBLE);

                if(relativeLayout != null)
                    relativeLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs on the calling thread, which is why every caller invokes it inside a UI-thread
     * Runnable; each check skips a view that was never attached.
     */
    private void removeUnityAdView(){

        if(mAdView != null && mAdView.getParent() != null) {
            LogUtil.write_Log("", "Unity banner AD remove : ");
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }

        if(relativeLayout != null && relativeLayout.getParent() != null) {
            LogUtil.write_Log("", "Unity banner AD remove Layout : ");
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }

    }

    /**
     * Forwards the lifecycle event to the view on the UI thread and does nothing if the view was
     * never created.
     */
    private void onResume() {
        LogUtil.write_Log("", "Unity AdView onResume");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null)
                    mAdView.onResume();
            }
        });
    }

    private void onPause() {
        LogUtil.write_Log("", "Unity AdView onPause : " + mZoneId);
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null)
                    mAdView.onPause();
            }
        });
    }
}
