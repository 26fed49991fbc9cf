/*
 * Builds a horizontal gray header bar holding a logo image and a single-line white title, which
 * the dashboard and spending-limit screens each place at the top of their layouts. Each call
 * creates fresh views and overwrites the static references, so those fields only point at the most
 * recently built header.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zalleria.utility.PaymentUtils;

/**
 * This class provides header page layout for Dashboard and Consent Screen
 * 
 */
public final class HeaderLayout {

	private static LinearLayout headerLayout;
	private static int headerId = 12345;

	private static int logoId = 12000;
	/**
	 * Public and fixed, so callers can find the title with findViewById and set its text, which
	 * this method leaves empty.
	 */
	public static int titleId = 12001;

	private static ImageView logoImage;
	private static TextView titleText;

	/**
	 * This method will create and return header layout
	 * 
	 * @param context
	 *            , current activity instance.
	 * @return header layout
	 */
	public static LinearLayout buildHeader(Activity context) {

		float density = PaymentUtils.getScreenDensity(context);

		headerLayout = new LinearLayout(context);
		headerLayout.setId(headerId);
		headerLayout.setBackgroundColor(Color.GRAY);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);

		LayoutParams headerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Only the bottom margin scales with density: at 2.0 it is 10 pixels.
		headerParams.setMargins(0, 0, 0, (int) (5 * density));
		headerLayout.setLayoutParams(headerParams);

		logoImage = new ImageView(context);
		logoImage.setId(logoId);

		Drawable icon = PaymentUtils
				.loadDrawableFromResource(context.getClass(),
						"com/move/drawableresource/streammedia_zalleria_icon.png");
		logoImage.setImageDrawable(icon);

		// The logo is a fixed 80 by 40 pixels, not scaled by density.
		LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(80, 40);
		logoImage.setLayoutParams(iconLayoutParams);

		titleText = new TextView(context);
		titleText.setId(titleId);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(18);
		titleText.setSingleLine(true);

		LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.setMargins((int) (5 * density), 0, 0, 0);
		titleText.setLayoutParams(titleLayoutParams);

		headerLayout.addView(logoImage);
		headerLayout.addView(titleText);

		return headerLayout;
	}

}
