/*
 * Tests of the screen that shows a submitted form to the master, opened with the form as JSON in
 * BEAN plus the task, type, term and role. The submit-info request must carry the form's
 * userFormId, id and uid under the names the server reads. When the answer lacks form_data, a
 * toast is shown and no answer text appears.
 */
package com.zero.myapplication.ui.teacher.postil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.ui.broker.TaskTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LookFormTest extends TaskTestBase {

    /** As the form screen opens a submitted form for the master (TaskTypeFromActivity, TYPE 4). */
    private Intent submittedForm() {
        // TYPE 4 and ROLE 1 match how the form screen opens this one for a master; TERM_ID and
        // TASK_ID ride along unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookFormActivity.class);
        intent.putExtra("BEAN", "{\"id\":\"3101\",\"sn\":\"F3101\",\"title\":\"阳光花园登记\",\"userFormId\":\"5101\",\"uid\":\"20001\",\"isSubmit\":true}");
        intent.putExtra("TASK_ID", "134");
        intent.putExtra("TYPE", 4);
        intent.putExtra("TERM_ID", "31");
        intent.putExtra("ROLE", 1);
        return intent;
    }

    @Test
    public void masterReadsSubmittedAnswers() {
        teacher();
        int before = backend.count("tenant/form/submit-info");
        LookFormActivity look = launch(LookFormActivity.class, submittedForm());
        // The second answer is matched with endsWith because its text can carry a prefix; both
        // must be on the first screen before the checks run.
        waitUntil("both answers on the first screen", () -> texts(look).contains("阳光花园") && texts(look).stream().anyMatch(text -> text.endsWith("在售户型")));
        assertTrue(texts(look).contains("表单详情"));
        JSONObject body = JSON.parseObject(backend.lastBody("tenant/form/submit-info"));
        assertEquals(before + 1, backend.count("tenant/form/submit-info"));
        // userFormId in BEAN goes out as user_form_id, and the form's id as form_id.
        assertEquals("5101", body.getString("user_form_id"));
        assertEquals("3101", body.getString("form_id"));
        assertEquals("20001", body.getString("uid"));
    }

    @Test
    public void formWithoutDataSaysSo() {
        teacher();
        // This answer edits the default result, removing form_data from submit_info so that the
        // rest of the envelope stays valid.
        answer("tenant/form/submit-info", result -> result.getJSONObject("submit_info").remove("form_data"));
        LookFormActivity empty = launch(LookFormActivity.class, submittedForm());
        waitUntil("the message", () -> "网络异常，请重试！！".equals(toastText()) && !texts(empty).contains("阳光花园"));
    }
}
