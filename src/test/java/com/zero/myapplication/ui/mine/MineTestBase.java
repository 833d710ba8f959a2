package com.zero.myapplication.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** The "mine" screens' tests: a logged-in user's session as the app keeps it after a login, and the mine tab. */
public abstract class MineTestBase extends AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();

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
        tap(tabs.getChildAt(tabs.getChildCount() - 1));
        idle();
        return main;
    }

    protected static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Lets the answers still on their way arrive while the screens live. */
    @After
    public void settleRequests() {
        settle();
    }
}
