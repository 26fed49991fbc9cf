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
import com.zalleria.ui.TextEntryScreen;

/**
 * This class handles e-mail address input.
 */
public final class EmailEntryDialog extends Dialog {
    /**
     * Package-private so EmailEntrySubmitListener and EmailEntryCancelListener can read the
     * fields, mode and strings.
     */
    Context context;
    EditText emailEntry;
    EditText confirmEntry;
    EditText codeEntry;
    private Button submitButton;
    private Button cancelButton;
    private TextView codeLabel;
    private TextView titleView;
    private TextView messageView;
    private TextView headingView;
    private ImageView logo;
    /**
     * onCreate resets this from SessionState.ready. It stays false until then.
     */
    boolean emailMode = false;
    LocalizedStrings strings;

    /**
     * Constructor.
     * 
     * @param context
     *            The application context.
     */
    public EmailEntryDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        // This must be an Activity, because onCreate casts it.
        this.context = context;
        // Retrieve correct set of strings for current locale.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        strings = StringsLoader.forLocale(configuration.locale);
    }

    /**
     * Called when the dialog is starting. Create the e-mail address input
     * view.
     * 
     * @param savedInstanceState
     *            If the dialog is being re-initialized after previously being
     *            shut down then this Bundle contains the data it most recently
     *            supplied. Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must stay before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Configure the dialog.
        setContentView(TextEntryScreen.buildTextEntryView((Activity) context));
        // Hide the logo image outside the sandbox environment.
        ProductStore store = new ProductStore();
        String environment = store.getEnvironment(context);
        // The match is trimmed and ignores case. Any other environment hides the image, and a
        // missing view throws here.
        if (! environment.trim().equalsIgnoreCase("sandbox")) {
            logo = (ImageView) findViewById(206);
            logo.setVisibility(View.GONE);
        }
        // These ids must match TextEntryScreen.buildTextEntryView. A missing view yields null, and
        // a wrong type throws ClassCastException.
        cancelButton = (Button) findViewById(202);
        submitButton = (Button) findViewById(201);
        emailEntry = (EditText) findViewById(301);
        confirmEntry = (EditText) findViewById(302);
        codeLabel = (TextView) findViewById(304);
        codeEntry = (EditText) findViewById(303);
        titleView = (TextView) findViewById(501);
        messageView = (TextView) findViewById(101);
        headingView = (TextView) findViewById(102);
        // For an existing user show the code field; otherwise prefill the
        // e-mail input fields with the stored address.
        SessionState sessionState = SessionState.getInstance();
        // When ready is set, the dialog is in change mode: the code field appears and the texts
        // switch to recovery-email wording. Both listeners also branch on emailMode.
        emailMode = sessionState.ready;
        if (emailMode) {
            cancelButton.setText(strings.cancelButtonText());
            submitButton.setText(strings.okButtonText());
            // Make the code entry field visible.
            codeLabel.setVisibility(View.VISIBLE);
            codeEntry.setVisibility(View.VISIBLE);
            // Change some UI elements.
            titleView.setText(strings.changePinRecoveryEmailLabel());
            messageView.setText(strings.enterNewRecoveryEmailPrompt());
            headingView.setText(strings.reenterNewEmailPrompt());
        } else {
            // For a new user, both address fields start with the stored name, so they already
            // match.
            emailEntry.setText(sessionState.recoveryEmail);
            confirmEntry.setText(sessionState.recoveryEmail);
        }
        // Add buttons listeners.
        submitButton.setOnClickListener(new EmailEntrySubmitListener(this));
        cancelButton.setOnClickListener(new EmailEntryCancelListener(this));
    }
}
