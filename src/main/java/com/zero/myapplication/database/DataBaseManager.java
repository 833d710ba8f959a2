/*
 * Holds the table name, the column names and the SQL text for the play history table. Every column
 * except id is text, so durations are stored and read back as strings. CREATE_VIDEO_TABLE_SQL
 * already includes max_play_duration, and ADD_MAX_PLAY_DURATION_COLUMN adds it to files made
 * without it.
 */
package com.zero.myapplication.database;

public class DataBaseManager {

    public static final String VIDEO_NAME = "play_video_history";
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String CID = "cid";
    public static final String RID = "rid";
    public static final String TASK_ID = "task_id";
    public static final String TERM_ID = "term_id";
    public static final String PLAY_DURATION = "play_duration";
    public static final String MAX_PLAY_DURATION = "max_play_duration";

    public static final String CREATE_VIDEO_TABLE_SQL = "create table if not exists play_video_history (id integer primary key autoincrement, " +
            "uid text not null," +
            "cid text not null," +
            "rid text not null," +
            "task_id text not null," +
            "term_id text not null," +
            "max_play_duration text not null," +
            "play_duration text not null)";

    /**
     * SQLite only accepts adding a NOT NULL column when a non-null default is given, so existing
     * rows get '0'.
     */
    public static final String ADD_MAX_PLAY_DURATION_COLUMN = "ALTER TABLE " + VIDEO_NAME + " ADD " + MAX_PLAY_DURATION + " text not null default '0'";
}
