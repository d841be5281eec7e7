/*
 * Fills an activity with a single WebView and loads the URL passed in the starting intent.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shows the web page named by the extra "WebPageToLoad" inside the app.
 */
public class LoadWebPage extends Activity {

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop; the two calls bracket the time the screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("WebPageToLoad"));
	}
}
