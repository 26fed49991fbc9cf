/*
 * Provides a lazily created singleton that carries the context, dialog and user setting shared
 * with a parental-control save task. Static helpers build and show each checkout dialog.
 */
package com.zalleria.utility;

import android.app.Dialog;
import android.content.Context;

import com.zalleria.checkout.AmountDialog;
import com.zalleria.checkout.ConfirmDialog;
import com.zalleria.checkout.EmailEntryDialog;
import com.zalleria.checkout.PinEntryDialog;
import com.zalleria.payment.ZalleRiaUserSetting;

public final class DialogManager
{
    private static DialogManager instance;
	
	public Context context;
	
	public Dialog dialog;
    
	public ZalleRiaUserSetting userSetting = null;
	
    public static DialogManager getInstance()
    {
    	// The instance is created on the first call, and later calls return the same instance.
    	if( instance == null ) {
    		instance = new DialogManager();
    	}
    	
    	return instance;
    }
    
    private DialogManager() {
    }
    

	public static void showPinSetupDialog(Context context) {
		
		// Each call builds a fresh dialog, and nothing keeps a reference to it afterwards.
		new PinEntryDialog(context).show();
	}
	
	public static void showEmailEntryDialog(Context context) {
		
		new EmailEntryDialog(context).show();
	}
	
	public static void showAmountDialog(Context context) {
		
		new AmountDialog(context).show();
	}
	
	public static void showConfirmDialog(Context context) {
		
		new ConfirmDialog(context).show();
	}
	
	public final void saveParentalControl(Context context, Dialog dialog) {
		
		// The context is stored on the singleton before the task starts, so it is already in place
		// when the task, which receives this manager, runs.
		this.context = context;
		new ParentalControlSaveTask(this).execute(new Dialog[]{dialog});
	}

}
