package com.zero.myapplication.ui.broker;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.Consumer;

/** The task tests: the logged-in session, put in place as the login stores it, the task data and taps. */
public abstract class TaskTestBase extends AppTestBase {

    /** Broker 张晓明 (uid 20001) of corp 1001, in term 31. */
    protected static void broker() {
        StringUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "is_submit", "1");
        MyApplication.flag = 0;
        LoginBean login = JSON.parseObject("{\"access_token\":{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"},\"chose_corp\":\"1001\"}", LoginBean.class);
        MyApplication.LoginBean = login;
        MyApplication.AccessTokenBean = login.getAccess_token();
        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(login));
        String user = data("tenant/user/info").getString("result");
        MyApplication.userBean = JSON.parseObject(user, UserBean.class);
        SPUtils.getInstance().put("USERBEAN", user);
        MyApplication.role = 0;
        MyApplication.push_role = -1;
        MyApplication.push_term_id = "";
        MyApplication.push_trainer_uid = "";
        MyApplication.BROKE_USE_TERM_ID = "31";
        MyApplication.STUDENT_UID = "20001";
    }

    /** The same login acting as the master (role 1) of broker 20001. */
    protected static void teacher() {
        broker();
        MyApplication.role = 1;
        MyApplication.TEACHER_USE_TERM_ID = "31";
    }

    protected static JSONObject data(String path) {
        return JSON.parseObject(envelope(path));
    }

    /** Makes the stand-in answer the data file of path with its result changed by change. */
    protected static void answer(String path, Consumer<JSONObject> change) {
        JSONObject envelope = data(path);
        change.accept(envelope.getJSONObject("result"));
        backend.answer(path, envelope.toJSONString());
    }

    /** The trainer-info answer with these task_info fields changed. */
    protected static void task(Object... fields) {
        answer("tenant/task/trainer-info", result -> {
            for (int i = 0; i < fields.length; i += 2) {
                result.getJSONObject("task_info").put((String) fields[i], fields[i + 1]);
            }
        });
    }

    /** A tap as a user taps: after the app's double-tap guard has passed. */
    @Override
    protected void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        super.tap(view);
    }

}
