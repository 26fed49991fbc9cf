/*
 * Shares, through public static fields, one page's layouts, icon, message text, two buttons and
 * text source across the process; nothing here sets them, so each is null until it is assigned
 * elsewhere.
 */
package com.zalleria.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;

public final class DetailPageViews {
	
	public static RelativeLayout rootLayout;
	public static LinearLayout headerLayout;
	public static LinearLayout bodyLayout;
	public static LinearLayout buttonLayout;
	public static LinearLayout footerLayout;
	
	public static ImageView iconImage;
	
	public static TextView messageText;
	
	public static Button positiveButton;
	public static Button negativeButton;
	
	public static LocalizedStrings strings;
}
