package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.SessionState;
import com.zalleria.ui.PinSetupScreen;

/**
 * This class handles PIN entry.
 */
public final class PinEntryDialog extends Dialog {
    /**
     * Package-private so PinEntrySubmitListener and PinEntryCancelListener can read the fields,
     * mode and strings.
     */
    Context context;
    EditText pinEntry;
    EditText confirmEntry;
    EditText emailEntry;
    private Button cancelButton;
    private Button submitButton;
    private TextView emailLabel;
    private TextView titleView;
    private TextView messageView;
    private TextView footerView;
    private ImageView logo;
    boolean emailMode;
    LocalizedStrings strings;

    /**
     * Constructor.
     * 
     * @param context
     *            The application context.
     */
    public PinEntryDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        // This must be an Activity, because onCreate casts it to build the view.
        this.context = context;
        // Retrieve correct set of strings for current locale.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        strings = StringsLoader.forLocale(configuration.locale);
    }

    /**
     * Called when the dialog is starting. Create the PIN view.
     * 
     * @param savedInstanceState
     *            If the dialog is being re-initialized after previously being
     *            shut down then this Bundle contains the data it most recently
     *            supplied. Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must stay ahead of setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PinSetupScreen.buildPinView((Activity) context));
        // Retrieve UI element references.
        cancelButton = (Button) findViewById(202);
        submitButton = (Button) findViewById(201);
        pinEntry = (EditText) findViewById(301);
        emailEntry = (EditText) findViewById(304);
        confirmEntry = (EditText) findViewById(302);
        emailLabel = (TextView) findViewById(303);
        titleView = (TextView) findViewById(501);
        messageView = (TextView) findViewById(101);
        footerView = (TextView) findViewById(102);
        // Hide the logo image outside the sandbox environment.
        ProductStore store = new ProductStore();
        String environment = store.getEnvironment(context);
        if (! environment.trim().equalsIgnoreCase("sandbox")) {
            logo = (ImageView) findViewById(206);
            logo.setVisibility(View.GONE);
        }
        // For an existing user show the extra input field; otherwise
        // prefill the PIN fields with the stored value.
        SessionState sessionState = SessionState.getInstance();
        // When ready is set, the dialog is in change mode: the emailEntry field is shown and the
        // texts switch to change-PIN wording. Both listeners also branch on emailMode.
        emailMode = sessionState.ready;
        if (emailMode) {
            cancelButton.setText(strings.cancelButtonText());
            submitButton.setText(strings.okButtonText());
            // Make the e-mail input field visible.
            emailEntry.setVisibility(View.VISIBLE);
            emailLabel.setVisibility(View.VISIBLE);
            // Change some UI elements.
            titleView.setText(strings.changePinTitle());
            messageView.setText(strings.enterNewPinPrompt());
            footerView.setText(strings.reenterNewPinPrompt());
        } else {
            // Outside change mode, both PIN fields start from the stored PIN, so they
            // begin equal.
            pinEntry.setText(sessionState.pin);
            confirmEntry.setText(sessionState.pin);
        }
        // Add button listeners.
        submitButton.setOnClickListener(new PinEntrySubmitListener(this));
        cancelButton.setOnClickListener(new PinEntryCancelListener(this));
    }
}
