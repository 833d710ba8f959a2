/*
 * Robolectric tests of the my-classes screen, which has a learning page and a favourites page.
 * open launches MyClassActivity, adding a TYPE extra only when one is given. page finds a page's
 * view by its fragment class, and list lays the RecyclerView out so its rows exist as children.
 * tap advances the main looper, taps a row's lay_all area and returns the intent that tap started.
 * The tests check the JSON posted for categories and lists, the rows and marks shown, which player
 * or series screen each row opens with which extras, and the messages for empty or refused lists.
 */
package com.zero.myapplication.ui.mine.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.aliplay.AliClassPlayActivity;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.aliplay.SeriesClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

public class MyClassTest extends AppTestBase {

    /**
     * Runs before every test, so each screen opens as a signed-in user.
     */
    @Before
    public void loggedIn() {
        signIn();
    }

    /** My classes as the mine page opens them: no TYPE for my learning, TYPE 1 for favourites. */
    private MyClassActivity open(Integer type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class);
        // A null type adds no extra at all, which is not the same intent as one carrying TYPE 0.
        if (type != null) intent.putExtra("TYPE", type);
        return launch(MyClassActivity.class, intent);
    }

    /** The page's view (0 my learning, 1 favourites). */
    private static View page(MyClassActivity screen, int index) {
        // Pages are matched by fragment class rather than by position in the fragment manager, so
        // the order the fragments were added does not matter. Any index other than 0 means
        // favourites.
        Class<?> type = index == 0 ? MyClassFragment.class : MyFavorFragment.class;
        // Returns the first attached fragment of that class, or fails the test if there is none.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(page)) return page.getView();
        throw new AssertionError("no page " + index);
    }

    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.rv_list);
        // In a test nothing lays the list out, so it is measured and laid out at a fixed 1080×1920
        // to bind its rows as children. Each call lays it out again, so a child count read
        // afterwards reflects the adapter's current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the row and returns the screen it started (a second later, past the double-tap guard). */
    private Intent tap(MyClassActivity screen, View row) {
        // Advancing one second of virtual time also runs any work posted on the main looper within
        // that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(row.findViewById(R.id.lay_all));
        // getNextStartedActivity consumes the intent, so each tap returns only the screen that tap
        // started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void learnedCoursesShowByCategoryAndOpenTheirPlayer() {
        MyClassActivity screen = open(null);
        // The category list is posted first. The learning list follows for category 0, page 0.
        JSONObject types = JSON.parseObject(awaitPost("study/course/type/study-type"));
        assertEquals("20001", types.getString("uid"));
        assertEquals("1001", types.getString("cid"));
        JSONObject sent = JSON.parseObject(awaitPost("study/user/study/list"));
        assertEquals("0", sent.getString("type_id"));
        assertEquals("0", sent.getString("page"));
        View learning = page(screen, 0);
        // Waits for two bound rows. The assertions below treat row 0 as a course in progress and
        // row 1 as a finished task.
        waitUntil("the courses", () -> list(learning).getChildCount() == 2);
        assertTrue(texts(learning).containsAll(Arrays.asList("全部", "新人必修", "销售技巧", "房产交易流程入门", "00:10:00/00:30:00", "商圈踩盘方法", "已学完")));
        // The finished row hides its small play icon.
        assertEquals(View.GONE, list(learning).getChildAt(1).findViewById(R.id.iv_small_play).getVisibility());

        // A course row opens Course_ClassPlayActivity with TYPE 1 and its ID. A task row opens
        // AliClassPlayActivity with TYPE 4 and also carries its task and term ids.
        Intent course = tap(screen, list(learning).getChildAt(0));
        assertEquals(Course_ClassPlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("601", course.getStringExtra("ID"));
        assertEquals(1, course.getIntExtra("TYPE", 0));
        Intent task = tap(screen, list(learning).getChildAt(1));
        assertEquals(AliClassPlayActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(4, task.getIntExtra("TYPE", 0));
        assertEquals("603", task.getStringExtra("ID"));
        assertEquals("134", task.getStringExtra("task_id"));
        assertEquals("31", task.getStringExtra("term_id"));

        // Tapping the third category (index 2) reloads the list from page 0 with that category's
        // id, 12.
        tap(((ViewGroup) learning.findViewById(R.id.rv_subject)).getChildAt(2));
        sent = JSON.parseObject(awaitPost("study/user/study/list"));
        assertEquals("12", sent.getString("type_id"));
        assertEquals("0", sent.getString("page"));
    }

    @Test
    public void favouritesOpenTheSeriesOrThePlayer() {
        MyClassActivity screen = open(1);
        // TYPE 1 selects pager item 1, the favourites page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vp_pager)).getCurrentItem());
        View favours = page(screen, 1);
        waitUntil("the favourites", () -> list(favours).getChildCount() == 2);
        // Row 0 is a single course, with no series mark and no learning-time block. Row 1 carries
        // the series mark.
        assertEquals(View.GONE, list(favours).getChildAt(0).findViewById(R.id.iv_series).getVisibility());
        assertEquals(View.VISIBLE, list(favours).getChildAt(1).findViewById(R.id.iv_series).getVisibility());
        assertEquals(View.GONE, list(favours).getChildAt(0).findViewById(R.id.lay_time).getVisibility());

        // The series row passes its ID and the whole item as JSON in BEAN, whose title is checked.
        Intent series = tap(screen, list(favours).getChildAt(1));
        assertEquals(SeriesClassActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("602", series.getStringExtra("ID"));
        assertEquals("客户沟通十讲", JSON.parseObject(series.getStringExtra("BEAN")).getString("title"));
        Intent course = tap(screen, list(favours).getChildAt(0));
        assertEquals(Course_ClassPlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("601", course.getStringExtra("ID"));
    }

    @Test
    public void emptyOrRefusedListsSayWhy() {
        // The list posts are counted before opening. With only the 全部 category returned, the test
        // expects no learning-list post, an empty message on both pages, and the lay_lbl bar
        // hidden.
        int lists = backend.count("study/user/study/list");
        backend.answer("study/course/type/study-type", "{\"code\":0,\"error\":\"\",\"result\":{\"lists\":[{\"id\":\"0\",\"title\":\"全部\"}]}}");
        backend.answer("study/user/course/list", "{\"code\":0,\"error\":\"\",\"result\":{\"lists\":[]}}");
        MyClassActivity screen = open(null);
        waitUntil("the empty pages", () -> texts(page(screen, 0)).contains("暂无课程") && texts(page(screen, 1)).contains("暂无收藏的课程"));
        assertEquals(View.GONE, page(screen, 0).findViewById(R.id.lay_lbl).getVisibility());
        assertEquals(lists, backend.count("study/user/study/list"));

        // Clears the canned answers above, so only the refusal of the learning list applies to the
        // second screen.
        backend.forgetAnswers();
        backend.answer("study/user/study/list", "{\"code\":2,\"error\":\"暂无权限\",\"result\":\"\"}");
        open(null);
        // The expected toast is the server's error text followed by a code label.
        waitUntil("the refusal", () -> "暂无权限错误码 ：UserCourse".equals(toastText()));
    }
}
