/*
 * Tests choosing the folder that CameraAdvanceLite saves pictures to, from the camera's settings
 * item through Preferences to FileDialog and back. openChooser fills prefs, started and chooser in
 * that order, and the other helpers read those fields, so it must run first. finishChooser hands
 * the chooser's result back to Preferences and reads saveLoc from default shared preferences.
 * Tests cover moving between folders, creating one, backing out, an empty name and a folder that
 * vanished after it was listed.
 */
package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import mediastore.MediaStoreProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingsTest {
    /**
     * The external storage root, where the chooser starts when no other folder is set.
     */
    File ext = Environment.getExternalStorageDirectory();
    CameraAdvanceLite camera;
    Preferences prefs;
    IntentForResult started;
    FileDialog chooser;

    @Before
    public void launchCamera() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        camera = CameraAdvanceLiteTest.launch();
    }

    // the camera screen's settings item, then the save-folder row: the chooser it starts
    void openChooser() {
        shadowOf(camera).clickMenuItem(R.id.menu_item_settings);
        prefs = Robolectric.buildActivity(Preferences.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        // Row 0 of the preference list is the save-folder row; clicking it starts FileDialog for a
        // result, which is caught before the chooser is built from its intent.
        shadowOf(prefs.getListView()).performItemClick(0);
        started = shadowOf(prefs).getNextStartedActivityForResult();
        chooser = Robolectric.buildActivity(FileDialog.class, started.intent).setup().get();
    }

    void tap(String row) {
        // Rows are maps whose "name" entry is the shown text, with folders ending in a slash and
        // the parent as ../; a name that matches no row throws AssertionError.
        for (int i = 0; i < chooser.getListAdapter().getCount(); i++)
            if (row.equals(((Map<?, ?>) chooser.getListAdapter().getItem(i)).get("name"))) {
                shadowOf(chooser.getListView()).performItemClick(i);
                return;
            }
        throw new AssertionError("no row " + row);
    }

    void click(int id) {
        chooser.findViewById(id).performClick();
    }

    String shownPath() {
        return ((TextView) chooser.findViewById(R.id.path)).getText().toString();
    }

    String finishChooser() {
        // Passes on whatever code and intent the chooser set, so a back-out delivers no path;
        // saveLoc reads as null when it was never set.
        shadowOf(prefs).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return PreferenceManager.getDefaultSharedPreferences(prefs).getString("saveLoc", null);
    }

    String summary() {
        return prefs.folderPref.getSummary().toString();
    }

    void shoot() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40 × 30 bitmap encoded as JPEG; the capture click delivers it only under the
        // PictureCamera shadow, which the test that uses this configures.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        ViewImageTest.PictureCamera.jpeg = jpeg.toByteArray();
        camera.findViewById(R.id.capture).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ViewImageTest.PictureCamera.class)
    public void choosesFolder() throws Exception {
        File dcim = new File(ext, "DCIM");
        assertTrue(new File(dcim, "Camera").mkdirs());
        shoot(); // into the default folder
        openChooser();
        assertEquals("Location: " + ext.getPath(), shownPath());
        tap("DCIM/");
        tap("Camera/");
        tap("../");
        assertEquals("Location: " + dcim.getPath(), shownPath());
        click(R.id.fdButtonSelect);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser returns the path without a trailing slash, while the stored setting and the
        // summary add one.
        assertEquals(dcim.getPath(), shadowOf(chooser).getResultIntent().getStringExtra("RESULT_PATH"));
        assertEquals(dcim.getPath() + "/", finishChooser());
        assertEquals(dcim.getPath() + "/", summary());

        shoot();
        // One file in each folder: the first shot stayed in CameraAdvance and the second went to
        // DCIM, whose Camera subfolder is not counted because only files are.
        assertEquals(1, new File(ext, "CameraAdvance").list().length);
        assertEquals(1, dcim.listFiles(File::isFile).length);
        shadowOf(camera).clearNextStartedActivities();
        shadowOf(camera).clickMenuItem(R.id.menu_item_gallery);
        ViewImage gallery = Robolectric.buildActivity(ViewImage.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        View ui = gallery.findViewById(R.id.ui);
        // Polls up to 500 × 10 ms, idling the main looper, for the gallery's controls to show.
        for (int i = 0; i < 500 && ui.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, ui.getVisibility());
        // the newest picture shows with nothing before it: the default folder's shot is not listed
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.left).getVisibility());
    }

    @Test
    public void createsAndSelectsNewFolder() {
        openChooser();
        click(R.id.fdButtonNew);
        // New opens the create row, where the typed name becomes a folder under the current
        // location, which the chooser then shows.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.fdLinearLayoutCreate).getVisibility());
        ((EditText) chooser.findViewById(R.id.fdEditTextFile)).setText("Trips");
        click(R.id.fdButtonCreate);
        File trips = new File(ext, "Trips");
        assertTrue(trips.isDirectory());
        assertEquals("Location: " + trips.getPath(), shownPath());
        click(R.id.fdButtonSelect);
        assertEquals(trips.getPath() + "/", finishChooser());
    }

    @Test
    public void backingOutKeepsSetting() {
        // Seeded before Preferences opens; moving up and then pressing back must leave it
        // unchanged in both the setting and the summary.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("saveLoc", "/sdcard/Old/").commit();
        openChooser();
        tap("../");
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
        assertEquals("/sdcard/Old/", finishChooser());
        assertEquals("/sdcard/Old/", summary());
    }

    @Test
    public void emptyNameCreatesNothing() {
        openChooser();
        String[] before = ext.list();
        click(R.id.fdButtonNew);
        // Create with an empty name adds no entry to ext, keeps the create row open and does not
        // finish the chooser.
        click(R.id.fdButtonCreate);
        assertEquals(before.length, ext.list().length);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.fdLinearLayoutCreate).getVisibility());
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void unreadableFolderShowsMessage() {
        File gone = new File(ext, "Gone");
        assertTrue(gone.mkdir());
        openChooser();
        // The folder is deleted after the listing was built, so its row is still there; tapping it
        // shows a toast and leaves the location at ext.
        assertTrue(gone.delete());
        tap("Gone/");
        assertEquals("Folder can't be read", ShadowToast.getTextOfLatestToast());
        assertEquals("Location: " + ext.getPath(), shownPath());
    }
}
