/*
 * Checks the two PIN fields and starts a PinVerifyTask only when they match and are exactly 4
 * characters long; otherwise it shows a result dialog.
 */
package com.zalleria.checkout;

import android.content.Context;
import android.view.View;

import com.zalleria.utility.PurchaseManager;

final class PinConfirmClickListener implements android.view.View.OnClickListener {

	PinConfirmClickListener(SetPinDialog pinDialog) {
		dialog = pinDialog;
	}

	public final void onClick(View view) {
		String s;
		// The PIN is stored on the dialog before the checks, because PinVerifyTask reads
		// dialog.pin from there.
		dialog.pin = dialog.pinField.getText().toString();
		s = dialog.confirmPinField.getText().toString();
		if (!dialog.pin.equals(s)) {
			PurchaseManager.showResultDialog(dialog.context,
					dialog.strings.pinMismatchMessage());
			return;
		}
		// This runs after the match test: entering "123" in both fields passes the first check and
		// is stopped here.
		if (dialog.pin.length() != 4) {
			PurchaseManager.showResultDialog(dialog.context,
					dialog.strings.pinLengthMessage());
			return;
		}
		(new PinVerifyTask(dialog)).execute(new Context[] { dialog.context });
		return;
	}

	private SetPinDialog dialog;
}
