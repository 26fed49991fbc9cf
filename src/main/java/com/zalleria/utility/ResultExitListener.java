package com.zalleria.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dismisses the dialog and finishes the activity with result code 9.
 */
final class ResultExitListener implements DialogInterface.OnClickListener {
	
	/** The context. */
	private final Context context;

	/**
	 * Instantiates a new result exit listener.
	 *
	 * @param context the context
	 */
	ResultExitListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Intent intent = PaymentUtils.buildResultIntent(context);
		dialog.dismiss();
		((Activity) context).setResult(9,
				intent);
		((Activity) context).finish();
	}
}
