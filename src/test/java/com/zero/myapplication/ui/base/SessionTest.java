/*
 * Robolectric tests of how a signed-in session ends. One test has the server refuse the user info
 * request when the main screen opens and expects the visitor's home, a toast and cleared login
 * data. The other logs out from the settings screen and expects the logout and push-clean
 * requests, cleared session fields, preferences and push account, both screens finishing and the
 * splash screen started.
 */
package com.zero.myapplication.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SessionTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        signIn();
        MyApplication.sharedPreferences = context.getSharedPreferences("20001", Context.MODE_PRIVATE); // as SplashActivity leaves it
    }

    private MainActivity openMain() {
        return launch(MainActivity.class, new Intent(context, MainActivity.class));
    }

    @Test
    public void refusedSessionSendsTheUserBackToLogin() {
        // The user info request is refused with code 100101 and an error message.
        backend.answer("tenant/user/info", "{\"code\":100101,\"error\":\"登录已过期\",\"result\":\"\"}");
        MainActivity main = openMain();
        waitUntil("the visitor's home", () -> texts(main).contains("登录/注册"));
        // The toast joins the server's error text, "错误码 ：" and the tag UserInfo.
        assertEquals("登录已过期错误码 ：UserInfo", toastText());
        assertNull(MyApplication.LoginBean);
        assertNull(MyApplication.userBean);
        // SPUtils.getString returns "" for a missing key, so these checks hold whether the keys
        // were removed or emptied.
        assertEquals("", SPUtils.getInstance().getString("LOGINBEAN"));
        assertEquals("", SPUtils.getInstance().getString("USERBEAN"));
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndThePushAccount() {
        MainActivity main = openMain();
        // The main screen binds a push account once it opens; the test waits for it so that logout
        // has an account to clear.
        waitUntil("the push account", () -> "13800138000".equals(PushServiceFactory.getCloudPushService().getAccount()));
        SettingActivity settings = launch(SettingActivity.class, new Intent(context, SettingActivity.class));
        tap(settings.findViewById(R.id.tv_loginout));
        AlertDialog confirm = (AlertDialog) shownDialog();
        // The count is taken just before confirming, so the wait below needs a new logout request.
        int before = backend.count("uc/auth/logout");
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil("the logout", () -> backend.count("uc/auth/logout") > before && settings.isFinishing());
        assertEquals("退出成功！", toastText());
        assertNull(PushServiceFactory.getCloudPushService().getAccount());
        assertNull(MyApplication.LoginBean);
        assertNull(MyApplication.userBean);
        // Logout sets role to -1 as well as clearing the login and user beans.
        assertEquals(-1, MyApplication.role);
        assertEquals("", SPUtils.getInstance().getString("LOGINBEAN"));
        assertEquals("", SPUtils.getInstance().getString("ACCESS_TOKEN"));
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The push-clean request carries the signed-in uid 20001.
        assertTrue(backend.lastBody("push/device/clean").contains("\"uid\":\"20001\""));
    }
}
