/*
 * Tests the path from a push notice into the app. PopupPushActivity must be exported; given a
 * title, summary and extMap JSON, it finishes at once and starts SplashActivity, which in turn
 * starts MainActivity. loggedIn writes a stored session and clears the in-memory beans, and settle
 * waits after each test until no OkHttp call runs and the main looper is idle. A leave target with
 * MSG_ID 7001 opens LeaveDetailActivity and posts a read mark for that id. A msg target without
 * MSG_ID only opens the app and posts no read mark.
 */
package com.zero.myapplication.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.okhttp.OkHttpUtils;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.leave.LeaveDetailActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PopupPushActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A logged-in broker whose app is not running: the session as the login stored it. */
    @Before
    public void loggedIn() {
        // commit writes synchronously, so these values are stored before the popup launches.
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        SPUtils.getInstance().put("LOGINBEAN", "{\"access_token\":{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"},\"chose_corp\":\"1001\",\"choose_corp_required\":1}");
        SPUtils.getInstance().put("ACCESS_TOKEN", "{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"}");
        // Clearing the static beans leaves only the stored preferences, so the app must rebuild
        // the session as after a cold start.
        MyApplication.LoginBean = null;
        MyApplication.userBean = null;
    }

    /** Lets the main screen's requests end while it is there, so none answers into a later test. */
    @After
    public void settle() {
        // Both must hold: the shared client's dispatcher runs no call, and the main looper has no
        // pending task.
        waitUntil("the main screen's requests", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The push service opens the popup activity with the notice's title, summary and extra map. */
    private MainActivity openPopup(String extMap) throws Exception {
        // Checked because the notice comes from outside the app, so the activity must be exported.
        assertTrue("started by the push service", context.getPackageManager()
                .getActivityInfo(new ComponentName(context, PopupPushActivity.class), 0).exported);
        Intent push = new Intent(context, PopupPushActivity.class)
                .putExtra("title", "请假审批").putExtra("summary", "您的请假申请已通过").putExtra("extMap", extMap);
        PopupPushActivity popup = launch(PopupPushActivity.class, push);
        // The popup only forwards and finishes at once, and the screen it started is the splash.
        assertTrue(popup.isFinishing());
        Activity splash = follow(popup);
        assertTrue(splash instanceof SplashActivity);
        // The splash starts the main screen later, so the test waits for that intent before
        // following it.
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) follow(splash);
        // The main screen loads the user's info after it starts. Waiting here means the navigation
        // checked next sees a loaded user.
        waitUntil("the user's info", () -> MyApplication.userBean != null && MyApplication.userBean.getUser_info() != null);
        return main;
    }

    @Test
    public void aLeaveNoticeOpensTheLeaveAndMarksItRead() throws Exception {
        int reads = backend.count("push/message/user-reading");
        // targetValue is itself a JSON string nested in extMap, hence the double escaping. MSG_ID
        // 7001 is the id the read mark must send.
        MainActivity main = openPopup("{\"target\":\"leave\",\"targetValue\":\"{\\\"leave_id\\\":\\\"61\\\",\\\"state\\\":\\\"1\\\"}\",\"MSG_ID\":\"7001\"}");
        waitUntil("the leave", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent leave = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaveDetailActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals("61", leave.getStringExtra("ID"));
        assertEquals("1", leave.getStringExtra("STATE"));
        waitUntil("the notice marked read", () -> backend.count("push/message/user-reading") > reads);
        // The read mark must send exactly the uid and the notice id.
        assertEquals("{\"uid\":\"20001\",\"id\":\"7001\"}", backend.lastBody("push/message/user-reading"));
    }

    @Test
    public void aNoticeWithoutItsIdOnlyOpensTheApp() throws Exception {
        int reads = backend.count("push/message/user-reading");
        MainActivity main = openPopup("{\"target\":\"msg\",\"targetValue\":\"7002\"}");
        // Runs pending main-looper work, so any start the notice triggered would appear before the
        // null check.
        idle();
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        assertEquals(reads, backend.count("push/message/user-reading"));
    }
}
