/*
 * Shows photos from the save folder (the "saveLoc" preference) full screen, one at a time,
 * stepping left and right through a MediaStore query ordered by date added. The lifecycle sets the
 * order of work: onCreate restores a retained position, onStart attaches a fresh PhotoZoomView,
 * and onResume runs init() to rebuild the cursor and listeners before loadImg(); onPause closes
 * the cursor and onStop unloads the view. loadImg() decodes off the UI thread, downsampling
 * anything above MAX_RES, then on the UI thread gives the bitmap to the view and rebinds share,
 * gallery and delete to the current row. A control overlay hides itself after UI_TIMEOUT seconds
 * and comes back on touch.
 */
package com.jalnoria.cameraadvancelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

public class ViewImage extends Activity
{
	PhotoZoomView photoView;
	private ImageView leftBut, rightBut, zoomInBut, zoomOutBut;
	private Cursor imgCursor;
	/**
	 * Row index into imgCursor; any negative value means no position has been chosen yet, so
	 * init() takes it from the launching intent.
	 */
	private int imgPosition = -2; // left/right image scrolling
	private int DISP_RES; // display res
	private int MAX_RES; // max res allowed
	private int MAX_ZOOM = 8;
	private final int MAX_RES_CEIL = 5000000;
	private String mPath;
	private final Context context = this;
	private View ui;
	private Handler mHandler = new Handler();

	final private int UI_TIMEOUT = 4;

