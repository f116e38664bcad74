/* Stand-in for Google's UMP ConsentDebugSettings (not the real SDK): the debug geography that
 * decides the stand-in's consent answers, and the test device ids. */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    private final List<String> testDeviceHashedIds;
    private final int debugGeography;

    private ConsentDebugSettings(List<String> testDeviceHashedIds, int debugGeography) {
        this.testDeviceHashedIds = testDeviceHashedIds;
        this.debugGeography = debugGeography;
    }

    /** True once a hashed test device id was added. */
    public boolean isTestDevice() {
        return !testDeviceHashedIds.isEmpty();
    }

    /** Read by ConsentInformation. */
    int getDebugGeography() {
        return debugGeography;
    }

    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_DISABLED = 0;
        int DEBUG_GEOGRAPHY_EEA = 1;
        int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    public static class Builder {
        private final List<String> testDeviceHashedIds = new ArrayList<>();
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(new ArrayList<>(testDeviceHashedIds), debugGeography);
        }
    }
}
