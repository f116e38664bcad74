/* Stand-in for the banner view base of Google Mobile Ads (not the real SDK): shared by AdView and
 * PublisherAdView; a load fills or fails by the ad unit id, and a loaded banner reports clicks. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private final String networkName;
    private final int backgroundColor;
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    /** networkName and backgroundColor are what a loaded banner shows. */
    protected BaseAdView(Context context, String networkName, int backgroundColor) {
        super(context);
        this.networkName = networkName;
        this.backgroundColor = backgroundColor;
        // A click on a loaded banner reports onAdClicked, then onAdLeftApplication.
        setOnClickListener(v -> {
            if (!loaded) {
                return;
            }
            postToMain(() -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            });
            postToMain(() -> {
                if (adListener != null) {
                    adListener.onAdLeftApplication();
                }
            });
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The size a loaded banner asks for; used by the subclasses' size setters. */
    protected void setBannerSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Posts the result: onAdFailedToLoad with code 3 when the ad unit id contains "nofill", code 0
     * when it contains "fail", otherwise the banner is drawn and onAdLoaded follows.
     */
    protected void startLoad() {
        final String id = adUnitId == null ? "" : adUnitId;
        final LoadAdError error = LoadAdError.forAdUnit(id);
        postToMain(() -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                loaded = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
                return;
            }
            showBanner(id);
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops the listener and the banner; results still pending are not delivered. */
    public void destroy() {
        destroyed = true;
        loaded = false;
        adListener = null;
        removeAllViews();
    }

    private void showBanner(String id) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
        setBackgroundColor(backgroundColor);
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText(networkName + " banner " + id);
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Not View.post, which would wait until the view is attached. */
    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
