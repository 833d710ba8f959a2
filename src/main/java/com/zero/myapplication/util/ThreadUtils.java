/*
 * Posts tasks to the main thread through one Handler on the main looper. A call from any thread,
 * even the main one, runs later rather than at once.
 */
package com.zero.myapplication.util;

import android.os.Handler;
import android.os.Looper;

/*线程相关*/
public class ThreadUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 把任务投递到主线程执行
     */
    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
