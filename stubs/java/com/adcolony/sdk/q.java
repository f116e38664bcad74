/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: q is
 * the banner listener. */
package com.adcolony.sdk;

public abstract class q {

    public abstract void onRequestFilled(p ad);

    public void onRequestNotFilled(A zone) {
    }

    public void onClicked(p ad) {
    }

    public void onOpened(p ad) {
    }

    public void onClosed(p ad) {
    }

    public void onLeftApplication(p ad) {
    }
}
