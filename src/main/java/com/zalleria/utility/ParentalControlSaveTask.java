/*
 * Saves the parental control settings through PurchaseManager.updateParentalControl on a worker
 * thread while a localized progress dialog shows. The dialog passed to execute is kept in a field
 * so that onPostExecute, back on the UI thread, can close it on success and then mark the session
 * ready and rebuild the settings list. On failure that dialog stays open and an error dialog shows
 * instead.
 */
package com.zalleria.utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.SessionState;

import java.util.Locale;

final class ParentalControlSaveTask extends AsyncTask {

	private Dialog dialog;
	private DialogManager manager;
	private PurchaseManager checker;
	private ProgressDialog progressDialog;
	private Locale locale;
	private LocalizedStrings settings;
	

	ParentalControlSaveTask(DialogManager manager) {
		
		super();
		this.manager = manager;
		this.locale = manager.context.getResources().getConfiguration().locale;
		this.settings = StringsLoader.forLocale(this.locale);
		this.progressDialog = PaymentUtils.createMessageDialog(manager.context, this.settings.pleaseWaitMessage(),
				this.settings.settingUpUserAccountControlMessage());
	}
	

	protected final Object doInBackground(Object... args) {
		
		// execute must receive a Dialog array, and its first element is the dialog to close after
		// a successful save.
		Boolean result = runSave((Dialog[]) args);
		
		return result;
	}

	private Boolean runSave(Dialog... args) {
		
		this.dialog = args[0];
		
		try {
			
			Looper.prepare();
		} catch (Exception ex) {
			
			//Do Nothing;
		}
		
		this.checker = new PurchaseManager(manager.context);
		return checker.updateParentalControl(manager.context);
	}

	protected final void onPostExecute(Object param) 
	{
		Boolean result = (Boolean) param;

		// remove progress dialog
		super.onPostExecute(result);
		this.progressDialog.dismiss();

		String errorCode = checker.getErrorCode();
		String errorMessage = checker.getErrorMessage();

		if (!result)
		{
			// PCE002 maps to the localized wrong-PIN message, and other codes to the message
			// returned with them.
			if (errorCode.equals("PCE002"))
			{
				PaymentUtils.showResultDialog(manager.context,
						this.settings.incorrectCurrentPinMessage());
			}
			else
			{
				PaymentUtils.showResultDialog(manager.context, errorMessage);
			}
		}
		else
		{
			this.dialog.dismiss();
			if (this.manager.userSetting != null)
			{
				SessionState.getInstance().setReady(true);
				this.manager.userSetting.setupList();
			}
		}
		
	}
	
	protected final void onPreExecute() {
		
		// show progress dialog
		this.progressDialog.show();
		super.onPreExecute();
	}

}
