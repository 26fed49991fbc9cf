package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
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
 * Dashboard Layout
 * 
 */
public final class DashboardLayout {

	/**
	 * Used to hold RelativeLayout instance
	 */
	private static RelativeLayout rootLayout;

	/**
	 * Used to hold appLogo ImageView instance
	 */
	private static ImageView logoImage;

	/**
	 * Used to hold main layout instance
	 */
	private static LinearLayout outerLayout;

	/**
	 * Used to hold header layout instance
	 */
	private static LinearLayout headerLayout;

	/**
	 * Used to hold icon ImageButton instance for dynamic updation.
	 */
	private static ImageButton iconButton;

	/**
	 * Used to hold Linear Layout instance for Body
	 */
	private static LinearLayout contentLayout;

	/**
	 * Used to hold Linear Layout instance for holding the detail texts
	 */
	private static LinearLayout detailsLayout;

	/**
	 * Used to hold price textview instance for dynamic updation
	 */
	private static TextView priceText;

	/**
	 * Used to hold date textview instance for dynamic updation
	 */
	private static TextView dateText;

	/**
	 * Used to hold address textview instance for dynamic updation
	 */
	private static TextView addressText;

	/**
	 * Used to hold the accept and decline buttons layout instance
	 */
	private static LinearLayout actionLayout;

	/**
	 * Used to hold the instance to create and manage accept button
	 */
	private static Button acceptButton;

	/**
	 * Used to hold the instance to create and manage decline button
	 */
	private static Button declineButton;

	/**
	 * Used to hold Linear Layout instance for the spinner and icon button
	 */
	private static LinearLayout itemsLayout;

	/**
	 * Used to hold spinner instance for future reference
	 */
	private static Spinner spinner;

	/**
	 * Used to hold subtitle textview instance
	 */
	private static TextView subtitleText;

	/**
	 * Used to hold label textview instance
	 */
	private static TextView labelText;

	/**
	 * Used to hold detail textview instance for dynamic updation
	 */
	private static TextView detailText;

	/**
	 * Used to hold value textview instance for dynamic updation
	 */
	private static TextView valueText;

	/**
	 * Used to hold extra textview instance for dynamic updation
	 */
	private static TextView extraText;

	/**
	 * Used to hold link text view instance
	 */
	private static TextView linkText;

	/**
	 * Used to hold LocalizedStrings instance
	 */
	private static LocalizedStrings strings;

	/**
	 * Used to hold footer layout instance
	 */
	private static LinearLayout bottomLayout;

	/**
	 * Used to hold agreement checkbox instance
	 */
	private static CheckBox agreeCheckBox;

	/**
	 * Used to hold age and terms and consent TextView instance
	 */
	private static TextView termsText;

	/**
	 * Used to hold agreement checkbox and term of service layout instance
	 */
	private static RelativeLayout checkRow;

	/**
	 * Used to hold ScrollView instance
	 */
	private static ScrollView scrollView;

	/** Used to hold footer layout id */
	private static int footerId = 904;

	/** Used to hold name textview instance */
	private static TextView nameText;

	/**
	 * This method returns View object to the current activity for displaying.
	 * 
	 * @param activity
	 *            , current activity context instance
	 * @return view snippet
	 */
	public static ViewGroup buildDashboard(Activity activity) {

		// Every call replaces all static references, so they refer to the most recently built
		// dashboard only.
		outerLayout = new LinearLayout(activity);
		contentLayout = new LinearLayout(activity);
		actionLayout = new LinearLayout(activity);
		bottomLayout = new LinearLayout(activity);
		detailsLayout = new LinearLayout(activity);
		spinner = new Spinner(activity);
		scrollView = new ScrollView(activity);
		priceText = new TextView(activity);
		dateText = new TextView(activity);
		addressText = new TextView(activity);
		valueText = new TextView(activity);
		labelText = new TextView(activity);
		subtitleText = new TextView(activity);
		detailText = new TextView(activity);
		nameText = new TextView(activity);
		extraText = new TextView(activity);
		linkText = new TextView(activity);
		iconButton = new ImageButton(activity);
		declineButton = new Button(activity);
		acceptButton = new Button(activity);
		strings = StringsLoader.forLocale(activity.getResources()
				.getConfiguration().locale);

		agreeCheckBox = new CheckBox(activity);
		termsText = new TextView(activity);
		checkRow = new RelativeLayout(activity);

		float density = PaymentUtils.getScreenDensity(activity);

		// The id is set before termsText reads it through getId for its RIGHT_OF rule; read
		// earlier, it would return View.NO_ID and the rule would not place the text.
		agreeCheckBox.setId(401);
		agreeCheckBox.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		agreeCheckBox.setLayoutParams(checkBoxParams);
		checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// The consent string is parsed as HTML, so markup in it is rendered rather than shown as
		// text.
		termsText.setText(Html.fromHtml(strings.ageAndTermsConsentText()));
		termsText.setTextSize(16.0F);
		termsText.setTextColor(Color.BLACK);
		termsText.setId(402);
		termsText.setClickable(true);
		RelativeLayout.LayoutParams termsLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		termsLayoutParams.addRule(RelativeLayout.RIGHT_OF, agreeCheckBox
				.getId());
		termsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		termsText.setLayoutParams(termsLayoutParams);

		RelativeLayout.LayoutParams checkRowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins scale with density; at density 1.5 the top margin is 15 pixels.
		checkRowParams.setMargins(0, (int) (density * 10), 0, 0);

		checkRow.setLayoutParams(checkRowParams);
		checkRow.addView(agreeCheckBox);
		checkRow.addView(termsText);

		// Root
		rootLayout = new RelativeLayout(activity);
		// rootLayout and outerLayout share this params object, so both fill their parent and a
		// change to it affects both.
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);

