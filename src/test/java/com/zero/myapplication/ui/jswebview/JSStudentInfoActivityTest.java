/*
 * Robolectric tests that drive JSStudentInfoActivity through its bridge web view. Each test builds
 * an intent carrying an IP address and extras such as TYPE, launches the activity, then calls
 * named page handlers with Session.call as the page would. It then checks what the test backend
 * received, the toasts and dialogs shown, and whether the activity finishes. Photo tests first
 * write JPEG files into a per-test temporary folder, point the system property app.picker.dir at
 * it and grant permissions before tapping camera or gallery in the upload dialog. answered waits
 * for a handler's reply and then runs the main looper, so the UI work that follows the reply has
 * happened before the assertions.
 */
package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

public class JSStudentInfoActivityTest extends AppTestBase {

    /**
     * Form address opened for the submitter; the photo test asserts it is loaded unchanged, and
     * its form_id 12 and user_form_id 0 match the record request sent to KBStudy_getFormList.
     */
    private static final String FORM = "https://h5.example/#/form-index?uid=20001&cid=1001&form_id=12&task_id=41&user_form_id=0&term_id=501&submit_user=20001";

    /**
     * A fresh folder for each test, removed afterwards; the photo files the picker hands back are
     * written here.
     */
    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();

    @After
    public void restore() {
        settle();
        // The picker property is process-wide, so it is cleared after each test; otherwise a later
        // test would read a folder TemporaryFolder has already deleted.
        System.clearProperty("app.picker.dir");
    }

    private JSStudentInfoActivity open(Intent intent) {
        return launch(JSStudentInfoActivity.class, intent);
    }

    /**
     * Only the IP extra is set here; since putExtra returns the same intent, callers chain TYPE
     * and the other extras onto the result.
     */
    private static Intent page(String ip) {
        return new Intent(RuntimeEnvironment.getApplication(), JSStudentInfoActivity.class).putExtra("IP", ip);
    }

    /** The form as the task's form screen opens it for its submitter (TYPE 1). */
    private JSStudentInfoActivity openForm() {
        // Corp 1001 matches the cid in FORM; the SAMPLE extra is passed as an empty string.
        Session.logIn("1001");
        return open(page(FORM).putExtra("TYPE", 1).putExtra("SAMPLE", ""));
    }

