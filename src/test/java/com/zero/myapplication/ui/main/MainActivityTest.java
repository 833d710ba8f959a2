package com.zero.myapplication.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import com.zero.myapplication.ui.SplashActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity openAs(String userInfo) {
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        MyApplication.flag = 0;
        MyApplication.userBean = null;
        MyApplication.LoginBean = null;
        SPUtils.getInstance().clear();
        if (userInfo != null) {
            SPUtils.getInstance().put("LOGINBEAN", "{\"access_token\":{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"},\"chose_corp\":\"1001\",\"choose_corp_required\":0,\"user_type\":\"0\"}");
            backend.answer("tenant/user/info", userInfo);
        }
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = launch(SplashActivity.class, start);
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return (MainActivity) follow(splash);
    }

    /** The stand-in's user info with the given replacements (pairs of old and new text). */
    private static String info(String... pairs) {
        try {
            String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/tenant/user/info.json")), "UTF-8");
            for (int i = 0; i < pairs.length; i += 2) json = json.replace(pairs[i], pairs[i + 1]);
            return json;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static final String BROKER = info("\"task_is_show\":0", "\"task_is_show\":1");

    private static List<String> tabs(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < MainActivity.ctb_tab.getTabCount(); i++) out.add(MainActivity.ctb_tab.getTitleView(i).getText().toString());
        return out;
    }

    @Test
    public void brokerGetsTaskTabRegistersDeviceAndOpensTasks() {
        MainActivity main = openAs(BROKER);
        waitUntil("the broker's tabs", () -> tabs(main).equals(Arrays.asList("首页", "任务", "课程", "我的")));
        assertTrue(backend.lastBody("push/device/create").contains("\"uid\":\"20001\""));
        waitUntil("the badge", () -> MainActivity.ctb_tab.getMsgView(3).getVisibility() == View.VISIBLE);

        MainActivity.ctb_tab.getChildAt(0);
        ((android.view.ViewGroup) MainActivity.ctb_tab.getChildAt(0)).getChildAt(1).performClick();
        waitUntil("the broker's tasks", () -> texts(main).contains("商圈踩盘作业"));
        System.out.println("TEXTS " + texts(main));
    }
}
