/* Stand-in for the YCStatusBar library (not served by any registry here): colours an activity's
   status bar. */
package cn.ycbjie.ycstatusbarlib.bar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class StateAppBar {
    private StateAppBar() {
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }
}
