/* Stand-in for the AdColony SDK (not the real SDK): AdColonyZone is a zone. */
package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;

    public AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    /** The zone id. */
    public String getZoneID() {
        return zoneId;
    }
}
