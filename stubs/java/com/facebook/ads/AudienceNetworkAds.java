/* Stand-in for the Facebook Audience Network SDK (not the real SDK): SDK initialisation. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /** Does nothing: the stand-in's requests work without initialisation. */
    public static void initialize(Context context) {
    }
}
