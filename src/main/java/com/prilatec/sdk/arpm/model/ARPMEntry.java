package com.prilatec.sdk.arpm.model;

import java.util.List;

/**
 * A zone config's "label": the devices, by ADID, that are shown which network filled each ad.
 */
public class ARPMEntry {

    private final List<String> adids;

    public ARPMEntry(List<String> adids) {
        this.adids = adids;
    }

    public List<String> getAdids() {
        return adids;
    }
}
