/* Stand-in for the Unreal Engine side (not the real engine): receives the SDK's native callbacks and
   prints one line "Unreal <Class>.<method>(<arg>)" for each through Java's System.out. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Prints "Unreal <cls>.<method>(<arg>)" with System.out.println; a NULL jstring prints as "null". */
static void print_call(JNIEnv *env, const char *cls, const char *method, jstring arg, int has_arg)
{
    const char *text = "";
    if (has_arg) {
        text = arg != NULL ? (*env)->GetStringUTFChars(env, arg, NULL) : "null";
        if (text == NULL) {
            return; /* OutOfMemoryError pending */
        }
    }

    size_t size = strlen(cls) + strlen(method) + strlen(text) + 16;
    char *line = malloc(size);
    if (line != NULL) {
        snprintf(line, size, "Unreal %s.%s(%s)", cls, method, text);
    }
    if (has_arg && arg != NULL) {
        (*env)->ReleaseStringUTFChars(env, arg, text);
    }
    if (line == NULL) {
        return;
    }

    jstring jline = (*env)->NewStringUTF(env, line);
    free(line);
    if (jline == NULL) {
        return;
    }
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return;
    }
    jfieldID out_id = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    if (out_id == NULL) {
        return;
    }
    jobject out = (*env)->GetStaticObjectField(env, system, out_id);
    jclass stream = (*env)->FindClass(env, "java/io/PrintStream");
    if (out == NULL || stream == NULL) {
        return;
    }
    jmethodID println = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
    if (println == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, out, println, jline);
    (*env)->DeleteLocalRef(env, stream);
    (*env)->DeleteLocalRef(env, out);
    (*env)->DeleteLocalRef(env, system);
    (*env)->DeleteLocalRef(env, jline);
}

/* One JNI function per native method: WITH_ARG for (String), NO_ARG for (). */
#define WITH_ARG(pkg, cls, method) \
    JNIEXPORT void JNICALL Java_com_prilatec_sdk_##pkg##_##cls##_##method( \
            JNIEnv *env, jobject thiz, jstring arg) \
    { \
        (void) thiz; \
        print_call(env, #cls, #method, arg, 1); \
    }

#define NO_ARG(pkg, cls, method) \
    JNIEXPORT void JNICALL Java_com_prilatec_sdk_##pkg##_##cls##_##method(JNIEnv *env, jobject thiz) \
    { \
        (void) thiz; \
        print_call(env, #cls, #method, NULL, 0); \
    }

/* com.prilatec.sdk.interstitial.UnrealInterstitial */
WITH_ARG(interstitial, UnrealInterstitial, onLoadAdCb)
WITH_ARG(interstitial, UnrealInterstitial, onFailedAdCb)
WITH_ARG(interstitial, UnrealInterstitial, onShowAdCb)
WITH_ARG(interstitial, UnrealInterstitial, onCloseAdCb)

/* com.prilatec.sdk.reward.UnrealReward */
WITH_ARG(reward, UnrealReward, onFailedAdCb)
WITH_ARG(reward, UnrealReward, onLoadAdCb)
WITH_ARG(reward, UnrealReward, onShowAdCb)
WITH_ARG(reward, UnrealReward, onSkippedAdCb)
WITH_ARG(reward, UnrealReward, onClickAdCb)
WITH_ARG(reward, UnrealReward, onCloseAdCb)
WITH_ARG(reward, UnrealReward, onCompleteAdCb)

/* com.prilatec.sdk.userinfo.consent.GoogleGDPRConsent */
NO_ARG(userinfo_consent, GoogleGDPRConsent, onConsentInfoUpdateSuccessCb)
WITH_ARG(userinfo_consent, GoogleGDPRConsent, onConsentInfoUpdateFailureCb)
NO_ARG(userinfo_consent, GoogleGDPRConsent, onConsentFormLoadSuccessCb)
WITH_ARG(userinfo_consent, GoogleGDPRConsent, onConsentFormLoadFailureCb)
WITH_ARG(userinfo_consent, GoogleGDPRConsent, onConsentFormDismissedCb)
