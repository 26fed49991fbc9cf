package com.zalleria.checkout;

final class ActivationThread extends Thread {

    private PlanSelectedListener owner;

    ActivationThread(final PlanSelectedListener planSelectedListener) {
        super();
        this.owner = planSelectedListener;
    }

    
    /**
     * super.run() has no target Runnable here, so it does nothing. Order: post resultRunnable,
     * load PayPal on this thread, then post retryRunnable.
     */
    public final void run() {
        this.owner.dialog.mainHandler.post(this.owner.dialog.resultRunnable);
        super.run();
        CheckoutDialog.initPayPal(this.owner.dialog);
        this.owner.dialog.delayHandler.post(this.owner.dialog.retryRunnable);
    }
}
