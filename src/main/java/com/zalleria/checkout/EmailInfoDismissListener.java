package com.zalleria.checkout;

import android.view.View;

final class EmailInfoDismissListener implements View.OnClickListener {
	private EmailInfoDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param dialog
	 *            The dialog to dismiss.
	 */
	EmailInfoDismissListener(EmailInfoDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Called when the user clicks the Ok button on the information dialog.
	 * 
	 * @param view
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View view) {
		// This only closes the dialog. No other dialog opens and session state is unchanged.
		dialog.dismiss();
	}
}
