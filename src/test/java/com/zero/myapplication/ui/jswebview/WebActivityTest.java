/*
 * Robolectric tests of WebActivity, the general H5 page opened with an IP address. Each test logs
 * in or out through Session, launches the page and calls bridge handlers: the title handler,
 * activity info, sign-up, and the refused-answer path. MyApplication.activityId is shared state:
 * the info handler clears it once answered, and a visitor's sign-up stores it before the login
 * screen is shown. Without an address the retry view is shown and nothing is loaded.
 */
package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.login.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class WebActivityTest extends AppTestBase {

    /**
     * The uid in this address matches the logged-in user 20001.
     */
    private static final String ACTIVITY_PAGE = "https://h5.myapp.example/#/activity/info?id=301&uid=20001";

    @After
    public void forgetTheActivity() {
        settle();
    }

    private WebActivity open(String ip) {
        return launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("IP", ip));
    }

    private static BridgeWebView page(Activity web) {
        return web.findViewById(R.id.bweb_view);
    }

    @Test
    public void toolPageIsLoadedAndGetsItsTitleAndTheActivityInfo() {
        Session.logIn("1001");
        WebActivity web = open("https://h5.app.example/#/guide"); // a home tool of channel_type 2: its res
        assertEquals("https://h5.app.example/#/guide", shadowOf(page(web)).getLastLoadedUrl());

        // The page's title handler replaces the toolbar title text.
        Session.call(page(web), "KBStudy_setActivityTitle", "{\"title\":\"周末新房品鉴会\"}");
        assertEquals("周末新房品鉴会", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        // activityId is set beforehand to show the info handler clears it once answered.
        MyApplication.activityId = "301";
        AtomicReference<String> answer = Session.call(page(web), "KBStudy_activityInfo", "{\"id\":\"301\"}");
        waitUntil("the activity info", () -> answer.get() != null);
        assertEquals("{\"id\":\"301\"}", backend.lastBody("ticket/activity/info"));
        assertEquals("北京市朝阳区建国路88号", JSON.parseObject(answer.get()).getJSONObject("result").getString("address"));
        assertNull(MyApplication.activityId);
    }

    @Test
    public void aLoggedInUserSignsUp() {
        Session.logIn("1001");
        WebActivity web = open(ACTIVITY_PAGE);
        AtomicReference<String> answer = Session.call(page(web), "KBStudy_activitySingUp", "{\"aid\":\"301\",\"uid\":\"20001\"}");
        waitUntil("the order", () -> answer.get() != null);
        // The sign-up body is forwarded verbatim, and order_id 9001 comes back from the backend's
        // data.
        assertEquals("{\"aid\":\"301\",\"uid\":\"20001\"}", backend.lastBody("ticket/order/sing/up"));
        assertEquals("9001", JSON.parseObject(answer.get()).getJSONObject("result").getString("order_id"));
    }

    @Test
    public void aVisitorSigningUpIsAskedToLogInFirst() {
        Session.logOut();
        WebActivity web = open("https://h5.myapp.example/#/activity/info?id=301");
        // The count is taken before the call so the check shows that no sign-up post was sent.
        int orders = backend.count("ticket/order/sing/up");
        Session.call(page(web), "KBStudy_activitySingUp", "{\"aid\":\"301\"}");
        idle();
        // The visitor's activity id is kept and LoginFragment is shown instead of placing an
        // order.
        assertEquals("301", MyApplication.activityId);
        assertNotNull(web.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()));
        assertEquals(orders, backend.count("ticket/order/sing/up"));
    }

    @Test
    public void aRefusedAnswerOrNoAddressShowsTheRetryView() {
        Session.logIn("1001");
        backend.answer("ticket/activity/info", "{\"code\":1,\"error\":\"活动已下线\",\"result\":\"\"}");
        WebActivity web = open(ACTIVITY_PAGE);
        AtomicReference<String> answer = Session.call(page(web), "KBStudy_activityInfo", "{\"id\":\"301\"}");
        waitUntil("the answer", () -> answer.get() != null);
        idle();
        // A refused answer reaches the page as an empty string, not null, and the toast appends a
        // marker naming the request.
        assertEquals("", answer.get());
        assertEquals("活动已下线错误码 ：getTest", toastText());
        View retry = web.findViewById(R.id.lay_none);
        assertTrue(texts(retry).contains("网络异常，点击重试"));
        tap(retry);
        assertEquals(View.GONE, retry.getVisibility());
        // Tapping retry hides the view and reloads the same address.
        assertEquals(ACTIVITY_PAGE, shadowOf(page(web)).getLastLoadedUrl());

        // An empty address shows the retry view straight away and never loads a page.
        WebActivity none = open("");
        assertTrue(texts(none).contains("网络异常，点击重试"));
        assertNull(shadowOf(page(none)).getLastLoadedUrl());
    }
}
