/*
 * Builds a "please wait, connecting" message dialog, stores it in the checkout dialog's
 * progressDialog field and shows it; since it shows a dialog, it must run on the UI thread.
 */
package com.zalleria.checkout;

import com.zalleria.utility.PaymentUtils;

final class DialogShowRunnable implements Runnable {

	DialogShowRunnable(CheckoutDialog checkoutdialog) {
		dialog = checkoutdialog;
	}

	public final void run() {
		dialog.progressDialog = PaymentUtils.createMessageDialog(dialog.context, dialog.localStrings.pleaseWaitMessage(), 
				dialog.localStrings.connectingToPayPalMessage());
		dialog.progressDialog.show();
	}

	private CheckoutDialog dialog;
}
