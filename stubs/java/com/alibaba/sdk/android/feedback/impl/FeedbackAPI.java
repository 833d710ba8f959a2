/* Stand-in for the Aliyun feedback SDK (not served here; a feedback service that can't be reached): keeps the callbacks and settings it is given;
 * it opens no feedback page and so raises no error. */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public class FeedbackAPI {

    private static Application application;
    private static FeedbackErrorCallback errorCallback;
    private static Callable leaveCallback;
    private static JSONObject appExtInfo;
    private static String defaultUserContactInfo;
    private static boolean translucent;
    private static float historyTextSize;
    private static int titleBarHeight;

    public static void init(Application app) {
        application = app;
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        errorCallback = callback;
    }

    public static void addLeaveCallback(Callable callback) {
        leaveCallback = callback;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void setDefaultUserContactInfo(String contactInfo) {
        defaultUserContactInfo = contactInfo;
    }

    public static void setTranslucent(boolean isTranslucent) {
        translucent = isTranslucent;
    }

    public static void setHistoryTextSize(float size) {
        historyTextSize = size;
    }

    public static void setTitleBarHeight(int height) {
        titleBarHeight = height;
    }
}
