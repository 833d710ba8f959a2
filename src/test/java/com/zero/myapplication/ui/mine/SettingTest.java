/*
 * Tests the settings screen and the about screen behind it for a signed-in user. Logging out goes
 * through a confirm dialog and posts device clean and auth logout. It then clears the static
 * session and the stored login and starts the splash, while cancelling leaves all of this
 * untouched. Clearing the cache also needs confirming, and the size row is checked before and
 * after. The about screen checks the app version with the server and opens the two protocol pages
 * in WebActivity.
 */
package com.zero.myapplication.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.jswebview.WebActivity;
import com.zero.myapplication.ui.main.MainActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SettingTest extends MineTestBase {

    private SettingActivity openSettings() {
        logIn();
        return launch(SettingActivity.class, new Intent(context, SettingActivity.class));
    }

    /**
     * Finds a text view inside a given settings row, because the rows reuse the same inner ids.
     */
    private static TextView row(View root, int row, int text) {
        return root.findViewById(row).findViewById(text);
    }

    /**
     * Takes the dialog on screen and asserts it shows the message, so a wrong dialog fails before
     * its buttons are used.
     */
    private static AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) shownDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(message));
        return dialog;
    }

    @Test
    public void mineOpensSettingsAndLogsOut() {
        MainActivity main = openMine();
        tap(shown(root(main), R.id.lay_setting));
        SettingActivity setting = (SettingActivity) follow(main);
        assertTrue(texts(setting).containsAll(java.util.Arrays.asList("账户安全", "清除缓存", "关于我们", "1.4.9.342", "退出登录")));

        // Counting logouts before the tap lets the wait below detect the new one.
        int logouts = backend.count("uc/auth/logout");
        tap(setting.findViewById(R.id.tv_loginout));
        View confirm = dialog("您确认要退出账号吗？").getButton(DialogInterface.BUTTON_POSITIVE);
        // tapAndAwait taps and returns the body of the next post to the path; the device clean
        // must carry the uid.
        assertTrue(tapAndAwait(confirm, "push/device/clean").contains("\"uid\":\"20001\""));
        waitUntil("the logout", () -> backend.count("uc/auth/logout") > logouts);
        waitUntil("the start screen", () -> shadowOf(setting).peekNextStartedActivity() != null);

        assertEquals(SplashActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals("退出成功！", toastText());
        // Logging out finishes both the home and the settings screen.
        assertTrue(main.isFinishing() && setting.isFinishing());
        assertNull(MyApplication.LoginBean);
        assertNull(MyApplication.userBean);
        assertEquals("", SPUtils.getInstance().getString("LOGINBEAN"));
    }

    @Test
    public void cancellingLogoutKeepsTheSession() {
        SettingActivity setting = openSettings();
        int logouts = backend.count("uc/auth/logout");
        tap(setting.findViewById(R.id.tv_loginout));
        tap(dialog("您确认要退出账号吗？").getButton(DialogInterface.BUTTON_NEGATIVE));
        idle();
        // Cancelling dismisses the dialog and sends no logout request.
        assertNull(shownDialog());
        assertEquals(logouts, backend.count("uc/auth/logout"));
        assertFalse(setting.isFinishing());
        assertEquals("20001", MyApplication.LoginBean.getAccess_token().getUid());
    }

    @Test
    public void clearingTheCacheEmptiesItOnlyWhenConfirmed() throws Exception {
        // Writes a 2048-byte file into the cache directory before the screen opens, so the size
        // row reads 2.0K (2048 / 1024).
        File cached = new File(context.getCacheDir(), "course-cover.jpg");
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity setting = openSettings();
        TextView size = row(root(setting), R.id.lay_clear_catch, R.id.tv_version);
        assertEquals("2.0K", size.getText().toString());

        tap(setting.findViewById(R.id.lay_clear_catch));
        // Declining must leave both the file and the shown size unchanged.
        tap(dialog("是否清理缓存").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(cached.exists());
        assertEquals("2.0K", size.getText().toString());

        tap(setting.findViewById(R.id.lay_clear_catch));
        tap(dialog("是否清理缓存").getButton(DialogInterface.BUTTON_POSITIVE));
        // idle lets the clearing finish before the file and the refreshed size of 0.0K are
        // checked.
        idle();
        assertFalse(cached.exists());
        assertEquals("0.0K", size.getText().toString());
    }

    @Test
    public void aboutChecksTheVersionAndOpensTheProtocols() {
        // Constant.noUpdata is set to false before the screen opens; the version tap below then
        // posts base/app/version.
        Constant.noUpdata = false;
        SettingActivity setting = openSettings();
        tap(setting.findViewById(R.id.lay_version));
        AboutActivity about = (AboutActivity) follow(setting);
        assertEquals("1.4.9.342", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // No update dot is shown when the about screen opens.
        assertEquals(View.GONE, about.findViewById(R.id.tv_dot).getVisibility());

        // The version post carries the app's own version as os_ver, and the reply leads to the
        // up-to-date toast.
        assertTrue(tapAndAwait(about.findViewById(R.id.lay_version), "base/app/version").contains("\"os_ver\":\"1.4.9.342\""));
        waitUntil("the answer", () -> "已经是最新版本了！".equals(toastText()));

        tap(about.findViewById(R.id.tv_private));
        assertEquals("https://web.app.example/#/privacy", nextWebPage(about));
        tap(about.findViewById(R.id.tv_user));
        assertEquals("https://web.app.example/#/protocolUser", nextWebPage(about));
    }

    /**
     * Consumes the next started intent, asserts that it targets WebActivity and returns its IP
     * extra, the page URL.
     */
    private static String nextWebPage(AboutActivity about) {
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("IP");
    }

    @Test
    public void aboutShowsTheServersRefusal() {
        SettingActivity setting = openSettings();
        tap(setting.findViewById(R.id.lay_version));
        AboutActivity about = (AboutActivity) follow(setting);
        // The reply is replaced only after the about screen opens, so only the tapped check meets
        // code 500, and its error text is toasted.
        backend.answer("base/app/version", "{\"code\":500,\"error\":\"服务繁忙\",\"result\":\"\"}");
        tap(about.findViewById(R.id.lay_version));
        waitUntil("the refusal", () -> "服务繁忙".equals(toastText()));
    }
}
