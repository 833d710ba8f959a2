package com.zero.myapplication.ui.course_center;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.MainScreenTestBase;

import org.junit.Test;

import java.util.Arrays;

public class CourseCenterTest extends MainScreenTestBase {

    private MainActivity courseTab() {
        MainActivity main = openAs(BROKER);
        waitUntil("the broker's tabs", () -> tabs(main).equals(Arrays.asList("首页", "任务", "课程", "我的")));
        tab(2);
        return main;
    }

    @Test
    public void courseCentreListsTypesAndCoursesAndOpensTheCourse() {
        MainActivity main = courseTab();
        waitUntil("the course centre", () -> texts(main).containsAll(Arrays.asList("新人必修", "销售技巧", "房产交易流程入门", "客户沟通十讲")));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("center-alternate") && r.body.contains("\"type_id\":12,") && r.body.contains("\"type\":0,")));
        clickable(main.getWindow().getDecorView(), "房产交易流程入门").performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Course_ClassPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("601", play.getStringExtra("ID"));
        assertEquals(1, play.getIntExtra("TYPE", 0));
        assertTrue(play.getStringExtra("BEAN").contains("\"sid\":\"601\""));
    }
}
