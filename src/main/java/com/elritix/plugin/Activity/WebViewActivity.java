/*
 * Shows the page named by the intent's url_info extra in a full-window WebView.
 */
package com.elritix.plugin.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
	private final String TAG = "WebViewActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which is passed to loadUrl as it is.
		String url = getIntent().getStringExtra("url_info");
		Log.d(TAG, ">>> WebView Url : " + url);

		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient()); // 링크는 WebView 안에서 연다
		setContentView(webView);
		webView.loadUrl(url);
	}
}
