/* Stand-in for Google Mobile Ads' RequestConfiguration (not the real SDK): test device ids and
 * the child-directed tag, immutable once built. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only the test device ids and the child-directed tag, unlike the Google Mobile Ads class,
 * which also carries the under-age-of-consent tag and the maximum ad content rating.
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final List<String> testDeviceIds;
    private final int tagForChildDirectedTreatment;

    private RequestConfiguration(List<String> testDeviceIds, int tagForChildDirectedTreatment) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    /** A builder holding this configuration's values. */
    public Builder toBuilder() {
        return new Builder()
                .setTestDeviceIds(testDeviceIds)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();
        private int tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;

        /** null clears the list. */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds == null ? new ArrayList<>() : new ArrayList<>(testDeviceIds);
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            this.tagForChildDirectedTreatment = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds, tagForChildDirectedTreatment);
        }
    }
}
