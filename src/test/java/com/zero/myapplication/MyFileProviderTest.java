/*
 * Checks the app's FileProvider setup under Robolectric. A file in external storage gets a content
 * Uri under the package's fileprovider authority, and the resolver reports its type, display name
 * and byte size. A file in the app's data directory is refused a Uri.
 */
package com.zero.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class MyFileProviderTest extends AppTestBase {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void aPhotoToShareIsServedUnderTheAppsAuthority() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/head.jpg");
        photo.getParentFile().mkdirs();
        // Four bytes are written so the SIZE column can be checked against an exact count.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zero.myapplication.fileprovider", uri.getAuthority());
        // FileProvider derives the type from the .jpg extension, not from the file's bytes.
        assertEquals("image/jpeg", context.getContentResolver().getType(uri));
        try (Cursor served = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals("head.jpg", served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size matches the four bytes written above.
            assertEquals(4, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFileOutsideItsPathsIsRefused() {
        // Expected to throw because this path lies under none of the provider's configured roots.
        // The file need not exist for the check.
        FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getDataDir(), "databases/app.db"));
    }
}
