package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.SessionState;
import com.zalleria.ui.SpendingLimitScreen;

import java.lang.reflect.Array;

/**
 * This class handles setting the spending limit.
 */
public final class AmountDialog extends Dialog {
	/**
	 * Package-private so AmountSubmitListener and AmountCancelListener can read the spinner, code
	 * field, mode and strings.
	 */
	Context context;
	Spinner amountSpinner;
	EditText codeEntry;
	private TextView codeLabel;
	private ImageView logo;
	private Button submitButton;
	private Button cancelButton;
	private TextView headingView;
	boolean codeMode;
	LocalizedStrings strings;

	/**
	 * Constructor.
	 *
	 * @param context
	 *            The application context.
	 */
	public AmountDialog(Context context) {
		super(context, android.R.style.Theme_Translucent);
		// This must be an Activity, because onCreate casts it.
		this.context = context;
		// Retrieve correct set of strings for current locale.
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
		// This is requested before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(SpendingLimitScreen.buildSpendingLimitLayout((Activity) context));
		super.onCreate(savedInstanceState);
		// Create the list of spending limits.
		String[] amountList = { strings.noLimitLabel(), "$10", "$20", "$30",
				"$50", "$75", "$100", "$150", "$200", "$300", "$500" };
		// Hide the logo image outside the sandbox environment.
		ProductStore store = new ProductStore();
		String environment = store.getEnvironment(context);
		if (! environment.trim().equalsIgnoreCase("sandbox")) {
			logo = (ImageView) findViewById(206);
			logo.setVisibility(View.GONE);
		}
		// Retrieve UI elements.
		submitButton = (Button) findViewById(201);
		cancelButton = (Button) findViewById(202);
		// These ids must match SpendingLimitScreen.buildSpendingLimitLayout. A missing view yields
		// null and fails on first use.
		amountSpinner = (Spinner) findViewById(203);
		codeEntry = (EditText) findViewById(303);
		codeLabel = (TextView) findViewById(304);
		headingView = (TextView) findViewById(501);
		// Display the code input field for an existing user.
		SessionState sessionState = SessionState.getInstance();
		// For an existing user, a code is required and the heading and buttons take change
		// wording.
		codeMode = sessionState.ready;
		if (codeMode) {
			codeEntry.setVisibility(View.VISIBLE);
			codeLabel.setVisibility(View.VISIBLE);
			submitButton.setText(strings.okButtonText());
			cancelButton.setText(strings.cancelButtonText());
			headingView.setText(strings.setLimitButtonText());
		}
		// Create the adapter to provide data to the spinner.
		// Android provided system layout files control how the data
		// appears.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, amountList);
		// Android provided layout for the individual dropdown items.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		amountSpinner.setAdapter(adapter);
		// Suggest the previously set amount as the default selection.
		int previousLimit = sessionState.spendingLimit;
		// A stored limit of 0 means no limit and selects the label at index 0.
		if (previousLimit == 0) {
			amountSpinner.setSelection(0);
		} else {
			// Compute the index in the spending limit list and set that as
			// the default.
			int length = Array.getLength(amountList);
			int value;
			for (int i = 1; i < length; i++) {
				// "$75" parses to 75. The loop starts at 1 because index 0 is the no-limit label,
				// not a dollar amount.
				value = Integer.parseInt(amountList[i].substring(1));
				if (value == previousLimit) {
					// A limit that is not in the list, such as 40, sets no selection, so the
					// spinner keeps its current one.
					amountSpinner.setSelection(i);
					break;
				}
			}
		}
		// Add button listeners.
		submitButton.setOnClickListener(new AmountSubmitListener(this));
		cancelButton.setOnClickListener(new AmountCancelListener(this));
	}
}
