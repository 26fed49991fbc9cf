/*
 * Routes taps on the settings list to dialogs, choosing by row position and by SessionState.ready,
 * which is read once per tap. The confirm listener made for row 4 reads the settings screen back
 * through the package-visible setting field.
 */
package com.zalleria.payment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zalleria.checkout.PinDialog;
import com.zalleria.state.SessionState;
import com.zalleria.utility.DialogManager;
import com.zalleria.utility.LogUtil;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {

    ZalleRiaUserSetting setting;

    SettingItemClickListener(ZalleRiaUserSetting userSetting) {
        this.setting = userSetting;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.log("Position", position);
        boolean isReady = SessionState.getInstance().ready;
        // Row 0 always responds: showConfirmDialog while the session is not ready, a PIN dialog once it
        // is. Rows 1 to 4 do nothing until ready. Positions follow the label order in
        // SettingListAdapter.
        if (position == 0) {
            // Before the session is ready, the DialogManager singleton gets both its context and
            // its userSetting set to this screen ahead of showConfirmDialog; once ready, only
            // userSetting is set before the PIN dialog opens.
            if (!isReady) {
                DialogManager manager = DialogManager.getInstance();
                manager.context = setting;
                manager.userSetting = setting;
                DialogManager.showConfirmDialog(setting);
            } else {
                DialogManager.getInstance().userSetting = setting;
                PinDialog pinDialog = new PinDialog(setting);
                pinDialog.show();
            }
        } else if (isReady && position == 1) {
            DialogManager.showPinSetupDialog(setting);
        } else if (isReady && position == 2) {
            DialogManager.showEmailEntryDialog(setting);
        } else if (isReady && position == 3) {
            DialogManager.showAmountDialog(setting);
        } else if (isReady && position == 4) {
            // One listener serves both buttons and reacts only to BUTTON_POSITIVE, so "no" just
            // closes the dialog. Any position above 4 matches no branch and does nothing.
            SettingConfirmClickListener listener = new SettingConfirmClickListener(this);
            new AlertDialog
                    .Builder(setting)
                    .setMessage(ZalleRiaUserSetting.strings.resetPinConfirmMessage())
                    .setPositiveButton(ZalleRiaUserSetting.strings.yesButtonText(), listener)
                    .setNegativeButton(ZalleRiaUserSetting.strings.noButtonText(), listener)
                    .show();
        }
    }
}
