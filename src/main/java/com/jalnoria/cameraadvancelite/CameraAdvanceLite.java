/*
 * Shows the camera preview and adds three toggle controls to a menu column: a grid overlay, a
 * histogram refreshed from each preview frame, and a panorama mode. Outside panorama mode, the
 * capture control writes the JPEG to the save folder, adds it to the media store and opens
 * ViewImage. In panorama mode each shot is decoded and its right strip shown as a guide for the
 * next one. After the third shot, a worker thread stitches the three with SurfCompare.panorama,
 * then the UI thread saves the result or shows an error. The camera is opened in surfaceCreated
 * and released in onPause.
 */
package com.jalnoria.cameraadvancelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraAdvanceLite extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		Camera.PictureCallback, View.OnClickListener {
	/**
	 * Null until surfaceCreated opens it and again after onPause; onClick checks it before taking
	 * a picture.
	 */
	Camera camera;
	/**
	 * Read once after opening; onPreviewFrame needs it to decode the raw frame.
	 */
	private Camera.Size previewSize;
	GridView grid;
	HistogramView histogram;
	View gridControl, histogramControl, panoControl;
	// panorama mode: the right edge of the last shot, shown to line up the next; the shots so far
	ImageView panoView;
	/**
	 * Fraction of the shot width shown as the guide and passed to the stitcher: a 2048 px wide
	 * shot gives a strip (int)(0.4 * 2048) = 819 px wide, starting at x = 1229.
	 */
	private static final float PANO_OVERLAP = 0.4f;
	/**
	 * Holds the three panorama shots; panoCount is the next free slot, reset to 0 after the third
	 * shot or whenever panorama mode is toggled.
	 */
	private Bitmap[] panoShots = new Bitmap[3];
	private int panoCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		grid = (GridView) findViewById(R.id.grid);
		histogram = (HistogramView) findViewById(R.id.histogram);
		((SurfaceView) findViewById(R.id.surface_camera)).getHolder().addCallback(this);
		findViewById(R.id.capture).setOnClickListener(this);
		gridControl = addControl(R.drawable.grid);
		histogramControl = addControl(R.drawable.histogram);
		panoView = (ImageView) findViewById(R.id.pano_view);
		// Each control is inserted before the menu's last child, so top to bottom they read grid,
		// histogram, panorama.
		panoControl = addControl(R.drawable.pano_shooting);
	}

	// ---a control from the icon layout, put in the menu column above the capture control---
	private View addControl(int drawable) {
		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
		ImageView control = (ImageView) getLayoutInflater().inflate(R.layout.icon, menu, false);
		control.setImageResource(drawable);
		control.setOnClickListener(this);
		menu.addView(control, menu.getChildCount() - 1);
		return control;
	}

	/**
	 * If opening the camera or attaching the holder throws, a toast shows and neither the preview
	 * nor the frame callback is started.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			Toast.makeText(this, R.string.cam_open_error, Toast.LENGTH_LONG).show();
			return;
		}
		// The size is stored before the frame callback is set, so the first frame already has
		// dimensions to decode with.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Releasing and nulling the camera makes later capture clicks fall through the null check in
	 * onClick.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Frames are decoded as YUV with the stored preview size, and only while the histogram is
	 * visible, so a hidden histogram costs no work per frame.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (histogram.getVisibility() == View.VISIBLE) {
			histogram.setData(DecodeFrame.YUVFrameToHistogram(data, previewSize.width, previewSize.height));
		}
	}

	/**
	 * Any click that is not from one of the three added controls is taken as the capture control.
	 */
	public void onClick(View v) {
		if (v == gridControl) {
			toggle(grid, R.string.gridOn, R.string.gridOff);
		} else if (v == histogramControl) {
			toggle(histogram, R.string.histogramOn, R.string.histogramOff);
		} else if (v == panoControl) {
			toggle(panoView, R.string.panorama, R.string.shootingModes0);
			// Turning panorama mode on or off drops the shots taken so far and clears the guide
			// strip.
			panoCount = 0;
			panoView.setImageBitmap(null);
		} else if (camera != null) {
			camera.takePicture(null, null, this);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the view's space in the layout; the toast names the state
	 * just entered.
	 */
	private void toggle(View view, int on, int off) {
		boolean show = view.getVisibility() != View.VISIBLE;
		view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		Toast.makeText(this, show ? on : off, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The camera stops its preview to take a picture, so the preview is restarted after every shot
	 * in both modes.
	 */
	public void onPictureTaken(byte[] data, Camera camera) {
		if (panoView.getVisibility() != View.VISIBLE) {
			save(data);
		} else {
			panoShot(BitmapFactory.decodeByteArray(data, 0, data.length));
		}
		this.camera.startPreview();
	}

	// ---save the shot under the save location, list it in the media store and review it---
	private void save(byte[] data) {
		// The folder comes from the "saveLoc" preference, defaulting to CameraAdvance under
		// external storage; the file is named from the current time in milliseconds.
		String path = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(
				"saveLoc", Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraAdvance/");
		File file = new File(path, System.currentTimeMillis() + ".jpg");
		try {
			// The result of mkdirs is not checked; a folder that can't be made surfaces as the
			// IOException from the stream.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, R.string.write_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// Registering the path and type in the media store lets other apps' galleries list the
		// picture.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The review opens with position -1; the gallery menu item uses -2.
		startActivity(new Intent(this, ViewImage.class).putExtra("position", -1));
	}

	// ---panorama: keep the shot and show its right edge; the third is stitched to the first two in the background---
	private void panoShot(Bitmap shot) {
		// The count goes 1, 2, 3; only the third shot gets past the check below.
		panoShots[panoCount++] = shot;
		int w = (int) (PANO_OVERLAP * shot.getWidth());
		panoView.setImageBitmap(Bitmap.createBitmap(shot, shot.getWidth() - w, 0, w, shot.getHeight()));
		if (panoCount < 3) {
			return;
		}
		// The count and guide are reset before the worker starts, so the next shot begins a new
		// panorama.
		panoCount = 0;
		panoView.setImageBitmap(null);
		final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.processing), true);
		new Thread() {
			public void run() {
				// result[0] holds an Integer status and result[1] the stitched Bitmap, or null
				// when stitching failed.
				final Object[] result = SurfCompare.panorama(90, PANO_OVERLAP, panoShots, null, 8 << 20, 2);
				final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				if (result[1] != null) {
					((Bitmap) result[1]).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
				}
				// Dismissing the dialog, saving and building the alert touch the UI, so they run
				// back on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (result[1] != null) {
							save(jpeg.toByteArray());
						} else {
							// A status of 0 selects panorama_error0; any other status selects
							// panorama_error1.
							new AlertDialog.Builder(CameraAdvanceLite.this).setTitle(R.string.panorama_error)
									.setMessage((Integer) result[0] == 0 ? R.string.panorama_error0 : R.string.panorama_error1)
									.setPositiveButton(R.string.ok, null).show();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_activate:
			startActivity(new Intent(this, Activate.class));
			return true;
		case R.id.menu_item_gallery:
			startActivity(new Intent(this, ViewImage.class).putExtra("position", -2));
			return true;
		case R.id.menu_item_settings:
			startActivity(new Intent(this, Preferences.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
