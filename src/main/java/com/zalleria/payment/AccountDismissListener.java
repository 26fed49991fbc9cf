/*
 * After the login dialog closes, updates the account screen's welcome text and sign-in prompt
 * depending on whether UserState holds a non-empty uid.
 */
package com.zalleria.payment;

import android.content.DialogInterface;
import android.view.View;

import com.zalleria.state.UserState;

final class AccountDismissListener implements DialogInterface.OnDismissListener {

    private AccountButtonClickListener outer;

    AccountDismissListener(AccountButtonClickListener outerListener) {
        this.outer = outerListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A non-empty uid counts as signed in, so the greeting gets a space and the email and the
        // sign-in text is hidden; otherwise the greeting ends with "!" alone and the sign-in text
        // is shown.
        if (!UserState.getInstance().uid.equals("")) {
            outer.account.welcomeText.setText(new StringBuilder()
                    .append(outer.account.strings.welcomeBackMessage())
                    .append(" ")
                    .append(UserState.getInstance().email)
                    .append("!")
                    .toString());
            outer.account.signInText.setVisibility(View.GONE);
        } else {
            outer.account.welcomeText.setText(new StringBuilder()
                    .append(outer.account.strings.welcomeBackMessage())
                    .append("!")
                    .toString());
            outer.account.signInText.setVisibility(View.VISIBLE);
        }
    }
}
