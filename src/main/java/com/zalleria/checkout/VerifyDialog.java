/*
 * Shows a translucent PIN-entry dialog, and onClick dispatches its three buttons by view id. 203
 * hands over to a LoginDialog set to reset the PIN, 202 leaves the payment flow, and any other id
 * validates the PIN and starts LoginTask. LoginTask runs the login off the UI thread. Back on the
 * UI thread, it closes this dialog and either resumes the purchase or shows the helper's error.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.ui.HeaderLayout;
import com.zalleria.ui.PinEntryScreen;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

/**
 * PIN login of a registered user: the PIN goes to PurchaseManager.loginWithPin, and on success the
 * purchase resumes. Forgot/Change PIN leads to the Google sign-in, after which a new PIN is chosen.
 */
public final class VerifyDialog extends Dialog implements View.OnClickListener {

	public VerifyDialog(Context context1) {
		super(context1, android.R.style.Theme_Translucent);
		context = context1;
		strings = StringsLoader.forLocale(context1.getResources()
				.getConfiguration().locale);
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PinEntryScreen.createView((Activity) context));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		((TextView) findViewById(HeaderLayout.titleId)).setText(strings
				.loginButtonText());
		if (!ProductStore.getEnvironment(context).trim().equalsIgnoreCase(
				"sandbox")) {
			sandboxBadge = (ImageView) findViewById(206);
			sandboxBadge.setVisibility(View.GONE);
		}
		pinEntry = (EditText) findViewById(301);
		findViewById(201).setOnClickListener(this);
		findViewById(202).setOnClickListener(this);
		findViewById(203).setOnClickListener(this);
	}

	public final void onClick(View view) {
		if (view.getId() == 203) {
			dismiss();
			LoginDialog dlg = new LoginDialog(context);
			dlg.resetPin = true;
			dlg.show();
		} else if (view.getId() == 202) {
			dismiss();
			LoginDialog.exitPaymentFlow(context);
		} else if (pinEntry.getText().length() != 4) {
			Toast.makeText(context, strings.invalidPinMessage(), Toast.LENGTH_LONG).show();
		} else {
			new LoginTask().execute(new String[] { pinEntry.getText().toString() });
		}
	}

	/** Logs in with the PIN off the UI thread. */
	private final class LoginTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Built when the task is constructed, which happens in onClick on the UI thread.
		 */
		private ProgressDialog progressDialog = PaymentUtils.createProgressDialog(context);
		private PurchaseManager helper;

		protected final void onPreExecute() {
			progressDialog.show();
		}

		protected final Boolean doInBackground(String... pins) {
			try {
				// AsyncTask reuses pool threads, and Looper.prepare throws if the thread already
				// has a Looper. A repeat run therefore lands in the empty catch and carries on.
				Looper.prepare();
			} catch (Exception exception) {
			}
			helper = new PurchaseManager(context);
			return helper.loginWithPin(pins[0], context);
		}

		protected final void onPostExecute(Boolean success) {
			progressDialog.dismiss();
			// helper was set in doInBackground, which AsyncTask finishes before this runs. The
			// dialog closes on both success and failure.
			dismiss();
			if (success.booleanValue())
				helper.resumePurchase(context);
			else
				PaymentUtils.showErrorDialog(context, helper.getErrorCode(),
						helper.getErrorMessage());
		}
	}

	Context context;
	private EditText pinEntry;
	private ImageView sandboxBadge;
	private LocalizedStrings strings;
}
