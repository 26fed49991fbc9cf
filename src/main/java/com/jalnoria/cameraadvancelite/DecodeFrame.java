/*
 * Converts a camera frame to RGB one pixel at a time and counts the R, G and B values into one
 * shared 256-bin histogram. The frame holds a width*height luma plane followed by interleaved
 * chroma pairs (Cr first, then Cb), one pair per 2x2 pixel block. The result is scaled so the
 * fullest bin is 1.0.
 */
package com.jalnoria.cameraadvancelite;

public class DecodeFrame {

	public static float[] YUVFrameToHistogram(byte[] frame, int width, int height) {
		int frameSize = width * height;
		if(frame == null) {
            throw new NullPointerException("buffer 'frame' is null");
        }
		if(frame.length < frameSize) {
            throw new IllegalArgumentException("buffer 'frame' size " + frame.length + " < minimum " +
            		frameSize * 3 / 2);
        }
		
		float[] out = new float[256];
		int Cr = 0;
		int Cb = 0;
		for (int j = 0; j < height; j++) {       
			int pixPtr = j * width;
			int jDiv2 = j >> 1;
			for (int i = 0; i < width; i++) {           
				// Java bytes are signed; adding 256 maps -1 to 255.
				int Y = frame[pixPtr++];
				if (Y < 0) {
					Y += 256;
				}
				//each pair of pixels shares one interleaved chroma pair
				if ((i & 1) != 1) {              
					// Example with width 4, height 2: frameSize is 8, and pixel i=2 in row j=1
					// reads its pair at 8 + 0*4 + 1*2 = 10. Rows 0 and 1 share chroma row 0.
					int cOff = frameSize + jDiv2 * width + (i >> 1) * 2;
					Cb = frame[cOff + 1];
					// Both branches give the unsigned byte minus 128. Byte -128 (unsigned 128)
					// becomes 0, and byte 0 becomes -128.
					if (Cb < 0) {
						Cb += 128;
					} else {
						Cb -= 128;
					}
					Cr = frame[cOff];
					if (Cr < 0) {
						Cr += 128;
					} else {
						Cr -= 128;
					}
				}              
			              // Shift sums approximate the colour factors: 1.406*Cr here, 0.344*Cb +
			              // 0.719*Cr for G and 1.766*Cb for B. Each result is clamped to 0..255 so
			              // it can index a bin.
			              int R = Y + Cr + (Cr >> 2) + (Cr >> 3) + (Cr >> 5);
			              R = (R < 0) ? 0 : ((R > 255) ? 255 : R);
			              int G = Y - (Cb >> 2) - (Cb >> 4) - (Cb >> 5) - (Cr >> 1) - (Cr >> 3) - (Cr >> 4) - (Cr >> 5);
			              G = (G < 0) ? 0 : ((G > 255) ? 255 : G);
			              int B = Y + Cb + (Cb >> 1) + (Cb >> 2) + (Cb >> 6);
			              B = (B < 0) ? 0 : ((B > 255) ? 255 : B);
			              
			              //Count every channel value in the shared histogram.              
			              
			              out[R]++;              
			              out[G]++;              
			              out[B]++;          
			          }       
			      } 

			// Every pixel adds three counts, so the peak can reach 3*width*height before scaling.
			float max = 0;
			for(int i = 0; i < out.length; i++) {
				if(out[i] > max) {
					max = out[i];
				}
			}
			
			for(int i = 0; i < out.length; i++) {
				out[i] = out[i] / max;
			}
		
		return out;		
	}
	
}
