/*
 * Builds a screen that shows localized parental-control texts: a header, a title and message, and
 * a row with cancel and set-PIN buttons, all in a grey column. The root is a RelativeLayout so
 * that a logo pinned to the top-right corner can overlap the column. Each call creates new views
 * and replaces the static references.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PaymentUtils;

/**
 * Builds a screen with a title, a message and two buttons.
 *
 */
public final class PinDialogScreen {

    private static RelativeLayout rootLayout;
    private static LinearLayout contentLayout;
    private static LinearLayout headerView;
    private static LinearLayout buttonRow;
    private static LinearLayout messageLayout;
    private static TextView titleText;
    private static TextView messageText;
    private static Button cancelButton;
    private static Button setPinButton;
    private static ImageView logoImage;
    /**
     * These ids are public and mutable; createView reads both of them each time it runs, so a
     * change affects only screens built afterwards.
     */
    public static int cancelButtonId = 100;
    public static int setPinButtonId = 101;
    private static LocalizedStrings strings;

    public static ViewGroup createView(Activity activity) {
        strings = StringsLoader.forLocale(activity.getResources()
                .getConfiguration().locale);

        float density = PaymentUtils
                .getScreenDensity(activity);
        rootLayout = new RelativeLayout(activity);
        messageLayout = new LinearLayout(activity);
        contentLayout = new LinearLayout(activity);
        buttonRow = new LinearLayout(activity);
        titleText = new TextView(activity);
        messageText = new TextView(activity);
        cancelButton = new Button(activity);
        setPinButton = new Button(activity);
        buttonRow = new LinearLayout(activity);
        logoImage = new ImageView(activity);

        headerView = HeaderLayout.buildHeader(activity);
        headerView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams contentParams;
        RelativeLayout.LayoutParams params;

        rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(layoutParams);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The grey here is opaque, unlike the translucent backdrop of the buy and PIN entry
        // screens.
        contentLayout.setBackgroundColor(Color.rgb(226, 226, 226));
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setLayoutParams(contentParams);

        messageLayout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 lets the message area take the height that the header and button row leave,
        // which pushes the buttons to the bottom.
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        messageLayout.setLayoutParams(contentParams);
        // These margins are in raw pixels and are not scaled by density, and the same holds for
        // the 15 px padding and margin on the button row.
        contentParams.setMargins(10, 10, 10, 10);

        buttonRow.setPadding(0, 15, 0, 15);
        // A RelativeLayout params object is used for views that go into LinearLayouts;
        // ViewGroup.addView converts params that a parent does not accept into that parent's own
        // type.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 15, 0, 0);
        buttonRow.setLayoutParams(params);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        // One params object with weight 1 is shared by both buttons, so they split the row's spare
        // width evenly, for example 300 px of spare width gives each button 150 px extra.
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        cancelButton.setLayoutParams(contentParams);
        setPinButton.setLayoutParams(contentParams);

        String resName;
        resName = "com/move/drawableresource/streammediasandbox.png";
        Drawable img = PaymentUtils
                .loadDrawableFromResource(
                        activity.getClass(), resName);
        logoImage.setImageDrawable(img);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                (int) (96.0F * density),
                (int) (density * 62.0F));

        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        logoImage.setLayoutParams(imageLayoutParams);
        logoImage.setId(206);

        // The same params object serves the button row, the title and the message: full width and
        // wrapped height.
        messageText.setLayoutParams(params);
        titleText.setLayoutParams(params);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.BLACK);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(strings.parentalControlExplanationMessage());

        titleText.setText(strings.parentalControlFaqLabel());
        setPinButton.setText(strings.step1SetPinLabel());
        cancelButton.setText(strings.cancelButtonText());
        cancelButton.setId(cancelButtonId);
        setPinButton.setId(setPinButtonId);

        messageLayout.addView(titleText);
        messageLayout.addView(messageText);
        buttonRow.addView(cancelButton);
        buttonRow.addView(setPinButton);
        // The add order sets the vertical order: header, then message area, then buttons.
        contentLayout.addView(headerView);
        contentLayout.addView(messageLayout);
        contentLayout.addView(buttonRow);
        rootLayout.addView(contentLayout);

        // The logo is added last so it draws over the right corner of the header.
        rootLayout.addView(logoImage);

        return rootLayout;

    }

}
