/*
 * Robolectric tests for SeriesClassActivity, the screen for a course series. In @Before every
 * course-info request is answered with SERIES, and open() launches the screen with a series intent
 * and waits for the second course's title. The tests check the texts derived from that answer,
 * opening a course from the list, adding a favourite and a failed load.
 */
package com.zero.myapplication.ui.aliplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SeriesClassActivityTest extends AppTestBase {

    /**
     * Two courses under a series that reports ten; the first has 65 of 600 seconds played and
     * 12860 learners, the second has none played and 864 learners.
     */
    private static final String SERIES = "{\"code\":0,\"error\":\"\",\"result\":{\"course_info\":{\"sid\":\"602\",\"title\":\"客户沟通十讲\","
            + "\"subtitle\":\"系列课 · 共10节\",\"summary\":\"\",\"cover\":\"https://img.example/course/602.jpg\",\"favor\":false,\"favor_id\":\"0\",\"child_courses\":\"10\","
            + "\"courses\":[{\"sid\":\"601\",\"title\":\"房产交易流程入门\",\"subtitle\":\"从带看到签约的每一步\",\"student_num\":\"12860\",\"is_new\":1,\"lc_state\":0,"
            + "\"play_status\":1,\"resource_type\":1,\"play_duration\":65,\"total_duration\":600},"
            + "{\"sid\":\"603\",\"title\":\"第二讲 倾听与提问\",\"subtitle\":\"听懂客户的真实需求\",\"student_num\":\"864\",\"is_new\":0,\"lc_state\":1,"
            + "\"play_status\":0,\"resource_type\":1,\"play_duration\":0,\"total_duration\":540}]}}}";

    @Before
    public void logIn() {
        signIn();
        PlaySession.broker(backend.url());
        // This answer holds for every course-info request until forgetAnswers() is called.
        backend.answer("tenant/task/course-info", SERIES);
    }

    /** Opened as the course list (ClassAdapter) opens a series: its sid as ID, TYPE 1. */
    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesClassActivity.class);
        intent.putExtra("BEAN", "{\"id\":\"3002\",\"sid\":\"602\",\"title\":\"客户沟通十讲\",\"course_type\":\"1\",\"source_type\":0}");
        intent.putExtra("ID", "602");
        intent.putExtra("TYPE", 1);
        Activity activity = launch(SeriesClassActivity.class, intent);
        waitUntil("the series", () -> texts(activity).contains("第二讲 倾听与提问"));
        return activity;
    }

    @Test
    public void seriesListsItsCoursesAndOpensOne() {
        Activity series = open();
        assertEquals("602", JSON.parseObject(backend.lastBody("tenant/task/course-info")).getString("id"));
        // Worked from SERIES: 12860 learners shows as 1.3万, 65 s as 00:01:05, 600 s as /00:10:00,
        // child_courses 10 with two listed courses as 更新至第2节, and the empty summary as 暂无介绍.
        assertTrue(texts(series).containsAll(java.util.Arrays.asList("客户沟通十讲", "暂无介绍", "(共10节课，更新至第2节)",
                "1.3万人已学习", "00:01:05", "/00:10:00", "864人已学习", "未学习")));

        ViewGroup list = series.findViewById(R.id.rv_list);
        // Tapping the first row's lay_all starts the course screen with that course's sid 601 as
        // ID.
        tap(list.getChildAt(0).findViewById(R.id.lay_all));
        Intent course = shadowOf(series).peekNextStartedActivity();
        assertEquals(Course_ClassPlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("601", course.getStringExtra("ID"));
        assertEquals(1, course.getIntExtra("TYPE", 0));

        // Dropping SERIES lets the course screen get the backend's default course-info, whose
        // chapter title is awaited below.
        backend.forgetAnswers();
        Activity play = follow(series);
        waitUntil("the course's chapters", () -> texts(play).contains("第一节 带看准备"));
    }

    @Test
    public void seriesIsKeptAsFavourite() {
        Activity series = open();
        View collect = series.findViewById(R.id.iv_collect);
        // The favourite button is visible once the series has loaded; after a failed load it is
        // GONE.
        assertEquals(View.VISIBLE, collect.getVisibility());
        tap(collect);
        JSONObject add = JSON.parseObject(awaitPost("study/user/course/add"));
        assertEquals("602", add.getString("sid"));
        waitUntil("the toast", () -> "收藏成功！".equals(toastText()));
    }

    @Test
    public void seriesThatFailsToLoadSaysSo() {
        backend.answer("tenant/task/course-info", "{\"code\":1001,\"error\":\"课程已下架\",\"result\":\"\"}");
        // No BEAN extra is given here; the failed course-info answer alone drives the error text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesClassActivity.class);
        intent.putExtra("ID", "602");
        intent.putExtra("TYPE", 1);
        Activity series = launch(SeriesClassActivity.class, intent);
        waitUntil("the error", () -> texts(series).contains("获取课程出错，请退出重试！"));
        assertEquals(View.GONE, series.findViewById(R.id.iv_collect).getVisibility());
    }
}
