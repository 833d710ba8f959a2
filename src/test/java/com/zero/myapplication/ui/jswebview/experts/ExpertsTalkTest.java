/*
 * Drives the expert list web screen through its JS bridge. Each test launches ExpertsTalkActivity
 * with a page URL in the "IP" extra and sends handler calls with Session.call on the screen's
 * BridgeWebView. It then checks the backend request, the answer handed back to the page and the
 * activity the screen starts. The first test runs as a logged-in user and the second as a
 * logged-out visitor, so the Session state set at the start decides which path a course call
 * takes.
 */
package com.zero.myapplication.ui.jswebview.experts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.aliplay.SeriesClassActivity;
import com.zero.myapplication.ui.jswebview.Session;
import com.zero.myapplication.ui.login.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class ExpertsTalkTest extends AppTestBase {

    @After
    public void forget() {
        settle();
    }

    /**
     * The bridge is looked up again on each call instead of kept, so every Session.call goes to
     * the view the launched screen holds at that moment.
     */
    private static BridgeWebView web(ExpertsTalkActivity experts) {
        return experts.findViewById(R.id.bweb_view);
    }

    @Test
    public void expertPageListsTheExpertsAndOpensTheirCourses() {
        Session.logIn("1001");
        // as the home's tool of channel_type 4 opens it for a user with a chosen corp
        ExpertsTalkActivity experts = launch(ExpertsTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExpertsTalkActivity.class)
                .putExtra("IP", "https://h5.app.example/#/expert/list?cid=1001&uid=20001"));
        assertEquals("https://h5.app.example/#/expert/list?cid=1001&uid=20001", shadowOf(web(experts)).getLastLoadedUrl());

        // The holder returned by Session.call stays null until the page's callback fires, which is
        // why the test waits before parsing it.
        AtomicReference<String> list = Session.call(web(experts), "KBStudy_getExpertList", "{\"cid\":\"1001\",\"page\":1}");
        waitUntil("the experts", () -> list.get() != null);
        assertEquals("{\"cid\":\"1001\",\"page\":1}", backend.lastBody("tenant/lecturer/expert"));
        assertEquals("赵志强", JSON.parseObject(list.get()).getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("name"));

        // course_type "1" leads to SeriesClassActivity and "0" to Course_ClassPlayActivity; in
        // both cases course_id goes into the ID extra and TYPE is 1.
        Session.call(web(experts), "KBStudy_goToCourseInfo", "{\"course_type\":\"1\",\"course_id\":\"2101\"}");
        // getNextStartedActivity consumes the intent it returns, so the following call only sees
        // the next start.
        Intent series = shadowOf(experts).getNextStartedActivity();
        assertEquals(SeriesClassActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("2101", series.getStringExtra("ID"));
        assertEquals(1, series.getIntExtra("TYPE", 0));

        Session.call(web(experts), "KBStudy_goToCourseInfo", "{\"course_type\":\"0\",\"course_id\":\"1101\"}");
        Intent single = shadowOf(experts).getNextStartedActivity();
        assertEquals(Course_ClassPlayActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("1101", single.getStringExtra("ID"));
        assertEquals(1, single.getIntExtra("TYPE", 0));

        // Closing from the page finishes the screen itself; no other activity is checked for.
        Session.call(web(experts), "KBStudy_webviewClose", "");
        assertTrue(experts.isFinishing());
    }

    @Test
    public void aVisitorIsAskedToLogInBeforeACourse() {
        // Logged out, a course call starts no course; it shows LoginFragment and stores the
        // requested course in Constant.classBean as sid and course_type.
        Session.logOut();
        ExpertsTalkActivity experts = launch(ExpertsTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExpertsTalkActivity.class)
                .putExtra("IP", "https://h5.app.example/#/expert/list"));
        Session.call(web(experts), "KBStudy_goToCourseInfo", "{\"course_type\":\"0\",\"course_id\":\"1101\"}");
        idle();
        assertNull(shadowOf(experts).getNextStartedActivity());
        assertNotNull(experts.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()));
        assertEquals("1101", Constant.classBean.getSid());
        assertEquals("0", Constant.classBean.getCourse_type());
        // The empty-payload call comes last; the test passes as long as it throws nothing.
        Session.call(web(experts), "KBStudy_goToCourseInfo", "");
    }
}
