package com.jalnoria.cameraadvancelite;

import static com.jalnoria.cameraadvancelite.BuyingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.a_2;
import com.zalleria.checkout.ConfirmDialog2;
import com.zalleria.checkout.CheckoutDialog;
import com.zalleria.payment.ZalleRiaMainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import settings.SettingsProvider;
import standin.BillingServer;

/** Paying from the checkout by PayPal, MOLPoints, phone bill (Zong) and SMS, against the stand-ins. */
@RunWith(AppTestRunner.class)
public class PayingTest {

    @Before
    public void setUp() throws Exception {
        resetApi();
        BillingServer.start();
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
    }

    /** Opens the checkout, picks the payment method by its label and ticks the terms. */
    static CheckoutDialog choose(ZalleRiaMainActivity m, String method) throws Exception {
        CheckoutDialog d = await(CheckoutDialog.class);
        Spinner options = (Spinner) d.findViewById(501);
        for (int i = 0; i < options.getCount(); i++) if (options.getItemAtPosition(i).equals(method)) options.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) d.findViewById(401)).setChecked(true);
        return d;
    }

    /** Runs the outside payment screen the payment activity opened and hands its answer back. */
    static Intent answer(ZalleRiaMainActivity m, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(screen, asked.intent).setup().get();
        shadowOf(m).receiveResult(asked.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        return asked.intent;
    }

    /** Chooses PayPal, waits for its pay button and taps it. */
    static CheckoutDialog payPal(ZalleRiaMainActivity m) throws Exception {
        CheckoutDialog d = choose(m, strings().payByPayPalLabel());
        ViewGroup actions = (ViewGroup) d.findViewById(901);
        for (int i = 0; i < 250 && !(actions.getChildAt(0) instanceof a_2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("USD 1.99", text(d, 107));
        actions.getChildAt(0).performClick();
        return d;
    }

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
        PayPalActivity.failNext("580022", "Payment declined");
        answer(m, PayPalActivity.class);
        assertEquals(9, result(a, m));
        assertEquals(Arrays.asList(PID + " 580022 Payment declined"), BillingServer.payPalFailures());
    }

    @Test
    public void payPalSuccessStoresTheCodeAndSucceeds() throws Exception {
        Activate a = launch();
        ZalleRiaMainActivity m = buy(a);
        payPal(m);
        BillingServer.markPaid(PID, imei());
        PayPalActivity.payNext("AP-7KX");
        answer(m, PayPalActivity.class);
        await(ConfirmDialog2.class).findViewById(104).performClick();
        assertEquals(10, result(a, m));
        assertTrue(a.zalleriaAPI.isProductPurchased(a, PID));
    }
}
