// Stand-in for the PayPal library's entry class (com.paypal.android.MEP): the one instance that
// makes the pay button and the intent of the PayPal payment screen (PayPalActivity).
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {
	private static PayPal instance;
	String appId;
	int server;
	String language;
	int feesPayer;
	boolean shipping;
	boolean dynamicAmount;

	/** The instance made by initWithAppID(Context, String, int), or null before that. */
	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal();
		instance.appId = appId;
		instance.server = server;
		return instance;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setFeesPayer(int feesPayer) {
		this.feesPayer = feesPayer;
	}

	public void setShippingEnabled(boolean shipping) {
		this.shipping = shipping;
	}

	public void setDynamicAmountCalculationEnabled(boolean dynamicAmount) {
		this.dynamicAmount = dynamicAmount;
	}

	/** The pay button. */
	public CheckoutButton getCheckoutButton(Context context, int type, int text) {
		return new CheckoutButton(context);
	}

	/** The intent that opens the payment screen for this payment. */
	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class).putExtra(PayPalActivity.EXTRA_PAYMENT, payment);
	}
}
