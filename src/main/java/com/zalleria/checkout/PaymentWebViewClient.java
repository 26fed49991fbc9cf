/*
 * Intercepts every navigation in the payment web view and always returns true, so the WebView
 * never loads a URL by itself. "/mols/completed" starts a PaymentTask, "/mols/failed" closes the
 * dialog, other URLs are loaded explicitly, and mailto: and tel: links are dropped.
 */
package com.zalleria.checkout;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalleria.utility.LogUtil;

final class PaymentWebViewClient extends WebViewClient {

	PaymentWebViewClient(WebPaymentDialog webpaymentdialog) {
		super();
		dialog = webpaymentdialog;
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		LogUtil.log("Redirected URL", s);
		boolean isMailto = s.startsWith("mailto:");
		if (!isMailto) {
			boolean isTel = s.startsWith("tel:");
			if (!isTel)
				if (s.contains("/mols/completed")) {
					(new PaymentTask(dialog))
							.execute(new Context[] { dialog.context });
				} else if (s.contains("/mols/failed")) {
					dialog.closeDialog();
				} else {
					webview.loadUrl(s);
				}
		}
		return true;
	}

	private WebPaymentDialog dialog;
}
