/*
 * Robolectric tests of the main camera screen. launch() starts it as the launcher would and fires
 * the surface callbacks by hand; tests then push preview frames, tap capture, toggle controls,
 * pick menu items or send the camera-button broadcast. MediaStoreProvider is registered before
 * each test so that saved shots can be queried back. Two Camera shadows, chosen per test with
 * @Config, change what the camera does: BrokenCamera fails to open, and JpegCamera returns fixed
 * bytes and stops the preview for the shot.
 */
package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CameraAdvanceLiteTest {
	/**
	 * 640 × 480 luma bytes plus half as many interleaved chroma bytes gives 460800;
	 * previewFrameFillsHistogram sizes its frame from this as well.
	 */
	static final byte[] BLACK_FRAME = new byte[640 * 480 * 3 / 2]; // NV21 at ShadowCamera's preview size

	@Before
	public void mediaStore() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Launches the app as the launcher does, then lets its camera surface come up. */
	static CameraAdvanceLite launch() {
		CameraAdvanceLite app = Robolectric.buildActivity(CameraAdvanceLite.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Nothing else creates the surface under Robolectric, so the test calls surfaceCreated on
		// every callback the activity registered on the fake holder.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) app.findViewById(R.id.surface_camera)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return app;
	}

	@Test
	public void previewFrameFillsHistogram() {
		CameraAdvanceLite app = launch();
		// NV21: the top half grey (Y 200), the bottom half red (Y 76, then V 255, U 85 for each 2 x 2 block)
		byte[] frame = new byte[BLACK_FRAME.length];
		// Rows 0 to 239 get Y 200 and rows 240 to 479 get Y 76; 640 × 240 = 153600 is the first
		// byte of row 240.
		for (int i = 0; i < 640 * 480; i++) frame[i] = (byte) (i < 640 * 240 ? 200 : 76);
		// The chroma plane has 240 rows of 640 bytes, one V then U pair per 2 × 2 block, so red
		// starts at chroma row 120, byte 307200 + 76800.
		for (int i = 640 * 480; i < frame.length; i += 2) {
			boolean red = i >= 640 * 480 + 640 * 120;
			frame[i] = (byte) (red ? 255 : 128);
			frame[i + 1] = (byte) (red ? 85 : 128);
		}
		shadowOf(app.camera).invokePreviewCallback(frame);
		// A grey pixel puts R, G and B all in bin 200, three counts per pixel, while a red pixel
		// adds one count to each of three bins; with equal halves the red bins hold a third of bin
		// 200, which reads 1.
		assertEquals(1f, app.histogram.data[200], 0); // R, G and B of the grey half
		for (int level : new int[] { 252, 4, 0 }) { // R, G and B of the red half
			assertEquals(level + "", 1 / 3f, app.histogram.data[level], 1e-6);
		}
	}

	@Test
	@Config(shadows = JpegCamera.class)
	public void captureSavesJpegThatMediaStoreListsAndReviewsIt() throws Exception {
		CameraAdvanceLite app = launch();
		app.findViewById(R.id.capture).performClick();

		// Default save folder, matched as a prefix with LIKE.
		String saveLoc = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraAdvance/";
		Cursor listed = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media.DATA + " LIKE ?",
				new String[] { saveLoc + "%" }, MediaStore.Images.Media.DATE_ADDED);
		// Exactly one image row is expected, and its file must hold JpegCamera's bytes unchanged.
		assertEquals(1, listed.getCount());
		listed.moveToFirst();
		assertArrayEquals(JpegCamera.JPEG, Files.readAllBytes(Paths.get(listed.getString(0))));
		listed.close();

		Intent review = shadowOf(app).getNextStartedActivity();
		assertEquals("com.jalnoria.cameraadvancelite.ViewImage", review.getComponent().getClassName());
		assertEquals(-1, review.getIntExtra("position", 0));
	}

	@Test
	@Config(shadows = JpegCamera.class)
	public void aShotAfterAFailedSaveIsSaved() throws Exception {
		CameraAdvanceLite app = launch();
		// A plain file stands where a folder is needed, so a save location under it cannot be
		// created and the write fails.
		File plainFile = new File(app.getFilesDir(), "plain");
		plainFile.createNewFile();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putString("saveLoc", plainFile + "/Shots/").commit();
		app.findViewById(R.id.capture).performClick();
		assertEquals(app.getString(R.string.write_failed), ShadowToast.getTextOfLatestToast());
		// A failed save starts no review activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		prefs.edit().putString("saveLoc", app.getFilesDir() + "/Shots/").commit();
		// This second shot works only if the app has started the preview again after the first,
		// since JpegCamera throws when it is not previewing.
		app.findViewById(R.id.capture).performClick();
		// Only the good save lands in Shots.
		assertEquals(1, new File(app.getFilesDir(), "Shots").list().length);
		assertEquals(-1, shadowOf(app).getNextStartedActivity().getIntExtra("position", 0));
	}

	@Test
	public void controlsToggleGridAndHistogram() {
		CameraAdvanceLite app = launch();
		app.gridControl.performClick();
		assertEquals(View.INVISIBLE, app.grid.getVisibility());
		assertEquals(app.getString(R.string.gridOff), ShadowToast.getTextOfLatestToast());
		app.gridControl.performClick();
		assertEquals(View.VISIBLE, app.grid.getVisibility());
		assertEquals(app.getString(R.string.gridOn), ShadowToast.getTextOfLatestToast());

		app.histogramControl.performClick();
		assertEquals(app.getString(R.string.histogramOff), ShadowToast.getTextOfLatestToast());
		// With the histogram off, a preview frame leaves its data null.
		shadowOf(app.camera).invokePreviewCallback(BLACK_FRAME);
		assertNull(app.histogram.data);
		app.histogramControl.performClick();
		assertEquals(View.VISIBLE, app.histogram.getVisibility());
		assertEquals(app.getString(R.string.histogramOn), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuItemsStartTheirActivities() {
		CameraAdvanceLite app = launch();
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());

		app.onOptionsItemSelected(menu.findItem(R.id.menu_item_activate));
		assertEquals("com.jalnoria.cameraadvancelite.Activate", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		app.onOptionsItemSelected(menu.findItem(R.id.menu_item_gallery));
		Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals("com.jalnoria.cameraadvancelite.ViewImage", gallery.getComponent().getClassName());
		assertEquals(-2, gallery.getIntExtra("position", 0));
		app.onOptionsItemSelected(menu.findItem(R.id.menu_item_settings));
		assertEquals("com.jalnoria.cameraadvancelite.Preferences", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraButtonStartsTheApp() {
		Application context = RuntimeEnvironment.getApplication();
		// An ordered broadcast carrying a camera key-down event; idling the looper delivers it
		// before the started activity is read from the application.
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_CAMERA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CameraAdvanceLite.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = BrokenCamera.class)
	public void cameraThatCannotOpenShowsCamOpenError() {
		CameraAdvanceLite app = launch();
		// A failed open shows cam_open_error, and capture then starts nothing.
		assertEquals(app.getString(R.string.cam_open_error), ShadowToast.getTextOfLatestToast());
		app.findViewById(R.id.capture).performClick(); // no camera: no shot, no crash
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class BrokenCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Every open() fails, so the app never gets a Camera object.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** A camera that hands over JPEG bytes (ShadowCamera hands over none) and stops its preview for the shot. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		static final byte[] JPEG = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 };

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			if (!isPreviewing()) { // as a device does
				throw new RuntimeException("takePicture failed");
			}
			// Stopping the preview before the callback means the app must restart it before the
			// next shot, or that takePicture throws.
			stopPreview();
			jpeg.onPictureTaken(JPEG, null);
		}
	}
}
