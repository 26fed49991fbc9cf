/*
 * A full-screen translucent dialog for choosing a PIN. onStart builds the password-entry view,
 * hides the sandbox badge outside the sandbox environment, and wires the confirm (201) and cancel
 * (202) buttons to listeners that receive this dialog. The PIN fields and pin are package-private,
 * so those listeners in the same package can read them. Backing out goes through exitPaymentFlow,
 * which returns to the screen named by PurchaseManager.previousScreen and then dismisses.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalleria.ui.HeaderLayout;
import com.zalleria.ui.PasswordEntryScreen;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.database.ProductStore;
import com.zalleria.utility.PurchaseManager;

public final class SetPinDialog extends Dialog {

	public SetPinDialog(Context context1) {
		super(context1, android.R.style.Theme_Translucent);
		new ProductStore();
		context = context1;
		helper = new PurchaseManager(context);
		strings = StringsLoader.forLocale(context1.getResources()
				.getConfiguration().locale);
	}

	/**
	 * Only the two screen names below lead anywhere; any other value just dismisses.
	 * previousScreen must not be null, since equals is called on it.
	 */
	final void exitPaymentFlow() {
		if (PurchaseManager.previousScreen.equals("screen_purchase"))
			helper.startPurchase(context);
		else if (PurchaseManager.previousScreen.equals("screen_tie_purchase"))
			helper.showCreateAccountOffer(context);
		dismiss();
	}

	/**
	 * Back runs exitPaymentFlow and still passes the key on to the default handling.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			exitPaymentFlow();
		return super.onKeyDown(keyCode, keyevent);
	}

	protected final void onStart() {
		super.onStart();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PasswordEntryScreen.buildPasswordEntryView((Activity) context));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		((TextView) findViewById(HeaderLayout.titleId)).setText(strings
				.setYourPinTitle());
		new ProductStore();
		// The check trims and ignores case, so " Sandbox " keeps the badge shown.
		if (!ProductStore.getEnvironment(context).trim().equalsIgnoreCase(
				"sandbox")) {
			sandboxBadge = (ImageView) findViewById(206);
			sandboxBadge.setVisibility(View.GONE);
		}
		Button button = (Button) findViewById(201);
		Button button1 = (Button) findViewById(202);
		pinField = (EditText) findViewById(301);
		confirmPinField = (EditText) findViewById(302);
		button.setOnClickListener(new PinConfirmClickListener(this));
		button1.setOnClickListener(new PinCancelClickListener(this));
	}

	Context context;
	EditText confirmPinField;
	EditText pinField;
	String pin;
	private PurchaseManager helper;
	private ImageView sandboxBadge;
	LocalizedStrings strings;
}
