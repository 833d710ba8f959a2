package com.zero.myapplication.ui.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.robolectric.RuntimeEnvironment;

/** Puts a signed-in session in place as the login and splash leave it: SPUtils, the agreed privacy, MyApplication's role. */
public final class SignedIn {

    public static void as(int role) {
        StringUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "is_submit", "1");
        StringUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "protocol_version", "1.0.2");
        SPUtils.getInstance().put("LOGINBEAN", "{\"access_token\":{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"},\"chose_corp\":\"1001\"}");
        SPUtils.getInstance().put("USERBEAN", "{\"user_info\":{\"uid\":\"20001\",\"fullname\":\"张晓明\"},"
                + "\"uc_user_info\":{\"avatar\":\"\",\"fullname\":\"张晓明\"},\"corp_info\":{\"cid\":\"1001\",\"name\":\"安家置业房产经纪有限公司\"}}");
        // the version check that stored this already cleared the h5 cache, at the app's start
        SPUtils.getInstance().put("h5_version", "2.3.1");
        MyApplication.LoginBean = null;
        MyApplication.userBean = null;
        MyApplication.flag = 0;
        MyApplication.role = role;
    }

    /** Tells the screen's window that the app is visible, as the window manager does (Robolectric leaves it GONE), so Chronometers run. */
    public static void appVisible(android.app.Activity screen) {
        screen.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
