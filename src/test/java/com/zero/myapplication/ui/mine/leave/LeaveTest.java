/*
 * Tests the leave screens: the employee's leave list, the request form, and the detail with its
 * revoke and resend actions. It also covers the approval list and approval screen for managers.
 * The user's role and superiors are set on MyApplication.userBean before a screen opens. They
 * decide whether the list shows tabs, which records it loads and what
 * MineFragment.getVacationEnterType returns. Leave details are the backend's info data, with
 * info() swapping in the state and approver reply. returnResult hands a finished screen's result
 * to the screen that started it, after which the list either reloads or updates only the affected
 * row.
 */
package com.zero.myapplication.ui.mine.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LeaveTest extends AppTestBase {

    @Before
    public void loggedIn() {
        signIn();
    }

    /** The signed-in user with the given role and store superior. */
    private static void as(String role, String storeSuperior) {
        // The area superior is cleared on every call, so each call leaves just the given role and
        // store superior; leaveEntryFollowsRoleAndApprover sets an area superior afterwards.
        MyApplication.userBean.getUser_info().getIdentity().get(0).setRole_id(role);
        MyApplication.userBean.getUser_info().getSuperior().setStore_user_fullname(storeSuperior);
        MyApplication.userBean.getUser_info().getSuperior().setArea_user_fullname("");
    }

    /** The leave data file with its state and approver reply replaced. */
    private static String info(String state, String reply) {
        // The replacements match the stored record's exact text, state 0 and an empty reply; if
        // that text differs, replace changes nothing. For example, info("2", "x") turns state 0
        // into 2 and fills approver_content with x.
        return "{\"code\":0,\"error\":\"\",\"result\":" + result("tenant/leave/info")
                .replace("\"state\":\"0\"", "\"state\":\"" + state + "\"")
                .replace("\"approver_content\":\"\"", "\"approver_content\":\"" + reply + "\"") + "}";
    }

    private static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static int statusIcon(View row) {
        // Reads the drawable resource id the status icon was created from, so tests can compare it
        // with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    private LeaveListActivity openList() {
        return launch(LeaveListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaveListActivity.class));
    }

    /** Passes the finished screen's result back to the screen that started it, as the system does. */
    private void returnResult(Activity from, Intent started, Activity to) {
        // The result code and data are read from the finished screen and delivered against the
        // intent that started it; idle lets the receiving screen react before the test checks it.
        waitUntil("the screen to close", from::isFinishing);
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /**
     * Opens the field's date dialog, sets the date and confirms. The month is zero-based as in
     * DatePicker, so pickDate(field, 2024, 6, 1) produces 2024-07-01.
     */
    private void pickDate(TextView field, int year, int month, int day) {
        tap(field);
        DatePickerDialog picker = (DatePickerDialog) shownDialog();
        picker.updateDate(year, month, day);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
    }

    @Test
    public void requestedLeaveReachesTheServerAndTheListReloads() {
        LeaveListActivity screen = openList();
        // The default user sees no tabs, only their own two records.
        waitUntil("the leave records", () -> list(screen.getWindow().getDecorView()).getChildCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.lay_tab).getVisibility());
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("请假记录", "共计天数:  2天", "开始时间:  2024-06-24", "结束时间:  2024-06-25")));

        tap(screen.findViewById(R.id.lay_right));
        // The starting intent is peeked, which leaves it queued, and kept for returnResult.
        Intent started = shadowOf(screen).peekNextStartedActivity();
        Activity form = follow(screen);
        // An empty form fails on the start date first; with both dates picked it fails on the
        // missing reason, and no add request has been sent.
        tap(form.findViewById(R.id.tv_submit));
        idle();
        assertEquals("请选择开始时间！", toastText());
        pickDate(form.findViewById(R.id.tv_start_time), 2024, 6, 1);
        pickDate(form.findViewById(R.id.tv_end_time), 2024, 6, 2);
        tap(form.findViewById(R.id.tv_submit));
        idle();
        assertEquals("请输入请假事由！", toastText());
        assertEquals(0, backend.count("tenant/leave/add"));

        ((EditText) form.findViewById(R.id.et_reason)).setText("回老家办理房产过户");
        tap(form.findViewById(R.id.tv_submit));
        JSONObject sent = JSON.parseObject(awaitPost("tenant/leave/add"));
        assertEquals("20001", sent.getString("uid"));
        // Month 6 from the picker arrives as July.
        assertEquals("2024-07-01", sent.getString("leave_start"));
        assertEquals("2024-07-02", sent.getString("leave_end"));
        assertEquals("回老家办理房产过户", sent.getString("leave_reason"));
        // A new request carries no id; the resend below sends id 701 to the edit path instead.
        assertFalse(sent.containsKey("id"));

        awaitPost("tenant/leave/recording");
        returnResult(form, started, screen);
        // Once the form's result reaches the list, the list asks for page 0 again, so it reloads
        // from the start.
        assertEquals("0", JSON.parseObject(awaitPost("tenant/leave/recording")).getString("page"));
    }

    @Test
    public void pendingLeaveIsRevokedAndItsRowMarked() {
        LeaveListActivity screen = openList();
        waitUntil("the leave records", () -> list(screen.getWindow().getDecorView()).getChildCount() == 2);
        // The load count taken here shows later that revoking does not reload the list.
        int loads = backend.count("tenant/leave/recording");
        View row = list(screen.getWindow().getDecorView()).getChildAt(0);
        assertEquals(R.drawable.icon_leave_pending, statusIcon(row));
        tap(row.findViewById(R.id.lay_leave));
        Intent started = shadowOf(screen).peekNextStartedActivity();
        Activity detail = follow(screen);
        assertEquals("701", JSON.parseObject(awaitPost("tenant/leave/info")).getString("id"));
        waitUntil("the leave", () -> texts(detail).contains("家中有事需回老家处理"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("2024-06-24", "2天", "刘洋", "修改", "撤销")));

        // Revoking asks for confirmation, then sets state 3 for leave 701; after the result only
        // that row's icon changes to the cancelled one, with no new list request.
        tap(detail.findViewById(R.id.tv_cancel));
        AlertDialog confirm = (AlertDialog) shownDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        JSONObject sent = JSON.parseObject(awaitPost("tenant/leave/state-set"));
        assertEquals("701", sent.getString("id"));
        assertEquals("3", sent.getString("state"));
        returnResult(detail, started, screen);
        assertEquals(R.drawable.icon_leave_cancel, statusIcon(list(screen.getWindow().getDecorView()).getChildAt(0)));
        assertEquals(loads, backend.count("tenant/leave/recording"));
    }

    @Test
    public void refusedLeaveIsSentAgainFromItsDetail() {
        // A refused leave, state 2 with the approver's reply, offers a resend but no revoke.
        backend.answer("tenant/leave/info", info("2", "请补充请假说明"));
        Activity detail = launch(LeaveDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaveDetailActivity.class).putExtra("ID", "701"));
        waitUntil("the refusal", () -> texts(detail).contains("请补充请假说明"));
        assertTrue(texts(detail).contains("重新发起"));
        assertFalse(texts(detail).contains("撤销"));

        // Resending opens the form filled from the earlier request and posts to the edit path with
        // the record's id and its unchanged end date.
        tap(detail.findViewById(R.id.tv_submit));
        Intent started = shadowOf(detail).peekNextStartedActivity();
        Activity form = follow(detail);
        waitUntil("the earlier request", () -> ((EditText) form.findViewById(R.id.et_reason)).getText().toString().equals("家中有事需回老家处理"));
        assertEquals("2024-06-24", ((TextView) form.findViewById(R.id.tv_start_time)).getText().toString());
        tap(form.findViewById(R.id.tv_submit));
        JSONObject sent = JSON.parseObject(awaitPost("tenant/leave/edit"));
        assertEquals("701", sent.getString("id"));
        assertEquals("2024-06-25", sent.getString("leave_end"));
        returnResult(form, started, detail);
        assertTrue(detail.isFinishing());
        // The detail closes with result code 11006 once the form's result reaches it.
        assertEquals(11006, shadowOf(detail).getResultCode());
    }

    @Test
    public void finishedLeaveOffersOnlyWhatItsStateAllows() {
        // State 3 hides the action bar; state 1 with can_revoke false hides both the actions and
        // the review note.
        backend.answer("tenant/leave/info", info("3", ""));
        Activity revoked = launch(LeaveDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaveDetailActivity.class).putExtra("ID", "702"));
        waitUntil("the leave", () -> texts(revoked).contains("家中有事需回老家处理"));
        assertEquals(View.GONE, revoked.findViewById(R.id.lay_submit).getVisibility());

        backend.answer("tenant/leave/info", info("1", "").replace("\"can_revoke\":true", "\"can_revoke\":false"));
        Activity approved = launch(LeaveDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaveDetailActivity.class).putExtra("ID", "702"));
        waitUntil("the leave", () -> texts(approved).contains("家中有事需回老家处理"));
        assertEquals(View.GONE, approved.findViewById(R.id.lay_submit).getVisibility());
        assertEquals(View.GONE, approved.findViewById(R.id.lay_check_remark).getVisibility());

        // Without an ID extra, the detail only toasts a network message: no info request and no
        // loading dialog.
        int asked = backend.count("tenant/leave/info");
        launch(LeaveDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaveDetailActivity.class));
        assertEquals("网络异常，请重试！！", toastText());
        assertEquals(asked, backend.count("tenant/leave/info"));
        assertNull(shownDialog());
    }

    @Test
    public void managerApprovesALeaveFromTheApprovalTab() {
        // Role 4 with a store superior shows the tabs.
        as("4", "刘洋");
        LeaveListActivity screen = openList();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_tab).getVisibility());
        tap(screen.findViewById(R.id.tv_tab_2));
        scrolled(screen.findViewById(R.id.vp_pager));
        // The approval page is read as the second fragment in the manager's list.
        View approvals = screen.getSupportFragmentManager().getFragments().get(1).getView();
        waitUntil("the approvals", () -> list(approvals).getChildCount() == 1);
        assertTrue(texts(approvals).contains("赵磊"));
        tap(list(approvals).getChildAt(0).findViewById(R.id.lay_leave));
        // Approval row 711 opens the check screen with that ID.
        Intent started = shadowOf(screen).peekNextStartedActivity();
        assertEquals("711", started.getStringExtra("ID"));

        // The check screen's info answer names the same requester the list shows.
        backend.answer("tenant/leave/info", info("0", "").replace("张晓明", "赵磊"));
        Activity check = follow(screen);
        waitUntil("the request", () -> texts(check).contains("赵磊"));
        EditText reply = check.findViewById(R.id.et_content);
        // 301 copies of one character: the field keeps 300, and the toast states the limit.
        reply.setText(new String(new char[301]).replace('\0', '好'));
        idle();
        assertEquals("最多300字", toastText());
        assertEquals(300, reply.getText().length());
        reply.setText("同意，请做好工作交接");
        // Consent posts state 1 with the reply and closes the check screen; once the result
        // reaches the list, the row is marked approved.
        tap(check.findViewById(R.id.tv_consent));
        JSONObject sent = JSON.parseObject(awaitPost("tenant/leave/state-set"));
        assertEquals("711", sent.getString("id"));
        assertEquals("1", sent.getString("state"));
        assertEquals("同意，请做好工作交接", sent.getString("approver_content"));
        waitUntil("the screen to close", check::isFinishing);
        assertEquals("审批成功！", toastText());
        returnResult(check, started, screen);
        assertEquals(R.drawable.icon_leave_approve, statusIcon(list(approvals).getChildAt(0)));
    }

    @Test
    public void approvalsAreFilteredByState() {
        // Role 2 gets the approval records directly, with no tabs, first loaded with an empty
        // state filter.
        as("2", "");
        LeaveListActivity screen = openList();
        assertTrue(texts(screen).contains("审批记录"));
        assertEquals(View.GONE, screen.findViewById(R.id.lay_tab).getVisibility());
        assertEquals("", JSON.parseObject(awaitPost("tenant/leave/approveing")).getString("state"));
        tap(screen.findViewById(R.id.lay_filters));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The third filter entry sends state 1 from page 0, shows its label in the filter and
        // closes the menu.
        tap(list(menu.getContentView()).getChildAt(2).findViewById(R.id.lay_all));
        JSONObject sent = JSON.parseObject(awaitPost("tenant/leave/approveing"));
        assertEquals("1", sent.getString("state"));
        assertEquals("0", sent.getString("page"));
        assertEquals("已批准", ((TextView) screen.findViewById(R.id.tv_filter)).getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void refusedApprovalsOfferARetry() {
        as("2", "");
        // A failing approvals request shows a retry prompt; tapping it after the answer is
        // restored loads the list.
        backend.answer("tenant/leave/approveing", "{\"code\":500,\"error\":\"服务繁忙\",\"result\":\"\"}");
        LeaveListActivity screen = openList();
        waitUntil("the retry", () -> texts(screen).contains("网络错误，点击重试！"));
        backend.answer("tenant/leave/approveing", envelope("tenant/leave/approveing"));
        tap(shown(screen.getWindow().getDecorView(), R.id.lay_none));
        waitUntil("the approvals", () -> texts(screen).contains("赵磊"));
    }

    @Test
    public void refusedLeaveLeavesNoLoadingDialog() {
        backend.answer("tenant/leave/info", "{\"code\":403,\"error\":\"无权查看\",\"result\":\"\"}");
        // Each of the three leave screens must close its loading dialog when the info request is
        // refused.
        for (Class<? extends Activity> type : java.util.Arrays.asList(LeaveDetailActivity.class, LeaveCheckActivity.class, LeaveCheckDetailActivity.class)) {
            launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ID", "702"));
            waitUntil("the loading dialog to close", () -> shownDialog() == null);
        }
        backend.answer("tenant/leave/info", info("0", ""));
        // A refused approval closes the submitting dialog, shows the server text and keeps the
        // screen open.
        backend.answer("tenant/leave/state-set", "{\"code\":403,\"error\":\"无权审批\",\"result\":\"\"}");
        Activity check = launch(LeaveCheckActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaveCheckActivity.class).putExtra("ID", "702"));
        waitUntil("the request", () -> texts(check).contains("张晓明"));
        tap(check.findViewById(R.id.tv_consent));
        waitUntil("the submitting dialog to close", () -> shownDialog() == null && "无权审批".equals(toastText()));
        assertFalse(check.isFinishing());
    }

    @Test
    public void approvalWithoutAStateClosesOnBack() {
        // Removing the state field relies on a comma following it in the data; without a state,
        // the back button still finishes the screen.
        backend.answer("tenant/leave/info", info("0", "").replace("\"state\":\"0\",", ""));
        Activity check = launch(LeaveCheckActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaveCheckActivity.class).putExtra("ID", "702"));
        waitUntil("the request", () -> texts(check).contains("张晓明"));
        tap(check.findViewById(R.id.lay_back));
        assertTrue(check.isFinishing());
    }

    @Test
    public void leaveEntryFollowsRoleAndApprover() {
        // Role 0 gives 1 with a store superior, 0 with no superior and 1 with only an area
        // superior. Role 4 gives 2 without a store superior and 3 with one. Role 2 gives 2 even
        // with one.
        as("0", "刘洋");
        assertEquals("1", MineFragment.getVacationEnterType());
        as("0", "");
        assertEquals("0", MineFragment.getVacationEnterType());
        MyApplication.userBean.getUser_info().getSuperior().setArea_user_fullname("陈静");
        assertEquals("1", MineFragment.getVacationEnterType());
        as("4", "");
        assertEquals("2", MineFragment.getVacationEnterType());
        as("4", "刘洋");
        assertEquals("3", MineFragment.getVacationEnterType());
        as("2", "刘洋");
        assertEquals("2", MineFragment.getVacationEnterType());
    }

    @Test
    public void approvedLeaveShowsTheApproversReply() {
        backend.answer("tenant/leave/info", info("1", "已批准，注意安全"));
        // A state 1 record with a reply shows the reply, the request's details and the approved
        // icon.
        Activity detail = launch(LeaveCheckDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaveCheckDetailActivity.class).putExtra("ID", "702"));
        waitUntil("the reply", () -> texts(detail).contains("已批准，注意安全"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("张晓明", "2024-06-24", "2天", "家中有事需回老家处理")));
        assertEquals(R.drawable.icon_leave_approve, shadowOf(((ImageView) detail.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
    }
}
