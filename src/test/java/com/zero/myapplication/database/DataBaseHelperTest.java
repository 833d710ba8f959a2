/*
 * Checks that DataBaseHelper keeps one shared instance. The first getInstance call opens a
 * database file named after the given user under the app's external files. Later calls return that
 * same helper whatever name they pass. Only after close does a call open a new helper for its own
 * name, and that helper's video table is empty.
 */
package com.zero.myapplication.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Closes the helper that getInstance hands back, so no test inherits an open one; the name
        // passed here only matters when no helper is open.
        DataBaseHelper.getInstance(context, "unused", 1).close();
    }

    @Test
    public void oneHelperPerUserFileUntilClosed() {
        DataBaseHelper first = DataBaseHelper.getInstance(context, "42", 1);
        SQLiteDatabase db = first.getWritableDatabase();
        // Writes one row to user 42's file so the later count can show that user 7 gets a
        // different database.
        db.execSQL("insert into " + DataBaseManager.VIDEO_NAME + " (uid, cid, rid, task_id, term_id, max_play_duration, play_duration)"
                + " values (?, ?, ?, ?, ?, ?, ?)", new Object[]{"42", "c", "r", "t", "term", "90", "30"});
        // The file lives under DataBase/ in the external files directory and is named after the
        // user, here 42.db.
        assertTrue(new File(context.getExternalFilesDir(null), "DataBase/42.db").exists());
        // a later call ignores its name and keeps the open file
        assertSame(first, DataBaseHelper.getInstance(context, "7", 1));

        first.close();
        DataBaseHelper second = DataBaseHelper.getInstance(context, "7", 1);
        assertNotSame(first, second);
        // DB_NAME is static and follows the user of the last helper that was opened.
        assertEquals("7", DataBaseHelper.DB_NAME);
        try (Cursor c = second.getReadableDatabase().rawQuery("select count(*) from " + DataBaseManager.VIDEO_NAME, null)) {
            c.moveToFirst();
            // Zero rows, because the row written for user 42 stays in 42.db.
            assertEquals(0, c.getInt(0));
        }
    }
}
