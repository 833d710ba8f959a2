/* Stand-in for the Aliyun short-video common library (not served by any registry here): the app's
   files folder, ending in a separator. */
package com.aliyun.svideo.common.utils;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The app's external files folder, or its internal one when there is no external storage. */
    public static String getDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
