package com.zalleria.checkout;

import android.view.View;

import com.zalleria.state.AppState;
import com.zalleria.utility.PurchaseManager;

final class ScreenPurchaseClickListener implements View.OnClickListener {

    private CheckoutDialog owner;

    ScreenPurchaseClickListener(final CheckoutDialog checkoutDialog) {
        this.owner = checkoutDialog;
    }


    public final void onClick(final View view) {
        AppState.getInstance().setActive(true);
        new PurchaseManager(this.owner.context);
        // previousScreen is set before the sign-in dialog opens. This dialog is dismissed after that.
        PurchaseManager.previousScreen = "screen_purchase";
        PurchaseManager.showSignInDialog(this.owner.context);
        this.owner.dismiss();
    }
}
