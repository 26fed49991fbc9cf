/*
 * Reshapes the checkout dialog for the payment method picked in its spinner. The chosen item's
 * text is compared with the localized labels. Each matching branch records the label as the
 * AppState session id, shows or hides the dialog's views and sets the amount for that method.
 * Virtual credit may instead close checkout and open sign-in or PIN login, and PayPal work is
 * handed to PayPalLoadThread.
 */
package com.zalleria.checkout;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.zalleria.constants.Config;
import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.state.UserState;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

import java.text.NumberFormat;
import java.util.Locale;

final class PaymentMethodListener implements AdapterView.OnItemSelectedListener {
    /**
     * Package-visible so PayPalLoadThread can reach the dialog's handlers and runnables.
     */
    CheckoutDialog dialog;
    /**
     * Must hold the same entries in the same order as the spinner's adapter, since positions index
     * into it.
     */
    private final CharSequence[] items;

    PaymentMethodListener(final CheckoutDialog checkoutDialog, final CharSequence[] charSequenceArray) {
        super();
        this.dialog = checkoutDialog;
        this.items = charSequenceArray;
    }

    /**
     * Removing all views first keeps repeated selections from adding the same buttons twice;
     * addView on a view that already has a parent throws IllegalStateException.
     */
    private void addActionButton() {
        this.dialog.actionContainer.removeAllViews();
        this.dialog.actionContainer.addView(this.dialog.payButton);
        this.dialog.actionContainer.addView(this.dialog.actionButton);
    }

