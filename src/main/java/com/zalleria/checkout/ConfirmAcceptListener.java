package com.zalleria.checkout;

import android.view.View;

import com.zalleria.utility.DialogManager;

final class ConfirmAcceptListener implements View.OnClickListener {
    private ConfirmDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog
     *            The confirmation dialog.
     */
    ConfirmAcceptListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the user clicks the OK button on the confirmation dialog.
     * 
     * @param view
     *            The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        DialogManager dialogManager = DialogManager.getInstance();
        // Passes the Activity held in dialog.context, not the dialog's themed getContext(). The
        // next dialog is opened before this one is dismissed.
        dialogManager.showPinSetupDialog(dialog.context);
        dialog.dismiss();
    }
}
