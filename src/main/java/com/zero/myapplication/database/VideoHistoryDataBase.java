/*
 * Stores and restores per-user video play progress in SQLite, keyed by uid, cid, rid, task_id and
 * term_id. getPlayHistory opens the current user's file through DataBaseHelper and adds the
 * max_play_duration column when it is missing. resumePlayback then calls findANDinsert for each
 * resource, which seeds a row from the server value the first time and otherwise returns the saved
 * row to merge into the bean. updataPlayHistory writes progress back, and close releases the
 * shared helper; the helper and the last opened database sit in static fields shared by all
 * callers.
 */
package com.zero.myapplication.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zero.myapplication.bean.ClassPlayBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoHistoryDataBase {

    /**
     * Set on every getPlayHistory call and cleared by close().
     */
    private static DataBaseHelper dataBaseHelper;
    private static SQLiteDatabase mdb;

    /**
     * The file is named after the current user's uid, so MyApplication.userBean must already hold
     * user info. If checkColumnExists2 returns false, the ALTER runs for files created before that
     * column existed; an ALTER failure is only printed and the database is still returned.
     */
    public static SQLiteDatabase getPlayHistory(Context context, int dbVersion) {
        dataBaseHelper = DataBaseHelper.getInstance(context, MyApplication.userBean.getUser_info().getUid(), dbVersion);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        if (!checkColumnExists2(db, DataBaseManager.VIDEO_NAME, DataBaseManager.MAX_PLAY_DURATION)) {
            try {
                db.execSQL(DataBaseManager.ADD_MAX_PLAY_DURATION_COLUMN);
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
        }
        return db;
    }

    /**
     * Returns an open cursor that the caller must close. The table has no unique key, so several
     * rows can match, and callers read only the first.
     */
    public static Cursor findPlayHistory(SQLiteDatabase mdb, String uid, String cid, String rid, String task_id, String term_id) {
        String sql = "SELECT " + DataBaseManager.PLAY_DURATION + "," + DataBaseManager.MAX_PLAY_DURATION + " FROM " + DataBaseManager.VIDEO_NAME +
                " WHERE " + DataBaseManager.UID + " = ?" +
                " AND " + DataBaseManager.CID + " = ?" +
                " AND " + DataBaseManager.RID + " = ?" +
                " AND " + DataBaseManager.TASK_ID + " = ?" +
                " AND " + DataBaseManager.TERM_ID + " = ?";
        Cursor cursor = mdb.rawQuery(sql, new String[]{String.valueOf(uid), String.valueOf(cid), String.valueOf(rid),
                String.valueOf(task_id), String.valueOf(term_id)});
        return cursor;
    }

    /**
     * Each value passes through String.valueOf, so a null argument is stored as the text "null"
     * rather than SQL NULL, which the not-null columns would reject.
     */
    public static void insertPlayHistory(SQLiteDatabase mdb, String uid, String cid, String rid, String task_id, String term_id, String play_count,String max_play_duration) {
        String insertSql = "INSERT INTO " + DataBaseManager.VIDEO_NAME + "("
                + DataBaseManager.UID + "," + DataBaseManager.CID + "," + DataBaseManager.RID + "," + DataBaseManager.TASK_ID + "," + DataBaseManager.TERM_ID + "," + DataBaseManager.PLAY_DURATION + ","+DataBaseManager.MAX_PLAY_DURATION+")"
                + " VALUES (?,?,?,?,?,?,?)";
        mdb.execSQL(insertSql, new Object[]{String.valueOf(uid), String.valueOf(cid), String.valueOf(rid),
                String.valueOf(task_id), String.valueOf(term_id), String.valueOf(play_count), String.valueOf(max_play_duration)});
    }

    public static void updataPlayHistory(SQLiteDatabase mdb, String uid, String cid, String rid, String task_id, String term_id, String play_count,String max_play_duration) {
        try {
            // A progress of "0" never overwrites a saved value. A null play_count throws here and,
            // like any other failure in this method, is swallowed by the empty catch.
            if (play_count.equals("0")) {
                return;
            }
            String sql = "UPDATE " + DataBaseManager.VIDEO_NAME + " SET " + DataBaseManager.PLAY_DURATION + " = ?"
                    +","+DataBaseManager.MAX_PLAY_DURATION+" = ?"+
                    " WHERE " + DataBaseManager.UID + " = ?"
                    + " AND " + DataBaseManager.CID + " = ?"
                    + " AND " + DataBaseManager.RID + " = ? ";
            List<Object> args = new ArrayList<>();
            args.add(play_count);
            args.add(max_play_duration);
            args.add(String.valueOf(uid));
            args.add(String.valueOf(cid));
            args.add(String.valueOf(rid));
            // An empty task_id or term_id drops that filter, so the update then hits every row for
            // the uid, cid and rid whatever their task and term.
            if (!StringUtils.isEmpty(task_id)) {
                sql += "AND " + DataBaseManager.TASK_ID + " = ? ";
                args.add(task_id);
            }
            if (!StringUtils.isEmpty(term_id)) {
                sql += "AND " + DataBaseManager.TERM_ID + " = ? ";
                args.add(term_id);
            }
            mdb.execSQL(sql, args.toArray());
        } catch (Exception e) {

        }
    }

    public static Cursor findANDinsert(SQLiteDatabase db, String uid, String cid, String rid, String task_id, String term_id, String play_duration) {
        Cursor cursor = findPlayHistory(db, uid, cid, rid, task_id, term_id);
        // The count is taken before the insert, so for a new row the returned cursor still reports
        // 0 and holds no data. The new row stores play_duration as both the current and the max
        // duration.
        if (cursor.getCount() == -1 || cursor.getCount() == 0) {
            insertPlayHistory(db, uid, cid, rid, task_id, term_id, play_duration,play_duration);
        }
        return cursor;
    }

    /**
     * Merges local progress into the beans and keeps the open database in mdb. Skips any
     * resource that had no row yet or has getCompleted() "1", and goes on with the later beans.
     */
    public static SQLiteDatabase resumePlayback(Context context, List<ClassPlayBean.CourseInfoBean.ResourceListBean> resourceList, String task_id, String term_id, int dbVersion) {
        mdb = VideoHistoryDataBase.getPlayHistory(context, dbVersion);
        if (mdb == null) return null;
        for (ClassPlayBean.CourseInfoBean.ResourceListBean bean : resourceList) {
            Cursor cursor = VideoHistoryDataBase.findANDinsert(mdb, MyApplication.userBean.getUser_info().getUid(), MyApplication.userBean.getCorp_info().getCid(),
                    bean.getRid(), task_id, term_id, bean.getPlay_duration());
            if (cursor.getCount() != 0 && !bean.getCompleted().equals("1")) {
                cursor.moveToFirst();
                int record = cursor.getColumnIndex(DataBaseManager.PLAY_DURATION);
                int max_play_duration = cursor.getColumnIndex(DataBaseManager.MAX_PLAY_DURATION);
                // 获取 PLAY_DURATION 和 MAX_PLAY_DURATION 的值
                String duration = cursor.getString(record);
                String max_play_duration1 = cursor.getString(max_play_duration);

                // Example: a saved "120", a bean play_duration of "90", a total of "300" and a
                // non-zero play status give play_duration "120" and percent (int)(120/300*100) =
                // 40. The saved value only wins when it is larger, intValue drops any fraction,
                // and a non-numeric string makes parseDouble throw out of the method.
                if (!StringUtils.isEmpty(duration)) {
                    Double total_duration1 = Double.parseDouble(bean.getTotal_duration());
                    Double duration2 = Double.parseDouble(duration);
                    Double duration1 = Double.parseDouble(bean.getPlay_duration());
                    if (duration2 > duration1 && bean.getPlay_status() != 0) {
                        bean.setPlay_duration(duration2.intValue() + "");
                        int i = (int) (duration2 / total_duration1 * 100);
                        bean.setPlay_percent(i);
                    }
                }

                // The saved max duration is copied whenever it is present, even when the saved
                // play_duration was not taken.
                if (!StringUtils.isEmpty(max_play_duration1)) {
                    bean.setMax_play_duration(max_play_duration1);
                }
                cursor.close();
            } else {
                cursor.close();
                continue;
            }

        }
        return mdb;
    }

    // 检查是否存在某个列
    public static boolean checkColumnExists2(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Selecting a missing column makes rawQuery throw "no such column", which is caught
            // and yields false. An existing column is found even when the table has no rows, since
            // the cursor still carries column names.
            String query = "SELECT " + columnName + " FROM " + tableName;
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Closing the helper also clears DataBaseHelper's singleton, so the next getPlayHistory
     * reopens a file for whoever is the current user. mdb keeps pointing at the closed database.
     */
    public static void close() {
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
            dataBaseHelper = null;
        }
    }
}
