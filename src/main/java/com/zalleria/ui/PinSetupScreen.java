/*
 * Builds a PIN-setup step screen and returns its root RelativeLayout, which holds a zero-size
 * focus target, a grey vertical column and a logo pinned top-right. The column splits into a
 * weighted scroll view and a back/OK button row at the bottom. The scroll content runs header,
 * step title, a hidden hint and a hidden third PIN field, then two prompts each above a large
 * masked four-digit field. Texts come from LocalizedStrings for the activity's locale, and the
 * logo size and padding scale with the screen density factor.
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
import android.widget.TextView;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PaymentUtils;

/**
 * Builds the PIN setup screen entirely in code. Every view is held in a static field that is
 * replaced on each call, so the fields always refer to the most recently built screen only.
 */
public final class PinSetupScreen
{	
	/**
	 * The activity provides the view context, the locale for the strings and the class for the
	 * logo lookup; nothing from an earlier build is reused.
	 */
	public final static ViewGroup buildPinView(final Activity a_containingActivity)
	{
		rootLayout				= new LinearLayout(a_containingActivity);
		scrollView					= new ScrollView(a_containingActivity);
		contentLayout				= new LinearLayout(a_containingActivity);
		buttonLayout				= new LinearLayout(a_containingActivity);
		paddingLayout			= new RelativeLayout(a_containingActivity);
		label1View					= new TextView(a_containingActivity);
		hintView					= new TextView(a_containingActivity);
		titleView					= new TextView(a_containingActivity);
		label2View					= new TextView(a_containingActivity);
		pinField1					= new EditText(a_containingActivity);
		pinField2					= new EditText(a_containingActivity);
		pinField3					= new EditText(a_containingActivity);
		okButton					= new Button(a_containingActivity);
		thirdButton				= new Button(a_containingActivity);
		cancelButton				= new Button(a_containingActivity);
		strings					= StringsLoader.forLocale(a_containingActivity.getResources().getConfiguration().locale);
		// Scales the logo size and the padding layout; all other margins in this method are raw
		// pixels.
		float densityMultiplier = PaymentUtils.getScreenDensity(a_containingActivity);
		logoView=new ImageView(a_containingActivity);

		rootView=new RelativeLayout(a_containingActivity);
		
		RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootView.setLayoutParams(relativeLayoutParams);
		
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.rgb(0xe2, 0xe2, 0xe2));
		
