/*
 * Registers the PIN from SetPinDialog in the background. onPreExecute shows a progress dialog, and
 * the worker thread calls registerWithPin with dialog.pin. onPostExecute hides the progress and
 * dismisses the PIN dialog, then either resumes the purchase or shows an error dialog with the
 * PurchaseManager's error code and message.
 */
package com.zalleria.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

final class PinVerifyTask extends AsyncTask {

	protected final void onPostExecute(Object obj) {
		Boolean success = (Boolean) obj;
		progressDialog.dismiss();
		if (success.booleanValue()) {
			helper.resumePurchase(context);
			dialog.dismiss();
			return;
		} else {
			dialog.dismiss();
			PaymentUtils.showErrorDialog(context, helper.getErrorCode(),
					helper.getErrorMessage());
			return;
		}
	}

	protected final void onPreExecute() {
		progressDialog.show();
	}

	PinVerifyTask(SetPinDialog pinDialog) {
		super();
		dialog = pinDialog;
		progressDialog = PaymentUtils.createProgressDialog(pinDialog.context);
	}

	protected final Object doInBackground(Object params[]) {
		return verifyPin((Context[]) params);
	}

	private Boolean verifyPin(Context contexts[]) {
		try {
			// Swallows the exception Looper.prepare throws when a reused worker thread already has
			// a Looper.
			Looper.prepare();
		} catch (Exception exception) {
		}
		context = contexts[0];
		helper = new PurchaseManager(context);
		Boolean success = helper.registerWithPin(dialog.pin, context);
		return success;
	}

	private Context context;
	private SetPinDialog dialog;
	private PurchaseManager helper;
	private ProgressDialog progressDialog;
}
