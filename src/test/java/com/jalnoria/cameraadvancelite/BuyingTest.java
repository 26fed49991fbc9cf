/*
 * Drives the app's Activate screen through a purchase with the payment SDK under Robolectric,
 * against a local BillingServer that each test starts again. Every test first clears the SDK's
 * static instance and registers the settings provider. launch() then runs the SDK's start-up
 * service until products are stored, and buy() taps Purchase and builds the payment activity.
 * await() idles the main looper until a dialog of an exact class shows, and result() waits for the
 * payment activity to finish and feeds its result back to Activate. buy() must run before result()
 * in the same test, because it leaves the request intent in the shared static payment.
 */
package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalleria.api.ZalleRiaAPI;
import com.zalleria.checkout.CheckoutDialog;
import com.zalleria.checkout.PurchaseDialog;
import com.zalleria.checkout.UrlDialog;
import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.payment.ZalleRiaMainActivity;
import com.zalleria.state.AppConfig;
import com.zalleria.state.ProductState;
import com.zalleria.utility.Services;

import java.lang.reflect.Field;
import org.json.JSONObject;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import settings.SettingsProvider;
import standin.BillingServer;

/** Buying from Activate through the payment SDK, against the billing server stand-in. */
@RunWith(AppTestRunner.class)
public class BuyingTest {

    /**
     * AID keys BillingServer's product table and PID is the product inside it; other test classes
     * import these and the helpers below statically.
     */
    static final String AID = "YOUR_ZALLERIA_APP_ID", PID = "YOUR_ZALLERIA_PRODUCT_ID";
    /**
     * Request intent of the latest buy(); result() hands it back to Activate, so every buy
     * overwrites it and result() needs a buy earlier in the same test.
     */
    static Intent payment;

    @Before
    public void setUp() throws Exception {
        // Reset first so that no SDK instance from an earlier test carries into this one.
        resetApi();
        BillingServer.start();
        // Registers SettingsProvider under the authority "settings" so reads of that authority in
        // this test have a provider to answer them.
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
    }

