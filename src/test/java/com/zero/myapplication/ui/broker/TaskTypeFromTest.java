/*
 * Robolectric tests for TaskTypeFromActivity, the list of forms behind a task's floor row.
 * openForms reaches it the way a user does: it launches TaskCompleteActivity, taps the row,
 * follows the started activity and waits for a form title. The tests cover a broker opening a form
 * and its sample, a master reviewing with photos, a master opening only submitted forms, retry
 * after a failed load, and a refused photo upload. Photos are 4×4 PNG files written into a
 * TemporaryFolder, and the system property app.picker.dir points the gallery picker at that
 * folder; @After clears the property.
 */
package com.zero.myapplication.ui.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.ManuscriptsDetailActivity;
import com.zero.myapplication.ui.teacher.postil.LookFormActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class TaskTypeFromTest extends TaskTestBase {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so the PNG files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreData() {
        // Without this, a later test's picker would read from a folder that has already been
        // deleted.
        System.clearProperty("app.picker.dir");
    }

    /** The form screen as the floor row of the task opens it. */
    private TaskTypeFromActivity openForms(boolean teacher) {
        // The session has to be set before launch, because TaskCompleteActivity reads the role
        // when it binds the rows.
        if (teacher) teacher(); else broker();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCompleteActivity.class);
        intent.putExtra("UID", "20001");
        intent.putExtra("TASK_ID", "134");
        intent.putExtra("TERM_ID", "31");
        TaskCompleteActivity task = launch(TaskCompleteActivity.class, intent);
        waitUntil("the task", () -> texts(task).contains("楼盘信息登记表"));
        // The tap lands on the TextView with the row title; the click has to reach the row from
        // there.
        tap(find(task.getWindow().getDecorView(), "楼盘信息登记表"));
        // follow starts the activity the tap asked for and returns it, so the cast below only
        // holds if the floor row opened TaskTypeFromActivity.
        Activity forms = follow(task);
        waitUntil("the forms", () -> texts(forms).contains("阳光花园登记"));
        return (TaskTypeFromActivity) forms;
    }

    @Test
    public void brokerFillsOpenFormAndSeesSample() {
        TaskTypeFromActivity forms = openForms(false);
        List<String> shown = texts(forms);
        assertTrue(shown.contains("交付标准:"));
        assertTrue(shown.contains("登记三个在售楼盘的位置、均价和户型"));
        assertTrue(shown.contains("滨江壹号登记"));

        tap(find(forms.getWindow().getDecorView(), "滨江壹号登记"));
        Intent fill = shadowOf(forms).getNextStartedActivity();
        assertEquals(JSStudentInfoActivity.class.getName(), fill.getComponent().getClassName());
        // user_form_id=0 marks a form that has not been filled yet; the rest of the query comes
        // from the session and the task extras.
        assertTrue(fill.getStringExtra("IP").contains("#/form-index?uid=20001&cid=1001&form_id=3102&task_id=134&user_form_id=0&term_id=31"));

        assertEquals("8001", JSON.parseObject(tapAndAwait(forms.findViewById(R.id.lay_check_example), "tenant/form/sample")).getString("id"));
        waitUntil("the sample", () -> shadowOf(forms).peekNextStartedActivity() != null);
        Intent sample = shadowOf(forms).getNextStartedActivity();
        assertEquals(ManuscriptsDetailActivity.class.getName(), sample.getComponent().getClassName());
        assertTrue(sample.getStringExtra("IP").endsWith("sample/form-8001.pdf"));
    }

    @Test
    public void teacherReviewsFormWithPhotos() throws Exception {
        // Submitted and not yet reviewed, with review on, so the master sees lay_right_submit.
        task("is_submit", 1, "is_review", 0, "if_review", "1");
        TaskTypeFromActivity forms = openForms(true);
        View submit = forms.findViewById(R.id.lay_right_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        tap(submit);
        // Submitting with an empty comment only shows this toast.
        assertEquals("请对表单进行点评", toastText());

        for (String name : new String[]{"a.png", "b.png"}) {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), name));
        }
        System.setProperty("app.picker.dir", folder.getRoot().getPath());
        GridView grid = forms.findViewById(R.id.gv_pic);
        // The last grid cell is the add button, and tapping it opens the picker dialog.
        tap(grid.getChildAt(grid.getChildCount() - 1));
        // the grid answers a tap once its press has shown
        waitUntil("the picker", () -> shownDialog() != null);
        tap(shownDialog().findViewById(R.id.tv_select_gallery));
        // Each check measures and lays out the grid, because a GridView only makes its child views
        // during layout; 3 means two photos plus the add cell.
        waitUntil("the photos", () -> { grid.measure(0, 0); grid.layout(0, 0, 800, 800); return grid.getChildCount() == 3; });

        ((EditText) forms.findViewById(R.id.lay_postil).findViewById(R.id.et_evaluation)).setText("信息齐全，照片清楚");
        JSONObject review = JSON.parseObject(tapAndAwait(submit, "tenant/task/review"));
        // The upload requests are the PUTs recorded by the backend, and their paths are collected
        // here.
        List<String> uploads = backend.received().stream().filter(r -> r.method.equals("PUT"))
                .map(r -> r.path).collect(Collectors.toList());
        assertEquals(2, review.getJSONArray("review_img").size());
        for (Object key : review.getJSONArray("review_img")) {
            // Each key sent in review_img was uploaded under the staff-training/ prefix, so the
            // review only refers to files that were uploaded.
            assertTrue(uploads.contains("staff-training/" + key));
        }
        assertEquals("信息齐全，照片清楚", review.getString("review"));
        assertEquals("2", review.getString("type"));
        assertEquals("20001", review.getString("trainer_uid"));
        waitUntil("the toast", () -> "批阅成功！".equals(toastText()));
    }

    @Test
    public void teacherOpensSubmittedFormOnly() {
        task("is_submit", 1);
        TaskTypeFromActivity forms = openForms(true);
        tap(find(forms.getWindow().getDecorView(), "滨江壹号登记"));
        // Tapping the form that has not been submitted starts nothing, so the queue is empty.
        assertEquals(null, shadowOf(forms).getNextStartedActivity());

        // A submitted form first asks tenant/task/record for its user_form_id, 5101, and only then
        // opens LookFormActivity.
        JSONObject record = JSON.parseObject(tapAndAwait(find(forms.getWindow().getDecorView(), "阳光花园登记"), "tenant/task/record"));
        assertEquals("5101", record.getString("user_form_id"));
        Intent look = shadowOf(forms).getNextStartedActivity();
        assertEquals(LookFormActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(4, look.getIntExtra("TYPE", 0));
    }

    @Test
    public void formsThatCannotLoadOfferRetry() {
        // The answer lacks form_info before launch, so the screen shows its retry view.
        answer("tenant/task/form-info", result -> result.remove("form_info"));
        broker();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskTypeFromActivity.class);
        // BEAN carries the row data that the task screen would pass.
        intent.putExtra("BEAN", "{\"res_id\":\"8001\",\"task_id\":\"134\",\"UID\":\"20001\"}");
        TaskTypeFromActivity forms = launch(TaskTypeFromActivity.class, intent);
        waitUntil("the retry", () -> texts(forms).contains("网络异常，点击重试"));
        // The full answer is restored so that the retry can succeed.
        backend.answer("tenant/task/form-info", envelope("tenant/task/form-info"));
        // The count is taken before the tap, so the check proves the tap sent exactly one more
        // request.
        int before = backend.count("tenant/task/form-info");
        tap(forms.findViewById(R.id.lay_none));
        waitUntil("the forms", () -> texts(forms).contains("阳光花园登记"));
        assertEquals(before + 1, backend.count("tenant/task/form-info"));
    }

    /**
     * Depth-first search for the TextView whose whole text equals the given text; returns null if
     * there is none.
     */
    private static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aRefusedPhotoClosesTheUploadDialog() throws Exception {
        // album-add answers code 1001, so the photo upload is refused.
        backend.answer("storage/aliyun/album-add", "{\"code\":1001,\"error\":\"相册已满\",\"result\":\"\"}");
        task("is_submit", 1, "is_review", 0, "if_review", "1");
        TaskTypeFromActivity forms = openForms(true);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "a.png"));
        System.setProperty("app.picker.dir", folder.getRoot().getPath());
        GridView grid = forms.findViewById(R.id.gv_pic);
        tap(grid.getChildAt(grid.getChildCount() - 1));
        waitUntil("the picker", () -> shownDialog() != null);
        tap(shownDialog().findViewById(R.id.tv_select_gallery));
        // Two children means one photo plus the add cell.
        waitUntil("the photo", () -> { grid.measure(0, 0); grid.layout(0, 0, 800, 800); return grid.getChildCount() == 2; });

        ((EditText) forms.findViewById(R.id.lay_postil).findViewById(R.id.et_evaluation)).setText("信息齐全");
        tap(forms.findViewById(R.id.lay_right_submit));
        // The toast is the server error followed by the suffix and the tag upflie, spelled as the
        // app writes it.
        waitUntil("the refusal", () -> "相册已满错误码 ：upflie".equals(toastText()));
        // After the refusal no dialog is left showing.
        assertEquals(null, shownDialog());
    }
}
