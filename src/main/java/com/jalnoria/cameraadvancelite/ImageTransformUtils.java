package com.jalnoria.cameraadvancelite;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageTransformUtils 
{
	/**
	 * Computes an integral image for the user-specified region, and returns that
	 * integral image.  Each pixel from minX (inclusive) to maxX (exclusive) in every
	 * row is examined.  The integral pixel value is the accumulation of all source pixels
	 * in the normal image left & above the pixel. 
	 * 
	 * @param input - the Bitmap we want to analyze
	 * @param minX - the lower left-edge column, inclusive
	 * @param maxX - the upper right-edge column, exclusive
	 * @return - a 2D integral image array of pixel values
	 */
	public static float[][] generateIntegralImage(final Bitmap input, final int minX, final int maxX) {
		int height = input.getHeight();
		//This is the object we'll ultimately return...
		float[][] integralImage = new float[(maxX - minX)][height];
		
		int[] pixel = new int[3];
		
		for(int y = 0; y < height; y++) {
			float sum = 0; //sum of values to the left in the same row
			
			for(int x = minX; x < maxX; x++) {
				int pixelT = input.getPixel(x, y);
				
				pixel[0] = Color.red(pixelT);
				pixel[1] = Color.green(pixelT);
				pixel[2] = Color.blue(pixelT);
				
				//0.299R + 0.587G + 0.114B
				float intensity = (float)((0.299 * pixel[0] + 0.587 * pixel[1] + 0.114 * pixel[2]) / 255.0);
				
				sum = sum + intensity;
				if(y == 0) {
					integralImage[(x - minX)][y] = sum;
				}
				else{
					integralImage[(x - minX)][y] = integralImage[(x - minX)][y - 1] + sum;
				}
			}
		}
		
		return integralImage;
	}
	
	public static float BoxIntegral(IntegralImage img, int row, int col, int rows, int cols)
	{
		// The subtraction by one for row/col is because row/col is inclusive.
		int r1 = Math.min(row,img.getHeight()) - 1;				
		int c1 = Math.min(col,img.getWidth()) - 1;				
		int r2 = Math.min(row + rows,img.getHeight()) - 1;
		int c2 = Math.min(col + cols,img.getWidth()) - 1;

		float A = 0.0f, B = 0.0f, C = 0.0f, D = 0.0f;
		if (r1 >= 0 && c1 >= 0) A = img.getValue(c1,r1);
		if (r1 >= 0 && c2 >= 0) B = img.getValue(c2,r1);
		if (r2 >= 0 && c1 >= 0) C = img.getValue(c1,r2);
		if (r2 >= 0 && c2 >= 0) D = img.getValue(c2,r2);
		return Math.max(0.f, A - B - C + D);
	}
}
