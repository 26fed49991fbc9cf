/*
 * Answers the reset-PIN confirmation dialog: only the positive button starts a ForgetPinTask, with
 * the shared DialogManager pointed at the settings screen, and any other button does nothing.
 */
package com.zalleria.payment;

import android.content.Context;
import android.content.DialogInterface;

import com.zalleria.utility.DialogManager;
import com.zalleria.utility.ForgetPinTask;

final class SettingConfirmClickListener implements DialogInterface.OnClickListener {

    private SettingItemClickListener outer;

    SettingConfirmClickListener(SettingItemClickListener itemListener) {
        this.outer = itemListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                DialogManager manager = DialogManager.getInstance();
                // The context is set on the singleton before the task is built, and that same
                // context is passed to execute.
                manager.context = outer.setting;
                new ForgetPinTask(manager).execute(new Context[]{manager.context});
                break;
            }
        }
    }
}
