/*
 * Runs the checkout screen for the product held in the ProductState singleton. The constructor
 * prepares helpers and localized strings, onCreate builds the content view from the host Activity,
 * and onStart looks up the views by id, fills the payment-option spinner, wires the listeners and
 * calls fillData to write the credit and product-type lines. The static helpers take the dialog as
 * an argument so listener and runnable classes can drive it. initPayPal must run before
 * showPayPalButton, because it creates the PayPal button that showPayPalButton inserts.
 * startZongPayment hands a carrier-billing request to the Zong UI. Product, user and app data come
 * from shared singletons rather than arguments, so those must be filled before the dialog starts.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.zong.android.engine.activities.ZongPaymentRequest;
import com.zong.android.engine.provider.ZongPhoneManager;
import com.zong.android.engine.ui.ZongUI;

import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Primary purchase dialog displayed during checkout flow.
 * Shows product details, a spinner of payment options, the PayPal button and carrier billing.
 */
public final class CheckoutDialog extends Dialog {

    BroadcastReceiver resultReceiver;
    /**
     * Credits left after this purchase, computed by fillData. It stays 0 until a numeric balance
     * is parsed, and any value of 0 or less blanks the remaining-credit line.
     */
    private int remainingAmount = 0;
    Context context;
    TextView amountText;
    TextView descriptionText;
    TextView appNameText;
    TextView typeText;
    TextView remainingText;
    TextView summaryText;
    /**
     * Supplies the network country code that startZongPayment logs and sends, upper-cased, as the
     * request country.
     */
    com.zalleria.database.ProductStore countryHelper = new com.zalleria.database.ProductStore();
    /**
     * Source of the error code and message shown when startZongPayment cannot build a launchable
     * request.
     */
    com.zalleria.utility.PurchaseManager connectionHelper;
    String status = "";
    CheckBox agreeCheckBox;
    private ImageView sandboxBadge;
    private ImageButton backButton;
    ProgressDialog progressDialog;
    TextView transactionsText;
    TextView balanceText;
    LinearLayout actionContainer;
    Spinner itemSpinner;
    private TextView linkText;
    Button payButton;
    Button actionButton;
    static boolean ready;
    /**
     * Set by initPayPal; loadCheckoutButton dereferences it, so it must be assigned first.
     */
    com.paypal.android.MEP.PayPal paypalCheckout;
    /**
     * Null until loadCheckoutButton runs; showPayPalButton adds it to the action area.
     */
    CheckoutButton paypalButton;
    /**
     * Resolved once from the locale at construction, so later locale changes are not picked up by
     * this dialog.
     */
    com.zalleria.messages.LocalizedStrings localStrings;
    private TextView termsText;

