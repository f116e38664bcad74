/* Stand-in for the AdColony SDK (not the real SDK), under the short names its callers use: l holds
 * the options of a full-screen ad request (none are used). */
package com.adcolony.sdk;

public class l {
}
