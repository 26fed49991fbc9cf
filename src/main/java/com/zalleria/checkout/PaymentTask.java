/*
 * Finishes a web payment in the background after the payment page reports completion. onPreExecute
 * shows a progress dialog built in the constructor, and the worker thread calls
 * completeMolPayment. onPostExecute, on the UI thread, hides the progress, then either completes
 * the purchase or shows a retry dialog, and in both cases dismisses the web payment dialog.
 */
package com.zalleria.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.state.ProductState;
import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class PaymentTask extends AsyncTask {

	protected final void onPostExecute(Object obj) {
		Boolean success = (Boolean) obj;
		progressDialog.dismiss();
		if (success.booleanValue()) {
			// For the "CONSUMABLE" SKU, the consumable is marked delivered before completePurchase
			// runs.
			if (ProductState.getInstance().getSku().equals("CONSUMABLE"))
				(new PurchaseManager(dialog.context)).markConsumableDelivered(context);
			LogUtil.log("Purchase success", "Purchase Success");
			PaymentUtils.completePurchase(dialog.context, dialog);
		} else {
			String s = helper.getErrorMessage();
			PaymentUtils.showRetryDialog(context, s);
		}
		dialog.dismiss();
		super.onPostExecute(success);
	}

	protected final void onPreExecute() {
		progressDialog.show();
		super.onPreExecute();
	}

	PaymentTask(WebPaymentDialog webpaymentdialog) {
		super();
		dialog = webpaymentdialog;
		progressDialog = PaymentUtils.createProgressDialog(webpaymentdialog.context);
	}

	protected final Object doInBackground(Object params[]) {
		return processPayment((Context[]) params);
	}

	private Boolean processPayment(Context contexts[]) {
		try {
			// Looper.prepare throws when a reused pool thread already has a Looper; the empty
			// catch lets the payment go on anyway.
			Looper.prepare();
		} catch (Exception exception) {
		}
		context = contexts[0];
		helper = new PurchaseManager(context);
		Boolean success = helper.completeMolPayment(context);
		return success;
	}

	private Context context;
	private WebPaymentDialog dialog;
	private PurchaseManager helper;
	private ProgressDialog progressDialog;
}
