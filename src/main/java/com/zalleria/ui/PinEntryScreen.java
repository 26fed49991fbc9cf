/*
 * Builds the PIN entry screen: a header above a scrollable form, with a logo pinned to the
 * top-right corner. The form holds a label and a masked, digit-only PIN field, OK and cancel
 * buttons, and a full-width help button. Where the field sits depends on the display rotation when
 * the screen is built, so a rotated screen changes its layout only after createView runs again.
 * Texts come from the strings for the current locale, dp sizes are scaled by density, and every
 * call replaces the static view references.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;

public final class PinEntryScreen {

	private static RelativeLayout rootLayout;
	private static LinearLayout rootColumn;
	private static LinearLayout headerView;
	private static ScrollView scrollView;
	private static RelativeLayout contentLayout;
	private static LinearLayout formLayout;
	private static LinearLayout buttonRow;
	private static TextView labelText;
	private static EditText pinEditText;
	private static Button okButton;
	private static Button cancelButton;
	private static Button helpButton;
	private static RelativeLayout inputRow;
	/**
	 * Upper bound on typed characters, applied through the length filter on the PIN field; with 4,
	 * a fifth digit is rejected.
	 */
	private static int maxPinLength = 4;
	private static LocalizedStrings strings;
	private static ImageView logoImage;

	public static ViewGroup createView(Activity activity) {
		rootColumn = new LinearLayout(activity);
		buttonRow = new LinearLayout(activity);
		formLayout = new LinearLayout(activity);
		scrollView = new ScrollView(activity);
		contentLayout = new RelativeLayout(activity);
		labelText = new TextView(activity);
		pinEditText = new EditText(activity);
		okButton = new Button(activity);
		cancelButton = new Button(activity);
		helpButton = new Button(activity);
		logoImage = new ImageView(activity);
		inputRow = new RelativeLayout(activity);
		strings = StringsLoader.forLocale(activity.getResources()
				.getConfiguration().locale);

		float density = PaymentUtils
				.getScreenDensity(activity);

		rootLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(layoutParams);

		String resName;
		resName = "com/move/drawableresource/streammediasandbox.png";
		Drawable img = PaymentUtils
				.loadDrawableFromResource(
						activity.getClass(), resName);
		logoImage.setImageDrawable(img);

		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				(int) (96.0F * density),
				(int) (62.0F * density));

		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		logoImage.setLayoutParams(imageLayoutParams);
		logoImage.setId(206);

		LinearLayout.LayoutParams contentParams;
		RelativeLayout.LayoutParams params;
		rootColumn.setOrientation(LinearLayout.VERTICAL);
		// Alpha 200 of 255 keeps the grey backdrop slightly translucent.
		rootColumn.setBackgroundColor(Color.argb(200, 226, 226, 226));
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		rootColumn.setLayoutParams(contentParams);
		headerView = HeaderLayout.buildHeader(activity);
		headerView.setPadding(0, 0, 0, 0);
		// Weight 1 gives the scroll view all the column height below the header.
		contentParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1.0f);
		scrollView.setLayoutParams(contentParams);
		formLayout.setId(402);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		formLayout.setLayoutParams(params);
		// CENTER_HORIZONTAL is added after the params are set on the form, and it still takes
		// effect because the form holds this same object.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Padding goes on the sides and bottom only, for example 30 px each at density 2, so the
		// form starts flush at the top.
		contentLayout.setPadding((int) (15.0F * density), 0, (int) (15.0F * density),
				(int) (15.0F * density));
		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		inputRow.setLayoutParams(params);

		labelText.setText(strings.securityPinLabel());
		labelText.setTextSize(16);
		labelText.setTextColor(Color.BLACK);
		// The label's id is the anchor that the PIN field's RIGHT_OF or BELOW rule refers to, so
		// it must be set before those rules read getId().
		labelText.setId(101);

		// This padding is scaled by density, while the 10 px margins on the label and the field
		// are raw pixels.
		labelText.setPadding(0, (int) (12.0F * density),
				0, (int) (10.0F * density));
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelText.setLayoutParams(params);
		params.setMargins(0, 10, 0, 0);

		pinEditText.setId(301);

		pinEditText.setSingleLine(true);

		pinEditText.setHint("Default is 1234");

		// The length filter caps input at maxPinLength characters, so typing 12345 keeps 1234; the
		// next lines mask the shown text and accept digit keys only.
		pinEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxPinLength) });
		pinEditText.setTransformationMethod(new PasswordTransformationMethod());
		pinEditText.setKeyListener(new android.text.method.DigitsKeyListener());
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 0);
		Display display = ((WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Logs the rotation that the check below reads; only ROTATION_90 puts the field right of
		// the label, while ROTATION_0, ROTATION_180 and ROTATION_270 all put it below.
		LogUtil.log(" display.getOrientation", display.getOrientation());
		// Rotated display: the input goes beside the label instead of below it
		if (display.getOrientation() == Surface.ROTATION_90) {
			params.addRule(RelativeLayout.RIGHT_OF, labelText.getId());

		} else {
			params.addRule(RelativeLayout.BELOW, labelText.getId());
		}
		pinEditText.setLayoutParams(params);

		buttonRow.setPadding(0, (int) (15.0F * density), 0,
				(int) (15.0F * density));
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(0, (int) (15.0F * density), 0, 0);
		buttonRow.setLayoutParams(contentParams);
		// One params object with weight 1 is shared by OK and cancel, so the two buttons split the
		// row's spare width evenly.
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

		okButton.setId(201);
		okButton.setText(strings.loginButtonText());
		okButton.setLayoutParams(contentParams);
		cancelButton.setId(202);
		cancelButton.setText(strings.cancelButtonText());
		cancelButton.setLayoutParams(contentParams);

		helpButton.setId(203);

		helpButton.setText(strings.forgotChangePinButtonText());
		// Relative params on a view bound for the LinearLayout form are converted by addView into
		// the form's own params type.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(0, (int) (15.0F * density), 0,
				(int) (density * 15.0F));
		helpButton.setLayoutParams(params);

		buttonRow.addView(okButton);
		buttonRow.addView(cancelButton);
		inputRow.addView(labelText);
		inputRow.addView(pinEditText);

		// The form's order from top to bottom is input row, button row, then help button.
		formLayout.addView(inputRow);
		formLayout.addView(buttonRow);
		formLayout.addView(helpButton);
		contentLayout.addView(formLayout);

		// The scroll view wraps the padded content layout, so the form scrolls when it is taller
		// than the space under the header.
		scrollView.addView(contentLayout);

		rootColumn.addView(headerView);
		rootColumn.addView(scrollView);

		rootLayout.addView(rootColumn);
		// The logo is added last so it draws over the column at the top-right.
		rootLayout.addView(logoImage);
		return rootLayout;

	}

}
