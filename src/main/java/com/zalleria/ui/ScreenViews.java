/*
 * Holds public static references to views and localized strings that act as shared global state:
 * any code can read or replace them, and nothing here creates or resets them, so each one stays
 * null until it is assigned.
 */
package com.zalleria.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;

/**
 * This is a container class, holding references to Android views used through
 * the different screens.
 * 
 */
public final class ScreenViews {

	/**
	 * Each field keeps its last assignment across screens, so a value set while building one
	 * screen is still seen by the next.
	 */
	public static RelativeLayout rootLayout;
	public static LinearLayout contentLayout;
	public static LinearLayout innerLayout;
	public static LinearLayout rowLayout;
	public static LinearLayout buttonLayout;

	public static ScrollView scrollView;
	public static RelativeLayout pinRow;
	public static RelativeLayout titleRow;
	public static TextView titleText;
	public static TextView hintText;
	public static EditText pinEditText;
	public static EditText confirmEditText;
	public static CheckBox showPinCheckBox;
	public static Button okButton;
	public static Button cancelButton;
	public static Spinner languageSpinner;
	public static ImageView logoImage;
	public static LocalizedStrings strings;

}
