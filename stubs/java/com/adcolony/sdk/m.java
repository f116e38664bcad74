/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: m is a
 * banner size. */
package com.adcolony.sdk;

public final class m {

    /** 300x250 rectangle. */
    public static final m a = new m(300, 250);
    /** 320x50 banner. */
    public static final m b = new m(320, 50);

    /** Size in dp. */
    final int widthDp;
    final int heightDp;

    private m(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
