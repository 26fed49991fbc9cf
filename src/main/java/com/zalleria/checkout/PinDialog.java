/*
 * Shows a PIN entry screen built by ActionScreen from the host Activity. The cancel button
 * dismisses it, and the confirm button hands it to PinSubmitListener. The listener reads the
 * package-visible pinInput, context and localStrings fields.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dialog for entering a 4-digit PIN.
 */
public final class PinDialog extends Dialog {

    private ImageView sandboxBadge;
    com.zalleria.messages.LocalizedStrings localStrings;
    private Button cancelButton;
    Context context;
    EditText pinInput;
    private Button confirmButton;
    private TextView messageText;

    public PinDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.localStrings = com.zalleria.messages.StringsLoader.forLocale(context.getResources().getConfiguration().locale);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        // A window feature must be requested before content is set, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // The context must be an Activity, because it is cast here to build the view.
        setContentView(com.zalleria.ui.ActionScreen.buildActionView((Activity) this.context));
        new com.zalleria.database.ProductStore();
        // In every environment except "sandbox", matched after trimming and ignoring case, the
        // badge with id 206 is hidden.
        if (!com.zalleria.database.ProductStore.getEnvironment(this.context).trim().equalsIgnoreCase("sandbox")) {
            this.sandboxBadge = (ImageView) findViewById(206);
            this.sandboxBadge.setVisibility(View.GONE);
        }
        // Ids 301 and 501 must exist in the ActionScreen view, or these fields are null and the
        // calls below fail.
        this.pinInput = (EditText) findViewById(301);
        this.confirmButton = (Button) findViewById(com.zalleria.ui.ActionScreen.okButtonId);
        this.cancelButton = (Button) findViewById(com.zalleria.ui.ActionScreen.cancelButtonId);
        this.messageText = (TextView) findViewById(501);
        this.messageText.setText(this.localStrings.turnPcOffButtonText());
        this.cancelButton.setOnClickListener(new DismissClickListener(this));
        this.confirmButton.setOnClickListener(new PinSubmitListener(this));
    }
}
