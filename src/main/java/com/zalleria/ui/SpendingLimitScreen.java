/*
 * Builds the spending-limit screen as a vertical stack: the shared header, a scrolling area and a
 * footer row with back and confirm buttons. The scrolling area is a relative layout that draws the
 * sandbox badge at its top right over a form of title, PIN hint, PIN field, budget label and
 * spinner. Each call creates new views and replaces the static references before returning the
 * whole tree for the activity to show. The PIN hint and field start hidden and carry ids 304 and
 * 303, so a caller can find and reveal them.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PaymentUtils;

/**
 * This class builds the layout for the spending limit screen
 * 
 */
public final class SpendingLimitScreen {

	/**
	 * Every call to buildSpendingLimitLayout replaces all these references, so they point at the most
	 * recently built screen only.
	 */
	private static LinearLayout mainLayout;
	private static LinearLayout headerLayout;

	private static LinearLayout formLayout;
	private static LinearLayout footerLayout;

	private static TextView hintText;
	private static TextView titleText;
	private static TextView messageText;

	private static Button confirmButton;
	private static Button cancelButton;
	private static EditText pinField;

	private static RelativeLayout contentLayout;
	private static Spinner spinner;
	private static LocalizedStrings strings;

	private static ScrollView scrollView;

	private static ImageView logoImage;

	/** Pin Screen length */
	private static int pinLength = 4;

	/**
	 * This method will create and return layout for the spending limit screen
	 * 
	 * @param context
	 *            , current activity context instance
	 * @return layout
	 */
	public static ViewGroup buildSpendingLimitLayout(Activity context) {

		formLayout = new LinearLayout(context);
		footerLayout = new LinearLayout(context);
		confirmButton = new Button(context);
		cancelButton = new Button(context);
		mainLayout = new LinearLayout(context);
		contentLayout = new RelativeLayout(context);
		spinner = new Spinner(context);

		messageText = new TextView(context);
		pinField = new EditText(context);
		titleText = new TextView(context);
		hintText = new TextView(context);

		float density = PaymentUtils.getScreenDensity(context);

		scrollView = new ScrollView(context);
		logoImage = new ImageView(context);
		strings = StringsLoader.forLocale(context
				.getResources().getConfiguration().locale);

		// The header comes from HeaderLayout, whose own static references now point at this
		// screen's header.
		headerLayout = HeaderLayout.buildHeader(context);
		headerLayout.setPadding(0, 0, 0, 0);

		// main layout
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);

		// One params object serves both the scroll view and the content layout; weight 1 with fill
		// height lets the scroll view take the height the header and footer leave.
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		// Scroll view
		scrollView.setLayoutParams(contentLayoutParams);
		// main Layout
		mainLayout.setBackgroundColor(Color.rgb(226, 226, 226));
		// Content layout
		contentLayout.setLayoutParams(contentLayoutParams);

		// Form layout
		LinearLayout.LayoutParams formLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		formLayout.setLayoutParams(formLayoutParams);
		formLayout.setOrientation(LinearLayout.VERTICAL);

		// Footer Layout
		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins here and on the form controls are raw pixels, not scaled by density.
		footerLayoutParams.setMargins(10, 10, 10, 10);
		footerLayout.setLayoutParams(footerLayoutParams);

		// PIN FIELD 303
		pinField.setId(303);
		// Gone rather than invisible, so the field takes no space in the form until shown.
		pinField.setVisibility(View.GONE);
		// The length filter caps input at pinLength characters, four here, and drops any beyond
		// that.
		pinField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				pinLength) });
		pinField.setTextSize(30.0F);
		pinField.setGravity(Gravity.CENTER_HORIZONTAL);
		pinField.setSingleLine(true);
		// Masks each entered character, while the digits key listener on the next line accepts
		// digits only.
		pinField.setTransformationMethod(new PasswordTransformationMethod());
		pinField.setKeyListener(new android.text.method.DigitsKeyListener());
		LinearLayout.LayoutParams pinLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pinLayoutParams.setMargins(10, 10, 10, 10);
		pinField.setLayoutParams(pinLayoutParams);

		// PIN HINT TEXT 304
		LinearLayout.LayoutParams hintTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hintText.setId(304);
		hintText.setText(strings.enter4DigitPinPrompt());
		hintText.setTextSize(16.0F);
		hintText.setTextColor(Color.BLACK);
		hintText.setLayoutParams(hintTextParams);
		hintText.setVisibility(View.GONE);
		// hintTextParams is the object already set on hintText, so these margins still take effect
		// although they are set after setLayoutParams.
		hintTextParams.setMargins(10, 10, 10, 10);

		// Logo Image 206
		Drawable logoImageDrawable = PaymentUtils
				.loadDrawableFromResource(context.getClass(),
						"com/move/drawableresource/streammediasandbox.png");

		logoImage.setImageDrawable(logoImageDrawable);

		// The badge scales with density: at 1.5 it is 144 by 93 pixels, pinned to the top-right
		// corner of the content layout; being added after the form, it draws on top of it.
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				(int) (96 * density), (int) (62 * density));
		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		logoImage.setLayoutParams(imageLayoutParams);
		logoImage.setId(206);

		// Turn on PC Button 201
		confirmButton.setId(201);
		confirmButton.setText(strings.turnPcOnButtonText());
		LinearLayout.LayoutParams innerButtonParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		innerButtonParam.setMargins(10, 10, 10, 10);
		confirmButton.setLayoutParams(innerButtonParam);

		// TITLE TEXT 501
		LinearLayout.LayoutParams innerParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// This one params object is set on titleText, spinner and messageText, so changing its
		// margins changes all three.
		innerParam.setMargins(10, 10, 10, 10);
		titleText.setLayoutParams(innerParam);
		titleText.setTextColor(Color.BLACK);
		messageText.setText(strings.monthlyBudgetLabel());
		titleText.setText(strings.lastStepSetLimitLabel());
		titleText.setTextSize(18);

		// Spinner 203
		titleText.setId(501);
		messageText.setTextColor(Color.BLACK);
		spinner.setLayoutParams(innerParam);
		spinner.setId(203);

		cancelButton.setId(202);
		confirmButton.setId(201);
		messageText.setLayoutParams(innerParam);

		// Focus Field
		LinearLayout fitem = new LinearLayout(context);
		// A zero-size focusable view added first to mainLayout, so focus can rest on it instead of
		// an input field when the screen opens.
		fitem.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		fitem.setFocusable(true);
		fitem.setFocusableInTouchMode(true);
		mainLayout.addView(fitem);

		// Back Button 202

		cancelButton.setId(202);
		cancelButton.setText(strings.backButtonText());
		cancelButton.setLayoutParams(innerButtonParam);

		// add to views
		formLayout.addView(titleText);
		// Child order sets the form's vertical order: title, hint, PIN field, budget label, then
		// spinner.
		formLayout.addView(hintText);
		formLayout.addView(pinField);
		formLayout.addView(messageText);
		formLayout.addView(spinner);
		// Back is added before confirm, so it sits on the left of the footer row.
		footerLayout.addView(cancelButton);
		footerLayout.addView(confirmButton);
		contentLayout.addView(formLayout);
		contentLayout.addView(logoImage);
		scrollView.addView(contentLayout);

		mainLayout.addView(headerLayout);
		mainLayout.addView(scrollView);
		// The footer is added last, below the scrolling area, after the hidden focus view and
		// header.
		mainLayout.addView(footerLayout);

		return mainLayout;
	}
}
