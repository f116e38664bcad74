/* Stand-in for the MoPub SDK (not the real SDK): why a native ad request failed. */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL,
    UNSPECIFIED
}
