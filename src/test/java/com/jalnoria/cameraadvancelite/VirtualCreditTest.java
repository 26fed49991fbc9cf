/*
 * Drives the in-app checkout end to end under Robolectric against local billing and sign-in
 * servers. Each test launches Activate, starts a purchase through a BuyingTest instance, then
 * works the SDK dialogs (checkout, login, set PIN, verify PIN, account offer) by setting their
 * fields, clicking their views and awaiting whichever dialog comes next. Setup registers one
 * account with the sign-in server and the same email as a device account. freshSession clears
 * process-wide SDK state before and after every test so no session leaks between them. Tests steer
 * branches by changing server prices or paid marks mid-flow, then read the outcome as a numeric
 * code from buying.result.
 */
package com.jalnoria.cameraadvancelite;

import static com.jalnoria.cameraadvancelite.BuyingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalleria.checkout.CheckoutDialog;
import com.zalleria.checkout.AccountOfferDialog;
import com.zalleria.checkout.LoginDialog;
import com.zalleria.checkout.SetPinDialog;
import com.zalleria.checkout.VerifyDialog;
import com.zalleria.constants.Config;
import com.zalleria.database.ProductStore;
import com.zalleria.payment.ZalleRiaMainActivity;
import com.zalleria.state.AppConfig;
import com.zalleria.state.AppState;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;
import com.zong.android.engine.ui.ZongUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;
import standin.SignInServer;

/** Paying by virtual credit, signing in and creating an account, from Activate's checkout. */
@RunWith(AppTestRunner.class)
public class VirtualCreditTest {

    /**
     * OTHER is a device id different from this device's imei, used to place an account or a
     * purchase on another device.
     */
    static final String EMAIL = "ann@gmail.com", PASSWORD = "secret", PIN = "1234", OTHER = "350000000000001";
    /**
     * Positions in the checkout's payment-option spinner: 0 is phone bill and 3 is virtual credit.
     */
    static final int PHONE_BILL = 0, VC = 3;
    final BuyingTest buying = new BuyingTest();

