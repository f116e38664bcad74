package com.prilatec.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.prilatec.sdk.CustomWebView;
import com.prilatec.sdk.LogUtil;

import java.nio.charset.Charset;

/**
 * ADoP interstitial activity class
 */
public class InterstitialAdopActivity extends Activity {
	private WebView webView;
	/** The base interstitial showing this ad, set before launch; told when the ad closes. */
	static BaseInterstitial mInterstitial;

	/**
	 * This method is executed when the activity is created
	 * @param savedInstanceState Bundle - State value of activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set. Here they are also set
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Fixed portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		
		try {
            // Load Ad code
			final String adcode = getIntent().getStringExtra("adopAdCode");
	
			RelativeLayout root = new RelativeLayout(this);
			root.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	
			webView = new CustomWebView(this);
            // The smallest initial scale, together with overview mode and a wide viewport, makes
            // the page start fitted to the view width.
            webView.setInitialScale(1);
		    webView.getSettings().setJavaScriptEnabled(true);
	        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	        webView.getSettings().setLoadWithOverviewMode(true);
	        webView.getSettings().setUseWideViewPort(true);
	        
	        //get metrics
	        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        DisplayMetrics outMetrics = new DisplayMetrics();
	        display.getMetrics(outMetrics);
	       
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	        	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	        else
	        	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	        
	        webView.setScrollbarFadingEnabled(false);
	        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			// Loading the ad code
	        String base64 = Base64.encodeToString(adcode.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
        	webView.loadData(base64, "text/html; charset=utf-8", "base64");
	
	        // 90% of the screen width, e.g. 1080 px gives 972 px. The height follows the content.
	        double width = outMetrics.widthPixels * 0.9;
			RelativeLayout.LayoutParams adcodeParam = new RelativeLayout.LayoutParams((int)width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// CENTER_IN_PARENT already centres on both axes.
			adcodeParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adcodeParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			adcodeParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	       
			adcodeParam.setMargins(0, 0, 0, 0);
	        webView.setLayoutParams(adcodeParam);
	
	        root.addView(webView);
	
			// JavaScript interface that closes the activity when the ad's close button is clicked
	        webView.addJavascriptInterface(new Object() {
				@SuppressWarnings("unused")
				@JavascriptInterface
				public void closeBtnClick() {
					finish();
				}
            }, "adop");
	
			// Load view
			setContentView(root, rootParam);
        } catch (Exception e) {
			// Failures are only logged. The base interstitial is not notified from here.
			LogUtil.write_Log("2d4833cf-330b-11e8-bbc3-02c31b446301", "Exception Adop Interstitial onCreate : " + e.getMessage());
        }
	}

	/**
	 * Once the ad is closed, by its close button or back, the base interstitial hears the close.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing() && mInterstitial != null) {
			mInterstitial.loadClose();
			mInterstitial = null;
		}
	}
}
