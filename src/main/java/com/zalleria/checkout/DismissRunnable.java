package com.zalleria.checkout;

final class DismissRunnable implements Runnable {
    private CheckoutDialog owner;

    DismissRunnable(final CheckoutDialog checkoutDialog) {
        this.owner = checkoutDialog;
    }


    /**
     * Runs completeProcessing first, then hides the owner's progress dialog.
     */
    public final void run() {
        this.owner.completeProcessing();
        this.owner.progressDialog.dismiss();
    }
}
