package com.zalleria.checkout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalleria.state.AppConfig;
import com.zalleria.state.ProductState;
import com.zalleria.utility.PaymentUtils;

import java.math.BigDecimal;

final class PayPalClickListener implements android.view.View.OnClickListener {

	PayPalClickListener(CheckoutDialog checkoutdialog) {
		dialog = checkoutdialog;
	}

	public final void onClick(View view) {
		if (!dialog.agreeCheckBox.isChecked()) {
			CheckoutDialog.showResultDialog(dialog, dialog.context,dialog.localStrings.termsNotAcceptedMessage());
			return;
		}
		float price = PaymentUtils.
				toCurrencyUnits(ProductState.getInstance().getQuantity());
		com.paypal.android.MEP.k payment = new com.paypal.android.MEP.k();
		payment.a(new BigDecimal(Float.toString(price)));
		payment.a("USD");
		payment.b(AppConfig.getInstance().paypalEmail);
		payment.d("Northwind Store");
		payment.c((new StringBuilder(
				String.valueOf(AppConfig.getInstance().appName))).append(" - ")
				.append(ProductState.getInstance().getTitle()).toString());
		payment.a(1);
		com.paypal.android.MEP.i invoice = new com.paypal.android.MEP.i();
		invoice.a(new BigDecimal("0.00"));
		invoice.b(new BigDecimal("0.00"));
		com.paypal.android.MEP.j item = new com.paypal.android.MEP.j();
		item.a(ProductState.getInstance().getTitle());
		item.a(new BigDecimal(Float.toString(price)));
		item.b(new BigDecimal(Float.toString(price)));
		item.a(1);
		invoice.c().add(item);
		payment.a(invoice);
		Toast.makeText(
				dialog.context,
				(new StringBuilder(String.valueOf(dialog.localStrings.pleaseWaitMessage()))).append(", ").
				append(dialog.localStrings.connectingToPayPalMessage()).toString(), 2000).show();
		Intent intent = com.paypal.android.MEP.e.a()
				.a(payment, dialog.context);
		((Activity) dialog.context).startActivityForResult(intent, 4);
		dialog.dismiss();
	}

	private CheckoutDialog dialog;
}
