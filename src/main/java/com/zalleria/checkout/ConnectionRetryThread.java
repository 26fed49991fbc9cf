/*
 * Repeats CheckoutDialog.resolveEnabled with the SmsSendTask's manager and context until it
 * returns true, for at most five checks. Between checks it waits roughly 5, 10, 20 and 30 seconds,
 * and it publishes a longer progress message before each of the first three waits. SmsSendTask
 * creates it and SmsStatusReceiver starts it on a successful delivery result. At the end it hides
 * the task's progress dialog, stores the outcome in CheckoutDialog.ready, sets an error status on
 * failure and cancels the checkout dialog.
 */
package com.zalleria.checkout;

import android.os.Looper;

import com.zalleria.state.AppState;

final class ConnectionRetryThread extends Thread {

    private SmsSendTask task;
    private boolean connected;

    ConnectionRetryThread(final SmsSendTask smsSendTask) {
        super();
        this.task = smsSendTask;
    }

    
    public final void run() {
        // Each thread gets its own Looper, and a Thread can run only once, so this call happens
        // once per instance.
        Looper.prepare();
        this.connected = CheckoutDialog.resolveEnabled(this.task.helper, this.task.context);
        final long currentTimeMillis = System.currentTimeMillis();
        // n is the gap between two back-to-back clock reads, so the first wait is close to the
        // full 5000 ms.
        final long n = System.currentTimeMillis() - currentTimeMillis;
        if (!this.connected) {
            this.task.reportProgress(new String[]{"Connecting to your operator."});
            final long duration1 = 5000L - n;
            // An interrupt ends the wait early, and the next check still runs.
            try {
                Thread.sleep(duration1);
            } catch (InterruptedException ex) {}
            final long currentTimeMillis2 = System.currentTimeMillis();
            this.connected = CheckoutDialog.resolveEnabled(this.task.helper, this.task.context);
            // n2 is how long the second check took, so a 1,500 ms check leaves an 8,500 ms wait;
            // n3 and n4 work the same way.
            final long n2 = System.currentTimeMillis() - currentTimeMillis2;
            if (!this.connected) {
                this.task.reportProgress(new String[]{"Still connecting to your operator."});
                final long duration2 = 10000L - n2;
                try {
                    Thread.sleep(duration2);
                } catch (InterruptedException ex2) {}
                final long currentTimeMillis3 = System.currentTimeMillis();
                this.connected = CheckoutDialog.resolveEnabled(this.task.helper, this.task.context);
                final long n3 = System.currentTimeMillis() - currentTimeMillis3;
                if (!this.connected) {
                    this.task.reportProgress(new String[]{"This is taking some time, still connecting to your operator."});
                    final long duration3 = 20000L - n3;
                    try {
                        Thread.sleep(duration3);
                    } catch (InterruptedException ex3) {}
                    final long currentTimeMillis4 = System.currentTimeMillis();
                    this.connected = CheckoutDialog.resolveEnabled(this.task.helper, this.task.context);
                    final long n4 = System.currentTimeMillis() - currentTimeMillis4;
                    if (!this.connected) {
                        final long duration4 = 30000L - n4;
                        try {
                            Thread.sleep(duration4);
                        } catch (InterruptedException ex4) {}
                        this.connected = CheckoutDialog.resolveEnabled(this.task.helper, this.task.context);
                    }
                }
            }
        }
        // The thread was built without a Runnable, so super.run() does nothing.
        super.run();
        this.task.progress.dismiss();
        AppState.getInstance().setSessionId(this.task.dialog.localStrings.payByMyPhoneBillLabel());
        CheckoutDialog.ready = this.connected;
        if (!this.connected) {
            this.task.dialog.status = this.task.dialog.localStrings.paymentErrorMessage();
        }
        this.task.dialog.cancel();
    }
}
