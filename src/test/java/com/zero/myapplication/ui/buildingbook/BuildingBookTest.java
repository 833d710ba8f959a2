/*
 * Robolectric tests for the estate book: BuildingBookActivity and the detail, image, video and
 * collection screens it opens. @Before puts a broker session into MyApplication, and each test
 * launches a screen, waits for text from the list answer and acts as a user does. cell and rowView
 * find views by adapter position in the outer rv_list and the inner gv_detail, so they only reach
 * rows that are laid out. posted takes the request count for a path before an action, waits until
 * it rises and returns the last body, which lets a test check the JSON each action sends. This
 * class extends AppTestBase and not TaskTestBase, so its taps don't move the clock; aSecondLater
 * has to come between two taps that the double-click guard would otherwise merge.
 */
package com.zero.myapplication.ui.buildingbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class BuildingBookTest extends AppTestBase {

    /** The session as the login and the user info keep it, for a broker (role 0). */
    @Before
    public void loggedInBroker() {
        // The user info here is inline with cid 1001, while TaskTestBase reads it from the data
        // file.
        StringUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "is_submit", "1");
        MyApplication.flag = 0;
        MyApplication.role = 0;
        LoginBean login = JSON.parseObject("{\"access_token\":{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"},\"chose_corp\":\"1001\"}", LoginBean.class);
        MyApplication.LoginBean = login;
        MyApplication.AccessTokenBean = login.getAccess_token();
        MyApplication.userBean = JSON.parseObject("{\"user_info\":{\"uid\":\"20001\",\"fullname\":\"张晓明\"},\"corp_info\":{\"cid\":\"1001\"}}", UserBean.class);
        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(login));
    }

    /** Opens the book as a task row opens it (TaskTypeBuildingAdapter), or with no extras as the tools do. */
    private BuildingBookActivity open(boolean fromTask) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildingBookActivity.class);
        // The tool entry passes no extras, so the activity has no task to report.
        if (fromTask) {
            intent.putExtra("TERM_ID", "31");
            intent.putExtra("TASK_ID", "134");
            intent.putExtra("TOOL_ID", "801");
        }
        BuildingBookActivity book = launch(BuildingBookActivity.class, intent);
        // A title from the corp-list answer, which shows that the list was loaded and bound.
        waitUntil("the building list", () -> texts(book).contains("锦绣家园"));
        return book;
    }

    /** A cell of the grid in row of the list (outer RecyclerView rv_list, inner gv_detail). */
    private static View cell(Activity screen, int row, int cell, int clickId) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes this throw NullPointerException.
        RecyclerView grid = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.gv_detail);
        return grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(clickId);
    }

    private static View rowView(Activity screen, int row, int id) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** Does what a user does and returns the body of the request to path that it sent. */
    private String posted(String path, Runnable action) {
        // Counting first means a request sent earlier to the same path is not taken for this
        // action's request.
        int before = backend.count(path);
        action.run();
        waitUntil("a request to " + path, () -> backend.count(path) > before);
        return backend.lastBody(path);
    }

    /** A second past the double-click guard. */
    private void aSecondLater() {
        // idleFor moves the main looper clock one second and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void browseCollectAndOpenASeriesReportsTheTask() {
        BuildingBookActivity book = open(true);
        // The first load sends the corp id from chose_corp.
        assertTrue(backend.lastBody("estatebook/estatebook/corp-list").contains("\"cid\":\"1001\""));
        assertTrue(texts(book).containsAll(Arrays.asList("阳光花园", "更新于: 2024-06-12", "小区概况", "周边配套", "3", "添加收藏", "已收藏")));

        // Collecting row 0 sends its building id 801.
        assertTrue(posted("estatebook/collect/add", () -> tap(rowView(book, 0, R.id.lay_collection))).contains("\"id\":\"801\""));
        waitUntil("collected", () -> "添加收藏成功".equals(toastText()));
        assertEquals("已收藏", ((TextView) rowView(book, 0, R.id.tv_collection)).getText().toString());

        // Without the extra second, the next tap would fall inside the double-click guard and be
        // ignored.
        aSecondLater();
        // Opening a series from a task sends task-finish with the three intent extras; the body is
        // also the failure message so a mismatch shows it.
        String finish = posted("tenant/estatebook/task-finish", () -> tap(cell(book, 0, 0, R.id.cv_book_detail)));
        assertTrue(finish, finish.contains("\"term_id\":\"31\"") && finish.contains("\"task_id\":\"134\"") && finish.contains("\"tool_id\":\"801\""));
        Activity detail = follow(book);
        assertTrue(detail instanceof BuildingBookDetailActivity);
        assertTrue(texts(detail).containsAll(Arrays.asList("小区概况", "阳光花园位于朝阳路，2012年建成，共12栋。")));
        // This series shows no voice button and no appendix; cell 1 shows both, as
        // aSeriesPlaysItsVoiceAndOffersItsAppendix uses.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_voice).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_appendix).getVisibility());
    }

    @Test
    public void theTaskFinishIsReportedOnlyForABrokersTask() {
        // Without task extras the detail still opens; this first tap needs no wait.
        BuildingBookActivity tools = open(false);
        tap(cell(tools, 0, 1, R.id.cv_book_detail));
        assertTrue(follow(tools) instanceof BuildingBookDetailActivity);

        MyApplication.role = 1;
        // The baseline is taken here, so the check only covers the master's open.
        int reports = backend.count("tenant/estatebook/task-finish");
        BuildingBookActivity teachers = open(true);
        aSecondLater();
        tap(cell(teachers, 0, 1, R.id.cv_book_detail));
        assertTrue(follow(teachers) instanceof BuildingBookDetailActivity);
        // idle lets any pending request go out before counting, so a late task-finish would still
        // be caught.
        idle();
        assertEquals(reports, backend.count("tenant/estatebook/task-finish"));
    }

    @Test
    public void searchSendsTheTitleAndClearingSendsItEmpty() {
        BuildingBookActivity book = open(false);
        int loads = backend.count("estatebook/estatebook/corp-list");
        // With an empty field the clear icon sends no reload.
        tap(book.findViewById(R.id.iv_search_clear));
        idle();
        assertEquals("the search icon does nothing", loads, backend.count("estatebook/estatebook/corp-list"));

        EditText search = book.findViewById(R.id.et_search);
        search.setText("阳光");
        assertTrue(posted("estatebook/estatebook/corp-list", () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)).contains("\"eb_title\":\"阳光\""));
        // With text in the field, the clear icon empties it and sends eb_title as an empty string.
        assertTrue(posted("estatebook/estatebook/corp-list", () -> tap(book.findViewById(R.id.iv_search_clear))).contains("\"eb_title\":\"\""));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void aRefusedOrEmptyListShowsTheEmptyView() {
        // A refused answer shows its error text as the toast and the empty view.
        backend.answer("estatebook/estatebook/corp-list", "{\"code\":1001,\"error\":\"企业已停用\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildingBookActivity.class);
        BuildingBookActivity book = launch(BuildingBookActivity.class, intent);
        waitUntil("the empty view", () -> texts(book).contains("暂无小区内容"));
        assertEquals("企业已停用", toastText());

        // A successful answer with an empty list also shows the empty view.
        backend.answer("estatebook/estatebook/corp-list", "{\"code\":0,\"error\":\"\",\"result\":{\"list\":[]}}");
        EditText search = book.findViewById(R.id.et_search);
        search.setText("无此小区");
        posted("estatebook/estatebook/corp-list", () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        waitUntil("the empty view", () -> texts(book).contains("暂无小区内容"));
    }

    @Test
    public void withoutAChosenCorpNothingIsRequested() {
        // With an empty chose_corp no corp-list request is sent and the empty view is not shown
        // either.
        MyApplication.LoginBean.setChose_corp("");
        int loads = backend.count("estatebook/estatebook/corp-list");
        BuildingBookActivity book = launch(BuildingBookActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuildingBookActivity.class));
        idle();
        assertEquals(loads, backend.count("estatebook/estatebook/corp-list"));
        assertFalse(texts(book).contains("暂无小区内容"));
    }

    @Test
    public void uncollectingOnTheCollectListRemovesTheRowAndReloads() {
        BuildingBookActivity book = open(true);
        tap(book.findViewById(R.id.lay_my_collection));
        // peek leaves the intent in the queue for follow and keeps it for receiveResult later.
        Intent collectIntent = shadowOf(book).peekNextStartedActivityForResult().intent;
        assertEquals("134", collectIntent.getStringExtra("TASK_ID"));
        Activity collect = follow(book);
        waitUntil("the collected building", () -> texts(collect).containsAll(Arrays.asList("我的收藏", "锦绣家园", "户型介绍", "已收藏")));
        int lists = backend.count("estatebook/collect/list");

        aSecondLater();
        // Tapping a collected row sends the same collect/add request with id 802; the collect list
        // then removes the row, toasts and reloads.
        assertTrue(posted("estatebook/collect/add", () -> tap(rowView(collect, 0, R.id.lay_collection))).contains("\"id\":\"802\""));
        waitUntil("the row removed and the list reloaded", () -> "取消收藏成功".equals(toastText()) && backend.count("estatebook/collect/list") > lists);

        int loads = backend.count("estatebook/estatebook/corp-list");
        tap(collect.findViewById(R.id.lay_back));
        assertTrue(collect.isFinishing());
        // The book reloads even on RESULT_CANCELED, so a change made on the collect list shows
        // once the user comes back.
        shadowOf(book).receiveResult(collectIntent, Activity.RESULT_CANCELED, null);
        waitUntil("the book reloaded", () -> backend.count("estatebook/estatebook/corp-list") > loads);
    }

    @Test
    public void mediaOpensTheImagesAndPlaysTheVideo() {
        BuildingBookActivity book = open(false);
        tap(cell(book, 0, 2, R.id.cv_book_detail));
        Activity media = follow(book);
        assertTrue(media instanceof BuildingBookImageActivity);
        waitUntil("the media groups", () -> texts(media).containsAll(Arrays.asList("阳光花园", "实景图", "小区正门", "园林航拍", "样板间", "客厅")));
        // The media request body is exactly the building id.
        assertEquals("{\"id\":\"801\"}", backend.lastBody("estatebook/media/info"));

        tap(cell(media, 1, 0, R.id.lay_image_all));
        Activity images = follow(media);
        // The image viewer shows its position and count in brackets.
        assertTrue(texts(images).contains("(2/2)"));

        aSecondLater();
        tap(cell(media, 0, 1, R.id.lay_image_all));
        Activity video = follow(media);
        assertTrue(video instanceof ShowBuildVideoActivity);
        // The video id sent is the media_url of the video item.
        assertTrue(backend.lastBody("storage/aliyun/vod-play-info").contains("\"video_id\":\"vod-801-2\""));
        AliyunVodPlayerView player = video.findViewById(R.id.ali_player);
        waitUntil("the video playing", player::isPlaying);
    }

    @Test
    public void aGroupOfOverFourShowsMoreAndExpands() {
        StringBuilder media = new StringBuilder();
        // Builds five image items, for example i=1 gives id 9101 titled 实景1; a group shows only
        // four of them with a more link.
        for (int i = 1; i <= 5; i++) {
            media.append(i > 1 ? "," : "").append("{\"id\":910").append(i).append(",\"media_type\":\"0\",\"media_title\":\"实景").append(i)
                    .append("\",\"media_url\":\"https://img.example/estate/801-").append(i).append(".jpg\"}");
        }
        backend.answer("estatebook/media/info", "{\"code\":0,\"error\":\"\",\"result\":{\"info\":[{\"content_name\":\"实景图\",\"media_list\":[" + media + "]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildingBookImageActivity.class).putExtra("TITLE", "阳光花园").putExtra("ID", "801");
        BuildingBookImageActivity screen = launch(BuildingBookImageActivity.class, intent);
        waitUntil("four of five", () -> texts(screen).containsAll(Arrays.asList("实景4", "查看更多")));
        assertFalse(texts(screen).contains("实景5"));
        // The more link expands the group to all five and hides itself.
        tap(rowView(screen, 0, R.id.tv_more));
        idle();
        assertTrue(texts(screen).contains("实景5"));
        assertFalse(texts(screen).contains("查看更多"));
    }

    @Test
    public void aVideoWithoutPlayInfoShowsItsMessage() {
        // An empty info in a successful answer still ends in the failure toast, and nothing plays.
        backend.answer("storage/aliyun/vod-play-info", "{\"code\":0,\"error\":\"\",\"result\":{\"info\":\"\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBuildVideoActivity.class)
                .putExtra("data", "{\"id\":9002,\"media_type\":\"1\",\"media_title\":\"园林航拍\",\"media_url\":\"vod-801-2\"}");
        ShowBuildVideoActivity video = launch(ShowBuildVideoActivity.class, intent);
        waitUntil("the message", () -> "获取视频失败！请重试！".equals(toastText()));
        assertFalse(((AliyunVodPlayerView) video.findViewById(R.id.ali_player)).isPlaying());
    }

    @Test
    public void aSeriesPlaysItsVoiceAndOffersItsAppendix() {
        String voice = "https://media.example/estate/8012.mp3";
        // Registers the voice URL with a 3000 ms length so ShadowMediaPlayer can prepare it and
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        BuildingBookActivity book = open(false);
        tap(cell(book, 0, 1, R.id.cv_book_detail));
        Activity detail = follow(book);
        TextView play = detail.findViewById(R.id.tv_voice);
        tap(play);
        // idle lets the preparing and starting run before the label is read; a second tap stops
        // the voice and resets the label.
        idle();
        assertEquals("停止语音", play.getText().toString());
        tap(play);
        assertEquals("播放语音", play.getText().toString());

        tap(detail.findViewById(R.id.tv_appendix));
        // Nothing on the device handles the appendix, so the activity toasts instead of opening
        // it.
        waitUntil("no app for the appendix", () -> "无法打开附件".equals(toastText()));
    }

    @Test
    public void twoLoadsUnderWayShowEachBuildingOnce() {
        JSONObject one = JSON.parseObject(result("estatebook/estatebook/corp-list"));
        // Dropping the first building leaves one, so any duplicate is easy to count.
        one.getJSONArray("list").remove(0);
        backend.answer("estatebook/estatebook/corp-list", "{\"code\":0,\"error\":\"\",\"result\":" + one + "}");
        BuildingBookActivity book = open(false);
        EditText search = book.findViewById(R.id.et_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        int loads = backend.count("estatebook/estatebook/corp-list");
        // The second search starts while the first load may still be running.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("both loads", () -> backend.count("estatebook/estatebook/corp-list") > loads);
        settle();
        // After both loads have settled the building is shown only once, so a later load replaces
        // the list rather than adding to it.
        assertEquals(1, Collections.frequency(texts(book), "锦绣家园"));
    }
}
