/*
 * Close-button handler that empties the dialog's cache, then dismisses the dialog and finishes its
 * host Activity.
 */
package com.zalleria.checkout;

import android.view.View;

final class PurchaseDialogCloseListener implements View.OnClickListener {

    private PurchaseDialog dialog;

    PurchaseDialogCloseListener(final PurchaseDialog purchaseDialog) {
        this.dialog = purchaseDialog;
    }

    public final void onClick(final View view) {
        this.dialog.clearCache();
        this.dialog.closeDialog();
    }
}
