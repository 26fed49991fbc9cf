package com.zalleria.checkout;

import android.view.View;

final class PinCancelClickListener implements android.view.View.OnClickListener {

	PinCancelClickListener(PinDialog2 pindialog2) {
		dialog = pindialog2;
	}

	public final void onClick(View view) {
		dialog.exitPaymentFlow();
	}

	private PinDialog2 dialog;
}
