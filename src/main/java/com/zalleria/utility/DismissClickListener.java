/*
 * Dismisses the clicked dialog, then asks the purchase manager to show its create-account offer in
 * the stored context.
 */
package com.zalleria.utility;

import android.content.Context;
import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	private PurchaseManager owner;
	private final Context context;
	
	DismissClickListener(PurchaseManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Dismissal runs before the offer is shown.
		dialog.dismiss();
		owner.showCreateAccountOffer(context);
	}
}
