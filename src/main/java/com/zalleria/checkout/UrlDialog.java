/*
 * Shows a URL in a translucent, title-less dialog whose WebView keeps all navigation inside it.
 * Pressing back reopens either the purchase or the sign-in dialog, chosen by the constructor flag,
 * and closes this one.
 */
package com.zalleria.checkout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import com.zalleria.utility.PurchaseManager;

public final class UrlDialog extends Dialog {

	public UrlDialog(Context context1, boolean flag, String s) {
		super(context1, android.R.style.Theme_Translucent);
		backToCheckout = flag;
		context = context1;
		url = s;
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webview = new WebView(context);
		webview.loadUrl(url);
		setContentView(webview);
		webview.setWebViewClient(new UrlWebViewClient(this));
	}

	public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PurchaseManager purchasemanager = new PurchaseManager(context);
			// When backToCheckout is true, the purchase restarts through startPurchase; when it is
			// false, the sign-in dialog is shown instead.
			if (!backToCheckout)
				PurchaseManager.showSignInDialog(context);
			else
				purchasemanager.startPurchase(context);
			dismiss();
		}
		// The key event is still passed on to Dialog's default handling after the dialog is
		// dismissed.
		return super.onKeyDown(keyCode, keyevent);
	}

	private boolean backToCheckout;
	private Context context;
	private String url;
}
