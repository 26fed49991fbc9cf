/*
 * Drives ZalleRiaMainActivity's checkout through each payment method and checks the result code it
 * hands back, what BillingServer records and which dialog follows. Each test launches Activate,
 * buys, then picks a method with choose, which the per-method helpers build on. answer runs the
 * outside payment screen the activity started and delivers that screen's result back to the
 * activity, so a screen's next outcome (payNext, failNext) must be set before answer runs.
 * Succeeding paths mark the product paid on BillingServer before the payment's answer arrives, tap
 * a control in AccountOfferDialog and expect 10. Failing paths expect 9 or a retry dialog that
 * leads back to a CheckoutDialog.
 */
package com.jalnoria.cameraadvancelite;

import static com.jalnoria.cameraadvancelite.BuyingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.CheckoutButton;
import com.zalleria.checkout.CheckoutDialog;
import com.zalleria.checkout.AccountOfferDialog;
import com.zalleria.checkout.WebPaymentDialog;
import com.zalleria.payment.ZalleRiaMainActivity;
import com.zong.android.engine.activities.ZongPaymentRequest;
import com.zong.android.engine.ui.ZongUI;

import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import settings.SettingsProvider;
import standin.BillingServer;

/** Paying from the checkout by PayPal, MOLPoints, phone bill (Zong) and SMS, against the stand-ins. */
@RunWith(AppTestRunner.class)
public class PayingTest {

    @Before
    public void setUp() throws Exception {
        // Before every test resetApi runs, then BillingServer.start, then SettingsProvider is
        // registered under the authority "settings" so the app's settings lookups resolve inside
        // Robolectric.
        resetApi();
        BillingServer.start();
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
    }

    /** Opens the checkout, picks the payment method by its label and ticks the terms. */
    static CheckoutDialog choose(ZalleRiaMainActivity m, String method) throws Exception {
        CheckoutDialog d = await(CheckoutDialog.class);
        Spinner options = (Spinner) d.findViewById(501);
        // Each spinner entry is compared to the label with equals; if none matches, the selection
        // is left as it was, and if several match, the last one wins because the loop does not
        // stop.
        for (int i = 0; i < options.getCount(); i++) if (options.getItemAtPosition(i).equals(method)) options.setSelection(i);
        // Runs what the selection posted to the main looper, so the dialog has switched to the
        // chosen method before the terms box is ticked.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) d.findViewById(401)).setChecked(true);
        return d;
    }

    /** Runs the outside payment screen the payment activity opened and hands its answer back. */
    static Intent answer(ZalleRiaMainActivity m, Class<? extends Activity> screen) throws Exception {
        // Polls at most 250 times with 20 ms sleeps, about 5 s, idling the main looper each round
        // so the activity can start the screen; if nothing was started, the next call yields null
        // and the test fails there.
        for (int i = 0; i < 250 && shadowOf(m).peekNextStartedActivityForResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The peek in the loop leaves the request queued; get consumes it, so a second answer call
        // sees only a later request.
        ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        // The screen is built from the very intent it was started with and set up; whatever result
        // code and data it set by then go back to m as its activity result.
        Activity s = Robolectric.buildActivity(screen, asked.intent).setup().get();
        shadowOf(m).receiveResult(asked.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // Returns the start intent so callers can read its extras, as zong does with the request.
        return asked.intent;
    }

    /** Chooses PayPal, waits for its pay button and taps it. */
    static CheckoutDialog payPal(ZalleRiaMainActivity m) throws Exception {
        CheckoutDialog d = choose(m, strings().payByPayPalLabel());
        ViewGroup actions = (ViewGroup) d.findViewById(901);
        // The group's first child is a CheckoutButton only after the choice has been handled, so
        // this polls up to 250 × 20 ms for it before the price is checked and the button clicked.
        for (int i = 0; i < 250 && !(actions.getChildAt(0) instanceof CheckoutButton); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("USD 1.99", text(d, 107));
        actions.getChildAt(0).performClick();
        return d;
    }

    /**
     * With neither payNext nor failNext set, answering the PayPal screen must bring up a fresh
     * CheckoutDialog, not the one left open, while m keeps running.
     */
    @Test
    public void payPalUnpaidCancelsBackToTheCheckout() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        CheckoutDialog d = payPal(m);
        answer(m, PayPalActivity.class);
        assertNotSame(d, await(CheckoutDialog.class));
        assertFalse(m.isFinishing());
    }

    @Test
    public void payPalFailureIsReportedAndFails() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        payPal(m);
        // failNext only has to come before answer, which is where the PayPal screen is built.
        PayPalActivity.failNext("580022", "Payment declined");
        answer(m, PayPalActivity.class);
        assertEquals(9, result(a, m));
        // The failure is logged as one string of product id, error code and message joined by
        // spaces.
        assertEquals(Arrays.asList(PID + " 580022 Payment declined"), BillingServer.payPalFailures());
    }

    @Test
    public void payPalSuccessStoresTheCodeAndSucceeds() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        payPal(m);
        // The product is marked paid for this device's imei before the answer is delivered; every
        // succeeding test here keeps that order.
        BillingServer.markPaid(PID, imei());
        PayPalActivity.payNext("AP-7KX");
        answer(m, PayPalActivity.class);
        await(AccountOfferDialog.class).findViewById(104).performClick();
        assertEquals(10, result(a, m));
        // After result 10, the purchase also shows through the activity's zalleriaAPI.
        assertTrue(a.zalleriaAPI.isProductPurchased(a, PID));
    }

