/*
 * Handles the SMS_DELIVERED broadcast that SmsSendTask registers before sending. Any result stops
 * the timeout timer. RESULT_OK starts the retry thread; every other code hides progress, marks
 * CheckoutDialog.ready false, sets the error status and cancels checkout.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

import com.zalleria.utility.LogUtil;

final class SmsStatusReceiver extends BroadcastReceiver {

    private SmsSendTask task;
    private final Timer timer;
    private final Thread thread;

    SmsStatusReceiver(final SmsSendTask smsSendTask, final Timer timer, final Thread thread) {
        super();
        this.task = smsSendTask;
        this.timer = timer;
        this.thread = thread;
    }

    
    public final void onReceive(final Context context, final Intent intent) {
        LogUtil.log("Sms receive Status", this.getResultCode());
        // Cancelling first keeps SmsTimeoutTask from also failing the payment, and purge drops the
        // cancelled task from the queue.
        this.timer.cancel();
        this.timer.purge();
        switch (this.getResultCode()) {
            case Activity.RESULT_OK:
                this.thread.start();
                // dialog.resultReceiver is this receiver, so unregistering stops any further
                // broadcasts.
                this.task.context.unregisterReceiver(this.task.dialog.resultReceiver);
                break;
            // Canceled and any error code fail the payment.
            default:
            case Activity.RESULT_CANCELED:
                this.task.progress.dismiss();
                this.task.context.unregisterReceiver(this.task.dialog.resultReceiver);
                CheckoutDialog.ready = false;
                this.task.dialog.status = this.task.dialog.localStrings.paymentErrorMessage();
                this.task.dialog.cancel();
                break;
        }
    }
}