    @Before
    public void setUp() throws Exception {
        buying.setUp();
        SignInServer.start();
        // The server account is what lets signIn with EMAIL and PASSWORD succeed.
        SignInServer.addAccount(EMAIL, PASSWORD);
        // A device account with the same email, which the login dialog prefills (checked in the
        // first test).
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(EMAIL, "com.google"));
    }

    /** The SDK keeps its session, chosen option and link flag for the process; each test starts and leaves them fresh. */
    @Before
    @After
    public void freshSession() {
        // Without these resets a PIN verified or an option chosen in one test would carry into the
        // next.
        PurchaseManager.resetSession();
        Config.paymentMethodPosition = 0;
        AppState.getInstance().setActive(false);
    }

    /** An account made on another visit: on the billing server, and its uid kept on the device when stored. */
    static Activate registered(boolean stored) throws Exception {
        // The returned uid is tied to this device's imei only when stored; otherwise the account
        // looks as if it was made on OTHER.
        String uid = BillingServer.addUser(EMAIL, PIN, stored ? imei() : OTHER);
        if (stored) {
            ContentValues v = new ContentValues();
            v.put("name", "zalleria_uid");
            v.put("value", uid);
            // Writing the uid to system settings under zalleria_uid makes the SDK treat the user
            // as signed in, which is why these tests meet VerifyDialog rather than LoginDialog.
            RuntimeEnvironment.getApplication().getContentResolver().insert(Settings.System.CONTENT_URI, v);
        }
        return launch();
    }

    /**
     * Idling the main looper lets the spinner's selection listener run and post the next dialog
     * before the caller awaits it.
     */
    static CheckoutDialog choose(CheckoutDialog d, int option) {
        ((Spinner) d.findViewById(501)).setSelection(option);
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /** The n-th view of a type in a dialog, in layout order. */
    static <T extends View> T nth(Dialog d, Class<T> type, int n) {
        // Breadth-first walk from the decor view: the list grows while it is iterated, each
        // ViewGroup's children being appended, so views come level by level and siblings in child
        // order.
        ArrayList<View> all = new ArrayList<View>(Arrays.asList(d.getWindow().getDecorView()));
        for (int i = 0; i < all.size(); i++)
            for (int c = 0; all.get(i) instanceof ViewGroup && c < ((ViewGroup) all.get(i)).getChildCount(); c++)
                all.add(((ViewGroup) all.get(i)).getChildAt(c));
        // get(n) throws IndexOutOfBoundsException when the dialog has fewer than n+1 views of the
        // type.
        all.removeIf(v -> !type.isInstance(v));
        return type.cast(all.get(n));
    }

    /**
     * The login dialog is worked by position, not id: first EditText is the account, second the
     * password, first Button submits.
     */
    static void signIn(LoginDialog login, String account, String password) {
        nth(login, EditText.class, 0).setText(account);
        nth(login, EditText.class, 1).setText(password);
        nth(login, Button.class, 0).performClick();
    }

    /**
     * Ids 301 and 302 are the PIN and its repeat and 201 submits; the dialog is returned so a
     * caller can press its other buttons afterwards.
     */
    static SetPinDialog setPin(String pin, String again) throws Exception {
        SetPinDialog p = await(SetPinDialog.class);
        ((EditText) p.findViewById(301)).setText(pin);
        ((EditText) p.findViewById(302)).setText(again);
        p.findViewById(201).performClick();
        return p;
    }

    static void enterPin(String pin) throws Exception {
        VerifyDialog v = await(VerifyDialog.class);
        ((EditText) v.findViewById(301)).setText(pin);
        v.findViewById(201).performClick();
    }

    /**
     * The checkbox 401 is ticked before 203 is pressed; the test flows accept a purchase only this
     * way.
     */
    static void accept(CheckoutDialog d) {
        ((CheckBox) d.findViewById(401)).setChecked(true);
        d.findViewById(203).performClick();
    }

    static String message() throws Exception {
        return shadowOf(await(AlertDialog.class)).getMessage().toString();
    }

    @Test
    public void newUserSignsInSetsAPinAndComesBackToTheCheckout() throws Exception {
        Activate a = launch();
        buying.buy(a);
        choose(await(CheckoutDialog.class), VC);
        LoginDialog login = await(LoginDialog.class);
        assertEquals(EMAIL, nth(login, EditText.class, 0).getText().toString());
        signIn(login, EMAIL, PASSWORD);
        setPin(PIN, PIN);
        CheckoutDialog d = await(CheckoutDialog.class);
        // A fresh account shows the price in credits and a zero balance, and view 110, the link
        // used to recover a purchase from another device, is hidden once signed in.
        assertEquals("199 VC", text(d, 107));
        assertEquals("Your current credit balance: 0", text(d, 104));
        assertEquals(View.GONE, d.findViewById(110).getVisibility());
    }

    @Test
    public void signedInUserWithAnOldSessionEntersThePin() throws Exception {
        Activate a = registered(true);
        buying.buy(a);
        choose(await(CheckoutDialog.class), VC);
        enterPin(PIN);
        assertEquals("199 VC", text(choose(await(CheckoutDialog.class), VC), 107));
    }

    @Test
    public void forgotPinSetsANewOneAndCancelEndsThePayment() throws Exception {
        Activate a = registered(true);
        ZalleRiaMainActivity m = buying.buy(a);
        choose(await(CheckoutDialog.class), VC);
        // Button 203 on the verify dialog leads to the login dialog, from which a new PIN is set.
        await(VerifyDialog.class).findViewById(203).performClick();
        signIn(await(LoginDialog.class), EMAIL, PASSWORD);
        setPin("5678", "5678");
        assertEquals("199 VC", text(choose(await(CheckoutDialog.class), VC), 107));
        // Clearing the session makes the next choice of credits ask for the PIN again, so 202 can
        // cancel it; that cancel ends the purchase with code 11.
        PurchaseManager.resetSession();
        choose(await(CheckoutDialog.class), VC);
        await(VerifyDialog.class).findViewById(202).performClick();
        assertEquals(11, buying.result(a, m));
    }

    @Test
    public void acceptPaysWithCreditsOrFailsOrRetriesAfterAPriceChange() throws Exception {
        Activate a = registered(true);
        ZalleRiaMainActivity m = buying.buy(a);
        choose(await(CheckoutDialog.class), VC);
        enterPin(PIN);
        // Raising the server price after the checkout has shown 199 makes accept report a price
        // change.
        BillingServer.products(AID).getJSONObject(PID).put("price", 299);
        accept(await(CheckoutDialog.class));
        assertEquals(strings().priceChangedCancelMessage(), message());
        await(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CheckoutDialog d = choose(await(CheckoutDialog.class), VC);
        assertEquals("299 VC", text(d, 107));
        accept(d);
        // After the price change the account, holding 0 credits, cannot pay 299, so the next
        // accept fails with code 9.
        assertEquals(strings().insufficientCreditsMessage(), message());
        await(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(9, buying.result(a, m));
        m = buying.buy(a);
        // With the product marked paid for this device, the third accept ends with code 10 and the
        // product counts as purchased.
        BillingServer.markPaid(PID, imei());
        accept(choose(await(CheckoutDialog.class), VC));
        assertEquals(10, buying.result(a, m));
        assertTrue(a.zalleriaAPI.isProductPurchased(a, PID));
    }

    /** A purchase by phone bill, marked paid, by a user with no account. */
    static AccountOfferDialog paidWithoutAccount(ZalleRiaMainActivity m) throws Exception {
        // Marking paid before accept lets the phone-bill payment succeed.
        CheckoutDialog d = choose(await(CheckoutDialog.class), PHONE_BILL);
        BillingServer.markPaid(PID, imei());
        accept(d);
        ShadowActivity.IntentForResult zong;
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling the main looper each
        // round, until the payment activity has been started for result.
        for (int i = 0; (zong = shadowOf(m).getNextStartedActivityForResult()) == null && i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, zong.requestCode);
        ZongUI.payNext();
        ZongUI ui = Robolectric.buildActivity(ZongUI.class, zong.intent).setup().get();
        // Passes the payment activity's result code and intent back to m as Android would on
        // finishing it, which brings up the account offer.
        shadowOf(m).receiveResult(zong.intent, shadowOf(ui).getResultCode(), shadowOf(ui).getResultIntent());
        return await(AccountOfferDialog.class);
    }

    @Test
    public void offerLaterEndsPaid() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buying.buy(a);
        // View 104 on the offer declines it; the purchase still ends paid with code 10.
        paidWithoutAccount(m).findViewById(104).performClick();
        assertEquals(10, buying.result(a, m));
    }

    @Test
    public void offerCreateSignsUpAndLinksThePurchase() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buying.buy(a);
        // View 103 takes the create path: login, then a new PIN, after which the device keeps a
        // uid.
        paidWithoutAccount(m).findViewById(103).performClick();
        signIn(await(LoginDialog.class), EMAIL, PASSWORD);
        setPin(PIN, PIN);
        assertEquals(10, buying.result(a, m));
        assertFalse(ProductStore.getSystemSetting(a, "zalleria_uid").isEmpty());
    }

    @Test
    public void rememberPurchaseSignsInAndFindsThePurchaseMadeOnAnotherDevice() throws Exception {
        // The purchase belongs to OTHER and no uid is stored here, so this device recovers it only
        // by signing in and entering the PIN through link 110.
        BillingServer.markPaid(PID, OTHER);
        Activate a = registered(false);
        ZalleRiaMainActivity m = buying.buy(a);
        await(CheckoutDialog.class).findViewById(110).performClick();
        signIn(await(LoginDialog.class), EMAIL, PASSWORD);
        enterPin(PIN);
        assertEquals(strings().deviceRegisteredMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals(10, buying.result(a, m));
        assertTrue(a.zalleriaAPI.isProductPurchased(a, PID));
    }

    @Test
    public void badInputShowsItsMessage() throws Exception {
        Activate a = registered(true);
        buying.buy(a);
        choose(await(CheckoutDialog.class), VC);
        await(VerifyDialog.class).findViewById(203).performClick();
        LoginDialog login = await(LoginDialog.class);
        // An empty password is rejected with a toast before any dialog changes, so the same login
        // dialog is reused for the next attempt.
        signIn(login, EMAIL, "");
        assertEquals(strings().missingCredentialsMessage(), ShadowToast.getTextOfLatestToast());
        // An address with no domain suffix gets its own message.
        signIn(login, "ann@gmail", PASSWORD);
        assertEquals(strings().invalidGoogleEmailMessage(), ShadowToast.getTextOfLatestToast());
        signIn(login, EMAIL, PASSWORD);
        // Mismatched PINs raise an alert; once dismissed, 202 on the set-PIN dialog leads to the
        // verify dialog, where a wrong PIN shows its message.
        SetPinDialog p = setPin(PIN, "4321");
        assertEquals(strings().pinMismatchMessage(), message());
        await(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        p.findViewById(202).performClick();
        enterPin("9999");
        assertEquals(strings().invalidPinOrIdMessage(), message());
    }

    @Test
    public void signatureIsTheSha1OfTheValuesInKeyOrderAndTheApiKey() {
        // A HashMap gives no key order, so a fixed expected digest holds only if generateSignature
        // orders the values itself before appending the key.
        AppConfig.getInstance().apiKey = "YOUR_ZALLERIA_API_KEY";
        HashMap<String, String> sent = new HashMap<String, String>();
        sent.put("pid", "P");
        sent.put("aid", "A");
        sent.put("imei", "I");
        assertEquals("36caff039a3959492326ab5f6e6770ec125ef419", PaymentUtils.generateSignature(sent));
    }
}
