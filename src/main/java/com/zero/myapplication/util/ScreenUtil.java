/*
 * Converts dp and sp to pixels, reads screen and system bar sizes, and compares dotted version
 * strings. Conversions and current screen size use the application context's display metrics. Bar
 * heights come from the Android system dimension resources of the given context.
 */
package com.zero.myapplication.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.zero.myapplication.ui.base.MyApplication;

/*屏幕尺寸与版本比较*/
public class ScreenUtil {

    private static DisplayMetrics getMetrics() {
        return MyApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2Px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10dp at density 2.75 is
        // 27.5 + 0.5 = 28px.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public static int sp2Px(float sp) {
        // scaledDensity also includes the user's font scale.
        return (int) (sp * getMetrics().scaledDensity + 0.5f);
    }

    /**
     * 当前屏幕宽度(px)，横竖屏切换后随之变化
     */
    public static int getCurrentScreenWidth() {
        return getMetrics().widthPixels;
    }

    /**
     * 当前屏幕高度(px)
     */
    public static int getCurrentScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 系统资源里的状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * 窗口可见区域顶部即状态栏高度；还未布局时取系统资源里的值
     */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // A top of 0, as before the window is laid out, falls back to the resource value.
        if (frame.top > 0) {
            return frame.top;
        }
        return getStatusBarHeight(activity);
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such dimension exists, and this then yields 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 逐段按数字比较以 "." 分隔的版本号，如 "1.4.9.342"；缺少的段按 0 算。
     * 服务端版本 serverVersion 比本地 localVersion 新时返回 true
     */
    public static boolean isUpgrade(String localVersion, String serverVersion) {
        // An empty server version never means an upgrade. An empty local version always does when
        // the server version is set.
        if (StringUtils.isEmpty(serverVersion)) {
            return false;
        }
        if (StringUtils.isEmpty(localVersion)) {
            return true;
        }
        String[] local = localVersion.trim().split("\\.");
        String[] server = serverVersion.trim().split("\\.");
        int length = Math.max(local.length, server.length);
        // "1.4.9" vs "1.4.10" differ at the third part, where 9 < 10, so the result is true. "1.4"
        // vs "1.4.0" are equal and give false.
        for (int i = 0; i < length; i++) {
            long l = i < local.length ? parsePart(local[i]) : 0;
            long s = i < server.length ? parsePart(server[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    /**
     * 只取开头的数字，"342-beta" 按 342 算，没有数字按 0 算
     */
    private static long parsePart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // A run of digits too long for a long makes parseLong throw NumberFormatException.
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
