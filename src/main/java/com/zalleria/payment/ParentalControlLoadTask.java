/*
 * Loads the parental-control settings through PurchaseManager on a background thread behind a
 * please-wait dialog, then rebuilds the settings list after the dialog closes. The helper is kept
 * in a field but used only inside loadParentalControl.
 */
package com.zalleria.payment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class ParentalControlLoadTask extends AsyncTask {

    private PurchaseManager helper;
    private ProgressDialog progressDialog;
    private ZalleRiaUserSetting setting;

    ParentalControlLoadTask(ZalleRiaUserSetting userSetting) {
        this.setting = userSetting;
        this.progressDialog = PaymentUtils.createMessageDialog(setting, ZalleRiaUserSetting.strings.pleaseWaitMessage(), ZalleRiaUserSetting.strings.settingUpUserAccountControlMessage());
    }

    private Void loadParentalControl() {
        // Looper.prepare throws when the worker thread already has a Looper; the exception is
        // dropped so the load still runs.
        try {Looper.prepare(); } catch (Exception e) {}
        helper = new PurchaseManager(setting);
        helper.getParentalControl(setting);
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadParentalControl();
    }

    @Override
    protected final void onPostExecute(Object pResult) {
        progressDialog.dismiss();
        super.onPostExecute(pResult);
        // setupList runs on the UI thread, and only after getParentalControl has returned on the
        // worker.
        this.setting.setupList();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }
}
