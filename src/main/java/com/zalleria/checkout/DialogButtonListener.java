/*
 * Calls loadCheckoutButton on the checkout dialog whenever any button of the attached
 * DialogInterface is pressed, because the button index is ignored.
 */
package com.zalleria.checkout;

import android.content.DialogInterface;

final class DialogButtonListener implements android.content.DialogInterface.OnClickListener {

	DialogButtonListener(CheckoutDialog checkoutdialog) {
		dialog = checkoutdialog;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.loadCheckoutButton();
	}

	private CheckoutDialog dialog;
}
