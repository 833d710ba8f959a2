/*
 * Robolectric tests of ManuscriptsDetailActivity showing one document chapter of a course. Before
 * each test a user signs in and PlaySession is pointed at the backend address. chapter builds the
 * TYPE 0 intent from the course-info data, passing the course and its third resource as JSON
 * strings. The tests follow the learning post made on open, the exam prompt on the first back tap,
 * the play record sent on leaving, the exam's pass post and the toast for an empty address.
 */
package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.aliplay.PlaySession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ManuscriptsDetailActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        signIn();
        PlaySession.broker(backend.url());
    }

    /** A course's document chapter, TYPE 0: the course as BEAN, the chapter as CHILDBEAN, its address as IP. */
    private static Intent chapter(String ip) {
        // result reads the backend data for the path; getJSONObject(2) needs at least three
        // resources in resource_list.
        JSONObject course = JSON.parseObject(result("tenant/task/course-info")).getJSONObject("course_info");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManuscriptsDetailActivity.class);
        intent.putExtra("TYPE", 0);
        intent.putExtra("TITLE", "第三节 交易文稿");
        intent.putExtra("IP", ip);
        intent.putExtra("BEAN", course.toJSONString());
        intent.putExtra("CHILDBEAN", course.getJSONArray("resource_list").getJSONObject(2).toJSONString());
        return intent;
    }

    @Test
    public void readChapterAsksForItsExamThenRecordsTheChapter() {
        ManuscriptsDetailActivity activity = launch(ManuscriptsDetailActivity.class, chapter(backend.url() + "/staff-training/course/601/5003.pdf"));
        assertTrue(texts(activity).contains("第三节 交易文稿"));
        // Opening the chapter posts a learning record with the resource id 5003 and term_id 31
        // from the course data.
        JSONObject sent = JSON.parseObject(awaitPost("tenant/course/learning"));
        assertEquals("5003", sent.getString("id"));
        assertEquals("31", sent.getString("term_id"));
        idle();

        // While an exam is outstanding the first back tap asks about it instead of leaving.
        tap(activity.findViewById(R.id.lay_back));
        AlertDialog ask = (AlertDialog) shownDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您有1个随堂考试需要完成。\n是否现在完成？"));
        // Accepting starts H5ExamActivity with the exam id 88 in its address.
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getStringExtra("IP").contains("id=88"));

        // The second back tap records the chapter as completed, finishes and returns result code
        // 10083.
        tap(activity.findViewById(R.id.lay_back));
        JSONObject record = JSON.parseObject(awaitPost("tenant/course/play-record"));
        assertEquals("5003", record.getString("id"));
        assertEquals(1, record.getIntValue("completed"));
        assertTrue(activity.isFinishing());
        assertEquals(10083, shadowOf(activity).getResultCode());
    }

    @Test
    public void chapterShowsItsDocumentAndItsTestRecordsThePassOnLeaving() {
        // is_required is flipped from 1 to 0 by plain text replacement, which only works while the
        // envelope holds exactly that text.
        backend.answer("tenant/course/learning", envelope("tenant/course/learning").replace("\"is_required\":\"1\"", "\"is_required\":\"0\""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String pdf = backend.url() + "/staff-training/course/601/5003.pdf";
        ManuscriptsDetailActivity activity = launch(ManuscriptsDetailActivity.class, chapter(pdf));
        // The PDF address is loaded as given into the document web view.
        assertEquals(pdf, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        awaitPost("tenant/course/learning");
        idle();
        tap(activity.findViewById(R.id.lay_back));
        tap(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        H5ExamActivity exam = (H5ExamActivity) follow(activity);
        // A one-element array lets the callback lambda set the flag.
        boolean[] started = {false};
        ((BridgeWebView) exam.findViewById(R.id.bweb_view)).handleMessageFromPage("KBStudy_getExamList", "{\"exam_term_id\":\"88\"}", data -> started[0] = true);
        waitUntil("the test to start", () -> started[0]);
        tap(exam.findViewById(R.id.iv_back_exam));
        // Leaving the started exam posts its pass with id 88 before the exam screen closes.
        assertEquals("88", JSON.parseObject(awaitPost("tenant/exam/pass")).getString("id"));
        waitUntil("the test to close", exam::isFinishing);
    }

    @Test
    public void missingAddressSaysSo() {
        // An empty IP loads nothing and reports the bad address in a toast.
        ManuscriptsDetailActivity activity = launch(ManuscriptsDetailActivity.class, chapter(""));
        idle();
        assertEquals("文档地址错误！", toastText());
    }
}
