/* Stand-in for the AdColony SDK (not the real SDK): AdColonyAppOptions holds the app
 * options given when configuring (kept only; requests do not depend on them). */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {

    boolean flag;
    final Map<String, Boolean> privacyRequired = new HashMap<>();
    final Map<String, String> privacyConsent = new HashMap<>();
    String userId;

    /** Sets a boolean app option. */
    public AdColonyAppOptions a(boolean value) {
        flag = value;
        return this;
    }

    /** Sets whether the named privacy framework applies. */
    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        privacyRequired.put(framework, required);
        return this;
    }

    /** Sets the consent string of the named privacy framework. */
    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        privacyConsent.put(framework, consent);
        return this;
    }

    /** Sets the user id. */
    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
