/*
 * Sends NotificationClickReceiver the broadcast the push service sends for a clicked notice, with
 * target, targetValue and MSG_ID extras. It checks which screen each target opens and whether the
 * notice is reported read to push/message/user-reading. Before each test, a user's login is stored
 * the way the login stores it and MainActivity is started, then setup waits for the user info.
 * After each test, it waits until OkHttp has no running calls and the main looper is idle.
 */
package com.zero.myapplication.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.okhttp.OkHttpUtils;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.MassageActivity;
import com.zero.myapplication.ui.mine.leave.LeaveCheckActivity;
import com.zero.myapplication.ui.teacher.ToReadActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class NotificationClickReceiverTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** A logged-in broker on the main screen, the session kept as the login keeps it. */
    @Before
    public void onTheMainScreen() {
        // The same value the privacy dialog stores when it is accepted.
        StringUtils.setSharedPreferences(app, "is_submit", "1");
        MyApplication.flag = 0;
        // The login names user 20001, whose uid later appears in the read report's body.
        String login = "{\"access_token\":{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"},\"chose_corp\":\"1001\",\"choose_corp_required\":1}";
        SPUtils.getInstance().put("LOGINBEAN", login);
        MyApplication.LoginBean = JSON.parseObject(login, LoginBean.class);
        MyApplication.AccessTokenBean = MyApplication.LoginBean.getAccess_token();
        // The per-user preferences file is named after the uid.
        MyApplication.sharedPreferences = app.getSharedPreferences("20001", Context.MODE_PRIVATE);
        // Cleared so the wait below passes only after MainActivity's own request has filled it in
        // again.
        MyApplication.userBean = null;
        main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // The loop after this empties the main screen's queue of started activities, so opened()
        // sees only what a click starts.
        waitUntil("the user's info", () -> MyApplication.userBean != null && MyApplication.userBean.getUser_info() != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    /** Lets the main screen's requests end while it is there, so none answers into a later test. */
    @After
    public void settle() {
        // Without this wait, a call still running could answer into the next test's static state.
        waitUntil("the main screen's requests", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The push service's broadcast of a clicked notification. */
    private void click(String target, String targetValue, String msgId) {
        // An explicit intent to the receiver class, carrying the three extras the push service
        // sets.
        Intent click = new Intent(app, NotificationClickReceiver.class).putExtra("target", target).putExtra("targetValue", targetValue).putExtra("MSG_ID", msgId);
        app.sendBroadcast(click);
        // Runs the main looper so onReceive and any activity it starts happen before the asserts.
        idle();
    }

    private Intent opened() {
        // Some screens are started from the main screen and others from the application, so both
        // queues are checked; the result is null when neither started anything.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aClickedTaskNoticeOpensTheTaskAndMarksItRead() throws Exception {
        // Reads the manifest entry, with meta-data, to check that the receiver is not exported.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new android.content.ComponentName(app, NotificationClickReceiver.class), PackageManager.GET_META_DATA);
        assertFalse("the push service runs in the app", receiver.exported);
        // Taken before the click, so the wait below can see one new report.
        int reads = backend.count("push/message/user-reading");
        click("subtasks", "134", "7001");
        // subtasks starts TaskCompleteActivity for a result from the main screen, with request
        // code MAINRESULT and PUSH set.
        ShadowActivity.IntentForResult task = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TaskCompleteActivity.class.getName(), task.intent.getComponent().getClassName());
        assertEquals(MainActivity.MAINRESULT, task.requestCode);
        assertTrue(task.intent.getBooleanExtra("PUSH", false));
        waitUntil("the notice marked read", () -> backend.count("push/message/user-reading") > reads);
        // The body pairs the logged-in uid with the clicked MSG_ID 7001.
        assertEquals("{\"uid\":\"20001\",\"id\":\"7001\"}", backend.lastBody("push/message/user-reading"));
    }

    @Test
    public void eachTargetOpensItsScreen() {
        click("review", "", "7002");
        assertEquals(ToReadActivity.class.getName(), opened().getComponent().getClassName());
        click("msg", "", "7003");
        assertEquals(MassageActivity.class.getName(), opened().getComponent().getClassName());
        click("walkman_msg", "{\"reply_id\":\"5\",\"uid\":\"20001\",\"cid\":\"1001\"}", "7004");
        Intent talk = opened();
        assertEquals(H5ToolTalkActivity.class.getName(), talk.getComponent().getClassName());
        // walkman_msg reads reply_id, uid and cid from the JSON value into the page's query and
        // appends is_push=1.
        assertTrue(talk.getStringExtra("IP").endsWith("comment?reply_id=5&uid=20001&cid=1001&is_push=1"));
        click("url", "https://h5.app.example/#/notice/88", "7005");
        Intent page = opened();
        assertEquals(JSStudentInfoActivity.class.getName(), page.getComponent().getClassName());
        // url passes its value on unchanged as the page's IP extra.
        assertEquals("https://h5.app.example/#/notice/88", page.getStringExtra("IP"));
        click("leave", "{\"leave_id\":\"61\",\"state\":\"0\"}", "7006");
        Intent leave = opened();
        assertEquals(LeaveCheckActivity.class.getName(), leave.getComponent().getClassName());
        // leave hands on leave_id as ID; the state field is not checked.
        assertEquals("61", leave.getStringExtra("ID"));
        click("home", "", "7007");
        // home and activity both lead back to MainActivity.
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());
        click("activity", "", "7008");
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void aTalkNoticeWithoutItsValueOpensNothingAndStaysUnread() {
        int reads = backend.count("push/message/user-reading");
        // walkman_msg with an empty value toasts an error, opens nothing, and sends no read
        // report.
        click("walkman_msg", "", "7009");
        assertEquals("获取推送信息出错！", toastText());
        assertNull(opened());
        assertEquals(reads, backend.count("push/message/user-reading"));
    }

    @Test
    public void loggedOutTheClickGoesToTheSplashButMessagesOpenAnyway() {
        // Without user info, the click counts as logged out.
        MyApplication.userBean = null;
        click("subtasks", "134", "7010");
        assertEquals("请先登录!", toastText());
        Intent splash = opened();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash screen gets the target, so the click can be carried out after login.
        assertEquals("subtasks", splash.getStringExtra("target"));

        // An empty target still opens the message list while logged out.
        click("", "", "7011");
        assertEquals(MassageActivity.class.getName(), opened().getComponent().getClassName());
    }
}
