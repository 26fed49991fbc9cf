/*
 * Closes the sandbox notice shown at API setup. Ticking the checkbox stores the flag so the notice
 * is skipped later; leaving it unticked stores nothing, so the notice appears again.
 */
package com.zalleria.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zalleria.database.ProductStore;

final class SandboxDialogListener implements View.OnClickListener {
    private final CheckBox checkBox;
	private final Context context;
	private final Dialog dialog;

    SandboxDialogListener(CheckBox checkBox, Context context, Dialog dialog) {
        this.checkBox = checkBox;
		this.context = context;
		this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
    	if (checkBox.isChecked()) {
			ProductStore.enableSandboxNotification(context, true);	
    	}
		dialog.dismiss();
	}
}
