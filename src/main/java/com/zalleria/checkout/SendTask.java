package com.zalleria.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Toast;

import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

/**
 * This class sends users selections to delete the product(s)
 * 
 */
final class SendTask extends AsyncTask {

	/**
	 * Holds PurchaseDialog instance for further reference
	 */
	private PurchaseDialog dialog;
	/**
	 * Holds PurchaseManager instance for further reference
	 */
	private PurchaseManager helper;
	/**
	 * Holds ProgressDialog instance to display generic messages to the user.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds current activity Context instance for further reference
	 */
	private Context context;

	/**
	 * This constructor takes PurchaseDialog instance as parameter
	 * 
	 * @param dialog
	 *            , holds PurchaseDialog instance
	 */
	SendTask(PurchaseDialog dialog) {
		this.dialog = dialog;
		// The progress dialog is built on the thread that constructs the task, so it exists before
		// onPreExecute shows it.
		this.progressDialog = PaymentUtils.createProgressDialog(dialog.context);
	}

	/**
	 * This method will try to send the request to server to delete product(s)
	 * 
	 * @param contexts
	 *            , takes current activity context as parameter.
	 * @return true if product(s) got deleted else false.
	 */
	private Boolean deleteProducts(Context... contexts) {

		try {
			// Looper.prepare throws when the thread already has a looper; the exception is
			// swallowed so that a reused worker thread still proceeds.
			Looper.prepare();
		} catch (Exception e) {

		}

		// The context is kept for onPostExecute, which casts it to Activity, so the caller must
		// pass an Activity.
		context = contexts[0];
		helper = new PurchaseManager(context);
		return helper.deleteProduct(context, dialog.message);
	}

	/**
	 * This method will call deleteProducts
	 * 
	 * @param params
	 *            , takes current activity context as parameter
	 * @return true if product(s) got deleted else false.
	 */
	protected final Object doInBackground(Object... params) {
		// The cast holds because execute is called with a Context[] array, which the Object
		// varargs receive unchanged.
		return deleteProducts((Context[]) params);
	}

	/**
	 * This method will remove progressDialog and show appropriate message to
	 * the user
	 * 
	 * @param result
	 *            , true if product(s) got deleted else false.
	 */
	protected final void onPostExecute(Object result) {

		Boolean bool = (Boolean) result;
		progressDialog.dismiss();

		// Both outcomes dismiss the dialog and finish the activity; only the toast text differs.
		if (bool) {
			Toast.makeText(context, dialog.localizer.deleteSuccessMessage(), Toast.LENGTH_LONG)
					.show();
			dialog.dismiss();
			((Activity) context).finish();
		} else {

			Toast.makeText(context, dialog.localizer.deleteFailMessage(), Toast.LENGTH_LONG)
					.show();
			dialog.dismiss();
			((Activity) context).finish();
		}
	}

	/**
	 * This call back method will display ProgressDialog
	 */
	@Override
	protected final void onPreExecute() {
		this.progressDialog.show();
	}
}
