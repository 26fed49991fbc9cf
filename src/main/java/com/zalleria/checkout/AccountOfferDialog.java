/*
 * A translucent dialog, built in code, that follows a purchase with an offer to create an account:
 * a header titled with the purchase success message, a benefits message, and create-account and
 * maybe-next-time buttons. A badge image is pinned to the top right and hidden unless the
 * environment is sandbox. Every view is stored in DetailPageViews static fields, and the badge and
 * buttons are found again by the numeric ids given to them. The back key goes to
 * PaymentUtils.showPurchaseSuccess instead of the default dialog handling.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.ui.DetailPageViews;
import com.zalleria.ui.HeaderLayout;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.database.ProductStore;
import com.zalleria.utility.PaymentUtils;

/**
 * The context must be an Activity, since onCreate and onKeyDown cast it.
 */
public final class AccountOfferDialog extends Dialog {

	/**
	 * The strings for the instance are resolved from the context's locale at construction; they
	 * set only the title.
	 */
	public AccountOfferDialog(Context context1) {
		super(context1, android.R.style.Theme_Translucent);
		context = context1;
		strings = StringsLoader.forLocale(context1.getResources()
				.getConfiguration().locale);
	}

	/**
	 * Each call replaces every DetailPageViews field with new views, so any earlier dialog's
	 * references there are overwritten.
	 */
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity activity = (Activity) context;
		DetailPageViews.buttonLayout = new LinearLayout(activity);
		DetailPageViews.headerLayout = new LinearLayout(activity);
		DetailPageViews.footerLayout = new LinearLayout(activity);
		DetailPageViews.messageText = new TextView(activity);
		DetailPageViews.positiveButton = new Button(activity);
		DetailPageViews.negativeButton = new Button(activity);
		// A second lookup stored in DetailPageViews.strings supplies the message and both button
		// texts.
		DetailPageViews.strings = StringsLoader.forLocale(activity
				.getResources().getConfiguration().locale);
		// Sizes below are in dp times density: at density 2.0 the badge is 192 by 124 px and the
		// footer padding 20 px.
		float density = PaymentUtils.getScreenDensity(activity);
		DetailPageViews.rootLayout = new android.widget.RelativeLayout(activity);
		android.widget.RelativeLayout.LayoutParams rootparams
		= new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		DetailPageViews.rootLayout.setLayoutParams(rootparams);
		DetailPageViews.iconImage = new ImageView(activity);
		// The badge image is loaded by resource path through the activity's class.
		Drawable drawable = PaymentUtils.loadDrawableFromResource(activity.getClass(),
				"com/move/drawableresource/streammediasandbox.png");
		DetailPageViews.iconImage.setImageDrawable(drawable);
		android.widget.RelativeLayout.LayoutParams layoutparams 
		= new android.widget.RelativeLayout.LayoutParams((int) (96F * density),
				(int) (62F * density));
		layoutparams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		DetailPageViews.iconImage.setLayoutParams(layoutparams);
		// The id lets onCreate find the badge again after setContentView to hide it.
		DetailPageViews.iconImage.setId(206);
		DetailPageViews.headerLayout.setOrientation(LinearLayout.VERTICAL);
		// Alpha 200 of 255 keeps the light grey header slightly see-through over the translucent
		// theme.
		DetailPageViews.headerLayout.setBackgroundColor(
				Color.argb(200, 226, 226, 226));
		android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		DetailPageViews.headerLayout.setLayoutParams(layoutparams1);
		// The built header contains the view with HeaderLayout.titleId that receives the title
		// below.
		DetailPageViews.bodyLayout = HeaderLayout.buildHeader(activity);
		DetailPageViews.bodyLayout.setPadding(0, 0, 0, 0);
		DetailPageViews.footerLayout.setOrientation(LinearLayout.VERTICAL);
		// Weight 1.0 lets the footer take the column's spare height, pushing the buttons to the
		// bottom.
		android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		DetailPageViews.footerLayout.setPadding((int) (10F * density), 0,
				(int) (10F * density), 0);
		DetailPageViews.footerLayout.setLayoutParams(layoutparams3);
		DetailPageViews.messageText.setId(2);
		DetailPageViews.messageText.setText(
				DetailPageViews.strings.accountCreationBenefitsMessage());
		DetailPageViews.messageText.setTextColor(Color.BLACK);
		android.widget.LinearLayout.LayoutParams layoutparams4 
		= new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparams4.setMargins(
				0,
				(int) (10F * density), 0,
				(int) (10F * density));
		DetailPageViews.messageText.setLayoutParams(layoutparams4);
		android.widget.LinearLayout.LayoutParams layoutparams5 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparams5.setMargins((int) (15F * density),
				(int) (15F * density), (int) (15F * density),
				(int) (15F * density));
		DetailPageViews.buttonLayout.setLayoutParams(layoutparams5);
		// With a weight sum of 2 and each button at width 0 and weight 1, each button gets half
		// the row.
		DetailPageViews.buttonLayout.setWeightSum(2.0F);
		// Ids 103 and 104 are read back below to attach the click listeners.
		DetailPageViews.positiveButton.setId(103);
		DetailPageViews.positiveButton.setText(
				DetailPageViews.strings.createAccountButtonText());
		android.widget.LinearLayout.LayoutParams layoutparams6 = new android.widget.LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		DetailPageViews.positiveButton.setLayoutParams(layoutparams6);
		DetailPageViews.negativeButton.setId(104);
		DetailPageViews.negativeButton.setText(
				DetailPageViews.strings.maybeNextTimeButtonText());
		android.widget.LinearLayout.LayoutParams layoutparams7 = new android.widget.LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		DetailPageViews.negativeButton.setLayoutParams(layoutparams7);
		DetailPageViews.buttonLayout.addView(
				DetailPageViews.positiveButton);
		DetailPageViews.buttonLayout.addView(
				DetailPageViews.negativeButton);
		DetailPageViews.footerLayout.addView(
				DetailPageViews.messageText);
		// The column stacks body, message footer and buttons top to bottom; the badge is added to
		// the root last, so it is drawn over the column.
		DetailPageViews.headerLayout.addView(
				DetailPageViews.bodyLayout);
		DetailPageViews.headerLayout.addView(
				DetailPageViews.footerLayout);
		DetailPageViews.headerLayout.addView(
				DetailPageViews.buttonLayout);
		DetailPageViews.rootLayout.addView(
				DetailPageViews.headerLayout);
		DetailPageViews.rootLayout.addView(
				DetailPageViews.iconImage);
		setContentView(DetailPageViews.rootLayout);
		// The title is set after setContentView because findViewById searches the dialog's
		// content.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		((TextView) findViewById(HeaderLayout.titleId)).setText(strings
				.purchaseSuccessMessage());
		new ProductStore();
		// The check trims and ignores case, so " Sandbox " keeps the badge; any other value hides
		// it.
		if (!ProductStore.getEnvironment(context).trim().equalsIgnoreCase(
				"sandbox")) {
			sandboxBadge = (ImageView) findViewById(206);
			sandboxBadge.setVisibility(View.GONE);
		}
		// Both listeners receive this dialog.
		cancelButton = (Button) findViewById(104);
		confirmButton = (Button) findViewById(103);
		cancelButton.setOnClickListener(new ConfirmCancelClickListener(this));
		confirmButton.setOnClickListener(new ConfirmTieClickListener(this));
	}

	/**
	 * Back is consumed after PaymentUtils.showPurchaseSuccess runs, instead of going to Dialog's
	 * own handling; other keys go to super.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PaymentUtils.showPurchaseSuccess((Activity) context, this);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, keyevent);
		}
		return flag;
	}

	Context context;
	private Button cancelButton;
	private Button confirmButton;
	/**
	 * Assigned only when the badge is hidden.
	 */
	private ImageView sandboxBadge;
	/**
	 * Used only for the title text.
	 */
	private LocalizedStrings strings;
}
