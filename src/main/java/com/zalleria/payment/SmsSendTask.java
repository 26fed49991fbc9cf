package com.zalleria.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.state.AppState;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class SmsSendTask extends AsyncTask {

    private PurchaseManager helper;
    private ProgressDialog progressDialog;
    private ZalleRiaMainActivity activity;

    SmsSendTask(ZalleRiaMainActivity activity) {
        this.activity = activity;
        progressDialog = PaymentUtils.createProgressDialog(activity);
    }

    /**
     * Expects params[0] as sub and params[1] as the purchase key. It always returns false.
     */
    private Boolean sendSms(String... params) {
        try { Looper.prepare();} catch (Exception e) {}
        String sub = params[0];
        String purchaseKey = params[1];
        helper.reportPayPalFailure(AppState.getInstance().getContext(), sub, purchaseKey);
        return false;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendSms((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object pResult) {
        // The result is ignored: every run ends with result code 9 and the activity closing.
        progressDialog.dismiss();
        Intent resultIntent = PaymentUtils.buildResultIntent(activity);
        activity.setResult(9, resultIntent);
        activity.finish();

    }

    @Override
    protected final void onPreExecute() {
        // Created here on the UI thread; onPreExecute always runs before doInBackground, so
        // sendSms sees it.
        helper = new PurchaseManager(activity);
        progressDialog.show();
    }
}
