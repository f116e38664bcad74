/* Stand-in for the MoPub SDK (not the real SDK): argument checks. */
package com.mopub.common;

public class Preconditions {

    /** Throws NullPointerException when the object is null. */
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}
