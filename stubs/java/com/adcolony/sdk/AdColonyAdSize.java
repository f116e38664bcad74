/* Stand-in for the AdColony SDK (not the real SDK): AdColonyAdSize is a banner size. */
package com.adcolony.sdk;

public final class AdColonyAdSize {

    /** 300x250 rectangle. */
    public static final AdColonyAdSize MEDIUM_RECTANGLE = new AdColonyAdSize(300, 250);
    /** 320x50 banner. */
    public static final AdColonyAdSize BANNER = new AdColonyAdSize(320, 50);

    /** Size in dp. */
    final int widthDp;
    final int heightDp;

    private AdColonyAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
