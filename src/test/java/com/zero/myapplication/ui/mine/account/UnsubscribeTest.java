/*
 * Walks the account-cancellation flow through the notice screen, the reason list, the code check
 * and the success screen. It also covers the help screen and the refusal at each step. Tests shape
 * the signed-in user through backend answers and the login call, then follow each started activity
 * in turn. The chosen or written reason travels between screens as the UnsubscribeReason extra and
 * ends up in the cancellation request. A successful cancellation also sends a push-device clean
 * request and clears the stored login.
 */
package com.zero.myapplication.ui.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.login.CantReceiveAuthActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.MineTestBase;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class UnsubscribeTest extends MineTestBase {

    /**
     * Class name of the next activity the given one started; it throws when nothing was started,
     * so tests that expect nothing check getNextStartedActivity for null directly.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aUserOfNoCompanyUnsubscribesFromSettings() {
        // a user in no company: no tenants, no company in the profile
        backend.answer("study/user/tenant", "{\"code\":0,\"error\":\"\",\"result\":{\"tenants\":[]}}");
        // The profile answer is the default envelope with its company id emptied. With the empty
        // tenant list, the notice then moves on to the reasons, while
        // aCompanyMemberIsToldToLeaveTheCompanyFirst keeps the default data and gets the company
        // warning.
        backend.answer("tenant/user/info", envelope("tenant/user/info").replace("\"cid\":\"1001\"", "\"cid\":\"\""));
        logIn("");
        MainActivity main = openHome();
        tap(shown(root(main), R.id.lay_setting));
        Activity setting = follow(main);
        tap(setting.findViewById(R.id.lay_change_password));
        Activity account = follow(setting);
        tap(account.findViewById(R.id.lay_unsubscribe));
        UnsubscribeActivity notice = (UnsubscribeActivity) follow(account);
        assertTrue(texts(notice).containsAll(Arrays.asList("注销账号", "帮助", "当前账号: 138 **** 8000")));

        tap(notice.findViewById(R.id.tv_unsubscribe));
        UnsubscribeReasonActivity reasons = (UnsubscribeReasonActivity) follow(notice);
        // The third reason button's label becomes the extra the code screen receives, as checked
        // below.
        tap(reasons.findViewById(R.id.rbt_3));
        tap(reasons.findViewById(R.id.tv_unsubscribe));
        CheckUnsubscribeActivity check = (CheckUnsubscribeActivity) follow(reasons);
        assertEquals("有多个账号", check.getIntent().getStringExtra("UnsubscribeReason"));
        assertTrue(texts(check).contains("注销手机号码: 138 **** 8000"));

        String code = tapAndAwait(check.findViewById(R.id.tv_send_auth), "uc/auth/authcode");
        // Cancellation codes use purpose 5.
        assertTrue(code, code.contains("\"mobile\":\"13800138000\"") && code.contains("\"purpose\":\"5\""));
        ((EditText) check.findViewById(R.id.et_auth_code)).setText("864209");
        // Six digits of code enable the cancel button; aRefusedCodeKeepsTheAccount shows that five
        // keep it disabled.
        assertTrue(check.findViewById(R.id.tv_unsubscribe).isEnabled());
        // The count is taken before cancelling, so the wait below sees the clean request that this
        // cancellation sends.
        int cleans = backend.count("push/device/clean");
        String cancel = tapAndAwait(check.findViewById(R.id.tv_unsubscribe), "uc/user/cancellation");
        assertTrue(cancel, cancel.contains("\"uid\":\"20001\"") && cancel.contains("\"code\":\"864209\"")
                && cancel.contains("\"reason\":\"有多个账号\""));
        waitUntil("the device unbound", () -> backend.count("push/device/clean") > cleans);
        waitUntil("the success screen", check::isFinishing);
        // After cancelling, the home screen is finishing, the in-memory login is gone and the
        // saved LOGINBEAN preference is empty.
        assertTrue(main.isFinishing());
        assertNull(MyApplication.LoginBean);
        assertEquals("", SPUtils.getInstance().getString("LOGINBEAN"));

        UnsubscribeSuccessActivity done = (UnsubscribeSuccessActivity) follow(check);
        tap(done.findViewById(R.id.tv_done));
        idle();
        assertTrue(done.isFinishing());
        // Done returns to the splash screen.
        assertEquals(SplashActivity.class.getName(), next(done));
    }

    @Test
    public void aCompanyMemberIsToldToLeaveTheCompanyFirst() {
        logIn();
        UnsubscribeActivity notice = launch(UnsubscribeActivity.class, new Intent(context, UnsubscribeActivity.class));
        tap(notice.findViewById(R.id.tv_unsubscribe));
        // With the default company data, the notice shows a dialog naming the company instead of
        // moving on.
        AlertDialog dialog = (AlertDialog) shownDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(
                "该号码已被注册，且在安家置业房产经纪有限公司企业内，请先联系该企业，移除用户后，然后再进行账户注销。"));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        idle();
        assertNull(shownDialog());
        // Confirming only closes the dialog; no screen is started.
        assertNull(shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void helpSavesTheServiceCodeToTheAlbum() {
        logIn();
        // The album folder is created on the test's external storage before saving, and the
        // HELP.jpeg saved under it must be non-empty.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        UnsubscribeActivity notice = launch(UnsubscribeActivity.class, new Intent(context, UnsubscribeActivity.class));
        tap(notice.findViewById(R.id.lay_right));
        UnsubsribeHelpActivity help = (UnsubsribeHelpActivity) follow(notice);
        tap(help.findViewById(R.id.tv_save));
        idle();
        assertEquals("已保存至相册", toastText());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/HELP.jpeg").length() > 0);
    }

    @Test
    public void anOtherReasonMustBeWrittenAndIsSentAsWritten() {
        logIn("");
        UnsubscribeReasonActivity reasons = launch(UnsubscribeReasonActivity.class, new Intent(context, UnsubscribeReasonActivity.class));
        tap(reasons.findViewById(R.id.rbt_3));
        // Picking the fifth reason unchecks the third, as in a radio group; with the reason box
        // still empty, the tap gives a toast and starts nothing.
        tap(reasons.findViewById(R.id.rbt_5));
        assertFalse(((RadioButton) reasons.findViewById(R.id.rbt_3)).isChecked());
        tap(reasons.findViewById(R.id.tv_unsubscribe));
        idle();
        assertEquals("请填写注销原因！", toastText());
        assertNull(shadowOf(reasons).getNextStartedActivity());

        ((EditText) reasons.findViewById(R.id.et_reason)).setText("换了新的手机号");
        tap(reasons.findViewById(R.id.tv_unsubscribe));
        // A written reason is passed on exactly as typed.
        assertEquals("换了新的手机号", shadowOf(reasons).getNextStartedActivity().getStringExtra("UnsubscribeReason"));
    }

    @Test
    public void aRefusedCodeKeepsTheAccount() {
        // The cancellation request is refused with a server error, so the account must stay signed
        // in and no device clean may follow.
        backend.answer("uc/user/cancellation", "{\"code\":102203,\"error\":\"验证码错误\",\"result\":\"\"}");
        logIn("");
        Intent intent = new Intent(context, CheckUnsubscribeActivity.class).putExtra("UnsubscribeReason", "已离职");
        CheckUnsubscribeActivity check = launch(CheckUnsubscribeActivity.class, intent);
        EditText code = check.findViewById(R.id.et_auth_code);
        // Five digits keep the cancel button disabled; the sixth enables it.
        code.setText("86420");
        assertFalse(check.findViewById(R.id.tv_unsubscribe).isEnabled());
        code.setText("864200");
        int cleans = backend.count("push/device/clean");
        tapAndAwait(check.findViewById(R.id.tv_unsubscribe), "uc/user/cancellation");
        waitUntil("the refusal", () -> "验证码错误".equals(toastText()));
        assertNull(shownDialog());
        assertEquals(cleans, backend.count("push/device/clean"));
        assertFalse(check.isFinishing());
        // The signed-in uid is still present after the refusal.
        assertEquals("20001", MyApplication.LoginBean.getAccess_token().getUid());

        // The can't-receive-code link opens CantReceiveAuthActivity.
        tap(check.findViewById(R.id.tv_auth_error));
        assertEquals(CantReceiveAuthActivity.class.getName(), next(check));
    }
}
