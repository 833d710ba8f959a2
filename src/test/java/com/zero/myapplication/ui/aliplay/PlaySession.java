package com.zero.myapplication.ui.aliplay;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A broker (role 0) of corp 1001 logged in, kept as the login and company choice keep it. */
public final class PlaySession {

    private PlaySession() {
    }

    public static String data(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend", path + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void logIn(String serverUrl) {
        Context context = RuntimeEnvironment.getApplication();
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        LoginBean login = JSON.parseObject(JSON.parseObject(data("study/user/login")).getString("result"), LoginBean.class);
        login.setChose_corp("1001");
        UserBean user = JSON.parseObject(JSON.parseObject(data("tenant/user/info")).getString("result"), UserBean.class);
        MyApplication.LoginBean = login;
        MyApplication.AccessTokenBean = login.getAccess_token();
        MyApplication.userBean = user;
        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(login));
        SPUtils.getInstance().put("ACCESS_TOKEN", JSON.toJSONString(login.getAccess_token()));
        SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(user));
        MyApplication.flag = 0;
        MyApplication.role = 0;
        MyApplication.push_role = -1;
        MyApplication.push_term_id = "";
        MyApplication.BROKE_USE_TERM_ID = "31";
        MyApplication.ENDPOINT = serverUrl + "/staff-training/";
    }

    /** Back to the state of a new start, for the tests that follow in this JVM. */
    public static void logOut() {
        MyApplication.LoginBean = null;
        MyApplication.AccessTokenBean = null;
        MyApplication.userBean = null;
        MyApplication.flag = -1;
        MyApplication.role = -1;
        MyApplication.BROKE_USE_TERM_ID = "";
        MyApplication.ENDPOINT = null;
        SPUtils.getInstance().remove("LOGINBEAN");
        SPUtils.getInstance().remove("ACCESS_TOKEN");
        SPUtils.getInstance().remove("USERBEAN");
    }

    /** The text of the last toast the app showed (ToastUtil shows it in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id._tv_message)).getText().toString();
    }
}
