/*
 * Robolectric tests for ClassEvaluateActivity, the screen where a course is rated with stars and a
 * comment. open() passes the course_info object of the default course-info answer as BEAN with
 * TYPE 123, and star() taps a star by its 1-based number. The tests cover star labels and a
 * character count, a successful post with its result code and toast, an empty evaluation that is
 * refused locally, a refusal from the server and a missing course.
 */
package com.zero.myapplication.ui.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.aliplay.PlaySession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ClassEvaluateActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        signIn();
        PlaySession.broker(backend.url());
    }

    /** Opened with the course as the course screen hands it on (BEAN, TYPE 123). */
    private ClassEvaluateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassEvaluateActivity.class);
        // BEAN is the course_info object of the default course-info answer, turned back into JSON
        // text.
        intent.putExtra("BEAN", JSON.parseObject(result("tenant/task/course-info")).getString("course_info"));
        intent.putExtra("TYPE", 123);
        return launch(ClassEvaluateActivity.class, intent);
    }

    private void star(ClassEvaluateActivity activity, int n) {
        // n is 1-based; getChildAt returns null for any n outside 1 to the number of stars.
        tap(((ViewGroup) activity.findViewById(R.id.rb_start)).getChildAt(n - 1));
    }

    @Test
    public void ratedCourseIsSentWithItsStarsAndComment() {
        ClassEvaluateActivity activity = open();
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("课程评价", "房产交易流程入门")));
        star(activity, 1);
        assertTrue(texts(activity).contains("非常差"));
        star(activity, 3);
        assertTrue(texts(activity).contains("很一般"));
        star(activity, 4);
        assertTrue(texts(activity).contains("还不错"));
        ((EditText) activity.findViewById(R.id.et_evaluate)).setText("案例贴近门店实际");
        // The comment box counts characters, so the 8 characters typed show as 8/100.
        assertTrue(texts(activity).contains("8/100"));

        tap(activity.findViewById(R.id.lay_right));
        JSONObject sent = JSON.parseObject(awaitPost("tenant/course/rates"));
        assertEquals("3001", sent.getString("course_id"));
        // Four stars are sent as "8.0", twice the number of stars.
        assertEquals("8.0", sent.getString("star"));
        assertEquals("案例贴近门店实际", sent.getString("comments"));
        assertEquals("20001", sent.getString("uid"));
        waitUntil("the screen closed", activity::isFinishing);
        // Before closing, the screen sets the result code 10085.
        assertEquals(10085, shadowOf(activity).getResultCode());
        assertEquals("感谢您对课程的评价！", toastText());
    }

    @Test
    public void unratedEmptyEvaluationIsRefused() {
        ClassEvaluateActivity activity = open();
        int before = backend.count("tenant/course/rates");
        // With no stars and no text the send is refused by a toast, no request is made and the
        // screen stays open.
        tap(activity.findViewById(R.id.lay_right));
        idle();
        assertEquals("请输入评价内容！", toastText());
        assertFalse(activity.isFinishing());
        assertEquals(before, backend.count("tenant/course/rates"));
    }

    @Test
    public void refusedEvaluationKeepsTheScreen() {
        backend.answer("tenant/course/rates", "{\"code\":2003,\"error\":\"您已评价过该课程\",\"result\":\"\"}");
        ClassEvaluateActivity activity = open();
        star(activity, 5);
        assertTrue(texts(activity).contains("非常好"));
        ((EditText) activity.findViewById(R.id.et_evaluate)).setText("很好");
        tap(activity.findViewById(R.id.lay_right));
        // The toast joins the server's error text, "错误码 ：" and the tag Rates.
        waitUntil("the refusal", () -> "您已评价过该课程错误码 ：Rates".equals(toastText()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTheCourseTheScreenCloses() {
        // Launched without BEAN, the screen shows a toast and finishes straight away.
        ClassEvaluateActivity activity = launch(ClassEvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClassEvaluateActivity.class));
        assertEquals("网络异常，请重试！！", toastText());
        assertTrue(activity.isFinishing());
    }
}
