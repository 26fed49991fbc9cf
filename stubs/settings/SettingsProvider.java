// Stands in for the device's settings provider (authority "settings"), behind
// android.provider.Settings.System.CONTENT_URI, which Robolectric's content resolver does not serve.
// The rows (name, value) live in a SQLite table: insert replaces a row of the same name; query and
// delete take the caller's selection. Tests and the start register it with
// Robolectric.setupContentProvider(SettingsProvider.class, "settings").
package settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SettingsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE system (_id INTEGER PRIMARY KEY, name TEXT UNIQUE ON CONFLICT REPLACE, value TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query("system", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, Long.toString(db.insert("system", null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("system", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("system", values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
