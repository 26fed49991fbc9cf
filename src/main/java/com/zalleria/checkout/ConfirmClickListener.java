package com.zalleria.checkout;

import android.view.View;

import com.zalleria.constants.Config;
import com.zalleria.utility.PurchaseManager;

final class ConfirmClickListener implements View.OnClickListener {

    private CheckoutDialog owner;

    ConfirmClickListener(final CheckoutDialog checkoutDialog) {
        this.owner = checkoutDialog;
    }


    public final void onClick(final View view) {
        this.owner.connectionHelper = new PurchaseManager(this.owner.context);
        // The spinner position is saved in Config.paymentMethodPosition before the terms dialog opens. This
        // dialog is dismissed last.
        Config.paymentMethodPosition = this.owner.itemSpinner.getSelectedItemPosition();
        PurchaseManager.showTermsOfUse(this.owner.context, true);
        this.owner.dismiss();
    }
}
