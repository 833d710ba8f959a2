/*
 * Tests the change-password screen for a user signed in through MineTestBase. A valid form posts
 * the uid and the old and new passwords to uc/user/changepwd. Local checks on the new password
 * stop the post, and a server error code shows its error text.
 */
package com.zero.myapplication.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zero.myapplication.R;

import org.junit.Test;

public class ChangePasswordTest extends MineTestBase {

    /**
     * logIn runs before launch so the session exists when the screen is created.
     */
    private ChangePasswordActivity open() {
        logIn();
        return launch(ChangePasswordActivity.class, new Intent(context, ChangePasswordActivity.class));
    }

    /**
     * Returns the same screen so a fill can be chained into a tap.
     */
    private static ChangePasswordActivity fill(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        return screen;
    }

    @Test
    public void sendsTheOldAndTheNewPassword() {
        ChangePasswordActivity screen = open();
        assertTrue(texts(screen).contains("修改密码"));
        fill(screen, "train2023", "train2024", "train2024");
        String body = tapAndAwait(screen.findViewById(R.id.btn_submit), "uc/user/changepwd");
        assertTrue(body, body.contains("\"uid\":\"20001\"") && body.contains("\"old_password\":\"train2023\"")
                && body.contains("\"new_password\":\"train2024\""));
    }

    @Test
    public void checksTheNewPasswordThenShowsTheServersRefusal() {
        ChangePasswordActivity screen = open();
        // The post count is taken first so the test can show that the two rejected forms send
        // nothing.
        int posts = backend.count("uc/user/changepwd");
        // A new password made only of digits fails the letters-and-digits rule.
        tap(fill(screen, "train2023", "12345678", "12345678").findViewById(R.id.btn_submit));
        idle();
        assertEquals("密码应为至少6位数字加字母的组合。", toastText());
        // A valid new password with a different confirmation fails the match check.
        tap(fill(screen, "train2023", "train2024", "train2025").findViewById(R.id.btn_submit));
        idle();
        assertEquals("新密码与确认密码不同。请确认后重新提交。", toastText());
        assertEquals(posts, backend.count("uc/user/changepwd"));

        // A nonzero code makes the screen toast the reply's error text.
        backend.answer("uc/user/changepwd", "{\"code\":102105,\"error\":\"原密码错误\",\"result\":\"\"}");
        tap(fill(screen, "train2022", "train2024", "train2024").findViewById(R.id.btn_submit));
        waitUntil("the refusal", () -> "原密码错误".equals(toastText()));
    }
}
