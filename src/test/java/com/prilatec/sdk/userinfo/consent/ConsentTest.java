/*
 * Tests the GDPR consent helpers. Consent keeps the user's answer and an in-area flag, ConsentUtil
 * passes that answer to MoPub, and GoogleGDPRConsent runs the UMP consent form flow.
 * Consent.getInstance(activity, inArea) sets the area flag, and a plain new Consent(activity)
 * afterwards follows what the earlier call set, so the order of calls matters. The form test runs
 * request, load and show in order, waiting for each listener event. It then repeats the request
 * after reset with debug off.
 */
package com.prilatec.sdk.userinfo.consent;

import static com.prilatec.sdk.SdkTestCase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.ump.FormError;
import com.mopub.common.MoPub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theStoredAnswerDecidesInfoUseAndMoPubsConsent() {
        // true marks the device as in the area. The stored answer then decides both isInfoUse and
        // what setMopubGdpr passes to MoPub.
        Consent consent = Consent.getInstance(activity, true);
        consent.setGdprConsent(false);
        assertFalse(consent.isInfoUse());
        // setMopubGdpr is called again after each change so that MoPub picks up the new answer.
        ConsentUtil.setMopubGdpr(activity);
        assertFalse(MoPub.getPersonalInformationManager().canCollectPersonalInformation());

        consent.setGdprConsent(true);
        assertTrue(consent.isInfoUse());
        ConsentUtil.setMopubGdpr(activity);
        assertTrue(MoPub.getPersonalInformationManager().canCollectPersonalInformation());
    }

    @Test
    public void withNoAnswerStoredTheAreaDecides() {
        // With no answer stored, in-area gives UNKWON and refuses info use; out of area gives
        // UNUSE and allows it.
        assertEquals(Consent.GDPRConsentStatus.UNKWON, Consent.getInstance(activity, true).getGdprConsent());
        assertFalse(new Consent(activity).isInfoUse());
        assertEquals(Consent.GDPRConsentStatus.UNUSE, Consent.getInstance(activity, false).getGdprConsent());
        assertTrue(new Consent(activity).isInfoUse());
    }

    @Test
    public void theFormRunsOnTheActivityThatAskedLast() {
        // A destroyed activity asks first; the shared instance must then hold the later, live
        // activity on which the form runs.
        GoogleGDPRConsent.getInstance(Robolectric.buildActivity(Activity.class).setup().destroy().get());
        assertSame(activity, GoogleGDPRConsent.getInstance(activity).mActivity);
    }

    @Test
    public void theConsentFormIsAvailableInTheAreaAndObtainsConsent() {
        final List<String> events = new ArrayList<String>();
        GoogleGDPRConsent gdpr = GoogleGDPRConsent.getInstance(activity);
        gdpr.setListener(new GoogleGDPRListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                events.add("updated");
            }

            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                events.add("update failed");
            }

            @Override
            public void onConsentFormLoadSuccess() {
                events.add("form");
            }

            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                events.add("no form");
            }

            @Override
            public void onConsentFormDismissed(FormError formError) {
                events.add("dismissed " + formError);
            }
        });
        // reset clears any status left by an earlier run, so the status starts at UNKNOWN.
        gdpr.reset();
        assertEquals(GoogleGDPRConsent.ConsentStatus.UNKNOWN, gdpr.getConsentStatus());

        // With true, the update treats the device as in the area, so a form is available and
        // consent is REQUIRED.
        gdpr.setDebug("hashed-device", true);
        gdpr.requestConsentInfoUpdate();
        await(() -> events.contains("updated"));
        assertTrue(gdpr.isConsentFormAvailable());
        assertEquals(GoogleGDPRConsent.ConsentStatus.REQUIRED, gdpr.getConsentStatus());
        gdpr.loadForm();
        await(() -> events.contains("form"));
        gdpr.showForm();
        // Dismissal with a null error leaves the status OBTAINED.
        await(() -> events.contains("dismissed null"));
        assertEquals(GoogleGDPRConsent.ConsentStatus.OBTAINED, gdpr.getConsentStatus());

        gdpr.reset();
        assertEquals(GoogleGDPRConsent.ConsentStatus.UNKNOWN, gdpr.getConsentStatus());
        // With false, the same update gives NOT_REQUIRED and no form, and loadForm reports "no
        // form".
        gdpr.setDebug("hashed-device", false);
        gdpr.requestConsentInfoUpdate();
        // The fourth event is the second "updated", since three events were already recorded.
        await(() -> events.size() == 4);
        assertEquals(GoogleGDPRConsent.ConsentStatus.NOT_REQUIRED, gdpr.getConsentStatus());
        assertFalse(gdpr.isConsentFormAvailable());
        gdpr.loadForm();
        await(() -> events.contains("no form"));
        assertEquals(Arrays.asList("updated", "form", "dismissed null", "updated", "no form"), events);
    }
}
