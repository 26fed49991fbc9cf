/*
 * Loads the transaction-listing URL off the main thread. onPreExecute shows a progress dialog,
 * doInBackground asks a fresh PurchaseManager for the URL, and onPostExecute dismisses the
 * progress dialog and opens a WebPaymentDialog with that URL.
 */
package com.zalleria.checkout;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

/**
 * Fetches the transaction listing in the background and shows it in a WebPaymentDialog.
 */
final class FetchTask extends AsyncTask {

    private ProgressDialog progressDialog;
    private PaymentMenuDialog dialog;

    FetchTask(PaymentMenuDialog paymentMenu) {
        this.dialog = paymentMenu;
        this.progressDialog = com.zalleria.utility.PaymentUtils.createProgressDialog(paymentMenu.activity);
    }

    private String fetchResult() {
        try {
            // A thread can prepare a Looper only once, so on a reused pool thread this throws; the
            // exception is caught and logged, and the lookup still runs.
            Looper.prepare();
        } catch (Exception e) {
            com.zalleria.utility.LogUtil.log("Error in Looper", e.getMessage());
        }
        com.zalleria.utility.PurchaseManager purchaseManager = new com.zalleria.utility.PurchaseManager(this.dialog.activity);
        return purchaseManager.getTransactionListingUrl(this.dialog.activity);
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return fetchResult();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is the listing URL returned by fetchResult.
        String str = (String) result;
        this.progressDialog.dismiss();
        new WebPaymentDialog(this.dialog.activity, str).show();
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog.show();
    }
}
