/*
 * Robolectric tests of the course tab and of course search, each run against the test backend of
 * the base class. Most tests open the main screen as a broker through courseTab. They wait until
 * given labels are shown, tap a view, and then check the request bodies the backend received and
 * the intent the activity started. The last test stubs the backend answers before sign-in and
 * clears the company on the static application beans, so the main screen starts for a user of no
 * company.
 */
package com.zero.myapplication.ui.course_center;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.MainScreenTestBase;
import com.zero.myapplication.ui.search.SearchActivity;

import org.junit.Test;

import java.util.Arrays;

public class CourseCenterTest extends MainScreenTestBase {

    private MainActivity courseTab() {
        MainActivity main = openAs(BROKER);
        // The broker's four tabs must all be present before tab(2) is called, so that index 2 is
        // the course tab, the third of the four.
        waitUntil("the broker's tabs", () -> tabs(main).equals(Arrays.asList("首页", "任务", "课程", "我的")));
        tab(2);
        return main;
    }

    @Test
    public void courseCentreListsTypesAndCoursesAndOpensTheCourse() {
        MainActivity main = courseTab();
        waitUntil("the course centre", () -> texts(main).containsAll(Arrays.asList("新人必修", "销售技巧", "房产交易流程入门", "客户沟通十讲")));
        // The request bodies are matched as raw JSON text. The trailing comma in each fragment
        // keeps, for example, a type_id of 120 from passing as 12.
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("center-alternate") && r.body.contains("\"type_id\":12,") && r.body.contains("\"type\":0,")));
        tap(clickable(main.getWindow().getDecorView(), "房产交易流程入门"));
        // getNextStartedActivity hands over the intent the course row started. The test expects
        // the play screen with ID 601, TYPE 1, and the course serialized as JSON in BEAN.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Course_ClassPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("601", play.getStringExtra("ID"));
        assertEquals(1, play.getIntExtra("TYPE", 0));
        assertTrue(play.getStringExtra("BEAN").contains("\"sid\":\"601\""));
    }

    @Test
    public void searchSendsTheKeywordAndOpensAResultButAnEmptyKeywordIsRefused() {
        MainActivity main = courseTab();
        waitUntil("the course tab", () -> texts(main).contains("搜索课程"));
        tap(shown(main.getWindow().getDecorView(), R.id.lay_search));
        SearchActivity search = (SearchActivity) follow(main);
        EditText box = search.findViewById(R.id.et_search);
        // A search with the box still empty must be refused. idle runs the posted work so that the
        // toast exists before it is read.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入搜索条件", toastText());

        box.setText("沟通");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword must reach the backend inside the JSON body of the course-centre request.
        waitUntil("the search", () -> backend.lastBody("tenant/course/center-alternate").contains("\"keyword\":\"沟通\""));
        waitUntil("the results", () -> texts(search).contains("客户沟通十讲"));
        tap(clickable(search.getWindow().getDecorView(), "客户沟通十讲"));
        // The tapped result belongs to course 602, and the started intent carries that ID.
        Intent series = shadowOf((Activity) search).getNextStartedActivity();
        assertEquals("602", series.getStringExtra("ID"));
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyState() {
        signIn();
        // An answer with empty type and course lists and a total of 0 makes every search come back
        // empty.
        backend.answer("tenant/course/center-alternate", "{\"code\":0,\"error\":\"\",\"result\":{\"course_type_list\":[],\"list\":[],\"page\":0,\"total\":0}}");
        // The search screen is launched on its own with a bare intent after sign-in, without going
        // through the course tab.
        SearchActivity search = launch(SearchActivity.class, new Intent());
        EditText box = search.findViewById(R.id.et_search);
        box.setText("无此课程");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the empty state", () -> texts(search).contains("抱歉，您的搜索内容不存在"));
    }

    @Test
    public void aUserOfNoCompanyTappingCompanyCoursesGetsThePlatformCourses() {
        // The stubs give the user no tenants, an empty cid in place of 1001, and a single entrance
        // to company courses with channel_type 5 and res 12.
        backend.answer("study/user/tenant", "{\"code\":0,\"error\":\"\",\"result\":{\"tenants\":[]}}");
        backend.answer("tenant/user/info", info("\"cid\":\"1001\"", "\"cid\":\"\""));
        backend.answer("study/channel/entrance", "{\"code\":0,\"error\":\"\",\"result\":{\"channel\":[{\"icon\":\"\",\"title\":\"企业课程\",\"channel_type\":\"5\",\"res\":\"12\"}]}}");
        signIn();
        // After sign-in the chosen company and the cid are blanked on the static beans, so the
        // main screen is built for a user without a company.
        MyApplication.LoginBean.setChose_corp("");
        MyApplication.userBean.getCorp_info().setCid("");
        MainActivity main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        // Without a company the task tab is missing, so only three tabs show and the course tab is
        // index 1.
        waitUntil("the user's home", () -> tabs(main).equals(Arrays.asList("首页", "课程", "我的")) && texts(main).contains("企业课程"));
        tap(clickable(main.getWindow().getDecorView(), "企业课程"));
        // Tapping the entrance switches the static tab bar to the course tab instead of opening a
        // new screen.
        assertEquals(1, MainActivity.ctb_tab.getCurrentTab());
        waitUntil("the platform courses", () -> texts(main).contains("房产交易流程入门"));
    }
}
