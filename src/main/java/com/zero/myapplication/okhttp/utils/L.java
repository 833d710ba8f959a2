/*
 * Sends error messages to Logcat under tag OkHttp, only while debug is true.
 */
package com.zero.myapplication.okhttp.utils;

import android.util.Log;

/**
 * log统一管理类
 *
 */
public class L {
    private static boolean debug = false;
    public static void e(String msg){
        if(debug)
        Log.e("OkHttp", msg);
    }
}
