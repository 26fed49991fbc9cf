package com.jalnoria.cameraadvancelite;

import android.graphics.Bitmap;

/** Integral image of the columns minX (inclusive) to maxX (exclusive) of a picture. */
public class IntegralImage
{
	private float[][] values;

	public IntegralImage(Bitmap input, int minX, int maxX)
	{
		values = ImageTransformUtils.generateIntegralImage(input, minX, maxX);
	}

	public int getWidth() { return values.length; }

	public int getHeight() { return values[0].length; }

	public float getValue(int col, int row) { return values[col][row]; }
}
