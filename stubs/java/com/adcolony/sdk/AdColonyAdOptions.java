/* Stand-in for the AdColony SDK (not the real SDK): AdColonyAdOptions holds the options of a
 * full-screen ad request (none are used). */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
