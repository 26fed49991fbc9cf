/*
 * Robolectric tests of the parental-control rows on the payment SDK's Settings tab, with
 * BillingServer holding the settings. setUp opens the tab from Activate and finds its list. tap()
 * clicks a row and awaits the dialog it opens, and wizard() turns control on through intro, PIN
 * twice, e-mail twice and monthly limit. Most tests run the wizard first, then change the PIN,
 * e-mail or limit, reset the PIN or turn control off. They check both the row status and what
 * server() reads back.
 */
package com.jalnoria.cameraadvancelite;

import static com.jalnoria.cameraadvancelite.BuyingTest.*;
import static com.jalnoria.cameraadvancelite.DashboardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalleria.checkout.AmountDialog;
import com.zalleria.checkout.ConfirmDialog;
import com.zalleria.checkout.EmailEntryDialog;
import com.zalleria.checkout.EmailInfoDialog;
import com.zalleria.checkout.PinDialog;
import com.zalleria.checkout.PinEntryDialog;
import com.zalleria.payment.ZalleRiaUserSetting;
import com.zalleria.state.SessionState;
import com.zalleria.utility.PurchaseManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import settings.SettingsProvider;
import standin.BillingServer;

/** The dashboard's Settings tab: parental control against the billing server stand-in. */
@RunWith(AppTestRunner.class)
public class ParentalControlTest {

    /**
     * PIN and e-mail the wizard sets; later dialogs take PIN as the current PIN that authorizes a
     * change.
     */
    static final String PIN = "1234", EMAIL = "ann@example.com";
    ZalleRiaUserSetting setting;
    ListView rows;

