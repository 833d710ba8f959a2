package com.zero.myapplication.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A visitor that has agreed to the privacy dialog, as SplashActivity leaves one. */
    @Before
    public void visitor() {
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

    /** Clicks the view and waits for the request it sends to the stand-in; gives its body. */
    private String clickFor(View view, String path) {
        int before = backend.count(path);
        view.performClick();
        waitUntil("a request to " + path, () -> backend.count(path) > before);
        return backend.lastBody(path);
    }

    private static String toast() {
        idle0();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id._tv_message)).getText().toString();
    }

    private static void idle0() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The visitor's home, and the login dialog its login link opens. */
    private View openLoginDialog(MainActivity main) {
        waitUntil("the visitor's home", () -> texts(main).contains("登录/注册"));
        shown(main.getWindow().getDecorView(), R.id.lay_logo).performClick();
        idle();
        LoginFragment fragment = (LoginFragment) main.getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName());
        View root = fragment.getDialog().getWindow().getDecorView();
        waitUntil("the protocols", () -> texts(root).toString().contains("《用户服务协议》和《隐私政策》"));
        return root;
    }

    @Test
    public void smsLoginChoosesCompanyAndOpensTheRoleHome() {
        MainActivity main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        View dialog = openLoginDialog(main);
        ((TextView) dialog.findViewById(R.id.et_username)).setText("13800138000");
        dialog.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请选择是否接受《隐私政策》和《用户协议》", toast());

        ((CheckBox) dialog.findViewById(R.id.ch_deal)).setChecked(true);
        assertTrue(clickFor(dialog.findViewById(R.id.btn_send_code), "uc/auth/authcode").contains("\"purpose\":\"0\""));
        ((TextView) dialog.findViewById(R.id.et_auth_code)).setText("246810");
        String body = clickFor(dialog.findViewById(R.id.btn_login), "study/user/login");
        assertTrue(body, body.contains("\"login_type\":\"code\"") && body.contains("\"code\":\"246810\""));

        waitUntil("the company choice", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity company = follow(main);
        assertTrue(company instanceof CompanySelectActivity);
        RecyclerView list = company.findViewById(R.id.rv_view);
        try { waitUntil("the companies", () -> list.getChildCount() == 2); } catch (AssertionError e) {
            System.out.println("DBG " + backend.received() + " items " + list.getAdapter().getItemCount() + " h " + list.getHeight() + " " + texts(company) + " finishing " + company.isFinishing());
            throw e; }
        assertTrue(clickFor(list.getChildAt(0), "tenant/user/choose-corp").contains("\"cid\":\"1001\""));
        waitUntil("the company's main screen", () -> shadowOf(company).peekNextStartedActivity() != null);
        Activity home = follow(company);
        waitUntil("the broker's home", () -> texts(home).contains("安家置业房产经纪有限公司"));
        System.out.println(texts(home));
        assertEquals("13800138000", PushServiceFactory.getCloudPushService().getAccount());
        assertTrue(SPUtils.getInstance().getString("LOGINBEAN").contains("\"chose_corp\":\"1001\""));
        assertTrue(SPUtils.getInstance().getString("ACCESS_TOKEN").contains("user-7d41a9c03e5b"));
        assertTrue(SPUtils.getInstance().getString("USERBEAN").contains("张晓明"));
        System.out.println("role " + MyApplication.role);
    }
}
