package com.zalleria.checkout;

import android.view.View;
import android.widget.Toast;

import com.zalleria.state.SessionState;
import com.zalleria.utility.DialogManager;
import com.zalleria.utility.InputValidator;

/**
 * Rules are checked in order, with one toast per click. Both fields must be present, both must be
 * valid addresses, and both must be equal.
 */
final class EmailEntrySubmitListener implements View.OnClickListener {
	private EmailEntryDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param dialog
	 *            The e-mail entry dialog.
	 */
	EmailEntrySubmitListener(EmailEntryDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Called when the user clicks the Ok button on the email address entry
	 * dialog.
	 * 
	 * @param view
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View view) {
		String email = dialog.emailEntry.getText().toString().toLowerCase().trim();
		String confirm = dialog.confirmEntry.getText().toString().toLowerCase().trim();
		if (!InputValidator.isNonEmpty(email)) {
			Toast.makeText(dialog.context,
			        dialog.strings.invalidEmailMessage(), Toast.LENGTH_LONG)
			        .show();
		} else {
			if (!InputValidator.isNonEmpty(confirm)) {
				Toast.makeText(dialog.context,
				        dialog.strings.reenterEmailPrompt(), Toast.LENGTH_LONG)
				        .show();
			} else {
				if (!InputValidator.isValidEmail(email) || !InputValidator.isValidEmail(confirm)) {
					Toast.makeText(dialog.context,
							dialog.strings.invalidEmailMessage(), Toast.LENGTH_LONG)
							.show();
				} else {
					if (!email.equals(confirm)) {
						Toast.makeText(dialog.context,
								dialog.strings.emailMismatchMessage(), Toast.LENGTH_LONG)
						.show();
					} else {
						// For a new user, this opens the next dialog, saves the address with
						// setName and closes this dialog.
						if (! dialog.emailMode) {
			                // Show the next dialog and save the email.
			                DialogManager dialogManager = DialogManager.getInstance();
			                dialogManager.showAmountDialog(dialog.context);
			                SessionState sessionState = SessionState.getInstance();
	                        // This stores the normalized copy compared above.
	                        sessionState.setRecoveryEmail(email);
			                dialog.dismiss();
						} else {
							// Additionally validate the code input.
						    if (dialog.codeEntry.getText().toString()
	                                .length() == 4) {
	                            // Store the entered e-mail address and code.
	                            SessionState sessionState = SessionState.getInstance();
	                            // Change mode needs a four-character code. The address goes to
	                            // savedRecoveryEmail and the code to setPin.
	                            sessionState.savedRecoveryEmail = email;
	                            sessionState.setPin(dialog.codeEntry.getText()
	                                                  .toString());
	                            // Display information dialog.
	                            DialogManager dialogManager = DialogManager.getInstance();
	                            // The dialog is passed to saveParentalControl rather than dismissed here.
	                            dialogManager.saveParentalControl(dialog.context, dialog);
						    } else {
						        // Missing or invalid code.
						        Toast.makeText(dialog.context,
						                dialog.strings.invalidPinMessage(),
						                Toast.LENGTH_LONG).show();
						    }
						}
					}
				}
			}
		}
	}
}
