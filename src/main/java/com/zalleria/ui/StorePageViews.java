/*
 * Shares, through public static fields, a page's root, bar and content layouts, logo, title,
 * product grid, buy and cancel buttons and text source; none is set here, so each is null until
 * other code assigns it.
 */
package com.zalleria.ui;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;

public final class StorePageViews {
	
	public static RelativeLayout rootLayout;
	public static LinearLayout topBar;
	public static LinearLayout footerLayout;
	public static LinearLayout contentLayout;
	public static LinearLayout bottomBar;
	
	public static ImageView logoImage;
	public static TextView titleText;
	
	public static GridView productGrid;
	
	public static Button buyButton;
	public static Button cancelButton;
	
	public static LocalizedStrings strings;
}
