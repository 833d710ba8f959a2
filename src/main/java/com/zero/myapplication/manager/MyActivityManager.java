/*
 * Tracks opened activities in one process-wide stack so they can all be finished together, and
 * checks whether the app's process is in the foreground. Screens push themselves and remove
 * themselves; popAllActivity then finishes whatever is left. An activity stays referenced by the
 * stack until it is removed or popped.
 */
package com.zero.myapplication.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Stack;

/**
 * Keeps the opened activities in a stack so they can all be closed at once.
 */
public class MyActivityManager {

    private static MyActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private MyActivityManager() {
    }

    /**
     * Creates the single instance lazily; synchronized so that two threads asking at the same time
     * cannot build two instances.
     */
    public static synchronized MyActivityManager getActivityManager() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity in the stack and empties it.
     */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            // Entries that are null or already finishing are skipped, so finish is not called
            // twice; the loop still drains the stack either way.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Whether this app's process is the one in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as not being in the foreground.
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A match needs the process name to equal the package name, so only the process named
            // after the package counts.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
