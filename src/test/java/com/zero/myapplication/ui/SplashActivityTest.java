/*
 * Runs SplashActivity from the launcher intent along each of its paths. A first start shows the
 * privacy dialog and then a four-page guide before the main screen. Refusing privacy finishes the
 * screen. A later start skips both. An empty connect result leads to an error dialog whose retry
 * connects again.
 */
package com.zero.myapplication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private SplashActivity startFromLauncher() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must be SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SplashActivity.class, intent);
    }

    @Test
    public void firstStartGoesThroughPrivacyAndGuideToMain() {
        SplashActivity splash = startFromLauncher();
        Dialog privacy = shownDialog();
        assertNotNull("privacy dialog", privacy);
        tap(privacy.findViewById(R.id.tv_submit));
        idle();
        // Accepting stores is_submit as "1", the flag a later start reads to skip the dialog.
        assertEquals("1", StringUtils.getSharaPreferences(context, "is_submit"));
        assertNull(shownDialog());

        ViewPager guide = splash.findViewById(R.id.vp_pager);
        // lay_frist holds the guide and shows only on a first start.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lay_frist).getVisibility());
        assertEquals(4, guide.getAdapter().getCount());
        // the last page's dot turns to it, where 立即体验 gives way to 开始
        tap(splash.findViewById(R.id.tv_4));
        // Item 3 is the fourth and last page.
        assertEquals(3, guide.getCurrentItem());
        // Delivers the page change to the pager's listener, which hides 立即体验 on the last page.
        scrolled(guide);
        assertEquals(View.GONE, splash.findViewById(R.id.tv_login).getVisibility());
        tap(shown(splash.getWindow().getDecorView(), R.id.tv_start));

        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The visitor connects before the main screen opens.
        assertTrue(backend.count("connect") > 0);
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        // No login was made, so the home offers 登录/注册.
        waitUntil("the visitor's home", () -> texts(main).contains("登录/注册"));
    }

    @Test
    public void firstStartSkipsTheGuideFromItsFirstPage() {
        SplashActivity splash = startFromLauncher();
        tap(shownDialog().findViewById(R.id.tv_submit));
        // The guide opens on its first page.
        assertEquals(0, ((ViewPager) splash.findViewById(R.id.vp_pager)).getCurrentItem());
        TextView skip = splash.findViewById(R.id.tv_login);
        assertEquals("立即体验", skip.getText().toString());
        tap(skip);
        // Skipping hides the guide before the main screen starts.
        assertEquals(View.GONE, splash.findViewById(R.id.lay_frist).getVisibility());
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        waitUntil("the visitor's home", () -> texts(main).contains("登录/注册"));
    }

    @Test
    public void refusingPrivacyClosesTheApp() {
        SplashActivity splash = startFromLauncher();
        tap(shownDialog().findViewById(R.id.tv_cancel));
        idle();
        assertTrue(splash.isFinishing());
        // Refusing leaves is_submit unset, read back as the empty string.
        assertEquals("", StringUtils.getSharaPreferences(context, "is_submit"));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void laterStartSkipsGuideAndStartsTheServices() {
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        ((MyApplication) context).onCreate();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(Constant.Channel_id));

        SplashActivity splash = startFromLauncher();
        // Privacy was already accepted, so no dialog shows.
        assertNull(shownDialog());
        assertEquals(View.GONE, splash.findViewById(R.id.lay_frist).getVisibility());
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(follow(splash) instanceof MainActivity);
    }

    @Test
    public void retryAfterAnEmptyConnectAnswerKeepsTheScreenAnswering() {
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        // code 0 but an empty result, which the splash screen treats as an error.
        backend.answer("connect", "{\"code\":0,\"error\":\"\",\"result\":\"\"}");
        SplashActivity splash = startFromLauncher();
        waitUntil("the error dialog", () -> shownDialog() != null);
        // The retry then gets the backend's default connect answer.
        backend.forgetAnswers();
        long before = System.nanoTime();
        tap(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        // the three seconds before connecting again pass without holding up the main thread
        assertTrue(System.nanoTime() - before < 2_000_000_000L);
        // Retrying connects again and moves on to the main screen.
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(follow(splash) instanceof MainActivity);
    }
}
