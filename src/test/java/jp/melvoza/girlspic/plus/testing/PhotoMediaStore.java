/*
 * Serves the media store from an in-memory SQLite table of images, registered under the MediaStore
 * authority by install(). On insert a row gets a default file path and date taken. where() narrows
 * item uris to their _id, and openFile opens the file at the row's path. A JPEG written through
 * the content resolver therefore sits on disk where the app can read it. writeJpeg and addImage
 * are the helpers tests use to seed pictures.
 */
package jp.melvoza.girlspic.plus.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The device's media store for the photo tests, as it works on the devices the app targets (SDK 22):
 * an image row keeps the file path the app gives it (_data), or gets a new file under DCIM when it
 * gives none, and the file is read and written through the row's uri. (Robolectric's own media
 * provider follows Android 10 and refuses a given _data.) {@link #install} also mounts the
 * external storage.
 */
public class PhotoMediaStore extends ContentProvider {

    /**
     * Made in onCreate and kept only in memory, so each new provider starts with no images.
     */
    private SQLiteDatabase mDb;

    public static void install() {
        // Registers the provider with the test's content resolver and must run before the test's
        // first media store call.
        Robolectric.setupContentProvider(PhotoMediaStore.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A JPEG of one colour. */
    public static File writeJpeg(File file, int width, int height, int color) throws IOException {
        // Parent folders come first because FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            writeJpeg(out, width, height, color);
        }
        return file;
    }

    public static void writeJpeg(OutputStream out, int width, int height, int color) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Quality 90; the stream is left open for the caller to close.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /** Puts a JPEG of one colour in the media store, as the camera app does; returns its row. */
    public static Uri addImage(Context context, int width, int height, int color) throws IOException {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // No _data is given, so insert picks a new file under DCIM, and openOutputStream then
        // reaches that path through openFile.
        final Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            writeJpeg(out, width, height, color);
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database that disappears when it is closed.
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("create table images (_id integer primary key autoincrement, _data text, title text,"
                + " _display_name text, mime_type text, orientation integer default 0, _size integer default 0,"
                + " bucket_id text default 'camera', datetaken integer)");
        return true;
    }

    /** The selection narrowed to the row of an item uri. */
    private static String where(Uri uri, String selection) {
        // A collection uri such as external/images/media has three path segments and an item uri
        // adds the id as a fourth, so …/media/7 becomes "_id = 7".
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        final String row = "_id = " + ContentUris.parseId(uri);
        // The caller's selection is parenthesized so that an OR inside it cannot escape the id
        // condition.
        return selection == null ? row : "(" + selection + ") and " + row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDb.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copied so the defaults below do not change the caller's values.
        final ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            // nanoTime keeps apart the file names of rows added in the same test.
            row.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), System.nanoTime() + ".jpg").getAbsolutePath());
        }
        if (!row.containsKey(MediaStore.Images.Media.DATE_TAKEN)) {
            row.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        // The returned item uri carries the new rowid, which where() turns back into the _id
        // condition.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mDb.insert("images", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update("images", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete("images", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Every row is served as JPEG, whatever its mime_type column holds.
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Going through query() applies where(), so only the uri's own row is read.
        try (Cursor cursor = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            final File file = new File(cursor.getString(0));
            // Makes the folder so that a write mode can create the file on first open.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
