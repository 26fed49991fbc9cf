/*
 * Handles a button tap by passing the offer dialog and its context, cast to an Activity, to the
 * purchase-success display in PaymentUtils.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.view.View;

import com.zalleria.utility.PaymentUtils;

final class ConfirmCancelClickListener implements android.view.View.OnClickListener {

	ConfirmCancelClickListener(AccountOfferDialog offerDialog) {
		dialog = offerDialog;
	}

	public final void onClick(View view) {
		PaymentUtils.showPurchaseSuccess((Activity) dialog.context, dialog);
	}

	private AccountOfferDialog dialog;
}
