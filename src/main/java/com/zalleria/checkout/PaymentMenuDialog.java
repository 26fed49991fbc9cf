/*
 * Shows the product menu, building its whole layout in code. The views are stored in static
 * StorePageViews fields, nested under a RelativeLayout and then looked up again by the ids
 * assigned here. A translucent grey panel holds the header and a one-column product grid above a
 * row of two equal buttons, with a logo pinned top-right. After setContentView the grid gets a
 * ProductAdapter. The button labelled with the purchase-history text starts a FetchTask through
 * LoadClickListener, and the one labelled with the back text, like the Back key, dismisses the
 * dialog and finishes the activity.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Dialog listing the available products, with a button to view past transactions.
 */
public final class PaymentMenuDialog extends Dialog {

    int accentColor = Color.rgb(255, 200, 11);
    private ImageView sandboxBadge;
    private Button transactionsButton;
    private com.zalleria.messages.LocalizedStrings localStrings;
    /**
     * Package-visible because FetchTask, LoadClickListener and PaymentMenuCloseListener read it to
     * reach the host activity.
     */
    Activity activity;
    private Button closeButton;
    private GridView gridView;

    public PaymentMenuDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent);
        this.activity = activity;
        this.localStrings = com.zalleria.messages.StringsLoader.forLocale(this.activity.getResources().getConfiguration().locale);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Activity activity = this.activity;
        // Each onCreate replaces the static StorePageViews fields with fresh views, so they always
        // point at the most recently built menu.
        com.zalleria.ui.StorePageViews.topBar = new LinearLayout(activity);
        com.zalleria.ui.StorePageViews.contentLayout = new LinearLayout(activity);
        com.zalleria.ui.StorePageViews.bottomBar = new LinearLayout(activity);
        com.zalleria.ui.StorePageViews.productGrid = new GridView(activity);
        com.zalleria.ui.StorePageViews.buyButton = new Button(activity);
        com.zalleria.ui.StorePageViews.cancelButton = new Button(activity);
        com.zalleria.ui.StorePageViews.titleText = new TextView(activity);
        com.zalleria.ui.StorePageViews.logoImage = new ImageView(activity);
        // Converts dp to pixels; at density 2.0 the logo below is 192 by 124 px.
        float density = com.zalleria.utility.PaymentUtils.getScreenDensity(activity);
        com.zalleria.ui.StorePageViews.strings = com.zalleria.messages.StringsLoader.forLocale(activity.getResources().getConfiguration().locale);
        com.zalleria.ui.StorePageViews.rootLayout = new RelativeLayout(activity);
        com.zalleria.ui.StorePageViews.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Loaded as a class-path resource through the activity's class, not from the app's res
        // folder.
        Drawable logo = com.zalleria.utility.PaymentUtils.loadDrawableFromResource(activity.getClass(), "com/move/drawableresource/streammediasandbox.png");
        com.zalleria.ui.StorePageViews.logoImage.setImageDrawable(logo);

        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams((int) (96.0f * density), (int) (62.0f * density));
        // Pins the 96x62 dp logo to the top-right corner.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        com.zalleria.ui.StorePageViews.logoImage.setLayoutParams(logoParams);
        // Given id 206 so the sandbox check after setContentView can find and hide it.
        com.zalleria.ui.StorePageViews.logoImage.setId(206);

        com.zalleria.ui.StorePageViews.topBar.setOrientation(LinearLayout.VERTICAL);
        // An alpha of 200 out of 255 leaves the grey panel partly see-through over the translucent
        // dialog.
        com.zalleria.ui.StorePageViews.topBar.setBackgroundColor(Color.argb(200, 226, 226, 226));
        com.zalleria.ui.StorePageViews.topBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        com.zalleria.ui.StorePageViews.bottomBar.setOrientation(LinearLayout.VERTICAL);
        com.zalleria.ui.StorePageViews.bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        com.zalleria.ui.StorePageViews.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A weight sum of 2 with two buttons of weight 1 and width 0 gives each button half the
        // row.
        com.zalleria.ui.StorePageViews.contentLayout.setWeightSum(2.0f);

        // The header layout carries the title view found later through HeaderLayout.titleId.
        com.zalleria.ui.StorePageViews.footerLayout = com.zalleria.ui.HeaderLayout.buildHeader(activity);
        com.zalleria.ui.StorePageViews.footerLayout.setPadding(0, 0, 0, 0);

        // Id 101 is how onCreate finds the grid again to attach the adapter.
        com.zalleria.ui.StorePageViews.productGrid.setId(101);
        com.zalleria.ui.StorePageViews.productGrid.setNumColumns(1);
        // The single column fills the grid's width.
        com.zalleria.ui.StorePageViews.productGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        com.zalleria.ui.StorePageViews.productGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        com.zalleria.ui.StorePageViews.titleText.setId(103);
        com.zalleria.ui.StorePageViews.titleText.setClickable(true);
        com.zalleria.ui.StorePageViews.titleText.setTextSize(17.0f);
        com.zalleria.ui.StorePageViews.titleText.setTextColor(Color.BLUE);
        com.zalleria.ui.StorePageViews.titleText.setText("View Your Transactions");
        com.zalleria.ui.StorePageViews.titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        com.zalleria.ui.StorePageViews.cancelButton.setId(105);
        com.zalleria.ui.StorePageViews.cancelButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        com.zalleria.ui.StorePageViews.cancelButton.setText(com.zalleria.ui.StorePageViews.strings.purchaseHistoryLabel());

        com.zalleria.ui.StorePageViews.buyButton.setId(102);
        com.zalleria.ui.StorePageViews.buyButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        com.zalleria.ui.StorePageViews.buyButton.setText(com.zalleria.ui.StorePageViews.strings.backButtonText());

        // The header goes above the product grid inside bottomBar, and the button row is added
        // after bottomBar, so it sits below.
        com.zalleria.ui.StorePageViews.bottomBar.addView(com.zalleria.ui.StorePageViews.footerLayout);
        com.zalleria.ui.StorePageViews.bottomBar.addView(com.zalleria.ui.StorePageViews.productGrid);
        com.zalleria.ui.StorePageViews.contentLayout.addView(com.zalleria.ui.StorePageViews.cancelButton);
        com.zalleria.ui.StorePageViews.contentLayout.addView(com.zalleria.ui.StorePageViews.buyButton);
        com.zalleria.ui.StorePageViews.topBar.addView(com.zalleria.ui.StorePageViews.bottomBar);
        com.zalleria.ui.StorePageViews.topBar.addView(com.zalleria.ui.StorePageViews.contentLayout);
        com.zalleria.ui.StorePageViews.rootLayout.addView(com.zalleria.ui.StorePageViews.topBar);
        // Added after the panel, so the logo is drawn on top of it in the RelativeLayout.
        com.zalleria.ui.StorePageViews.rootLayout.addView(com.zalleria.ui.StorePageViews.logoImage);

        setContentView(com.zalleria.ui.StorePageViews.rootLayout);

        // Lookups by id work only after setContentView has attached the view tree.
        TextView headerTitle = (TextView) findViewById(com.zalleria.ui.HeaderLayout.titleId);
        headerTitle.setText(this.localStrings.availableProductLabel());
        new com.zalleria.database.ProductStore();
        // In every environment except "sandbox", matched after trimming and ignoring case, the
        // logo with id 206 is hidden.
        if (!com.zalleria.database.ProductStore.getEnvironment(this.activity).trim().equalsIgnoreCase("sandbox")) {
            this.sandboxBadge = (ImageView) findViewById(206);
            this.sandboxBadge.setVisibility(View.GONE);
        }
        this.gridView = (GridView) findViewById(101);
        ProductAdapter productAdapter = new ProductAdapter(this, this.activity);
        this.gridView.setAdapter(productAdapter);
        // Id 105 is the button labelled with the purchase-history text, so it opens the
        // transaction listing.
        this.transactionsButton = (Button) findViewById(105);
        this.transactionsButton.setOnClickListener(new LoadClickListener(this));
        // Id 102 is the button labelled with the back text, so it closes the menu and its
        // activity.
        this.closeButton = (Button) findViewById(102);
        this.closeButton.setOnClickListener(new PaymentMenuCloseListener(this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the menu and also finishes the host activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            activity.finish();
            // Consuming the key stops the default Dialog back handling from running after the
            // activity is finished.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
