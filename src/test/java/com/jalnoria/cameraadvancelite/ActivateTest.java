/*
 * Drives the Activate screen end to end under Robolectric, against a local SimpleDB server started
 * before each test. Each test opens a fresh install with a chosen device id and pays through a
 * simulated payment result. It then registers, activates or deactivates by filling in name and
 * password and waiting out the progress dialog. Checks cover the screen's two marks and three
 * menus, the dialog or toast shown, and the user records on the server, whose deviceID field ties
 * a user to one device.
 */
package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.services.simpledb.model.PutAttributesRequest;
import com.amazonaws.services.simpledb.model.ReplaceableAttribute;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import simpledb.SimpleDBServer;

@RunWith(AppTestRunner.class)
public class ActivateTest {

	@Before
	public void server() throws Exception {
		SimpleDBServer.start();
	}

	/** A fresh install on the device with this id, Activate opened from the camera menu. */
	static Activate open(String deviceId) {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the preferences file makes the screen start as unpurchased and unregistered, as
		// on a new install.
		context.getSharedPreferences("UIPrefsFile", 0).edit().clear().commit();
		// The shadow telephony service returns this id as the device id that gets stored with the
		// user.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		CameraAdvanceLite camera = CameraAdvanceLiteTest.launch();
		RoboMenu menu = new RoboMenu(camera);
		camera.onCreateOptionsMenu(menu);
		camera.onOptionsItemSelected(menu.findItem(R.id.menu_item_activate));
		// Activate is built from the intent the camera activity started, so it sees whatever that
		// menu path put in the intent.
		return Robolectric.buildActivity(Activate.class, shadowOf(camera).getNextStartedActivity()).setup().get();
	}

	/** Purchase: the payment screen answers as the SDK does, with this result code. */
	static void pay(Activate a, int result) {
		a.findViewById(R.id.purchase_but).performClick();
		// Answers the payment activity that the purchase button started with the given result code
		// and no data; the tests use 10 for paid, 9 for failed and 11 for canceled.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), result, null);
	}

