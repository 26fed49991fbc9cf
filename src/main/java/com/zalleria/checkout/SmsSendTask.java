/*
 * Sends the product's SMS keyword to its short code and follows the outcome through objects that
 * share this task's fields: SmsStatusReceiver for the SMS_DELIVERED broadcast, SmsTimeoutTask on a
 * 20-second Timer, and ConnectionRetryThread, which the receiver starts on success. Sending
 * happens only when resolveAvailable is true and signal strength is above 3. Otherwise the task
 * fails at once with an error status chosen by signal strength. Every failure path sets
 * CheckoutDialog.ready to false and cancels the checkout dialog.
 */
package com.zalleria.checkout;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.Timer;

import com.zalleria.state.AppConfig;
import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class SmsSendTask extends AsyncTask {
    /**
     * helper, dialog, progress and context are package-visible so the receiver, timeout task and
     * retry thread can use them.
     */
    PurchaseManager helper;
    CheckoutDialog dialog;
    ProgressDialog progress;
    private boolean sent;
    Context context;
    private int attempts;

    SmsSendTask(final CheckoutDialog checkoutDialog) {
        super();
        this.dialog = checkoutDialog;
        this.progress = PaymentUtils.createProgressDialog(checkoutDialog.context);
        this.attempts = 0;
    }

    private Boolean sendSms(final Context... contextArray) {
        // One Timer serves both paths: it is cancelled at once on failure, or handed to the
        // receiver, which cancels it when a result arrives.
        final Timer timer = new Timer();
        final ConnectionRetryThread connectionRetryThread = new ConnectionRetryThread(this);
        try {
            Looper.prepare();
        } catch (Exception ex) {}
        this.context = contextArray[0];
        this.helper = new PurchaseManager(this.context);
        this.sent = CheckoutDialog.resolveAvailable(this.helper, this.context);
        LogUtil.log("result", this.sent);
        LogUtil.log("asu", AppConfig.getInstance().signalStrength);
        if (this.sent && AppConfig.getInstance().signalStrength > 3) {
            this.publishProgress(new String[]{"Sending SMS to Your Carrier"});
            final ProductState instance = ProductState.getInstance();
            final String description = instance.getSmsShortCode();
            final String note = instance.getSmsKeyword();
            // Used as the delivery intent, the fifth argument of sendTextMessage, so the receiver
            // hears about delivery rather than sending.
            final PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, new Intent("SMS_DELIVERED"), 0);
            this.dialog.resultReceiver = new SmsStatusReceiver(this, timer, connectionRetryThread);
            // The receiver is registered before the send so the delivery broadcast cannot be
            // missed.
            this.context.registerReceiver(this.dialog.resultReceiver, new IntentFilter("SMS_DELIVERED"));
            final SmsManager smsManager = SmsManager.getDefault();
            LogUtil.log("Signal Strength", 0);
            smsManager.sendTextMessage(description, null, note, null, broadcast);
            timer.schedule(new SmsTimeoutTask(this), 20000L);
        }
        else {
            timer.cancel();
            this.progress.dismiss();
            AppState.getInstance().setSessionId(this.dialog.localStrings.payByMyPhoneBillLabel());
            // With enough signal, the failure came from resolveAvailable, so the general error is
            // used; for example, strength 2 gives the low-signal message.
            if (AppConfig.getInstance().signalStrength > 3) {
                LogUtil.log("Signal Strength 1", 0);
                this.dialog.status = this.dialog.localStrings.paymentErrorMessage();
            }
            else {
                LogUtil.log("Signal Strength 2", 0);
                this.dialog.status = this.dialog.localStrings.lowSignalPaymentErrorMessage();
            }
            CheckoutDialog.ready = false;
            this.dialog.cancel();
        }
        return false;
    }

    // Lets the retry thread push progress messages to the dialog.
    final void reportProgress(final String... messages) {
        this.publishProgress(messages);
    }

    protected final Object doInBackground(final Object... array) {
        return this.sendSms((Context[])array);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.progress.show();
    }

    protected final void onProgressUpdate(final Object... array) {
        final String[] array2 = (String[])array;
        this.progress.setMessage(array2[0]);
    }
}
