/*
 * Robolectric tests of JSTeacherDetailActivity, the master and shop page. open logs in with corp
 * 1001 and turns the given extras intent into one aimed at the activity, then each test calls
 * bridge handlers through Session.call. The tests check the title chosen from the extras, the
 * request bodies sent to the trainer centre, the entries the activity's tracker records, the
 * screens started for students and student lists, and the retry view shown on a refused answer.
 */
package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.teacher.MyStudentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class JSTeacherDetailActivityTest extends AppTestBase {

    /**
     * term_id=0 here, and the trainer-centre body must echo it unchanged.
     */
    private static final String MASTER = "https://h5.example/#/teadetail?uid=20003&cid=1001&term_id=0";

    @After
    public void restore() {
        settle();
    }

    /** Opened as the supervisor's teacher and shop lists open it. */
    private JSTeacherDetailActivity open(Intent extras) {
        Session.logIn("1001");
        // setClass lets callers build a bare Intent holding only extras.
        return launch(JSTeacherDetailActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), JSTeacherDetailActivity.class));
    }

    private static BridgeWebView web(JSTeacherDetailActivity activity) {
        return activity.findViewById(R.id.bweb_view);
    }

    private String answered(AtomicReference<String> answer) {
        waitUntil("the page's answer", () -> answer.get() != null);
        idle();
        return answer.get();
    }

    @Test
    public void masterPageLoadsTheMasterAndOpensHisStudents() {
        JSTeacherDetailActivity master = open(new Intent().putExtra("IP", MASTER));
        assertEquals(MASTER, shadowOf(web(master)).getLastLoadedUrl());
        assertEquals("师父主页", ((TextView) master.findViewById(R.id.tv_title)).getText().toString());

        backend.answer("tenant/user/trainer-center", Session.TRAINEE_CENTER);
        String center = answered(Session.call(web(master), "KBStudy_getTrainerCenter", "{\"uid\":\"20003\",\"term_id\":\"0\"}"));
        // The handler forwards the page's JSON verbatim as the request body.
        assertEquals("{\"uid\":\"20003\",\"term_id\":\"0\"}", backend.lastBody("tenant/user/trainer-center"));
        assertEquals("20002", JSON.parseObject(center).getJSONObject("result").getJSONObject("trainer_info").getString("uid"));
        // reduce((a, b) -> b) takes the last tracked entry; its url is built from the uid in the
        // answer (20002), not the page's uid 20003.
        assertEquals("master-info/20002", master.getTracker().getTracked().stream().reduce((a, b) -> b).get().get("url"));

        // The student page address is assembled from the uid, cid and term_id in the call's data
        // and passed as IP to JSStudentInfoActivity.
        Session.call(web(master), "KBStudy_showStudentDetail", "{\"uid\":\"20002\",\"cid\":\"1001\",\"term_id\":\"501\"}");
        Intent student = shadowOf(master).getNextStartedActivity();
        assertEquals(JSStudentInfoActivity.class.getName(), student.getComponent().getClassName());
        assertEquals("https://sth5.app.example/#/studetail?uid=20002&cid=1001&term_id=501", student.getStringExtra("IP"));

        Session.call(web(master), "KBStudy_showStudentList", "{\"uid\":\"20003\"}");
        Intent students = shadowOf(master).getNextStartedActivity();
        assertEquals(MyStudentActivity.class.getName(), students.getComponent().getClassName());
        assertEquals("20003", students.getStringExtra("UID"));
    }

    @Test
    public void shopPageIsTitledWithTheShopAndCountsTheVisit() {
        // TYPE 1 with SHOPNAME and SHOPCODE opens the shop variant: the title is the shop name and
        // a branch-info visit keyed by the code is tracked on open.
        JSTeacherDetailActivity shop = open(new Intent().putExtra("IP", "https://h5.example/#/storeindex?cid=1001&display=1&dept_id=3001")
                .putExtra("TYPE", 1).putExtra("SHOPNAME", "朝阳路门店").putExtra("SHOPCODE", "BJ-CY-01"));
        assertEquals("朝阳路门店", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shop.getTracker().getTracked().stream().anyMatch(t -> "branch-info/BJ-CY-01".equals(t.get("url"))));
        // KBStudy_eventTracking records the page's path as the url of the newest tracked entry.
        Session.call(web(shop), "KBStudy_eventTracking", "{\"path\":\"store/3001/members\"}");
        assertEquals("store/3001/members", shop.getTracker().getTracked().stream().reduce((a, b) -> b).get().get("url"));
    }

    @Test
    public void aRefusedMasterOrAStudentListWithoutUidShowsTheRetryView() {
        // Code 3 refuses the trainer centre, so the page gets no reply at all and the retry view
        // appears.
        backend.answer("tenant/user/trainer-center", "{\"code\":3,\"error\":\"师父不存在\",\"result\":\"\"}");
        JSTeacherDetailActivity master = open(new Intent().putExtra("IP", MASTER));
        AtomicReference<String> answer = Session.call(web(master), "KBStudy_getTrainerCenter", "{\"uid\":\"20009\"}");
        waitUntil("the refusal", () -> texts(master).contains("网络异常，点击重试"));
        // The toast joins the backend's error text with a marker naming the failed request.
        assertEquals("师父不存在错误码 ：TrainerCenter", toastText());
        assertEquals(null, answer.get());

        View retry = master.findViewById(R.id.lay_none);
        // Tapping the retry view hides it.
        tap(retry);
        assertEquals(View.GONE, retry.getVisibility());
        // An empty object has no uid, so no list screen is started and the retry view comes back.
        Session.call(web(master), "KBStudy_showStudentList", "{}");
        idle();
        assertEquals("网络异常，请重试！！", toastText());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(null, shadowOf(master).getNextStartedActivity());
        // getUserInfo still answers after the refusal, with the fullname from the stored user.
        assertEquals(MyApplication.userBean.getUser_info().getFullname(),
                JSON.parseObject(answered(Session.call(web(master), "KBStudy_getUserInfo", ""))).getString("fullname"));
    }
}
