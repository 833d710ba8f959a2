/* Stand-in for the Aliyun player's log helper (not served by any registry here): writes to logcat. */
package com.aliyun.utils;

import android.util.Log;

public final class VcPlayerLog {
    private VcPlayerLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
