/*
 * Keeps a title, a message, one button and the text source in shared static fields, each null
 * until assigned elsewhere.
 */
package com.zalleria.ui;

import android.widget.Button;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;

public final class DialogViews {
	
	public static TextView titleText;
	public static TextView messageText;
	
	public static Button actionButton;
	
	public static LocalizedStrings strings;
}
