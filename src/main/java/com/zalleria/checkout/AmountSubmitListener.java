package com.zalleria.checkout;

import android.view.View;
import android.widget.Toast;

import com.zalleria.state.SessionState;
import com.zalleria.utility.DialogManager;
import com.zalleria.utility.LogUtil;

final class AmountSubmitListener implements View.OnClickListener {
    private AmountDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog
     *            The spending limit dialog.
     */
    AmountSubmitListener(AmountDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the user presses the Ok button on the amount limit dialog.
     * 
     * @param view
     *            The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        int valueInt;
        if (dialog.codeMode) {
            // In code mode exactly four characters are required. Otherwise nothing is stored and
            // the dialog stays open.
            if (dialog.codeEntry.getText().toString().length() != 4) {
                Toast.makeText(dialog.context,
                        dialog.strings.invalidPinMessage(), Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // Store the entered code.
            SessionState sessionState = SessionState.getInstance();
            // The code is stored before the amount is parsed.
            sessionState.setPin(dialog.codeEntry.getText().toString());
        }
        String requestedValue = dialog.amountSpinner.getSelectedItem().toString();
        // Strip off the leading $ to transform into an integer.
        try {
            // "$150" gives 150. A selection that cannot be parsed gives 0, the value AmountDialog
            // treats as no limit.
            valueInt = Integer.parseInt(requestedValue.substring(1));
        } catch (Exception e) {
            // Exception means user selected the no value limit.
            LogUtil.log("Exception in integer.parseint", e.getMessage());
            valueInt = 0;
        }
        SessionState sessionState = SessionState.getInstance();
        sessionState.savedSpendingLimit = valueInt;
        // Mark that the values have changed.
        sessionState.savedReady = true;
        // Display the follow-up dialog.
        DialogManager dialogManager = DialogManager.getInstance();
        // The dialog is not dismissed here. It is handed to saveParentalControl instead.
        dialogManager.saveParentalControl(dialog.context, dialog);
    }
}
