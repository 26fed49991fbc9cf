/*
 * Builds a PIN request notice: a header, a title, a message view whose text is not set here, and a
 * single OK button. A logo image at the top-right gets a drawable only when the stored environment
 * is sandbox. The title and button texts are fixed English strings rather than locale strings.
 * Every call replaces the static references, and the public ids let callers find the button and
 * the message view.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.database.ProductStore;
import com.zalleria.utility.PaymentUtils;

public final class PinRequestScreen {

	private static RelativeLayout rootLayout;
	private static LinearLayout contentLayout;
	private static LinearLayout headerView;
	private static LinearLayout buttonRow;
	private static LinearLayout messageLayout;
	private static TextView titleText;
	private static TextView messageText;
	private static Button okButton;
	private static ImageView logoImage;
	/**
	 * These ids are public and mutable, and createView reads them each time it runs.
	 */
	public static int okButtonId = 101;
	public static int messageTextId = 102;

	public static ViewGroup createView(Activity activity) {
		float density = PaymentUtils
				.getScreenDensity(activity);
		rootLayout = new RelativeLayout(activity);
		messageLayout = new LinearLayout(activity);
		contentLayout = new LinearLayout(activity);
		buttonRow = new LinearLayout(activity);
		titleText = new TextView(activity);
		messageText = new TextView(activity);
		okButton = new Button(activity);
		buttonRow = new LinearLayout(activity);
		logoImage = new ImageView(activity);
		LinearLayout.LayoutParams contentParams;
		RelativeLayout.LayoutParams params;
		headerView = HeaderLayout.buildHeader(activity);
		headerView.setPadding(0, 0, 0, 0);
		rootLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(layoutParams);

		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.rgb(226, 226, 226));
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.setLayoutParams(contentParams);

		messageLayout.setOrientation(LinearLayout.VERTICAL);
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		messageLayout.setLayoutParams(contentParams);
		// This raw-pixel margin is set on the same object the message area holds, so it still
		// applies; weight 1 lets the area take the spare height and pushes the button to the
		// bottom.
		contentParams.setMargins(10, 10, 10, 10);

		buttonRow.setPadding(0, 15, 0, 15);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 25 px top margin is in raw pixels and is not scaled by density.
		params.setMargins(0, 25, 0, 0);
		buttonRow.setLayoutParams(params);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);

		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		okButton.setLayoutParams(contentParams);
		ProductStore productStore = new ProductStore();
		// The environment comes from ProductStore, and it is trimmed and compared
		// case-insensitively, so values such as " Sandbox " or "SANDBOX" both match.
		String environmentStr = productStore.getEnvironment(activity)
				.trim();
		// The sandbox badge is only shown in the sandbox environment
		if (environmentStr
				.trim()
				.equalsIgnoreCase(
						"sandbox")) {

			String resName;
			resName = "com/move/drawableresource/streammediasandbox.png";
			Drawable img = PaymentUtils
					.loadDrawableFromResource(
							activity.getClass(), resName);
			logoImage.setImageDrawable(img);

			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
					(int) (96.0F * density),
					(int) (density * 62.0F));

			imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			logoImage.setLayoutParams(imageLayoutParams);
			logoImage.setId(206);

		}
		// The title and message share the button row's params object: full width, wrapped height,
		// and the same 25 px top margin.
		messageText.setLayoutParams(params);
		// No text is set on the message here; its id lets code holding the tree look it up.
		messageText.setId(messageTextId);
		titleText.setLayoutParams(params);
		titleText.setTextSize(18);
		titleText.setTextColor(Color.BLACK);
		messageText.setTextColor(Color.BLACK);
		titleText.setText("Request for PIN");
		okButton.setText("OK");
		okButton.setId(okButtonId);
		messageLayout.addView(titleText);
		messageLayout.addView(messageText);
		buttonRow.addView(okButton);
		contentLayout.addView(headerView);
		contentLayout.addView(messageLayout);
		contentLayout.addView(buttonRow);

		rootLayout.addView(contentLayout);
		// The logo is added in every environment; outside sandbox it gets no drawable or params
		// here, so it shows no image.
		rootLayout.addView(logoImage);

		return rootLayout;

	}

}
