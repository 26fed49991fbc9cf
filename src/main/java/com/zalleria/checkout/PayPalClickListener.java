/*
 * Starts a PayPal checkout for the current product once the terms box is ticked. It reads the
 * price and title from the ProductState singleton, builds a single-item payment with zero tax and
 * shipping, launches the PayPal activity for a result and closes the checkout dialog.
 */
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
		// If the terms box is unticked, a result dialog is shown and the method returns before any
		// payment is built.
		if (!dialog.agreeCheckBox.isChecked()) {
			CheckoutDialog.showResultDialog(dialog, dialog.context,dialog.localStrings.termsNotAcceptedMessage());
			return;
		}
		float price = PaymentUtils.
				toCurrencyUnits(ProductState.getInstance().getPriceInCents());
		com.paypal.android.MEP.PayPalPayment payment = new com.paypal.android.MEP.PayPalPayment();
		// The float goes through Float.toString so that BigDecimal gets the short decimal form:
		// 1.99f becomes exactly 1.99, whereas new BigDecimal(1.99f) would carry the float's binary
		// error.
		payment.setSubtotal(new BigDecimal(Float.toString(price)));
		payment.setCurrencyType("USD");
		payment.setRecipient(AppConfig.getInstance().paypalEmail);
		payment.setMerchantName("Northwind Store");
		payment.setDescription(AppConfig.getInstance().appName + " - " + ProductState.getInstance().getTitle());
		payment.setPaymentType(1);
		com.paypal.android.MEP.PayPalInvoiceData invoice = new com.paypal.android.MEP.PayPalInvoiceData();
		invoice.setTax(new BigDecimal("0.00"));
		invoice.setShipping(new BigDecimal("0.00"));
		com.paypal.android.MEP.PayPalInvoiceItem item = new com.paypal.android.MEP.PayPalInvoiceItem();
		item.setName(ProductState.getInstance().getTitle());
		item.setTotalPrice(new BigDecimal(Float.toString(price)));
		item.setUnitPrice(new BigDecimal(Float.toString(price)));
		item.setQuantity(1);
		invoice.getInvoiceItems().add(item);
		payment.setInvoiceData(invoice);
		Toast.makeText(
				dialog.context,
				dialog.localStrings.pleaseWaitMessage() + ", " + dialog.localStrings.connectingToPayPalMessage(), 2000).show();
		Intent intent = com.paypal.android.MEP.PayPal.getInstance()
				.checkout(payment, dialog.context);
		((Activity) dialog.context).startActivityForResult(intent, 4);
		dialog.dismiss();
	}

	private CheckoutDialog dialog;
}
