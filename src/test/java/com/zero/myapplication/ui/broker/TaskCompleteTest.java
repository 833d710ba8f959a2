/*
 * Robolectric tests for TaskCompleteActivity, the screen that lists one training task's child
 * tasks and lets a broker submit it or a master review it. Each test first sets the trainer-info
 * answer through task(...) and the session through broker() or teacher(). It then launches the
 * activity with the extras its callers put, and waits until the first child title is shown. Taps
 * go through TaskTestBase.tap, which moves the clock two seconds, and each test checks the intent
 * started, the JSON body sent to a backend path, the toast, or the result code. The answer has to
 * be set before launch, because the activity reads it while loading.
 */
package com.zero.myapplication.ui.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvalix.xlhratingbar.XLHRatingBar;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.aliplay.AliClassPlayActivity;
import com.zero.myapplication.ui.buildingbook.BuildingBookActivity;
import com.zero.myapplication.ui.jswebview.H5ExamActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TaskCompleteTest extends TaskTestBase {

    /** Opened as the broker's task list (IndexBrokerTaskFragment) opens it. */
    private TaskCompleteActivity openAsBroker() {
        // The session has to be in MyApplication before launch, since the activity builds its
        // requests from it: uid 20001, corp 1001 and term 31.
        broker();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCompleteActivity.class);
        intent.putExtra("TYPE", 1);
        // These ids come back in the submit body that brokerSubmitsFinishedTask checks, so
        // changing one means changing those assertions.
        intent.putExtra("TASK_ID", "134");
        intent.putExtra("TERM_ID", "31");
        intent.putExtra("UID", "20001");
        return load(intent);
    }

    /** Opened as the master's trainee list (TaskAdapter) opens it. */
    private TaskCompleteActivity openAsTeacher() {
        // teacher() runs broker() and then switches the role to 1, so the same uid 20001 acts as
        // master of itself.
        teacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCompleteActivity.class);
        intent.putExtra("UID", "20001");
        intent.putExtra("TASK_ID", "134");
        intent.putExtra("TERM_ID", "31");
        intent.putExtra("TYPE", 0);
        return load(intent);
    }

    /**
     * Seeing the first child title means the trainer-info answer was parsed and the rows were
     * bound, and every row lookup depends on that.
     */
    private TaskCompleteActivity load(Intent intent) {
        TaskCompleteActivity task = launch(TaskCompleteActivity.class, intent);
        waitUntil("the task", () -> texts(task).contains("商圈调研方法"));
        return task;
    }

    /** The row of a task-type list that shows title. */
    private static View row(View root, String title) {
        // The last test skips an outer row that holds a nested rv_list and also contains the title
        // somewhere inside it, so the innermost matching row is returned.
        if (root.getParent() instanceof RecyclerView && ((RecyclerView) root.getParent()).getId() == R.id.rv_list
                && texts(root).contains(title) && root.findViewById(R.id.rv_list) == null) {
            return root;
        }
        // The search is depth first in child order and returns the first match, or null, in which
        // case open() throws NullPointerException.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Intent open(TaskCompleteActivity task, String title, Class<?> screen) {
        // lay_all inside the row takes the click, not the row itself.
        tap(row(task.getWindow().getDecorView(), title).findViewById(R.id.lay_all));
        // getNextStartedActivity removes the intent from the queue, so each later open() sees only
        // the intent its own tap started.
        Intent next = shadowOf(task).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void brokerSubmitsFinishedTask() {
        TaskCompleteActivity task = openAsBroker();
        assertTrue(texts(task).containsAll(java.util.Arrays.asList("第一周：熟悉商圈与楼盘", "进行中", "学习：商圈入门", "实践：楼盘与话术")));
        // lay_submit is the review panel, and it stays GONE for a broker.
        assertEquals(View.GONE, task.findViewById(R.id.lay_submit).getVisibility());

        // tapAndAwait returns the body sent to tenant/task/submit; cid 1001 comes from chose_corp
        // in the login set up by broker().
        JSONObject body = JSON.parseObject(tapAndAwait(shown(task.getWindow().getDecorView(), R.id.tv_submit), "tenant/task/submit"));
        assertEquals("134", body.getString("task_id"));
        assertEquals("20001", body.getString("uid"));
        assertEquals("31", body.getString("term_id"));
        assertEquals("1001", body.getString("cid"));
        waitUntil("the toast", () -> "提交成功！".equals(toastText()));
        // A successful submit sets result code 12255 on the activity.
        assertEquals(12255, shadowOf(task).getResultCode());
    }

    @Test
    public void eachTaskTypeOpensItsScreen() {
        TaskCompleteActivity task = openAsBroker();

        // Under Robolectric the task screen stays in front, so the six rows can be tapped one
        // after another on the same activity.
        Intent video = open(task, "商圈调研方法", AliClassPlayActivity.class);
        assertEquals("9001", JSON.parseObject(video.getStringExtra("BEAN")).getString("res_id"));
        assertEquals(0, video.getIntExtra("TYPE", -1));

        Intent exam = open(task, "商圈知识测试", H5ExamActivity.class);
        // contains() only checks the route and query, so the host in front of the hash can differ.
        assertTrue(exam.getStringExtra("IP").contains("#/testindex?cid=1001&uid=20001&term_id=31&type=1&id=61&task_id=134&exam_term_id=61"));
        assertEquals(1, exam.getIntExtra("clearance", 0));

        Intent floor = open(task, "楼盘信息登记表", TaskTypeFromActivity.class);
        assertEquals("8001", JSON.parseObject(floor.getStringExtra("BEAN")).getString("res_id"));
        assertEquals(0, floor.getIntExtra("IS_REVIEW", -1));
        assertEquals("31", floor.getStringExtra("TERM_ID"));

        Intent form = open(task, "带看记录表", JSStudentInfoActivity.class);
        assertTrue(form.getStringExtra("IP").contains("#/form-index?uid=20001&cid=1001&form_id=3001&task_id=134"));

        Intent tool = open(task, "开场白话术", H5ToolTalkActivity.class);
        assertTrue(tool.getStringExtra("IP").contains("#/walkman/verbalDetail?reply_id=4001&uid=20001&cid=1001&task_id=134&term_id=31&tool_id=6001&is_submit=0"));

        Intent book = open(task, "阳光花园楼书", BuildingBookActivity.class);
        assertEquals("6002", book.getStringExtra("TOOL_ID"));
        assertEquals("134", book.getStringExtra("TASK_ID"));
    }

    @Test
    public void brokerBackAfterFinishingAsksToSubmit() {
        // With is_finished 0 at launch, tv_submit is shown but not clickable.
        task("is_finished", 0);
        TaskCompleteActivity task = openAsBroker();
        assertFalse(shown(task.getWindow().getDecorView(), R.id.tv_submit).isClickable());

        task("is_finished", 1);
        // Calling onResume directly stands for coming back from a child screen, and it reloads
        // trainer-info, which now says is_finished 1.
        task.onResume(); // back from the child screen
        waitUntil("the reload", () -> shown(task.getWindow().getDecorView(), R.id.tv_submit).isClickable());
        // Once the task is finished, back asks whether to submit instead of closing; its positive
        // button sends the same submit request.
        task.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) shownDialog();
        assertEquals("任务已完成是否现在提交？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        tapAndAwait(ask.getButton(DialogInterface.BUTTON_POSITIVE), "tenant/task/submit");
    }

    @Test
    public void teacherRemindsBrokerOfUnsubmittedTask() {
        // An unsubmitted task with can_push 1 shows the remind entry to the master.
        task("is_submit", 0, "can_push", 1);
        TaskCompleteActivity task = openAsTeacher();
        assertTrue(texts(task).contains("任务提醒"));

        JSONObject body = JSON.parseObject(tapAndAwait(task.findViewById(R.id.lay_remind), "tenant/push/mission-todo"));
        assertEquals("20001", body.getString("trainer_uid"));
        assertEquals("134", body.getString("task_id"));
        waitUntil("the toast", () -> "提醒成功！".equals(toastText()));
        // After a remind succeeds, lay_remind stops being clickable, so a second push can't be
        // sent from this screen.
        assertFalse(task.findViewById(R.id.lay_remind).isClickable());
    }

    @Test
    public void teacherPassesTaskWithStarsAndComment() {
        task("is_submit", 1, "if_review", "1", "is_review", 0, "can_review", true);
        TaskCompleteActivity task = openAsTeacher();
        assertEquals(View.VISIBLE, task.findViewById(R.id.lay_submit).getVisibility());

        // Passing checks the rating first and then the comment; each tap moves the clock two
        // seconds, so the double-tap guard doesn't swallow the retries.
        tap(task.findViewById(R.id.tv_he_ge));
        assertEquals("请对任务进行评分", toastText());
        ((XLHRatingBar) task.findViewById(R.id.rb_start)).setRating(4);
        tap(task.findViewById(R.id.tv_he_ge));
        assertEquals("请对任务进行点评", toastText());

        EditText comment = task.findViewById(R.id.lay_postil_o).findViewById(R.id.et_evaluation);
        comment.setText("楼盘信息完整，继续保持");
        JSONObject body = JSON.parseObject(tapAndAwait(task.findViewById(R.id.tv_he_ge), "tenant/task/review"));
        assertEquals("楼盘信息完整，继续保持", body.getString("review"));
        assertEquals("2", body.getString("type"));
        // The grade is sent as twice the star count: 4 stars are sent as "8.0".
        assertEquals("8.0", body.getString("grade_trainee"));
        assertEquals("20001", body.getString("trainer_uid"));
        waitUntil("the toast", () -> "批阅成功！".equals(toastText()));
        // A successful review closes the screen.
        assertTrue(task.isFinishing());
    }

    @Test
    public void teacherSendsTaskBackOnlyAfterReadingAllForms() {
        task("is_submit", 1, "if_review", "1", "is_review", 0, "can_review", false);
        // With can_review false, sending back stops at a toast and opens no dialog; this first
        // screen is then left alone.
        tap(openAsTeacher().findViewById(R.id.tv_bu_he_ge));
        assertEquals("请确认已经查看完所有表单！", toastText());

        task("is_submit", 1, "if_review", "1", "is_review", 0, "can_review", true);
        TaskCompleteActivity task = openAsTeacher();
        tap(task.findViewById(R.id.tv_bu_he_ge));
        ViewGroup dialog = (ViewGroup) shownDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("是否将该表单打回修改？"));
        ((EditText) find(dialog, EditText.class)).setText("带看记录缺少客户签字");
        // tapAndAwait taps the button whose whole text is the confirm label and returns the
        // reject-form body.
        JSONObject body = JSON.parseObject(tapAndAwait(findText(dialog, "确定打回"), "tenant/task/reject-form"));
        assertEquals("带看记录缺少客户签字", body.getString("reason"));
        assertEquals("134", body.getString("task_id"));
        waitUntil("the screen to close", task::isFinishing);
    }

    @Test
    public void taskThatCannotBeShownSaysWhy() {
        broker();
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), TaskCompleteActivity.class);
        // With no TASK_ID, the error toast and the retry view are already there when launch
        // returns, without any waiting.
        TaskCompleteActivity none = launch(TaskCompleteActivity.class, noId);
        assertEquals("网络异常，请重试！！", toastText());
        assertTrue(texts(none).contains("网络异常，点击重试"));

        // The failure toast is the server error text followed by the fixed suffix and the tag
        // TrainerInfo, as asserted below.
        backend.answer("tenant/task/trainer-info", "{\"code\":1001,\"error\":\"任务不存在\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCompleteActivity.class);
        intent.putExtra("TASK_ID", "999");
        TaskCompleteActivity missing = launch(TaskCompleteActivity.class, intent);
        waitUntil("the failure", () -> texts(missing).contains("获取任务详情失败！"));
        assertEquals("任务不存在错误码 ：TrainerInfo", toastText());

        // task(...) rebuilds the answer from the data file, which replaces the 1001 answer set
        // above; an empty child list shows its message and hides tv_submit.
        task("child_task_list", new com.alibaba.fastjson.JSONArray());
        TaskCompleteActivity empty = launch(TaskCompleteActivity.class, intent);
        waitUntil("the empty task", () -> texts(empty).contains("该任务下没有子任务！"));
        assertEquals(View.GONE, empty.findViewById(R.id.tv_submit).getVisibility());
    }

    /**
     * Returns the first view of the given class, depth first, or null.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches only a TextView whose whole text equals the given text, not a substring.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
