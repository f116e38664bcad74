package com.prilatec.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Container that hosts the network-specific native ad layout
 **/

public class CustomNativeAdLayout extends FrameLayout {
    private UnifiedNativeAdView admobLayout;
    private FrameLayout defaultLayout;
    private NativeAdLayout facebookLayout;
    private Context mContext;

    public CustomNativeAdLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomNativeAdLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public CustomNativeAdLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.mContext = context;
    }

    public UnifiedNativeAdView getAdmobLayout() {
        return admobLayout;
    }

    public FrameLayout getDefaultLayout() {
        return defaultLayout;
    }

    public NativeAdLayout getFacebookLayout() {
        return facebookLayout;
    }

    /**
     * Builds a fresh child layout for the network type and puts it in this container in place of
     * the earlier ones. Only the field for the chosen branch is replaced; the other two keep their
     * earlier instance, emptied and detached below. A null networkType throws NullPointerException
     * from the string switch.
     */
    protected void init(String networkType) {
        View networkView = null;
        // Full width; the height wraps the ad content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Empties layouts from an earlier call so views of a previous ad are not left inside them.
        if (facebookLayout != null) {
            facebookLayout.removeAllViews();
        }

        if (admobLayout != null) {
            admobLayout.removeAllViews();
        }

        if (defaultLayout != null) {
            defaultLayout.removeAllViews();
        }
        // Detaches the layouts of earlier calls, and any view an adapter added here directly.
        removeAllViews();

        switch (networkType) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookLayout = new NativeAdLayout(mContext);
                facebookLayout.setLayoutParams(lp);
                networkView = facebookLayout;
                break;

            // Both keys share the UnifiedNativeAdView layout.
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                admobLayout = new UnifiedNativeAdView(mContext);
                admobLayout.setLayoutParams(lp);
                networkView = admobLayout;
                break;

            // Any other type, "HOUSE" included, gets a plain FrameLayout.
            default:
                defaultLayout = new FrameLayout(mContext);
                defaultLayout.setLayoutParams(lp);
                networkView = defaultLayout;
                break;
        }

        addView(networkView);
    }
}
