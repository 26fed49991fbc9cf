// Stand-in for the PayPal library's pay button (com.paypal.android.MEP).
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {
	CheckoutButton(Context context) {
		super(context);
		setText("PayPal");
	}
}
