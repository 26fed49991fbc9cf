/*
 * Fetches the transaction listing URL on a background thread while a please-wait dialog is shown,
 * then closes the dialog and loads the URL into the account screen's web view. The dialog is built
 * in the constructor, shown in onPreExecute and dismissed in onPostExecute.
 */
package com.zalleria.payment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class AccountUrlLoadTask extends AsyncTask{

    private ProgressDialog progressDialog;
    private ZalleRiaMyAccount account;

    AccountUrlLoadTask(ZalleRiaMyAccount myAccount) {
        this.account = myAccount;
        this.progressDialog = PaymentUtils.createMessageDialog(account, account.strings.pleaseWaitMessage(), account.strings.lookingForTransactionsMessage());
    }

    private String fetchUrl() {
        // Looper.prepare throws if the thread already has a Looper, as a reused pool thread would
        // on a later run; that case is only logged and the fetch goes on.
        try{ Looper.prepare(); } catch (Exception e) {LogUtil.log("Error in Looper", e.getMessage());}
        PurchaseManager helper = new PurchaseManager(account);
        return helper.getTransactionListingUrl(account);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchUrl();
    }

    @Override
    protected final void onPostExecute(Object pResult) {
        String url = (String) pResult;
        progressDialog.dismiss();
        account.webView.loadUrl(url);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.show();
    }
}
