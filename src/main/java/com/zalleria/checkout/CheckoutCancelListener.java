package com.zalleria.checkout;

import android.app.Activity;
import android.view.View;

import com.zalleria.constants.Config;
import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;

final class CheckoutCancelListener implements View.OnClickListener {

    private CheckoutDialog owner;

    CheckoutCancelListener(final CheckoutDialog checkoutDialog) {
        this.owner = checkoutDialog;
    }


    /**
     * Resets Config.paymentMethodPosition to 0 before finishing. Any exception, including a failed cast to
     * Activity, is only logged.
     */
    public final void onClick(final View view) {
        try {
            Config.paymentMethodPosition = 0;
            PaymentUtils.finishCanceledPurchase((Activity) this.owner.context, this.owner);
        } catch (Exception e) {
            LogUtil.log("cancel btn", e.getMessage());
        }
    }
}
