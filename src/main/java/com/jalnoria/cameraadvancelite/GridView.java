/*
 * Draws rule-of-thirds lines over the whole view as white bars with a black edge, using the size
 * saved in onMeasure. onDraw needs that measurement first; until then width and height are 0.
 */
package com.jalnoria.cameraadvancelite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridView extends View {
	// ---paints to draw the grid lines---
	protected final Paint fill = new Paint();
	protected final Paint shadow = new Paint();
	
	/**
	 * Half-widths in pixels: the white bar spans 4 pixels and the black one 8, leaving a 2-pixel
	 * dark edge on each side.
	 */
	protected int fillOff = 2;
	protected int shOff = 4;
	
	protected int width = 0;
	protected int height = 0;

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		// ---set the paint properties---
		fill.setARGB(255, 255, 255, 255);
		fill.setStyle(Paint.Style.FILL);
		
		shadow.setARGB(255, 0, 0, 0);
		shadow.setStyle(Paint.Style.FILL);
	}

	@Override
	// ---draw a rule-of-thirds grid over the canvas---
	protected void onDraw(Canvas canvas) {
		// Example: width 300 gives thX 100, so the vertical bars are centred at x 100 and 200.
		int thX = width / 3;
		int thY = height / 3;
		
		//Draw the shadow first
		canvas.drawRect((thX - shOff), 0, (thX  + shOff), (height - 1), shadow);
		// Each shadow is drawn before its fill, so the white bar covers its middle.
		canvas.drawRect(((thX * 2) - shOff), 0, ((thX * 2)  + shOff), (height - 1), shadow);
		canvas.drawRect((thX - fillOff), 0, (thX  + fillOff), (height - 1), fill);
		canvas.drawRect(((thX * 2) - fillOff), 0, ((thX * 2)  + fillOff), (height - 1), fill);
				
		canvas.drawRect(0, (thY - shOff), (width - 1), (thY  + shOff), shadow);
		canvas.drawRect(0, ((thY * 2) - shOff), (width - 1), ((thY * 2)  + shOff), shadow);
		canvas.drawRect(0, (thY - fillOff), (width - 1), (thY  + fillOff), fill);
		canvas.drawRect(0, ((thY * 2) - fillOff), (width - 1), ((thY * 2)  + fillOff), fill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
		// Takes the offered spec sizes whatever the mode, so the grid spans all the space the
		// parent gives.
		width =  MeasureSpec.getSize(widthMeasureSpec);
		height =  MeasureSpec.getSize(heightMeasureSpec);	
		setMeasuredDimension(width, height); 
	}
}
