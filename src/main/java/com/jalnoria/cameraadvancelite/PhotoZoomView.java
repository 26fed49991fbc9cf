package com.jalnoria.cameraadvancelite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class PhotoZoomView extends View
{
	private final float MAX_SCALE = 8; // as ViewImage's MAX_ZOOM
	private Bitmap bitmap;
	private float scale = 1; // times the size that fits the view
	private float dx, dy, lastX, lastY; // offset of the picture's centre from the view's centre

	public PhotoZoomView( Context context )
	{
		super( context );
	}

	public void loadImage( Context context, Bitmap bm )
	{
		bitmap = bm;
		scale = 1;
		dx = dy = 0;
		invalidate();
	}

	public void unloadImage()
	{
		bitmap = null;
		invalidate();
	}

	// Doubles or halves the scale, between fitted and MAX_SCALE, keeping the point at the centre.
	public void zoom( boolean in )
	{
		float s = in ? Math.min( scale * 2, MAX_SCALE ) : Math.max( scale / 2, 1 );
		dx *= s / scale;
		dy *= s / scale;
		scale = s;
		invalidate();
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		if( event.getAction() == MotionEvent.ACTION_MOVE )
		{
			dx += event.getX() - lastX;
			dy += event.getY() - lastY;
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		if( bitmap == null )
		{
			return;
		}
		float s = scale * Math.min( ( float )getWidth() / bitmap.getWidth(), ( float )getHeight() / bitmap.getHeight() );
		// The picture may only move as far as its edges reach past the view's.
		float maxX = Math.max( 0, ( bitmap.getWidth() * s - getWidth() ) / 2 );
		float maxY = Math.max( 0, ( bitmap.getHeight() * s - getHeight() ) / 2 );
		dx = Math.max( -maxX, Math.min( maxX, dx ) );
		dy = Math.max( -maxY, Math.min( maxY, dy ) );
		canvas.translate( getWidth() / 2f + dx, getHeight() / 2f + dy );
		canvas.scale( s, s );
		canvas.drawBitmap( bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null );
	}
}
