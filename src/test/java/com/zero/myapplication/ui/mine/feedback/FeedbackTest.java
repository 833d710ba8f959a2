/*
 * Tests the feedback screens: the question list with expandable answers, writing feedback with or
 * without a photo, and the read-only history. Photos come from a temporary folder that the
 * app.picker.dir system property points at. Submitting with a photo goes through storage requests
 * before the feedback add request. Tests drive taps, wait on the fake backend's recorded requests
 * and on toasts, and check the JSON each screen sends.
 */
package com.zero.myapplication.ui.mine.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class FeedbackTest extends AppTestBase {

    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();

    @Before
    public void loggedIn() {
        signIn();
    }

    @After
    public void restore() {
        // The picker property is JVM-wide, so it is cleared after each test to keep it from
        // reaching the next one.
        settle();
        System.clearProperty("app.picker.dir");
    }

    /** A new feedback with text and one photo picked from the album. */
    private FeedbackActivity withPhoto() throws Exception {
        // A single 4x4 PNG is the only file in the folder the picker is pointed at.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(pictures.getRoot(), "a.png"));
        System.setProperty("app.picker.dir", pictures.getRoot().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity screen = launch(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望课程可以离线下载");
        GridView grid = screen.findViewById(R.id.gv_pic);
        // The grid starts with one cell, which opens the picker; after the gallery choice it holds
        // two cells.
        tap(grid.getChildAt(0));
        waitUntil("the picker", () -> shownDialog() != null);
        tap(shownDialog().findViewById(R.id.tv_select_gallery));
        waitUntil("the photo", () -> grid.getChildCount() == 2);
        return screen;
    }

    /**
     * A RecyclerView creates its rows only in a layout pass, so the list is measured and laid out
     * at a fixed 1080x1920 before its children are read.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void questionsOpenTheirAnswersAndLeadToWritingAndHistory() {
        FeedbackListActivity screen = launch(FeedbackListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class));
        // The backend's list data gives two questions; the first row's answer starts hidden and
        // shows once its header is tapped.
        waitUntil("the questions", () -> list(screen, R.id.rv_list).getChildCount() == 2);
        View row = list(screen, R.id.rv_list).getChildAt(0);
        assertEquals("忘记密码怎么办？", ((android.widget.TextView) row.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_content).getVisibility());
        tap(row.findViewById(R.id.lay_question));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_content).getVisibility());

        // The add button opens the writing screen, and the title bar's right button opens the
        // history.
        tap(screen.findViewById(R.id.lay_add_feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen.findViewById(R.id.lay_right));
        assertEquals(FeedbackHistoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void writtenFeedbackReachesTheServerAndOpensTheHistory() {
        FeedbackActivity screen = launch(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        EditText content = screen.findViewById(R.id.et_content);
        // Two characters fall under the five-character minimum, so only the toast appears and the
        // add count does not change.
        content.setText("太短");
        int before = backend.count("study/feed/back/add");
        tap(screen.findViewById(R.id.btn_submit));
        idle();
        assertEquals("反馈信息不可少于5个字", toastText());
        assertEquals(before, backend.count("study/feed/back/add"));

        // Choosing the second type is sent as replay_type 1.
        tap(screen.findViewById(R.id.tv_type_2));
        content.setText("希望课程可以离线下载");
        tap(screen.findViewById(R.id.btn_submit));
        JSONObject sent = JSON.parseObject(awaitPost("study/feed/back/add"));
        assertEquals("20001", sent.getString("uid"));
        assertEquals("希望课程可以离线下载", sent.getString("content"));
        assertEquals("1", sent.getString("replay_type"));
        // A successful add finishes the writing screen and starts the history, which then lists
        // the new text.
        waitUntil("the history", () -> screen.isFinishing());
        Activity history = follow(screen);
        assertTrue(history instanceof FeedbackHistoryActivity);
        waitUntil("the feedback sent before", () -> texts(history).contains("希望课程可以离线下载"));
    }

    @Test
    public void earlierFeedbackOpensReadOnly() {
        FeedbackHistoryActivity history = launch(FeedbackHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackHistoryActivity.class));
        // One earlier item is listed; tapping it opens a detail screen that requests item 501 and
        // shows its text in a disabled field with no submit button.
        waitUntil("the list", () -> list(history, R.id.rlv_view).getChildCount() == 1);
        assertTrue(texts(history).contains("产品建议"));
        tap(list(history, R.id.rlv_view).getChildAt(0).findViewById(R.id.lay_all));
        Activity detail = follow(history);
        assertEquals("501", JSON.parseObject(awaitPost("study/feed/back/info")).getString("id"));
        waitUntil("its content", () -> ((EditText) detail.findViewById(R.id.et_content)).getText().toString().equals("希望课程可以离线下载"));
        assertFalse(detail.findViewById(R.id.et_content).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void aRefusedFeedbackWithAPhotoCanBeSentAgain() throws Exception {
        FeedbackActivity screen = withPhoto();
        // The first add is refused; the toast joins the server's text with a tag, and the screen
        // accepts a second try.
        backend.answer("study/feed/back/add", "{\"code\":1,\"error\":\"提交失败\",\"result\":\"\"}");
        tap(screen.findViewById(R.id.btn_submit));
        awaitPost("study/feed/back/add");
        waitUntil("the refusal", () -> "提交失败错误码 ：BackAdd".equals(toastText()));

        // Restoring the default answer lets the retry succeed, and the retry still carries exactly
        // one image.
        backend.answer("study/feed/back/add", envelope("study/feed/back/add"));
        tap(screen.findViewById(R.id.btn_submit));
        assertEquals(1, JSON.parseObject(awaitPost("study/feed/back/add")).getJSONArray("image").size());
        waitUntil("the history", () -> screen.isFinishing());
    }

    @Test
    public void aSecondTapWhilePhotosUploadSendsThemOnce() throws Exception {
        FeedbackActivity screen = withPhoto();
        // Two quick taps must register the photo with album-add only once; the count is compared
        // after the screen has finished and settle has run.
        int registered = backend.count("storage/aliyun/album-add");
        tap(screen.findViewById(R.id.btn_submit));
        tap(screen.findViewById(R.id.btn_submit));
        awaitPost("study/feed/back/add");
        waitUntil("the history", () -> screen.isFinishing());
        settle();
        assertEquals(registered + 1, backend.count("storage/aliyun/album-add"));
    }

    @Test
    public void aPhotoThatCannotUploadIsShown() throws Exception {
        FeedbackActivity screen = withPhoto();
        // A failing storage-token request ends in the file-server message.
        backend.answer("storage/aliyun/sts-token", "{\"code\":500,\"error\":\"存储服务不可用\",\"result\":\"\"}");
        tapAndAwait(screen.findViewById(R.id.btn_submit), "storage/aliyun/sts-token");
        waitUntil("the message", () -> "文件服务器错误！".equals(toastText()));
    }
}