    private static BridgeWebView web(Activity activity) {
        return activity.findViewById(R.id.bweb_view);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    private String answered(AtomicReference<String> answer) {
        // A null reference means the handler has not answered yet; an empty-string answer still
        // ends the wait.
        waitUntil("the page's answer", () -> answer.get() != null);
        // Idling after the answer lets toasts, dialogs and finish calls posted by the handler run
        // before the caller asserts.
        idle();
        return answer.get();
    }

    @Test
    public void surveyIsSkippedWithAnEmptyAnswer() {
        Session.logIn("1001");
        // as the home's survey dialog opens it for a survey that may be passed
        JSStudentInfoActivity survey = open(page("https://h5.learn.example/#/survey/index?uid=20001&cid=1001&id=71")
                .putExtra("TYPE", 3).putExtra("CANPASS", "1").putExtra("SV_ID", "71"));
        assertEquals("https://h5.learn.example/#/survey/index?uid=20001&cid=1001&id=71", shadowOf(web(survey)).getLastLoadedUrl());
        assertEquals("问卷调查", title(survey));
        // With CANPASS "1" the back layout is hidden and leaving goes through the skip control
        // instead.
        assertEquals(View.GONE, survey.findViewById(R.id.lay_back).getVisibility());

        // onKeyDown returning true while the activity keeps running shows the back key is
        // swallowed for a survey that may be skipped.
        assertTrue(survey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(survey.isFinishing());
        tap(survey.findViewById(R.id.lay_right));
        // Skipping posts the survey id with an empty answer string, and only then does the
        // activity close.
        JSONObject skipped = JSON.parseObject(awaitPost("survey/user/answer/submit"));
        assertEquals("71", skipped.getString("sv_id"));
        assertEquals("", skipped.getString("answer"));
        waitUntil("the survey closes", survey::isFinishing);
    }

    @Test
    public void anAnsweredSurveyMayBeLeft() {
        Session.logIn("1001");
        JSStudentInfoActivity survey = open(page("https://h5.learn.example/#/survey/index?uid=20001&cid=1001&id=71")
                .putExtra("TYPE", 3).putExtra("CANPASS", "0").putExtra("SV_ID", "71"));
        // With CANPASS "0" no skip label is shown, so the survey can only be left once it has been
        // answered.
        assertFalse(texts(survey).contains("跳过"));
        String answer = "{\"sv_id\":\"71\",\"uid\":\"20001\",\"answer\":[{\"q\":\"1\",\"a\":\"满意\"}]}";
        String sent = answered(Session.call(web(survey), "KBStudy_SurveySubmit", answer));
        // The handler forwards the page's JSON to the backend verbatim, so the body equals the
        // string passed in.
        assertEquals(answer, backend.lastBody("survey/user/answer/submit"));
        assertEquals(0, JSON.parseObject(sent).getIntValue("code"));
        // After a code-0 answer the back layout becomes visible, but the activity stays open until
        // the user leaves.
        assertEquals(View.VISIBLE, survey.findViewById(R.id.lay_back).getVisibility());
        assertFalse(survey.isFinishing());
    }

    @Test
    public void formGetsItsRecordTakesAPhotoUploadsItAndIsSaved() throws Exception {
        // A 40 by 30 bitmap compressed at JPEG quality 90 is enough for the picker to hand back a
        // readable photo.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(pictures.newFile("photo.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("app.picker.dir", pictures.getRoot().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSStudentInfoActivity form = openForm();
        assertEquals(FORM, shadowOf(web(form)).getLastLoadedUrl());
        assertEquals("填写表单", title(form));

        // The record comes from the backend's data for the form; its sn field is read from
        // result.submit_info.
        String record = answered(Session.call(web(form), "KBStudy_getFormList", "{\"user_form_id\":\"0\",\"form_id\":\"12\"}"));
        assertEquals("F3101", JSON.parseObject(record).getJSONObject("result").getJSONObject("submit_info").getString("sn"));
        // Answering the record request also evaluates script in the page that calls
        // KBStudy_upFormStandard.
        assertTrue(shadowOf(web(form)).getLastEvaluatedJavascript().contains("KBStudy_upFormStandard"));

        // Index 2 with an empty fileList opens the source-choice dialog; idle lets it show before
        // the tap.
        Session.call(web(form), "KBStudy_upFile", "{\"index\":\"2\",\"fileList\":[]}");
        idle();
        tap(shownDialog().findViewById(R.id.tv_select_camera));
        // The album entry carries type "4" and the generated filename, which is then used as the
        // object key of the uploaded file.
        JSONObject added = JSON.parseObject(awaitPost("storage/aliyun/album-add"));
        assertEquals("4", added.getString("type"));
        String key = added.getString("filename");
        // The upload itself must appear as a PUT to staff-training/ plus that key among all
        // requests the backend received.
        assertTrue(backend.received().stream().anyMatch(r -> r.method.equals("PUT") && r.path.equals("staff-training/" + key)));
        waitUntil("the file names reach the page", () -> shadowOf(web(form)).getLastEvaluatedJavascript().contains("KBStudy_upFileNameResult"));
        // Slashes arrive JSON-escaped inside the evaluated script, so "\/" is turned back into "/"
        // before matching the key and ENDPOINT plus key.
        String toPage = shadowOf(web(form)).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(toPage, toPage.contains(key) && toPage.contains(MyApplication.ENDPOINT + key));

        String form1 = "{\"form_id\":\"12\",\"answers\":[{\"id\":\"1\",\"user_answer\":\"王先生\"}],\"images\":[\"" + key + "\"]}";
        // Saving forwards the page's JSON verbatim to tenant/form/submit, then toasts, sets result
        // code 10086 and finishes.
        Session.call(web(form), "KBStudy_getFormSubmit", form1);
        assertEquals(form1, awaitPost("tenant/form/submit"));
        waitUntil("the form closes", form::isFinishing);
        assertEquals("保存成功！", toastText());
        assertEquals(10086, shadowOf(form).getResultCode());
    }

    /** Photos of these names in the folder that the picker hands back, readable by the app. */
    private void album(String... names) throws Exception {
        // One bitmap is reused for every name and always written as JPEG, so a name ending in .png
        // still holds JPEG data.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(pictures.newFile(name))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        System.setProperty("app.picker.dir", pictures.getRoot().getPath());
        // Only the storage permissions are granted, which is all the gallery path needs; the
        // camera test grants CAMERA itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void photosChosenFromTheAlbumAreFoundInTheMediaStoreAndUploaded() throws Exception {
        album("a.jpg", "b.png");
        JSStudentInfoActivity form = openForm();
        Session.call(web(form), "KBStudy_upFile", "{\"index\":\"3\",\"fileList\":[]}");
        idle();
        tap(shownDialog().findViewById(R.id.tv_select_gallery));
        // Two chosen photos give two album-add posts, awaited one after the other to collect both
        // filenames.
        String first = JSON.parseObject(awaitPost("storage/aliyun/album-add")).getString("filename");
        String second = JSON.parseObject(awaitPost("storage/aliyun/album-add")).getString("filename");
        // String.valueOf guards the wait against a null script before any script has been
        // evaluated.
        waitUntil("the file names reach the page", () -> String.valueOf(shadowOf(web(form)).getLastEvaluatedJavascript()).contains("KBStudy_upFileNameResult"));
        String toPage = shadowOf(web(form)).getLastEvaluatedJavascript();
        // The index travels inside an escaped JSON string, so it is matched as \"index\":\"3\"
        // with the backslashes present.
        assertTrue(toPage, toPage.contains(first) && toPage.contains(second) && toPage.contains("\\\"index\\\":\\\"3\\\""));
    }

    @Test
    public void morePhotosBesideAnUploadedOneWithoutStorageAreRefusedAndTheFormGoesOn() throws Exception {
        album("c.jpg");
        // A code-500 answer to the storage token request makes the upload fail before any file is
        // sent.
        backend.answer("storage/aliyun/sts-token", "{\"code\":500,\"error\":\"存储服务不可用\",\"result\":\"\"}");
        JSStudentInfoActivity form = openForm();
        // The fileList already holds one uploaded entry, so a further photo is still allowed and
        // the dialog opens.
        Session.call(web(form), "KBStudy_upFile", "{\"index\":\"5\",\"fileList\":[{\"name\":\"album/a1.jpeg\",\"url\":\"album/a1.jpeg\"}]}");
        idle();
        tap(shownDialog().findViewById(R.id.tv_select_gallery));
        waitUntil("the refusal", () -> "网络异常，上传失败！".equals(toastText()));
        // After the refusal no dialog is left showing and the form stays open for another try.
        assertEquals(null, shownDialog());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRefusedAlbumEntryClosesTheUploadDialogAndSaysSo() throws Exception {
        album("d.jpg");
        // This time the token succeeds but the album entry is refused, which gives the shorter
        // failure toast.
        backend.answer("storage/aliyun/album-add", "{\"code\":500,\"error\":\"相册已满\",\"result\":\"\"}");
        JSStudentInfoActivity form = openForm();
        Session.call(web(form), "KBStudy_upFile", "{\"index\":\"4\",\"fileList\":[]}");
        idle();
        tap(shownDialog().findViewById(R.id.tv_select_gallery));
        waitUntil("the refusal", () -> "上传失败！".equals(toastText()));
        assertEquals(null, shownDialog());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRefusedFormStaysForAnotherTryAndLeavingAsksFirst() {
        JSStudentInfoActivity form = openForm();
        // Nine existing entries reach the limit, so the request is answered with a toast instead
        // of the choice dialog.
        Session.call(web(form), "KBStudy_upFile", "{\"index\":\"1\",\"fileList\":[{\"name\":\"a1\"},{\"name\":\"a2\"},{\"name\":\"a3\"},"
                + "{\"name\":\"a4\"},{\"name\":\"a5\"},{\"name\":\"a6\"},{\"name\":\"a7\"},{\"name\":\"a8\"},{\"name\":\"a9\"}]}");
        idle();
        assertEquals("最多只允许上传9张图片！", toastText());

        // A non-zero code makes the handler toast the backend's error text and leave the form
        // open.
        backend.answer("tenant/form/submit", "{\"code\":2,\"error\":\"请填写客户姓名\",\"result\":\"\"}");
        answered(Session.call(web(form), "KBStudy_getFormSubmit", "{\"form_id\":\"12\"}"));
        assertEquals("请填写客户姓名", toastText());
        assertFalse(form.isFinishing());
        // Counting before the retry makes the check independent of earlier posts: each submit call
        // sends exactly one more post.
        int tries = backend.count("tenant/form/submit");
        answered(Session.call(web(form), "KBStudy_getFormSubmit", "{\"form_id\":\"12\"}"));
        assertEquals(tries + 1, backend.count("tenant/form/submit"));

        // Back on a form asks for confirmation in a dialog rather than finishing straight away.
        tap(form.findViewById(R.id.lay_back));
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("确定要放弃填写表单吗？"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void studentHomeLoadsTheTraineeAndOpensATask() {
        Session.logIn("1001");
        // Role 4 is set after logIn, which resets the role to 0.
        MyApplication.role = 4;
        JSStudentInfoActivity home = open(page("https://h5.store.example/#/studetail?uid=20002&cid=1001&term_id=501"));
        assertEquals("学员主页", title(home));
        // KBStudy_getUid answers with the logged-in user's uid 20001, not the uid 20002 in the
        // page address.
        assertEquals("20001", JSON.parseObject(answered(Session.call(web(home), "KBStudy_getUid", ""))).getJSONObject("result").getString("uid"));

        backend.answer("tenant/user/trainer-center", Session.TRAINEE_CENTER);
        String trainee = answered(Session.call(web(home), "KBStudy_getTrainerCenter", "{\"uid\":\"20002\",\"term_id\":\"501\"}"));
        assertEquals("李明", JSON.parseObject(trainee).getJSONObject("result").getJSONObject("trainer_info").getString("fullname"));
        // Loading the trainee centre stores the trainee's uid and term in MyApplication, and later
        // screens read them from there.
        assertEquals("20002", MyApplication.STUDENT_UID);
        assertEquals("501", MyApplication.TEACHER_USE_TERM_ID);
        String album = answered(Session.call(web(home), "KBStudy_getOssURL", "{\"filename\":\"album/a1.jpeg\"}"));
        assertTrue(album.contains("album/a1.jpeg"));

        // With a target_id the handler starts TaskCompleteActivity with TYPE 1 and the trainee's
        // uid and term taken from the data.
        Session.call(web(home), "KBStudy_taskDetail", "{\"target_id\":\"41\",\"term_id\":\"501\"}");
        Intent task = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskCompleteActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("41", task.getStringExtra("TASK_ID"));
        assertEquals(1, task.getIntExtra("TYPE", 0));
        assertEquals("20002", task.getStringExtra("UID"));
        assertEquals("501", task.getStringExtra("TERM_ID"));

        // Without target_id no task screen is started; the handler only shows the retry toast.
        Session.call(web(home), "KBStudy_taskDetail", "{\"term_id\":\"501\"}");
        idle();
        assertEquals("网络异常，请重试！！", toastText());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
