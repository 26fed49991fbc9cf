/*
 * When the PIN dialog's cancel button is tapped, leaves the payment flow through
 * SetPinDialog.exitPaymentFlow.
 */
package com.zalleria.checkout;

import android.view.View;

final class PinCancelClickListener implements android.view.View.OnClickListener {

	PinCancelClickListener(SetPinDialog pinDialog) {
		dialog = pinDialog;
	}

	public final void onClick(View view) {
		dialog.exitPaymentFlow();
	}

	private SetPinDialog dialog;
}
