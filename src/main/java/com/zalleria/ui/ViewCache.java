package com.zalleria.ui;

import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * This class holds user view instance upto the session
 * 
 */
public final class ViewCache {

	/** Used to hold footer layout instance */
	public static LinearLayout cardLayout;

	/** Used to hold view content layout instance */
	public static LinearLayout bodyLayout;

	/** Used to hold WebView instance */
	public static WebView webView;
}
