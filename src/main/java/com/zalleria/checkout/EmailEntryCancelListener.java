package com.zalleria.checkout;

import android.view.View;

import com.zalleria.utility.DialogManager;

final class EmailEntryCancelListener implements View.OnClickListener {
    private EmailEntryDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog
     *            The e-mail entry dialog.
     */
    EmailEntryCancelListener(EmailEntryDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the user clicks the cancel button on email address entry
     * dialog.
     * 
     * @param view
     *            The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Only a new user moves on to the next dialog on cancel. In change mode, cancel just
        // closes.
        if (! dialog.emailMode) {
            DialogManager dialogManager = DialogManager.getInstance();
            dialogManager.showPinSetupDialog(dialog.context);
        }
        // The dialog is dismissed in both modes, after any follow-up dialog is shown.
        dialog.dismiss();
    }
}
