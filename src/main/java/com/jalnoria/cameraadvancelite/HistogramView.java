/*
 * Draws a 256-bin histogram with values 0..1 as vertical bars inside a fixed 258x103 framed box.
 * The bars are redrawn after each setData call.
 */
package com.jalnoria.cameraadvancelite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HistogramView extends View {
	// ---paints for the histogram, its border and background---
	protected final Paint histogram = new Paint();
	protected final Paint border = new Paint();
	protected final Paint fill = new Paint();
	/**
	 * Plot height in pixels; a bin value of 1.0 produces a full-height bar.
	 */
	protected final int height = 100;
	
	float[] data = null;

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// ---set the paint properties---
		histogram.setARGB(255, 253, 249, 150);   
		fill.setARGB(150, 64, 64, 64);   
		border.setARGB(255, 150, 0, 0);   
	}

	@Override
	// ---draw the border, quarter lines and histogram bars---
	protected void onDraw(Canvas canvas) {       
		canvas.drawLine(0, 0, 0, height + 2, border);
		canvas.drawLine(0, 0, 257, 0, border);
		canvas.drawLine(0, height + 1, 257, height + 2, border);
		canvas.drawLine(257, 0, 257, height + 2, border);
		
		// Divider lines near bins 64, 127 and 190 split the plot into quarters.
		canvas.drawLine(65, 0, 65, height + 2, border);
		canvas.drawLine(128, 0, 128, height + 2, border);
		canvas.drawLine(191, 0, 191, height + 2, border);
		
		// The background, at alpha 150, is painted over the frame lines, and the bars are drawn
		// after it at full strength.
		canvas.drawRect(0, 0, 257, height + 2, fill);
		
		if(data != null) {
			for(int i = 0; i < data.length; i++) {
				// Bin i sits at x i+1, between the borders at 0 and 257. Value 0.5 runs from y 101
				// up to y 51.
				canvas.drawLine(i + 1, height + 1, i + 1, height + 1 - data[i] * height, histogram);   
			}
		}		
	}
	
	@Override   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {   
			// Fixed size, whatever the parent offers: 256 bins plus 2 border columns wide, and 100
			// rows plus borders tall.
			setMeasuredDimension(258, 103);
	}
	
	public void setData(float[] histoData) {
		// Keeps the caller's array, not a copy; invalidate schedules the redraw.
		data = histoData;
		invalidate();
	}
	
}
