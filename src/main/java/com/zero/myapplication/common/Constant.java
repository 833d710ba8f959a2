/*
 * Gathers cache keys, notification and push setup strings, and mutable static state that screens
 * read and write across the process, such as the login token, a course to open after login, the
 * shared review voice player and the selected tab indexes. The static fields have no
 * synchronization, and they lose their values when the process restarts.
 */
package com.zero.myapplication.common;

import android.media.MediaPlayer;

import com.zero.myapplication.bean.ClassBean;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.VoiceBean;

/**
 * Keys and process-wide values shared by the screens.
 */
public class Constant {

    //首页缓存的 key（Intent extra 与 SharedPreferences 共用）
    public static final String MAIN_BANNER_BEAN = "MAIN_BANNER_BEAN";
    /**
     * Each key's value equals its constant name, so the keys stay distinct as long as the names
     * do.
     */
    public static final String MAIN_BANNER_LIVE_BEAN = "MAIN_BANNER_LIVE_BEAN";
    public static final String MAIN_BANNER_UNDONE_APPROVE_BEAN = "MAIN_BANNER_UNDONE_APPROVE_BEAN";
    public static final String MAIN_BANNER_UNDONE_TASK_BEAN = "MAIN_BANNER_UNDONE_TASK_BEAN";
    public static final String MAIN_COURSE_CENTER_BEAN = "MAIN_COURSE_CENTER_BEAN";
    public static final String MAIN_COURSE_CENTER_TITLE_BEAN = "MAIN_COURSE_CENTER_TITLE_BEAN";
    public static final String MAIN_TOOL_BEAN = "MAIN_TOOL_BEAN";
    //游客的缓存文件名
    public static final String MAIN_VISITOR = "MAIN_VISITOR";

    //通知渠道的id
    public static final String Channel_id = "zero_channel";

    //第三方平台的 key（占位值）
    public static final String MIPushAppID = "MIPUSH_APP_ID_PLACEHOLDER";
    public static final String MIPushAppKEY = "MIPUSH_APP_KEY_PLACEHOLDER";
    public static final String OPPOAppKey = "OPPO_APP_KEY_PLACEHOLDER";
    public static final String OPPOAppSecret = "OPPO_APP_SECRET_PLACEHOLDER";
    public static final String WX_Small_program_APPID = "WX_MINI_PROGRAM_ID_PLACEHOLDER";

    //推送设备号
    public static String DeviceId = "";
    //登录后的 access_token 信息
    public static LoginBean.AccessTokenBean AccessTokenBean;
    //未登录时点击的课程，登录后再打开
    public static ClassBean.ListBean classBean;
    //点评语音的播放器与当前播放的语音
    public static MediaPlayer MEDIAPLAYER;
    /**
     * Paired with MEDIAPLAYER: the voice that player is playing. Both are null until something
     * assigns them.
     */
    public static VoiceBean VOICEBEAN;

    //回到首页时弹出登录框
    public static boolean login = false;
    //本次运行不再提示更新
    public static boolean noUpdata = false;
    //首页选中的 tab
    public static int onPosition = 0;
    //任务页选中的 tab
    public static int onTaskPosition = 0;
}
