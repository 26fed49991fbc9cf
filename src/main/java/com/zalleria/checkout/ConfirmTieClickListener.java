/*
 * On a tap, records the tie-purchase screen name in the static PurchaseManager.previousScreen
 * field, opens the sign-in dialog, then dismisses the offer dialog.
 */
package com.zalleria.checkout;

import android.view.View;

import com.zalleria.utility.PurchaseManager;

final class ConfirmTieClickListener implements android.view.View.OnClickListener {

	ConfirmTieClickListener(AccountOfferDialog offerDialog) {
		dialog = offerDialog;
	}

	public final void onClick(View view) {
		new PurchaseManager(dialog.context);
		PurchaseManager.previousScreen = "screen_tie_purchase";
		PurchaseManager.showSignInDialog(dialog.context);
		dialog.dismiss();
	}

	private AccountOfferDialog dialog;
}
