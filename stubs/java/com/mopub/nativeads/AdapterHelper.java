/* Stand-in for the MoPub SDK (not the real SDK): builds the view of a loaded native ad. */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AdapterHelper {

    private final Context mContext;

    public AdapterHelper(Context context, int start, int interval) {
        mContext = context;
    }

    /**
     * Inflates a new view from the layout of the ad's renderer (convertView and the ViewBinder
     * argument are ignored), fills the title, text and call-to-action TextViews, paints the main
     * image and icon ImageViews a solid colour, and makes the returned view and the call-to-action
     * view report clicks to the ad's event listener. Posts onImpression(view) to the main looper;
     * the listener is looked up when that message runs.
     */
    public View getAdView(View convertView, ViewGroup parent, final NativeAd ad, ViewBinder ignored) {
        ViewBinder binder = ad.getRenderer().getViewBinder();
        final View view = LayoutInflater.from(mContext).inflate(binder.layoutId, parent, false);

        setText(view, binder.titleId, ad.getTitle());
        setText(view, binder.textId, ad.getText());
        setText(view, binder.callToActionId, ad.getCallToAction());
        paint(view, binder.mainImageId);
        paint(view, binder.iconImageId);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                NativeAd.MoPubNativeEventListener listener = ad.getMoPubNativeEventListener();
                if (listener != null) {
                    listener.onClick(clicked);
                }
            }
        };
        view.setOnClickListener(clickListener);
        View callToAction = find(view, binder.callToActionId);
        if (callToAction != null) {
            callToAction.setOnClickListener(clickListener);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAd.MoPubNativeEventListener listener = ad.getMoPubNativeEventListener();
                if (listener != null) {
                    listener.onImpression(view);
                }
            }
        });
        return view;
    }

    private static View find(View root, int id) {
        return id == 0 ? null : root.findViewById(id);
    }

    private static void setText(View root, int id, String text) {
        View view = find(root, id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void paint(View root, int id) {
        View view = find(root, id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(new ColorDrawable(Color.rgb(0x1E, 0x88, 0xE5)));
        }
    }
}
