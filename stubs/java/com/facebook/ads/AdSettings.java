/* Stand-in for the Facebook Audience Network SDK (not the real SDK): process-wide ad settings. */
package com.facebook.ads;

public final class AdSettings {

    private static volatile boolean mixedAudience;

    private AdSettings() {
    }

    /** Only kept; the stand-in's requests do not depend on it. */
    public static void setMixedAudience(boolean isMixedAudience) {
        mixedAudience = isMixedAudience;
    }

    public static boolean isMixedAudience() {
        return mixedAudience;
    }
}
