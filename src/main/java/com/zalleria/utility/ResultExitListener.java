package com.zalleria.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalleria.api.ZalleRiaAPI;

/**
 * Dismisses the dialog and finishes the activity with RESULT_FAILURE.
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
		((Activity) context).setResult(ZalleRiaAPI.RESULT_FAILURE,
				intent);
		((Activity) context).finish();
	}
}
