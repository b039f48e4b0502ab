/*
 * Stands in for MediaStore under its authority once install() registers it. The data lives in an
 * in-memory SQLite images table. Tests add rows either directly with addImage or through the
 * resolver with insert, which points _data at a cache file that openFile serves. Query, update and
 * delete apply the caller's selection to the whole collection, or are pinned to one _id when the
 * Uri names an item. idleUntil pumps the main looper so that asynchronous loaders can deliver
 * their results.
 */
package com.quanovex.devframework;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's MediaStore for tests: an in-memory images table behind the "media" authority, with
 * the inserted images' bytes stored in files.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Created in onCreate with no path, so it exists only in memory for this provider instance.
     */
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Runs the main looper until the condition holds, while background work (loaders, async tasks)
     * goes on in its own threads.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds. The condition is checked first; each miss sleeps 10 ms and
        // then runs whatever has been posted to the main looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names match the MediaStore constants used by addImage; columns that are not set
        // stay null.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, _display_name TEXT,"
                + " mime_type TEXT, is_pending INTEGER)");
        return true;
    }

    /**
     * Stores the path as given without creating a file, and returns the new row id, or -1 if the
     * insert fails.
     */
    public long addImage(String path, String bucketId, String bucketName, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        return db.insert("images", null, values);
    }

    /**
     * One file per row in the cache dir, e.g. id 3 gives "media-3".
     */
    public File imageFile(long id) {
        return new File(getContext().getCacheDir(), "media-" + id);
    }

    private String idSelection(Uri uri, String selection) {
        // An item Uri replaces the caller's selection with its own id, parsed from the last path
        // segment.
        return isItem(uri) ? "_id=" + ContentUris.parseId(uri) : selection;
    }

    /**
     * A Uri is treated as the collection only when its last segment is "media", e.g.
     * .../images/media; .../images/media/7 is an item.
     */
    private boolean isItem(Uri uri) {
        return !uri.getLastPathSegment().equals("media");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection args are dropped for items because the id selection has no placeholders.
        return db.query("images", projection, idSelection(uri, selection), isItem(uri) ? null : selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row is inserted first to obtain the id, then _data is overwritten with that id's
        // cache file, replacing any DATA the caller passed in.
        long id = db.insert("images", null, values);
        ContentValues data = new ContentValues();
        data.put(MediaStore.Images.Media.DATA, imageFile(id).getAbsolutePath());
        db.update("images", data, "_id=" + id, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, idSelection(uri, selection), isItem(uri) ? null : selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", idSelection(uri, selection), isItem(uri) ? null : selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A write mode such as "w" creates the file if it does not exist.
        return ParcelFileDescriptor.open(imageFile(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports image/jpeg, whatever the row.
        return "image/jpeg";
    }
}
