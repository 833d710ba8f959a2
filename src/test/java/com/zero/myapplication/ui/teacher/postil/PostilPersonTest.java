/*
 * Tests of the supervisor's check screen, opened with a task as JSON in BEAN and a TERM_ID, the
 * role set to 2. The screen has one star bar for the trainee and one for the teacher. The
 * teacher's bar is hidden when if_review is "0", and then only the trainee's grade is required and
 * the teacher's goes out as "0.0". Grades are the star counts doubled: 4 stars gives "8.0", 5
 * gives "10.0" and 2 gives "4.0". A text comment posts tenant/task/check with type "2". A voice
 * comment is recorded by holding the record button. Its file is uploaded with a PUT and registered
 * with album-add, and then sent with type "1" and its length in seconds. Sliding up before lifting
 * cancels the recording and returns to text entry.
 */
package com.zero.myapplication.ui.teacher.postil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.teacher.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

public class PostilPersonTest extends AppTestBase {

    @Before
    public void signInWithRole() {
        SignedIn.as(2);
    }

    /** As TaskCompleteActivity opens it for a supervisor: the task as JSON in BEAN, and TERM_ID. */
    private PostilPersonActivity open(String ifReview) {
        // if_review is spliced into the BEAN JSON as a string; "1" shows the teacher's star bar
        // and "0" hides it.
        String task = "{\"id\":\"501\",\"task_id\":\"134\",\"sn\":\"T134\",\"uid\":\"20002\",\"fullname\":\"李娜\",\"avatar\":\"\","
                + "\"reviewer_name\":\"张晓明\",\"reviewer_avatar\":\"\",\"if_review\":\"" + ifReview + "\"}";
        PostilPersonActivity screen = launch(PostilPersonActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostilPersonActivity.class)
                .putExtra("BEAN", task).putExtra("TERM_ID", "31"));
        // the screen's version check empties the app's files, the recordings' folder too, when its answer comes
        settle();
        // Returned only after settle(), so any cleanup from the version check is already done
        // before a test records anything.
        return screen;
    }

    private void star(PostilPersonActivity screen, int bar, int stars) {
        // Star counts are 1-based for the caller and turned into a 0-based child index of the bar.
        tap(((ViewGroup) screen.findViewById(bar)).getChildAt(stars - 1));
    }

    @Test
    public void supervisorScoresAndCommentsInText() {
        PostilPersonActivity screen = open("1");
        assertTrue(texts(screen).contains("李娜"));
        star(screen, R.id.rb_student_start, 4);
        star(screen, R.id.rb_teacher_start, 5);
        assertTrue(texts(screen).containsAll(Arrays.asList("良好", "优秀")));
        ((EditText) screen.findViewById(R.id.et_evaluation)).setText("带看流程讲解清楚，继续保持");
        JSONObject sent = submit(screen);
        assertEquals("带看流程讲解清楚，继续保持", sent.getString("check"));
        assertEquals("8.0", sent.getString("grade_trainee"));
        assertEquals("10.0", sent.getString("grade_instructor"));
        assertEquals("2", sent.getString("type"));
        assertEquals("31", sent.getString("term_id"));
        // res_id is the BEAN's own id "501", not its task_id "134".
        assertEquals("501", sent.getString("res_id"));
        waitUntil("the screen closes", screen::isFinishing);
        assertEquals("点评成功！", toastText());
    }

    @Test
    public void unscoredOrUncommentedSubmissionIsRefused() {
        PostilPersonActivity screen = open("1");
        int sentBefore = backend.count("tenant/task/check");
        View submit = screen.findViewById(R.id.lay_submit);
        ((EditText) screen.findViewById(R.id.et_evaluation)).setText("不错");
        // With text present but no stars, the grade is still refused first, so the grade check
        // comes before the text check.
        tap(submit);
        assertEquals("请选择任务等级", toastText());
        star(screen, R.id.rb_student_start, 3);
        tap(submit);
        // the teacher's grade is asked for too while the task has a teacher's review
        assertEquals("请选择任务等级", toastText());
        star(screen, R.id.rb_teacher_start, 2);
        ((EditText) screen.findViewById(R.id.et_evaluation)).setText("  ");
        tap(submit);
        assertEquals("请对任务进行点评", toastText());
        idle();
        // None of the refused taps reached the backend, and the screen stays open.
        assertEquals(sentBefore, backend.count("tenant/task/check"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutTeacherReviewOnlyTheTraineeIsScored() {
        PostilPersonActivity screen = open("0");
        assertEquals(View.GONE, screen.findViewById(R.id.lay_teacher).getVisibility());
        star(screen, R.id.rb_student_start, 2);
        // below three stars the label stays hidden
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_student_evaluate).getVisibility());
        ((EditText) screen.findViewById(R.id.et_evaluation)).setText("需加强房源讲解");
        JSONObject sent = submit(screen);
        assertEquals("4.0", sent.getString("grade_trainee"));
        assertEquals("0.0", sent.getString("grade_instructor"));
    }

    @Test
    public void voiceCommentIsUploadedThenSent() {
        // Permissions are granted up front so recording starts without a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source is reported as lasting 12000 ms, which is where the "12" of
        // voice_time comes from.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        PostilPersonActivity screen = open("0");
        // appVisible makes the window visible so the recording's Chronometer runs while the button
        // is held.
        SignedIn.appVisible(screen);
        star(screen, R.id.rb_student_start, 5);
        // a finger held on the record button's word, then lifted
        View record = screen.findViewById(R.id.lay_recording);
        Rect word = new Rect();
        // getGlobalVisibleRect returns false when nothing of the view is visible, and it fills
        // word with the window coordinates that the presses aim at.
        assertTrue(((ViewGroup) record).getChildAt(0).getGlobalVisibleRect(word));
        press(record, MotionEvent.ACTION_DOWN, word);
        // Advancing the main looper by 12 seconds while the finger is down stands in for holding
        // the button that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        press(record, MotionEvent.ACTION_UP, word);
        idle();
        JSONObject sent = submit(screen);
        assertEquals("1", sent.getString("type"));
        assertEquals("12", sent.getString("voice_time"));
        // The uploaded object's key ends in .mp3 and is sent as check; the same key appears in the
        // PUT path and in the album-add body.
        String key = sent.getString("check");
        assertTrue(key, key.endsWith(".mp3"));
        assertTrue(backend.received().toString().contains("PUT /staff-training/" + key));
        assertTrue(backend.lastBody("storage/aliyun/album-add").contains(key));
    }

    @Test
    public void longRecordingCancelledBySlidingUpLeavesTheTextEntryShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        PostilPersonActivity screen = open("0");
        SignedIn.appVisible(screen);
        View record = screen.findViewById(R.id.lay_recording);
        Rect word = new Rect();
        assertTrue(((ViewGroup) record).getChildAt(0).getGlobalVisibleRect(word));
        press(record, MotionEvent.ACTION_DOWN, word);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // the finger slides up past the cancel distance, then lifts
        Rect above = new Rect(word);
        // The rect moves 150 pixels up, which this test takes to be past the cancel distance, and
        // the finger moves and lifts there.
        above.offset(0, -150);
        press(record, MotionEvent.ACTION_MOVE, above);
        press(record, MotionEvent.ACTION_UP, above);
        idle();
        // After the cancel the voice panel is GONE and the text entry is shown again.
        assertEquals(View.GONE, screen.findViewById(R.id.lay_voice).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_text).getVisibility());
    }

    private JSONObject submit(PostilPersonActivity screen) {
        // Returns the last check body once the count has grown, so callers read the request this
        // tap produced.
        int before = backend.count("tenant/task/check");
        tap(screen.findViewById(R.id.lay_submit));
        waitUntil("the check sent", () -> backend.count("tenant/task/check") > before);
        return JSON.parseObject(backend.lastBody("tenant/task/check"));
    }

    /** A finger at the centre of where, dispatched to the view's window. */
    private static void press(View view, int action, Rect where) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same instant and the meta state is 0; the event is
        // dispatched at the root view so normal touch routing delivers it, and it is recycled
        // afterwards.
        MotionEvent event = MotionEvent.obtain(now, now, action, where.exactCenterX(), where.exactCenterY(), 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }
}
