/* Stand-in for the device's media store (the MediaStore provider of a phone, absent on the JVM): keeps the rows that are inserted, in memory,
 * each under content://media/<volume>/.../<id>, and answers a query of one row's Uri with the asked columns. The host registers it (AppTestBase). */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        long id = ContentUris.parseId(uri);
        if (id >= 1 && id <= rows.size()) {
            ContentValues row = rows.get((int) id - 1);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = MediaStore.MediaColumns._ID.equals(projection[i]) ? id : row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        long id = ContentUris.parseId(uri);
        return id >= 1 && id <= rows.size() ? rows.get((int) id - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
