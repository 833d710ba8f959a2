/*
 * Deletes a file or a whole directory tree, children first, because File.delete fails on a
 * non-empty directory. The result only says whether the top path was removed.
 */
package com.zero.myapplication.util;

import java.io.File;

/*文件相关*/
public class FileUtils {

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }
}