    /** Chooses MOLPoints, taps Buy now and gives back the web view of the page it opens. */
    static WebView mol(ZalleRiaMainActivity m) throws Exception {
        // 203 is clicked on the dialog that choose returns, after the method is selected and the
        // terms are ticked.
        choose(m, strings().payByMolPointsOption()).findViewById(203).performClick();
        WebView page = (WebView) await(WebPaymentDialog.class).findViewById(903);
        // Only the start of the URL is fixed: the zalleria.baseUrl system property followed by
        // /mols/pay?, with any query after it.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(System.getProperty("zalleria.baseUrl") + "/mols/pay?"));
        return page;
    }

    /** Follows the link with this text on the page the web view loaded. */
    static void follow(WebView page, String text) throws Exception {
        // Downloads the page again from the web view's last loaded URL and decodes it as UTF-8, so
        // the link is looked up in the markup the server returns.
        String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        // text goes into the pattern unquoted, so it must hold no regex metacharacters; a link
        // matches only with its text right after the closing quote and >, as in href="x">Pay<.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(html);
        assertTrue(link.find());
        // Rather than being loaded, the link is handed to the page's WebViewClient through
        // shouldOverrideUrlLoading, the call a tapped link makes.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
    }

    @Test
    public void molPointsCompletedAndPaidSucceeds() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        WebView page = mol(m);
        BillingServer.markPaid(PID, imei());
        follow(page, "Pay");
        await(AccountOfferDialog.class).findViewById(104).performClick();
        assertEquals(10, result(a, m));
    }

    @Test
    public void molPointsFailedOrUnpaidReturnsToTheCheckout() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        // The Cancel link must bring the checkout back, because the second mol call starts with
        // choose; the Pay link, with no paid mark, then gives a retry dialog whose positive button
        // returns to the checkout.
        follow(mol(m), "Cancel");
        follow(mol(m), "Pay");
        AlertDialog retry = await(AlertDialog.class);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(CheckoutDialog.class);
        assertFalse(m.isFinishing());
    }

    /** Chooses the phone bill and taps Buy now; gives back the request the Zong screen was opened with. */
    static ZongPaymentRequest zong(ZalleRiaMainActivity m) throws Exception {
        choose(m, strings().payByPhoneBillLabel()).findViewById(203).performClick();
        // The request is read from the com.zong.intent.Request extra of the intent the ZongUI
        // screen was started with, after that screen has answered.
        return (ZongPaymentRequest) answer(m, ZongUI.class).getSerializableExtra("com.zong.intent.Request");
    }

    @Test
    public void phoneBillPaidSucceeds() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        BillingServer.markPaid(PID, imei());
        // payNext goes before zong, because zong runs the ZongUI screen inside answer.
        ZongUI.payNext();
        // The request's total is a float, so it is compared to 1.99 within 0.001.
        assertEquals(1.99f, zong(m).getTotal(), 0.001f);
        await(AccountOfferDialog.class).findViewById(104).performClick();
        assertEquals(10, result(a, m));
    }

    @Test
    public void phoneBillCanceledFails() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        // With no payNext set, the ZongUI screen's answer leads to 9.
        zong(m);
        assertEquals(9, result(a, m));
    }

    /** Sells the product by SMS through this service only, lets the app send SMS and opens Activate. */
    static Activate sellBySms(String service) throws Exception {
        // Overwrites the product's payment_methods on BillingServer in place with a one-item
        // array, so this has to happen before launch for the checkout to offer that service alone.
        BillingServer.products(AID).getJSONObject(PID).put("payment_methods", new JSONArray().put(service));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        return launch();
    }

    /** The phone reports its signal strength (asu) to the payment activity's listener. */
    static void signal(ZalleRiaMainActivity m, int asu) {
        // Calls onSignalStrengthChanged on the listener the TelephonyManager shadow holds, so it
        // works only once buy has let the activity register one; asu 12 lets the SMS go, and asu 2
        // gives the low-signal error.
        shadowOf((TelephonyManager) m.getSystemService(Context.TELEPHONY_SERVICE)).getListener().onSignalStrengthChanged(asu);
    }

    @Test
    public void myPhoneBillSendsTheKeywordAndSucceedsWhenPaid() throws Exception {
        Activate a = sellBySms("MACROKIOSK");
        ZalleRiaMainActivity m = buy(a);
        signal(m, 12);
        choose(m, strings().payByMyPhoneBillLabel()).findViewById(203).performClick();
        ShadowSmsManager sent = shadowOf(SmsManager.getDefault());
        // This loop only sleeps, without idling the main looper, waiting up to 250 × 20 ms for the
        // SMS to appear.
        for (int i = 0; i < 250 && sent.getLastSentTextMessageParams() == null; i++) Thread.sleep(20);
        // For this service, the SMS goes to 80888 with the text CAMADV.
        assertEquals("80888", sent.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CAMADV", sent.getLastSentTextMessageParams().getText());
        BillingServer.markPaid(PID, imei());
        // The delivery PendingIntent is fired with RESULT_OK as the delivery report, after the
        // product has been marked paid.
        sent.getLastSentTextMessageParams().getDeliveryIntent().send(Activity.RESULT_OK);
        await(AccountOfferDialog.class).findViewById(104).performClick();
        assertEquals(10, result(a, m));
        // The toast text doubles as the assertion message; it must hold the price as USD1.99, with
        // a space on each side and none inside.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(" USD1.99 "));
    }

    @Test
    public void myPhoneBillWithLowSignalOffersARetry() throws Exception {
        ZalleRiaMainActivity m = buy(sellBySms("TXTNATION"));
        signal(m, 2);
        // Cleared first, so the null check after the click shows that no SMS was sent in this
        // test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        choose(m, strings().payByMyPhoneBillLabel()).findViewById(203).performClick();
        AlertDialog retry = await(AlertDialog.class);
        assertEquals(strings().lowSignalPaymentErrorMessage(), shadowOf(retry).getMessage().toString());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(CheckoutDialog.class);
    }

    @Test
    public void myPhoneBillNotDeliveredFailsWithARetry() throws Exception {
        ZalleRiaMainActivity m = buy(sellBySms("MACROKIOSK"));
        signal(m, 12);
        ShadowSmsManager sent = shadowOf(SmsManager.getDefault());
        sent.clearLastSentTextMessageParams();
        choose(m, strings().payByMyPhoneBillLabel()).findViewById(203).performClick();
        for (int i = 0; i < 250 && sent.getLastSentTextMessageParams() == null; i++) Thread.sleep(20);
        // A generic-failure delivery report, with no paid mark, gives a retry dialog with the
        // general payment error message.
        sent.getLastSentTextMessageParams().getDeliveryIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        AlertDialog retry = await(AlertDialog.class);
        assertEquals(strings().paymentErrorMessage(), shadowOf(retry).getMessage().toString());
    }
}
