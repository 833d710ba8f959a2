/*
 * Drives the signed-in user's account-security screens against the fake backend: changing the
 * phone number, setting a password, and the checks each form makes before it posts. A test reaches
 * a screen either through the settings rows or by launching account security directly with TYPE 1.
 * Each step then follows the activity that the previous tap started. A request is checked by its
 * recorded JSON body. When nothing should be sent, the test compares the backend's per-path count
 * before and after the step.
 */
package com.zero.myapplication.ui.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.MineTestBase;
import com.zero.myapplication.ui.mine.SettingActivity;

import org.junit.Test;

import java.util.Arrays;

public class AccountTest extends MineTestBase {

    /** Account security as the settings screen opens it. */
    private AccountSalfActivity openAccount() {
        logIn();
        Intent intent = new Intent(context, AccountSalfActivity.class).putExtra("TYPE", 1);
        return launch(AccountSalfActivity.class, intent);
    }

    /**
     * Opens account security, taps the row with the given view id and returns the activity that
     * tap started, so a test begins on that row's own screen.
     */
    private Activity openRow(int row) {
        AccountSalfActivity account = openAccount();
        tap(account.findViewById(row));
        return follow(account);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Number of requests the fake backend has recorded for the path; tests read it before and
     * after a step to show the step sent nothing.
     */
    private int posts(String path) {
        return backend.count(path);
    }

    @Test
    public void changingThePhoneFromSettingsLogsInAgain() {
        MainActivity main = openMine();
        tap(shown(root(main), R.id.lay_setting));
        SettingActivity setting = (SettingActivity) follow(main);
        tap(setting.findViewById(R.id.lay_change_password));
        AccountSalfActivity account = (AccountSalfActivity) follow(setting);
        assertTrue(texts(account).containsAll(Arrays.asList("账户安全", "设置密码", "更换手机号码", "注销账号")));
        tap(account.findViewById(R.id.lay_change_phone));
        ChangePhoneActivity phone = (ChangePhoneActivity) follow(account);
        // The current number appears masked; 13800138000 is the signed-in user's number, which
        // phoneChecksTheNumberAndTheCode uses as the duplicate.
        assertTrue(texts(phone).contains("原手机号码: 138 **** 8000"));

        type(phone, R.id.et_new_phone, "13900139000");
        String code = tapAndAwait(phone.findViewById(R.id.tv_send_auth), "uc/auth/authcode");
        // A code request for a phone change carries purpose 4, where the set-password flow sends 2
        // to the same path.
        assertTrue(code, code.contains("\"mobile\":\"13900139000\"") && code.contains("\"purpose\":\"4\""));
        waitUntil("the code sent", () -> "验证码短信已发送，请注意查收！".equals(toastText()));
        // Once the code has been sent, the send button is disabled.
        assertFalse(phone.findViewById(R.id.tv_send_auth).isEnabled());

        type(phone, R.id.et_auth_code, "246810");
        String change = tapAndAwait(phone.findViewById(R.id.tv_submit), "uc/user/change-mobile");
        assertTrue(change, change.contains("\"uid\":\"20001\"") && change.contains("\"code\":\"246810\"")
                && change.contains("\"mobile\":\"13900139000\""));
        // Success finishes the phone screen; the checks below then find the home screen finishing,
        // the stored login bean cleared and the login flag set.
        waitUntil("the new login", () -> phone.isFinishing());
        assertEquals("更新成功！", toastText());
        assertTrue(main.isFinishing());
        assertNull(MyApplication.LoginBean);
        assertTrue(Constant.login);
        // the newest first: the home over the start screen
        Intent home = shadowOf(phone).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(SplashActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        // Constant.login is a static field this flow leaves true; resetting it keeps the value
        // from reaching later tests in the same JVM.
        Constant.login = false;
    }

    @Test
    public void phoneChecksTheNumberAndTheCode() {
        Activity phone = openRow(R.id.lay_change_phone);
        // The code count is taken before either bad number is tried, so the final comparison
        // covers both taps.
        int codes = posts("uc/auth/authcode");
        // Seven digits fail the number check before any request is made.
        type(phone, R.id.et_new_phone, "1390013");
        tap(phone.findViewById(R.id.tv_send_auth));
        idle();
        assertEquals("请输入正确手机号码", toastText());
        // 13800138000 is the current number, the one shown masked as 138 **** 8000, so it is
        // refused as unchanged.
        type(phone, R.id.et_new_phone, "13800138000");
        tap(phone.findViewById(R.id.tv_send_auth));
        idle();
        assertEquals("新号码不能和原号码相同！", toastText());
        assertEquals(codes, posts("uc/auth/authcode"));

        int changes = posts("uc/user/change-mobile");
        type(phone, R.id.et_new_phone, "13900139000");
        // without a 6-digit code the submit button is grey and takes no tap
        tap(phone.findViewById(R.id.tv_submit));
        idle();
        // The toast still holds the message from the previous step, which shows that the grey
        // submit button raised no new message.
        assertEquals("新号码不能和原号码相同！", toastText());
        assertEquals(changes, posts("uc/user/change-mobile"));
    }

    @Test
    public void aNumberTakenElsewhereShowsTheServersNotice() {
        // The code request is answered with a non-zero code and a server error text, which the
        // screen must show in a dialog with a single button.
        backend.answer("uc/auth/authcode", "{\"code\":102201,\"error\":\"该手机号已绑定其他账号\",\"result\":\"\"}");
        Activity phone = openRow(R.id.lay_change_phone);
        type(phone, R.id.et_new_phone, "13900139000");
        tap(phone.findViewById(R.id.tv_send_auth));
        waitUntil("the notice", () -> shownDialog() != null
                && texts(shownDialog().getWindow().getDecorView()).containsAll(Arrays.asList("该手机号已绑定其他账号", "知道了")));
        Dialog notice = shownDialog();
        // Closing the notice must leave the send button enabled with its original label, so a code
        // can be requested again.
        tap(notice.findViewById(R.id.tv_submit));
        idle();
        TextView send = phone.findViewById(R.id.tv_send_auth);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void settingThePasswordSendsTheCodeAndTheNewPassword() {
        Activity set = openRow(R.id.lay_set_password);
        assertTrue(set instanceof SettingPasswordActivity);
        assertTrue(texts(set).containsAll(Arrays.asList("设置密码", "13800138000")));
        // On this path the phone field shows the user's own number and cannot be edited.
        assertFalse(set.findViewById(R.id.et_username).isEnabled());

        String code = tapAndAwait(set.findViewById(R.id.btn_send_code), "uc/auth/authcode");
        // Purpose 2 here, against 4 for the phone change and 3 for a forgotten password.
        assertTrue(code, code.contains("\"mobile\":\"13800138000\"") && code.contains("\"purpose\":\"2\""));
        waitUntil("the code sent", () -> "验证码短信已发送，请注意查收！".equals(toastText()));
        type(set, R.id.et_auth_code, "135790");
        type(set, R.id.et_password, "train2024");
        String reset = tapAndAwait(set.findViewById(R.id.btn_login), "uc/user/resetpwd");
        assertTrue(reset, reset.contains("\"uid\":\"20001\"") && reset.contains("\"code\":\"135790\"")
                && reset.contains("\"password\":\"train2024\""));
        waitUntil("the screen closed", set::isFinishing);
        waitUntil("its toast", () -> "设置成功！".equals(toastText()));
    }

    @Test
    public void passwordNeedsACodeAndLettersWithDigits() {
        Activity set = openRow(R.id.lay_set_password);
        int resets = posts("uc/user/resetpwd");
        // The password is filled without a code, so the first tap checks the grey-button case
        // alone.
        type(set, R.id.et_password, "train2024");
        // without a code the button is grey and takes no tap
        tap(set.findViewById(R.id.btn_login));
        idle();
        // No toast at all: the grey button did nothing, unlike the second tap, which reaches the
        // letters-and-digits check.
        assertNull(toastText());
        type(set, R.id.et_auth_code, "135790");
        // 123456 is six characters of digits only, so it meets the length but fails the
        // letters-with-digits rule; no reset request is sent and the screen stays open.
        type(set, R.id.et_password, "123456");
        tap(set.findViewById(R.id.btn_login));
        idle();
        assertEquals("以数字加字母的格式至少6位密码", toastText());
        assertEquals(resets, posts("uc/user/resetpwd"));
        assertFalse(set.isFinishing());
    }
}
