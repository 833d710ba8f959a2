/*
 * Robolectric tests of the home pages in the main screen: the broker's home, the manage-tab homes
 * of each role (teacher, supervisor, region manager, store manager), and the role switch popup.
 * The helpers build user info with extra identities, open the manage tab (index 1) once it
 * appears, and read the current role from the tv_role label. next reads the activity each tap
 * started and checks its screen class. dragUp sends a synthetic finger gesture: a positive
 * distance collapses the app bar header, and a negative one pulls downward, which the refresh test
 * uses to reload. The tests stub their backend answers before opening the screen, so the first
 * requests already see them.
 */
package com.zero.myapplication.ui.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.WebActivity;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.aliplay.SeriesClassActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.MainScreenTestBase;
import com.zero.myapplication.ui.mine.myclass.MyClassActivity;
import com.zero.myapplication.ui.manager.RegionRankActivity;
import com.zero.myapplication.ui.supervisor.SupervisorRankActivity;
import com.zero.myapplication.ui.teacher.MasterTaskActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import pl.droidsonroids.gif.GifDrawable;

import java.time.Duration;

import java.util.Arrays;

public class IndexHomesTest extends MainScreenTestBase {

    private MainActivity openWithRole(String roleId, String roleName, String set) {
        // info gets two pairs of fragments, each an existing one followed by its replacement. The
        // manage flag goes from 0 to 1, and the broker's identity entry becomes the entry for the
        // given role.
        MainActivity main = openAs(info("\"manage_is_show\":0", "\"manage_is_show\":1",
                "{\"role_id\":\"0\",\"role_name\":\"经纪人\",\"set\":\"1\"}", "{\"role_id\":\"" + roleId + "\",\"role_name\":\"" + roleName + "\",\"set\":\"" + set + "\"}"));
        // The manage tab only appears once the user info has arrived, and tab(1) is meaningful
        // only after that.
        waitUntil("the manage tab", () -> tabs(main).contains("管理"));
        tab(1);
        return main;
    }

