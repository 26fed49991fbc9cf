/*
 * Runs when the confirm button of the pre-purchase sandbox notice is tapped. If the checkbox is
 * ticked it stores the sandbox-notification flag. It then starts ZalleRiaMainActivity for a
 * purchase and closes the dialog, repeating the steps ZalleRiaAPI.purchaseProduct takes when no
 * notice is shown.
 */
package com.zalleria.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.zalleria.database.ProductStore;
import com.zalleria.payment.ZalleRiaMainActivity;
import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.utility.LogUtil;

final class PurchaseDialogListener implements View.OnClickListener {
    private final CheckBox checkBox;
	private final Activity activity;
	private final String productId;
	private final Dialog dialog;

    PurchaseDialogListener(ZalleRiaAPI api, CheckBox checkBox, Activity activity, String productId, Dialog dialog) {
        this.checkBox = checkBox;
		this.activity = activity;
		this.productId = productId;
		this.dialog = dialog;
    }

	@Override
	public void onClick(View view) {
		if (checkBox.isChecked()) {
			ProductStore.enableSandboxNotification(activity, true);	
		}
		ProductState ps = ProductState.getInstance();
		// The intent carries only the task name, so the product id reaches the purchase screen
		// through this shared singleton and must be set before the activity starts.
		ps.setCode(productId);
				
		// Start Payment Activity
		AppState.getInstance().setContext(activity);
		Intent i = new Intent(activity, ZalleRiaMainActivity.class);
		i.putExtra("Task", "Task_Purchase");
		activity.startActivityForResult(i, ZalleRiaAPI.REQUEST_CODE);
		
		LogUtil.log("<< ZalleRia >>", "purchaseProduct --> Finished.");
		Log.i("<< ZalleRia >>", "purchaseProduct --> Initiating Purchase...");
		dialog.dismiss();
	}
}