		LinearLayout.LayoutParams rootLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);
		
		// Weight 1 with wrap height lets the scroll view take whatever height the button row
		// leaves, keeping the buttons at the bottom while the PIN content scrolls.
		LinearLayout.LayoutParams scrollLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1f);
		scrollView.setLayoutParams(scrollLayoutParams);
			 
		Drawable logo=PaymentUtils.loadDrawableFromResource(a_containingActivity.getClass(), "com/move/drawableresource/streammediasandbox.png");
		 logoView.setImageDrawable(logo);
		 // At a density factor of 2.0 the logo is 192 x 124 px; any fraction is cut off by the int
		 // cast.
		 RelativeLayout.LayoutParams logoParams=new RelativeLayout.LayoutParams((int) (96*densityMultiplier),(int) (62*densityMultiplier));
		 logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 logoView.setLayoutParams(logoParams);
		 logoView.setId(LOGO_ID);
		 
		// Added inside the scroll content further down, so the header scrolls away together with
		// the fields.
		headerLayout                =HeaderLayout.buildHeader(a_containingActivity);
		headerLayout.setPadding(0, 0, 0, 0);
		
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1f);
		contentLayout.setLayoutParams(columnLayoutParams);
		// Applied after the params are attached; it still takes effect because the view holds this
		// very object and has not been measured yet.
		columnLayoutParams.setMargins(10, 10, 10, 10);
		
		
		paddingLayout.setPadding((int)(15f*densityMultiplier), 0, (int)(15f*densityMultiplier), (int)(15f*densityMultiplier));
		RelativeLayout.LayoutParams paddingLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paddingLayout.setLayoutParams(paddingLayoutParams);
		
		// One params object is shared by label1, the hint, label2 and the title, giving each 10 px
		// margins; editing it moves all four.
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.setMargins(10, 10, 10, 10);
		
		label1View.setId(LABEL_1_ID);
		label1View.setText(strings.choosePinPromptMessage());
		label1View.setTextSize(16f);
		label1View.setTextColor(Color.BLACK);
		label1View.setLayoutParams(textViewLayoutParams);
		
		hintView.setId(HINT_ID);
		hintView.setText(strings.enterCurrentPinPrompt());
		hintView.setTextSize(16f);
		hintView.setLayoutParams(textViewLayoutParams);
		hintView.setTextColor(Color.BLACK);
		// GONE removes the hint from layout entirely, so it leaves no gap until made visible.
		hintView.setVisibility(View.GONE);
		
		pinField1.setId(PIN_FIELD_1_ID);
		// maxPinLength is read here and for the other two fields, four by default; all three
		// fields take digits only, are masked and show large centred text.
		pinField1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxPinLength) });
		pinField1.setTextSize(30f);
		pinField1.setGravity(Gravity.CENTER_HORIZONTAL);
		pinField1.setSingleLine(true);
		pinField1.setTransformationMethod(new PasswordTransformationMethod());
		pinField1.setKeyListener(new android.text.method.DigitsKeyListener());
		// Shared by all three PIN fields; pinField2 receives it only after pinField3 is set up,
		// which changes nothing since it is the same object.
		LinearLayout.LayoutParams TextFieldLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextFieldLayoutParams.setMargins(10, 10, 10, 10);
		pinField1.setLayoutParams(TextFieldLayoutParams);

		label2View.setText(strings.reenterPinPromptMessage());
		label2View.setTextSize(16f);
		label2View.setTextColor(Color.BLACK);
		label2View.setId(LABEL_2_ID);
		label2View.setLayoutParams(textViewLayoutParams);
		
		titleView.setLayoutParams(textViewLayoutParams);
		titleView.setTextSize(18f);
		titleView.setText(strings.step1SetPinLabel());
		titleView.setTextColor(Color.BLACK);
		titleView.setId(TITLE_ID);
		
		pinField2.setId(PIN_FIELD_2_ID);
		pinField2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxPinLength) });
		pinField2.setSingleLine(true);
		pinField2.setTextSize(30f);
		pinField2.setGravity(Gravity.CENTER_HORIZONTAL);
		pinField2.setTransformationMethod(new PasswordTransformationMethod());
		pinField2.setKeyListener(new android.text.method.DigitsKeyListener());
		
		pinField3.setLayoutParams(TextFieldLayoutParams);
		pinField3.setId(PIN_FIELD_3_ID);
		pinField3.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxPinLength) });
		pinField3.setSingleLine(true);
		pinField3.setTextSize(30f);
		pinField3.setGravity(Gravity.CENTER_HORIZONTAL);
		pinField3.setTransformationMethod(new PasswordTransformationMethod());
		// Hidden like the hint; once shown, it sits above the first prompt because it is added
		// earlier in the column.
		pinField3.setVisibility(View.GONE);
		pinField3.setKeyListener(new android.text.method.DigitsKeyListener());
		
		pinField2.setLayoutParams(TextFieldLayoutParams);
		
		RelativeLayout.LayoutParams okCancelParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		okCancelParams.setMargins(10, 10, 10, 10);
		buttonLayout.setLayoutParams(okCancelParams);

		okButton.setId(OK_BUTTON_ID);
		okButton.setText(strings.step2SetEmailLabel());
		// Shared by cancel, OK and the reset button; with weight 1 on each, the buttons added to
		// the row split its width evenly.
		LinearLayout.LayoutParams okButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		okButtonLayoutParams.setMargins(0, 10, 0, 10);
		okButton.setLayoutParams(okButtonLayoutParams);
		
		thirdButton.setId(RESET_PIN_BUTTON_ID);
		thirdButton.setText(strings.resetPinTitle());
		thirdButton.setLayoutParams(okButtonLayoutParams);

		cancelButton.setId(CANCEL_BUTTON_ID);
		cancelButton.setText(strings.backButtonText());
		cancelButton.setLayoutParams(okButtonLayoutParams);
		
		// Zero-size focusable view that takes the initial focus
		LinearLayout focusGrabber = new LinearLayout(a_containingActivity);
		// Zero width and height keep it invisible; it is also focusable in touch mode so that, on
		// touch screens, initial focus can rest on it rather than on the first PIN field.
		LayoutParams grabberParams = new LinearLayout.LayoutParams(0, 0);
		focusGrabber.setLayoutParams(grabberParams);
		focusGrabber.setFocusable(true);
		focusGrabber.setFocusableInTouchMode(true);
		
		// Added to the root before the column, so it comes first in focus order.
		rootView.addView(focusGrabber);
		contentLayout.addView(headerLayout);
		contentLayout.addView(titleView);
		contentLayout.addView(hintView);
		contentLayout.addView(pinField3);
		contentLayout.addView(label1View);
		contentLayout.addView(pinField1);
		contentLayout.addView(label2View);
		contentLayout.addView(pinField2);
		scrollView.addView(contentLayout);
		// Cancel, labelled with the back text, goes in first so it sits left of OK.
		buttonLayout.addView(cancelButton);
		buttonLayout.addView(okButton);
		// The button row is outside the scroll view, so it stays on screen however far the content
		// scrolls.
		rootLayout.addView(scrollView);
		rootLayout.addView(buttonLayout);
		rootView.addView(rootLayout);
		rootView.addView(logoView);
		
		return rootView;
	}
	
	// ============================================================================================
	// Private data
	// ============================================================================================
	
	private static LinearLayout rootLayout;
	private static LinearLayout headerLayout;
	private static LinearLayout contentLayout;
	private static LinearLayout buttonLayout;
	private static ScrollView scrollView;
	private static RelativeLayout paddingLayout;
	private static TextView titleView;
	private static TextView hintView;
	private static TextView label1View;
	private static TextView label2View;
	private static EditText pinField1;
	private static EditText pinField2;
	private static EditText pinField3;
	private static Button okButton;
	private static Button cancelButton;
	private static Button thirdButton;
	private static LocalizedStrings strings;
	private static RelativeLayout rootView;
	private static ImageView logoView;
	
	/**
	 * Fixed IDs for finding views in the returned tree; 201, 202, 301 and 302 match the other
	 * entry screens, while the third field and the hint use 304 and 303 here.
	 */
	private static final int OK_BUTTON_ID=201;
	private static final int CANCEL_BUTTON_ID=202;
	private static final int RESET_PIN_BUTTON_ID=401;
	private static final int PIN_FIELD_1_ID=301;
	private static final int PIN_FIELD_2_ID=302;
	private static final int PIN_FIELD_3_ID=304;
	private static final int LABEL_1_ID=101;
	private static final int LABEL_2_ID=102;
	private static final int TITLE_ID=501;
	private static final int HINT_ID=303;
	private static final int LOGO_ID=206;
	/**
	 * Not final; a new value applies to all three fields of the next build.
	 */
	private static int maxPinLength = 4;
}
