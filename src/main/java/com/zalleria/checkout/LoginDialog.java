package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.payment.ZalleRiaMainActivity;
import com.zalleria.ui.HeaderLayout;
import com.zalleria.utility.InputValidator;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

import java.util.ArrayList;

/**
 * Sign-in with a Google account, the phone's first account filled in. Google checks the password,
 * then the billing server tells the account's status: ACCOUNT_BLOCKED and DEVICE_BLOCKED end
 * here, REGISTERED goes on to the PIN login (VerifyDialog), and any other status (a new account,
 * FORGET_PASSWORD) to choosing a PIN (SetPinDialog), as does every status when resetPin is set.
 */
public final class LoginDialog extends Dialog implements View.OnClickListener {

	public LoginDialog(Context context1) {
		super(context1, android.R.style.Theme_Translucent);
		context = context1;
		strings = StringsLoader.forLocale(context1.getResources()
				.getConfiguration().locale);
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity activity = (Activity) context;
		float density = PaymentUtils.getScreenDensity(activity);
		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.argb(200, 226, 226, 226));
		rootLayout.addView(HeaderLayout.buildHeader(activity));
		LinearLayout formLayout = new LinearLayout(activity);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setPadding((int) (15F * density), 0, (int) (15F * density), 0);
		accountEntry = new EditText(activity);
		accountEntry.setSingleLine(true);
		ArrayList accounts = ProductStore.getGmailAccounts(context);
		if (accounts != null)
			accountEntry.setText(accounts.get(0).toString());
		passwordEntry = new EditText(activity);
		passwordEntry.setSingleLine(true);
		passwordEntry.setTransformationMethod(new PasswordTransformationMethod());
		if (resetPin)
			formLayout.addView(label(activity, strings.resetPinPromptMessage()));
		formLayout.addView(label(activity, strings.gmailAccountLabel()));
		formLayout.addView(accountEntry);
		formLayout.addView(label(activity, strings.gmailPasswordLabel()));
		formLayout.addView(passwordEntry);
		LinearLayout buttonLayout = new LinearLayout(activity);
		loginButton = new Button(activity);
		loginButton.setText(strings.loginButtonText());
		loginButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		loginButton.setOnClickListener(this);
		Button cancelButton = new Button(activity);
		cancelButton.setText(strings.cancelButtonText());
		cancelButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		cancelButton.setOnClickListener(this);
		buttonLayout.addView(loginButton);
		buttonLayout.addView(cancelButton);
		formLayout.addView(buttonLayout);
		rootLayout.addView(formLayout);
		setContentView(rootLayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		((TextView) findViewById(HeaderLayout.titleId)).setText(strings
				.loginToGoogleLabel());
	}

	private static TextView label(Activity activity, String text) {
		TextView textview = new TextView(activity);
		textview.setText(text);
		textview.setTextColor(Color.BLACK);
		textview.setTextSize(16F);
		return textview;
	}

	public final void onClick(View view) {
		if (view != loginButton) {
			dismiss();
			exitPaymentFlow(context);
			return;
		}
		String email = accountEntry.getText().toString().trim();
		String password = passwordEntry.getText().toString();
		// A plain user name is a Gmail address, as checkUserRegistered also takes it.
		if (!email.contains("@"))
			email += "@gmail.com";
		if (!InputValidator.isNonEmpty(accountEntry.getText().toString())
				|| !InputValidator.isNonEmpty(password))
			Toast.makeText(context, strings.missingCredentialsMessage(), Toast.LENGTH_LONG).show();
		else if (!InputValidator.isValidEmail(email))
			Toast.makeText(context, strings.invalidGoogleEmailMessage(), Toast.LENGTH_LONG).show();
		else
			new SignInTask().execute(new String[] { email, password });
	}

	/**
	 * Cancel: after a paid purchase the "create an account" offer shows again; in the checkout the
	 * payment ends canceled (the checkout would reopen on this same option).
	 */
	static void exitPaymentFlow(Context context) {
		if (PurchaseManager.previousScreen.equals("screen_tie_purchase"))
			new PurchaseManager(context).showCreateAccountOffer(context);
		else if (context instanceof ZalleRiaMainActivity)
			PaymentUtils.finishCanceledPurchase((Activity) context, null);
	}

	/**
	 * Checks the account with Google, then on the billing server, off the UI thread. The result is
	 * the server's status, "" on a server error, or null when Google refused the password.
	 */
	private final class SignInTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog = PaymentUtils.createMessageDialog(context,
				strings.pleaseWaitMessage(), strings.validatingEmailMessage());
		private PurchaseManager helper;

		protected final void onPreExecute() {
			progressDialog.show();
		}

		protected final String doInBackground(String... credentials) {
			try {
				Looper.prepare();
			} catch (Exception exception) {
			}
			helper = new PurchaseManager(context);
			if (!helper.checkGoogleLogin(context, credentials[0], credentials[1]))
				return null;
			String status = helper.checkUserRegistered(credentials[0], context);
			return status == null ? "" : status;
		}

		protected final void onPostExecute(String status) {
			progressDialog.dismiss();
			if (status == null) {
				Toast.makeText(context, strings.invalidGoogleCredentialsMessage(), Toast.LENGTH_LONG).show();
				return;
			}
			dismiss();
			if (status.equals(""))
				PaymentUtils.showErrorDialog(context, helper.getErrorCode(),
						helper.getErrorMessage());
			else if (status.equals("ACCOUNT_BLOCKED"))
				PaymentUtils.showResultDialog(context, strings.accountBlockedMessage());
			else if (status.equals("DEVICE_BLOCKED"))
				PaymentUtils.showResultDialog(context, strings.deviceBlockedMessage());
			else if (status.equals("REGISTERED") && !resetPin) {
				Toast.makeText(context, strings.deviceRegisteredMessage(), Toast.LENGTH_LONG).show();
				handOn(helper.showPinLoginDialog(context));
			} else
				handOn(helper.showSetPinDialog(context));
		}
	}

	/** The sign-in ends with the PIN dialog that follows: a dismiss listener set here is called when that one is dismissed. */
	public final void setOnDismissListener(OnDismissListener listener) {
		onSignInEnd = listener;
	}

	private void handOn(Dialog pinDialog) {
		if (pinDialog != null)
			pinDialog.setOnDismissListener(onSignInEnd);
	}

	Context context;
	EditText accountEntry;
	EditText passwordEntry;
	private Button loginButton;
	private OnDismissListener onSignInEnd;
	/** Set by VerifyDialog's Forgot/Change PIN: the sign-in leads to choosing a new PIN. */
	boolean resetPin;
	private LocalizedStrings strings;
}
