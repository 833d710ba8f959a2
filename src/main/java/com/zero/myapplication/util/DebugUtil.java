/*
 * Logs long text at debug level in slices of at most 3000 chars, so 7000 chars go out as 0-3000,
 * 3000-6000 and 6000-7000. An empty string logs nothing.
 */
package com.zero.myapplication.util;

import android.util.Log;

/*调试日志*/
public class DebugUtil {

    /**
     * logcat 单条长度有限，长文本分段打印
     */
    private static final int MAX_LENGTH = 3000;

    public static void debugLarge(String tag, String content) {
        if (content == null) {
            Log.d(tag, "null");
            return;
        }
        for (int i = 0; i < content.length(); i += MAX_LENGTH) {
            Log.d(tag, content.substring(i, Math.min(content.length(), i + MAX_LENGTH)));
        }
    }
}
