/*
 * Tests the password screen in its two launch modes. TYPE 0 with a PHONENO extra handles a
 * forgotten password and posts the mobile to forgetpwd. TYPE 1 serves a signed-in user and posts
 * the uid to resetpwd. Each test signs in first, launches the screen with the given extras and
 * checks the request bodies the fake backend captured.
 */
package com.zero.myapplication.ui.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingPasswordActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        signIn();
    }

    /** As the login dialog (TYPE 0 with the phone) or account safety (TYPE 1) opens it. */
    private SettingPasswordActivity open(Intent extras) {
        return launch(SettingPasswordActivity.class, new Intent(context, SettingPasswordActivity.class).putExtras(extras));
    }

    /**
     * Counts the path's requests before tapping and waits until the count grows, so an earlier
     * request to the same path cannot satisfy the wait; it then returns the newest body recorded
     * for that path.
     */
    private String tapAndAwait(Activity screen, int id, String path) {
        int before = backend.count(path);
        tap(screen.findViewById(id));
        waitUntil("a request to " + path, () -> backend.count(path) > before);
        return backend.lastBody(path);
    }

    /**
     * Fills the two inputs the submit button depends on.
     */
    private static void fill(Activity screen, String code, String password) {
        ((TextView) screen.findViewById(R.id.et_auth_code)).setText(code);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void forgottenPasswordIsSetWithAnSmsCode() {
        SettingPasswordActivity screen = open(new Intent().putExtra("PHONENO", "13800138000").putExtra("TYPE", 0));
        assertTrue(texts(screen).contains("忘记密码"));
        assertEquals("13800138000", ((TextView) screen.findViewById(R.id.et_username)).getText().toString());
        assertTrue(tapAndAwait(screen, R.id.btn_send_code, "uc/auth/authcode").contains("\"purpose\":\"3\""));
        // abc12 has five characters, so the button stays unclickable; abc123, with six, makes it
        // clickable.
        fill(screen, "135790", "abc12");
        assertFalse(screen.findViewById(R.id.btn_login).isClickable());
        fill(screen, "135790", "abc123");
        assertTrue(screen.findViewById(R.id.btn_login).isClickable());
        String body = tapAndAwait(screen, R.id.btn_login, "uc/user/forgetpwd");
        assertTrue(body, body.contains("\"mobile\":\"13800138000\"") && body.contains("\"code\":\"135790\"")
                && body.contains("\"password\":\"abc123\""));
        waitUntil("the screen closes", screen::isFinishing);
    }

    @Test
    public void weakPasswordOrWrongCodeKeepsTheScreen() {
        SettingPasswordActivity screen = open(new Intent().putExtra("PHONENO", "13800138000").putExtra("TYPE", 0));
        // 123456 is long enough to make the button clickable but has only digits, so the tap ends
        // in the letters-and-digits toast.
        fill(screen, "135790", "123456");
        tap(screen.findViewById(R.id.btn_login));
        idle();
        assertEquals("以数字加字母的格式至少6位密码", toastText());

        // From here the server refuses the code; the toast joins the server's error text with a
        // tag, and the screen stays open.
        backend.answer("uc/user/forgetpwd", "{\"code\":100210,\"error\":\"验证码错误\",\"result\":\"\"}");
        fill(screen, "000000", "abc123");
        tapAndAwait(screen, R.id.btn_login, "uc/user/forgetpwd");
        waitUntil("the refusal", () -> "验证码错误错误码 ：ForagePwd".equals(toastText()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loggedInUserSetsAPasswordForTheOwnPhone() {
        SettingPasswordActivity screen = open(new Intent().putExtra("TYPE", 1));
        assertTrue(texts(screen).contains("设置密码"));
        TextView phone = screen.findViewById(R.id.et_username);
        assertEquals("13800138000", phone.getText().toString());
        // In TYPE 1 the number comes from the signed-in user, and the field is disabled.
        assertFalse(phone.isEnabled());
        assertTrue(tapAndAwait(screen, R.id.btn_send_code, "uc/auth/authcode").contains("\"purpose\":\"2\""));
        fill(screen, "135790", "abc123");
        String body = tapAndAwait(screen, R.id.btn_login, "uc/user/resetpwd");
        assertTrue(body, body.contains("\"uid\":\"20001\"") && body.contains("\"password\":\"abc123\""));
        waitUntil("the screen closes", screen::isFinishing);
        assertEquals("设置成功！", toastText());
    }
}
