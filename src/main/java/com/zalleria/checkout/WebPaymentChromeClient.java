/*
 * Logs each page-load progress value (0 to 100) reported by the payment web view, then defers to
 * the default chrome handling.
 */
package com.zalleria.checkout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalleria.utility.LogUtil;

final class WebPaymentChromeClient extends WebChromeClient {

	WebPaymentChromeClient(WebPaymentDialog webpaymentdialog) {
		super();
	}

	public final void onProgressChanged(WebView webview, int i) {
		LogUtil.log("Progress", i);
		super.onProgressChanged(webview, i);
	}
}
