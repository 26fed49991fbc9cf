// Stand-in for the PayPal library's entry class (com.paypal.android.MEP): the one instance that
// makes the pay button and the intent of the PayPal payment screen (PayPalActivity).
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class e {
	private static e instance;
	String appId;
	int server;
	String language;
	int feesPayer;
	boolean shipping;
	boolean dynamicAmount;

	/** The instance made by a(Context, String, int), or null before that. */
	public static e a() {
		return instance;
	}

	public static e a(Context context, String appId, int server) {
		instance = new e();
		instance.appId = appId;
		instance.server = server;
		return instance;
	}

	public void a(String language) {
		this.language = language;
	}

	public void a(int feesPayer) {
		this.feesPayer = feesPayer;
	}

	public void b(boolean shipping) {
		this.shipping = shipping;
	}

	public void c(boolean dynamicAmount) {
		this.dynamicAmount = dynamicAmount;
	}

	/** The pay button. */
	public a_2 a(Context context, int type, int text) {
		return new a_2(context);
	}

	/** The intent that opens the payment screen for this payment. */
	public Intent a(k payment, Context context) {
		return new Intent(context, PayPalActivity.class).putExtra(PayPalActivity.EXTRA_PAYMENT, payment);
	}
}
