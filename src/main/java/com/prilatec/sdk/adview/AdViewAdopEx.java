/*
 * Shows an HTML ad, carried as the entry's adcode, inside a WebView placed in the BaseAdView host,
 * with a small close button in the top-right corner. Content that is null or lacks the "<!DOCTYPE
 * html>" marker is reported as no-fill before anything is added. The web view and the button stay
 * hidden until the page finishes loading. Taps on http or https links open an external ACTION_VIEW
 * activity instead of navigating inside the ad. Success is reported as soon as the view is added,
 * and any exception reports TYPE_FAIL.
 */
package com.prilatec.sdk.adview;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.R;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

public class AdViewAdopEx {

    private BaseAdView mAdview;
    private ARPMEntry mLabelEntry;

    private AdEntry adEntry = null;
    private WebView webView;

    public View loadAdview(BaseAdView baseAdview, AdEntry ads, ARPMEntry labelEntry) {

        mAdview = baseAdview;
        mLabelEntry = labelEntry;
        adEntry = ads;
        try {
            // Each call replaces the web view, so the one from an earlier call is destroyed first.
            if(webView != null) {
                webView.destroy();
            }
            webView = new WebView(baseAdview.getContext());

            String htmlString = adEntry.getAdcode();
            // This is a substring test: the marker may appear anywhere in the string. Failing
            // content returns early, so no view is added.
            if (htmlString == null || !htmlString.contains("<!DOCTYPE html>")) {
                String TAG = "2d4833cf-330b-11e8-bbc3-02c31b446301";
                LogUtil.write_Log(TAG, "no ad");
                baseAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                return mAdview;
            }

            // Remote debugging of web contents is switched on only when the host app is built as
            // debuggable.
            if ((baseAdview.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            //WebView 속성 설정
            WebSettings websettings = webView.getSettings();
            websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            webView.setNetworkAvailable(true);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            webView.loadDataWithBaseURL(null, htmlString, "text/html;", "UTF-8", null);
            webView.bringToFront();

            final Button closeButton = new Button(baseAdview.getContext());
            closeButton.setBackgroundResource(R.drawable.indi_close);

            // Converts 15dp into pixels for a square button; at a density of 2.0 that gives 30 px
            // per side.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mAdview.getContext().getResources().getDisplayMetrics());

            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size,size);

            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


            // Removes every child of the web view's container, including this button, and then
            // tells the host the ad was closed.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(webView.getParent() != null) {
                        ((ViewGroup)webView.getParent()).removeAllViews();
                    }
                    mAdview.loadClose();
                }
            });

            // Both start hidden so no half-rendered page shows; onPageFinished makes them visible.
            closeButton.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    closeButton.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Uri url = request.getUrl();
                    if(url.toString().contains("http://") || url.toString().contains("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        mAdview.getCurrentActivity().startActivity(intent);
                    }
                    return true;
                }
            });



            // The button is added only if placing the web view gave it a parent, and it goes into
            // that same container.
            mAdview.addView(mAdview.setPlaceCenter(webView, adEntry));
            if(webView.getParent() != null) {
                ((ViewGroup)webView.getParent()).addView(closeButton, params);
            }
            // Success is reported here, even though the content stays hidden until onPageFinished
            // runs.
            baseAdview.loadSuccess(adEntry);

            String TAG = "2d4833cf-330b-11e8-bbc3-02c31b446301";
            baseAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, TAG);
        } catch (Exception e) {
            String TAG = "2d4833cf-330b-11e8-bbc3-02c31b446301";
            LogUtil.write_Log(TAG, "Exception AdViewAdop loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return mAdview;
    }
}
