package com.zero.myapplication.ui.aliplay;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zero.myapplication.bean.ClassPlayBean;
import com.zero.myapplication.database.DataBaseHelper;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the play_video_history table. The helper and database are held in static
 * fields shared by every caller, and close() releases them.
 */
public class VideoHistoryDataBase {
    // 数据库
    private static DataBaseHelper dataBaseHelper;
    private static SQLiteDatabase mdb;
    // 创建或打开数据库


    public static SQLiteDatabase getPlayHistory(Context context, int currentVersion) {
        // Needs MyApplication.userBean with user info set, because the helper is opened per user
        // uid. Each call replaces the stored helper reference.
        dataBaseHelper = DataBaseHelper.getInstance(context, MyApplication.userBean.getUser_info().getUid(), currentVersion);
        // 取得数据库对象
        return dataBaseHelper.getWritableDatabase();
    }


    /**
     * 查询播放视频进度
     *
     * @param mdb    数据库对象
     * @param uid    用户id
     * @param cid    公司id
     * @param rid    视频id
     * @param taskid 任务id
     * @param termid 职级id
     * @return 查询下标
     */
    public static Cursor findPlayHistory(SQLiteDatabase mdb, String uid, String cid, String rid, String taskid, String termid) {
        // All five keys must match. String.valueOf turns a null id into the text "null", the same
        // way insertPlayHistory stores it. The caller owns the returned cursor.
        Cursor c = mdb.rawQuery("SELECT play_duration FROM play_video_history WHERE uid = ? AND cid = ? AND rid = ? AND task_id = ? AND term_id = ?",
                new String[]{String.valueOf(uid), String.valueOf(cid), String.valueOf(rid), String.valueOf(taskid), String.valueOf(termid)});
        return c;
    }


    /**
     * 插入播放视频进度
     *
     * @param mdb  数据库对象
     * @param uid  用户id
     * @param cid  公司id
     * @param rid  视频id
     * @param sec  播放进度
     * @param task 任务id
     * @param term 职级id
     */
    public static void insertPlayHistory(SQLiteDatabase mdb, String uid, String cid, String rid, String task, String term, String sec) {
        mdb.execSQL("INSERT INTO play_video_history(uid,cid,rid,task_id,term_id,play_duration) VALUES (?,?,?,?,?,?)",
                new Object[]{String.valueOf(uid), String.valueOf(cid), String.valueOf(rid), String.valueOf(task), String.valueOf(term), String.valueOf(sec)});
    }


    /**
     * 更新播放视频进度
     *
     * @param mdb  数据库对象
     * @param uid  用户id
     * @param cid  公司id
     * @param rid  视频id
     * @param sec  播放进度
     * @param task 任务id
     * @param term 职级id
     */
    public static void updataPlayHistory(SQLiteDatabase mdb, String uid, String cid, String rid, String task, String term, String sec) {
        // A progress of exactly "0" never overwrites a stored value. A null sec throws here.
        if (sec.equals("0")) {
            return;
        }
        String sql = "UPDATE play_video_history SET play_duration = ? WHERE uid = ? AND cid = ? AND rid = ? ";
        List<Object> args = new ArrayList<>();
        args.add(sec);
        args.add(String.valueOf(uid));
        args.add(String.valueOf(cid));
        args.add(String.valueOf(rid));
        // An empty task or term drops that condition, so the update reaches every row for
        // uid/cid/rid. Each clause starts after the trailing space of the previous one.
        if (!StringUtils.isEmpty(task)) {
            sql += "AND task_id = ? ";
            args.add(task);
        }
        if (!StringUtils.isEmpty(term)) {
            sql += "AND term_id = ? ";
            args.add(term);
        }
        mdb.execSQL(sql, args.toArray());
    }


    /**
     * 查询视频播放历史，若无则插入
     *
     * @param mdb   数据库对象
     * @param uid   用户id
     * @param cid   公司id
     * @param rid   视频id
     * @param durat 播放进度
     * @param task  任务id
     * @param term  职级id
     * @return 查询下标
     */
    public static Cursor findANDinsert(SQLiteDatabase mdb, String uid, String cid, String rid, String task, String term, String durat) {
        Cursor c = findPlayHistory(mdb, uid, cid, rid, task, term);
        // The cursor's count is fixed before the insert. A freshly inserted row is therefore not
        // visible through the returned cursor, which still reports 0.
        if (c.getCount() == -1 || c.getCount() == 0) {
            insertPlayHistory(mdb, uid, cid, rid, task, term, durat);
        }
        return c;
    }


    /**
     * 获取播放视频历史记录
     *
     * @param context        上下文
     * @param resourceList   课程列表
     * @param task           任务id
     * @param term           职级id
     * @param currentVersion 数据库版本
     * @return 数据库对象
     */
    public static SQLiteDatabase resumePlayback(Context context, List<ClassPlayBean.CourseInfoBean.ResourceListBean> resourceList, String task, String term, int currentVersion) {
        // Kept in the static field as well as returned. close() releases it through the helper.
        mdb = getPlayHistory(context, currentVersion);
        for (ClassPlayBean.CourseInfoBean.ResourceListBean bean : resourceList) {
            Cursor c = findANDinsert(mdb, MyApplication.userBean.getUser_info().getUid(), MyApplication.userBean.getCorp_info().getCid(), bean.getRid(), task, term, bean.getPlay_duration());
            // A resource that had no stored row has just been inserted and has nothing to merge.
            if (c.getCount() == 0) {
                c.close();
                continue;
            }
            c.moveToFirst();
            String sec = c.getString(c.getColumnIndex("play_duration"));
            c.close();
            if (!StringUtils.isEmpty(sec)) {
                // parseDouble throws on null or non-numeric durations from the bean.
                Double duration = Double.parseDouble(bean.getTotal_duration());
                Double nowSec = Double.parseDouble(sec);
                Double playSec = Double.parseDouble(bean.getPlay_duration());
                //判断数据库记录时间是否大于课程返回时间
                if (nowSec > playSec) {
                    bean.setPlay_duration(nowSec.intValue() + "");
                    //播放时间所占总时长的百分比
                    bean.setPlay_percent((int) (nowSec / duration * 100));
                }
            }
        }
        return mdb;
    }

    public static void close() {
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
            dataBaseHelper = null;
        }
    }
}
