package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.SessionState;
import com.zalleria.ui.PinRequestScreen;

/**
 * This class is used to display an information dialog whose message includes
 * the account e-mail address.
 */
public final class EmailInfoDialog extends Dialog {
	private Context context;
	private TextView messageView;
	private Button closeButton;
	private LocalizedStrings strings;

	/**
	 * Constructor.
	 *
	 * @param context
	 *            The application context.
	 */
	public EmailInfoDialog(Context context) {
		// Theme_Translucent gives a see-through window around the layout set in onCreate.
		super(context, android.R.style.Theme_Translucent);
		// This must be an Activity, because onCreate casts it to build the view.
		this.context = context;
		// Retrieve correct set of strings.
		strings = StringsLoader.forLocale(context.getResources()
				.getConfiguration().locale);
	}

	/**
	 * Called when the dialog is starting.
	 *
	 * @param savedInstanceState
	 *            If the dialog is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied. Otherwise it is null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Configure the dialog layout.
		setContentView(PinRequestScreen.createView((Activity) context));
		messageView = (TextView) findViewById(PinRequestScreen.messageTextId);
		// Populate the account email address in the message.
		String message = strings.newPinSentMessage();
		String email = SessionState.getInstance().recoveryEmail;
		// Every literal EMAIL in the message is replaced. String.replace throws
		// NullPointerException if name is null.
		message = message.replace("EMAIL", email);
		// The message is parsed as HTML after substitution, so markup in the localized string is
		// rendered.
		messageView.setText(Html.fromHtml(message));
		closeButton = (Button) findViewById(PinRequestScreen.okButtonId);
		closeButton.setOnClickListener(new EmailInfoDismissListener(this));
	}
}
