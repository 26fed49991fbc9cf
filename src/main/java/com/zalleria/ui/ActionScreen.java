/*
 * Builds a PIN-prompt screen in code and returns its root view. The screen is a grey vertical
 * column holding a header, a title, a status prompt, a masked four-digit input and a description,
 * with a cancel/OK row below and a logo laid over the top-right corner. Each call creates every
 * view afresh and stores it in a static field, so the fields point only at the most recent build.
 * Text comes from a LocalizedStrings object looked up for the activity's current locale, and the
 * logo size is scaled by the density factor from PaymentUtils.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PaymentUtils;

/**
 * Holds no per-instance state; the builder and every view reference are static.
 */
public final class ActionScreen {

	/**
	 * a_context supplies the context for each view, the locale for the strings and the class
	 * handed to the logo loader; it must not be null, since its resources are read on the first
	 * line.
	 */
	public final static ViewGroup buildActionView(final Activity a_context)
	{
		// Reloaded on every build, so a locale change shows up the next time the screen is built.
		strings					=StringsLoader.forLocale(a_context.getResources().getConfiguration().locale);
		// Only the logo dimensions use this factor; every margin and padding in this method is in
		// raw pixels.
		float densityMultiplier = PaymentUtils.getScreenDensity(a_context);
		rootView=new RelativeLayout(a_context);
		columnLayout=new LinearLayout(a_context);
		backgroundLayout=new LinearLayout(a_context);
		buttonRowLayout=new LinearLayout(a_context);

		titleView=new TextView(a_context);
		statusView=new TextView(a_context);
		descView=new TextView(a_context);
		cancelButton=new Button(a_context);
		okButton=new Button(a_context);
		buttonRowLayout=new LinearLayout(a_context);
		logoView=new ImageView(a_context);
		inputField=new EditText(a_context);

		// The shared header from HeaderLayout has its padding cleared so its content reaches the
		// edges of the grey background.
		headerLayout=HeaderLayout.buildHeader(a_context);
		headerLayout.setPadding(0, 0, 0, 0);
		
		rootView=new RelativeLayout(a_context);
		
		RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootView.setLayoutParams(relativeLayoutParams);
		
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.setBackgroundColor(Color.rgb(0xe2,0xe2,0xe2));
		LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		backgroundLayout.setLayoutParams(backgroundLayoutParams);
		
		columnLayout.setOrientation(LinearLayout.VERTICAL);
		// Weight 1 lets the column take whatever height is left after the header and the button
		// row, which pushes the buttons to the bottom.
		LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1f);
		columnLayout.setLayoutParams(columnLayoutParams);
		// Set after the params are attached, which still works because the view holds this same
		// object and has not been laid out yet.
		columnLayoutParams.setMargins(10, 10, 10, 10);
		
		statusView.setText(strings.enterCurrentPinPrompt());
		statusView.setTextColor(Color.BLACK);
		
		// The vertical spacing of the row comes from 15 px padding inside it plus a 15 px top
		// margin above it.
		buttonRowLayout.setPadding(0, 15, 0, 15);
		RelativeLayout.LayoutParams buttonRowLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonRowLayoutParams.setMargins(0, 15, 0, 0);
		buttonRowLayout.setLayoutParams(buttonRowLayoutParams);
		buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams buttonLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		cancelButton.setLayoutParams(buttonLayoutParams);
		okButton.setLayoutParams(buttonLayoutParams);
		
		inputField.setId(INPUT_FIELD_ID);
		// Caps entry at four characters; the DigitsKeyListener below limits keys to digits and the
		// password transformation masks them, so a typed 1234 shows as four dots.
		inputField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4) });
		inputField.setTextSize(30f);
		inputField.setGravity(Gravity.CENTER_HORIZONTAL);
		inputField.setSingleLine(true);
		inputField.setTransformationMethod(new PasswordTransformationMethod());
		inputField.setKeyListener(new android.text.method.DigitsKeyListener());
		// Shared with statusView below, so both fill the width with 10 px margins; editing this
		// object changes both views.
		LinearLayout.LayoutParams TextFieldLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextFieldLayoutParams.setMargins(10, 10, 10, 10);
		inputField.setLayoutParams(TextFieldLayoutParams);	
		
		statusView.setLayoutParams(TextFieldLayoutParams);

		

	
		 Drawable logo=PaymentUtils.loadDrawableFromResource(a_context.getClass(), "com/move/drawableresource/streammediasandbox.png");
		 logoView.setImageDrawable(logo);
		 // Worked example: a density factor of 1.5 gives 144 x 93 px; the int cast drops
		 // fractions, so a factor of 1.33 gives 127 x 82.
		 RelativeLayout.LayoutParams logoParams=new RelativeLayout.LayoutParams((int) (96*densityMultiplier),(int) (62*densityMultiplier));
		 logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 logoView.setLayoutParams(logoParams);
		 logoView.setId(LOGO_ID);
		 // descView and titleView reuse the button row's params object, so they share its full
		 // width and its 15 px top margin.
		 descView.setLayoutParams(buttonRowLayoutParams);
		titleView.setLayoutParams(buttonRowLayoutParams);
		titleView.setTextSize(18f);
		titleView.setTextColor(Color.BLACK);
		descView.setTextColor(Color.BLACK);
		titleView.setId(TITLE_ID);
		descView.setText(strings.turnOffPcWarningMessage());
		titleView.setText(strings.parentalControlFaqLabel());
		// The cancel button is added first, so it sits on the left.
		okButton.setText(strings.okButtonText());
		cancelButton.setText(strings.cancelButtonText());
		cancelButton.setId(cancelButtonId);
		okButton.setId(okButtonId);
		// Add order fixes the column from top to bottom: title, status prompt, input, then
		// description.
		columnLayout.addView(titleView);
		columnLayout.addView(statusView);
		columnLayout.addView(inputField);
		columnLayout.addView(descView);
		buttonRowLayout.addView(cancelButton);
		buttonRowLayout.addView(okButton);
		
		backgroundLayout.addView(headerLayout);
		backgroundLayout.addView(columnLayout);
		backgroundLayout.addView(buttonRowLayout);
		rootView.addView(backgroundLayout);
		// Added after the background layout, so the logo is drawn on top of the header's right
		// end.
		rootView.addView(logoView);
		
		
		return(rootView);
	
	}
	
	// ============================================================================================
	// Private data
	// ============================================================================================

	private static LinearLayout backgroundLayout;
	private static LinearLayout headerLayout;
	private static LinearLayout buttonRowLayout;
	private static LinearLayout columnLayout;
	private static RelativeLayout rootView;
	
	private static TextView titleView;
	private static TextView descView;
	private static TextView statusView;
	private static Button cancelButton;
	private static Button okButton;
	private static ImageView logoView;
	private static EditText inputField;
	
	private static LocalizedStrings strings;
	/**
	 * Fixed view IDs; the two public button IDs are not final, so other classes can read or change
	 * them, and a change applies to the next build.
	 */
	private static final int INPUT_FIELD_ID=301;
	
	private static final int LOGO_ID=206;
	private static final int TITLE_ID=501;
	public static int cancelButtonId=100;
	public static int okButtonId=101;
	
}
