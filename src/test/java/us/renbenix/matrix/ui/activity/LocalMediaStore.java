package us.renbenix.matrix.ui.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/** The device's MediaStore for the tests: images and thumbnails tables under the "media" authority. */
public class LocalMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _data TEXT, orientation INTEGER, datetaken INTEGER)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, image_id INTEGER, _data TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPath().contains("thumbnails") ? "thumbnails" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}
