/*
 * Click listener that closes the PinDialog it was given; PinDialog attaches it to its cancel
 * button.
 */
package com.zalleria.checkout;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private PinDialog dialog;

    DismissClickListener(PinDialog pinDialog) {
        this.dialog = pinDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