    /**
     * The context must be an Activity: onCreate, onKeyDown, loadCheckoutButton and
     * startZongPayment all cast it to one.
     */
    public CheckoutDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.connectionHelper = new com.zalleria.utility.PurchaseManager(context);
        this.localStrings = com.zalleria.messages.StringsLoader.forLocale(this.context.getResources().getConfiguration().locale);
    }

    /**
     * Replaces the action area with the PayPal button and shows the price in USD.
     */
    static void showPayPalButton(CheckoutDialog dialog) {
        // Clearing first lets this run more than once, because adding a view that still has a
        // parent throws. It also needs onStart to have bound actionContainer and actionButton.
        dialog.actionContainer.removeAllViews();
        dialog.actionContainer.addView(dialog.paypalButton);
        dialog.actionContainer.addView(dialog.actionButton);
        com.zalleria.state.ProductState productState = com.zalleria.state.ProductState.getInstance();
        // The price is in cents. 250 formats as "$2.50", and substring(1) drops the leading
        // "$" to give "2.50".
        String price = NumberFormat.getCurrencyInstance(Locale.US).format(productState.getPriceInCents() / 100.0f).substring(1);
        dialog.amountText.setText(Html.fromHtml("<b>USD " + price + "</b>"));
        // Only the type line stays visible next to the PayPal button.
        dialog.typeText.setVisibility(View.VISIBLE);
        dialog.transactionsText.setVisibility(View.GONE);
        dialog.balanceText.setVisibility(View.GONE);
        dialog.remainingText.setVisibility(View.GONE);
        dialog.summaryText.setVisibility(View.GONE);
    }

    /**
     * Shows a non-cancelable message box, so the user can close it only with its OK button, whose
     * listener receives the checkout dialog.
     */
    static void showResultDialog(CheckoutDialog dialog, Context context, String message) {
        com.zalleria.messages.LocalizedStrings strings = com.zalleria.messages.StringsLoader.forLocale(context.getResources().getConfiguration().locale);
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setButton(strings.okButtonText(), new DialogButtonListener(dialog));
            alertDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the alert is logged and swallowed, so the
            // caller carries on with no message shown.
            com.zalleria.utility.LogUtil.log("Error in show result register", e.getMessage());
        }
    }

    /**
     * With carrier billing the carrier billing short code is used; otherwise the TxtNation one is.
     * The same split applies in resolveEnabled.
     */
    public static boolean resolveAvailable(com.zalleria.utility.PurchaseManager purchaseManager, Context context) {
        return com.zalleria.state.ProductState.getInstance().isCarrierBilling()
            ? purchaseManager.getCarrierBillingShortCode(context)
            : purchaseManager.getTxtNationShortCode(context);
    }

    /**
     * Builds a Zong payment request from the product's entry point URL and opens the Zong UI.
     */
    static void startZongPayment(CheckoutDialog dialog) {
        // A null entry point URL fails here, before the try, so that exception reaches the caller
        // instead of being logged.
        String entryPointUrl = com.zalleria.state.ProductState.getInstance().getEntryPointUrl().trim();
        try {
            com.zalleria.utility.LogUtil.log("Entry Point URL", entryPointUrl);
            com.zalleria.utility.LogUtil.log("simOP", ZongPhoneManager.getInstance().getPhoneState(dialog.context).getSimOp());
            com.zalleria.utility.LogUtil.log("Country code", dialog.countryHelper.getNetworkCountryCode(dialog.context));
            String transactionRef = com.zalleria.state.ProductState.getInstance().getTransactionRef();
            ZongPaymentRequest request = new ZongPaymentRequest();
            request.setSimulationMode(false);
            request.setDebugMode(false);
            request.setCountry(dialog.countryHelper.getNetworkCountryCode(dialog.context).toUpperCase());
            request.setAppName(com.zalleria.state.AppConfig.getInstance().appName);
            request.setCustomerKey("YOUR_ZONG_CUSTOMER_KEY");
            request.setLang("en");
            request.setTransactionRef(transactionRef);
            // The phone number is looked up for the SIM's ISO country after upper-casing, so "us"
            // is passed as "US".
            request.setPhoneNumber(ZongPhoneManager.getInstance().getPhoneState(dialog.context)
                .getMsisdn(ZongPhoneManager.getInstance().getPhoneState(dialog.context).getSimIsoCountry().toUpperCase()));
            request.setMno(ZongPhoneManager.getInstance().getPhoneState(dialog.context).getSimOp());
            request.setCurrency(com.zalleria.state.ProductState.getInstance().getCurrency());
            com.zalleria.utility.LogUtil.log("Transaction Ref", transactionRef);

            // If "?purchaseKey=" is absent, keyIndex is -1: key and base stay empty and the error
            // dialog below is shown instead of the Zong screen.
            int keyIndex = entryPointUrl.indexOf("?purchaseKey=");
            String purchaseKey = keyIndex < 0 ? "" : URLDecoder.decode(entryPointUrl.substring("?purchaseKey=".length() + keyIndex));
            String baseUrl = keyIndex < 0 ? "" : entryPointUrl.substring(0, keyIndex);
            float price = com.zalleria.state.ProductState.getInstance().getLocalPrice();
            com.zalleria.utility.LogUtil.log("URL", baseUrl);
            request.setUrl(baseUrl);
            // One price point with quantity 1. The label is the app name and title, and the
            // description is title, currency and formatted price, built from Float.toString of the
            // local price, e.g. 2.5f as "2.5".
            request.addPricePoint(purchaseKey, price, 1,
                com.zalleria.state.AppConfig.getInstance().appName + " - " + com.zalleria.state.ProductState.getInstance().getTitle(),
                com.zalleria.state.ProductState.getInstance().getTitle() + " - "
                    + com.zalleria.state.ProductState.getInstance().getCurrency() + " "
                    + com.zalleria.utility.PaymentUtils.formatCurrency(Float.toString(com.zalleria.state.ProductState.getInstance().getLocalPrice())));
            com.zalleria.utility.LogUtil.log("Payment Request",
                "purchaseKey = " + purchaseKey + ", amount = " + price + ", quantity = 1, label = " + com.zalleria.state.ProductState.getInstance().getTitle());
            // Writes the trimmed URL back, so later readers of the product state see it without
            // surrounding spaces.
            com.zalleria.state.ProductState.getInstance().setEntryPointUrl(entryPointUrl);

            // The Zong screen opens only when the purchase-key marker was found; that also implies
            // a non-empty URL.
            if (keyIndex >= 0 && !entryPointUrl.equals("") && entryPointUrl != null) {
                Intent intent = new Intent(dialog.context, ZongUI.class);
                intent.putExtra("com.zong.intent.Request", request);
                ((Activity) dialog.context).startActivityForResult(intent, 3);
                // The checkout dialog is closed so the Zong screen is shown on its own.
                dialog.dismiss();
            } else {
                com.zalleria.utility.PaymentUtils.showErrorDialog(dialog.context, dialog.connectionHelper.getErrorCode(), dialog.connectionHelper.getErrorMessage());
            }
        } catch (Exception e) {
            // Failures while building the request, including a failed cast of the context, are
            // only logged, and no error dialog is shown.
            com.zalleria.utility.LogUtil.log("Error in ZongPayment", e.getMessage());
        }
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Unboxes the Boolean from the purchase manager, so a null return would throw a
     * NullPointerException here.
     */
    public static boolean resolveEnabled(com.zalleria.utility.PurchaseManager purchaseManager, Context context) {
        return com.zalleria.state.ProductState.getInstance().isCarrierBilling()
            ? purchaseManager.completeCarrierBilling(context).booleanValue()
            : purchaseManager.completeTxtNationPurchase(context).booleanValue();
    }

    /**
     * Creates the PayPal checkout button and sets its layout and click listener.
     */
    final void loadCheckoutButton() {
        com.zalleria.utility.LogUtil.log("Load Checkout Button", "Load Check out Button");
        // Replaces any previous button, so showPayPalButton always inserts the most recently
        // created one.
        this.paypalButton = this.paypalCheckout.getCheckoutButton(this.context, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        float density = com.zalleria.utility.PaymentUtils.getScreenDensity((Activity) this.context);
        // Margins are converted from dp with the screen density: at 2.0 the bottom margin is 10 px
        // and the top margin 2 px.
        layoutParams.bottomMargin = (int) (5.0f * density);
        layoutParams.topMargin = (int) (1.0f * density);
        this.paypalButton.setLayoutParams(layoutParams);
        // The listener holds this dialog so a click can act on it.
        this.paypalButton.setOnClickListener(new PayPalClickListener(this));
    }

    /**
     * Reads views bound in onStart, so it must run after those lookups, which is where onStart
     * calls it. Any exception inside is logged and the remaining lines stay as they were.
     */
    private void fillData() {
        com.zalleria.state.ProductState productState = com.zalleria.state.ProductState.getInstance();
        com.zalleria.state.UserState userState = com.zalleria.state.UserState.getInstance();
        com.zalleria.state.AppConfig appConfig = com.zalleria.state.AppConfig.getInstance();

        try {
            String typeLabel = "";
            // Padding is given in raw pixels, so its visual size varies with screen density, while
            // the text size is in sp.
            this.amountText.setPadding(90, 0, 0, 0);
            this.amountText.setTextSize(20.0f);
            this.descriptionText.setText(Html.fromHtml(this.localStrings.forPreposition() + " <b>" + productState.getTitle() + "</b> "));
            this.appNameText.setText(Html.fromHtml(this.localStrings.inPreposition() + " <b>" + appConfig.appName + "</b> "));

            // The credit lines appear only for a user with a non-empty uid. userState.balance is
            // parsed as the integer balance.
            if (!userState.uid.equals("")) {
                this.balanceText.setText(Html.fromHtml("<b>" + this.localStrings.creditBalanceLabel() + "</b> " + userState.balance));
                try {
                    // A balance of "500" with price 120 gives 380. A non-numeric balance leaves
                    // remainingAmount at its previous value.
                    this.remainingAmount = Integer.parseInt(userState.balance) - productState.getPriceInCents();
                } catch (Exception e) {
                    com.zalleria.utility.LogUtil.log("Error in ", e.getMessage());
                }
            }

            String skuLabel = productState.getSku();
            // CONSUMABLE gets a red non-refundable notice, SUBSCRIPTION gets the duration in
            // hours, and any other SKU leaves the type line empty.
            if (skuLabel.equals("CONSUMABLE")) {
                typeLabel = "<b>" + this.localStrings.nonRefundableNotice() + "</br>";
                this.typeText.setTextColor(Color.RED);
            } else if (skuLabel.equals("SUBSCRIPTION")) {
                typeLabel = "<b>" + this.localStrings.subscriptionDurationLabel() + " </b>" + productState.getDuration() + this.localStrings.hoursUnitLabel();
            }

            this.typeText.setText(Html.fromHtml(typeLabel));
            // With a balance of "100" and price 120 the remainder is -20, so the line is blanked
            // rather than showing a negative credit.
            if (this.remainingAmount <= 0) {
                this.remainingText.setText("");
            } else {
                this.remainingText.setText(Html.fromHtml("<b>" + this.localStrings.creditBalanceAfterPurchaseLabel() + "</b> " + String.valueOf(this.remainingAmount)));
                this.typeText.setText(Html.fromHtml(typeLabel));
            }
        } catch (Exception e) {
            com.zalleria.utility.LogUtil.log("Error in fill data", e.getMessage());
        }
    }

    /**
     * Reuses the existing PayPal instance or initializes a new one, then loads the checkout button.
     */
    static void initPayPal(CheckoutDialog dialog) {
        // The first call creates and configures the library singleton. Later calls reuse it
        // unchanged, keeping whatever settings its creator applied.
        if (com.paypal.android.MEP.PayPal.getInstance() == null) {
            dialog.paypalCheckout = com.paypal.android.MEP.PayPal.initWithAppID(dialog.context, "YOUR_PAYPAL_APP_ID", 1);
            dialog.paypalCheckout.setLanguage("en_US");
            dialog.paypalCheckout.setFeesPayer(0);
            dialog.paypalCheckout.setShippingEnabled(false);
            dialog.paypalCheckout.setDynamicAmountCalculationEnabled(true);
        } else {
            dialog.paypalCheckout = com.paypal.android.MEP.PayPal.getInstance();
        }
        com.zalleria.utility.LogUtil.log("Load check out button", "####");
        // Runs on both paths, so paypalCheckout is always set before the button is built.
        dialog.loadCheckoutButton();
        com.zalleria.utility.LogUtil.log("Load check out button", "####");
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Blurs whatever is behind the translucent dialog window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // The view tree comes from DashboardLayout, and every id looked up in onStart must exist
        // in it, or those fields end up null.
        setContentView(com.zalleria.ui.DashboardLayout.buildDashboard((Activity) this.context));
        super.onCreate(bundle);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the payment activity rather than just closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            com.zalleria.utility.PaymentUtils.finishCanceledPurchase((Activity) this.context, this);
            // Returning true consumes the key, so the default Dialog back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onStart() {
        // Runs every time the dialog starts, so the view lookups, adapter and listeners are
        // rebuilt each time.
        super.onStart();

        this.actionContainer = (LinearLayout) findViewById(901);
        this.itemSpinner = (Spinner) findViewById(501);
        this.appNameText = (TextView) findViewById(101);
        this.descriptionText = (TextView) findViewById(102);
        this.transactionsText = (TextView) findViewById(103);
        this.balanceText = (TextView) findViewById(104);
        this.remainingText = (TextView) findViewById(105);
        this.summaryText = (TextView) findViewById(109);
        this.actionButton = (Button) findViewById(204);
        this.linkText = (TextView) findViewById(110);
        this.payButton = (Button) findViewById(203);
        this.amountText = (TextView) findViewById(107);
        this.typeText = (TextView) findViewById(106);

        this.termsText = (TextView) findViewById(402);
        this.agreeCheckBox = (CheckBox) findViewById(401);
        this.backButton = (ImageButton) findViewById(905);

        this.termsText.setText(Html.fromHtml(this.localStrings.ageAndTermsConsentText()));
        this.termsText.setOnClickListener(new ConfirmClickListener(this));
        this.backButton.setOnClickListener(new DashboardClickListener(this));

        // The same array feeds the spinner adapter and PaymentMethodListener, so a selected
        // position indexes both alike.
        CharSequence[] skuOptions = com.zalleria.state.ProductState.getInstance().getOptions();
        TextView headerTitle = (TextView) findViewById(com.zalleria.ui.HeaderLayout.titleId);
        headerTitle.setText(this.localStrings.selectPaymentOptionTitle());

        new com.zalleria.database.ProductStore();
        // In every environment except "sandbox", matched after trimming and ignoring case, the
        // sandbox badge is hidden.
        if (!com.zalleria.database.ProductStore.getEnvironment(this.context).trim().equalsIgnoreCase("sandbox")) {
            this.sandboxBadge = (ImageView) findViewById(206);
            this.sandboxBadge.setVisibility(View.GONE);
        }

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this.getContext(), android.R.layout.simple_spinner_item, skuOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.itemSpinner.setAdapter(adapter);

        // The remember-purchase link is hidden for a signed-in user (non-empty uid) and for
        // CONSUMABLE products, so it stays visible only for anonymous users buying other SKUs.
        if (!com.zalleria.state.UserState.getInstance().uid.equals("")) {
            this.linkText.setVisibility(View.GONE);
        }

        this.linkText.setText(Html.fromHtml("<u>" + this.localStrings.rememberPurchaseLinkText() + "</u>"));

        if (com.zalleria.state.ProductState.getInstance().getSku().equals("CONSUMABLE")) {
            this.linkText.setVisibility(View.GONE);
        }

        this.linkText.setOnClickListener(new ScreenPurchaseClickListener(this));
        // The spinner starts on the position held in Config.paymentMethodPosition.
        this.itemSpinner.setSelection(com.zalleria.constants.Config.paymentMethodPosition);
        this.itemSpinner.setOnItemSelectedListener(new PaymentMethodListener(this, skuOptions));
        // Called after every view field is bound, because fillData writes into them.
        this.fillData();
        this.payButton.setOnClickListener(new CheckoutPayListener(this));
        this.actionButton.setOnClickListener(new CheckoutCancelListener(this));
    }

    /**
     * Each Handler binds to the looper of the thread that constructs the dialog, since field
     * initializers run inside the constructor.
     */
    final Handler mainHandler = new Handler();
    final Handler delayHandler = new Handler();
    /**
     * Both runnables hold a reference to this dialog.
     */
    final Runnable showProgressRunnable = new DialogShowRunnable(this);
    final Runnable showPayPalButtonRunnable = new DismissRunnable(this);
}
