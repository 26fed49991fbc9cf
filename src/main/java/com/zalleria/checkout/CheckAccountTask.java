/*
 * Runs the virtual-credit purchase on an AsyncTask worker, with a progress dialog shown from
 * onPreExecute until onPostExecute. doInBackground builds a PurchaseManager from the Context given
 * to execute and returns its purchase result. onPostExecute then takes one of three paths: it
 * completes the purchase, offers a retry through RetryDialogListener when
 * PurchaseManager.accountBlocked is set, or closes checkout and shows the manager's error.
 */
package com.zalleria.checkout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.state.UserState;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class CheckAccountTask extends AsyncTask {
    /**
     * Package-visible, like dialog, so RetryDialogListener can restart the purchase with this
     * manager.
     */
    PurchaseManager helper;
    CheckoutDialog dialog;
    private Context context;
    private ProgressDialog progress;

    CheckAccountTask(final CheckoutDialog checkoutDialog) {
        super();
        this.dialog = checkoutDialog;
        this.progress = PaymentUtils.createProgressDialog(checkoutDialog.context);
    }

    private Boolean checkAccount(final Context... contextArray) {
        try {
            // Looper.prepare throws when the worker thread already has a Looper, as a reused pool
            // thread can, so the exception is ignored.
            Looper.prepare();
        } catch (Exception ex) {}
        this.context = contextArray[0];
        this.helper = new PurchaseManager(this.context);
        return this.helper.virtualCreditPurchase(this.context);
    }

    protected final Object doInBackground(final Object... array) {
        // The cast works only because callers pass an explicit Context[] to execute.
        return this.checkAccount((Context[])array);
    }

    protected final void onPostExecute(final Object o) {
        final Boolean b = (Boolean)o;
        this.progress.dismiss();
        // On success, the cached PIN and email are cleared before the purchase is completed.
        if (b) {
            UserState.getInstance().pin = "";
            UserState.getInstance().email = "";
            PaymentUtils.completePurchase(this.dialog.context, this.dialog);
            return;
        }
        if (!b && PurchaseManager.accountBlocked) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
            alertDialog.setMessage(this.dialog.localStrings.priceChangedCancelMessage());
            alertDialog.setButton(this.dialog.localStrings.okButtonText(), new RetryDialogListener(this));
            alertDialog.show();
            alertDialog.setCancelable(false);
            return;
        }
        this.dialog.dismiss();
        PaymentUtils.showErrorDialog(this.context, this.helper.getErrorCode(), this.helper.getErrorMessage());
    }

    protected final void onPreExecute() {
        this.progress.show();
    }
}
