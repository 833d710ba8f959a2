/*
 * Exercises the walkman talk web screen, H5ToolTalkActivity, through its JS bridge. Tests open it
 * with open(), send named handler calls with Session.call, read answers with answered(), and read
 * what the screen sent to the page from the last evaluated JavaScript with toPage(). The recording
 * tests swap RxJava's computation scheduler for the TestScheduler in clock, so a countdown only
 * moves when a test calls advanceTimeBy. restore() resets the hooks so the swap does not reach the
 * next test. Other tests cover the comment sheet and its kept draft, and the switch between the
 * break and rehearsal panels.
 */
package com.zero.myapplication.ui.jswebview.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.jswebview.Session;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class H5ToolTalkTest extends AppTestBase {

    /**
     * The same URL is passed in the "IP" extra and expected back as the web view's last loaded
     * URL.
     */
    private static final String TALK = "https://h5.app.example/#/walkman/index?uid=20001&cid=1001";
    /**
     * Time on this scheduler only passes through advanceTimeBy, which lets a test state exactly
     * how many seconds a recording ran.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void restore() {
        settle();
        // Without the reset, tests that follow would keep the frozen scheduler for their
        // computation work.
        RxJavaHooks.reset();
    }

    /** Opened as the home's walkman tool opens it. */
    private H5ToolTalkActivity open() {
        Session.logIn("1001");
        H5ToolTalkActivity talk = launch(H5ToolTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), H5ToolTalkActivity.class).putExtra("IP", TALK));
        // the screen's version check empties the app's files, the recordings' folder too, when its
        // answer comes: a recording starts after it, as a user's does
        settle();
        return talk;
    }

    private static BridgeWebView web(View root) {
        return root.findViewById(R.id.bweb_view);
    }

    private static String toPage(View root) {
        // The evaluated script carries escaped quotes; unescaping them lets tests search for plain
        // JSON pieces such as "reply_id":"5". Only the latest script is seen, so a check must
        // follow the step that produced it.
        return shadowOf(web(root)).getLastEvaluatedJavascript().replace("\\\"", "\"");
    }

    private String answered(AtomicReference<String> answer) {
        // The page's answer arrives on another path than the test thread, so it is polled for, and
        // the loop is idled afterwards so that work the answer queued has run before asserts.
        waitUntil("the page's answer", () -> answer.get() != null);
        idle();
        return answer.get();
    }

    @Test
    public void talkPageGetsItsMessagesBadgesReadingMarksAndAlbumUrls() {
        H5ToolTalkActivity talk = open();
        View root = talk.getWindow().getDecorView();
        assertEquals(TALK, shadowOf(web(root)).getLastLoadedUrl());

        String messages = answered(Session.call(web(root), "KBStudy_messageUserList", "{\"uid\":\"20001\",\"page\":1}"));
        assertEquals("{\"uid\":\"20001\",\"page\":1}", backend.lastBody("push/message/user-list"));
        assertEquals("赵磊提交了请假申请", JSON.parseObject(messages).getJSONObject("result").getJSONArray("messages").getJSONObject(0).getString("title"));
        assertEquals(2, JSON.parseObject(answered(Session.call(web(root), "KBStudy_messageUserBadge", "{\"uid\":\"20001\",\"type\":3}")))
                .getJSONObject("result").getIntValue("badge"));
        answered(Session.call(web(root), "KBStudy_messageUserReading", "{\"msg_id\":\"801\"}"));
        assertEquals("{\"msg_id\":\"801\"}", backend.lastBody("push/message/user-reading"));
        // The signed album URL is checked only for its Expires part; its exact form is not pinned
        // down.
        assertTrue(answered(Session.call(web(root), "KBStudy_getOssURL", "{\"filename\":\"album/a1.jpeg\"}")).contains("Expires"));

        Session.call(web(root), "KBStudy_walkmanClose", "");
        assertTrue(talk.isFinishing());
    }

    @Test
    public void aCommentIsWrittenInTheSheetAndAnUnsentDraftIsKept() {
        H5ToolTalkActivity talk = open();
        View root = talk.getWindow().getDecorView();
        // With reply_id and username the hint is the reply prefix plus that name; with only
        // question_id it is the plain comment prefix.
        Session.call(web(root), "KBStudy_walkmanQuestionCommentInput", "{\"reply_id\":\"5\",\"username\":\"李明\"}");
        Dialog sheet = shownDialog();
        EditText text = sheet.findViewById(R.id.et_conent);
        assertEquals("回复李明:", text.getHint().toString());
        // Sending with empty text only toasts, and the sheet stays open.
        tap(sheet.findViewById(R.id.tv_send));
        idle();
        assertEquals("请输入评论内容！", toastText());
        assertTrue(sheet.isShowing());

        text.setText("开场白很自然");
        // Two seconds pass between the two taps on send; the second tap, now with text, is
        // expected to close the sheet and post the comment to the page.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tap(sheet.findViewById(R.id.tv_send));
        idle();
        assertFalse(sheet.isShowing());
        assertTrue(toPage(root).contains("KBStudy_walkmanCommentInputResult"));
        // The result sent to the page holds the typed content and repeats the reply_id of the
        // call.
        assertTrue(toPage(root).contains("\"content\":\"开场白很自然\"") && toPage(root).contains("\"reply_id\":\"5\""));

        Session.call(web(root), "KBStudy_walkmanQuestionCommentInput", "{\"question_id\":\"88\"}");
        Dialog draft = shownDialog();
        assertEquals("评论:", ((EditText) draft.findViewById(R.id.et_conent)).getHint().toString());
        ((EditText) draft.findViewById(R.id.et_conent)).setText("还没写完");
        // Dismissing without sending keeps the text: reopening the sheet for the same question_id
        // 88 shows the unsent draft.
        draft.dismiss();
        idle();
        Session.call(web(root), "KBStudy_walkmanQuestionCommentInput", "{\"question_id\":\"88\"}");
        assertEquals("还没写完", ((EditText) shownDialog().findViewById(R.id.et_conent)).getText().toString());
    }

    /** Starts an optimize recording as the page asks for it, and lets the countdown run seconds. */
    private View record(H5ToolTalkActivity talk, int seconds) {
        View root = talk.getWindow().getDecorView();
        // The speak call answers with an empty string and shows the optimize panel. With clock
        // installed, nothing counts down until time is advanced.
        assertEquals("", answered(Session.call(web(root), "KBStudy_walkmanQuestionSpeak", "{\"target\":\"optimize\",\"question_id\":\"88\"}")));
        assertEquals(View.VISIBLE, talk.getLay_call_optimize().getVisibility());
        // The clock moves seconds - 1: record(talk, 5) advances 4 seconds, after which the panel
        // reads 175 and the upload reports times 5.
        clock.advanceTimeBy(seconds - 1, TimeUnit.SECONDS);
        idle();
        return root;
    }

    @Test
    public void anOptimizeRecordingIsUploadedAndHandedToThePage() {
        // Installed before the screen opens, so the computation work it starts runs on clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // Both permissions are granted first; without them the speak call only toasts and no panel
        // appears, as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        H5ToolTalkActivity talk = open();
        View root = record(talk, 5);
        assertEquals("175\"", ((TextView) talk.getLay_call_optimize().findViewById(R.id.tv_countdown)).getText().toString());

        tap(talk.getLay_call_optimize().findViewById(R.id.tv_submit));
        // awaitPost gives the album-add body: type 25, a .wav filename, and that same key must
        // already have been PUT under staff-training/.
        JSONObject added = JSON.parseObject(awaitPost("storage/aliyun/album-add"));
        assertEquals("25", added.getString("type"));
        String key = added.getString("filename");
        assertTrue(key.endsWith(".wav"));
        assertTrue(backend.received().stream().anyMatch(r -> r.method.equals("PUT") && r.path.equals("staff-training/" + key)));
        // The page hears of the file only after the upload, so the test waits for the result
        // script rather than checking at once.
        waitUntil("the file reaches the page", () -> toPage(root).contains("KBStudy_walkmanFileNameResult"));
        assertTrue(toPage(root), toPage(root).contains("\"filename\":\"" + key + "\"") && toPage(root).contains("\"times\":5")
                && toPage(root).contains("\"ext\":\"wav\"") && toPage(root).contains("\"question_id\":\"88\""));
        assertEquals(View.GONE, talk.getLay_call_optimize().getVisibility());
    }

    @Test
    public void aShortRecordingIsDroppedACancelledOneDeletedAndWithoutTheMicrophoneNoneStarts() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        H5ToolTalkActivity talk = open();
        // No permission is granted yet, so the call toasts and the panel stays hidden.
        Session.call(web(talk.getWindow().getDecorView()), "KBStudy_walkmanQuestionSpeak", "{\"target\":\"optimize\"}");
        idle();
        assertEquals("请授权,否则无法录音", toastText());
        assertEquals(View.GONE, talk.getLay_call_optimize().getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The album-add count is taken before both recordings, so the end proves that neither the
        // short one nor the cancelled one reached the backend.
        int uploads = backend.count("storage/aliyun/album-add");
        // Three seconds means 2 on the clock, below the 5-second minimum the toast names, so
        // submit is refused.
        record(talk, 3);
        tap(talk.getLay_call_optimize().findViewById(R.id.tv_submit));
        idle();
        assertEquals("录音时长不能小于5秒！", toastText());
        // The second recording runs on the same clock; cancelling toasts and hides the panel.
        record(talk, 6);
        tap(talk.getLay_call_optimize().findViewById(R.id.tv_cancel));
        idle();
        assertEquals("录音已取消", toastText());
        assertEquals(View.GONE, talk.getLay_call_optimize().getVisibility());
        assertEquals(uploads, backend.count("storage/aliyun/album-add"));
    }

    @Test
    public void breakRoundIsCheckedAndTheRehearsalLeadsBack() {
        H5ToolTalkActivity talk = open();
        View root = talk.getWindow().getDecorView();
        // target "break" shows lay_exam and hides lay_test; target "rehearsal" swaps them back.
        Session.call(web(root), "KBStudy_walkmanSpeak", "{\"target\":\"break\"}");
        assertEquals(View.VISIBLE, talk.lay_exam.getVisibility());
        assertEquals(View.GONE, talk.lay_test.getVisibility());

        // The check answer, with score 86, puts the screen in its retry state: the re-record hint,
        // tv_finish shown and iv_mic hidden.
        String checked = answered(Session.call(web(root), "KBStudy_walkmanQuestionCheck", "{\"question_id\":\"88\",\"filename\":\"a.wav\"}"));
        assertEquals(86, JSON.parseObject(checked).getJSONObject("result").getIntValue("score"));
        assertEquals("AI语音测评，可点击重新录制", talk.tv_error.getText().toString());
        assertEquals(View.VISIBLE, talk.tv_finish.getVisibility());
        assertEquals(View.GONE, talk.iv_mic.getVisibility());

        Session.call(web(root), "KBStudy_walkmanSpeak", "{\"target\":\"rehearsal\"}");
        assertEquals("AI语音测评，请长按语音进行话术测试", talk.tv_error.getText().toString());
        assertEquals(View.VISIBLE, talk.lay_test.getVisibility());
        assertEquals(View.GONE, talk.lay_exam.getVisibility());
        // Tapping tv_exam in rehearsal tells the page to go to break through
        // KBStudy_walkmanToBreak.
        tap(talk.tv_exam);
        idle();
        assertTrue(toPage(root).contains("KBStudy_walkmanToBreak"));

        // Closure followed by Show leaves both panels hidden.
        Session.call(web(root), "KBStudy_walkmanSpeakClosure", "");
        Session.call(web(root), "KBStudy_walkmanSpeakShow", "");
        assertEquals(View.GONE, talk.lay_test.getVisibility());
        assertEquals(View.GONE, talk.lay_exam.getVisibility());
    }
}
