/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: w is
 * the full-screen ad listener. */
package com.adcolony.sdk;

public abstract class w {

    public abstract void onRequestFilled(v ad);

    public void onRequestNotFilled(A zone) {
    }

    public void onOpened(v ad) {
    }

    public void onClosed(v ad) {
    }

    public void onExpiring(v ad) {
    }

    public void onClicked(v ad) {
    }
}
