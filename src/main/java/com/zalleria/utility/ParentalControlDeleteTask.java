/*
 * Deletes the parental control with the PIN the user typed, off the UI thread behind a progress
 * dialog, then updates the screen from the result. doInBackground passes the PIN to
 * PurchaseManager.deleteParentalControl. onPostExecute reads the Boolean it returned and, on
 * failure, the error code and message the same PurchaseManager holds, so the checker field links
 * the two threads.
 */
package com.zalleria.utility;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.SessionState;

import java.util.Locale;

public final class ParentalControlDeleteTask extends AsyncTask
{
	private DialogManager manager;
	private PurchaseManager checker;
	private ProgressDialog progressDialog;
	private Locale locale;
	private LocalizedStrings settings;

	public ParentalControlDeleteTask(DialogManager manager)
	{
		super();
		this.manager = manager;
		
		this.locale = this.manager.context.getResources().getConfiguration()
				.locale;
		this.settings = StringsLoader.forLocale(this.locale);
		
		this.progressDialog = PaymentUtils.createMessageDialog(
				this.manager.context, this.settings.pleaseWaitMessage(),
				this.settings.settingUpUserAccountControlMessage());
	}

	protected final Object doInBackground(Object... args)
	{
		// The caller must hand execute a String array whose first element is the current PIN,
		// since any other array type fails this cast.
		String currentPin = ((String[]) args)[0];
		Boolean result = runDelete(currentPin);
		return result;
	}

	private Boolean runDelete(String...args)
	{
		String currentPin = args[0];
		try
		{
			Looper.prepare();
		} catch (Exception ex)
		{
		}
		
		this.checker = new PurchaseManager(manager.context);
		return this.checker.deleteParentalControl(manager.context, currentPin);
	}

	protected final void onPostExecute(Object param)
	{
		Boolean result = (Boolean) param;
		
		// remove progress dialog
		this.progressDialog.dismiss();
		
		LogUtil.log("Result", result.booleanValue());
		
		// On success the settings list is rebuilt with the session marked not ready, the PIN
		// dialog closes, and the whole session state is reset.
		if (result == true)
		{
			if (this.manager.userSetting != null) {
				
				SessionState.getInstance().setReady(false);
				this.manager.userSetting.setupList();
			}
			
			this.manager.dialog.dismiss();
			
			SessionState.getInstance().reset();
		}
		
		else {
			
			String errorCode = this.checker.getErrorCode();
			String errorMessage = this.checker.getErrorMessage();
			
			// PCE002 gets the localized wrong-PIN text, and any other code shows the message that
			// came with it.
			if (errorCode.equals("PCE002")) {
				
				PaymentUtils.showResultDialog(manager.context,
						this.settings.incorrectCurrentPinMessage());
			}
			
			else {
				
				PaymentUtils.showResultDialog(manager.context, errorMessage);
			}
		}
		
		super.onPostExecute(result);
	}
	
	protected final void onPreExecute() {
		
		// show progress dialog
		this.progressDialog.show();
		super.onPreExecute();
	}
}
