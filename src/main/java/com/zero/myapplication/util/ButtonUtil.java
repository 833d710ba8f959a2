/*
 * Reports a click as repeated when it comes within a second of the last accepted click. One static
 * timestamp serves every caller.
 */
package com.zero.myapplication.util;

import android.content.Context;
import android.os.SystemClock;

/*防止连续点击*/
public class ButtonUtil {

    /**
     * 两次点击的最小间隔(毫秒)
     */
    private static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Starts at -1000 so the first call passes even at elapsed time 0, because 0 - (-1000) is not
     * below 1000.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * 距上一次点击不到 MIN_CLICK_INTERVAL 时返回 true；否则记下这次点击并返回 false
     */
    public static boolean isDoubleClick(Context context) {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
