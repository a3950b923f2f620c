package com.selrovan.usersdk;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a third party's sign-in page; when the page sends the WebView to the redirect address,
 * the values after its '#' or '?' go to the listener and the dialog closes.
 */
public class AuthLoginDialog extends Dialog {

	public interface OnAuthListener {
		void onAuthComplete(Bundle values);
	}

	final WebView webView;

	public AuthLoginDialog(Context context, String url, final String redirectUrl,
			final OnAuthListener listener) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String address) {
				if (!address.startsWith(redirectUrl)) {
					return false;
				}
				Bundle values = new Bundle();
				int start = Math.max(address.indexOf('#'), address.indexOf('?')) + 1;
				for (String pair : address.substring(start).split("&")) {
					String[] field = pair.split("=", 2);
					if (field.length == 2) {
						values.putString(field[0], Uri.decode(field[1]));
					}
				}
				dismiss();
				listener.onAuthComplete(values);
				return true;
			}
		});
		webView.loadUrl(url);
		setContentView(webView);
	}
}
