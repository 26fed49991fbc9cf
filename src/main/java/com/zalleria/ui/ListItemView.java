/*
 * Builds one list row in code: a fixed-height RelativeLayout with a bold title at top-left, a red
 * status label at top-right and a description placed under the title, each holding placeholder
 * text. Each call creates new views and overwrites the static fields, so they refer only to the
 * last row built; the three children are told apart by the public IDs.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ListItemView {
	
	public final static RelativeLayout buildListItemView(final Activity a_context)
	{
		rootView=new RelativeLayout(a_context);
		titleView=new TextView(a_context);
		descView=new TextView(a_context);
		statusView=new TextView(a_context);
		
		// AbsListView.LayoutParams is the type a list or grid expects for its rows; the height is
		// a fixed 95 px and is not scaled by density.
		rootView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 95));
		rootView.setGravity(Gravity.CENTER_VERTICAL);

		
		RelativeLayout.LayoutParams titleViewParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams descViewParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams actionViewParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		titleView.setLayoutParams(titleViewParams);
		titleView.setTextSize(18f);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setText("Title Goes Here");
		titleView.setId(titleId);
		titleView.setTextColor(Color.BLACK);
		
		descView.setLayoutParams(descViewParams);
		descView.setText("desc Goes Here");
		descView.setId(descId);
		descView.setTextColor(Color.BLACK);
		
		statusView.setLayoutParams(actionViewParams);
		statusView.setTextColor(Color.RED);
		statusView.setText("status");
		statusView.setTextSize(18f);
		statusView.setId(statusId);
		
		
		titleViewParams.setMargins(10, 10, 10, 10);
		titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		actionViewParams.setMargins(10, 10, 10, 10);
		actionViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		actionViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		// A zero top margin keeps the description close under the title, whose own 10 px bottom
		// margin supplies the gap.
		descViewParams.setMargins(10, 0, 10, 10);
		descViewParams.addRule(RelativeLayout.BELOW, titleId);

		rootView.addView(titleView);
		rootView.addView(descView);
		rootView.addView(statusView);
		
		return(rootView);
	}

	// ============================================================================================
	// Private data
	// ============================================================================================
	
	private static RelativeLayout rootView;
	private static TextView titleView;
	private static TextView descView;
	private static TextView statusView;

	// ============================================================================================
	// Public data
	// ============================================================================================
	
	public static int titleId=100;
	/**
	 * These IDs are public, not final and read at each build, so a changed value applies to rows
	 * built afterward; titleId also anchors the description's BELOW rule, keeping the two in step.
	 */
	public static int descId=101;
	public static int statusId=102;



}
