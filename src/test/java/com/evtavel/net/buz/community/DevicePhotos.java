package com.evtavel.net.buz.community;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's photo gallery as the tests fill it: one picture file, listed by a media provider
 * answering the app's image queries.
 */
public class DevicePhotos extends ContentProvider {

    /**
     * Static so that one() and the provider instance Robolectric creates see the same value; the
     * last call to one() wins.
     */
    private static String path;

    /** Puts one photo in the phone's gallery and returns its path. */
    public static String one() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(60, 140, 200));
        // try-with-resources closes the stream, so the PNG is fully on disk before the path is
        // handed out.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        path = file.getAbsolutePath();
        // Registered only after the file exists, so a query never points at a missing file.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
        return path;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The columns follow the caller's projection, which must not be null, since
        // projection.length is read right after.
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        // Fills columns by name: for {"_id", "_data", "bucket_id"} the row is {"Camera", path,
        // "1"}; any column not named here gets "Camera".
        for (int i = 0; i < projection.length; i++) {
            if (MediaStore.Images.Media.DATA.equals(projection[i])) {
                row[i] = path;
            } else if (MediaStore.Images.Media.BUCKET_ID.equals(projection[i])) {
                row[i] = "1";
            } else {
                row[i] = "Camera";
            }
        }
        // Exactly one row, whatever the uri, selection or sort order.
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
