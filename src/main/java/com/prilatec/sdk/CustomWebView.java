package com.prilatec.sdk;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView the ADOP interstitial shows its HTML in.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }
}
