/*
 * launch puts the url and title extras into the intent, and onCreate reads them back to set the
 * title and load the page in a full-screen WebView.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web page under a title.
 */
public class YYHWebActivity extends Activity {

	public static void launch(Activity activity, String url, String title) {
		activity.startActivity(new Intent(activity, YYHWebActivity.class)
				.putExtra("url", url).putExtra("title", title));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
