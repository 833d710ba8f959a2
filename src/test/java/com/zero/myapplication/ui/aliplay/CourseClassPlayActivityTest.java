/*
 * Robolectric tests that open Course_ClassPlayActivity against the test backend and check what it
 * sends and shows. Covered are the course request, chapter playback and its play records,
 * favourites, playback speed, seeks and the progress history, a course with no chapters,
 * documents, comments, a failed load and recreation. Each test signs in and sets the broker fields
 * in @Before, then usually calls open(), which launches the screen with the intent from intent()
 * and waits for the first chapter title. Most checks either read request bodies from the backend
 * or compare its request counts before and after a tap.
 */
package com.zero.myapplication.ui.aliplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.zero.myapplication.ui.jswebview.MyDocumentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class CourseClassPlayActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        signIn();
        // Sets the role, term and endpoint fields of MyApplication that the course screens read,
        // with the endpoint under the backend's url; it runs after signIn() so these values are
        // the ones in place when a test starts.
        PlaySession.broker(backend.url());
    }

    /** Opened as the course list (ClassAdapter) opens a course: its sid as ID, TYPE 1. */
    private Intent intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course_ClassPlayActivity.class);
        // The BEAN id 3001 is what the comment test later expects as course_id, while the ID extra
        // 601 is what the course request sends as id.
        intent.putExtra("BEAN", "{\"id\":\"3001\",\"sid\":\"601\",\"title\":\"房产交易流程入门\",\"course_type\":\"0\",\"source_type\":0}");
        intent.putExtra("ID", "601");
        intent.putExtra("TYPE", 1);
        return intent;
    }

    private Course_ClassPlayActivity open() {
        Course_ClassPlayActivity activity = launch(Course_ClassPlayActivity.class, intent());
        // The chapter title only appears once course-info has been answered and the chapter list
        // bound, so tests can tap play right after open() returns.
        waitUntil("the course's chapters", () -> texts(activity).contains("第一节 带看准备"));
        return activity;
    }

    @Test
    public void playsTheChaptersOneAfterAnother() {
        Course_ClassPlayActivity activity = open();
        assertEquals("601", JSON.parseObject(backend.lastBody("tenant/task/course-info")).getString("id"));
        waitUntil("the comments", () -> texts(activity).contains("讲得很清楚，受益匪浅"));

        // Counts the requests made so far, so that records(since) looks only at play records
        // posted after the play tap.
        int since = backend.received().size();
        tap(activity.findViewById(R.id.rlay_play));
        waitUntil("the first chapter playing", () -> texts(activity).contains("正在播放"));
        String vod = awaitPost("storage/aliyun/vod-play-info");
        assertEquals("vod-601-2", JSON.parseObject(vod).getString("video_id"));
        // two seconds before its end the chapter counts as finished, and at its end again
        waitUntil("the records", () -> records(since).containsAll(java.util.Arrays.asList("5001@8:1", "5001@10:1")));
        waitUntil("the first chapter learnt", () -> texts(activity).contains("已学完"));
    }

    /** The play records received, each as id@play_duration:completed. */
    private static java.util.List<String> records(int since) {
        java.util.List<String> out = new java.util.ArrayList<>();
        java.util.List<backend.StubBackend.Received> all = backend.received();
        // subList starts at since, so requests made before the tap are skipped; since must not
        // exceed the number of requests received.
        for (backend.StubBackend.Received r : all.subList(since, all.size())) {
            if (!r.path.equals("tenant/course/play-record")) continue;
            JSONObject o = JSON.parseObject(r.body);
            // getString renders numbers and strings alike as text, so a body with id 5001,
            // play_duration 8 and completed 1 becomes "5001@8:1".
            out.add(o.getString("id") + "@" + o.getString("play_duration") + ":" + o.getString("completed"));
        }
        return out;
    }

    /** A second of app time, so that the next tap is not taken for a double click. */
    private static void aSecondLater() {
        // Advances the main looper's clock by one second and runs every task that falls due in it,
        // which is also how playback moves forward in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static AliyunVodPlayerView player(Activity activity) {
        return activity.findViewById(R.id.jiaozi_player);
    }

    private static SeekBar seekBar(AliyunVodPlayerView player) {
        // Only the direct children of the control view are searched, so a seek bar nested deeper
        // fails with the AssertionError below.
        ViewGroup controls = player.mControlView;
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof SeekBar) return (SeekBar) controls.getChildAt(i);
        }
        throw new AssertionError("no seek bar");
    }

    @Test
    public void favouriteIsAddedThenCancelled() {
        Course_ClassPlayActivity activity = open();
        // tapAndAwait taps the view and returns the body of the request posted to the given path.
        JSONObject add = JSON.parseObject(tapAndAwait(activity.findViewById(R.id.iv_collect), "study/user/course/add"));
        assertEquals("601", add.getString("sid"));
        assertEquals("1", add.getString("type"));
        assertEquals("1001", add.getString("cid"));
        waitUntil("the favourite", () -> "收藏成功！".equals(toastText()));

        // Without this second the cancel tap would fall within a second of the add tap and be
        // dropped.
        aSecondLater();
        JSONObject cancel = JSON.parseObject(tapAndAwait(activity.findViewById(R.id.iv_collect), "study/user/course/cancel"));
        // Cancel sends the favourite's id 9001, not the course sid 601 that add sent.
        assertEquals("9001", cancel.getString("id"));
        waitUntil("the cancel", () -> "收藏已取消！".equals(toastText()));
    }

    @Test
    public void chosenSpeedIsShownAndMarkedNextTime() {
        Course_ClassPlayActivity activity = open();
        tap(activity.findViewById(R.id.rlay_play));
        AliyunVodPlayerView player = player(activity);
        // The speed button is tapped a second after play, for the same double-click reason as in
        // the favourite test.
        aSecondLater();
        tap(player.mControlView.video_speed);
        Dialog speeds = shownDialog();
        tap(speeds.findViewById(R.id.tv_2f0));
        idle();
        // Picking a speed closes the dialog, so no dialog is left showing.
        assertEquals(null, shownDialog());
        assertEquals("2.0倍速", player.mControlView.video_speed.getText().toString());
        assertEquals("2.0倍速", player.mControlView.video_speed_big.getText().toString());

        aSecondLater();
        tap(player.mControlView.video_speed_big);
        TextView two = shownDialog().findViewById(R.id.tv_2f0);
        TextView one = shownDialog().findViewById(R.id.tv_1f0);
        // On reopening, the chosen speed's label is drawn in color_b08c4f and the other speeds
        // stay white.
        assertEquals(activity.getColor(R.color.color_b08c4f), two.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.white), one.getCurrentTextColor());
        // at twice the speed each second of app time plays two
        int at = seekBar(player).getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Progress is counted in milliseconds, so 2 s of app time at 2.0 gives 2 × 2 × 1000 = 4000
        // more.
        assertEquals(at + 4000, seekBar(player).getProgress());
    }

    @Test
    public void seekIsReportedAndKeptInTheHistoryReadBackNextTime() {
        Course_ClassPlayActivity activity = open();
        tap(activity.findViewById(R.id.rlay_play));
        AliyunVodPlayerView player = player(activity);
        SeekBar bar = seekBar(player);
        // Waiting for at least 2000 ms of progress makes the seek's start a non-zero second.
        waitUntil("two seconds played", () -> bar.getProgress() >= 2000);
        tap(player.mControlView.getChildAt(0)); // pause
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        int from = bar.getProgress();
        // Calling the listener's start and stop around setProgress mimics a drag; setProgress on
        // its own would not report a seek.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(6000);
        drag.onStopTrackingTouch(bar);

        JSONObject seek = JSON.parseObject(awaitPost("study/user/study/video-record"));
        assertEquals("7001", seek.getString("rid"));
        assertEquals("601", seek.getString("sid"));
        // start is the whole seconds before the drag, for example 2300 ms gives 2; the drag to
        // 6000 ms gives end 6, and since it moves forward direction is 1.
        assertEquals(from / 1000, seek.getIntValue("start"));
        assertEquals(6, seek.getIntValue("end"));
        assertEquals(1, seek.getIntValue("direction"));
        assertEquals(6, JSON.parseObject(backend.lastBody("tenant/course/play-record")).getIntValue("play_duration"));

        // the server has 2 s of the chapter; the 6 s kept on the phone win
        backend.answer("tenant/task/course-info", envelope("tenant/task/course-info")
                .replace("\"play_duration\":\"0\",\"max_play_duration\":\"0\",\"play_percent\":0,\"completed\":\"0\",\"play_status\":0}", "\"play_duration\":\"2\",\"max_play_duration\":\"0\",\"play_percent\":20,\"completed\":\"0\",\"play_status\":1}"));
        // The replace above only changes the answer if the envelope text matches exactly. When it
        // does, the server reports 2 s and 20%, yet the screen is expected to show 60%, which is 6
        // s of the 10 s chapter as kept on the phone.
        Course_ClassPlayActivity again = open();
        assertTrue(texts(again).toString(), texts(again).contains("上次学到60%"));
    }

    @Test
    public void aLaterChaptersSeekIsKeptInTheHistoryToo() {
        Course_ClassPlayActivity activity = open();
        texts(activity); // the rows are laid out
        // The row search relies on the rows laid out by the texts call just above.
        tap(findRow(activity, "第二节 签约流程"));
        SeekBar bar = seekBar(player(activity));
        // Progress of at least 1000 ms shows that the second chapter has started playing before
        // the drag.
        waitUntil("the second chapter playing", () -> bar.getProgress() >= 1000);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(6000);
        drag.onStopTrackingTouch(bar);
        awaitPost("study/user/study/video-record");

        // String.replace changes every chapter whose progress fields match the text exactly, so
        // the server reports 2 s for each of them, while the 6 s seek on the second chapter is
        // still expected to show as 60%.
        backend.answer("tenant/task/course-info", envelope("tenant/task/course-info")
                .replace("\"play_duration\":\"0\",\"max_play_duration\":\"0\",\"play_percent\":0,\"completed\":\"0\",\"play_status\":0}", "\"play_duration\":\"2\",\"max_play_duration\":\"0\",\"play_percent\":20,\"completed\":\"0\",\"play_status\":1}"));
        Course_ClassPlayActivity again = open();
        assertTrue(texts(again).toString(), texts(again).contains("上次学到60%"));
    }

    @Test
    public void aCourseWithoutChaptersDoesNotCrashOnPlay() {
        // In (?s) mode the non-greedy match runs from ,"resource_list":[ to the first ], which
        // removes the whole list only while it holds no nested array.
        backend.answer("tenant/task/course-info", envelope("tenant/task/course-info").replaceAll("(?s),\\s*\"resource_list\":\\[.*?\\]", ""));
        Course_ClassPlayActivity activity = launch(Course_ClassPlayActivity.class, intent());
        // The screen shows the course's subtitle even though no chapter rows are bound, so the
        // test waits for that text.
        waitUntil("the course", () -> texts(activity).contains("从带看到签约的每一步"));
        tap(activity.findViewById(R.id.rlay_play));
        // Only isFinishing is checked; an exception thrown by the tap would itself fail the test.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void documentsOpenInTheViewerAndReportBack() {
        Course_ClassPlayActivity activity = open();
        tap(activity.findViewById(R.id.lay_manuscript));
        waitUntil("the manuscript", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes this intent, so the peek after the chapter tap sees the
        // chapter's own start.
        Intent manuscript = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDocumentActivity.class.getName(), manuscript.getComponent().getClassName());
        assertEquals("文稿", manuscript.getStringExtra("TITLE"));
        assertEquals(1, manuscript.getIntExtra("TYPE", -1));

        aSecondLater();
        texts(activity); // the rows are laid out
        View chapter = findRow(activity, "第三节 交易文稿");
        tap(chapter);
        waitUntil("the document", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // Peeked rather than taken, because the same intent is launched as the viewer below; the
        // next line then consumes it to read its request code.
        Intent opened = shadowOf(activity).peekNextStartedActivity();
        assertEquals("第三节 交易文稿", opened.getStringExtra("TITLE"));
        assertEquals(10020, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Activity viewer = launch(MyDocumentActivity.class, opened);
        assertTrue(texts(viewer).contains("第三节 交易文稿"));
        tap(viewer.findViewById(R.id.lay_back));
        assertTrue(viewer.isFinishing());
        // receiveResult hands the viewer's result code and intent back to the course screen as its
        // activity result.
        shadowOf(activity).receiveResult(opened, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        idle();
        assertEquals(MyDocumentActivity.RESULT_PROGRESS, shadowOf(viewer).getResultCode());
        // The course screen shows 0% for the document chapter once it has handled the viewer's
        // result.
        assertTrue(texts(activity).contains("上次学到0%"));
    }

    private static View findRow(Activity activity, String title) {
        // Only the list's current child views are searched, so a row that is not laid out fails,
        // with the list's texts in the message.
        ViewGroup list = activity.findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    @Test
    public void commentNeedsTextThenIsPostedAndListReloaded() {
        Course_ClassPlayActivity activity = open();
        tap(activity.findViewById(R.id.tv_common_content));
        Dialog sheet = shownDialog();
        int rates = backend.count("tenant/course/rates");
        // with the box empty the send button is off: a tap sends nothing
        aSecondLater();
        tap(sheet.findViewById(R.id.tv_send_common));
        idle();
        // The empty box leaves the send button unclickable, and the rates count stays the same.
        assertFalse(sheet.findViewById(R.id.tv_send_common).isClickable());
        assertEquals(rates, backend.count("tenant/course/rates"));

        int lists = backend.count("tenant/course/rate-list");
        ((EditText) sheet.findViewById(R.id.et_common)).setText("案例很实用");
        aSecondLater();
        JSONObject rate = JSON.parseObject(tapAndAwait(sheet.findViewById(R.id.tv_send_common), "tenant/course/rates"));
        assertEquals("3001", rate.getString("course_id"));
        assertEquals("案例很实用", rate.getString("comments"));
        assertEquals("20001", rate.getString("uid"));
        // A later rate-list request shows that the list was loaded again after the post.
        waitUntil("the list reloaded", () -> backend.count("tenant/course/rate-list") > lists);
        assertEquals("评论成功！", toastText());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void courseThatFailsToLoadSaysSo() {
        // A non-zero code with an empty result makes the course load fail.
        backend.answer("tenant/task/course-info", "{\"code\":1001,\"error\":\"课程不存在\",\"result\":\"\"}");
        Course_ClassPlayActivity activity = launch(Course_ClassPlayActivity.class, intent());
        waitUntil("the error", () -> texts(activity).contains("获取课程出错，请退出重试！"));
        // The toast joins the server's error text, "错误码 ：" and the tag courseinfo.
        waitUntil("its toast", () -> "课程不存在错误码 ：courseinfo".equals(toastText()));
    }

    @Test
    public void stateSurvivesARecreate() {
        // setup() runs create, start and resume, and the controller is kept so that recreate() can
        // be applied to the same screen.
        ActivityController<Course_ClassPlayActivity> controller = Robolectric.buildActivity(Course_ClassPlayActivity.class, intent()).setup();
        Course_ClassPlayActivity activity = controller.get();
        waitUntil("the course", () -> activity.courseInfoBean != null && texts(activity).contains("第一节 带看准备"));
        tap(activity.findViewById(R.id.rlay_play));
        // time counts seconds played; the value reached is saved and compared after the recreate.
        waitUntil("three seconds played", () -> activity.time >= 3);
        long time = activity.time;

        // recreate() destroys the instance and builds a new one from its saved state, so every
        // field checked below has to come through that state.
        controller.recreate();
        Course_ClassPlayActivity recreated = controller.get();
        assertTrue(recreated != activity);
        assertEquals("601", recreated.ID);
        assertEquals(1, recreated.mType);
        assertEquals(0, recreated.ROLE);
        assertEquals("房产交易流程入门", recreated.courseInfoBean.getTitle());
        assertEquals("5001", recreated.onResourceBean.getId());
        assertEquals(time, recreated.time);
        // Takes the recreated screen through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }
}
