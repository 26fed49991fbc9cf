/*
 * Translucent full-screen dialog that lists stored products in a grid, split by SKU into
 * subscription and activation lists, with a two-entry spinner that picks which list is shown.
 * onCreate loads every product, sorts each into a list, binds the close and confirm buttons and
 * the spinner, and starts on subscriptions. TypeSpinnerListener replaces the content view on a
 * type change and calls the same bind methods again, since the new view holds new widgets.
 * Closing, by button or Back, also finishes the host Activity, so context must be an Activity.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.ProductState;
import com.zalleria.ui.HeaderLayout;
import com.zalleria.ui.MainScreen;

public final class PurchaseDialog extends Dialog {

    String message;
    TextView title;
    Spinner spinner;
    /**
     * 0 means subscription and 1 means activation, matching the spinner's positions.
     */
    int selectedType;
    ArrayList activationList;
    ArrayList subscriptionList;
    Context context;
    /**
     * Cleared on create, on close and on each type change.
     */
    HashMap cache;
    LocalizedStrings localizer;
    private Button closeButton;
    private Button confirmButton;
    private ProductStore repository;
    private ArrayList products;

    public PurchaseDialog(final Context context) {
        super(context, android.R.style.Theme_Translucent);
        this.message = "";
        this.activationList = new ArrayList();
        this.subscriptionList = new ArrayList();
        this.selectedType = 0;
        this.cache = new HashMap();
        this.repository = new ProductStore();
        this.context = context;
        // The locale is read once, at construction.
        this.localizer = StringsLoader.forLocale(this.context.getResources().getConfiguration().locale);
    }

    /**
     * Must run after setContentView; before that, the lookup finds no button.
     */
    final void bindCloseButton() {
        (this.closeButton = (Button)this.findViewById(202)).setOnClickListener(new PurchaseDialogCloseListener(this));
    }

    final void bindConfirmButton() {
        (this.confirmButton = (Button)this.findViewById(201)).setOnClickListener(new SendClickListener(this));
    }

    public final void clearCache() {
        this.cache.clear();
    }

    public final void showProducts(final ArrayList arrayList) {
        ((GridView)this.findViewById(601)).setAdapter(new ItemAdapter(this, arrayList));
    }

    /**
     * The array order fixes position 0 as subscription and 1 as activation, the values that
     * TypeSpinnerListener and selectedType use.
     */
    public final void setupSpinner() {
        this.spinner = (Spinner)this.findViewById(501);
        final CharSequence[] array = new CharSequence[2];
        array[0] = "Subscription";
        array[1] = "Activation";
        final ArrayAdapter adapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
        this.spinner.setOnItemSelectedListener(new TypeSpinnerListener(this));
    }

    /**
     * The context cast fails with ClassCastException unless the dialog was built with an Activity.
     */
    public final void closeDialog() {
        this.dismiss();
        ((Activity)this.context).finish();
    }

    protected final void onCreate(final Bundle bundle) {
        this.cache.clear();
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(MainScreen.createView((Activity)this.context));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.title = (TextView)this.findViewById(HeaderLayout.titleId);
        this.title.setText(this.localizer.deletePurchaseButtonText());
        // Products are read once per onCreate.
        this.products = this.repository.getAllProducts(this.context);
        // Only exact ACTIVATION and SUBSCRIPTION SKUs are kept, and any other product is skipped.
        for (final ProductState instance : (ArrayList<ProductState>)this.products) {
            if (instance.getSku().equals("ACTIVATION")) {
                this.activationList.add(instance);
            }
            else {
                if (!instance.getSku().equals("SUBSCRIPTION")) {
                    continue;
                }
                this.subscriptionList.add(instance);
            }
        }
        this.bindCloseButton();
        this.bindConfirmButton();
        this.setupSpinner();
        // Subscriptions are shown first, matching the initial selectedType of 0.
        this.showProducts(this.subscriptionList);
    }

    public final boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        boolean b;
        // Back closes the dialog and also finishes the activity.
        if (n == KeyEvent.KEYCODE_BACK) {
            this.closeDialog();
            b = true;
        }
        else {
            b = super.onKeyDown(n, keyEvent);
        }
        return b;
    }
}
