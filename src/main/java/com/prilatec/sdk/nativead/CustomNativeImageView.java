/*
 * Hosts the media view of a native ad, rebuilding it on each init call to fit the network key. One
 * key gets an Audience Network MediaView, two keys share a Google ads MediaView, and every other
 * key, HOUSE included, gets a plain ImageView. The scale type and adjust-view-bounds flag from the
 * two setters are read only when init builds an ImageView, so they must be set before init to take
 * effect. After init, callers fetch the new view through the getter of its kind, and the getters
 * of the other kinds return null.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;

/**
 * Class to show native ads images
 **/

public class CustomNativeImageView extends RelativeLayout {
    private MediaView facebookMediaView;
    private com.google.android.gms.ads.formats.MediaView googleMediaView;
    private ImageView imageView;
    private Context mContext;
    /**
     * Defaults to FIT_XY and is applied to each ImageView that init builds, never to one already
     * on screen.
     */
    ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;
    /**
     * Stays false unless setHouseImageAdjustViewBound is called before init.
     */
    boolean mAdjustViewBound;

    public CustomNativeImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomNativeImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public CustomNativeImageView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.mContext = context;
    }

    protected MediaView getFacebookMediaView() {
        return facebookMediaView;
    }

    protected com.google.android.gms.ads.formats.MediaView getGoogleMediaView() {
        return googleMediaView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Empties and drops every earlier view, then builds one child that fills this layout in both
     * directions. A null networkType throws NullPointerException from the string switch, after the
     * old views are already gone.
     */
    protected void init(String networkType) {
        View networkView = null;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (facebookMediaView != null) {
            facebookMediaView.removeAllViews();
            // Clearing the field makes getFacebookMediaView return null when this call picks
            // another branch.
            facebookMediaView = null;
        }

        if (googleMediaView != null) {
            googleMediaView.removeAllViews();
            googleMediaView = null;
        }

        // The ImageView is detached from this layout and dropped. Each getter returns null until
        // a branch builds a new view of its kind.
        if (imageView != null) {
            removeView(imageView);
            imageView = null;
        }
        // Detaches the media views of earlier calls and the ARPM label placed on them.
        removeAllViews();

        switch (networkType) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookMediaView = new MediaView(mContext);
                facebookMediaView.setLayoutParams(lp);
                facebookMediaView.setBackgroundColor(Color.TRANSPARENT);
                networkView = facebookMediaView;
                break;

            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                googleMediaView = new com.google.android.gms.ads.formats.MediaView(mContext);
                googleMediaView.setLayoutParams(lp);
                networkView = googleMediaView;
                break;

            // Builds the same ImageView as the default branch, with the same stored settings.
            case "HOUSE":
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(lp);
                imageView.setAdjustViewBounds(mAdjustViewBound);
                imageView.setScaleType(mScaleType);
                networkView = imageView;
                break;

            default:
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(lp);
                imageView.setAdjustViewBounds(mAdjustViewBound);
                imageView.setScaleType(mScaleType);
                networkView = imageView;
                break;
        }

        // Right after init this new view is the only child of the layout.
        addView(networkView);
    }

    /**
     * Set image view scale type by developer
     **/
    public void setHouseImageViewScaleType(ImageView.ScaleType scaleType) {
        // Only stored here; it takes effect on the next init that builds an ImageView.
        this.mScaleType = scaleType;
    }

    /**
     * Set image view adjust view bounds by developer
     **/
    public void setHouseImageAdjustViewBound(boolean bound) {
        // Only stored here; the next init that builds an ImageView applies it.
        this.mAdjustViewBound = bound;
    }
}
