/*
 * Keeps every link the user follows inside the WebView by loading it there and reporting it as
 * handled.
 */
package com.zalleria.checkout;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlWebViewClient extends WebViewClient {

	UrlWebViewClient(UrlDialog urldialog) {
		super();
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return true;
	}
}
