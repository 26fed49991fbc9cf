/*
 * Assembles the buy screen as a view tree built in code and returns its root. A RelativeLayout
 * root holds a vertical column, with a header from HeaderLayout above a scroll view, and a logo
 * pinned to its top-right corner over that column. Inside the scroll view, a padded form stacks a
 * title row (a label above a spinner), a one-column grid that takes the spare height, and a row
 * with submit and cancel buttons. Each createView call makes fresh views and overwrites the static
 * fields, so they refer to the last screen built. Sizes in dp are turned into pixels by
 * multiplying by the screen density.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PaymentUtils;

/**
 * Builds the buy main screen.
 */
public final class MainScreen {

    /**
     * Static references to the last built tree; nothing in this class reads them again after
     * createView returns.
     */
    private static LocalizedStrings strings;
    private static RelativeLayout rootLayout;
    private static LinearLayout contentLayout;
    private static LinearLayout headerView;
    private static LinearLayout formLayout;
    private static LinearLayout titleRow;
    private static LinearLayout buttonRow;
    private static FrameLayout gridContainer;
    private static TextView titleText;
    private static Spinner pinSpinner;
    private static GridView gridView;
    private static Button leftButton;
    private static Button rightButton;
    private static ImageView logoImage;
    private static ScrollView scrollView;

    /**
     * This function returns a complete view for the buy main screen. It
     * includes a GridView, a Spinner and 2 Buttons.
     *
     * @param activity the activity the views are created for
     * @return view.
     */
    public static ViewGroup createView(Activity activity) {
        contentLayout = new LinearLayout(activity);
        scrollView = new ScrollView(activity);
        formLayout = new LinearLayout(activity);
        titleRow = new LinearLayout(activity);
        buttonRow = new LinearLayout(activity);
        gridContainer = new FrameLayout(activity);
        titleText = new TextView(activity);
        pinSpinner = new Spinner(activity);
        gridView = new GridView(activity);
        leftButton = new Button(activity);
        rightButton = new Button(activity);
        logoImage = new ImageView(activity);
        // Label and button texts come from the strings for the device's current locale.
        strings = StringsLoader.forLocale(activity.getResources()
                .getConfiguration().locale);

        // Scale factor from dp to pixels, for example at density 1.5 the 15 dp form padding
        // becomes (int) 22.5 = 22 pixels, because the cast truncates.
        float density = PaymentUtils
                .getScreenDensity(activity);

        rootLayout = new RelativeLayout(activity);
        // The root fills its parent, and this same params object is also handed to the content
        // column a few lines below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams contentParams;
        LinearLayout.LayoutParams layoutParam;

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Alpha 200 of 255 makes the light grey backdrop slightly translucent.
        contentLayout.setBackgroundColor(Color.argb(200, 226, 226, 226));
        contentLayout.setLayoutParams(layoutParams);
        // The header is built by HeaderLayout, and its padding is cleared so it sits flush with
        // the column edges.
        headerView = HeaderLayout.buildHeader(activity);
        headerView.setPadding(0, 0, 0, 0);

        // Weight 1 lets the scroll view take all the column height left below the header.
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 1.0f);
        scrollView.setLayoutParams(layoutParam);
        // The form fills the scroll view's height, so the grid's weight has room to give.
        scrollView.setFillViewport(true);

        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout
                .setPadding((int) (15.0F * density), 0, (int) (15.0F * density), 0);
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        formLayout.setLayoutParams(contentParams);

        titleRow.setOrientation(LinearLayout.VERTICAL);
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleRow.setLayoutParams(contentParams);

        // Fixed ids on the title, spinner, grid and buttons let code holding the returned tree
        // find them with findViewById.
        titleText.setId(101);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(16);
        titleText
                .setText(strings.productTypeLabel());
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, (int) (20.0F * density), 0, 0);
        titleText.setLayoutParams(contentParams);

        pinSpinner.setId(501);
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, (int) (15.0F * density), 0, (int) (15.0F * density));
        pinSpinner.setLayoutParams(contentParams);

        // Zero height with weight 1 gives the grid container whatever form height the title row
        // and button row leave, for example an 800 px form with rows of 150 px and 120 px leaves
        // about 530 px for the grid.
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
        gridContainer.setLayoutParams(contentParams);
        gridView.setId(601);
        // A single stretched column makes each grid item span the full width, so the grid reads as
        // a list.
        gridView.setNumColumns(1);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentParams.setMargins(0, (int) (10.0F * density), 0, (int) (10.0F * density));
        gridView.setLayoutParams(contentParams);

        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, (int) (30.0F * density), 0, 0);
        // No orientation is set, so the row uses LinearLayout's default horizontal direction and
        // places the two buttons side by side.
        buttonRow.setLayoutParams(contentParams);

        leftButton.setId(201);
        leftButton.setLines(1);
        // Both buttons get weight 1, so they split the row's spare width evenly beyond their
        // wrapped text width.
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        leftButton.setLayoutParams(contentParams);
        leftButton.setText(strings.submitButtonText());

        String resName;
        // The logo drawable is loaded by PaymentUtils from this path, using the activity's class.
        resName = "com/move/drawableresource/streammediasandbox.png";
        Drawable img = PaymentUtils
                .loadDrawableFromResource(
                        activity.getClass(), resName);
        logoImage.setImageDrawable(img);

        // The logo is 96 x 62 dp, for example 192 x 124 px at density 2, and is pinned to the
        // root's top-right corner.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                (int) (96.0F * density),
                (int) (density * 62.0F));
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        logoImage.setLayoutParams(imageLayoutParams);
        logoImage.setId(206);

        rightButton.setId(202);
        rightButton
                .setText(strings.cancelButtonText());
        rightButton.setLines(1);
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // Bottom gravity aligns the cancel button with the bottom of the row when the two buttons
        // differ in height.
        contentParams.gravity = Gravity.BOTTOM;
        rightButton.setLayoutParams(contentParams);
        // Children are attached innermost first, and the order of adds into each parent sets the
        // on-screen order from top to bottom.
        gridContainer.addView(gridView);

        titleRow.addView(titleText);
        titleRow.addView(pinSpinner);

        buttonRow.addView(leftButton);
        buttonRow.addView(rightButton);

        formLayout.addView(titleRow);

        formLayout.addView(gridContainer);

        formLayout.addView(buttonRow);

        scrollView.addView(formLayout);
        contentLayout.addView(headerView);
        contentLayout.addView(scrollView);
        rootLayout.addView(contentLayout);
        // The logo is added after the content column, so it is drawn above the header at the
        // top-right.
        rootLayout.addView(logoImage);
        return rootLayout;
    }

}
