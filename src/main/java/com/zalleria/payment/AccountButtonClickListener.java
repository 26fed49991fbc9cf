/*
 * Marks the app state active and opens a login dialog for the account screen; once that dialog
 * closes, AccountDismissListener updates the greeting through this listener's account field.
 */
package com.zalleria.payment;

import android.view.View;

import com.zalleria.checkout.LoginDialog;
import com.zalleria.state.AppState;

final class AccountButtonClickListener implements View.OnClickListener {

    ZalleRiaMyAccount account;

    AccountButtonClickListener(ZalleRiaMyAccount myAccount) {
        this.account = myAccount;
    }

    @Override
    public final void onClick(View v) {
        AppState.getInstance().setActive(true);
        LoginDialog dialog = new LoginDialog(account);
        dialog.setOnDismissListener(new AccountDismissListener(this));
        dialog.show();
    }
}
