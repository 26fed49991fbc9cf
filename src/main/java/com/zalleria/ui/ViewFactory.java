/*
 * Creates two reusable views for other layouts: a density-scaled sandbox badge image pinned to the
 * top-right of a relative parent, and a hidden, centered progress panel with a small progress bar
 * and a localized wait message. Callers supply the id and add the result themselves; the dashboard
 * places the badge over its main layout with id 206.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PaymentUtils;

/**
 * This class creates commonly used controls
 * 
 */
public final class ViewFactory {

	/**
	 * This method will create and return the sandbox badge image
	 * 
	 * @param context
	 *            , current activity context instance
	 * @param id
	 *            , imageview control id
	 * @return sandbox badge instance
	 */
	public static ImageView createSandboxBadge(Context context, int id) {

		// The context must be an Activity; any other Context fails this cast with a
		// ClassCastException.
		Activity activity = (Activity) context;
		float density = PaymentUtils.getScreenDensity(activity);

		ImageView logoImage = new ImageView(context);

		Drawable icon = PaymentUtils.loadDrawableFromResource(context
				.getClass(), "com/move/drawableresource/streammediasandbox.png");
		logoImage.setImageDrawable(icon);

		// The size is 96 by 62 scaled by density: at 1.5 that is 144 by 93 pixels.
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				(int) (96 * density), (int) (62 * density));
		// These rules only take effect when the badge's parent is a RelativeLayout.
		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		logoImage.setLayoutParams(imageLayoutParams);
		logoImage.setId(id);

		return logoImage;
	}

	/**
	 * This method will create and return progress layout
	 * 
	 * @param context
	 *            , current activity context instance
	 * @param id
	 *            , relative layout control id
	 * @return progress layout instance
	 */
	public static RelativeLayout createProgressLayout(Context context, int id) {

		LocalizedStrings strings = StringsLoader.forLocale(context
				.getResources().getConfiguration().locale);

		RelativeLayout progressLayout = new RelativeLayout(context);
		ProgressBar progressBar = new ProgressBar(context);
		TextView waitText = new TextView(context);
		RelativeLayout.LayoutParams linkLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressLayout.setLayoutParams(linkLayoutParams);
		// The panel starts gone, so callers must make it visible to show progress; they can find
		// it by id 906.
		progressLayout.setVisibility(View.GONE);
		progressLayout.setId(906);
		progressLayout.setBackgroundColor(Color.rgb(226, 226, 226));
		// Added after setLayoutParams, this rule still applies because it changes the same params
		// object; it centers the panel in a relative parent.
		linkLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressLayout.setPadding(20, 20, 20, 20);
		// Progress Bar
		progressBar
				.setScrollBarStyle(android.R.style.Widget_ProgressBar_Small);
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
				30, 30);
		progressBar.setLayoutParams(progressLayoutParams);
		progressBar.setId(101);
		// Please wait text
		RelativeLayout.LayoutParams waitTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		waitText.setLayoutParams(waitTextParams);
		waitText.setId(102);
		waitText.setText(strings.pleaseWaitMessage());
		waitText.setTextColor(Color.BLACK);

		// These rules refer to id 101, the progress bar's id set above, placing the text to the
		// bar's right and aligning their bottoms.
		waitTextParams.addRule(RelativeLayout.ALIGN_BOTTOM, 101);
		waitTextParams.addRule(RelativeLayout.RIGHT_OF, 101);
		waitTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		waitTextParams.setMargins(5, 0, 0, 0);
		progressLayout.addView(progressBar);
		progressLayout.addView(waitText);

		return progressLayout;
	}
}
