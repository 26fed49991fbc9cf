package com.zalleria.checkout;

import android.view.View;
import android.widget.Toast;

import com.zalleria.state.SessionState;
import com.zalleria.utility.DialogManager;
import com.zalleria.utility.InputValidator;

/**
 * Checks run in a fixed order and only the first failing rule shows a toast. The PIN must be
 * present, then the confirmation, then the PIN must be exactly four characters, then the trimmed
 * PIN and confirmation must be equal.
 */
final class PinEntrySubmitListener implements View.OnClickListener {
    private PinEntryDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog
     *            The PIN entry dialog.
     */
    PinEntrySubmitListener(PinEntryDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the user clicks the submit button on PIN entry dialog.
     * 
     * @param view
     *            The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        String pin;
        String confirm;
        // Make sure the entered PIN meets the following rules.
        pin = dialog.pinEntry.getText().toString();
        if (!InputValidator.isNonEmpty(pin)) {
            Toast.makeText(dialog.context,
                    dialog.strings.invalidPinMessage(), Toast.LENGTH_LONG)
                    .show();
        } else {
            confirm = dialog.confirmEntry.getText().toString();
            if (!InputValidator.isNonEmpty(confirm)) {
                Toast.makeText(dialog.context,
                        dialog.strings.reenterPinPrompt(), Toast.LENGTH_LONG)
                        .show();
            } else {
                // Enforce PIN length.
                if (pin.length() != 4) {
                    Toast.makeText(dialog.context,
                            dialog.strings.pinLengthMessage(),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Enforce that the first PIN entry and confirmation match.
                    if (!pin.trim().equals(confirm.trim())) {
                        Toast.makeText(dialog.context,
                                dialog.strings.pinMismatchMessage(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // For a new user, this opens the next dialog, stores the PIN through
                        // setPin and closes this dialog.
                        if (! dialog.emailMode) {
                            // Show the next dialog and save the PIN.
                            DialogManager dialogManager = DialogManager.getInstance();
                            dialogManager.showEmailEntryDialog(dialog.context);
                            SessionState sessionState = SessionState.getInstance();
                            sessionState.setPin(dialog.pinEntry.getText()
                                                  .toString());
                            dialog.dismiss();
                        } else {
                            // Additionally validate the code input.
                            if (dialog.emailEntry.getText().toString()
                                .length() == 4) { 
                                // Store the entered code and the new PIN.
                                SessionState sessionState = SessionState.getInstance();
                                // In change mode a four-character emailEntry value is required. It
                                // goes to setPin, and the new PIN goes to savedPin.
                                sessionState.setPin(dialog.emailEntry.getText()
                                                      .toString());
                                sessionState.savedPin = 
                                    dialog.pinEntry.getText().toString();
                                // Display information dialog.
                                DialogManager dialogManager = DialogManager.getInstance();
                                // This dialog is handed to saveParentalControl instead of being dismissed
                                // here.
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
