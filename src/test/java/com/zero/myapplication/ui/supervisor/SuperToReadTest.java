/*
 * Tests of the supervisor's list of tasks waiting to be checked, with the role set to 2 before
 * each test. The first test taps the first row and reads the intent that is recorded instead of
 * launched. It checks the task and term ids and the type passed to TaskCompleteActivity, and the
 * student uid left in MyApplication. The second test feeds an empty list and then a refused one,
 * reloading by calling the first page's setRefresh directly. The refusal is checked as a toast
 * that joins the server's error text with a fixed suffix.
 */
package com.zero.myapplication.ui.supervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.teacher.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class SuperToReadTest extends AppTestBase {

    private static final String LIST = "tenant/task/check-list";

    @Before
    public void signInWithRole() {
        // SignedIn.as stores the login and user data and sets MyApplication.role, here 2; it runs
        // before every test so each launch finds a session.
        SignedIn.as(2);
    }

    /** As the supervisor's home opens it, with no extras. */
    private SuperToReadActivity open() {
        // An explicit intent with no extras, which is all this screen needs.
        return launch(SuperToReadActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuperToReadActivity.class));
    }

    @Test
    public void supervisorOpensATaskToCheck() {
        SuperToReadActivity screen = open();
        waitUntil("the tasks", () -> texts(screen).contains("第一周：熟悉商圈与楼盘"));
        assertTrue(texts(screen).containsAll(Arrays.asList("待点评列表", "已点评", "待点评", "李娜", "2024年第3期新人训")));
        // The list is looked up through shown() rather than straight on the decor view, so the
        // rv_list found is the one on screen.
        RecyclerView rows = shown(screen.getWindow().getDecorView(), R.id.rv_list).findViewById(R.id.rv_list);
        tap(rows.getChildAt(0).findViewById(R.id.lay_all));
        // Robolectric records started activities instead of running them; getNextStartedActivity
        // returns the intent the row tap produced.
        Intent task = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskCompleteActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("134", task.getStringExtra("TASK_ID"));
        assertEquals("31", task.getStringExtra("TERM_ID"));
        assertEquals(1, task.getIntExtra("TYPE", -1));
        // The tap also writes the row's student uid into a static field of MyApplication, which
        // later screens read.
        assertEquals("20002", MyApplication.STUDENT_UID);
    }

    @Test
    public void emptyAndRefusedListsSayso() {
        backend.answer(LIST, "{\"code\":0,\"error\":\"\",\"result\":{\"total\":\"0\",\"list\":[]}}");
        SuperToReadActivity screen = open();
        waitUntil("the empty view", () -> texts(screen).contains("暂无点评内容"));
        // The answer changes only after the empty view appears, so it reaches only the refresh;
        // its result is a string rather than an object.
        backend.answer(LIST, "{\"code\":403,\"error\":\"无权查看\",\"result\":\"\"}");
        // a pull to refresh of the first tab
        ((SuperToReadFragment) screen.getSupportFragmentManager().getFragments().get(0)).setRefresh();
        // The toast is the server's error text followed by a fixed suffix that names the request.
        waitUntil("the refusal", () -> "无权查看错误码 ：ReviewList".equals(toastText()));
    }
}
