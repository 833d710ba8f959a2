package com.zero.myapplication.ui.teacher.postil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zero.myapplication.AppTestBase;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.teacher.SignedIn;
import com.zero.myapplication.view.ImageDotLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class PostilPhotoTest extends AppTestBase {

    @Before
    public void signInWithRole() {
        SignedIn.as(1);
    }

    /** A trainee's submitted form with a photo, as the form screen opens it for the master (TYPE 4): a tap on the photo opens its review with the photo, its place, task and question. */
    @Test
    public void aFormPhotoOpensItsReview() {
        LookFormActivity form = formWithPhoto("form/20002/house-1.png");
        tap(((ImageDotLayout) form.findViewById(R.id.idl_photo)).getPhotoView());
        Intent review = shadowOf(form).getNextStartedActivity();
        assertEquals(PostilPhotoActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("form/20002/house-1.png", JSON.parseObject(review.getStringExtra("LISTBEAN")).getString("name"));
        assertEquals(0, review.getIntExtra("NO", -1));
        assertEquals(134, review.getIntExtra("TASK_ID", 0));
        assertEquals(7, review.getIntExtra("IMG_ID", 0));
    }

    /** The master opens a trainee's submitted form whose photo question holds the given image, and sees it. */
    private LookFormActivity formWithPhoto(String name) {
        MyApplication.ENDPOINT = System.getProperty("app.server") + "/staff-training/";
        backend.answer("tenant/form/submit-info", "{\"code\":0,\"error\":\"\",\"result\":{\"submit_info\":{\"sn\":\"F3101\",\"form_data\":[{\"id\":\"7\","
                + "\"title\":\"楼盘照片\",\"item_type\":\"5\",\"user_answer\":\"[{\\\"img_key\\\":{\\\"name\\\":\\\"" + name + "\\\",\\\"review_list\\\":[]}}]\"}]}}}");
        LookFormActivity form = launch(LookFormActivity.class, new Intent(RuntimeEnvironment.getApplication(), LookFormActivity.class)
                .putExtra("BEAN", "{\"id\":\"3101\",\"sn\":\"F3101\",\"title\":\"阳光花园登记\",\"userFormId\":\"5101\",\"uid\":\"20001\",\"isSubmit\":true}")
                .putExtra("TASK_ID", "134").putExtra("TYPE", 4).putExtra("TERM_ID", "31").putExtra("ROLE", 1));
        waitUntil("the photo shown", () -> {
            View photo = form.findViewById(R.id.idl_photo);
            return photo != null && ((ImageDotLayout) photo).getPhotoView().getDrawable() != null && photo.getHeight() > 0;
        });
        return form;
    }

    /** A trainee may have sent a GIF: the form shows it like any photo. */
    @Test
    public void aGifFormPhotoIsShown() {
        formWithPhoto("form/20002/house-2.gif");
    }

    /** As LookFormActivity's photo rows open it for a teacher: the image key as JSON, its place, task and image ids. */
    private Activity openReview() {
        Activity review = launch(PostilPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostilPhotoActivity.class)
                .putExtra("LISTBEAN", "{\"name\":\"form/20002/house-1.png\",\"review_list\":[]}")
                .putExtra("NO", 0).putExtra("TASK_ID", 134).putExtra("IMG_ID", 7));
        // the screen's version check empties the app's files, the recordings' folder too, when its answer comes
        settle();
        return review;
    }

    /** A tap on the loaded photo puts a point and records a voice note of two seconds. */
    private Activity recordANote() {
        // where the splash's OSSFile call leaves the bucket's address: the stand-in serves the photo there
        MyApplication.ENDPOINT = System.getProperty("app.server") + "/staff-training/";
        // a device's external storage lies under /storage, which the screen takes for a recording not yet uploaded
        ShadowEnvironment.setExternalStoragePublicDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("storage"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = openReview();
        ImageDotLayout photo = screen.findViewById(R.id.idl_photo);
        waitUntil("the photo shown", () -> photo.getPhotoView().getDrawable() != null && photo.getPhotoView().getWidth() > 0);
        tap(photo);
        assertEquals(1, photo.getVoiceBeanList().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_record_line).getVisibility());
        // the note's timer counts seconds of real time
        TextView time = photo.getVoiceBean().getView().findViewById(R.id.tv_time);
        waitUntil("two seconds recorded", () -> "2\"".contentEquals(time.getText()));
        tap(screen.findViewById(R.id.vlv_view));
        idle();
        return screen;
    }

    /** Saving uploads the note and sends the review. */
    @Test
    public void voiceNoteOnThePhotoIsUploadedAndSent() {
        Activity screen = recordANote();
        tap(screen.findViewById(R.id.lay_right));
        JSONObject sent = JSON.parseObject(awaitPost("tenant/task/img-review"));
        assertEquals("134", sent.getString("task_id"));
        assertEquals(7, sent.getIntValue("img_id"));
        assertEquals("form/20002/house-1.png", sent.getString("img_key"));
        JSONObject note = sent.getJSONArray("review_list").getJSONObject(0);
        assertEquals("2", note.getString("review_voice_time"));
        assertEquals(0.5, note.getDoubleValue("x"), 0.05);
        String key = note.getString("review");
        assertTrue(backend.received().toString().contains("PUT /staff-training/" + key));
        assertTrue(backend.lastBody("storage/aliyun/album-add").contains(key));
        waitUntil("the screen closes", screen::isFinishing);
        assertEquals("提交成功！", toastText());
    }

    /** The server refuses to file the uploaded note: the upload dialog closes. */
    @Test
    public void aRefusedNoteClosesTheUploadDialog() {
        backend.answer("storage/aliyun/album-add", "{\"code\":1,\"error\":\"存储失败\",\"result\":{}}");
        Activity screen = recordANote();
        tap(screen.findViewById(R.id.lay_right));
        waitUntil("the refusal", () -> "存储失败错误码 ：upFile".equals(toastText()));
        assertNull(shownDialog());
    }

    @Test
    public void submittingWithoutVoiceNotesIsRefused() {
        Activity screen = openReview();
        int before = backend.count("tenant/task/img-review");
        tap(screen.findViewById(R.id.lay_right));
        assertEquals("请先对图片细节进行语音点评！", toastText());
        idle();
        assertEquals(before, backend.count("tenant/task/img-review"));
    }
}
