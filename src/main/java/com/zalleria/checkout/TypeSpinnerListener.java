/*
 * Switches PurchaseDialog between its subscription and activation lists when the type spinner
 * changes. A change replaces the whole content view, so the spinner, grid, buttons and title are
 * set up again and the cache is cleared. Picking the current type only stores it.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalleria.ui.HeaderLayout;
import com.zalleria.ui.MainScreen;

final class TypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    private PurchaseDialog dialog;

    TypeSpinnerListener(final PurchaseDialog purchaseDialog) {
        this.dialog = purchaseDialog;
    }


    public final void onNothingSelected(final AdapterView adapterView) {
    }

    public final void onItemSelected(final AdapterView adapterView, final View view, final int selectedType, final long n) {
        // This check stops a loop: the rebuilt spinner's own selection callback reports the stored
        // type and is ignored.
        if (this.dialog.selectedType != selectedType) {
            if (selectedType == 1) {
                this.dialog.setContentView(MainScreen.createView((Activity)this.dialog.context));
                this.dialog.setupSpinner();
                this.dialog.showProducts(this.dialog.activationList);
                this.dialog.bindCloseButton();
                this.dialog.bindConfirmButton();
                // Stored before setSelection so the callback that follows matches and is skipped.
                this.dialog.selectedType = selectedType;
                // The new spinner starts at position 0, so this call restores the chosen entry.
                this.dialog.spinner.setSelection(selectedType);
            }
            else if (selectedType == 0) {
                this.dialog.setContentView(MainScreen.createView((Activity)this.dialog.context));
                this.dialog.setupSpinner();
                this.dialog.showProducts(this.dialog.subscriptionList);
                this.dialog.bindCloseButton();
                this.dialog.bindConfirmButton();
                this.dialog.selectedType = selectedType;
                this.dialog.spinner.setSelection(selectedType);
            }
            // The title view is fetched again because the old one belonged to the replaced view.
            this.dialog.title = (TextView)this.dialog.findViewById(HeaderLayout.titleId);
            this.dialog.title.setText(this.dialog.localizer.deletePurchaseButtonText());
            this.dialog.clearCache();
        }
        this.dialog.selectedType = selectedType;
    }
}
