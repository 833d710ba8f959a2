package com.zero.myapplication.util;

/*全局状态常量*/
public class PrivateConstants {

    /**
     * 是否已退出登录，启动时从 "ISLOGOUT" 读取
     */
    public static boolean islogout = false;
}
