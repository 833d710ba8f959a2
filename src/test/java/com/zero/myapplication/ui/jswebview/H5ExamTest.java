/*
 * Robolectric tests of the exam screen, which shows the exam page in a bridge web view. The tests
 * play the page's script by calling handleMessageFromPage with the page's handler names, then
 * check the request the app sent to the test backend and the reply it gave the page. The exam is
 * reached either as the broker does, through the exam row of task 134, or launched directly with
 * the extras the class-play screen passes. The prompts for leaving, for submitting early and for
 * time running out are read through their tv_text view.
 */
package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.broker.TaskTestBase;
import com.zero.myapplication.ui.teacher.SignedIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class H5ExamTest extends TaskTestBase {

    /**
     * Every reply the app returns through a bridge callback is collected here, in order, for the
     * whole test. page relies on its size to see that a new reply has arrived.
     */
    private final List<String> answers = new ArrayList<>();

    /** The exam as the exam row of the broker's task opens it. */
    private H5ExamActivity openFromTask() {
        broker();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCompleteActivity.class);
        // TYPE 1, task 134 and term 31 open the broker's task screen, which lists the exam row.
        intent.putExtra("TYPE", 1);
        intent.putExtra("TASK_ID", "134");
        intent.putExtra("TERM_ID", "31");
        TaskCompleteActivity task = launch(TaskCompleteActivity.class, intent);
        waitUntil("the task", () -> texts(task).contains("商圈知识测试"));
        // The row's lay_all view is found from the parent of the matching label. follow returns
        // the activity the tap started.
        tap(((View) find(task.getWindow().getDecorView(), "商圈知识测试").getParent()).findViewById(R.id.lay_all));
        return (H5ExamActivity) follow(task);
    }

    /** The page calls the app's handler, as the exam page's script does, and waits for the request. */
    private JSONObject page(H5ExamActivity exam, String handler, String data, String path) {
        // Both counts are taken before the call, so the waits end only on a new request and a new
        // reply, not on earlier ones. The last body for the path is returned parsed by fastjson.
        int before = backend.count(path);
        int answered = answers.size();
        BridgeWebView web = exam.findViewById(R.id.bweb_view);
        web.handleMessageFromPage(handler, data, answers::add);
        waitUntil("a request to " + path, () -> backend.count(path) > before);
        waitUntil("the answer to the page", () -> answers.size() > answered);
        return JSON.parseObject(backend.lastBody(path));
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void brokerTakesExamAndSeesResult() {
        H5ExamActivity exam = openFromTask();
        assertTrue(texts(exam).contains("开始考试"));

        page(exam, "KBStudy_getExamList", "{\"cid\":\"1001\",\"exam_term_id\":\"61\"}", "tenant/exam/get-test");
        // The page receives the exam list, and the exam_id in it is checked.
        assertTrue(answers.get(answers.size() - 1).contains("\"exam_id\":\"7001\""));
        page(exam, "KBStudy_startExam", "{\"cid\":\"1001\",\"exam_term_id\":\"61\"}", "tenant/exam/start-test");
        // Once the exam starts, the button bar around the page becomes visible.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.lay_all_button).getVisibility());

        tap(exam.findViewById(R.id.iv_back_exam));
        Dialog leave = shownDialog();
        assertEquals("退出后本次作答记录将被清除，是否退出？", dialogText(leave));
        // tv_1 closes the leave prompt without leaving, so the test goes on to submit in the same
        // screen.
        tap(leave.findViewById(R.id.tv_1));

        JSONObject submitted = page(exam, "KBStudy_submitExam", "{\"id\":\"9101\",\"answers\":[{\"q\":1,\"a\":\"B\"}]}", "tenant/exam/submit-test");
        // The submitted body carries the id and the answers exactly as the page sent them.
        assertEquals("9101", submitted.getString("id"));
        assertEquals("B", submitted.getJSONArray("answers").getJSONObject(0).getString("a"));
        page(exam, "KBStudy_resultExam", "{\"id\":\"9101\"}", "tenant/exam/test-result");
        assertTrue(texts(exam).contains("考试结果"));

        tap(exam.findViewById(R.id.iv_back_exam));
        // After the result, the back arrow closes the screen with result code 10082 and the exam's
        // id 9101.
        assertTrue(exam.isFinishing());
        assertEquals(10082, shadowOf(exam).getResultCode());
        assertEquals("9101", shadowOf(exam).getResultIntent().getStringExtra("ID"));
    }

    @Test
    public void submittingBeforeAllAnsweredAsksFirst() {
        H5ExamActivity exam = openFromTask();
        page(exam, "KBStudy_getExamList", "{\"exam_term_id\":\"61\"}", "tenant/exam/get-test");
        // Submitting while questions are unanswered first asks for confirmation.
        tap(exam.findViewById(R.id.tv_submit_exam));
        assertEquals("您还有未完成的题目，确认要交卷吗?", dialogText(shownDialog()));

        int before = backend.count("tenant/exam/submit-test");
        BridgeWebView web = exam.findViewById(R.id.bweb_view);
        // The handler is called directly here because page would wait for a request that never
        // comes. Empty data gets an empty reply and no submit request is sent.
        web.handleMessageFromPage("KBStudy_submitExam", "", answers::add);
        assertEquals("", answers.get(answers.size() - 1));
        assertEquals(before, backend.count("tenant/exam/submit-test"));
    }

    @Test
    public void timeRunningOutWhileTheLeavePromptShowsLeavesOnlyTheTimeOutToClose() {
        // Every "600" in the get-test stub becomes "5", so the exam time runs out while the test
        // is waiting.
        backend.answer("tenant/exam/get-test", envelope("tenant/exam/get-test").replace("\"600\"", "\"5\""));
        H5ExamActivity exam = openFromTask();
        SignedIn.appVisible(exam);
        page(exam, "KBStudy_getExamList", "{\"exam_term_id\":\"61\"}", "tenant/exam/get-test");
        tap(exam.findViewById(R.id.iv_back_exam));
        Dialog leave = shownDialog();
        // The time-out notice replaces the leave prompt as the dialog shown, while the leave
        // prompt is still open.
        waitUntil("the time-out", () -> "时间到！系统已自动交卷".equals(dialogText(shownDialog())));
        tap(shownDialog().findViewById(R.id.tv_1));
        // Closing the time-out notice with tv_1 leaves the earlier leave prompt closed as well.
        assertFalse(leave.isShowing());
    }

    @Test
    public void inClassTestRecordsPassOnLeaving() {
        broker();
        // As the class-play screen opens a test triggered during the video (TYPE 2)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5ExamActivity.class);
        intent.putExtra("IP", "https://h5.example/#/examstart?cid=1001&uid=20001&term_id=31&type=2&id=62&task_id=134&exam_term_id=62");
        intent.putExtra("BEAN", "{\"id\":\"9001\",\"task_id\":\"134\",\"title\":\"商圈调研方法\"}");
        intent.putExtra("ExamTrigger", "{\"exam_term_id\":62,\"sec\":120,\"is_required\":\"0\"}");
        intent.putExtra("is_required", "0");
        intent.putExtra("TYPE", 2);
        // Launched with TYPE 2, the screen is titled as an in-class test.
        H5ExamActivity exam = launch(H5ExamActivity.class, intent);
        assertTrue(texts(exam).contains("随堂测试"));

        page(exam, "KBStudy_getExamList", "{\"exam_term_id\":\"62\"}", "tenant/exam/get-test");
        int before = backend.count("tenant/exam/pass");
        tap(exam.findViewById(R.id.iv_back_exam));
        // Leaving an in-class test sends tenant/exam/pass. The id, task_id and term_id in it come
        // from the page address and BEAN.
        waitUntil("a request to tenant/exam/pass", () -> backend.count("tenant/exam/pass") > before);
        JSONObject pass = JSON.parseObject(backend.lastBody("tenant/exam/pass"));
        assertEquals("62", pass.getString("id"));
        assertEquals("134", pass.getString("task_id"));
        assertEquals("31", pass.getString("term_id"));
        // The screen closes after the pass request, so the test waits for finishing rather than
        // asserting it at once.
        waitUntil("the screen to close", exam::isFinishing);
    }

    private static View find(View root, String text) {
        // The match is on exact label text, depth-first, taking the first one found. Unlike the
        // find in the index tests, visibility is not checked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
