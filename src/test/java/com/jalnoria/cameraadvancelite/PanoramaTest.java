/*
 * Robolectric tests of panorama mode on the camera screen, run with native graphics so that
 * bitmaps really compress and decode. Each test launches the camera and turns panorama on. shoot()
 * then feeds three JPEG crops through ViewImageTest.PictureCamera, tapping capture once per crop,
 * and waits on the processing dialog. Overlapping crops of one scene must stitch into one saved
 * picture about as wide as the scene; crops of three unrelated scenes must give the
 * too-few-matches error and save nothing.
 */
package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ViewImageTest.PictureCamera.class)
public class PanoramaTest {
	private CameraAdvanceLite camera;

	@Before
	public void launchCamera() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		camera = CameraAdvanceLiteTest.launch();
		camera.panoControl.performClick();
	}

	/** Shoots the three 480 x 360 frames of the scenes, left to right, 256 pixels apart; waits for the stitching. */
	private void shoot(Bitmap... scenes) throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			// Crops start at x = 0, 256 and 512, so the last ends at 992, the scene width, and
			// neighbours share 480 − 256 = 224 columns; with one scene every crop comes from it,
			// and with three, crop i comes from scene i.
			Bitmap.createBitmap(scenes[i % scenes.length], 256 * i, 0, 480, 360).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
			// The shadow camera hands over whatever this static holds when capture is tapped, so
			// it is set before each click.
			ViewImageTest.PictureCamera.jpeg = jpeg.toByteArray();
			camera.findViewById(R.id.capture).performClick();
		}
		ProgressDialog processing = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(camera.getString(R.string.processing), shadowOf(processing).getMessage());
		// Up to 3000 rounds of 10 ms, about 30 seconds, for the stitching to close the dialog.
		for (int i = 0; i < 3000 && processing.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void threeOverlappingShotsGiveOneWiderSavedPicture() throws Exception {
		shoot(SurfCompareTest.scene(1, 992, 360));
		Cursor listed = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		assertEquals(1, listed.getCount());
		listed.moveToFirst();
		Bitmap pano = BitmapFactory.decodeFile(listed.getString(0));
		listed.close();
		// Within 10 pixels of the 992 × 360 scene in each direction, since the stitched size need
		// not be exact.
		assertTrue(pano.getWidth() + "", Math.abs(pano.getWidth() - 992) < 10);
		assertTrue(pano.getHeight() + "", Math.abs(pano.getHeight() - 360) < 10);
		assertEquals(-1, shadowOf(camera).getNextStartedActivity().getIntExtra("position", 0));
	}

	@Test
	public void threeUnrelatedShotsShowTooFewMatches() throws Exception {
		shoot(SurfCompareTest.scene(3, 992, 360), SurfCompareTest.scene(4, 992, 360), SurfCompareTest.scene(5, 992, 360));
		assertEquals(camera.getString(R.string.panorama_error0), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Nothing is saved when the stitching fails.
		assertEquals(0, camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
	}
}
