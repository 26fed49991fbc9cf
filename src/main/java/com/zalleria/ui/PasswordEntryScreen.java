/*
 * Builds a screen for choosing a PIN and entering it again, returning a RelativeLayout that layers
 * a translucent grey column under a top-right logo. The column holds a header and then a scroll
 * view. Inside the scroll view, a padded RelativeLayout wraps a vertical list of two prompts, two
 * masked digit fields and a register/cancel button row. Prompt and button text come from
 * LocalizedStrings for the activity's current locale. Every view is created anew on each call and
 * kept in a static field, so the fields refer only to the latest build.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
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

public final class PasswordEntryScreen 
{
	/**
	 * The activity is the context for every view, the source of the locale for the strings and the
	 * class passed to the logo loader.
	 */
	public final static ViewGroup buildPasswordEntryView(final Activity a_containingActivity)
	{
		rootLayout				 = new LinearLayout(a_containingActivity);
		columnLayout			 = new LinearLayout(a_containingActivity);
		buttonLayout			 = new LinearLayout(a_containingActivity);
		scrollView				 = new ScrollView(a_containingActivity);
		paddingLayout			 = new RelativeLayout(a_containingActivity);
		label1View				 = new TextView(a_containingActivity);
		label2View				 = new TextView(a_containingActivity);
		field1					 = new EditText(a_containingActivity);
		field2					 = new EditText(a_containingActivity);
		registerButton			 = new Button(a_containingActivity);
		cancelButton			 = new Button(a_containingActivity);
		strings					 = StringsLoader.forLocale(a_containingActivity.getResources().getConfiguration().locale);
		
		// Scales the logo size and the padding and margins below; for example 15f at a factor of
		// 1.5 is 22.5, which the int casts truncate to 22 px.
		float densityMultiplier = PaymentUtils.getScreenDensity(a_containingActivity);
		
		logoView=new ImageView(a_containingActivity);
		rootView=new RelativeLayout(a_containingActivity);
		RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootView.setLayoutParams(relativeLayoutParams);
		
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// An alpha of 200 out of 255 leaves the grey slightly see-through, so whatever lies behind
		// the root shows faintly.
		rootLayout.setBackgroundColor(Color.argb(200, 226, 226, 226));
		
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);
		
		 Drawable logo=PaymentUtils.loadDrawableFromResource(a_containingActivity.getClass(), "com/move/drawableresource/streammediasandbox.png");
		 logoView.setImageDrawable(logo);
		 RelativeLayout.LayoutParams logoParams=new RelativeLayout.LayoutParams((int) (96*densityMultiplier),(int) (62*densityMultiplier));
		 logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 logoView.setLayoutParams(logoParams);
		 logoView.setId(LOGO_ID);
		 
		 headerLayout = HeaderLayout.buildHeader(a_containingActivity);
		headerLayout.setPadding(0, 0, 0, 0);
		
		// Fill height plus weight 1 makes the scroll view take all the height below the header;
		// content taller than that space scrolls.
		LinearLayout.LayoutParams scrollLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f);
		scrollView.setLayoutParams(scrollLayoutParams);
		
		columnLayout.setOrientation(LinearLayout.VERTICAL);
		// Centred horizontally inside the padding layout, which adds density-scaled padding of 15
		// on the left, right and bottom but none on top.
		RelativeLayout.LayoutParams columnLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		columnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		columnLayout.setLayoutParams(columnLayoutParams);
		
		paddingLayout.setPadding((int)(15f*densityMultiplier), 0, (int)(15f*densityMultiplier), (int)(15f*densityMultiplier));
		RelativeLayout.LayoutParams paddingLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paddingLayout.setLayoutParams(paddingLayoutParams);
		
		label1View.setId(LABEL_1_ID);
		label1View.setText(strings.choosePinPromptMessage());
		label1View.setTextSize(16f);
		label1View.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.setMargins(0, (int)(15f*densityMultiplier), 0, 0);
		label1View.setLayoutParams(textViewLayoutParams);
		
		field1.setId(FIELD_1_ID);
		// Both fields read maxFieldLength at build time, four digits by default; DigitsKeyListener
		// rejects other keys and the transformation shows each digit as a dot.
		field1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxFieldLength) });
		field1.setTextSize(15f);
		field1.setSingleLine(true);
		field1.setTransformationMethod(new PasswordTransformationMethod());
		field1.setKeyListener(new android.text.method.DigitsKeyListener());

		LinearLayout.LayoutParams TextFieldLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The first field has 15 scaled units below it to part it from the second prompt; the
		// second field's params have no bottom margin, since the button row brings its own top
		// spacing.
		TextFieldLayoutParams.setMargins(0, (int)(5f*densityMultiplier), 0, (int)(15f*densityMultiplier));
		field1.setLayoutParams(TextFieldLayoutParams);

		label2View.setText(strings.reenterPinPromptMessage());
		label2View.setTextSize(16f);
		label2View.setTextColor(Color.BLACK);
		label2View.setId(LABEL_2_ID);
		
		RelativeLayout.LayoutParams textViewRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label2View.setLayoutParams(textViewRelativeParams);
		
		field2.setId(FIELD_2_ID);
		field2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxFieldLength) });
		field2.setSingleLine(true);
		field2.setTextSize(15f);
		field2.setTransformationMethod(new PasswordTransformationMethod());
		field2.setKeyListener(new android.text.method.DigitsKeyListener());

		LinearLayout.LayoutParams TextField2LayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextField2LayoutParams.setMargins(0, (int)(5f*densityMultiplier), 0, 0);
		field2.setLayoutParams(TextField2LayoutParams);
		
		// The button row keeps LinearLayout's default horizontal orientation, so register sits
		// left of cancel in the order they are added.
		RelativeLayout.LayoutParams okCancelParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		okCancelParams.setMargins(0, (int)(15f*densityMultiplier), 0, 0);
		buttonLayout.setLayoutParams(okCancelParams);

		registerButton.setId(REGISTER_BUTTON_ID);
		registerButton.setText(strings.registerButtonText());
		
		
		LinearLayout.LayoutParams okButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		
		// Top margins on both buttons are density-scaled like the rest of this screen's spacing.
		okButtonLayoutParams.setMargins(0,(int)(15f*densityMultiplier), 0, 0);
		registerButton.setLayoutParams(okButtonLayoutParams);
		
		cancelButton.setId(CANCEL_BUTTON_ID);
		cancelButton.setText(strings.cancelButtonText());
		
		// Separate params with the register button's values; weight 1 each splits the row evenly.
		LinearLayout.LayoutParams cancelButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		cancelButtonLayoutParams.setMargins(0, (int)(15f*densityMultiplier), 0, 0);
		cancelButton.setLayoutParams(cancelButtonLayoutParams);

		// Add order sets the vertical order: first prompt, first field, second prompt, second
		// field, then the button row.
		columnLayout.addView(label1View);
		columnLayout.addView(field1);
		columnLayout.addView(label2View);
		columnLayout.addView(field2);
		columnLayout.addView(buttonLayout);
		buttonLayout.addView(registerButton);
		buttonLayout.addView(cancelButton);
		// Nesting runs from the column into the padding layout, then the scroll view, then the
		// grey column that already holds the header.
		paddingLayout.addView(columnLayout);
		scrollView.addView(paddingLayout);
		rootLayout.addView(headerLayout);
		rootLayout.addView(scrollView);
		// Added after the grey column, so the logo is drawn over the header's right end.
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
	private static TextView label1View;
	private static TextView label2View;
	private static EditText field1;
	private static EditText field2;
	private static Button registerButton;
	private static Button cancelButton;
	private static LocalizedStrings strings;
	/**
	 * Not final: a change made before a build alters the limit on both fields of the next screen.
	 */
	private static int maxFieldLength = 4;
	private static RelativeLayout rootView;
	private static ImageView logoView;
	/**
	 * Fixed IDs for finding views in the returned tree; the field IDs 301 and 302 and button IDs
	 * 201 and 202 match those used by the PIN setup and text entry screens.
	 */
	private static final int REGISTER_BUTTON_ID=201;
	private static final int CANCEL_BUTTON_ID=202;
	private static final int FIELD_1_ID=301;
	private static final int FIELD_2_ID=302;
	private static final int LABEL_1_ID=101;
	private static final int LABEL_2_ID=102;
	private static final int LOGO_ID=206;
}
