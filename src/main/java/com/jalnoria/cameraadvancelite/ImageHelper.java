package com.jalnoria.cameraadvancelite;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageHelper {
	//helper to convert EXIF orientations into degrees
	public static int getOrientation(String filename) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(filename);
			int exOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);			
			switch (exOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;	    	    
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotate;
	}
	//helper to flip around images based on the EXIF orientation	
	public static Bitmap adjustBitmap(Bitmap img, String filename) {
		Bitmap bm = img;
		int orientation = getOrientation(filename);
		if (orientation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			boolean notLoaded = true;
			int tries = 2; // once more after a collection; then the photo is kept unrotated
			while (notLoaded && tries-- > 0) {
				try {
					bm = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
					notLoaded = false;
				} catch (OutOfMemoryError e) {
					System.gc();
				}
			}	    
		} 
		return bm;
	}
}