    @Before
    public void setUp() throws Exception {
        resetApi();
        BillingServer.start();
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
        Activate a = launch();
        setting = tab(a, "Settings", ZalleRiaUserSetting.class);
        settle();
        // The first ListView in the tab's window holds the parental-control rows.
        rows = views(setting.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
    }

    /** Row 0's status: ON or OFF. */
    String status() {
        // Asks the adapter for a fresh row 0, with no reused view, so the text follows the latest
        // state; it reads that row's view 102.
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(102)).getText().toString();
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    <T extends Dialog> T tap(int row, Class<T> type) throws Exception {
        // Clicks the row by position, passing the position as its id too; the dialog is awaited
        // because it appears through the main looper.
        rows.performItemClick(null, row, row);
        return await(type);
    }

    /** Turns parental control on through the wizard: intro, PIN twice, e-mail twice, monthly limit. */
    void wizard() throws Exception {
        tap(0, ConfirmDialog.class).findViewById(101).performClick();
        PinEntryDialog pin = await(PinEntryDialog.class);
        type(pin, 301, PIN);
        type(pin, 302, PIN);
        pin.findViewById(201).performClick();
        EmailEntryDialog email = await(EmailEntryDialog.class);
        // Both e-mail fields must be e-mail text inputs; masking keeps only class and variation
        // and drops any flags.
        for (int id = 301; id <= 302; id++)
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    ((EditText) email.findViewById(id)).getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
        type(email, 301, EMAIL);
        type(email, 302, EMAIL);
        email.findViewById(201).performClick();
        AmountDialog amount = await(AmountDialog.class);
        ((Spinner) amount.findViewById(203)).setSelection(2);
        // Spinner position 2 is the choice that wizardTurnsParentalControlOn reads back as a limit
        // of 20.
        amount.findViewById(201).performClick();
        settle();
        assertFalse(amount.isShowing());
    }

    /** What the server holds, as the SDK reads it. */
    SessionState server() {
        // A new PurchaseManager on each call reads the state from the server, not from the
        // dialogs.
        return new PurchaseManager(setting).getParentalControl(setting);
    }

    @Test
    public void wizardTurnsParentalControlOn() throws Exception {
        assertEquals(strings().offLabel(), status());
        wizard();
        assertEquals(strings().onLabel(), status());
        SessionState s = server();
        assertTrue(s.ready);
        assertEquals(EMAIL, s.recoveryEmail);
        assertEquals(20, s.spendingLimit);
    }

    @Test
    public void changePinChecksTheCurrentPin() throws Exception {
        wizard();
        PinEntryDialog d = tap(1, PinEntryDialog.class);
        type(d, 301, "5678");
        type(d, 302, "5678");
        // 304 gets a wrong current PIN, so submitting shows the incorrect-PIN alert and keeps the
        // dialog open for the retry.
        type(d, 304, "0000");
        d.findViewById(201).performClick();
        AlertDialog wrong = await(AlertDialog.class);
        assertEquals(strings().incorrectCurrentPinMessage(), shadowOf(wrong).getMessage().toString());
        wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(d, 304, PIN);
        d.findViewById(201).performClick();
        settle();
        assertFalse(d.isShowing());
        // Deleting with the new PIN succeeds only if the change reached the server.
        assertTrue(new PurchaseManager(setting).deleteParentalControl(setting, "5678"));
    }

    @Test
    public void changeEmail() throws Exception {
        wizard();
        EmailEntryDialog d = tap(2, EmailEntryDialog.class);
        type(d, 301, "bob@example.com");
        type(d, 302, "bob@example.com");
        // 303 carries the current PIN that authorizes the change.
        type(d, 303, PIN);
        d.findViewById(201).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals("bob@example.com", server().recoveryEmail);
    }

    @Test
    public void changeLimit() throws Exception {
        wizard();
        AmountDialog d = tap(3, AmountDialog.class);
        ((Spinner) d.findViewById(203)).setSelection(4);
        type(d, 303, PIN);
        d.findViewById(201).performClick();
        settle();
        assertFalse(d.isShowing());
        // Spinner position 4 reads back as a limit of 50.
        assertEquals(50, server().spendingLimit);
    }

    @Test
    public void forgotPinSendsANewOne() throws Exception {
        wizard();
        AlertDialog confirm = tap(4, AlertDialog.class);
        assertEquals(strings().resetPinConfirmMessage(), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EmailInfoDialog sent = await(EmailInfoDialog.class);
        // The literal EMAIL in the message is replaced by the recovery address, and the HTML is
        // rendered to plain text before the comparison.
        assertEquals(Html.fromHtml(strings().newPinSentMessage().replace("EMAIL", EMAIL)).toString(),
                ((TextView) sent.findViewById(102)).getText().toString());
    }

    @Test
    public void turnOffAsksForThePin() throws Exception {
        wizard();
        // Once control is on, row 0 opens a PIN dialog instead of the intro.
        PinDialog d = tap(0, PinDialog.class);
        type(d, 301, PIN);
        d.findViewById(101).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals(strings().offLabel(), status());
        assertFalse(server().ready);
    }

    @Test
    public void emptyOrMismatchedPinAndBadEmailAreRefused() throws Exception {
        tap(0, ConfirmDialog.class).findViewById(101).performClick();
        PinEntryDialog pin = await(PinEntryDialog.class);
        // Submitting with both fields empty gives the invalid-PIN toast; the same dialog stays
        // open and is filled in next.
        pin.findViewById(201).performClick();
        assertEquals(strings().invalidPinMessage(), ShadowToast.getTextOfLatestToast());
        type(pin, 301, PIN);
        type(pin, 302, "4321");
        pin.findViewById(201).performClick();
        assertEquals(strings().pinMismatchMessage(), ShadowToast.getTextOfLatestToast());
        type(pin, 302, PIN);
        pin.findViewById(201).performClick();
        EmailEntryDialog email = await(EmailEntryDialog.class);
        // An address with nothing after @ is refused, and the dialog stays open.
        type(email, 301, "ann@");
        type(email, 302, "ann@");
        email.findViewById(201).performClick();
        assertEquals(strings().invalidEmailMessage(), ShadowToast.getTextOfLatestToast());
        assertTrue(email.isShowing());
    }
}
