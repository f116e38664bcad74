/*
 * Builds a fixed native ad template inside this layout on each init call. The template is a
 * 300dp-high RelativeLayout with a 200dp media view at the top, a 65dp-square icon under it, title
 * and body text to the right of the icon, and a call-to-action button under the icon. An AdChoices
 * container is added only for one network key. The views are placed by RelativeLayout rules that
 * refer to each other through the fixed ids 1 to 6, so the ids and the order of building matter.
 * Callers read each view back through its getter after init, and the getters of the kinds not
 * built return null.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

/**
 * Class to show native ads on specific layout on default
 **/

public class CustomNativeTemplate extends RelativeLayout {

    private Button ctaBtn;
    private MediaView facebookIconView;
    private MediaView facebookMediaView;
    private ImageView iconView;
    private ImageView imageView;
    private RelativeLayout adChoiceView;
    /**
     * The wrapper built by the last init, kept so the next init can remove it before adding a new
     * one.
     */
    private RelativeLayout tempLayout;

    private TextView bodyView;
    private TextView titleView;
    private Context mContext;
    /**
     * Zero until setBgColor is called, and zero as a colour int is fully transparent.
     */
    private int bgColor;

    public CustomNativeTemplate(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomNativeTemplate(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public CustomNativeTemplate(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.mContext = context;
    }

    protected RelativeLayout getAdChoiceView() {
        return adChoiceView;
    }

    protected int getBgColor() {
        return bgColor;
    }

    protected TextView getBodyView() {
        return bodyView;
    }

    protected Button getCtaBtn() {
        return ctaBtn;
    }

    protected MediaView getFacebookIconView() {
        return facebookIconView;
    }

    protected MediaView getFacebookMediaView() {
        return facebookMediaView;
    }

    protected ImageView getIconView() {
        return iconView;
    }

    protected ImageView getImageView() {
        return imageView;
    }

    protected TextView getTitleView() {
        return titleView;
    }

    /**
     * Rebuilds the whole template for networkType. The key below gets MediaViews for image and
     * icon plus an AdChoices container, and every other key, HOUSE included, gets ImageViews. A
     * null networkType throws NullPointerException at the first switch, after the old template has
     * already been removed.
     */
    protected void init(String networkType) {
        // The template of an earlier call and its views make way for this one.
        if (tempLayout != null) {
            removeView(tempLayout);
        }
        // Clearing the optional views first makes the getters of kinds not rebuilt below return
        // null, not views that are no longer shown. titleView, bodyView and ctaBtn need no
        // clearing because every call rebuilds them.
        facebookMediaView = null;
        imageView = null;
        facebookIconView = null;
        iconView = null;
        adChoiceView = null;

        tempLayout = new RelativeLayout(mContext);
        // Reads bgColor now, so setBgColor must be called before init to colour this template.
        tempLayout.setBackgroundColor(getBgColor());

        // applyDimension turns dp into pixels. At density 2.0, 300dp gives 600 px here and the
        // 200dp image below gets 400 px; the cast drops any fraction.
        int templateHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, templateHeight);
        tempLayout.setLayoutParams(lp);

        int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);

        switch (networkType) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookMediaView = new MediaView(mContext);
                facebookMediaView.setId(1);
                facebookMediaView.setLayoutParams(imageLp);
                facebookMediaView.setBackgroundColor(Color.TRANSPARENT);
                imageLp.addRule(RelativeLayout.ALIGN_TOP);
                tempLayout.addView(facebookMediaView);
                break;

            // HOUSE falls through to default, so both build the same FIT_XY ImageView.
            case "HOUSE":
            default:
                imageView = new ImageView(mContext);
                imageView.setId(1);
                imageView.setLayoutParams(imageLp);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLp.addRule(RelativeLayout.ALIGN_TOP);
                tempLayout.addView(imageView);
                break;
        }

