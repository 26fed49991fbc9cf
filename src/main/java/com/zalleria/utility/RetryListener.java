package com.zalleria.utility;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dismisses the dialog and starts the purchase again.
 */
final class RetryListener implements DialogInterface.OnClickListener {
	
	/** The context. */
	private final Context context;

	/**
	 * Instantiates a new retry listener.
	 *
	 * @param context the context
	 */
	RetryListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		new PurchaseManager(context).startPurchase(context);
	}
}
