/*
 * Tests ZalleRiaAPI's purchase queries and several SDK utilities under Robolectric. setUp installs
 * a settings content provider, builds an activity, grants phone-state permission and fixes the
 * device id, then takes the API singleton and resets it so each test starts with an empty store.
 * store writes product rows directly through ProductStore, with a code hashed from id, device and
 * key, so that isProductPurchased, getSubscriptionExpiryDate and finishConsumable can be checked
 * against known rows. The last two tests cover hashing, Base64 output, progress dismissal and
 * HttpRequester against two local HTTP servers.
 */
package com.zalleria.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.jalnoria.cameraadvancelite.AppTestRunner;
import com.jalnoria.cameraadvancelite.R;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalleria.database.ProductStore;
import com.zalleria.network.HttpRequester;
import com.zalleria.state.ProductState;
import com.zalleria.state.UserState;
import com.zalleria.utility.Base64OutputStream;
import com.zalleria.utility.HashUtil;
import com.zalleria.utility.PaymentUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import settings.SettingsProvider;

@RunWith(AppTestRunner.class)
public class ZalleRiaAPITest {
    /**
     * The device id given to the telephony manager is the one store hashes into a valid code.
     */
    private static final String DEVICE = "356938035643809";
    private static final String KEY = "test-api-key";
    private Activity activity;
    private ZalleRiaAPI api;

    @Before
    public void setUp() {
        // Registers a settings provider under the authority "settings" so reads and writes of
        // system settings such as zalleria_uid work in the test.
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        api = ZalleRiaAPI.getAPIInstance(activity, R.class, "test-app", KEY);
        // The singleton sets up only once per test run; reset gives each test its fresh database.
        api.resetZalleRia(activity);
    }

    /** Stores a product as ProductStore does, with the code the SDK's hash gives for this device. */
    private void store(String id, String type, String expiry, boolean rightCode) {
        // Fields are reused: code holds the id, sku the type, sizeInfo the expiry in epoch
        // seconds, and price the hash.
        ProductState product = new ProductState();
        product.setCode(id);
        product.setSku(type);
        product.setTitle(id);
        product.setSizeInfo(expiry);
        // With rightCode false the hash uses another device, so the stored code cannot match this
        // device's.
        product.setPrice(Sha1Hasher.hash(id + (rightCode ? DEVICE : "other-device") + KEY));
        assertTrue(new ProductStore().insertProduct(activity, product));
    }

    private static String seconds(long fromNow) {
        // Epoch seconds plus an offset: 3600 is an hour ahead and -3600 an hour past.
        return Long.toString(System.currentTimeMillis() / 1000 + fromNow);
    }

    @Test
    public void isProductPurchasedChecksTheStoredCodeAndExpiry() {
        assertFalse(api.isProductPurchased(activity, "act"));
        store("act", "ACTIVATION", "", true);
        store("sub", "SUBSCRIPTION", seconds(3600), true);
        store("old", "SUBSCRIPTION", seconds(-3600), true);
        store("con", "CONSUMABLE", "", true);
        store("wrong", "ACTIVATION", "", false);
        assertTrue(api.isProductPurchased(activity, "act"));
        assertTrue(api.isProductPurchased(activity, "sub"));
        // Expired subscriptions and rows with a code for another device count as not purchased,
        // while consumables count until used up.
        assertFalse(api.isProductPurchased(activity, "old"));
        assertTrue(api.isProductPurchased(activity, "con"));
        assertFalse(api.isProductPurchased(activity, "wrong"));
        assertFalse(api.isProductPurchased(activity, "unknown"));
    }

    @Test
    public void getSubscriptionExpiryDate() {
        String expiry = seconds(7200);
        store("sub", "SUBSCRIPTION", expiry, true);
        store("act", "ACTIVATION", "", true);
        // Expiry is stored in seconds and Date takes milliseconds, hence the factor of 1000.
        assertEquals(new Date(Long.parseLong(expiry) * 1000), api.getSubscriptionExpiryDate(activity, "sub"));
        assertNull(api.getSubscriptionExpiryDate(activity, "act"));
        assertNull(api.getSubscriptionExpiryDate(activity, "unknown"));
    }