	/** Fills in name and password, clicks the button and waits for its request to end. */
	static void submit(Activate a, int button, String name, String pwd) throws Exception {
		((EditText) a.findViewById(R.id.name_val)).setText(name);
		((EditText) a.findViewById(R.id.pwd_val)).setText(pwd);
		a.findViewById(button).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The request ends by posting to the main looper, so the loop sleeps and idles that looper
		// until the dialog closes or 30 seconds pass.
		for (long end = System.currentTimeMillis() + 30000; progress.isShowing() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
	}

	static String shownError() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void assertState(Activate a, boolean purchased, boolean registered) {
		// Index 0 is the deactivated drawable and 1 the activated one, picked by each flag.
		int[] marks = { R.drawable.deactivated, R.drawable.activated };
		assertEquals(marks[purchased ? 1 : 0], shadowOf(((ImageView) a.findViewById(R.id.purchased_img)).getDrawable()).getCreatedFromResId());
		assertEquals(marks[registered ? 1 : 0], shadowOf(((ImageView) a.findViewById(R.id.registered_img)).getDrawable()).getCreatedFromResId());
		assertEquals(purchased ? View.GONE : View.VISIBLE, a.findViewById(R.id.purchase_menu).getVisibility());
		assertEquals(registered ? View.GONE : View.VISIBLE, a.findViewById(R.id.activate_menu).getVisibility());
		assertEquals(registered ? View.VISIBLE : View.GONE, a.findViewById(R.id.deactivate_menu).getVisibility());
	}

	@Test
	public void stateShowsOnlyAPaidPurchaseAsPurchased() {
		Activate a = open("dev1");
		assertState(a, false, false);
		assertEquals(a.getString(R.string.activate), ((Button) a.findViewById(R.id.activate_but)).getText().toString());
		assertEquals(a.getString(R.string.activate_msg), ((TextView) a.findViewById(R.id.activate_msg_view)).getText().toString());

		// Canceled and failed payments only show a toast and leave both marks off.
		pay(a, 11);
		assertEquals(a.getString(R.string.payment_canceled), ShadowToast.getTextOfLatestToast());
		pay(a, 9);
		assertEquals(a.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
		assertState(a, false, false);

		pay(a, 10);
		assertState(a, true, false);
		assertEquals(a.getString(R.string.register), ((Button) a.findViewById(R.id.activate_but)).getText().toString());
		assertEquals(a.getString(R.string.register_msg), ((TextView) a.findViewById(R.id.activate_msg_view)).getText().toString());
	}

	@Test
	public void registerAfterPurchaseCreatesUserOfThisDevice() throws Exception {
		Activate a = open("dev1");
		pay(a, 10);
		submit(a, R.id.activate_but, "ann", "pw");
		assertState(a, true, true);
		String user = SimpleDB.findUser("ann", "pw");
		assertEquals("dev1", SimpleDB.getAttributesForUser(user).get("deviceID"));

		// A second device registering the same name with another password is refused and stays
		// unregistered.
		Activate other = open("dev2");
		pay(other, 10);
		submit(other, R.id.activate_but, "ann", "other");
		assertEquals(other.getString(R.string.registration_error_msg), shownError());
		assertState(other, true, false);
	}

	@Test
	public void registerKeepsTheUsersThatAreThere() throws Exception {
		// bob's item is "1" in a domain of one, as when item "0" was deleted
		SimpleDB.getInstance().putAttributes(new PutAttributesRequest(SimpleDB.DOMAIN_NAME, "1", Arrays.asList(new ReplaceableAttribute("user", "bob", true),
				new ReplaceableAttribute("pwd", "pw", true), new ReplaceableAttribute("deviceID", "dev9", true))));
		// Item "1" already holds bob before ann registers, so ann must get an item name that
		// leaves bob's record as it was.
		Activate a = open("dev1");
		pay(a, 10);
		submit(a, R.id.activate_but, "ann", "pw");
		assertEquals("dev1", SimpleDB.getAttributesForUser(SimpleDB.findUser("ann", "pw")).get("deviceID"));
		assertEquals("dev9", SimpleDB.getAttributesForUser(SimpleDB.findUser("bob", "pw")).get("deviceID"));
		// two registrations at once each count before either writes
		assertNotEquals(SimpleDB.getNewItemName(), SimpleDB.getNewItemName());
	}

	@Test
	public void activateOnAnotherInstallMovesTheUser() throws Exception {
		Activate first = open("dev1");
		pay(first, 10);
		// The apostrophes in name and password must come through the lookup that a later
		// activation on another device makes.
		submit(first, R.id.activate_but, "o'neil", "p'w");
		submit(first, R.id.deactivate_but, "", "");

		Activate second = open("dev2");
		submit(second, R.id.activate_but, "o'neil", "p");
		// A wrong password finds no user, which shows the not-found error.
		assertEquals(second.getString(R.string.user_notfound_error_msg), shownError());
		submit(second, R.id.activate_but, "o'neil", "p'w");
		assertState(second, true, true);
		assertEquals("dev2", SimpleDB.getAttributesForUser(SimpleDB.findUser("o'neil", "p'w")).get("deviceID"));

		Activate third = open("dev3");
		// The user is now bound to dev2, so a third device gets the already-activated error and
		// stays unpurchased.
		submit(third, R.id.activate_but, "o'neil", "p'w");
		assertEquals(third.getString(R.string.activated_error_msg), shownError());
		assertState(third, false, false);
	}

	@Test
	public void deactivateReleasesTheDeviceAndActivatingAgainWorks() throws Exception {
		Activate a = open("dev1");
		pay(a, 10);
		submit(a, R.id.activate_but, "ann", "pw");
		submit(a, R.id.deactivate_but, "", "");
		assertState(a, false, false);
		// Deactivation writes "0" as the device id, which frees the user for a later activation.
		assertEquals("0", SimpleDB.getAttributesForUser(SimpleDB.findUser("ann", "pw")).get("deviceID"));

		submit(a, R.id.activate_but, "ann", "pw");
		assertState(a, true, true);
		assertEquals("dev1", SimpleDB.getAttributesForUser(SimpleDB.findUser("ann", "pw")).get("deviceID"));
	}

	@Test
	public void emptyNameOrPasswordShowsFill() throws Exception {
		Activate a = open("dev1");
		// An empty field shows the fill toast, and the purchase state stays as it was.
		submit(a, R.id.activate_but, "", "pw");
		assertEquals(a.getString(R.string.fill), ShadowToast.getTextOfLatestToast());
		pay(a, 10);
		submit(a, R.id.activate_but, "ann", "");
		assertEquals(a.getString(R.string.fill), ShadowToast.getTextOfLatestToast());
		assertState(a, true, false);
	}

	@Test
	public void unreachableServerShowsCommunicationError() throws Exception {
		Activate a = open("dev1");
		// With the server down the request fails, the communication error shows and the screen
		// stays unpurchased.
		SimpleDBServer.stop();
		submit(a, R.id.activate_but, "ann", "pw");
		assertEquals(a.getString(R.string.communication_error_msg), shownError());
		assertState(a, false, false);
	}

	@Test
	public void marketButtonOpensTheMarketPage() {
		Activate a = open("dev1");
		a.findViewById(R.id.market_but).performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market button views the market page of the full app.
		assertEquals(Uri.parse("http://market.android.com/details?id=com.jalnoria.cameraadvance"), market.getData());
	}
}
