/*
 * Tests of the teacher's task screen for one apprentice, which reads the apprentice and term from
 * a JSON extra. The screen holds one fragment per tab, told apart by the TYPE argument, and page()
 * finds the view of one of them. The first page's month rows each hold a nested list of week rows,
 * and tapping a week opens TaskCompleteActivity with the task, apprentice and term. The name in
 * the header opens a popup of apprentices. Choosing another one reloads all four pages with that
 * apprentice's uid and term. Empty and refused answers are checked as well, along with the retry
 * on tapping the empty view.
 */
package com.zero.myapplication.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MasterTaskTest extends AppTestBase {

    private static final String LIST = "tenant/task/master-list";

    @Before
    public void signInWithRole() {
        SignedIn.as(1);
    }

    /** As the teacher's home opens it: the apprentice and term of its task list, as JSON. */
    private MasterTaskActivity open(String info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterTaskActivity.class);
        // A null info leaves the extra out entirely, which is the case
        // withoutTheApprenticeNothingIsAskedFor covers.
        if (info != null) intent.putExtra("STUDENTBEAN", info);
        return launch(MasterTaskActivity.class, intent);
    }

    /**
     * This matches fragments on their TYPE argument rather than their position in the fragment
     * manager, and throws when no page has that tab.
     */
    private static View page(MasterTaskActivity screen, int tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("TYPE") == tab) return f.getView();
        }
        throw new AssertionError("no page " + tab);
    }

    @Test
    public void teacherOpensATaskAndSwitchesApprentice() {
        MasterTaskActivity screen = open("{\"term_id\":\"31\",\"trainee_uid\":\"20002\"}");
        waitUntil("the tasks", () -> texts(screen).contains("第一周：熟悉商圈与楼盘") && texts(screen).contains("李娜"));
        assertTrue(texts(screen).containsAll(Arrays.asList("2024年第3期新人训", "第一阶段", "第二阶段", "2024年6月", "待批阅", "截止时间: 2024-06-30")));

        RecyclerView months = page(screen, 0).findViewById(R.id.rv_view);
        // Children of the months list exist only after layout, so the test waits for them before
        // reaching the nested week list inside the first month.
        waitUntil("the months laid out", () -> months.getChildCount() > 0);
        RecyclerView weeks = months.getChildAt(0).findViewById(R.id.rlv_view);
        tap(weeks.getChildAt(0).findViewById(R.id.lay_all));
        Intent task = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskCompleteActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("134", task.getStringExtra("TASK_ID"));
        // UID and TERM_ID are the trainee_uid and term_id from the STUDENTBEAN extra.
        assertEquals("20002", task.getStringExtra("UID"));
        assertEquals("31", task.getStringExtra("TERM_ID"));
        assertEquals(1, MyApplication.role);

        tap(screen.findViewById(R.id.tv_user_name));
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView trainees = popup.getContentView().findViewById(R.id.rv_list);
        // The count is taken before choosing, so the wait below counts only the reloads caused by
        // the switch.
        int before = backend.count(LIST);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the popup list is scrolled to position 1 and idled before the second apprentice is
        // tapped.
        trainees.scrollToPosition(1);
        idle();
        tap(trainees.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_all));
        // Each of the four pages sends its own list request, so the switch adds at least four;
        // using >= lets extra requests pass.
        waitUntil("the four pages reloaded", () -> backend.count(LIST) >= before + 4);
        // The last body must carry the second apprentice's uid and term, and the header must show
        // that apprentice's name and term.
        JSONObject sent = JSON.parseObject(backend.lastBody(LIST));
        assertEquals("20003", sent.getString("trainee_uid"));
        assertEquals("28", sent.getString("term_id"));
        assertEquals("王磊", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("2024年第2期新人训", ((TextView) screen.findViewById(R.id.tv_user_term)).getText().toString());
    }

    @Test
    public void withoutTheApprenticeNothingIsAskedFor() {
        int before = backend.count("tenant/user/trainee-list");
        open(null);
        // The toast is already shown once launch returns, and the trainee-list count is unchanged,
        // so no request was made without the extra.
        assertEquals("网络异常，请重试！！", toastText());
        assertEquals(before, backend.count("tenant/user/trainee-list"));
    }

    @Test
    public void emptyAndRefusedListsLeaveNoTabsAndRetryOnTap() {
        backend.answer(LIST, "{\"code\":0,\"error\":\"\",\"result\":{\"unreviewed_num\":\"0\",\"list\":[]}}");
        MasterTaskActivity screen = open("{\"term_id\":\"31\",\"trainee_uid\":\"20002\"}");
        // An empty list hides both the tab strip and the months list of the first page.
        waitUntil("the empty list", () -> page(screen, 0).findViewById(R.id.tab_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, page(screen, 0).findViewById(R.id.rv_view).getVisibility());

        backend.answer(LIST, "{\"code\":401,\"error\":\"登录已过期\",\"result\":\"\"}");
        int before = backend.count(LIST);
        // The empty view's lay_none acts as a retry: one tap sends exactly one more list request,
        // and the 401 answer comes back as the error-text toast.
        tap(page(screen, 0).findViewById(R.id.lay_none));
        waitUntil("the refusal", () -> "登录已过期错误码 ：ReviewList".equals(toastText()));
        assertEquals(before + 1, backend.count(LIST));
    }
}
