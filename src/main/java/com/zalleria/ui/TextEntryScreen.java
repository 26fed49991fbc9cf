/*
 * Builds an email-entry step screen in code and returns its root RelativeLayout. The root holds a
 * zero-size focus target, a grey column split into a weighted scroll view and a back/OK button
 * row, and a logo pinned top-right. The scroll content runs header, step title, a hidden hint with
 * a hidden masked four-digit field, then two prompts each above a single-line email field. Texts
 * come from LocalizedStrings for the activity's current locale. Each call rebuilds all views and
 * overwrites the static fields, so they refer only to the latest build.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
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

public final class TextEntryScreen 
{
	/**
	 * The activity is the context for all views, the locale source for the strings and the class
	 * passed to the logo loader.
	 */
	public final static ViewGroup buildTextEntryView(final Activity a_containingActivity)
	{
		scrollView				=new ScrollView(a_containingActivity);
		rootLayout				=new LinearLayout(a_containingActivity);
		columnLayout			=new LinearLayout(a_containingActivity);
		buttonLayout			=new LinearLayout(a_containingActivity);
		field3					=new EditText(a_containingActivity);
		paddingLayout			=new RelativeLayout(a_containingActivity);
		titleView				=new TextView(a_containingActivity);
		label1View				=new TextView(a_containingActivity);
		label2View				=new TextView(a_containingActivity);
		hintView				=new TextView(a_containingActivity);
		field1					=new EditText(a_containingActivity);
		field2					=new EditText(a_containingActivity);
		okButton				=new Button(a_containingActivity);
		cancelButton			=new Button(a_containingActivity);
		strings					= StringsLoader.forLocale(a_containingActivity.getResources().getConfiguration().locale);

		
		// Scales the logo size, the padding layout and the first prompt's top margin; the other
		// margins are raw pixels.
		float densityMultiplier=PaymentUtils.getScreenDensity(a_containingActivity);
		logoView=new ImageView(a_containingActivity);
		
		rootView=new RelativeLayout(a_containingActivity);
		
		RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootView.setLayoutParams(relativeLayoutParams);
		
		// Weight 1 gives the scroll view the height the button row leaves, so the buttons stay at
		// the bottom while the fields scroll.
		LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1f);
		scrollView.setLayoutParams(scrollLayoutParams);

		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.rgb(0xe2, 0xe2, 0xe2));
		
		LinearLayout.LayoutParams rootLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);
		
		 Drawable logo=PaymentUtils.loadDrawableFromResource(a_containingActivity.getClass(), "com/move/drawableresource/streammediasandbox.png");
		 logoView.setImageDrawable(logo);
		 // At a density factor of 0.75 the logo is 72 x 46 px, since 46.5 is truncated by the int
		 // cast.
		 RelativeLayout.LayoutParams logoParams=new RelativeLayout.LayoutParams((int) (96*densityMultiplier),(int) (62*densityMultiplier));
		 logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 logoView.setLayoutParams(logoParams);
		 logoView.setId(LOGO_ID);
		 
		// The header is added inside the scroll content further down, so it scrolls with the
		// fields.
		headerLayout                =HeaderLayout.buildHeader(a_containingActivity);
		headerLayout.setPadding(0, 0, 0, 0);
		
		columnLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1f);
		columnLayout.setLayoutParams(columnLayoutParams);
		
		paddingLayout.setPadding((int)(15f*densityMultiplier), 0, (int)(15f*densityMultiplier), (int)(15f*densityMultiplier));
		RelativeLayout.LayoutParams paddingLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paddingLayout.setLayoutParams(paddingLayoutParams);
		
		label1View.setId(LABEL_1_ID);
		label1View.setText(strings.enterRecoveryEmailPrompt());
		label1View.setTextSize(16f);
		label1View.setTextColor(Color.BLACK);
		// The first params object has only a density-scaled top margin of 15 and is used by label1
		// alone.
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.setMargins(0, (int)(15f*densityMultiplier), 0, 0);
		label1View.setLayoutParams(textViewLayoutParams);
		
		// Hint, label2 and title share a second params object with 10 px margins on every side.
		textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.setMargins(10, 10, 10, 10);
		
		hintView.setId(HINT_ID);
		hintView.setText(strings.enter4DigitPinPrompt());
		hintView.setTextSize(16f);
		hintView.setTextColor(Color.BLACK);
		hintView.setLayoutParams(textViewLayoutParams);
		// GONE leaves no space; the hint and field3 appear only once made visible.
		hintView.setVisibility(View.GONE);
		
		field3.setId(FIELD_3_ID);
		field3.setVisibility(View.GONE);
		// Only field3 gets the four-digit limit, digit-only keys and masking; the two email fields
		// have no length cap.
		field3.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxFieldLength) });
		field3.setTextSize(30f);
		field3.setGravity(Gravity.CENTER_HORIZONTAL);
		field3.setSingleLine(true);
		field3.setTransformationMethod(new PasswordTransformationMethod());
		field3.setKeyListener(new android.text.method.DigitsKeyListener());
		// Shared by field3, field1 and field2, giving each full width and 10 px margins.
		LinearLayout.LayoutParams TextFieldLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextFieldLayoutParams.setMargins(10, 10, 10, 10);
		field3.setLayoutParams(TextFieldLayoutParams);
		
		field1.setId(FIELD_1_ID);
		field1.setTextSize(20f);
		field1.setSingleLine(true);
		// The email variation asks for an email keyboard layout; unlike field3, the text is not
		// masked.
		field1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		field1.setLayoutParams(TextFieldLayoutParams);
		
		label2View.setText(strings.reenterEmailAgainPrompt());
		label2View.setTextSize(16f);
		label2View.setTextColor(Color.BLACK);
		label2View.setId(LABEL_2_ID);
		
		// label2 and the title take the second params object, the one with 10 px margins on every
		// side.
		label2View.setLayoutParams(textViewLayoutParams);
		
		titleView.setLayoutParams(textViewLayoutParams);
		titleView.setTextSize(18f);
		titleView.setId(TITLE_ID);
		titleView.setText(strings.step2SetEmailLabel());
		titleView.setTextColor(Color.BLACK);
		
		field2.setId(FIELD_2_ID);
		field2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		field2.setSingleLine(true);
		field2.setTextSize(20f);
		field2.setLayoutParams(TextFieldLayoutParams);
		
		RelativeLayout.LayoutParams okCancelParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		okCancelParams.setMargins(10, 10, 10, 10);
		buttonLayout.setLayoutParams(okCancelParams);
		
		okButton.setId(OK_BUTTON_ID);
		okButton.setText(strings.lastStepSetLimitLabel());
		// Shared by OK and cancel; weight 1 on each splits the row width equally.
		LinearLayout.LayoutParams okCancelButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		okCancelButtonLayoutParams.setMargins(0, 10, 0, 10);
		okButton.setLayoutParams(okCancelButtonLayoutParams);
		
		cancelButton.setId(CANCEL_BUTTON_ID);
		cancelButton.setText(strings.backButtonText());
		cancelButton.setLayoutParams(okCancelButtonLayoutParams);
		
		// Zero-size focusable view that takes the initial focus
		LinearLayout focusGrabber = new LinearLayout(a_containingActivity);
		// Zero size keeps it invisible; being focusable in touch mode lets it hold focus on touch
		// screens, so neither email field starts focused.
		LayoutParams grabberParams = new LinearLayout.LayoutParams(0, 0);
		focusGrabber.setLayoutParams(grabberParams);
		focusGrabber.setFocusable(true);
		focusGrabber.setFocusableInTouchMode(true);
		
		// Added to the root before the column, so it comes first in focus order.
		rootView.addView(focusGrabber);
		columnLayout.addView(headerLayout);
		columnLayout.addView(titleView);
		columnLayout.addView(hintView);
		columnLayout.addView(field3);
		columnLayout.addView(label1View);
		columnLayout.addView(field1);
		columnLayout.addView(label2View);
		columnLayout.addView(field2);
		// Cancel is added first so it sits left of OK.
		buttonLayout.addView(cancelButton);
		buttonLayout.addView(okButton);
		scrollView.addView(columnLayout);
		rootLayout.addView(scrollView);
		// The button row sits outside the scroll view, so it stays visible however long the
		// content is.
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
	private static LinearLayout columnLayout;
	private static LinearLayout buttonLayout;
	private static ScrollView scrollView;
	private static RelativeLayout paddingLayout;
	private static TextView titleView;
	private static TextView label1View;
	private static TextView label2View;
	private static TextView hintView;
	private static EditText field1;
	private static EditText field2;
	private static EditText field3;
	private static Button okButton;
	private static Button cancelButton;
	private static LocalizedStrings strings;
	private static RelativeLayout rootView;
	private static ImageView logoView;
	
	/**
	 * IDs are fixed so callers can look views up; the hint and field3 use 304 and 303, the reverse
	 * of PinSetupScreen.
	 */
	private static final int OK_BUTTON_ID=201;
	private static final int CANCEL_BUTTON_ID=202;
	private static final int FIELD_1_ID=301;
	private static final int FIELD_2_ID=302;
	private static final int FIELD_3_ID=303;
	private static final int LABEL_1_ID=101;
	private static final int LABEL_2_ID=102;
	private static final int TITLE_ID=501;
	private static final int HINT_ID=304;
	private static final int LOGO_ID=206;
	/**
	 * Not final; read at each build, and only field3 uses it.
	 */
	private static int maxFieldLength = 4;
}
