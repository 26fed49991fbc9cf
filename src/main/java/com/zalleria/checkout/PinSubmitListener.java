/*
 * Handles the PIN confirm button. With exactly four characters entered, it stores the PIN in
 * SessionState, points the shared DialogManager at this dialog and its context, and runs a
 * ParentalControlDeleteTask with the PIN. With any other length it shows a toast.
 */
package com.zalleria.checkout;

import android.view.View;
import android.widget.Toast;

/**
 * Click listener that validates the 4-digit PIN input and starts its verification.
 */
final class PinSubmitListener implements View.OnClickListener {

    private PinDialog dialog;

    PinSubmitListener(PinDialog pinDialog) {
        this.dialog = pinDialog;
    }

    @Override
    public final void onClick(View view) {
        // Only the length is checked: any four characters pass.
        if (this.dialog.pinInput.getText().toString().length() != 4) {
            Toast.makeText(this.dialog.context, this.dialog.localStrings.invalidPinMessage(), Toast.LENGTH_LONG).show();
        } else {
            com.zalleria.state.SessionState.getInstance().setPin(this.dialog.pinInput.getText().toString());
            com.zalleria.utility.DialogManager dialogManager = com.zalleria.utility.DialogManager.getInstance();
            String pin = this.dialog.pinInput.getText().toString();
            // The singleton's fields are overwritten before the task starts, so the task works
            // with this dialog; a later submit replaces them again.
            dialogManager.dialog = this.dialog;
            dialogManager.context = this.dialog.context;
            new com.zalleria.utility.ParentalControlDeleteTask(dialogManager).execute(new String[]{pin});
        }
    }
}
