package com.zero.myapplication.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.okhttp.OkHttpUtils;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Dispatcher;

/** The "mine" screens' tests: a logged-in user's session as the app keeps it after a login, and the mine tab. */
public abstract class MineTestBase extends AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    private final Set<String> answered = new HashSet<>();

    protected void logIn() {
        logIn("1001");
    }

    /** A user of company corp, or of none when corp is empty. */
    protected void logIn(String corp) {
        MyApplication.flag = 0;
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        SPUtils.getInstance().clear();
        LoginBean login = JSON.parseObject(result("study/user/login"), LoginBean.class);
        login.setChose_corp(corp);
        MyApplication.LoginBean = login;
        MyApplication.AccessTokenBean = login.getAccess_token();
        MyApplication.sharedPreferences = context.getSharedPreferences(login.getAccess_token().getUid(), Context.MODE_PRIVATE);
        MyApplication.userBean = JSON.parseObject(result("tenant/user/info"), UserBean.class);
        MyApplication.userBean.getCorp_info().setCid(corp);
        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(login));
        SPUtils.getInstance().put("ACCESS_TOKEN", JSON.toJSONString(login.getAccess_token()));
        SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(MyApplication.userBean));
        // the start's version check has stored the H5 version (a new one empties the cache)
        SPUtils.getInstance().put("h5_version", JSON.parseObject(result("base/app/version")).getString("h5_version"));
    }

    /** Starts the logged-in home and taps its last tab, 我的. */
    protected MainActivity openMine() {
        logIn();
        return openHome();
    }

    /** Starts the home of the user logged in and taps its last tab, 我的. */
    protected MainActivity openHome() {
        int loaded = backend.count("push/device/create");
        MainActivity main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        waitUntil("the user's tabs", () -> backend.count("push/device/create") > loaded);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shown(root(main), R.id.ctb_tab)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle();
        return main;
    }

    protected static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the view and waits until the stand-in has received the request it makes to path; returns its body. */
    protected String clickAndAwait(View view, String path) {
        int before = backend.count(path);
        view.performClick();
        waitUntil("a request to " + path, () -> backend.count(path) > before);
        return backend.lastBody(path);
    }

    /** The text of the app's last toast (ToastUtil shows it in its own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id._tv_message)).getText().toString();
    }

    /** Answers path with envelope for this test only. */
    protected void answer(String path, String envelope) {
        answered.add(path);
        backend.answer(path, envelope);
    }

    /**
     * Lets the answers still on their way arrive while the screens live, then restores the
     * stand-in's data and logs out: SPUtils and the session statics outlive the test.
     */
    @After
    public void settleAndLogOut() throws InterruptedException {
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (long end = System.currentTimeMillis() + 5_000; requests.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        idle();
        for (String path : answered) backend.answer(path, envelope(path));
        SPUtils.getInstance().clear();
        MyApplication.LoginBean = null;
        MyApplication.AccessTokenBean = null;
        MyApplication.userBean = null;
    }

    /** The envelope of the stand-in's data file for path. */
    protected static String envelope(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend", path + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String result(String path) {
        return JSON.parseObject(envelope(path)).getString("result");
    }
}
