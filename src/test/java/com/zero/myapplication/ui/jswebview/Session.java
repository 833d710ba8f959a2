package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.StubBackend;

/** Test helpers of the H5 screens: the session as the code keeps it after a login, page calls, answers. */
public final class Session {

    /** A teacher's view of trainee 20002's centre (the data file holds the logged-in broker's own). */
    static final String TRAINEE_CENTER = "{\"code\":0,\"error\":\"\",\"result\":{\"trainer_info\":{\"uid\":\"20002\",\"fullname\":\"李明\",\"master\":\"王建国\",\"term_id\":\"501\",\"term_name\":\"第一期新人训练营\",\"all_task\":12,\"finish_task\":5},\"term_list\":[{\"id\":\"501\",\"term_code\":\"T501\"}]}}";

    private static final List<String> overridden = new ArrayList<>();

    private Session() {
    }

    /** The broker of the stand-in data (uid 20001) logged in, with corp as the chosen corp. */
    public static void logIn(String corp) {
        MyApplication.flag = 0;
        StringUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "is_submit", "1");
        LoginBean login = JSON.parseObject(result("study/user/login"), LoginBean.class);
        login.setChose_corp(corp);
        MyApplication.LoginBean = login;
        MyApplication.AccessTokenBean = login.getAccess_token();
        MyApplication.userBean = JSON.parseObject(result("tenant/user/info"), UserBean.class);
        MyApplication.role = 0;
        MyApplication.sharedPreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(login.getAccess_token().getUid(), Context.MODE_PRIVATE);
        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(login));
        SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(MyApplication.userBean));
    }

    /** A visitor who has seen the privacy dialog, with a user (pages read its uid) but no login. */
    public static void logOut() {
        logIn("");
        MyApplication.LoginBean = null;
        MyApplication.AccessTokenBean = null;
        SPUtils.getInstance().remove("LOGINBEAN");
    }

    /** The result of the stand-in's data file for path. */
    public static String result(String path) {
        return JSON.parseObject(file(path)).getString("result");
    }

    private static String file(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend", path + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers path with envelope until restore (the path must have a data file). */
    public static void answer(StubBackend backend, String path, String envelope) {
        overridden.add(path);
        backend.answer(path, envelope);
    }

    /**
     * After a test: gives every path answered by answer() its data file's answer again, and leaves
     * no session behind for the tests that follow (the app's statics and SPUtils live on).
     */
    public static void reset(StubBackend backend) {
        settle(backend);
        for (String path : overridden) backend.answer(path, file(path));
        overridden.clear();
        MyApplication.LoginBean = null;
        MyApplication.AccessTokenBean = null;
        MyApplication.userBean = null;
        MyApplication.sharedPreferences = null;
        MyApplication.activityId = null;
        MyApplication.role = -1;
        MyApplication.flag = -1;
        SPUtils.getInstance().clear();
    }

    /**
     * Lets the screens' requests and their answers run out (no new request for 10 rounds of the
     * main looper, 5 s at most), so no late answer reaches the next test's screens.
     */
    private static void settle(StubBackend backend) {
        long end = System.currentTimeMillis() + 5_000;
        int quiet = 0;
        int seen = -1;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            int now = backend.received().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the app's latest toast (its own view), or null. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id._tv_message)).getText().toString();
    }

    /** Calls the page's bridge handler name with data, as the page would; the answer lands in the result. */
    public static AtomicReference<String> call(BridgeWebView page, String name, String data) {
        AtomicReference<String> answer = new AtomicReference<>();
        assertTrue("handler " + name, page.handleMessageFromPage(name, data, answer::set));
        return answer;
    }
}
