/*
 * Opens the ZalleRiaUserDashboard activity from the checkout dialog's context on click, without
 * dismissing the checkout dialog.
 */
package com.zalleria.checkout;

import android.content.Intent;
import android.view.View;

import com.zalleria.payment.ZalleRiaUserDashboard;

final class DashboardClickListener implements View.OnClickListener {

    private CheckoutDialog owner;

    DashboardClickListener(final CheckoutDialog checkoutDialog) {
        this.owner = checkoutDialog;
    }


    public final void onClick(final View view) {
        final Intent intent = new Intent(this.owner.context, ZalleRiaUserDashboard.class);
        this.owner.context.startActivity(intent);
    }
}
