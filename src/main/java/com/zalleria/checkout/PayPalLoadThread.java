package com.zalleria.checkout;

final class PayPalLoadThread extends Thread {

    private PaymentMethodListener owner;

    PayPalLoadThread(final PaymentMethodListener methodListener) {
        super();
        this.owner = methodListener;
    }

    
    /**
     * super.run() has no target Runnable here, so it does nothing. Order: post showProgressRunnable,
     * load PayPal on this thread, then post showPayPalButtonRunnable.
     */
    public final void run() {
        this.owner.dialog.mainHandler.post(this.owner.dialog.showProgressRunnable);
        super.run();
        CheckoutDialog.initPayPal(this.owner.dialog);
        this.owner.dialog.delayHandler.post(this.owner.dialog.showPayPalButtonRunnable);
    }
}
