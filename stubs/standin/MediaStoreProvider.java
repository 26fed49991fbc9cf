/*
 * Stands in for the device's media provider (MediaStore, authority "media"), which Robolectric does
 * not have in the form this app uses: rows that name the picture's file in _data. It holds the
 * pictures registered with MediaStore.Images.Media.EXTERNAL_CONTENT_URI and their thumbnails, lists
 * them, and deletes them. Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " date_taken INTEGER, orientation INTEGER, width INTEGER, height INTEGER, latitude REAL,"
                + " longitude REAL, description TEXT, bucket_id TEXT, bucket_display_name TEXT)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER,"
                + " kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    // content://media/external/images/media[/id] and content://media/external/images/thumbnails[/id]
    private static String table(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) return selection;
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(Uri uri, String[] args) {
        if (uri.getPathSegments().size() < 4) return args;
        List<String> all = new java.util.ArrayList<>(args == null ? List.of() : Arrays.asList(args));
        all.add(uri.getLastPathSegment());
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("date_added")) row.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert(table(uri), null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() < 4 ? "vnd.android.cursor.dir/image" : "image/jpeg";
    }
}
