package com.zalleria.checkout;

import android.view.View;

import com.zalleria.utility.DialogManager;

final class PinEntryCancelListener implements View.OnClickListener {
	private PinEntryDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param dialog
	 *            The PIN entry dialog.
	 */
	PinEntryCancelListener(PinEntryDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Called when the user clicks the cancel button on PIN entry dialog.
	 * 
	 * @param view
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View view) {
	    // Only a new user is sent on to the next dialog. In change mode, cancel just closes.
	    if (! dialog.emailMode) {
	        DialogManager dialogManager = DialogManager.getInstance();
	        dialogManager.showConfirmDialog(dialog.context);
	    }
		// The dialog is dismissed in both modes, after any follow-up dialog is shown.
		dialog.dismiss();
	}
}