    /** The SDK keeps its instance for the process; each test starts it afresh. */
    static void resetApi() throws Exception {
        // Reflection writes null into the private static field named instance; set(null, null) is
        // the static form, so the next SDK start creates a new instance.
        Field f = ZalleRiaAPI.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Opens Activate and runs the service its SDK start asks for, until the products are stored. */
    static Activate launch() throws Exception {
        // setup() takes Activate through create, start and resume, by the end of which its SDK
        // start has asked for a service, read back on the next line.
        Activate a = Robolectric.buildActivity(Activate.class).setup().get();
        // Robolectric does not run started services by itself, so the recorded intent is built
        // into Services and given one start command (flags 0, start id 1).
        Robolectric.buildService(Services.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
        // startCommand can return before the products are stored, so this polls ProductStore every
        // 20 ms for up to 1000 rounds, about 20 seconds; on timeout it returns anyway and the
        // test's own asserts fail.
        for (int i = 0; i < 1000 && !new ProductStore().hasProducts(a); i++) Thread.sleep(20);
        return a;
    }

    /** Taps Purchase and opens the payment screen it asks for. */
    static ZalleRiaMainActivity buy(Activate a) {
        a.findViewById(R.id.purchase_but).performClick();
        // The recorded intent is kept in payment for result(); if nothing was started for a
        // result, reading .intent throws NullPointerException.
        payment = shadowOf(a).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ZalleRiaMainActivity.class, payment).setup().get();
    }

    /**
     * Returns the showing dialog of exactly this class, so a subclass does not match. Each round
     * idles the main looper so posted work can show the dialog, checks only the latest dialog,
     * then sleeps 20 ms; after 1000 rounds, about 20 seconds, it throws AssertionError naming the
     * type.
     */
    static <T extends Dialog> T await(Class<T> type) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.getClass() == type && d.isShowing()) return type.cast(d);
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the payment screen to finish and hands its result to Activate. */
    static int result(Activate a, ZalleRiaMainActivity m) throws Exception {
        // Idles and sleeps until the payment activity finishes, for up to about 20 seconds.
        for (int i = 0; i < 1000 && !m.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Delivers the result code and data against the stored request intent, so Activate's
        // result handling runs; its toasts and views are what the tests check afterwards.
        shadowOf(a).receiveResult(payment, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        return shadowOf(m).getResultCode();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the dialog has no such view.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static LocalizedStrings strings() {
        // Expected messages follow the default locale of the run, so they match whatever language
        // the SDK shows.
        return StringsLoader.forLocale(Locale.getDefault());
    }

    static String imei() {
        // Device id as ProductStore reports it for the application; BillingServer.markPaid records
        // purchases under this id in these tests.
        return new ProductStore().getDeviceId2(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sdkStartStoresTheProductsAndKeepsTheSoftId() throws Exception {
        Activate a = launch();
        ProductState p = ProductState.getInstance();
        p.loadProduct(a, PID);
        assertEquals("Camera Advance full version", new ProductStore().getProductById(a, PID).getTitle());
        assertEquals(199, p.getPriceInCents());
        assertEquals("LIVE", ProductStore.getEnvironment(a));
        String softId = AppConfig.getInstance().softId;
        assertFalse(softId.isEmpty());
        // The rename comes after the first launch stored the product, so only a later check
        // against the server can bring it into ProductStore.
        BillingServer.products(AID).getJSONObject(PID).put("name", "Renamed");
        resetApi();
        launch();
        // The soft id must stay the same across an SDK reset and a second start.
        assertEquals(softId, AppConfig.getInstance().softId);
        // the stored products are checked against the server's in the background
        for (int i = 0; i < 1000 && !"Renamed".equals(new ProductStore().getProductById(a, PID).getTitle()); i++) Thread.sleep(20);
        assertEquals("Renamed", new ProductStore().getProductById(a, PID).getTitle());
    }

    @Test
    public void sandboxNoticeRespectsDontShowAgain() throws Exception {
        // The notice checked below comes from the second launch, after the SDK reset.
        BillingServer.setSandbox(true);
        launch();
        resetApi();
        Activate a = launch();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ((CheckBox) notice.findViewById(203)).setChecked(true);
        // Ticking 203 and clicking 201 must close the notice; after Purchase, the latest dialog is
        // still that notice, so no new notice was shown, yet a payment activity was requested.
        notice.findViewById(201).performClick();
        assertFalse(notice.isShowing());
        a.findViewById(R.id.purchase_but).performClick();
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /**
     * Price 199 cents shows as USD 1.99; view 402 opens the terms page under the zalleria.baseUrl
     * system property; Back returns to the checkout, where 204 ends the payment with code 11 and
     * the payment-canceled toast.
     */
    @Test
    public void checkoutShowsProductPriceOptionsAndTermsAndDeclineCancels() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        CheckoutDialog d = await(CheckoutDialog.class);
        assertEquals("for Camera Advance full version ", text(d, 102));
        assertEquals("USD 1.99", text(d, 107));
        Spinner options = (Spinner) d.findViewById(501);
        assertEquals(4, options.getCount());
        assertEquals("Pay by MOLPoints", options.getItemAtPosition(1));
        d.findViewById(402).performClick();
        UrlDialog terms = await(UrlDialog.class);
        // The terms dialog's WebView is the first child of its content frame; the Robolectric
        // shadow records the last URL loaded into it.
        WebView page = (WebView) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(System.getProperty("zalleria.baseUrl") + "/phones/terms_of_use", shadowOf(page).getLastLoadedUrl());
        terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Awaiting the checkout again makes sure it is showing once more before 204 is clicked.
        await(CheckoutDialog.class).findViewById(204).performClick();
        assertEquals(11, result(a, m));
        assertEquals(a.getString(R.string.payment_canceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptWithoutTermsWarnsAndBackCancels() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        CheckoutDialog d = await(CheckoutDialog.class);
        // Clicking 203 with the terms box never ticked brings up a warning instead of going on.
        d.findViewById(203).performClick();
        AlertDialog warning = await(AlertDialog.class);
        assertEquals(strings().termsNotAcceptedMessage(), shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Back on the checkout, after the warning is dismissed, ends the payment with the same
        // code 11 as an explicit decline.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(11, result(a, m));
    }

    @Test
    public void serverErrorShowsTheErrorDialogAndOkFails() throws Exception {
        Activate a = launch();
        // Removed after launch, so Activate still holds the product locally while the server no
        // longer knows it, and checkout gets the invalid-product message.
        BillingServer.products(AID).remove(PID);
        ZalleRiaMainActivity m = buy(a);
        AlertDialog error = await(AlertDialog.class);
        assertEquals(strings().invalidProductMessage(), shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(9, result(a, m));
        assertEquals(a.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productMarkedPaidIsShownPurchased() throws Exception {
        Activate a = launch();
        assertFalse(a.zalleriaAPI.isProductPurchased(a, PID));
        // With the product marked paid for this device id, buy() goes straight to result 10 with
        // no checkout dialog, and Activate then hides its purchase menu.
        BillingServer.markPaid(PID, imei());
        ZalleRiaMainActivity m = buy(a);
        assertEquals(10, result(a, m));
        assertEquals(View.GONE, a.findViewById(R.id.purchase_menu).getVisibility());
        assertTrue(a.zalleriaAPI.isProductPurchased(a, PID));
    }

    @Test
    public void noNetworkFails() throws Exception {
        Activate a = launch();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the payment activity shows the enable-network alert, and OK ends
        // it with code 9, the same code as the server-error path.
        shadowOf(cm).setActiveNetworkInfo(null);
        ZalleRiaMainActivity m = buy(a);
        AlertDialog alert = await(AlertDialog.class);
        assertEquals(strings().enableNetworkMessage(), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(9, result(a, m));
    }

    @Test
    public void deletePurchasesInSandboxClearsTheCodes() throws Exception {
        BillingServer.setSandbox(true);
        BillingServer.markPaid(PID, imei());
        Activate a = launch();
        assertTrue(a.zalleriaAPI.isProductPurchased(a, PID));
        a.zalleriaAPI.deletePurchases(a);
        // deletePurchases starts the payment activity plainly, not for a result, so it is read
        // with getNextStartedActivity.
        ZalleRiaMainActivity m = Robolectric.buildActivity(ZalleRiaMainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        PurchaseDialog list = await(PurchaseDialog.class);
        ((Spinner) list.findViewById(501)).setSelection(1);
        // Idling lets the spinner's selection fill grid 601 before its first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox row = (CheckBox) ((GridView) list.findViewById(601)).getChildAt(0);
        // Each row shows the title, a newline and the product id.
        assertEquals("Camera Advance full version\n" + PID, row.getText().toString());
        row.performClick();
        list.findViewById(201).performClick();
        // No result is delivered here; the test waits up to about 20 seconds for the activity to
        // finish, then checks that the purchase is gone.
        for (int i = 0; i < 1000 && !m.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(a.zalleriaAPI.isProductPurchased(a, PID));
    }

    @Test
    public void deletePurchasesListsEveryProductWithOnlyTheTickedOneTicked() throws Exception {
        BillingServer.setSandbox(true);
        // Adds P2 through P9 as copies of the product, nine in all; the toString round trip gives
        // each its own JSONObject, so a change to one leaves the others alone.
        for (int i = 2; i <= 9; i++)
            BillingServer.products(AID).put("P" + i, new JSONObject(BillingServer.products(AID).getJSONObject(PID).toString()));
        Activate a = launch();
        a.zalleriaAPI.deletePurchases(a);
        Robolectric.buildActivity(ZalleRiaMainActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        PurchaseDialog list = await(PurchaseDialog.class);
        ((Spinner) list.findViewById(501)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) list.findViewById(601);
        CheckBox row = (CheckBox) grid.getChildAt(0);
        // More than two children shows that the grid lists the added products, not only the ticked
        // one.
        assertTrue(grid.getChildCount() > 2);
        row.performClick();
        // getView(1, row, grid) hands the ticked row 0 back as the view to reuse; row 1 must come
        // out unticked, so the adapter has to set the check state from its own data rather than
        // keep what the reused view showed.
        assertFalse(((CheckBox) grid.getAdapter().getView(1, row, grid)).isChecked());
    }
}
