/*
 * Runs on the Timer's thread 20 seconds after the SMS is sent, unless the receiver has cancelled
 * the timer; it then unregisters the receiver and fails the payment like a non-OK delivery result.
 */
package com.zalleria.checkout;

import java.util.TimerTask;

final class SmsTimeoutTask extends TimerTask {

    private SmsSendTask task;

    SmsTimeoutTask(final SmsSendTask smsSendTask) {
        super();
        this.task = smsSendTask;
    }

    
    public final void run() {
        this.task.progress.dismiss();
        this.task.context.unregisterReceiver(this.task.dialog.resultReceiver);
        CheckoutDialog.ready = false;
        this.task.dialog.status = this.task.dialog.localStrings.paymentErrorMessage();
        this.task.dialog.cancel();
    }
}
