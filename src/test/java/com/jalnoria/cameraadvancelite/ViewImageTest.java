/*
 * Tests ViewImage, the picture viewer the camera screen opens after a shot or from its gallery
 * menu, on real JPEG files saved through the capture button and listed by MediaStoreProvider.
 * Three shadows shape what the app meets. PictureCamera hands the test's JPEG to the app's picture
 * callback, and Decoder runs a per-file hook before pixels are decoded so a test can hold or fail
 * one load. Rotator can make every turned bitmap copy throw OutOfMemoryError, and Decoder and
 * Rotator then call the real methods through the reflector interfaces. Helpers take shots, open
 * the viewer, wait for its controls and read back the colours drawn on screen.
 */
package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.ExifInterface;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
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
import org.robolectric.shadows.ShadowNativeBitmap;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import mediastore.MediaStoreProvider;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { ViewImageTest.PictureCamera.class, ViewImageTest.Decoder.class, ViewImageTest.Rotator.class })
public class ViewImageTest {
    private CameraAdvanceLite camera;
    private ViewImage screen;

    @Before
    public void launchCamera() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The hook map and the rotation switch are static, so they are reset before each test;
        // otherwise a hold or failure set in one test would reach the next.
        Decoder.before.clear();
        Rotator.turnedCopyFits = true;
        camera = CameraAdvanceLiteTest.launch();
    }

    /** A camera that takes the picture the test puts before it (ShadowCamera hands over no bytes). */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Set by shoot before each capture and handed to the app as the picture; the last value
         * stays in place for the next capture.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback runs, with the set bytes and a null camera; the shutter and
            // raw callbacks are never called.
            jpeg.onPictureTaken(PictureCamera.jpeg, null);
        }
    }

    /** BitmapFactory, running first what a test sets for a file's pixels (not for its bounds). */
    @Implements(value = BitmapFactory.class, callNativeMethodsByDefault = true)
    public static class Decoder extends ShadowNativeBitmapFactory {
        /**
         * A concurrent map, because decodeFile runs the hooks on the app's decoding thread while
         * tests add them on the test thread.
         */
        static final Map<String, Runnable> before = new ConcurrentHashMap<>();

        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
            // Bounds-only decodes skip the hook, so a held or failing file still has its size
            // read; a file without a hook gets an empty Runnable and decodes at once.
            if (opts == null || !opts.inJustDecodeBounds) before.getOrDefault(path, () -> { }).run();
            // The @Direct call reaches the real BitmapFactory.decodeFile past this shadow, so the
            // shadow does not call itself.
            return reflector(RealDecoder.class).decodeFile(path, opts);
        }
    }

    /** Bitmap, whose turned copies may be set never to fit in memory. */
    @Implements(value = Bitmap.class, callNativeMethodsByDefault = true)
    public static class Rotator extends ShadowNativeBitmap {
        static boolean turnedCopyFits;

        @Implementation
        protected static Bitmap createBitmap(Bitmap source, int x, int y, int w, int h, Matrix m, boolean filter) {
            // Only copies made through a non-identity matrix, the turned ones, throw; plain copies
            // and crops pass through.
            if (!turnedCopyFits && m != null && !m.isIdentity()) throw new OutOfMemoryError();
            return reflector(RealBitmap.class).createBitmap(source, x, y, w, h, m, filter);
        }
    }

    @ForType(BitmapFactory.class)
    interface RealDecoder {
        @Static @Direct Bitmap decodeFile(String path, BitmapFactory.Options opts);
    }

    @ForType(Bitmap.class)
    interface RealBitmap {
        @Static @Direct Bitmap createBitmap(Bitmap source, int x, int y, int w, int h, Matrix m, boolean filter);
    }

    /** Holds the decoding of the file's pixels until the returned permit is released. */
    private static Semaphore hold(String file) {
        // The semaphore starts with no permits, so the hook blocks the decoding thread until the
        // test releases one, and interrupts do not end the wait.
        Semaphore permit = new Semaphore(0);
        Decoder.before.put(file, permit::acquireUninterruptibly);
        return permit;
    }

    /** Takes a picture of the scene with the camera screen's capture control; one shot a second. */
    private void shoot(Bitmap scene) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        PictureCamera.jpeg = jpeg.toByteArray();
        camera.findViewById(R.id.capture).performClick();
        SystemClock.sleep(1000);
    }

    /** A red picture of w x h with a green rectangle. */
    private static Bitmap redWithGreen(int w, int h, int left, int top, int right, int bottom) {
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(picture).drawRect(left, top, right, bottom, green);
        return picture;
    }

    private void shoot(int color) {
        Bitmap scene = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        scene.eraseColor(color);
        shoot(scene);
    }

    /** ViewImage as the camera screen started it last: to review a shot (-1). */
    private void review() {
        // Builds ViewImage from the next started activity the camera recorded, consuming that
        // intent.
        screen = Robolectric.buildActivity(ViewImage.class, shadowOf(camera).getNextStartedActivity()).setup().get();
    }

    /** ViewImage from the camera screen's gallery menu item (-2). */
    private void gallery() {
        // Cleared first, so the intent used is the menu item's and not one left over from an
        // earlier shot's review.
        shadowOf(camera).clearNextStartedActivities();
        shadowOf(camera).clickMenuItem(R.id.menu_item_gallery);
        review();
    }

    /** A column of the pictures MediaStore lists, oldest first. */
    private List<String> saved(String column) {
        // Sorted by DATE_ADDED ascending, so index 0 is the first shot and index 1 the second.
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
        // Polls up to 500 × 10 ms, idling the main looper so the decoded picture posted back can
        // be shown.
        for (int i = 0; i < 500 && view(R.id.ui).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view(R.id.ui).getVisibility());
    }

    private void click(int id) throws InterruptedException {
        view(id).performClick();
        // Idles so that work the click posted runs before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour shown at a point of the picture area (fractions of its size), each channel 0 or 255. */
    private int colorAt(float x, float y) {
        View v = screen.photoView;
        // Draws photoView into a bitmap of its own size and samples it; the 128 threshold turns
        // JPEG-blurred colours into pure ones, so (250, 3, 2) reads as Color.RED.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        int p = shot.getPixel((int) (x * v.getWidth()), (int) (y * v.getHeight()));
        return Color.rgb(Color.red(p) > 128 ? 255 : 0, Color.green(p) > 128 ? 255 : 0, Color.blue(p) > 128 ? 255 : 0);
    }

    private void touch(int action, float x, float y) {
        View v = screen.photoView;
        // The point is a fraction of photoView's size, and the event is dispatched through the
        // activity with down time and event time both 0.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * v.getWidth(), y * v.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerDelete(int button) {
        // The delete question is taken as the latest AlertDialog and must still be showing before
        // its button is clicked.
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
        // The gallery opens at the newest shot, blue, with the right arrow hidden; going left
        // reaches red, where the left arrow hides.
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
        shoot(redWithGreen(200, 200, 50, 50, 150, 150)); // a green middle on red
        gallery();
        shown();
        // At an eighth of the width the unzoomed picture shows red. Zooming in brings the green
        // square there, and zooming out restores red; after zooming in again, a drag to the right
        // brings red back.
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
        // The _id of the only picture, appended to the external images URI, is the URI that share
        // and the system gallery must both use.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved("_id").get(0));
        shown();
        click(R.id.share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser wraps an ACTION_SEND of image/jpeg that carries this URI as
        // EXTRA_STREAM.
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
        // Index 1 is the middle shot, green, which the first left click showed.
        File green = new File(saved("_data").get(1));
        click(R.id.delete);
        // Answering no keeps the file, the row and the picture on screen.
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
        // When the viewer was opened as a shot's review rather than from the gallery, deleting
        // closes it even though one picture remains.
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
        // Deleting the only picture left finishes the viewer, as no neighbour remains to show.
        click(R.id.delete);
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, saved("_data").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noPicturesShowsEmptyTextAndNoControls() throws Exception {
        gallery();
        // With no pictures, a touch does not bring the controls up; the empty text shows instead.
        touch(MotionEvent.ACTION_DOWN, .5f, .5f);
        assertEquals(View.VISIBLE, view(R.id.empty_txt).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ui).getVisibility());
    }

    @Test
    public void controlsHideAfterTheTimeOutAndComeBackOnATouch() throws Exception {
        shoot(Color.RED);
        gallery();
        shown();
        // Controls stay through 3900 ms and are hidden by 4000 ms; a touch shows them again, and
        // another 4 s hides them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(View.VISIBLE, view(R.id.ui).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, view(R.id.ui).getVisibility());
        touch(MotionEvent.ACTION_DOWN, .5f, .5f);
        assertEquals(View.VISIBLE, view(R.id.ui).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, view(R.id.ui).getVisibility());
    }

    @Test
    public void overlappingLoadsEachShowTheirOwnPictureWithItsControls() throws Exception {
        shoot(Color.RED);
        shoot(Color.GREEN);
        shoot(Color.BLUE);
        gallery();
        shown();
        // Green (index 1) and red (index 0) are both held before the two left clicks start their
        // loads.
        Semaphore green = hold(saved("_data").get(1)), red = hold(saved("_data").get(0));
        click(R.id.left);
        click(R.id.left); // red starts loading before green is shown
        ShadowPausedMessageQueue main = Shadow.extract(Looper.getMainLooper().getQueue());
        // The queue size is taken before any release; each polling loop then waits up to 500 × 10
        // ms for the just-released load to add one message.
        int queued = main.internalGetSize();
        green.release(); // green's picture reaches the main thread first, then red's
        for (int i = 0; i < 500 && main.internalGetSize() == queued; i++) Thread.sleep(10);
        red.release();
        for (int i = 0; i < 500 && main.internalGetSize() == queued + 1; i++) Thread.sleep(10);
        // Runs main tasks one at a time until the controls show, which stops after green's result
        // and before red's.
        for (int i = 0; i < 100 && view(R.id.ui).getVisibility() != View.VISIBLE; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Color.GREEN, colorAt(.5f, .5f)); // green's load, with green's share
        view(R.id.share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved("_id").get(1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(Looper.getMainLooper()).idle(); // then red's
        assertEquals(Color.RED, colorAt(.5f, .5f));
    }

    @Test
    public void aPictureThatNeverFitsInMemoryShowsNothingButTheControls() throws Exception {
        shoot(Color.RED);
        shoot(Color.GREEN);
        // Green's pixel decode throws OutOfMemoryError every time, while its bounds still decode.
        Decoder.before.put(saved("_data").get(1), () -> { throw new OutOfMemoryError(); });
        gallery();
        shown();
        // The viewer shows black where green would be, yet the controls come up and browsing left
        // to red still works.
        assertEquals(Color.BLACK, colorAt(.5f, .5f));
        click(R.id.left);
        shown();
        assertEquals(Color.RED, colorAt(.5f, .5f));
    }

    @Test
    public void aTurnedPictureWhoseTurnedCopyNeverFitsIsShownAsStored() throws Exception {
        shoot(redWithGreen(40, 30, 20, 0, 40, 30)); // red left, green right
        // The EXIF orientation of the saved file is set to ROTATE_90 before the gallery opens.
        ExifInterface exif = new ExifInterface(saved("_data").get(0));
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        gallery();
        shown();
        assertEquals(Color.RED, colorAt(.5f, .25f)); // turned: left on top
        // With turned copies failing, the picture is shown unturned: red on the left, green on the
        // right.
        Rotator.turnedCopyFits = false;
        gallery();
        shown();
        assertEquals(Color.RED, colorAt(.25f, .5f));
        assertEquals(Color.GREEN, colorAt(.75f, .5f));
    }
}
