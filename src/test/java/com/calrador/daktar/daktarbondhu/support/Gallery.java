/*
 * Serves tests as a content provider answering for one picked picture. withPicture writes a white
 * PNG of the asked size to a temp file, stores it in the static picture field, registers the
 * provider under "test.gallery" and returns a content uri. Any later query gets one row whose DATA
 * column holds that file's path, whatever uri, projection or selection is passed. Writes and
 * deletes change nothing.
 */
package com.calrador.daktar.daktarbondhu.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The phone's gallery as the app's picker result reaches it: one picture with a file path. */
public class Gallery extends ContentProvider {

    /**
     * Static because Robolectric creates the provider instance; query reads whatever withPicture
     * last wrote.
     */
    static File picture;

    /** Makes a small picture file and a gallery that answers for it; returns the picked item's uri. */
    public static Uri withPicture() throws IOException {
        // The default picture is 40 wide and 60 high.
        return withPicture(40, 60);
    }

    public static Uri withPicture(int width, int height) throws IOException {
        picture = File.createTempFile("picked", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering after the file exists means a query can never see a null picture from this
        // call.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        return Uri.parse("content://test.gallery/images/1");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only the DATA column is offered, which is how the picked item's file path reaches the
        // app.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[] {picture.getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports a PNG type, matching the file written.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are ignored and yield no uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