    private static View root(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    /** Clicks the first row of the list shown with the id. */
    private void clickRow(MainActivity main, int list) {
        // Child 0 is the first row that is laid out. If the list is empty, getChildAt returns null
        // and the call fails.
        tap(((RecyclerView) shown(root(main), list)).getChildAt(0).findViewById(R.id.lay_all));
    }

    private static Intent next(MainActivity main, Class<?> screen) {
        // Each call takes the next started intent off the shadow's queue, so successive calls
        // check successive launches. With nothing started, the intent is null and getComponent
        // fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void supervisorHomeShowsItsThreeRanksAndOpensTheRanking() {
        // more students rank than the three the home shows, so it offers the whole ranking
        backend.answer("mass-request", envelope("mass-request").replaceFirst("\"total\":\"2\"", "\"total\":\"12\""));
        MainActivity main = openWithRole("2", "督导", "1");
        assertEquals(Arrays.asList("首页", "管理", "课程", "我的"), tabs(main));
        waitUntil("the students' ranking", () -> texts(root(main)).containsAll(Arrays.asList("张晓明", "完成率：86%", "李思雨", "望京门店", "完成率：72%")));
        // The supervisor's ranking is fetched through mass-request, and the trainer-list path
        // appears inside that request's body.
        assertTrue(backend.lastBody("mass-request").contains("/tenant/rank/trainer-list"));

        tap(clickable(root(main), "师父"));
        waitUntil("the teachers' ranking", () -> texts(root(main)).containsAll(Arrays.asList("王建国", "点评率：91%")));
        // The teachers' ranking shows no view-more entry. It comes back after switching to
        // students again.
        assertFalse(texts(root(main)).contains("查看更多"));
        tap(clickable(root(main), "门店"));
        waitUntil("the stores' ranking", () -> texts(root(main)).containsAll(Arrays.asList("朝阳路门店", "店长：", "刘洋", "完成率：88%")));
        tap(clickable(root(main), "学员"));
        waitUntil("the students again", () -> texts(root(main)).contains("李思雨"));
        tap(clickable(root(main), "查看更多"));
        // Opened from the students' ranking, the full ranking screen gets CURRENT 0.
        assertEquals(0, next(main, SupervisorRankActivity.class).getIntExtra("CURRENT", -1));
    }

    /** A finger drawn up over the view by the distance, in steps, as a user scrolls. */
    private void dragUp(View view, int distance) {
        Rect shown = new Rect();
        // The view must be visible on screen, since the gesture is aimed at the centre of its
        // visible rectangle.
        assertTrue(view.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        // The gesture has twelve events 20 ms apart: a DOWN at step 0, MOVEs at steps 1 to 10, and
        // an UP at step 11.
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The y position is centreY − distance·min(step, 10)/10. With distance 600, step 3 is
            // 180 px up, steps 10 and 11 are both 600 px up, and so the UP lands where the last
            // MOVE was.
            MotionEvent event = MotionEvent.obtain(now, now + step * 20, action, shown.exactCenterX(), shown.exactCenterY() - distance * Math.min(step, 10) / 10f, 0);
            // Dispatching at the root lets the event travel the normal touch path down to the
            // scrolling parents of the view.
            view.getRootView().dispatchTouchEvent(event);
            // Each event goes back to the pool once it has been dispatched. idle afterwards runs
            // the layout and scroll work the gesture posted.
            event.recycle();
        }
        idle();
    }

    @Test
    public void aSecondRoleIsChosenFromTheRoleSwitch() {
        // the roles in the order the switch counts them: the broker's, then roles 1 to 3
        MainActivity main = openAs(info("\"manage_is_show\":0", "\"manage_is_show\":1", "{\"role_id\":\"0\",\"role_name\":\"经纪人\",\"set\":\"1\"}",
                "{\"role_id\":\"0\",\"role_name\":\"经纪人\",\"set\":\"1\"},{\"role_id\":\"1\",\"role_name\":\"师父\",\"set\":\"1\"},"
                        + "{\"role_id\":\"2\",\"role_name\":\"督导\",\"set\":\"1\"},{\"role_id\":\"3\",\"role_name\":\"大区经理\",\"set\":\"1\"}"));
        waitUntil("the manage tab", () -> tabs(main).contains("管理"));
        tab(1);
        // With several identities, the manage home starts on the teacher's label.
        waitUntil("the teacher's home", () -> "师父".equals(((TextView) shown(root(main), R.id.tv_role)).getText().toString()));
        tap(shown(root(main), R.id.tv_role));
        // The role list is a PopupWindow, so it is found through the application shadow's latest
        // popup rather than in the view tree.
        waitUntil("the roles", () -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
        PopupWindow roles = shadowOf(main.getApplication()).getLatestPopupWindow();
        // idle lets the popup's list lay out its rows before their texts are read.
        idle();
        assertTrue(texts(roles.getContentView()).containsAll(Arrays.asList("师父", "督导", "大区经理")));
        tap(clickable(roles.getContentView(), "大区经理"));
        assertFalse(roles.isShowing());
        assertEquals("大区经理", ((TextView) shown(root(main), R.id.tv_role)).getText().toString());
        // Choosing the region manager closes the popup, changes the label, and moves the home
        // pager to item 2.
        assertEquals(2, find(root(main), ViewPager.class).getCurrentItem());

        // the collapsed header keeps its bar, whose search opens the manager's rank search
        AppBarLayout header = (AppBarLayout) shown(root(main), R.id.appbar);
        // Dragging up by the full header height scrolls the header fully off, so its top equals
        // minus its total scroll range.
        dragUp(header, header.getHeight());
        assertEquals(-header.getTotalScrollRange(), header.getTop());
        tap(shown(root(main), R.id.lay_search));
        // The search in the collapsed bar opens the region ranking in search mode, with ISSEARCH
        // set to true.
        assertTrue(next(main, RegionRankActivity.class).getBooleanExtra("ISSEARCH", false));
    }

    /** The user info of a broker who also holds the identities given as role_id and role_name pairs, with the manage tab. */
    private static String withRoles(String... roles) {
        String broker = "{\"role_id\":\"0\",\"role_name\":\"经纪人\",\"set\":\"1\"}";
        String identities = broker;
        // The varargs are read in pairs (id, then name). An odd count throws
        // ArrayIndexOutOfBounds. For example, ("1", "x") appends
        // ,{"role_id":"1","role_name":"x","set":"1"} after the broker's entry.
        for (int i = 0; i < roles.length; i += 2) identities += ",{\"role_id\":\"" + roles[i] + "\",\"role_name\":\"" + roles[i + 1] + "\",\"set\":\"1\"}";
        // The second pair replaces the lone broker entry with the broker followed by every listed
        // identity.
        return info("\"manage_is_show\":0", "\"manage_is_show\":1", broker, identities);
    }

    /** Opens the manage tab of the user and waits for the first role's home. */
    private MainActivity openRoles(String userInfo, String firstRole) {
        MainActivity main = openAs(userInfo);
        waitUntil("the manage tab", () -> tabs(main).contains("管理"));
        tab(1);
        // The wait compares against the label text, so firstRole must be the exact role name
        // shown.
        waitUntil("the first role's home", () -> firstRole.equals(role(main)));
        return main;
    }

    private static String role(MainActivity main) {
        return ((TextView) shown(root(main), R.id.tv_role)).getText().toString();
    }

    /** Taps the role switch and returns its list once it shows. */
    private View roleList(MainActivity main) {
        // The popup from before the tap is kept, so that a second opening waits for a new window
        // instead of passing at once on the old one.
        PopupWindow before = shadowOf(main.getApplication()).getLatestPopupWindow();
        tap(shown(root(main), R.id.tv_role));
        // The comparison is by reference: any newer PopupWindow ends the wait.
        waitUntil("the roles", () -> shadowOf(main.getApplication()).getLatestPopupWindow() != before);
        idle();
        return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Collapses the header and taps the search of its bar. */
    private void search(MainActivity main) {
        AppBarLayout header = (AppBarLayout) shown(root(main), R.id.appbar);
        // The header is collapsed first because the tapped lay_search is the one in the collapsed
        // bar.
        dragUp(header, header.getHeight());
        tap(shown(root(main), R.id.lay_search));
    }

    @Test
    public void aRoleWithoutAHomeShowsTheHomeBeforeIt() {
        MainActivity main = openRoles(withRoles("1", "师父", "2", "督导", "9", "访客"), "师父");
        // Role 9 has no home of its own. Choosing it changes the label but leaves the pager at
        // item 1, the home of the role before it.
        tap(clickable(roleList(main), "访客"));
        assertEquals("访客", role(main));
        assertEquals(1, find(root(main), ViewPager.class).getCurrentItem());
        // Leaving the manage tab and coming back must keep the role chosen before.
        tab(0);
        tab(1);
        assertEquals("访客", role(main));
    }

    @Test
    public void aRefreshWithFewerRolesShowsTheLastRoleLeft() {
        MainActivity main = openRoles(withRoles("1", "师父", "2", "督导", "3", "大区经理"), "师父");
        tap(clickable(roleList(main), "大区经理"));
        // The new user info drops the region manager, so the refresh must fall back to the
        // supervisor, the last role left.
        backend.answer("tenant/user/info", withRoles("1", "师父", "2", "督导"));
        // The clock is moved two seconds before the gesture, and a negative distance makes the
        // drag pull downward to refresh.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        dragUp(shown(root(main), R.id.appbar), -600);
        waitUntil("the refreshed roles", () -> "督导".equals(role(main)));
    }

    @Test
    public void aSupervisorWithoutTheTeacherRoleSearchesTheSupervisorsRanking() {
        MainActivity main = openRoles(withRoles("2", "督导", "3", "大区经理"), "督导");
        // Choosing the supervisor again from the switch must not change where the search leads: it
        // still opens the supervisors' ranking with TYPE 0.
        tap(clickable(roleList(main), "督导"));
        search(main);
        assertEquals(0, next(main, SupervisorRankActivity.class).getIntExtra("TYPE", -1));
    }

    @Test
    public void aSupervisorWithoutTheTeacherRoleKeepsTheRoleOnTheTab() {
        // Same check as above, but without touching the switch, so the first role shown on the tab
        // is the one the search uses.
        MainActivity main = openRoles(withRoles("2", "督导", "3", "大区经理"), "督导");
        search(main);
        assertEquals(0, next(main, SupervisorRankActivity.class).getIntExtra("TYPE", -1));
    }

    @Test
    public void theRoleSwitchShowsTheTeachersReviewCount() {
        MainActivity main = openRoles(withRoles("1", "师父", "2", "督导"), "师父");
        tap(clickable(roleList(main), "督导"));
        // After switching to the supervisor, the list shows the teacher with a count of 1 next to
        // it, then the supervisor. The broker's entry is not listed.
        assertEquals(Arrays.asList("师父", "1", "督导"), texts(roleList(main)));
    }

    /** The teacher's home shows one apprentice, the broker of the other tests (20001). */
    private static final String APPRENTICE = "{\"code\":0,\"error\":\"\",\"result\":{\"term_id\":\"31\",\"trainer_list\":[  {\"uid\":\"20001\",\"fullname\":\"张晓明\",\"avatar\":\"\",\"term_id\":\"31\",\"rank\":\"3\",\"all_trainer\":\"28\",\"all_task\":\"12\",\"finish_task\":\"5\",\"finish_percent\":\"45\",\"is_leave\":false}]}}";
    /**
     * A single task, 134, for apprentice 20001. The test expects its review status as the row's
     * label.
     */
    private static final String APPRENTICE_TASKS = "{\"code\":0,\"error\":\"\",\"result\":{\"info\":{\"trainee_uid\":\"20001\",\"term_id\":\"31\"},\"list\":[  {\"task_id\":\"134\",\"resource_task_id\":\"\",\"trainee_uid\":\"20001\",\"term_id\":\"31\",\"title\":\"商圈踩盘作业\",\"status\":\"2\",\"review_status\":\"待批阅\",\"res_type\":\"1\",\"pass_status\":0,\"task_date\":\"2024-06-30\"}]}}";

    @Test
    public void teacherHomeShowsApprenticesTasksAndCoursesAndOpensThem() {
        backend.answer("tenant/user/trainer", APPRENTICE);
        backend.answer("tenant/task/master-list", APPRENTICE_TASKS);
        MainActivity main = openWithRole("1", "师父", "1");
        waitUntil("the teacher's home", () -> texts(root(main)).containsAll(Arrays.asList("排名 3/28", "商圈踩盘作业", "待批阅", "房产交易流程入门")));
        // awaitPost returns the body of the task-list request, which asks for at most five tasks,
        // with the limit sent as a string.
        assertTrue(awaitPost("tenant/task/master-list").contains("\"limit\":\"5\""));

        clickRow(main, R.id.rv_student);
        // The student page address is built from the apprentice's uid, cid 1001 and term 31 from
        // the stubs.
        assertTrue(next(main, JSStudentInfoActivity.class).getStringExtra("IP").endsWith("#/studetail?uid=20001&cid=1001&term_id=31"));
        clickRow(main, R.id.rv_task);
        Intent task = next(main, TaskCompleteActivity.class);
        assertEquals("134", task.getStringExtra("TASK_ID"));
        assertEquals("20001", task.getStringExtra("UID"));
        // The task row opens the task screen for apprentice 20001 with TYPE 0.
        assertEquals(0, task.getIntExtra("TYPE", -1));
        tap(shown(root(main), R.id.lay_task));
        // The task section header passes the apprentice's task info, serialized, in STUDENTBEAN.
        assertTrue(next(main, MasterTaskActivity.class).getStringExtra("STUDENTBEAN").contains("\"trainee_uid\":\"20001\""));
        tap(shown(root(main), R.id.lay_class_more));
        assertEquals(0, next(main, MyClassActivity.class).getIntExtra("TYPE", -1));
    }

    @Test
    public void teacherWithoutApprenticesSeesThePlaceholder() {
        MainActivity main = openWithRole("1", "师父", "0");
        // With set "0" on the teacher role, the placeholder is shown. It must still be there after
        // the trainer request has been answered and the posted work has run.
        waitUntil("the placeholder", () -> texts(root(main)).contains("暂无徒弟"));
        awaitPost("tenant/user/trainer");
        idle();
        assertTrue(texts(root(main)).contains("暂无徒弟"));
        assertFalse(texts(root(main)).contains("商圈踩盘作业"));
    }

    @Test
    public void managerHomeRanksStoresAndOpensTheirRanking() {
        MainActivity main = openWithRole("3", "大区经理", "1");
        waitUntil("the region ranking", () -> texts(root(main)).contains("朝阳路门店"));
        // The region manager's home asks for the store ranking through mass-request.
        assertTrue(backend.lastBody("mass-request").contains("/tenant/rank/store-list"));
        assertTrue(texts(root(main)).contains("房产交易流程入门"));

        tap(clickable(root(main), "朝阳路门店"));
        Intent store = next(main, SupervisorRankActivity.class);
        assertEquals(1, store.getIntExtra("TYPE", 0));
        // A store row opens its ranking with TYPE 1 and the store's dept_id and name.
        assertEquals("401", store.getStringExtra("dept_id"));
        assertEquals("朝阳路门店", store.getStringExtra("dept_name"));
        tap(shown(root(main), R.id.lay_more));
        next(main, RegionRankActivity.class);
    }

    @Test
    public void shopHomeShowsTheStorePageSwitchesStoreAndOpensAStudent() {
        MainActivity main = openWithRole("4", "店长", "1");
        waitUntil("the store page", () -> texts(root(main)).contains("朝阳路门店") && find(root(main), BridgeWebView.class) != null);
        BridgeWebView page = find(root(main), BridgeWebView.class);
        // The store page address carries cid 1001, display 0 and the first store's dept_id, 401.
        assertTrue(page.getUrl().endsWith("#/storeindex?cid=1001&display=0&dept_id=401"));

        // A one-element array lets the callback lambda store the reply, since a local variable
        // captured by a lambda must be effectively final.
        String[] store = new String[1];
        // handleMessageFromPage calls the app's handler as the page script would. The callback
        // receives the app's answer to the page.
        page.handleMessageFromPage("KBStudy_storeInfo", "{\"dept_id\":\"401\"}", data -> store[0] = data);
        waitUntil("the store's data", () -> store[0] != null);
        assertTrue(store[0].contains("\"trainee_num\":\"6\""));
        // The student-detail handler opens the student page for uid 20002, taken from the page's
        // data.
        page.handleMessageFromPage("KBStudy_showStudentDetail", "{\"uid\":\"20002\",\"cid\":\"1001\",\"term_id\":\"31\"}", data -> { });
        assertTrue(next(main, JSStudentInfoActivity.class).getStringExtra("IP").endsWith("#/studetail?uid=20002&cid=1001&term_id=31"));

        tap(shown(root(main), R.id.lay_shop));
        PopupWindow stores = shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView list = stores.getContentView().findViewById(R.id.rv_list);
        // The stores popup is not laid out on its own here, so it is measured and laid out at 1000
        // × 1000 to give clickable rows to search.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        tap(clickable(list, "望京门店"));
        assertFalse(stores.isShowing());
        // Picking the second store closes the popup and reloads the page with dept_id 402.
        assertTrue(find(root(main), BridgeWebView.class).getUrl().endsWith("dept_id=402"));
    }

    @Test
    public void homeShowsBannersLiveAndRecommendedCoursesAndOpensThem() {
        MainActivity main = openAs(BROKER);
        waitUntil("the home's courses", () -> texts(root(main)).containsAll(Arrays.asList("新人必修", "房产交易流程入门", "客户沟通十讲")));
        waitUntil("the live card", () -> texts(root(main)).contains("开课时间: 2024年06月18 19:30"));
        assertTrue(texts(root(main)).contains("新房带看全流程实战"));

        tap(clickable(root(main), "房产交易流程入门"));
        // A single course opens the play screen with TYPE 1, and a series opens the series screen.
        Intent course = next(main, Course_ClassPlayActivity.class);
        assertEquals("601", course.getStringExtra("ID"));
        assertEquals(1, course.getIntExtra("TYPE", 0));
        // The clock is moved two seconds before each later tap on the home.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tap(clickable(root(main), "客户沟通十讲"));
        assertEquals("602", next(main, SeriesClassActivity.class).getStringExtra("ID"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Banner banner = (Banner) shown(root(main), R.id.banner_view);
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView (child 0). Its child 0
        // is the first page laid out.
        tap(((RecyclerView) banner.getViewPager2().getChildAt(0)).getChildAt(0));
        // The banner's link reaches the web screen as the IP extra.
        assertEquals("https://h5.app.example/#/activity/spring-training", next(main, WebActivity.class).getStringExtra("IP"));
    }

    @Test
    public void homeShowsTheLiveCardPlaying() {
        // The live stub's status text is swapped so the card shows as playing.
        backend.answer("study/banner/live", envelope("study/banner/live").replace("未开始", "直播中"));
        MainActivity main = openAs(BROKER);
        waitUntil("the live card", () -> texts(root(main)).containsAll(Arrays.asList("直播中", "新房带看全流程实战")));
        // While live, the play icon is an animated GIF drawable.
        assertTrue(((ImageView) shown(root(main), R.id.iv_play)).getDrawable() instanceof GifDrawable);
        assertTrue(texts(root(main)).contains("房产交易流程入门"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first, and the first view of the type that is shown wins. A match
        // whose view or ancestor is hidden is skipped. Returns null when none is found.
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
