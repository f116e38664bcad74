/* Stand-in for the Facebook Audience Network SDK (not the real SDK): the small "AdChoices"
 * mark of a native ad. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
        setTextColor(Color.WHITE);
        setBackgroundColor(StandIn.COLOR);
    }
}
