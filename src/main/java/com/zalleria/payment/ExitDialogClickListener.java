/*
 * Handles a click on any button of the exit dialog, whichever was pressed, by dismissing the
 * dialog and finishing the main activity.
 */
package com.zalleria.payment;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    private ZalleRiaMainActivity activity;

    ExitDialogClickListener(ZalleRiaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
