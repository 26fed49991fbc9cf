/*
 * Robolectric tests of the payment SDK's user dashboard reached from Activate, reusing
 * BuyingTest's setup helpers. tab() asks the SDK for the dashboard, builds it, then builds the
 * activity behind one tab's content intent. settle() gives background answers time to arrive, and
 * views() finds fields and buttons by type where the test does not look them up by id. Tests cover
 * the three tabs, opening the dashboard from the checkout or without network, and My Account
 * signed out, through sign-in and PIN setup, and signed in with its transaction listing.
 */
package com.jalnoria.cameraadvancelite;

import static com.jalnoria.cameraadvancelite.BuyingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalleria.checkout.CheckoutDialog;
import com.zalleria.checkout.LoginDialog;
import com.zalleria.checkout.SetPinDialog;
import com.zalleria.payment.ZalleRiaMainActivity;
import com.zalleria.payment.ZalleRiaMyAccount;
import com.zalleria.payment.ZalleRiaUserDashboard;
import com.zalleria.state.UserState;
import com.zalleria.utility.PurchaseManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import settings.SettingsProvider;
import standin.BillingServer;
import standin.SignInServer;

/** The user dashboard from the SDK: its tabs, and My Account signed out and signed in. */
@RunWith(AppTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        resetApi();
        BillingServer.start();
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
    }

    /** The activity an intent starts, created, started and resumed. */
    static <T extends android.app.Activity> T open(Class<T> type, Intent i) {
        // Fails early if the intent targets a different activity from the one expected.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Opens the dashboard from Activate and the screen of one of its tabs. */
    static <T extends android.app.Activity> T tab(Activate a, String tag, Class<T> type) {
        a.zalleriaAPI.showUserDashboard(a);
        ZalleRiaUserDashboard d = open(ZalleRiaUserDashboard.class, shadowOf(a).getNextStartedActivity());
        // Each tab's content is an intent, so the tab's screen is built from it as its own
        // activity, apart from the TabHost.
        return open(type, shadowOf(shadowOf(d.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
    }

    /** Runs the main looper until the SDK's background tasks have answered. */
    static void settle() throws Exception {
        // A fixed wait with no condition, 50 rounds of idle plus 20 ms, about one second; tests
        // that need longer call it in a loop.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The views of a type under a view, in order. */
    static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        // Pre-order and depth-first: a view is added before its children, so the list follows
        // layout order; out is both filled and returned.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** Signs ann@gmail.com up on the billing server through the SDK, which keeps her signed in. */
    static void signUp(Activate a) {
        // Sets UserState's e-mail, then registers with PIN 1234; a false result fails the calling
        // test at once.
        UserState.getInstance().email = "ann@gmail.com";
        assertTrue(new PurchaseManager(a).registerWithPin("1234", a));
    }

    @Test
    public void showUserDashboardOpensTheThreeTabs() throws Exception {
        Activate a = launch();
        a.zalleriaAPI.showUserDashboard(a);
        ZalleRiaUserDashboard d = open(ZalleRiaUserDashboard.class, shadowOf(a).getNextStartedActivity());
        ShadowTabHost tabs = shadowOf(d.getTabHost());
        // Labels come from the SDK strings while tags are fixed English names; each tab is checked
        // for its label, an icon and the class its intent opens.
        String[] labels = { strings().myAccountLabel(), strings().settingLabel(), strings().moreAppsLabel() };
        String[] screens = { "ZalleRiaMyAccount", "ZalleRiaUserSetting", "ZalleRiaAppStore" };
        for (int i = 0; i < 3; i++) {
            TabHost.TabSpec tab = tabs.getSpecByTag(new String[] { "My Account", "Settings", "More Apps" }[i]);
            assertEquals(labels[i], shadowOf(tab).getIndicatorLabel());
            assertNotNull(shadowOf(tab).getIndicatorIcon());
            assertEquals("com.zalleria.payment." + screens[i], shadowOf(tab).getContentAsIntent().getComponent().getClassName());
        }
        assertEquals(0, d.getTabHost().getCurrentTab());
    }

    @Test
    public void checkoutBackIconOpensTheDashboard() throws Exception {
        Activate a = launch();
        // buy is static; calling it through a new BuyingTest instance has the same effect.
        ZalleRiaMainActivity m = new BuyingTest().buy(a);
        await(CheckoutDialog.class).findViewById(905).performClick();
        // The dashboard is started by the payment activity m, not by Activate.
        open(ZalleRiaUserDashboard.class, shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheDashboardAsksToEnableIt() throws Exception {
        Activate a = launch();
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.zalleriaAPI.showUserDashboard(a);
        // Without network no dashboard is started; an alert asks for the network instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(strings().enableNetworkMessage(), shadowOf(await(AlertDialog.class)).getMessage().toString());
    }

    @Test
    public void signedOutSignInOfANewAccountShowsTheWelcomeOnceItsPinIsSet() throws Exception {
        Activate a = launch();
        SignInServer.start();
        SignInServer.addAccount("ann@gmail.com", "secret");
        // Blank uid and e-mail make My Account show the signed-out state with sign-in view 904.
        UserState.getInstance().uid = "";
        UserState.getInstance().email = "";
        ZalleRiaMyAccount account = tab(a, "My Account", ZalleRiaMyAccount.class);
        settle();
        TextView signIn = (TextView) account.findViewById(904);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(strings().emailNotLinkedMessage(), signIn.getText().toString());
        signIn.performClick();
        LoginDialog login = await(LoginDialog.class);
        // The first EditText, in layout order, takes the e-mail and the second the password.
        List<EditText> fields = views(login.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
        fields.get(0).setText("ann@gmail.com");
        fields.get(1).setText("secret");
        List<TextView> buttons = views(login.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>());
        // Clicks each TextView whose text equals the login label; buttons are included because
        // Button extends TextView.
        for (TextView b : buttons) if (b.getText().toString().equals(strings().loginButtonText())) b.performClick();
        SetPinDialog pin = VirtualCreditTest.setPin("1234", "1234");
        // The login dialog is gone by now, but the sign-in view stays visible until the PIN is
        // set.
        assertFalse(login.isShowing());
        assertEquals(View.VISIBLE, signIn.getVisibility());
        // Up to 250 settles, about four minutes, until the PIN dialog closes.
        for (int i = 0; i < 250 && pin.isShowing(); i++) settle();
        assertEquals(strings().pinRegisteredMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals(strings().welcomeBackMessage() + " ann@gmail.com!", ((TextView) account.findViewById(902)).getText().toString());
        assertEquals(View.GONE, signIn.getVisibility());
    }

    @Test
    public void signedInShowsTheTransactionListingInItsWebView() throws Exception {
        Activate a = launch();
        // The purchase is recorded before sign-up so that the listing has an entry for PID.
        BillingServer.markPaid(PID, imei());
        signUp(a);
        ZalleRiaMyAccount account = tab(a, "My Account", ZalleRiaMyAccount.class);
        settle();
        assertEquals(View.GONE, account.findViewById(904).getVisibility());
        assertEquals(strings().welcomeBackMessage() + " ann@gmail.com!", ((TextView) account.findViewById(902)).getText().toString());
        WebView page = (WebView) account.findViewById(903);
        String url = shadowOf(page).getLastLoadedUrl();
        // Base URL plus the listing path, with the device id URL-encoded as the imei parameter.
        assertEquals(System.getProperty("zalleria.baseUrl") + "/phones/view_transaction_listing?imei=" + java.net.URLEncoder.encode(imei(), "UTF-8"), url);
        // The test fetches the page itself over HTTP so that its HTML can be checked.
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("<li>" + PID + "</li>"));
        // Reporting 100 percent progress through the chrome client is what must hide view 906.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, account.findViewById(906).getVisibility());
    }
}
