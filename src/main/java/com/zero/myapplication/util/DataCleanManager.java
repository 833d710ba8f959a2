/*
 * Measures and clears the app's internal and external cache directories, plus any extra
 * directories passed in. Both public methods walk the trees with recursive helpers that treat a
 * null or missing location as empty. The total size is formatted with one decimal in K, M or G.
 */
package com.zero.myapplication.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/*缓存大小与清理*/
public class DataCleanManager {

    /**
     * 内部缓存与外部缓存的总大小，如 "0.0K"、"1.5M"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清除内部缓存、外部缓存，以及 filePaths 目录下的所有文件(目录本身保留)
     */
    public static void cleanApplicationData(Context context, String... filePaths) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        if (filePaths == null) {
            return;
        }
        for (String filePath : filePaths) {
            if (!StringUtils.isEmpty(filePath)) {
                deleteContents(new File(filePath));
            }
        }
    }

    /**
     * Sums file lengths recursively. A plain file returns its own length, and a directory whose
     * listFiles is null counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Each child is emptied before it is deleted, because File.delete fails on a non-empty
        // directory. The top directory itself is never deleted.
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Divides by 1024 at each step, so 1536 bytes gives "1.5K" and 3145728 gives "3.0M". Anything
     * under 1024 bytes still shows in K, such as "0.5K". Locale.US keeps the decimal point a dot.
     */
    private static String getFormatSize(long size) {
        double kiloByte = size / 1024.0;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.1fK", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.1fM", megaByte);
        }
        return String.format(Locale.US, "%.1fG", megaByte / 1024);
    }
}
