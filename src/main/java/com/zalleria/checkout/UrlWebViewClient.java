package com.zalleria.checkout;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlWebViewClient extends WebViewClient {

	UrlWebViewClient(UrlDialog urldialog) {
		this(urldialog, (byte) 0);
	}

	private UrlWebViewClient(UrlDialog urldialog, byte byte0) {
		super();
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return true;
	}
}
