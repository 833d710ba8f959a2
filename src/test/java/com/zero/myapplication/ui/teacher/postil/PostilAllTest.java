/*
 * Tests of the teacher's all-in-one review screen, opened with a task as JSON in BEAN and the term
 * taken from MyApplication. Submitting checks the grade first and the written review second, and
 * shows a toast for whichever is missing. Once both are present it posts tenant/task/review and
 * closes. The grade sent is the chosen star count doubled as a decimal string, so three stars
 * gives "6.0". The back control asks for confirmation in a dialog before finishing.
 */
package com.zero.myapplication.ui.teacher.postil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.teacher.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the program opens this screen; it is started with the extra its code reads (BEAN). */
public class PostilAllTest extends AppTestBase {

    @Before
    public void signInWithRole() {
        SignedIn.as(1);
        MyApplication.TEACHER_USE_TERM_ID = "31";
    }

    private PostilAllActivity open() {
        return launch(PostilAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostilAllActivity.class)
                .putExtra("BEAN", "{\"id\":\"501\",\"task_id\":\"134\",\"sn\":\"T134\",\"uid\":\"20002\"}"));
    }

    @Test
    public void teacherGradesAndReviewsInText() {
        PostilAllActivity screen = open();
        View submit = screen.findViewById(R.id.lay_submit);
        tap(submit);
        assertEquals("请选择任务等级", toastText());
        // Star children are counted from 0, so child 2 is the third star; three stars shows the
        // matching label and later goes out as "6.0".
        tap(((ViewGroup) screen.findViewById(R.id.rb_start)).getChildAt(2));
        assertTrue(texts(screen).contains("中等"));
        tap(submit);
        assertEquals("请对任务进行点评", toastText());

        ((EditText) screen.findViewById(R.id.et_evaluation)).setText("商圈讲解完整");
        // The count before the tap lets the wait notice the single review request even if earlier
        // ones were made.
        int before = backend.count("tenant/task/review");
        tap(submit);
        waitUntil("the review sent", () -> backend.count("tenant/task/review") > before);
        JSONObject sent = JSON.parseObject(backend.lastBody("tenant/task/review"));
        assertEquals("商圈讲解完整", sent.getString("review"));
        assertEquals("6.0", sent.getString("grade_trainee"));
        assertEquals("31", sent.getString("term_id"));
        // res_type "3" marks a written review on this screen.
        assertEquals("3", sent.getString("res_type"));
        waitUntil("the screen closes", screen::isFinishing);
        assertEquals("批阅成功！", toastText());
    }

    @Test
    public void backAsksBeforeLeaving() {
        PostilAllActivity screen = open();
        tap(screen.findViewById(R.id.tv_back));
        // shownDialog() is cast to the framework AlertDialog, so getButton(BUTTON_POSITIVE) is the
        // confirming button that finishes the screen.
        android.app.AlertDialog dialog = (android.app.AlertDialog) shownDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定要取消批阅吗？"));
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        idle();
        assertTrue(screen.isFinishing());
    }
}
