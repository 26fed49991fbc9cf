package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import mediastore.MediaStoreProvider;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ViewImageTest.PictureCamera.class)
public class ViewImageTest {
    private CameraAdvanceLite camera;
    private ViewImage screen;

    @Before
    public void launchCamera() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        camera = CameraAdvanceLiteTest.launch();
    }

    /** A camera that takes the picture the test puts before it (ShadowCamera hands over no bytes). */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(PictureCamera.jpeg, null);
        }
    }

    /** Takes a picture of the scene with the camera screen's capture control; one shot a second. */
    private void shoot(Bitmap scene) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        PictureCamera.jpeg = jpeg.toByteArray();
        camera.findViewById(R.id.capture).performClick();
        SystemClock.sleep(1000);
    }

    private void shoot(int color) {
        Bitmap scene = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        scene.eraseColor(color);
        shoot(scene);
    }

    /** ViewImage as the camera screen started it last: to review a shot (-1). */
    private void review() {
        screen = Robolectric.buildActivity(ViewImage.class, shadowOf(camera).getNextStartedActivity()).setup().get();
    }

    /** ViewImage from the camera screen's gallery menu item (-2). */
    private void gallery() {
        shadowOf(camera).clearNextStartedActivities();
        shadowOf(camera).clickMenuItem(R.id.menu_item_gallery);
        review();
    }

    /** A column of the pictures MediaStore lists, oldest first. */
    private List<String> saved(String column) {
        Cursor c = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { column }, null, null, MediaStore.Images.Media.DATE_ADDED);
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(0));
        return values;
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

    private void answerDelete(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseStartsAtTheNewestAndHidesTheArrowAtEitherEnd() throws Exception {
        shoot(Color.RED);
        shoot(Color.GREEN);
        shoot(Color.BLUE);
        gallery();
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
        shoot(picture);
        gallery();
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
        shoot(Color.RED);
        gallery();
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved("_id").get(0));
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
        shoot(Color.RED);
        gallery();
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved("_id").get(0));
        shown();
        click(R.id.gallery);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowAndShowsTheNeighbour() throws Exception {
        shoot(Color.RED);
        shoot(Color.GREEN);
        shoot(Color.BLUE);
        gallery();
        shown();
        click(R.id.left);
        shown();
        File green = new File(saved("_data").get(1));
        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(green.exists());
        assertEquals(3, saved("_data").size());
        assertEquals(Color.GREEN, colorAt(.5f, .5f));

        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertFalse(green.exists());
        assertFalse(saved("_data").contains(green.getPath()));
        assertEquals(2, saved("_data").size());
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
        shoot(Color.RED);
        shoot(Color.GREEN);
        review();
        shown();
        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, saved("_data").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteOfTheLastPictureFinishes() throws Exception {
        shoot(Color.RED);
        gallery();
        shown();
        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, saved("_data").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noPicturesShowsEmptyTextAndNoControls() throws Exception {
        gallery();
        touch(MotionEvent.ACTION_DOWN, .5f, .5f);
        assertEquals(View.VISIBLE, view(R.id.empty_txt).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ui).getVisibility());
    }

    @Test
    public void controlsHideAfterTheTimeOutAndComeBackOnATouch() throws Exception {
        shoot(Color.RED);
        gallery();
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
