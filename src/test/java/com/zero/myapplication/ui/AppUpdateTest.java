package com.zero.myapplication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.os.Looper;
import android.view.View;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.okhttp.OkHttpUtils;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

public class AppUpdateTest extends AppTestBase {

    /**
     * The download url's path; the backend serves it from stubs/backend/files, whose length the
     * size check compares against.
     */
    private static final String APK = "app/staff-training-1.5.0.350.apk";
    private final Application context = RuntimeEnvironment.getApplication();

    /** A visitor's later start; no update was put off yet. */
    @Before
    public void laterStart() {
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        // isFirstRun false in the share preferences skips the guide pages.
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        MyApplication.LoginBean = null;
        MyApplication.userBean = null;
        // noUpdata is static, so a cancel in one test would otherwise stop the dialog in the next.
        Constant.noUpdata = false;
    }

    /** Lets the screens' requests end before the next test. */
    @After
    public void settleRequests() {
        waitUntil("the screens' requests", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The backend names version 1.5.0.350 (the app is 1.4.9.342) on connect and on the version check. */
    private void newerVersion(String forcing) {
        // is_forcing is "1" for an update that cannot be refused and "0" otherwise.
        String version = "{\"version\":\"1.5.0.350\",\"url\":\"https://download.example/" + APK + "\",\"size\":\"40.2\",\"content\":\"1.新增楼书收藏\","
                + "\"is_forcing\":\"" + forcing + "\",\"h5_version\":\"2.3.1\",\"protocol_version\":\"1.0.2\"}";
        // connect gives a visitor token with an empty uid and carries the version, so the splash
        // screen can offer the update before moving on.
        backend.answer("connect", "{\"code\":0,\"error\":\"\",\"result\":{\"access_token\":{\"uid\":\"\",\"token_key\":\"visitor-0b6f2c9e41d7\"},\"version\":" + version + "}}");
        backend.answer("base/app/version", "{\"code\":0,\"error\":\"\",\"result\":" + version + "}");
    }

    private SplashActivity start() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch(SplashActivity.class, intent);
    }

    private Dialog updateDialog() {
        // A shown dialog is not enough; it must be the one holding btn_update_sure.
        waitUntil("the update dialog", () -> shownDialog() != null && shownDialog().findViewById(R.id.btn_update_sure) != null);
        return shownDialog();
    }

    @Test
    public void aNewerVersionDownloadsAndGoesToTheInstaller() throws Exception {
        newerVersion("0");
        SplashActivity splash = start();
        Dialog dialog = updateDialog();
        // The size is shown with M appended, and the version and content texts appear as sent.
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("大小: 40.2M", "版本号: 1.5.0.350", "1.新增楼书收藏")));

        tap(dialog.findViewById(R.id.btn_update_sure));
        waitUntil("the installer", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The GET for the APK path shows the download went to the test backend.
        assertTrue("downloaded from the stand-in", backend.received().stream().anyMatch(r -> r.method.equals("GET") && r.path.equals(APK)));
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content uri from the app's FileProvider, readable by the installer through the grant
        // flag below.
        assertEquals("com.zero.myapplication.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the provider checks the saved file: its display name and a size equal to the
        // served file's length, so the whole download was written.
        try (Cursor served = context.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals("Example_learner.apk", served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File("stubs/backend/files/" + APK).length(), served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void cancellingGoesOnToTheAppAndAsksNoMore() {
        newerVersion("0");
        SplashActivity splash = start();
        tap(updateDialog().findViewById(R.id.btn_update_cancel));
        // Set as soon as cancel is tapped, before the main screen starts.
        assertTrue(Constant.noUpdata);
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Counted before MainActivity starts, so the wait proves the main screen made its own
        // check.
        int checks = backend.count("base/app/version");
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        waitUntil("the version check", () -> backend.count("base/app/version") > checks);
        idle();
        Dialog shown = shownDialog();
        // Once that check is answered, either no dialog shows or the one shown is not the update
        // dialog.
        assertTrue("no second update dialog", shown == null || shown.findViewById(R.id.btn_update_sure) == null);
    }

    @Test
    public void aForcedUpdateCannotBeCancelled() {
        newerVersion("1");
        start();
        Dialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());
        // Neither the hidden cancel button nor back can close the forced dialog.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void theVersionCheckOnTheMainScreenOffersTheUpdate() {
        SplashActivity splash = start();
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Set only after the splash screen has moved on, so connect got the default answer and
        // only the main screen's check sees the newer version.
        newerVersion("0");
        follow(splash);
        Dialog dialog = updateDialog();
        assertNotNull(dialog.findViewById(R.id.tv_version_no));
        tap(dialog.findViewById(R.id.btn_update_cancel));
        assertTrue(Constant.noUpdata);
    }
}
