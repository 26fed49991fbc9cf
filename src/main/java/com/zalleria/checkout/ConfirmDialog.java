package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zalleria.database.ProductStore;
import com.zalleria.ui.PinDialogScreen;

/**
 * This class handles a confirmation dialog.
 */
public final class ConfirmDialog extends Dialog {
    /**
     * Package-private so ConfirmAcceptListener can hand this Activity to the next dialog.
     */
    Context context;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView logo;

    /**
	 * Constructor.
	 *
	 * @param context
	 *            The application context.
	 */

    public ConfirmDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        // This must be an Activity, because onCreate casts it.
        this.context = context;
    }

	/**
	 * Called when the dialog is starting.
	 *
	 * @param savedInstanceState
	 *            If the dialog is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied. Otherwise it is null.
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PinDialogScreen.createView((Activity) context));
        super.onCreate(savedInstanceState);
        // The first button cancels and the second confirms. Both ids come from PinDialogScreen.
        cancelButton = (Button) findViewById(PinDialogScreen.cancelButtonId);
        confirmButton = (Button) findViewById(PinDialogScreen.setPinButtonId);
        // Hide the logo image outside the sandbox environment.
        ProductStore store = new ProductStore();
        String environment = store.getEnvironment(context);
        // The value is trimmed and compared ignoring case, so " Sandbox " keeps the image shown.
        if (!environment.trim().equalsIgnoreCase("sandbox")) {
            // If the built layout lacks this id, findViewById returns null and setVisibility
            // throws.
            logo = (ImageView) findViewById(206);
            logo.setVisibility(View.GONE);
        }
        // Create listeners for dialog buttons.
        cancelButton.setOnClickListener(new ConfirmDismissListener(this));
        confirmButton.setOnClickListener(new ConfirmAcceptListener(this));
    }
}