        // IconView
        int imageId = 1;
        // Both branches above set id 1, so imageId is 1 whichever view was built. The lookup ties
        // the BELOW rules of icon and title to the view that is actually present.
        if (facebookMediaView != null) {
            imageId = facebookMediaView.getId();
        } else if (imageView != null) {
            imageId = imageView.getId();
        }

        int iconViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
        int iconViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams iconViewLayoutParams = new RelativeLayout.LayoutParams(iconViewWidth, iconViewHeight);
        // Both branches below set this to 2. Title, body and button use it to sit beside or below
        // the icon.
        int iconId = 0;
        switch (networkType) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookIconView = new MediaView(mContext);
                facebookIconView.setId(2);
                // Margins are raw pixels, not dp, so they look smaller as screen density rises;
                // the icon size itself is in dp.
                iconViewLayoutParams.setMargins(20, 20, 10, 8);
                iconViewLayoutParams.addRule(RelativeLayout.BELOW, imageId);
                facebookIconView.setLayoutParams(iconViewLayoutParams);
                tempLayout.addView(facebookIconView);
                iconId = facebookIconView.getId();
                break;

            default:
                iconView = new ImageView(mContext);
                iconView.setId(2);
                iconViewLayoutParams.setMargins(20, 20, 10, 8);
                iconViewLayoutParams.addRule(RelativeLayout.BELOW, imageId);
                iconView.setLayoutParams(iconViewLayoutParams);
                tempLayout.addView(iconView);
                iconId = iconView.getId();
                break;
        }

        // titleView
        titleView = new TextView(mContext);
        // Id 3 is what bodyView's BELOW rule refers to, so the title must keep it.
        titleView.setId(3);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // At most two lines are shown; longer titles are cut.
        titleView.setMaxLines(2);
        titleView.setTypeface(null, Typeface.BOLD);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(10, 20, 20, 3);
        // The title sits under the image and to the right of the icon, so both the image and the
        // icon must already carry their ids.
        titleLayoutParams.addRule(RelativeLayout.BELOW, imageId);
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, iconId);
        titleView.setLayoutParams(titleLayoutParams);
        tempLayout.addView(titleView);

        // bodyView
        bodyView = new TextView(mContext);
        bodyView.setId(4);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bodyView.setMaxLines(2);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bodyLayoutParams.setMargins(10, 2, 20, 4);
        // With a ScrollingMovementMethod the user can scroll body text beyond the two visible
        // lines inside the view.
        bodyView.setMovementMethod(new ScrollingMovementMethod());
        bodyLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        bodyLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        bodyView.setLayoutParams(bodyLayoutParams);
        tempLayout.addView(bodyView);

        // ctaBtn
        ctaBtn = new Button(mContext);
        ctaBtn.setId(5);
        ctaBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        ctaBtn.setPadding(0, 0, 0, 0);
        // 18dp is 36 px at density 2.0. The padding is zeroed above so the 11sp text fits this
        // short height.
        int ctaBtnHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams ctaLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ctaBtnHeight);
        ctaLayoutParams.setMargins(20, 4, 20, 6);
        // The button goes under the icon and spans the full width, below the icon, title and body
        // row.
        ctaLayoutParams.addRule(RelativeLayout.BELOW, iconId);
        ctaBtn.setLayoutParams(ctaLayoutParams);
        tempLayout.addView(ctaBtn);

        // The AdChoices container exists only for this key. For other keys the field stays null.
        if (networkType.equals("9868ea6b-5afd-11e7-8214-02c31b446301")) {
            adChoiceView = new RelativeLayout(mContext);
            adChoiceView.setId(6);
            RelativeLayout.LayoutParams adchoicesLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adchoicesLayoutParams.setMargins(10, 20, 20, 20);
            // Pin AdChoices to the right edge of the parent
            adchoicesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, bodyView.getId());
            adChoiceView.setLayoutParams(adchoicesLayoutParams);
            tempLayout.addView(adChoiceView);
        }

        // Only the wrapper is added here, because its children were added to it above.
        addView(tempLayout);
    }

    /**
     * Takes effect on the next init only; an already built template keeps its colour.
     */
    protected void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
