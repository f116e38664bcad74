/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: A is a
 * zone. */
package com.adcolony.sdk;

public class A {

    private final String zoneId;

    public A(String zoneId) {
        this.zoneId = zoneId;
    }

    /** The zone id. */
    public String c() {
        return zoneId;
    }
}
