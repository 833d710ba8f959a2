package com.zero.myapplication.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.StubBackend;

/** The session as the app keeps it, put in place for a test; and the toast the app shows. */
public final class Session {

    private Session() {
    }

    /** A visitor who has agreed to the privacy dialog, as SplashActivity leaves one. */
    public static void visitor() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().clear();
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        MyApplication.flag = 0;
        MyApplication.sharedPreferences = context.getSharedPreferences(Constant.MAIN_VISITOR, Context.MODE_PRIVATE);
        MyApplication.LoginBean = null;
        MyApplication.userBean = null;
        MyApplication.activityId = null;
        MyApplication.AccessTokenBean = JSON.parseObject("{\"uid\":\"\",\"token_key\":\"visitor-0b6f2c9e41d7\"}",
                LoginBean.AccessTokenBean.class);
        Constant.login = false;
        Constant.classBean = null;
    }

    /** The session statics back as a new start of the app has them, for the tests that follow. */
    public static void reset() {
        SPUtils.getInstance().clear();
        MyApplication.flag = -1;
        MyApplication.sharedPreferences = null;
        MyApplication.LoginBean = null;
        MyApplication.userBean = null;
        MyApplication.AccessTokenBean = null;
        MyApplication.role = -1;
        Constant.login = false;
        Constant.classBean = null;
    }

    /** The user of the stand-in's login, with company 1001 chosen, stored as the app stores it. */
    public static void loggedIn() {
        visitor();
        LoginBean login = JSON.parseObject(result("study/user/login"), LoginBean.class);
        login.setChose_corp("1001");
        MyApplication.LoginBean = login;
        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(login));
        MyApplication.AccessTokenBean = login.getAccess_token();
        SPUtils.getInstance().put("ACCESS_TOKEN", JSON.toJSONString(login.getAccess_token()));
        MyApplication.userBean = JSON.parseObject(result("tenant/user/info"), UserBean.class);
        SPUtils.getInstance().put("USERBEAN", result("tenant/user/info"));
        MyApplication.sharedPreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("20001", Context.MODE_PRIVATE);
    }

    /** The stand-in's data file of the path. */
    public static String data(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend", path + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String result(String path) {
        return JSON.parseObject(data(path)).getString("result");
    }

    /** The paths answer from their data files again (a test may have set other answers). */
    public static void answerFromFiles(StubBackend backend, String... paths) {
        for (String path : paths) backend.answer(path, data(path));
    }

    /** The text of the toast shown last (ToastUtil shows it in its own view). */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id._tv_message)).getText().toString();
    }
}
