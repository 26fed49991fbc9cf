// Stands in for the device's media store, the provider behind android.provider.MediaStore (authority
// "media"), which Robolectric does not have. The images registered under
// MediaStore.Images.Media.EXTERNAL_CONTENT_URI live in a SQLite table and are inserted (date_added set
// as the platform sets it), queried and deleted, by the table's uri or a row's uri ending in its _id.
// The other media tables (thumbnails, audio, ...) hold nothing here. Tests and the start register it
// with Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends ContentProvider {
	private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, date_added INTEGER)");
		return true;
	}

	private static boolean isImages(Uri uri) {
		return uri.toString().startsWith(IMAGES.toString());
	}

	private static boolean isRow(Uri uri) {
		return !uri.equals(IMAGES);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (!isImages(uri)) return null;
		if (isRow(uri)) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			args = DatabaseUtils.appendSelectionArgs(args, new String[] { uri.getLastPathSegment() });
		}
		return db.query("images", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!isImages(uri) || isRow(uri)) return null;
		ContentValues row = new ContentValues(values);
		if (!row.containsKey(MediaStore.Images.Media.DATE_ADDED)) {
			row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		}
		return ContentUris.withAppendedId(IMAGES, db.insert("images", null, row));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		if (!isImages(uri)) return 0;
		if (isRow(uri)) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			args = DatabaseUtils.appendSelectionArgs(args, new String[] { uri.getLastPathSegment() });
		}
		return db.delete("images", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException("not kept by this stand-in");
	}

	@Override
	public String getType(Uri uri) {
		return isImages(uri) ? "image/jpeg" : null;
	}
}
