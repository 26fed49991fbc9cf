/*
 * Hosts a web payment page in a full-screen dialog. onCreate builds a header above a WebView with
 * JavaScript enabled, loads the URL and attaches PaymentWebViewClient, which calls closeDialog on
 * a failed payment. The back key and that client share closeDialog as the exit path. The built
 * views sit in static ViewCache fields, so a newer dialog replaces them.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalleria.ui.HeaderLayout;
import com.zalleria.ui.ViewCache;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PurchaseManager;

public final class WebPaymentDialog extends Dialog {

	public WebPaymentDialog(Context context2, String s) {
		super(context2);
		context = context2;
		url = s;
		strings = StringsLoader.forLocale(context2.getResources()
				.getConfiguration().locale);
	}

	final void closeDialog() {
		// A URL containing "view_transaction_listing" only closes the dialog; any other URL also
		// restarts the purchase flow through startPurchase.
		if (!url.contains("view_transaction_listing"))
			(new PurchaseManager(context)).startPurchase(context);
		dismiss();
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity activity = (Activity) context;
		ViewCache.bodyLayout = new LinearLayout(activity);
		ViewCache.bodyLayout.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ViewCache.bodyLayout.setLayoutParams(layoutparams);
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The minimum size is the display size less 10 pixels each way; for example, a 1080 by
		// 1920 display gives a minimum width of 1070 and a minimum height of 1910.
		ViewCache.bodyLayout.setMinimumHeight(
				-10 + display.getHeight());
		ViewCache.bodyLayout.setMinimumWidth(
				-10 + display.getWidth());
		ViewCache.cardLayout = HeaderLayout.buildHeader(activity);
		ViewCache.cardLayout.setPadding(0, 0, 0, 0);
		ViewCache.webView = new WebView(activity);
		android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		ViewCache.webView.setLayoutParams(layoutparams2);
		ViewCache.webView.setId(903);
		ViewCache.bodyLayout.addView(ViewCache.cardLayout);
		ViewCache.bodyLayout.addView(ViewCache.webView);
		setContentView(ViewCache.bodyLayout);
		TextView textview = (TextView) findViewById(HeaderLayout.titleId);
		// Only URLs containing "mols" get the points-payment title; other URLs keep the header's
		// own title.
		if (url.contains("mols"))
			textview.setText(strings.payByMolPointsLabel());
		// The WebView is found again by the id 903 set above and is kept in the instance field.
		webView = (WebView) findViewById(903);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PaymentWebViewClient(this));
		webView.setWebChromeClient(new WebPaymentChromeClient(this));
	}

	public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			closeDialog();
		return super.onKeyDown(keyCode, keyevent);
	}

	Context context;
	private LocalizedStrings strings;
	private String url;
	private WebView webView;
}
