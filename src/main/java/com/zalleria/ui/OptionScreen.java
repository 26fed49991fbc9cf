/*
 * Builds a centered notice view and returns it: a large title, a warning message, a checkbox and a
 * single button in a row, stacked in one vertical column. Texts come from the strings for the
 * current locale, and dp sizes are scaled by the screen density. Every call replaces the static
 * view references.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PaymentUtils;

public final class OptionScreen {

	private static LinearLayout contentLayout;
	private static LinearLayout buttonRow;
	private static Button actionButton;
	private static TextView titleText;
	private static TextView descriptionText;
	private static CheckBox agreeCheckBox;
	private static LocalizedStrings strings;

	public static ViewGroup createView(Activity activity) {
		LinearLayout.LayoutParams contentParams;
		float density = PaymentUtils
				.getScreenDensity(activity);
		strings = StringsLoader.forLocale(activity.getResources()
				.getConfiguration().locale);
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		buttonRow = new LinearLayout(activity);
		// With a weight sum of 2, a child with weight 1 would take half the row; the one button
		// added here has no weight and fills the width instead.
		buttonRow.setWeightSum(2);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonRow.setLayoutParams(contentParams);
		// Margins set after setLayoutParams still apply, because the row holds this same params
		// object; the checkbox margins below work the same way.
		contentParams.setMargins(0, (int) (15.0F * density), 0, 0);

		actionButton = new Button(activity);
		// Ids 201 and 203 let the caller find the button and the checkbox with findViewById.
		actionButton.setId(201);
		actionButton.setText(strings.okButtonText());
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		actionButton.setLayoutParams(contentParams);

		titleText = new TextView(activity);
		// Text sizes are in sp, 26 for the title and 16 for the message.
		titleText.setTextSize(26);
		titleText.setText(strings.noticeTitle());
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(0, (int) (15.0F * density), 0, 0);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setLayoutParams(contentParams);

		descriptionText = new TextView(activity);
		descriptionText.setTextSize(16);
		descriptionText.setText(strings.sandboxWarningMessage());
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// For example, at density 2 the message gets 10 px side margins and 30 px of space above.
		contentParams.setMargins((int) (5.0F * density),
				(int) (15.0F * density),
				(int) (5.0F * density), 0);
		descriptionText.setLayoutParams(contentParams);

		agreeCheckBox = new CheckBox(activity);
		agreeCheckBox.setText(strings.dontShowAgainLabel());
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		agreeCheckBox.setLayoutParams(contentParams);
		agreeCheckBox.setId(203);
		contentParams.setMargins((int) (5.0F * density),
				(int) (15.0F * density),
				(int) (density * 5.0F), 0);

		// Only the button goes inside the row, and the row is added last so it sits below the
		// checkbox.
		buttonRow.addView(actionButton);
		contentLayout.addView(titleText);
		contentLayout.addView(descriptionText);
		contentLayout.addView(agreeCheckBox);
		contentLayout.addView(buttonRow);
		return contentLayout;
	}

}
