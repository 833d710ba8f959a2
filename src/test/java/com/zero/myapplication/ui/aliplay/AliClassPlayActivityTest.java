/*
 * Plays a task's course in AliClassPlayActivity against the test backend. Opening posts
 * tenant/task/course-info, and playing a chapter posts tenant/course/learning. That answer sets
 * when the exam opens: trigger_type 1 with sec 5 opens it at 5 s of play, and trigger_type 0 with
 * sec 0 opens it when the chapter ends. A finished chapter is reported to
 * tenant/course/play-record. Seeking is capped at what was watched, and state survives a recreate.
 */
package com.zero.myapplication.ui.aliplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.jswebview.H5ExamActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AliClassPlayActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        signIn();
        // PlaySession is given the backend's url before any screen opens.
        PlaySession.broker(backend.url());
    }

    /** Opened as a task's video list (TaskTypeVideoAdapter) opens a course: the task's entry as BEAN, TYPE 0. */
    private static Intent fromTask() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliClassPlayActivity.class);
        // The course is res_id 3001 of task 134; no term is given here.
        intent.putExtra("BEAN", "{\"UID\":\"20001\",\"res_id\":\"3001\",\"res_type\":\"0\",\"task_id\":\"134\",\"sid\":\"601\",\"title\":\"房产交易流程入门\",\"not_id\":\"0\"}");
        // TYPE 0 is the task entry; the recreate test checks it comes back as mType.
        intent.putExtra("TYPE", 0);
        return intent;
    }

    private AliClassPlayActivity open() {
        AliClassPlayActivity activity = launch(AliClassPlayActivity.class, fromTask());
        // The first chapter's title appears only once the course answer is shown.
        waitUntil("the course's chapters", () -> texts(activity).contains("第一节 带看准备"));
        return activity;
    }

    private static void aSecondLater() {
        // Advances the main looper's clock by one second, running whatever was posted with a delay
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void taskCourseOpensItsExamOnTimeAndReportsTheFinishedChapter() {
        AliClassPlayActivity activity = open();
        JSONObject info = JSON.parseObject(backend.lastBody("tenant/task/course-info"));
        assertEquals("3001", info.getString("id"));
        assertEquals("134", info.getString("task_id"));
        // term_id 31 is not in the intent, so it comes from the session or an earlier answer.
        assertEquals("31", info.getString("term_id"));

        // the exam waits until every chapter is learnt
        tap(activity.findViewById(R.id.lay_start));
        // Runs the tap's handling so the refusal toast is shown.
        idle();
        assertEquals("需完成全部课程学习才可以考试！", toastText());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);

        aSecondLater();
        tap(activity.findViewById(R.id.rlay_play));
        // Playing posts the first chapter's id, 5001; awaitPost waits for that post and returns
        // its body.
        assertEquals("5001", JSON.parseObject(awaitPost("tenant/course/learning")).getString("id"));

        waitUntil("the exam at 5 s", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ExamActivity.class.getName(), exam.getComponent().getClassName());
        // The exam page carries the exam's term, 88.
        assertTrue(exam.getStringExtra("IP").contains("exam_term_id=88"));
        AliyunVodPlayerView player = activity.findViewById(R.id.jiaozi_player);
        // Playback pauses while the exam is open.
        assertFalse(player.isPlaying());

        int vod = backend.count("storage/aliyun/vod-play-info");
        tap(player.mControlView.getChildAt(0)); // back from the exam, play on
        // Playing on past the chapter's end requests play info for the next chapter.
        waitUntil("the next chapter", () -> backend.count("storage/aliyun/vod-play-info") > vod);
        JSONObject finished = null;
        // Several reports may arrive; the loop keeps the last one.
        for (backend.StubBackend.Received r : backend.received()) {
            if (r.path.equals("tenant/course/play-record")) finished = JSON.parseObject(r.body);
        }
        assertEquals("5001", finished.getString("id"));
        // completed 1 marks chapter 5001 as finished, with the task and term attached.
        assertEquals("1", finished.getString("completed"));
        assertEquals("134", finished.getString("task_id"));
        assertEquals("31", finished.getString("term_id"));
        // Going on plays the next chapter and opens no second exam.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void examOfTheEndOpensWhenTheChapterEnds() {
        // The default learning answer with trigger_type set to 0 and sec to 0, so the exam waits
        // for the chapter's end.
        backend.answer("tenant/course/learning", envelope("tenant/course/learning")
                .replace("\"trigger_type\":\"1\"", "\"trigger_type\":\"0\"").replace("\"sec\":5", "\"sec\":0"));
        AliClassPlayActivity activity = open();
        tap(activity.findViewById(R.id.rlay_play));
        waitUntil("the exam at the end", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // opened as the first chapter ended, when the next one was put in the player
        assertEquals("1", activity.resourceListBeans.get(0).getCompleted());
        // The player already holds chapter 5002.
        assertEquals("5002", activity.onResourceBean.getId());
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertTrue(exam.getStringExtra("IP").contains("type=2&id=88"));
        // The end-of-chapter exam uses type 2 both in the url and in the TYPE extra.
        assertEquals(2, exam.getIntExtra("TYPE", 0));
    }

    @Test
    public void seekStopsAtWhatWasWatchedUntilTheChapterIsLearnt() {
        AliClassPlayActivity activity = open();
        tap(activity.findViewById(R.id.rlay_play));
        AliyunVodPlayerView player = activity.findViewById(R.id.jiaozi_player);
        // time counts the seconds played of the current chapter.
        waitUntil("three seconds played", () -> activity.time >= 3);
        tap(player.mControlView.getChildAt(0)); // pause
        android.widget.SeekBar bar = null;
        // Finds the seek bar among the control view's children.
        for (int i = 0; i < player.mControlView.getChildCount(); i++) {
            View child = player.mControlView.getChildAt(i);
            if (child instanceof android.widget.SeekBar) bar = (android.widget.SeekBar) child;
        }
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // 9000 lies past the three seconds watched.
        bar.setProgress(9000);
        drag.onStopTrackingTouch(bar);
        // Releasing the drag pulls the bar back to maxProgress, the furthest point watched.
        assertEquals(player.mControlView.maxProgress, bar.getProgress());
        assertTrue(bar.getProgress() < 9000);
    }

    @Test
    public void stateSurvivesARecreate() {
        // A controller is kept so the activity can be recreated.
        ActivityController<AliClassPlayActivity> controller = Robolectric.buildActivity(AliClassPlayActivity.class, fromTask()).setup();
        AliClassPlayActivity activity = controller.get();
        waitUntil("the course", () -> activity.courseInfoBean != null && texts(activity).contains("第一节 带看准备"));
        tap(activity.findViewById(R.id.rlay_play));
        waitUntil("two seconds played", () -> activity.time >= 2);
        long time = activity.time;

        // The new instance must rebuild its fields from the saved state: type, ids, beans, current
        // chapter and seconds played.
        controller.recreate();
        AliClassPlayActivity recreated = controller.get();
        assertTrue(recreated != activity);
        assertEquals(0, recreated.mType);
        assertEquals("3001", recreated.ID);
        assertEquals("134", recreated.task_id);
        assertEquals("134", recreated.taskTypeVideoBean.getTask_id());
        assertEquals("房产交易流程入门", recreated.courseInfoBean.getTitle());
        assertEquals("5001", recreated.onResourceBean.getId());
        assertEquals(time, recreated.time);
        // Ends the controller's activity so its player does not run into the next test.
        controller.pause().stop().destroy();
    }
}
