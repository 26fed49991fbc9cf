package com.zalleria.checkout;

final class DismissRunnable implements Runnable {
    private CheckoutDialog owner;

    DismissRunnable(final CheckoutDialog checkoutDialog) {
        this.owner = checkoutDialog;
    }


    /**
     * Runs showPayPalButton first, then hides the owner's progress dialog.
     */
    public final void run() {
        CheckoutDialog.showPayPalButton(this.owner);
        this.owner.progressDialog.dismiss();
    }
}