	public void onCreate( final Bundle icicle )
	{
		super.onCreate( icicle );
		
		// make full screen
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.view_image );

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getBaseContext() );
		mPath = prefs.getString( "saveLoc", Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraAdvance/" );

		// Holds the Integer returned by onRetainNonConfigurationInstance across a configuration
		// change; on a fresh start it is null and imgPosition stays -2.
		Integer data = ( Integer )getLastNonConfigurationInstance();
		if( data != null )
		{
			imgPosition = data.intValue();
		}
	}

	private void init()
	{
		findViewById( R.id.empty_txt ).setVisibility( View.GONE );

		leftBut = ( ImageView )findViewById( R.id.left );
		rightBut = ( ImageView )findViewById( R.id.right );
		zoomInBut = ( ImageView )findViewById( R.id.zoom_in_but );
		zoomOutBut = ( ImageView )findViewById( R.id.zoom_out_but );
		ui = findViewById( R.id.ui );

		int dispWidth = getWindowManager().getDefaultDisplay().getWidth();
		int dispHeight = getWindowManager().getDefaultDisplay().getHeight();
		DISP_RES = dispWidth * dispHeight;
		// E.g. an 800x480 display gives 384,000 pixels, times 8 is 3,072,000, under the 5,000,000
		// ceiling; a 1920x1080 display gives 16,588,800 and is capped at 5,000,000.
		MAX_RES = Math.min( MAX_ZOOM * DISP_RES, MAX_RES_CEIL );

		// Query photos in the save dir, oldest first
		String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		// The LIKE pattern is mPath followed by "%", so it matches files in the folder and in any
		// folder below it; ascending DATE_ADDED puts the newest photo in the last row.
		imgCursor = managedQuery( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.DATA
		+ " LIKE ?", new String[] { mPath + "%" }, MediaStore.Images.Media.DATE_ADDED );

		View touchArea = findViewById( R.id.touch_area );
		touchArea.setOnTouchListener( new View.OnTouchListener()
		{
			public boolean onTouch( View v, MotionEvent event )
			{
				// The overlay is only shown when there are photos; removing the pending hide first
				// restarts the full timeout on each touch. Returning false leaves the touch
				// unconsumed.
				if( findViewById( R.id.empty_txt ).getVisibility() == View.GONE )
				{
					mHandler.removeCallbacks( mReviewTimer );
					ui.setVisibility( View.VISIBLE );
					mHandler.postDelayed( mReviewTimer, UI_TIMEOUT * DateUtils.SECOND_IN_MILLIS );
				}
				return false;
			}

		} );
		leftBut.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				leftImg();
			}
		} );
		rightBut.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				rightImg();
			}
		} );
		zoomInBut.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				photoView.zoom( true );
			}
		} );
		zoomOutBut.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				photoView.zoom( false );
			}
		} );

		if( imgPosition < 0 )
		{
			// Get image position
			Intent i = getIntent();
			Bundle extras = i.getExtras();
			// A "position" of -1 or -2 opens the newest photo, the last row; any other value is
			// used as a row index directly.
			if( extras.getInt( "position" ) == -1 || extras.getInt( "position" ) == -2 )
			{
				imgPosition = imgCursor.getCount() - 1;
			}
			else
			{
				imgPosition = extras.getInt( "position" );
			}
		}
	}

	protected void onPause()
	{
		super.onPause();
		// The cursor is closed here and rebuilt by init() in onResume, which must run before
		// loadImg().
		stopManagingCursor( imgCursor );
		// The cursor is released from Activity management before closing, and nulled so the
		// UI-thread check in loadImg() can tell it is gone.
		imgCursor.close();
		imgCursor = null;
	}

	protected void onResume()
	{
		super.onResume();
		init();
		loadImg();
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		return imgPosition;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart runs before onResume, so photoView exists before loadImg() hands it a bitmap;
		// onStop unloads and detaches it.
		photoView = new PhotoZoomView( this );
		LinearLayout gestureArea = ( LinearLayout )findViewById( R.id.gesture_area );
		gestureArea.addView( photoView );
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		photoView.unloadImage();
		LinearLayout gestureArea = ( LinearLayout )findViewById( R.id.gesture_area );
		gestureArea.removeView( photoView );
		photoView = null;
	}

	/**
	 * Turns the EXIF orientation tag into degrees (90, 180 or 270); normal, flipped or unknown
	 * values, and files that cannot be read, give 0.
	 */
	public int getOrientation( String file )
	{
		int orientation = 0;
		try
		{
			ExifInterface exif = new ExifInterface( file );
			int imageOrientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
			switch( imageOrientation )
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;
			}

		}
		catch( IOException e )
		{

			e.printStackTrace();
		}
		return orientation;
	}

	private void loadImg()
	{
		try
		{
			// Cancels any pending hide so the timer is restarted only once the new image is on
			// screen.
			mHandler.removeCallbacks( mReviewTimer );

			if( imgCursor.getCount() == 0 )
			{
				findViewById( R.id.empty_txt ).setVisibility( View.VISIBLE );

			}
			else
			{	
				// Clamps a position left beyond the end, e.g. a retained index after photos were
				// removed elsewhere.
				if( imgPosition >= imgCursor.getCount() )
				{
					imgPosition = imgCursor.getCount() - 1;
				}
				imgCursor.moveToPosition( imgPosition );
				// Read here, as the cursor is moved, requeried and dropped on the UI thread.
				int img_col_ind = imgCursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
				int id_col_ind = imgCursor.getColumnIndexOrThrow( MediaStore.Images.Media._ID );
				final String file = imgCursor.getString( img_col_ind );
				final int id = imgCursor.getInt( id_col_ind );
				// Controls stay hidden while decoding and are shown again on the UI thread once
				// the bitmap is loaded.
				ui.setVisibility( View.INVISIBLE );
				// Decode image, downsampled if it exceeds MAX_RES
				( new Thread( new Runnable()
				{
					public void run()
					{
						try
						{
							BitmapFactory.Options bfo = new BitmapFactory.Options();
							bfo.inJustDecodeBounds = true; // calc res
							// With inJustDecodeBounds set, only outWidth and outHeight are filled;
							// no pixels are allocated.
							BitmapFactory.decodeFile( file, bfo );
							int imgRes = bfo.outWidth * bfo.outHeight;
							boolean notLoaded = true;
							int tries = 2;
							Bitmap bm = null; // each load its own, as loads may overlap

							// Repeats the decode once after a garbage-collection request if it
							// fails with OutOfMemoryError; if that fails too, no picture is shown.
							while( notLoaded && tries-- > 0 )
							{
								try
								{
									// The same options object is reused with bounds-only mode
									// switched off, so the real decode applies the sample size;
									// images within MAX_RES are decoded at full size.
									if( imgRes > MAX_RES )
									{
										bfo.inJustDecodeBounds = false;
										bfo.inSampleSize = getSampleSize( imgRes );
										bm = BitmapFactory.decodeFile( file, bfo );
									}
									else
									{
										bm = BitmapFactory.decodeFile( file );
									}
									notLoaded = false;
								}
								catch( OutOfMemoryError e )
								{
									System.gc();
								}
							}
							final Bitmap adjusted = ImageHelper.adjustBitmap( bm, file );
							// View work must run on the UI thread; if onStop has already run,
							// photoView is null and the exception is caught by the empty handler
							// below.
							runOnUiThread( new Runnable()
							{
								public void run()
								{
									try
									{
										photoView.loadImage( getBaseContext(), adjusted );

										// The buttons are rebound on every load so each listener
										// captures this image's final id and file path.
										ImageView shareBut = ( ImageView )findViewById( R.id.share );
										shareBut.setOnClickListener( new View.OnClickListener()
										{
											public void onClick( View v )
											{
												Intent share = new Intent( Intent.ACTION_SEND );
												share.setType( "image/jpeg" );
												// The item URI is the images collection URI with the
												// row id appended, e.g. id 42 becomes the collection
												// URI plus "/42".
												share.putExtra( Intent.EXTRA_STREAM, Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id ) );
												startActivity( Intent.createChooser( share, "Share Image" ) );
											}
										} );

										ImageView galleryBut = ( ImageView )findViewById( R.id.gallery );
										galleryBut.setOnClickListener( new View.OnClickListener()
										{
											public void onClick( View v )
											{
												Intent intent = new Intent();
												intent.setAction( Intent.ACTION_VIEW );
												intent.setData( Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id ) );
												startActivity( intent );
											}
										} );

										ImageView deleteBut = ( ImageView )findViewById( R.id.delete );
										deleteBut.setOnClickListener( new View.OnClickListener()
										{
											public void onClick( View v )
											{
												AlertDialog.Builder builder = new AlertDialog.Builder( context );
												builder.setMessage( R.string.delete_dialog_msg ).setCancelable( true ).setTitle( R.string.delete_dialog_title ).setPositiveButton(
												R.string.yes, new DialogInterface.OnClickListener()
												{
													public void onClick( DialogInterface dialog, int which )
													{																						
														// The file is removed first; the MediaStore row and
														// its thumbnail rows (matched on IMAGE_ID) are
														// removed only if that succeeds, then requery()
														// refreshes the count.
														boolean deleted = new File( file ).delete();
														if( deleted )
														{
															getContentResolver().delete( Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id ), null, null ); // delete
															getContentResolver().delete( MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID + " = ?", new String[] { "" + id } ); // delete
															imgCursor.requery();
															// After a delete: finish if nothing is left or the
															// viewer was opened with position -1. If the last
															// row was deleted the index now equals the count (5
															// photos, viewing 4, count drops to 4) so step left
															// to 3; otherwise the same index now holds the next
															// photo and is reloaded.
															if( imgCursor.getCount() == 0 || getIntent().getExtras().getInt( "position" ) == -1 )
															{
																finish();
															}
															else if( imgPosition ==imgCursor.getCount() )
															{
																leftImg();
															}
															else
															{
																loadImg();
															}
														}
													}
												} ).setNegativeButton( R.string.no, new DialogInterface.OnClickListener()
												{
													public void onClick( DialogInterface dialog, int id )
													{
														dialog.cancel();
													}
												} );
												AlertDialog alert = builder.create();
												alert.show();
											}
										} );

										// Each arrow is hidden at its end of the list, matching
										// the bounds checks in leftImg() and rightImg().
										if( imgPosition == 0 )
										{
											leftBut.setVisibility( View.INVISIBLE );
										}
										else
										{
											leftBut.setVisibility( View.VISIBLE );
										}
										findViewById( R.id.gallery_container ).setVisibility( View.VISIBLE );
										// The cursor may have been nulled by onPause while the
										// decode thread ran.
										if( imgCursor != null && imgPosition == imgCursor.getCount() - 1 )
										{
											rightBut.setVisibility( View.INVISIBLE );
										}
										else
										{
											rightBut.setVisibility( View.VISIBLE );
										}

										ui.setVisibility( View.VISIBLE );
										mHandler.postDelayed( mReviewTimer, UI_TIMEOUT * DateUtils.SECOND_IN_MILLIS );
									}
									catch( Exception e )
									{

									}
								}
							} );
						}
						catch( Exception e )
						{

						}
					}
				} ) ).start();
			}
		}
		catch( Exception e )
		{

		}
	}

	/**
	 * Posted with UI_TIMEOUT * SECOND_IN_MILLIS, i.e. 4,000 ms after the last touch or load.
	 */
	final private Runnable mReviewTimer = new Runnable()
	{
		public void run()
		{
			ui.setVisibility( View.INVISIBLE );
		}
	};

	private int getSampleSize( int res )
	{
		// Sample size divides both width and height, so the pixel count drops by its square; hence
		// the square root. E.g. with MAX_RES 3,072,000 and an 8,000,000-pixel photo: sqrt(2.6) ≈
		// 1.61, ceil gives 2, leaving about 2,000,000 pixels. The decoder rounds a size down to a
		// power of two, so it is rounded up to one here (3 gives 4).
		return Integer.highestOneBit( 2 * ( int )Math.ceil( Math.sqrt( ( double )res / MAX_RES ) ) - 1 );
	}

	private void leftImg()
	{
		// Stops at the first row; each move reloads through loadImg().
		if( imgPosition > 0 )
		{
			imgPosition--;
			loadImg();
		}
	}

	private void rightImg()
	{
		// Stops at the last row of the current query.
		if( imgPosition < imgCursor.getCount() - 1 )
		{
			imgPosition++;
			loadImg();
		}
	}
}
