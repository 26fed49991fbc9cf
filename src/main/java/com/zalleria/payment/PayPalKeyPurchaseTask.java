package com.zalleria.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class PayPalKeyPurchaseTask extends AsyncTask {

    private PurchaseManager helper;
    private ProgressDialog progressDialog;
    private ZalleRiaMainActivity activity;

    PayPalKeyPurchaseTask(ZalleRiaMainActivity activity) {
        this.activity = activity;
        this.progressDialog = PaymentUtils.createProgressDialog(activity);
    }

    /**
     * Sends params[0] through payPalKeyPurchase and returns its result.
     */
    private Boolean sendRequest(String... params) {
        try { Looper.prepare();} catch (Exception e) {}
        helper = new PurchaseManager(activity);
        return helper.payPalKeyPurchase(activity, params[0]);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendRequest((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object pResult) {
        // The progress dialog closes; a stored code goes on to the success, anything else finishes
        // the payment activity with no dialog passed.
        progressDialog.dismiss();
        if ((Boolean) pResult) PaymentUtils.completePurchase(activity, (Dialog) null);
        else PaymentUtils.finishCanceledPurchase(activity, (Dialog) null);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.show();
    }
}
