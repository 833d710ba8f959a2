/*
 * Drives the main screen through the splash start with different tenant/user/info replies, then
 * checks which bottom tabs it builds and what they do. BROKER turns on the task tab, and the info
 * helper swaps flags such as task_is_show, manage_is_show, closed and walkman_set to reach the
 * closed-company layouts. An empty result ends the session. Further cases cover the survey trigger
 * dialog, the tenant list reply and a push intent sent to the running screen. Tab titles are read
 * from the static MainActivity.ctb_tab.
 */
package com.zero.myapplication.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.Session;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class MainActivityTest extends MainScreenTestBase {

    @Test
    public void brokerGetsTaskTabRegistersDeviceAndOpensTasks() {
        // With task_is_show set to 1 the home gains a task tab in second place, giving four tabs;
        // the device registration post must carry the stored uid.
        MainActivity main = openAs(BROKER);
        waitUntil("the broker's tabs", () -> tabs(main).equals(Arrays.asList("首页", "任务", "课程", "我的")));
        assertTrue(backend.lastBody("push/device/create").contains("\"uid\":\"20001\""));
        // Index 3 is the last tab. The default badge reply makes its dot visible, while the
        // zero-badge case below keeps it hidden.
        waitUntil("the badge", () -> MainActivity.ctb_tab.getMsgView(3).getVisibility() == View.VISIBLE);

        tab(1);
        waitUntil("the broker's tasks", () -> texts(main).contains("商圈踩盘作业"));
        assertTrue(texts(main).contains("当前排名第3名 (共28人)"));
        // clickable climbs from the title's text view to the nearest ancestor with a click
        // listener, which is the row a user would tap.
        tap(clickable(main.getWindow().getDecorView(), "商圈踩盘作业"));
        Intent task = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskCompleteActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("134", task.getStringExtra("TASK_ID"));
        assertEquals("31", task.getStringExtra("TERM_ID"));
        // The started intent carries the task and term ids as strings and TYPE as the int 1.
        assertEquals(1, task.getIntExtra("TYPE", 0));
    }

    @Test
    public void closedCorpDropsHomeAndCourseTabs() {
        // A zero badge must leave the message dot hidden.
        backend.answer("push/message/user-badge", "{\"code\":0,\"error\":\"\",\"result\":{\"badge\":0}}");
        // Turns on the task and management flags and marks the company closed without the talk
        // tool, so the home and course tabs drop out and three tabs remain.
        MainActivity main = openAs(info("\"task_is_show\":0,\"manage_is_show\":0", "\"task_is_show\":1,\"manage_is_show\":1",
                "\"closed\":\"0\",\"walkman_set\":\"0\"", "\"closed\":\"1\",\"walkman_set\":\"0\""));
        waitUntil("the closed tabs", () -> tabs(main).equals(Arrays.asList("任务", "管理", "我的")));
        waitUntil("the badge answer", () -> backend.count("push/message/user-badge") > 0);
        // Seeing the badge request counted is not enough, because its reply is handled on the main
        // looper; idle runs that handling before the dot is checked.
        idle();
        assertNotEquals(View.VISIBLE, MainActivity.ctb_tab.getMsgView(2).getVisibility());
        assertTrue(main.isClosedMode());
    }

    @Test
    public void closedCorpWithTalkOpensTheTalkPageWithoutTabBarAndKeepsBack() {
        // Same closed company as above but with walkman_set 1, which adds a talk tab in third
        // place, before mine.
        MainActivity main = openAs(info("\"task_is_show\":0,\"manage_is_show\":0", "\"task_is_show\":1,\"manage_is_show\":1",
                "\"closed\":\"0\",\"walkman_set\":\"0\"", "\"closed\":\"1\",\"walkman_set\":\"1\""));
        waitUntil("the closed tabs", () -> tabs(main).equals(Arrays.asList("任务", "管理", "话术", "我的")));
        tab(2);
        idle();
        H5ToolTalkFragment talk = null;
        // The talk page is the H5ToolTalkFragment that is not hidden after the tap, since the
        // other fragments stay added but hidden.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof H5ToolTalkFragment && !fragment.isHidden()) talk = (H5ToolTalkFragment) fragment;
        }
        assertNotNull(talk);
        // The tab bar is hidden while the talk page is shown.
        assertEquals(View.GONE, MainActivity.ctb_tab.getVisibility());
        BridgeWebView page = talk.getView().findViewById(R.id.bweb_view);
        assertEquals("https://talk.example/#/walkman/index?uid=20001&cid=1001", shadowOf(page).getLastLoadedUrl());
        // Session.call calls a JS bridge handler on the page and returns a reference to its reply.
        // The uid handler answers with JSON whose result holds the uid.
        AtomicReference<String> uid = Session.call(page, "KBStudy_getUid", "");
        assertEquals("20001", JSON.parseObject(uid.get()).getJSONObject("result").getString("uid"));
        // The break target makes the page show its lay_exam panel.
        Session.call(page, "KBStudy_walkmanSpeak", "{\"target\":\"break\"}");
        assertEquals(View.VISIBLE, talk.getView().findViewById(R.id.lay_exam).getVisibility());

        // onKeyDown returns true for back, the screen does not finish, and the press-again-to-exit
        // toast is not shown.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        assertNotEquals("再按一次退出程序", toastText());
    }

    @Test
    public void expiredSessionFallsBackToVisitor() {
        // An empty result in the user info reply clears the in-memory login and the stored
        // LOGINBEAN. The screen then rebuilds for a visitor with three tabs.
        MainActivity main = openAs("{\"code\":0,\"error\":\"\",\"result\":{}}");
        waitUntil("the session to end", () -> MyApplication.LoginBean == null);
        assertEquals("", SPUtils.getInstance().getString("LOGINBEAN"));
        waitUntil("the visitor's tabs", () -> tabs(main).equals(Arrays.asList("首页", "课程", "我的")));
    }

    @Test
    public void surveyTriggerOpensTheQuestionnaire() {
        // One survey with can_pass 0, so the questionnaire dialog must hide its close button.
        backend.answer("survey/survey/trigger", "{\"code\":0,\"error\":\"\",\"result\":{\"surveys\":[{\"id\":\"801\",\"can_pass\":\"0\"}]}}");
        MainActivity main = openAs(BROKER);
        waitUntil("the questionnaire", () -> shownDialog() != null && shownDialog().findViewById(R.id.iv_submit) != null);
        assertNotEquals(View.VISIBLE, shownDialog().findViewById(R.id.iv_close).getVisibility());
        tap(shownDialog().findViewById(R.id.iv_submit));
        Intent survey = shadowOf(main).getNextStartedActivity();
        assertEquals(JSStudentInfoActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("801", survey.getStringExtra("SV_ID"));
        assertEquals(3, survey.getIntExtra("TYPE", 0));
        // The survey URL must end with the uid, the company id and the survey id.
        assertTrue(survey.getStringExtra("IP").endsWith("#/survey/index?uid=20001&cid=1001&id=801"));
            }

    @Test
    public void companyAnswerWithoutTenantsEndsTheRemovedAccount() {
        // A tenant reply with no tenant list makes the app post a device clean; the test passes
        // once that post arrives.
        backend.answer("study/user/tenant", "{\"code\":0,\"error\":\"\",\"result\":{}}");
        openAs(BROKER);
        awaitPost("push/device/clean");
    }

    @Test
    public void refusedCompanyListStillBuildsTabsForProfileWithoutCorp() {
        backend.answer("study/user/tenant", "{\"code\":1,\"error\":\"busy\",\"result\":null}");
        // A refused tenant list, together with a user info whose company id is emptied, must still
        // give the broker's four tabs.
        MainActivity main = openAs(info("\"task_is_show\":0", "\"task_is_show\":1", "\"cid\":\"1001\",\"name\"", "\"cid\":\"\",\"name\""));
        waitUntil("the broker's tabs", () -> tabs(main).equals(Arrays.asList("首页", "任务", "课程", "我的")));
    }

    @Test
    public void pushToRunningScreenOpensItsOwnTarget() {
        MainActivity main = openAs(BROKER);
        waitUntil("the broker's tabs", () -> tabs(main).equals(Arrays.asList("首页", "任务", "课程", "我的")));
        Intent push = new Intent(main, MainActivity.class).putExtra("target", "url")
                .putExtra("targetValue", "https://h5.example/#/news?id=7").putExtra("msg_id", "m7");
        // Delivers the push through onNewIntent on the live activity, as a notification does when
        // the screen is already running.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, push);
        // Polls started intents until one carries the pushed page in its IP extra; each poll
        // consumes an intent, so any earlier ones are skipped.
        waitUntil("the pushed page", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && "https://h5.example/#/news?id=7".equals(next.getStringExtra("IP"));
        });
    }
}
