package com.zalleria.checkout;

import android.view.View;

final class CloseClickListener3 implements View.OnClickListener {

    private PurchaseDialog dialog;

    CloseClickListener3(final PurchaseDialog purchaseDialog) {
        this.dialog = purchaseDialog;
    }

    /**
     * Clears the cache, then dismisses the dialog and finishes its activity.
     */
    public final void onClick(final View view) {
        this.dialog.clearCache();
        this.dialog.closeDialog();
    }
}