    @Test
    public void finishConsumableUsesUpOnlyConsumables() {
        store("con", "CONSUMABLE", "", true);
        store("act", "ACTIVATION", "", true);
        // finishConsumable returns true and removes the row only for a consumable; for an
        // activation it returns false and leaves it owned.
        assertTrue(api.finishConsumable(activity, "con"));
        assertFalse(api.isProductPurchased(activity, "con"));
        assertFalse(api.finishConsumable(activity, "act"));
        assertTrue(api.isProductPurchased(activity, "act"));
    }

    @Test
    public void resetZalleRiaForgetsProductsAndUser() {
        store("act", "ACTIVATION", "", true);
        activity.getSharedPreferences("ZalleRiaXMLVersion", 0).edit().putString("Environment", "Sandbox").commit();
        UserState.getInstance().uid = "42";
        UserState.getInstance().email = "a@example.com";
        // saveUser also writes the uid to system settings, as the next assertion shows.
        UserState.getInstance().saveUser(activity);
        assertEquals("42", ProductStore.getSystemSetting(activity, "zalleria_uid"));
        api.resetZalleRia(activity);
        assertFalse(api.isProductPurchased(activity, "act"));
        assertFalse(new ProductStore().hasProducts(activity));
        // Reset clears the in-memory user singleton as well as the stored products and settings.
        assertEquals("", UserState.getInstance().uid);
        assertEquals("", UserState.getInstance().email);
        assertEquals("", ProductStore.getSystemSetting(activity, "zalleria_email"));
    }

    @Test
    public void paymentUtilitiesHashAndEncodeEveryByteAndCloseTheProgress() throws Exception {
        // Non-ASCII input checks that the text is hashed from its encoded bytes with a fixed
        // expected digest.
        assertEquals("f424452a9673918c6f09b0cdd35b20be8e6ae7d7", HashUtil.sha1Hex("caf\u00e9"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Four bytes give one full 3-byte group and one with a single byte, so 8 characters ending
        // in two padding signs; close flushes that last partial group.
        OutputStream base64 = new Base64OutputStream(bytes, 1);
        base64.write("abcd".getBytes("UTF-8"));
        base64.close();
        assertEquals("YWJjZA==", bytes.toString("UTF-8"));
        ProgressDialog progress = ProgressDialog.show(activity, "", "");
        PaymentUtils.finishFailedPurchase(activity, progress);
        assertFalse(progress.isShowing());
    }

    @Test
    public void httpRequesterPostsItsHeadersAndGivesCredentialsOnlyToItsHost() throws Exception {
        List<String> seen = new ArrayList<String>();
        // Two loopback servers on ports the system picks (port 0), so a redirect can lead to a
        // different host and port.
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String otherUrl = "http://127.0.0.1:" + other.getAddress().getPort();
        // Records each request's path with its Authorization and X-Shop headers; /go redirects
        // with 302 to the other server's /away, /away answers 401 with a Basic challenge, and
        // other paths answer 200.
        HttpHandler handler = ex -> {
            String path = ex.getRequestURI().getPath();
            seen.add(path + " " + ex.getRequestHeaders().getFirst("Authorization") + " " + ex.getRequestHeaders().getFirst("X-Shop"));
            ex.getResponseHeaders().set(path.equals("/go") ? "Location" : "WWW-Authenticate", path.equals("/go") ? otherUrl + "/away" : "Basic realm=\"shop\"");
            ex.sendResponseHeaders(path.equals("/go") ? 302 : path.equals("/away") ? 401 : 200, -1);
            ex.close();
        };
        own.createContext("/", handler);
        other.createContext("/", handler);
        own.start();
        other.start();
        String ownUrl = "http://127.0.0.1:" + own.getAddress().getPort();
        HttpRequester http = new HttpRequester(HttpRequester.createResponseHandler(new Handler()));
        // Credentials u and p are passed on both calls; the expected list shows the custom header
        // sent with the post, no Authorization on any request, the redirect followed once, and the
        // 401 from the other host not retried with credentials.
        http.post("application/x-www-form-urlencoded", ownUrl + "/form", "u", "p", Collections.singletonMap("X-Shop", "Shop"), null);
        http.get(ownUrl + "/go", "u", "p", null);
        own.stop(0);
        other.stop(0);
        assertEquals(Arrays.asList("/form null Shop", "/go null null", "/away null null"), seen);
    }
}