    public final void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id) {
        // position indexes items directly, so an items array shorter than the adapter throws
        // ArrayIndexOutOfBoundsException here.
        final String selectedString = this.items[position].toString();
        // Runs before any label check, so even an unmatched label rebuilds the buttons.
        this.addActionButton();
        // Virtual credit: the summary text is hidden, then the user is routed by uid, PIN and
        // session state.
        if (selectedString.equals(this.dialog.localStrings.payByVirtualCreditLabel())) {
            AppState.getInstance().setSessionId(this.dialog.localStrings.payByVirtualCreditLabel());
            final UserState instance = UserState.getInstance();
            this.dialog.summaryText.setVisibility(View.GONE);
            // With no uid, the position is saved in Config.paymentMethodPosition, help is shown, and
            // checkout closes. uid must not be null.
            if (instance.uid.equals("")) {
                Config.paymentMethodPosition = position;
                PurchaseManager.showSignInDialog(this.dialog.context);
                this.dialog.dismiss();
                PurchaseManager.previousScreen = "screen_purchase";
                return;
            }
            // The balance layout is shown only for a non-blank PIN with a valid session. Every
            // other case falls through to the account dialog.
            if (!instance.pin.trim().equalsIgnoreCase("")) {
                if (PurchaseManager.isSessionValid()) {
                    final ProductState product = ProductState.getInstance();
                    // The price in cents is shown as a bold VC count, e.g. 250 gives "250 VC".
                    this.dialog.amountText.setText(Html.fromHtml("<b>" + product.getPriceInCents() + " VC</b>"));
                    // The transaction text is cleared while the balance layout is shown.
                    this.dialog.transactionsText.setText("");
                    this.dialog.itemSpinner.setVisibility(View.VISIBLE);
                    this.dialog.appNameText.setVisibility(View.VISIBLE);
                    this.dialog.descriptionText.setVisibility(View.VISIBLE);
                    this.dialog.transactionsText.setVisibility(View.VISIBLE);
                    this.dialog.balanceText.setVisibility(View.VISIBLE);
                    this.dialog.remainingText.setVisibility(View.VISIBLE);
                    this.dialog.actionButton.setVisibility(View.VISIBLE);
                    this.dialog.amountText.setVisibility(View.VISIBLE);
                    this.dialog.payButton.setVisibility(View.VISIBLE);
                    this.dialog.typeText.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Reached when the PIN is blank or the session is not valid. connectionHelper must be
            // set by now; ConfirmClickListener is one place that sets it.
            Config.paymentMethodPosition = position;
            this.dialog.dismiss();
            this.dialog.connectionHelper.showPinLoginDialog(this.dialog.context);
            PurchaseManager.previousScreen = "screen_purchase";
            return;
        }
        // No views change in this branch before the thread starts.
        if (selectedString.equals(this.dialog.localStrings.payByPayPalLabel())) {
            AppState.getInstance().setSessionId(this.dialog.localStrings.payByPayPalLabel());
            // PayPal setup runs off the UI thread. The thread posts the progress runnable, calls
            // initPayPal, then posts the button runnable.
            final PayPalLoadThread loadThread = new PayPalLoadThread(this);
            loadThread.start();
            return;
        }
        // Phone bill: the balance views are hidden, the monthly notice is shown, and the amount is
        // the local price with its currency.
        if (selectedString.equals(this.dialog.localStrings.payByPhoneBillLabel())) {
            AppState.getInstance().setSessionId(this.dialog.localStrings.payByPhoneBillLabel());
            this.dialog.itemSpinner.setVisibility(View.VISIBLE);
            this.dialog.transactionsText.setVisibility(View.GONE);
            this.dialog.balanceText.setVisibility(View.GONE);
            this.dialog.remainingText.setVisibility(View.GONE);
            this.dialog.appNameText.setVisibility(View.VISIBLE);
            this.dialog.descriptionText.setVisibility(View.VISIBLE);
            this.dialog.actionButton.setVisibility(View.VISIBLE);
            this.dialog.payButton.setVisibility(View.VISIBLE);
            this.dialog.typeText.setVisibility(View.VISIBLE);
            this.dialog.summaryText.setVisibility(View.VISIBLE);
            this.dialog.summaryText.setText(this.dialog.localStrings.phoneBillMonthlyNotice());
            this.dialog.amountText.setVisibility(View.VISIBLE);
            final ProductState product = ProductState.getInstance();
            // setPadding takes pixels and setTextSize(float) takes scaled pixels, so the amount's
            // look depends on screen density.
            this.dialog.amountText.setPadding(90, 0, 0, 0);
            this.dialog.amountText.setTextSize(20.0f);
            // Shows the currency, then the local price as currency. E.g. a local price of 4.99
            // reaches formatCurrency as the string "4.99".
            this.dialog.amountText.setText(Html.fromHtml("<b>" + product.getCurrency() + " " + PaymentUtils.formatCurrency(Float.toString(product.getLocalPrice())) + "</b>"));
            return;
        }
        // Same layout and amount as the phone-bill branch; only the session id label differs.
        if (selectedString.equals(this.dialog.localStrings.payByMyPhoneBillLabel())) {
            AppState.getInstance().setSessionId(this.dialog.localStrings.payByMyPhoneBillLabel());
            this.dialog.itemSpinner.setVisibility(View.VISIBLE);
            this.dialog.transactionsText.setVisibility(View.GONE);
            this.dialog.balanceText.setVisibility(View.GONE);
            this.dialog.remainingText.setVisibility(View.GONE);
            this.dialog.appNameText.setVisibility(View.VISIBLE);
            this.dialog.descriptionText.setVisibility(View.VISIBLE);
            this.dialog.actionButton.setVisibility(View.VISIBLE);
            this.dialog.payButton.setVisibility(View.VISIBLE);
            this.dialog.typeText.setVisibility(View.VISIBLE);
            this.dialog.summaryText.setVisibility(View.VISIBLE);
            this.dialog.summaryText.setText(this.dialog.localStrings.phoneBillMonthlyNotice());
            this.dialog.amountText.setVisibility(View.VISIBLE);
            final ProductState product = ProductState.getInstance();
            this.dialog.amountText.setPadding(90, 0, 0, 0);
            this.dialog.amountText.setTextSize(20.0f);
            this.dialog.amountText.setText(Html.fromHtml("<b>" + product.getCurrency() + " " + PaymentUtils.formatCurrency(Float.toString(product.getLocalPrice())) + "</b>"));
            return;
        }
        if (selectedString.equals(this.dialog.localStrings.payByMolPointsOption())) {
            final ProductState product = ProductState.getInstance();
            // The price is in cents: 1999 becomes 19.99, the US format gives "$19.99", and
            // substring(1) drops the "$" to give "USD 19.99". A float keeps only about 7
            // significant digits.
            final float price = product.getPriceInCents() / 100.0f;
            final String usd = NumberFormat.getCurrencyInstance(Locale.US).format(price).substring(1);
            this.dialog.amountText.setText(Html.fromHtml("<b>USD " + usd + "</b>"));
            // Only these views change here, so the spinner, buttons and other texts keep whatever
            // visibility the previous selection gave them.
            this.dialog.typeText.setVisibility(View.VISIBLE);
            this.dialog.transactionsText.setVisibility(View.GONE);
            this.dialog.balanceText.setVisibility(View.GONE);
            this.dialog.remainingText.setVisibility(View.GONE);
            this.dialog.summaryText.setVisibility(View.GONE);
            AppState.getInstance().setSessionId(this.dialog.localStrings.payByMolPointsOption());
        }
    }


    /**
     * When nothing is selected, the dialog is left as it is.
     */
    public final void onNothingSelected(final AdapterView adapterView) {
    }
}
