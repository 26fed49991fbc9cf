package com.zalleria.checkout;

import android.view.View;

import com.zalleria.utility.DialogManager;

final class AmountCancelListener implements View.OnClickListener {
	private AmountDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param dialog
	 *            The spending limit dialog.
	 */
	AmountCancelListener(AmountDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Called when the user clicks the Cancel button on the spending limit
	 * dialog.
	 * 
	 * @param view
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View view) {
	    // Only a new user moves on to the next dialog. In code mode, cancel just closes.
	    if (! dialog.codeMode) {
	        DialogManager dialogManager = DialogManager.getInstance();
	        dialogManager.showEmailEntryDialog(dialog.context);
	    }
		// The dialog is dismissed in both modes, after any follow-up dialog is shown.
		dialog.dismiss();
	}
}
