/* Stand-in for the Facebook Audience Network SDK (not the real SDK): the view that shows a native
 * ad's media or icon; NativeAd.registerViewForInteraction fills it. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
