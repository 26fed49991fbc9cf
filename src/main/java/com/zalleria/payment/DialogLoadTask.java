package com.zalleria.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class DialogLoadTask extends AsyncTask {

    private PurchaseManager helper;
    private ProgressDialog progressDialog;
    private ZalleRiaMainActivity activity;

    DialogLoadTask(ZalleRiaMainActivity activity) {
        this.activity = activity;
        this.progressDialog = PaymentUtils.createProgressDialog(activity);
    }

    /**
     * Sends params[0] through payPalKeyPurchase. The false return is never read.
     */
    private Boolean sendRequest(String... params) {
        try { Looper.prepare();} catch (Exception e) {}
        helper = new PurchaseManager(activity);
        helper.payPalKeyPurchase(activity, params[0]);
        return false;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Boolean result = sendRequest((String[]) params);
        return result;
    }

    @Override
    protected final void onPostExecute(Object pResult) {
        // Whatever the request did, the progress dialog closes and the payment activity finishes
        // with no dialog passed.
        progressDialog.dismiss();
        PaymentUtils.finishPaymentActivity(activity, (Dialog) null);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.show();
    }
}
