package com.zalleria.checkout;

import android.view.View;

/**
 * Close button listener for the payment menu; dismisses the dialog and finishes its activity.
 */
final class PaymentMenuCloseListener implements View.OnClickListener {

    private PaymentMenuDialog dialog;

    PaymentMenuCloseListener(PaymentMenuDialog paymentMenu) {
        this.dialog = paymentMenu;
    }

    @Override
    public final void onClick(View view) {
        // Dismisses before finishing, so the dialog is not left attached to a finishing activity.
        this.dialog.dismiss();
        this.dialog.activity.finish();
    }
}
