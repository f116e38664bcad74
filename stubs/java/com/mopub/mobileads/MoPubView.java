/* Stand-in for the MoPub SDK (not the real SDK): a banner view showing a coloured box naming MoPub and the ad unit. */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Each callback is posted to the main looper as its own message and reaches the listener set at
 * the time it runs; destroy() drops the listener, so pending callbacks are not delivered.
 */
public class MoPubView extends FrameLayout {

    public enum MoPubAdSize {
        HEIGHT_50(50),
        HEIGHT_90(90),
        HEIGHT_250(250);

        private final int mHeightDp;

        MoPubAdSize(int heightDp) {
            mHeightDp = heightDp;
        }
    }

    public interface BannerAdListener {

        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final TextView mLabel;
    private BannerAdListener mListener;
    private String mAdUnitId;

    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setGravity(Gravity.CENTER);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setAdSize(MoPubAdSize.HEIGHT_50);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onBannerClicked(MoPubView.this);
                        }
                    }
                });
            }
        });
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
        mLabel.setText("MoPub banner " + adUnitId);
    }

    /** Sets the view's minimum height to the size's height in dp. */
    public void setAdSize(MoPubAdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(adSize.mHeightDp * density));
    }

    /** Posts onBannerLoaded, or onBannerFailed for "nofill" / "fail" ad unit ids. */
    public void loadAd() {
        final MoPubErrorCode error = MoPubErrorCode.forAdUnit(mAdUnitId);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (error != null) {
                    mListener.onBannerFailed(MoPubView.this, error);
                } else {
                    mListener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }

    // Named apart from View.post, which only runs once the view is attached to a window.
    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
