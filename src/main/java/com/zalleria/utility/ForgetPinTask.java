/*
 * Runs a parental-PIN reset off the UI thread behind a progress dialog, then tells the user about
 * it with an e-mail info dialog. The constructor builds the localized dialog. onPreExecute shows
 * it on the UI thread, and doInBackground creates a PurchaseManager and calls forgetParentalPin.
 * onPostExecute dismisses the dialog and opens EmailInfoDialog, whatever that call did.
 */
package com.zalleria.utility;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.checkout.EmailInfoDialog;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;

import java.util.Locale;

public final class ForgetPinTask extends AsyncTask {

	private DialogManager manager;
	private PurchaseManager checker;
	private ProgressDialog progressDialog;
	private Locale locale;
	private LocalizedStrings settings;
	

	public ForgetPinTask(DialogManager manager) {
		
		super();
		this.manager = manager;
		this.locale = this.manager.context.getResources().getConfiguration().locale;
		this.settings = StringsLoader.forLocale(this.locale);
		this.progressDialog = PaymentUtils.createMessageDialog(manager.context,
				this.settings.pleaseWaitMessage(),
				this.settings.settingUpUserAccountControlMessage());
	}
	

	protected final Object doInBackground(Object...args) {
		
		Void result = runForgetPin();
		return result;
	}

	private Void runForgetPin() {
		
		// Looper.prepare throws if this pool thread already got a Looper in an earlier task, and
		// the empty catch lets the task go on with that one.
		try {
			
			Looper.prepare();
		}
		
		catch (Exception ex) {
		}
		
		this.checker = new PurchaseManager(manager.context);
		this.checker.forgetParentalPin(manager.context);
		
		return null;
	}

	protected final void onPostExecute(Object param) {

		// remove progress dialog
		super.onPostExecute((Void) param);
		this.progressDialog.dismiss();
		new EmailInfoDialog(manager.context).show();
	}
	
	protected final void onPreExecute() {
		
		// show progress dialog
		this.progressDialog.show();
		super.onPreExecute();
	}
}
