package com.zalleria.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.api.ZalleRiaAPI;
import com.zalleria.state.AppState;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class PayPalFailureTask extends AsyncTask {

    private PurchaseManager helper;
    private ProgressDialog progressDialog;
    private ZalleRiaMainActivity activity;

    PayPalFailureTask(ZalleRiaMainActivity activity) {
        this.activity = activity;
        progressDialog = PaymentUtils.createProgressDialog(activity);
    }

    /**
     * Expects params[0] as the PayPal error id and params[1] as its message. It always returns
     * false.
     */
    private Boolean reportFailure(String... params) {
        try { Looper.prepare();} catch (Exception e) {}
        String errorId = params[0];
        String errorMessage = params[1];
        helper.reportPayPalFailure(AppState.getInstance().getContext(), errorId, errorMessage);
        return false;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return reportFailure((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object pResult) {
        // The result is ignored: every run ends with RESULT_FAILURE and the activity closing.
        progressDialog.dismiss();
        Intent resultIntent = PaymentUtils.buildResultIntent(activity);
        activity.setResult(ZalleRiaAPI.RESULT_FAILURE, resultIntent);
        activity.finish();

    }

    @Override
    protected final void onPreExecute() {
        // Created here on the UI thread; onPreExecute always runs before doInBackground, so
        // reportFailure sees it.
        helper = new PurchaseManager(activity);
        progressDialog.show();
    }
}
