/*
 * Keeps one process-wide SQLiteOpenHelper for the per-user play history file. getInstance creates
 * it and close drops it again, so the next getInstance can open a different file. getInstance
 * builds the path under the app's external files directory, and onCreate builds the
 * play_video_history table from DataBaseManager when the file is new.
 */
package com.zero.myapplication.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DataBaseHelper extends SQLiteOpenHelper {

    public static String DB_PATH = "";

    public static String DB_NAME = "";

    private static int DATABASE_VERSION = 1;

    private static DataBaseHelper mInstance;

    /**
     * dbName and dbVersion only take effect on the first call after startup or after close();
     * later calls return the existing helper unchanged. With dbName "42" the file is <external
     * files dir>/DataBase/42.db.
     */
    public static DataBaseHelper getInstance(Context context, String dbName, int dbVersion) {
        if (mInstance == null) {
            synchronized (DataBaseHelper.class) {
                if (mInstance == null) {
                    DB_NAME = dbName;
                    DB_PATH = context.getExternalFilesDir(null).getAbsolutePath() + "/DataBase/";
                    File directory = new File(DB_PATH);
                    // The folder is created first because SQLite can create the database file but
                    // not missing parent directories.
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    mInstance = new DataBaseHelper(context, DB_PATH + dbName + ".db", dbVersion);
                }
            }
        }
        return mInstance;
    }

    public DataBaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        DATABASE_VERSION = version;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DataBaseManager.CREATE_VIDEO_TABLE_SQL);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the instance makes the next getInstance build a new helper, which is how
        // another user's file gets opened.
        mInstance = null;
    }
}
