/*
 * Handles the pay button. Nothing starts until the terms box is ticked; then the spinner's
 * selected text is matched against the localized labels and the matching background task is
 * started with the checkout dialog's context. Virtual credit goes to CheckAccountTask, phone bill
 * to ZongCheckTask, MOL points to MolUrlTask and my phone bill to SmsSendTask. Both phone-bill
 * routes first store their label as the session id, and any other label does nothing.
 */
package com.zalleria.checkout;

import android.content.Context;
import android.view.View;

import com.zalleria.state.AppState;
import com.zalleria.utility.PurchaseManager;

final class CheckoutPayListener implements View.OnClickListener {

    private CheckoutDialog owner;

    CheckoutPayListener(final CheckoutDialog checkoutDialog) {
        this.owner = checkoutDialog;
    }


    public final void onClick(final View view) {
        if (!this.owner.agreeCheckBox.isChecked()) {
            PurchaseManager.showResultDialog(this.owner.context, this.owner.localStrings.termsNotAcceptedMessage());
            return;
        }
        // Matching is by exact text, so spinner entries must equal the localizer's labels.
        String selected = this.owner.itemSpinner.getSelectedItem().toString();
        if (selected.equals(this.owner.localStrings.payByVirtualCreditLabel())) {
            new CheckAccountTask(this.owner).execute(new Context[]{this.owner.context});
        } else if (selected.equals(this.owner.localStrings.payByPhoneBillLabel())) {
            AppState.getInstance().setSessionId(this.owner.localStrings.payByPhoneBillLabel());
            new ZongCheckTask(this.owner).execute(new Context[]{this.owner.context});
        } else {
            AppState instance;
            if (selected.equals(this.owner.localStrings.payByMolPointsOption())) {
                new MolUrlTask(this.owner).execute(new Context[]{this.owner.context});
                return;
            }
            instance = AppState.getInstance();
            if (this.owner.itemSpinner.getSelectedItem().toString().equals(this.owner.localStrings.payByMyPhoneBillLabel())) {
                instance.setSessionId(this.owner.localStrings.payByMyPhoneBillLabel());
                new SmsSendTask(this.owner).execute(new Context[]{this.owner.context});
            }
        }
    }
}
