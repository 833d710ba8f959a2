/*
 * Tests of the teacher's list of submissions waiting for review, loaded from
 * tenant/task/review-list. The list request carries status "2". Tapping a row opens
 * TaskCompleteActivity with TYPE 1 and stores the student's uid in MyApplication. An empty answer
 * shows an empty message. A total that is not a number raises an error toast. Opening loads the
 * first page twice, and with a total larger than the rows the last test checks that the two loads
 * do not show any row twice.
 */
package com.zero.myapplication.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class ToReadTest extends AppTestBase {

    private static final String LIST = "tenant/task/review-list";

    @Before
    public void signInWithRole() {
        SignedIn.as(1);
    }

    /** As the "review" push and message open it, with no extras. */
    private ToReadActivity open() {
        return launch(ToReadActivity.class, new Intent(RuntimeEnvironment.getApplication(), ToReadActivity.class));
    }

    @Test
    public void teacherOpensASubmissionToReview() {
        ToReadActivity screen = open();
        waitUntil("the submissions", () -> texts(screen).contains("第一周：熟悉商圈与楼盘"));
        assertTrue(texts(screen).containsAll(Arrays.asList("待批阅列表", "全部", "已批阅", "1.", "李娜", "待批阅", "2024年第3期新人训")));
        // received() is checked as a whole, so this holds if any request made so far sent status
        // "2".
        assertTrue(backend.received().toString().contains("\"status\":\"2\""));
        // shown() picks the rv_list on screen among the tab pages that share the id.
        RecyclerView rows = shown(screen.getWindow().getDecorView(), R.id.rv_list).findViewById(R.id.rv_list);
        tap(rows.getChildAt(0).findViewById(R.id.lay_all));
        Intent task = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskCompleteActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("134", task.getStringExtra("TASK_ID"));
        assertEquals(1, task.getIntExtra("TYPE", -1));
        assertEquals("20002", MyApplication.STUDENT_UID);
    }

    @Test
    public void emptyAndUnreadableListsSayso() {
        backend.answer(LIST, "{\"code\":0,\"error\":\"\",\"result\":{\"total\":\"0\",\"review_list\":[]}}");
        ToReadActivity screen = open();
        waitUntil("the empty view", () -> texts(screen).contains("暂无批阅内容"));
        // A total that cannot be read as a number makes the reload fail; onResume is called
        // directly to trigger that reload, and the toast has a different format from the
        // refused-list toasts elsewhere.
        backend.answer(LIST, "{\"code\":0,\"error\":\"\",\"result\":{\"total\":\"两条\",\"review_list\":[]}}");
        screen.onResume();
        waitUntil("the error", () -> "网络异常，请重试！错误码: ReviewList".equals(toastText()));
    }

    /** Opening loads the first page twice (the list's first load and the screen's resume): each row shows once. */
    @Test
    public void eachSubmissionShowsOnce() {
        // envelope(LIST) is the default answer. Raising its total from 2 to 12 while it still
        // holds two rows means more pages could follow, so the repeated first page is where
        // duplicates would appear.
        backend.answer(LIST, envelope(LIST).replace("\"total\":\"2\"", "\"total\":\"12\""));
        ToReadActivity screen = open();
        waitUntil("the submissions", () -> texts(screen).contains("第一周：熟悉商圈与楼盘"));
        // settle() lets the second load land before the rows are counted; without it the count
        // could be taken between the two loads.
        settle();
        RecyclerView rows = shown(screen.getWindow().getDecorView(), R.id.rv_list).findViewById(R.id.rv_list);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
