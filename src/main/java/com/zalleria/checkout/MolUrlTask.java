/*
 * Fetches the MOL payment URL from PurchaseManager on an AsyncTask worker, with a progress dialog
 * shown until the result arrives. A null URL closes checkout and shows the manager's error code
 * and message. Any other string closes checkout and opens that URL in a WebPaymentDialog.
 */
package com.zalleria.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class MolUrlTask extends AsyncTask {
    private PurchaseManager helper;
    private Context context;
    private CheckoutDialog dialog;
    private ProgressDialog progress;

    MolUrlTask(final CheckoutDialog checkoutDialog) {
        super();
        this.dialog = checkoutDialog;
        this.progress = PaymentUtils.createProgressDialog(checkoutDialog.context);
    }

    private String fetchMolUrl(final Context... contextArray) {
        try {
            // Looper.prepare throws if this pooled worker thread already has a Looper, and the
            // exception is only logged.
            Looper.prepare();
        } catch (Exception ex) {
            LogUtil.log("Error in getZong", ex.getMessage());
        }
        this.context = contextArray[0];
        this.helper = new PurchaseManager(this.context);
        return this.helper.getMolPaymentUrl(this.context);
    }
    
    protected final Object doInBackground(final Object... array) {
        // Callers must pass a Context[] to execute for this cast to hold.
        return this.fetchMolUrl((Context[])array);
    }

    protected final void onPostExecute(final Object o) {
        final String s = (String)o;
        super.onPostExecute(s);
        this.progress.dismiss();
        if (s == null) {
            this.dialog.dismiss();
            PaymentUtils.showErrorDialog(this.dialog.context, this.helper.getErrorCode(), this.helper.getErrorMessage());
            return;
        }
        LogUtil.log("Result", s);
        // The web dialog uses the Context from execute, not the checkout dialog that is being
        // dismissed.
        final WebPaymentDialog webPaymentDialog = new WebPaymentDialog(this.context, s);
        this.dialog.dismiss();
        webPaymentDialog.show();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.progress.show();
    }
}