		// Logo Image
		logoImage = ViewFactory.createSandboxBadge(activity, 206);

		// Main Layout
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		// Alpha 200 of 255 leaves the background slightly translucent.
		outerLayout.setBackgroundColor(Color.argb(200, 226, 226, 226));
		outerLayout.setLayoutParams(rootLayoutParams);

		// header section
		headerLayout = HeaderLayout.buildHeader(activity);
		headerLayout.setPadding(0, 0, 0, 0);

		// Content View
		LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		// Weight 1 lets the scroll view take the height left by the header and the bottom layout.
		scrollView.setLayoutParams(scrollLayoutParams);

		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding((int) (density * 15), 0, (int) (density * 15),
				0);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setLayoutParams(contentLayoutParams);

		// Spinner
		spinner.setId(501);
		// The spinner shares the item row with the icon button; weight 1 gives it the width the
		// button leaves.
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1);
		spinner.setLayoutParams(spinnerParams);

		// Details Layout
		detailsLayout.setId(903);
		detailsLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mainDetailsParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 2);
		mainDetailsParams.setMargins(0, (int) (density * 15), 0, 0);
		detailsLayout.setLayoutParams(mainDetailsParams);

		// Name
		nameText.setId(108);
		nameText.setTextColor(Color.BLACK);
		nameText.setText(strings
				.aboutToPayLabel());
		nameText.setTextSize(16.0F);

		LinearLayout.LayoutParams nameTextParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		nameTextParams.setMargins(0, (int) (density * 5), 0, 0);
		nameText.setLayoutParams(nameTextParams);

		// Date
		dateText.setId(107);
		dateText.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams dateTextParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		dateTextParams.setMargins(0, (int) (density * 5), 0, 0);
		dateText.setLayoutParams(dateTextParams);

		// Subtitle
		subtitleText.setId(102);
		subtitleText.setTextColor(Color.BLACK);
		subtitleText.setTextSize(16.0F);

		LinearLayout.LayoutParams subtitleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		subtitleLayoutParams.setMargins(0, (int) (density * 5), 0, 0);
		subtitleText.setLayoutParams(subtitleLayoutParams);

		// Label
		labelText.setId(101);
		labelText.setTextColor(Color.BLACK);
		labelText.setTextSize(16.0F);

		LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		labelLayoutParams.setMargins(0, 0, 0, 0);
		labelText.setLayoutParams(labelLayoutParams);

		// Icon button, high density image on 1.5 density screens
		iconButton.setId(905);
		Drawable image;

		// This is an exact float comparison: only density 1.5 gets the high-density icon, and
		// every other value, including 2.0, gets the mdpi image.
		if (density == 1.5)
			image = PaymentUtils.loadDrawableFromResource(activity.getClass(),
					"com/move/drawableresource/dashboard_icon.png");
		else
			image = PaymentUtils.loadDrawableFromResource(activity.getClass(),
					"com/move/drawableresource/dashboard_icon_mdpi.png");

		iconButton.setImageDrawable(image);

		LinearLayout.LayoutParams iconButtonlayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// The 12-pixel left margin is not scaled by density, unlike the margins around it.
		iconButtonlayoutParams.setMargins(12, 0, 0, 0);
		iconButton.setAdjustViewBounds(true);
		iconButtonlayoutParams.gravity = Gravity.CENTER_VERTICAL;
		iconButton.setLayoutParams(iconButtonlayoutParams);

		// Details
		detailText.setId(103);
		detailText.setTextColor(Color.BLACK);
		detailText.setTextSize(16.0F);

		LinearLayout.LayoutParams detailTextParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		detailTextParams.setMargins(0, (int) (density * 5), 0, 0);
		detailText.setLayoutParams(detailTextParams);

		// Address
		addressText.setId(104);
		addressText.setTextColor(Color.BLACK);
		addressText.setTextSize(16.0F);

		LinearLayout.LayoutParams addressTextParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		addressTextParams.setMargins(0, (int) (density * 5), 0, 0);
		addressText.setLayoutParams(addressTextParams);

		// Price
		priceText.setId(105);
		priceText.setTextColor(Color.BLACK);
		priceText.setTextSize(16.0F);
		priceText.setText(strings.accountBalanceAfterPurchaseLabel());

		LinearLayout.LayoutParams priceTextParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		priceTextParams.setMargins(0, (int) (density * 5), 0, 0);
		priceText.setLayoutParams(priceTextParams);

		// Extra text
		extraText.setId(109);
		extraText.setTextColor(Color.BLACK);
		// Extra and value texts start empty.
		extraText.setText("");

		LinearLayout.LayoutParams extraTextParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		extraTextParams.setMargins(0, (int) (density * 5), 0, 0);
		extraText.setLayoutParams(extraTextParams);

		// Value text
		valueText.setId(106);
		valueText.setTextColor(Color.BLACK);
		valueText.setText("");

		LinearLayout.LayoutParams valueTextParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		valueTextParams.setMargins(0, (int) (density * 5), 0, 0);
		valueText.setLayoutParams(valueTextParams);

		// Link
		linkText.setId(110);
		linkText.setText(strings.rememberPurchaseLinkText());
		linkText.setClickable(true);
		linkText.setTextColor(Color.BLUE);

		LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		footerLayoutParams.setMargins((int) (density * 15), 0, 0, 0);

		// Padding is 10 raw pixels while the margin is density-scaled.
		linkText.setPadding(0, 10, 0, 10);
		linkText.setLayoutParams(footerLayoutParams);

		// Action Layout
		actionLayout.setId(901);

		// Weight 0 keeps the action row at its wrapped height.
		LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);
		innerLayoutParams.setMargins((int) (density * 15),
				(int) (density * 10), (int) (density * 15),
				(int) (density * 5));
		actionLayout.setLayoutParams(innerLayoutParams);

		LinearLayout.LayoutParams itemsLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		itemsLayout = new LinearLayout(activity);
		itemsLayout.setLayoutParams(itemsLayoutParams);

		// link layout
		bottomLayout.setId(footerId);
		// Weight 0 keeps the bottom layout at its wrapped height, so it stays below the scroll
		// view rather than scrolling with the content.
		LinearLayout.LayoutParams linkLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setLayoutParams(linkLayoutParams);
		bottomLayout.addView(linkText);

		// Accept Button
		acceptButton.setId(203);
		acceptButton.setText(strings.buyNowButtonText());

		// Accept and decline both have weight 1, splitting the row width evenly.
		LinearLayout.LayoutParams acceptButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		acceptButton.setLayoutParams(acceptButtonParams);

		// decline button
		declineButton.setId(204);
		declineButton.setText(strings.cancelButtonText());

		LinearLayout.LayoutParams declineButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		declineButton.setLayoutParams(declineButtonParams);

		itemsLayout.addView(spinner);
		itemsLayout.addView(iconButton);
		detailsLayout.addView(itemsLayout);

		// Add order sets the vertical order; the ids (108, 107, 101, 102 and so on) do not follow
		// it, so look views up by id, not by position.
		detailsLayout.addView(nameText);
		detailsLayout.addView(dateText);
		detailsLayout.addView(labelText);
		detailsLayout.addView(subtitleText);
		detailsLayout.addView(detailText);
		detailsLayout.addView(addressText);
		detailsLayout.addView(priceText);
		detailsLayout.addView(extraText);
		detailsLayout.addView(valueText);
		// The agreement row comes last in the details, below the value text.
		detailsLayout.addView(checkRow);

		contentLayout.addView(detailsLayout);
		actionLayout.addView(acceptButton);
		actionLayout.addView(declineButton);

		// The bottom layout holds the link first, then the accept and decline row.
		bottomLayout.addView(actionLayout);
		scrollView.addView(contentLayout);
		outerLayout.addView(headerLayout);
		outerLayout.addView(scrollView);
		outerLayout.addView(bottomLayout);
		rootLayout.addView(outerLayout);
		// The logo is added after outerLayout, so it draws over the header in the top-right
		// corner.
		rootLayout.addView(logoImage);

		return rootLayout;
	}
}
