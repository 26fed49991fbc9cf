package com.zalleria.checkout;

import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {
	private ConfirmDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param dialog
	 *            The dialog to dismiss.
	 */
	ConfirmDismissListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Called when the user clicks the cancel button on the confirmation
	 * dialog.
	 * 
	 * @param view
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View view) {
		// Cancel only closes this dialog. Unlike accept, it opens no follow-up dialog.
		dialog.dismiss();
	}
}
