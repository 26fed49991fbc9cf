package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.MediaStoreProvider;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewImageTest {
    private final List<File> files = new ArrayList<>();
    private ViewImage screen;

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A JPEG in the save location, registered with MediaStore, as the camera saves a shot. */
    private Uri save(Bitmap picture) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "CameraAdvance");
        dir.mkdirs();
        File file = File.createTempFile("shot", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        files.add(file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        SystemClock.sleep(1000); // one shot a second
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private Uri save(int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return save(picture);
    }

    /** ViewImage as the camera screen starts it: position -2 from the gallery item, -1 to review a shot. */
    private void open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImage.class).putExtra("position", position);
        screen = Robolectric.buildActivity(ViewImage.class, intent).setup().get();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    /** Waits for the decoding thread until the controls come up with the picture. */
    private void shown() throws InterruptedException {
        for (int i = 0; i < 500 && view(R.id.ui).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view(R.id.ui).getVisibility());
    }

    private void click(int id) throws InterruptedException {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour shown at a point of the picture area (fractions of its size), each channel 0 or 255. */
    private int colorAt(float x, float y) {
        View v = screen.photoSorter;
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        int p = shot.getPixel((int) (x * v.getWidth()), (int) (y * v.getHeight()));
        return Color.rgb(Color.red(p) > 128 ? 255 : 0, Color.green(p) > 128 ? 255 : 0, Color.blue(p) > 128 ? 255 : 0);
    }

    private void touch(int action, float x, float y) {
        View v = screen.photoSorter;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * v.getWidth(), y * v.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int mediaStoreCount() {
        Cursor c = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        return c.getCount();
    }

    private void answerDelete(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseStartsAtTheNewestAndHidesTheArrowAtEitherEnd() throws Exception {
        save(Color.RED);
        save(Color.GREEN);
        save(Color.BLUE);
        open(-2);
        shown();
        assertEquals(Color.BLUE, colorAt(.5f, .5f));
        assertEquals(View.INVISIBLE, view(R.id.right).getVisibility());
        click(R.id.left);
        shown();
        assertEquals(Color.GREEN, colorAt(.5f, .5f));
        assertEquals(View.VISIBLE, view(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.left).getVisibility());
        click(R.id.left);
        shown();
        assertEquals(Color.RED, colorAt(.5f, .5f));
        assertEquals(View.INVISIBLE, view(R.id.left).getVisibility());
        click(R.id.right);
        shown();
        assertEquals(Color.GREEN, colorAt(.5f, .5f));
    }

    @Test
    public void zoomAndDragChangeWhatIsShown() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(picture).drawRect(50, 50, 150, 150, green); // a green middle on red
        save(picture);
        open(-2);
        shown();
        assertEquals(Color.RED, colorAt(.125f, .5f));
        click(R.id.zoom_in_but);
        assertEquals(Color.GREEN, colorAt(.125f, .5f));
        click(R.id.zoom_out_but);
        assertEquals(Color.RED, colorAt(.125f, .5f));
        click(R.id.zoom_in_but);
        touch(MotionEvent.ACTION_DOWN, .5f, .5f);
        touch(MotionEvent.ACTION_MOVE, .8f, .5f);
        assertEquals(Color.RED, colorAt(.125f, .5f));
    }

    @Test
    public void shareSendsThePicturesMediaStoreUri() throws Exception {
        Uri uri = save(Color.RED);
        open(-2);
        shown();
        click(R.id.share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void galleryOpensThePictureInTheSystemGallery() throws Exception {
        Uri uri = save(Color.RED);
        open(-2);
        shown();
        click(R.id.gallery);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowAndShowsTheNeighbour() throws Exception {
        save(Color.RED);
        save(Color.GREEN);
        save(Color.BLUE);
        open(-2);
        shown();
        click(R.id.left);
        shown();
        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(files.get(1).exists());
        assertEquals(3, mediaStoreCount());
        assertEquals(Color.GREEN, colorAt(.5f, .5f));

        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertFalse(files.get(1).exists());
        assertEquals(2, mediaStoreCount());
        shown();
        assertEquals(Color.BLUE, colorAt(.5f, .5f)); // the next one took its place

        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        shown();
        assertEquals(Color.RED, colorAt(.5f, .5f)); // no next one: the one before
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deleteWhenReviewingTheShotFinishes() throws Exception {
        save(Color.RED);
        save(Color.GREEN);
        open(-1);
        shown();
        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, mediaStoreCount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteOfTheLastPictureFinishes() throws Exception {
        save(Color.RED);
        open(-2);
        shown();
        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, mediaStoreCount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noPicturesShowsEmptyTextAndNoControls() throws Exception {
        open(-2);
        touch(MotionEvent.ACTION_DOWN, .5f, .5f);
        assertEquals(View.VISIBLE, view(R.id.empty_txt).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ui).getVisibility());
    }

    @Test
    public void controlsHideAfterTheTimeOutAndComeBackOnATouch() throws Exception {
        save(Color.RED);
        open(-2);
        shown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(View.VISIBLE, view(R.id.ui).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, view(R.id.ui).getVisibility());
        touch(MotionEvent.ACTION_DOWN, .5f, .5f);
        assertEquals(View.VISIBLE, view(R.id.ui).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, view(R.id.ui).getVisibility());
    }
}
