/* Stand-in for the Facebook Audience Network SDK (not the real SDK): the common type of every ad.
 * A listener receives the ad object itself as its Ad argument. */
package com.facebook.ads;

public interface Ad {
}
