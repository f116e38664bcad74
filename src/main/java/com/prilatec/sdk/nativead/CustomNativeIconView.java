package com.prilatec.sdk.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;

/**
 * Holds the icon view of a native ad
 **/

public class CustomNativeIconView extends RelativeLayout {
    private MediaView facebookIconView;
    private ImageView iconView;
    private Context mContext;

    public CustomNativeIconView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomNativeIconView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public CustomNativeIconView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.mContext = context;
    }

    protected MediaView getFacebookIconView() {
        return facebookIconView;
    }

    protected ImageView getIconView() {
        return iconView;
    }

    /**
     * Creates the icon view for the network type and adds it in place of the earlier ones. The key
     * below gets a MediaView, and every other type gets an ImageView. A null networkType throws
     * from the switch.
     */
    protected void init(String networkType) {
        View networkView = null;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (facebookIconView != null) {
            facebookIconView.removeAllViews();
        }

        if (iconView != null) {
            // Clearing the bitmap drops the previous ad's icon from the old ImageView.
            iconView.setImageBitmap(null);
        }
        // Detaches the icon views of earlier calls, and any icon an adapter added here directly.
        removeAllViews();

        switch (networkType) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookIconView = new MediaView(mContext);
                facebookIconView.setLayoutParams(lp);
                facebookIconView.setBackgroundColor(Color.TRANSPARENT);
                networkView = facebookIconView;
                break;

            default:
                iconView = new ImageView(mContext);
                iconView.setLayoutParams(lp);
                // FIT_XY stretches the icon to fill both dimensions and ignores its aspect ratio.
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                networkView = iconView;
                break;
        }

        addView(networkView);
    }
}
