/*
 * Checks on a background thread, behind a progress dialog, whether a purchase key is already paid.
 * The worker makes sure product data exists, loads the product for the key into ProductState and
 * asks checkPurchaseStatus. onPostExecute then returns the product to the caller, shows an error
 * or starts a purchase. The helper, context and checker fields are set in the worker and read
 * later in onPostExecute.
 */
package com.zalleria.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.database.ProductStore;
import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class SmsPurchaseTask extends AsyncTask {

    private PurchaseManager helper;
    private ProgressDialog progressDialog;
    private ZalleRiaMainActivity activity;
    private Context context;
    private ProductStore checker;

    SmsPurchaseTask(ZalleRiaMainActivity activity) {
        this.activity = activity;
        progressDialog = PaymentUtils.createProgressDialog(activity);
    }

    private Boolean verifySms(String... params) {
        try { Looper.prepare();} catch (Exception e) {}
        context = activity;
        helper = new PurchaseManager(context);
        String purchaseKey = params[0];
        this.checker = new ProductStore();
        int apiCheckCount = 0;
        // The loop stops once products are present or after ten getAppInfo calls; if products
        // already exist it makes no calls.
        while(!checker.hasProducts(context) && apiCheckCount < 10) {
            helper.getAppInfo(context);
            apiCheckCount++;
        }
        if (!checker.hasProducts(context)) {
            return false;
        } else {
            ProductState.getInstance();
            ProductState state = ProductState.getInstance();
            state.setCode(purchaseKey);
            state.loadProduct(context, purchaseKey);
            // Only the exact status "Sms_Finish" gives true; any other status gives false.
            return helper.checkPurchaseStatus(context).equals("Sms_Finish") ? true : false;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Boolean result = verifySms((String[]) params);
        return result;
    }

    @Override
    protected final void onPostExecute(Object pResult) {
        Boolean result = (Boolean) pResult;
        progressDialog.dismiss();
        Intent resultIntent;
        if (!result) {
            /*check error code*/
            if (helper.getErrorCode().equals("") && helper.getErrorMessage().equals("")) {
                if (!helper.isNetworkAvailable(activity)) {
                    resultIntent = PaymentUtils.buildResultIntent(activity);
                    activity.setResult(9, resultIntent);
                    activity.finish();
                } else if(!checker.hasProducts(context)) {
                    PaymentUtils.showErrorDialog(context, "", activity.strings.invalidProductIdErrorMessage());
                } else {
                /*continue purchase*/
                    AppState.getInstance().setContext(activity);
                    helper.startPurchase(activity);
                }
            } else {
                LogUtil.log(helper.getErrorCode(), helper.getErrorMessage());
                PaymentUtils.showErrorDialog(context, helper.getErrorCode(), helper.getErrorMessage());
            }
        } else {
    /*already purchased: return the product to the caller */
            resultIntent = PaymentUtils.buildResultIntent(activity);
            // Result 10 returns the code stored by setCode in verifySms, together with the
            // already-purchased type.
            resultIntent.putExtra("productid", ProductState.getInstance().getCode());
            resultIntent.putExtra("purchasetype", "Purchase_Type_Already_Purchase");
            activity.setResult(10, resultIntent);
            activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.show();
    }
}
