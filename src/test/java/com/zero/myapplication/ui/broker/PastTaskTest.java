/*
 * Robolectric tests for PastTaskActivity, the pass task screen, opened by open() with the extras
 * of the task list for task 148 in term 31. A broker reads the tool pack and submits an offline
 * pass; a master is asked for a score sheet, picks one from a temporary folder and submits it,
 * which uploads it. Further tests cover a finished task showing its saved sheet and a master's
 * submit without a sheet. The picker folder is passed through the system property app.picker.dir,
 * which restoreData clears after each test.
 */
package com.zero.myapplication.ui.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.jswebview.MyDocumentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class PastTaskTest extends TaskTestBase {

    /**
     * JUnit deletes this folder after each test, together with the score image written into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreData() {
        // The property is set only by the master test, and clearing it keeps it from reaching
        // later tests.
        System.clearProperty("app.picker.dir");
    }

    /** As the broker's task list opens a pass task (res_type 5). */
    private PastTaskActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PastTaskActivity.class);
        // UID and Trainee_uid are both the signed-in uid 20001.
        intent.putExtra("UID", "20001");
        intent.putExtra("TASK_ID", "148");
        intent.putExtra("TERM_ID", "31");
        intent.putExtra("Trainee_uid", "20001");
        PastTaskActivity pass = launch(PastTaskActivity.class, intent);
        waitUntil("the pass task", () -> texts(pass).contains("第二周：带看通关"));
        return pass;
    }

    @Test
    public void brokerReadsToolPackAndPasses() {
        broker();
        PastTaskActivity pass = open();
        assertTrue(texts(pass).contains("未完成"));
        // A broker does not see the master's tv_right button.
        assertEquals(View.GONE, pass.findViewById(R.id.tv_right).getVisibility());

        tap(pass.findViewById(R.id.lay_manuscript));
        waitUntil("the tool pack", () -> shadowOf(pass).peekNextStartedActivity() != null);
        Intent doc = shadowOf(pass).getNextStartedActivity();
        assertEquals(MyDocumentActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("通关工具包", doc.getStringExtra("TITLE"));
        // The tool pack reaches the viewer as a non-empty local file referenced by the intent's
        // data uri.
        assertTrue(new File(doc.getData().getPath()).length() > 0);

        JSONObject body = JSON.parseObject(tapAndAwait(pass.findViewById(R.id.tv_submit), "tenant/task/pass-submit"));
        assertEquals("20001", body.getString("uid"));
        assertEquals("148", body.getString("task_id"));
        // The broker's submit sends is_offline_pass as "1".
        assertEquals("1", body.getString("is_offline_pass"));
        waitUntil("the screen to close", pass::isFinishing);
    }

    @Test
    public void masterPassesTraineeWithScoreSheet() throws Exception {
        teacher();
        PastTaskActivity pass = open();
        assertTrue(texts(pass).contains("请根据通关工具包对徒弟进行通关"));
        // Without a score sheet the master's submit only shows a toast.
        tap(pass.findViewById(R.id.tv_right));
        assertEquals("请上传通关评分表！", toastText());

        // Writes a 4×4 PNG into the temporary folder, so the gallery pick has one image to return.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "score.png"));
        System.setProperty("app.picker.dir", folder.getRoot().getPath());
        GridView grid = pass.findViewById(R.id.gv_pic_info);
        // The last grid cell is clicked, and it opens the dialog with the gallery choice.
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        tap(shownDialog().findViewById(R.id.tv_select_gallery));
        // One entry in urls shows that the picked image was added to the task.
        waitUntil("the score sheet", () -> pass.urls.size() == 1);

        JSONObject body = JSON.parseObject(tapAndAwait(pass.findViewById(R.id.tv_right), "tenant/task/pass-submit"));
        assertEquals("20001", body.getString("uid"));
        assertEquals("20001", body.getString("master_uid"));
        // The upload is found among the received requests as a PUT under /staff-training/ to the
        // pass_score_url that the submit sent.
        assertTrue(backend.received().toString().contains("PUT /staff-training/" + body.getString("pass_score_url")));
    }

    @Test
    public void finishedPassTaskShowsItsScoreSheet() {
        // Only task_info of the default pass-info answer is changed, marking the task as submitted
        // with a saved score sheet url.
        answer("tenant/task/pass-info", result -> result.getJSONObject("task_info")
                .fluentPut("is_submit", 1).fluentPut("pass_score_url", "https://img.example/pass/score-148.png"));
        broker();
        PastTaskActivity pass = open();
        assertTrue(texts(pass).containsAll(java.util.Arrays.asList("已完成", "任务已完成！")));
        assertEquals(View.GONE, pass.findViewById(R.id.tv_submit).getVisibility());
        // A submitted task loads its saved score sheet url as the first entry of urls.
        assertEquals("https://img.example/pass/score-148.png", pass.urls.get(0).getPath());
    }

    @Test
    public void masterSubmitWithoutScoreSheetAsksForIt() {
        teacher();
        PastTaskActivity pass = open();
        int before = backend.count("tenant/task/pass-submit");
        // For a master, tv_submit also asks for the score sheet, and no pass-submit request is
        // made.
        tap(pass.findViewById(R.id.tv_submit));
        assertEquals("请上传通关评分表！", toastText());
        assertEquals(before, backend.count("tenant/task/pass-submit"));
    }
}
