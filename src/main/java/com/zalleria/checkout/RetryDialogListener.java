package com.zalleria.checkout;

import android.content.DialogInterface;

import com.zalleria.constants.Config;
import com.zalleria.utility.PurchaseManager;

final class RetryDialogListener implements DialogInterface.OnClickListener {

    private CheckAccountTask task;

    RetryDialogListener(final CheckAccountTask checkAccountTask) {
        this.task = checkAccountTask;
    }


    /**
     * Clears accountBlocked and resets Config.paymentMethodPosition to 0 before restarting the purchase with
     * the checkout dialog's context.
     */
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.task.dialog.dismiss();
        PurchaseManager.accountBlocked = false;
        Config.paymentMethodPosition = 0;
        this.task.helper.startPurchase(this.task.dialog.context);
    }
}
