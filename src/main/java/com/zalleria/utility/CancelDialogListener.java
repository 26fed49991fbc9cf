/*
 * Handles cancellation of the checkout dialog. It resets the selected payment method position.
 * When the session id equals the localized pay-by-phone-bill label, it either completes the
 * purchase or shows a retry dialog with the dialog's status text.
 */
package com.zalleria.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zalleria.checkout.CheckoutDialog;
import com.zalleria.constants.Config;
import com.zalleria.state.AppState;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

	private PurchaseManager purchaseManager;
	private final Context context;
	private final CheckoutDialog checkoutDialog;

	CancelDialogListener(PurchaseManager purchaseManager, Context context, CheckoutDialog checkoutDialog) {

		this.purchaseManager = purchaseManager;
		this.context = context;
		this.checkoutDialog = checkoutDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// The reset runs on every cancel, before any check, so the next checkout starts at
		// position 0.
		Config.paymentMethodPosition = 0;

		// Nothing more happens unless this matches. In the retry branch, an empty checkout status
		// falls back to the generic payment error text.
		if (AppState.getInstance().getSessionId().equals(this.purchaseManager.localizedStrings.payByMyPhoneBillLabel()))
			if (CheckoutDialog.isReady()) {

				Log.i("<< ZalleRia >>", "Purchase is successful.");
				// A null dialog is passed here because the cancelled dialog is not needed to
				// complete the purchase.
				PaymentUtils.completePurchase(this.context, (Dialog) null);
			}
			else {

				// checking for errors
				if (!(checkoutDialog.getStatus().equals("")))
					PaymentUtils.showRetryDialog(this.context, checkoutDialog.getStatus());

				else
					PaymentUtils.showRetryDialog(this.context, this.purchaseManager.localizedStrings.paymentErrorMessage());
			}
			
	}
}
