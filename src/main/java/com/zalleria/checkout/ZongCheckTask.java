/*
 * Calls PurchaseManager.getZongUrl on an AsyncTask worker, with a progress dialog shown until it
 * returns. A true result hands over to CheckoutDialog.startZongPayment with the checkout dialog. A
 * false result closes checkout and shows the manager's error code and message.
 */
package com.zalleria.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class ZongCheckTask extends AsyncTask {
    private PurchaseManager helper;
    private Context context;
    private CheckoutDialog dialog;
    private ProgressDialog progress;

    ZongCheckTask(final CheckoutDialog checkoutDialog) {
        super();
        this.dialog = checkoutDialog;
        this.progress = PaymentUtils.createProgressDialog(checkoutDialog.context);
    }

    private Boolean checkZong(final Context... contextArray) {
        try {
            // Looper.prepare throws if this pooled worker thread already has a Looper, and the
            // exception is only logged.
            Looper.prepare();
        } catch (Exception ex) {
            LogUtil.log("Error in getZong", ex.getMessage());
        }
        this.context = contextArray[0];
        this.helper = new PurchaseManager(this.context);
        return this.helper.getZongUrl(this.context);
    }

    protected final Object doInBackground(final Object... array) {
        // Callers must pass a Context[] to execute for this cast to hold.
        return this.checkZong((Context[])array);
    }

    protected final void onPostExecute(final Object o) {
        final Boolean b = (Boolean)o;
        super.onPostExecute(b);
        this.progress.dismiss();
        if (!b) {
            this.dialog.dismiss();
            PaymentUtils.showErrorDialog(this.dialog.context, this.helper.getErrorCode(), this.helper.getErrorMessage());
            return;
        }
        // On success the checkout dialog stays open and is passed on as is.
        CheckoutDialog.startZongPayment(this.dialog);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.progress.show();
    }
}
