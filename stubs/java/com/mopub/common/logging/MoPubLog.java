/* Stand-in for the MoPub SDK (not the real SDK): log levels for SdkConfiguration. */
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel {
        NONE,
        INFO,
        DEBUG
    }
}
