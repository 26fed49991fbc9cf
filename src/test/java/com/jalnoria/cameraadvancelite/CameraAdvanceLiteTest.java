package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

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
	static final byte[] BLACK_FRAME = new byte[640 * 480 * 3 / 2]; // NV21 at ShadowCamera's preview size

	@Before
	public void mediaStore() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Launches the app as the launcher does, then lets its camera surface come up. */
	static CameraAdvanceLite launch() {
		CameraAdvanceLite app = Robolectric.buildActivity(CameraAdvanceLite.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) app.findViewById(R.id.surface_camera)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return app;
	}

	@Test
	public void previewFrameFillsHistogram() {
		CameraAdvanceLite app = launch();
		shadowOf(app.camera).invokePreviewCallback(BLACK_FRAME);
		// all-zero NV21 decodes to R = 0, G = 56, B = 0 for every pixel
		assertEquals(1f, app.histogram.data[0], 0);
		assertEquals(0.5f, app.histogram.data[56], 0);
	}

	@Test
	@Config(shadows = JpegCamera.class)
	public void captureSavesJpegThatMediaStoreListsAndReviewsIt() throws Exception {
		CameraAdvanceLite app = launch();
		app.findViewById(R.id.capture).performClick();

		String saveLoc = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraAdvance/";
		Cursor listed = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media.DATA + " LIKE ?",
				new String[] { saveLoc + "%" }, MediaStore.Images.Media.DATE_ADDED);
		assertEquals(1, listed.getCount());
		listed.moveToFirst();
		assertArrayEquals(JpegCamera.JPEG, Files.readAllBytes(Paths.get(listed.getString(0))));
		listed.close();

		Intent review = shadowOf(app).getNextStartedActivity();
		assertEquals("com.jalnoria.cameraadvancelite.ViewImage", review.getComponent().getClassName());
		assertEquals(-1, review.getIntExtra("position", 0));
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
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_CAMERA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CameraAdvanceLite.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = BrokenCamera.class)
	public void cameraThatCannotOpenShowsCamOpenError() {
		CameraAdvanceLite app = launch();
		assertEquals(app.getString(R.string.cam_open_error), ShadowToast.getTextOfLatestToast());
		app.findViewById(R.id.capture).performClick(); // no camera: no shot, no crash
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class BrokenCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** A camera that hands over JPEG bytes (ShadowCamera hands over none). */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		static final byte[] JPEG = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 };

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(JPEG, null);
		}
	}
}
