package com.zero.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command: starts the backend stand-in, launches the manifest's launcher activity
 * (MyApplication first, as Android does) and goes on as a first-time user would (agrees to the
 * privacy dialog, pages through the guide and starts), printing what each screen shows.
 * Not a test of its own (its name keeps it out of the test run): run it with -Dtest=AppStart.
 */
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("backend stand-in at " + backend.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(context, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity screen = launch((Class<Activity>) Class.forName(info.activityInfo.name), launcher);
        show(screen);
        Dialog privacy = shownDialog();
        if (privacy != null) {
            tap(privacy.findViewById(R.id.tv_submit));
            System.out.println("-- agreed to the privacy dialog");
            idle();
            show(screen);
            ViewPager guide = screen.findViewById(R.id.vp_pager);
            int[] dots = {R.id.tv_2, R.id.tv_3, R.id.tv_4};
            for (int dot : dots) {
                tap(screen.findViewById(dot));
                scrolled(guide);
                show(screen);
            }
            tap(shown(screen.getWindow().getDecorView(), R.id.tv_start));
            System.out.println("-- started from the last guide page");
        }
        for (int i = 0; i < 5; i++) {
            final Activity from = screen;
            waitUntil("the next screen", () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
            screen = follow(from);
            waitUntil("its data", () -> true);
            for (int t = 0; t < 20; t++) idle();
            show(screen);
            if (screen.getClass().getSimpleName().equals("MainActivity")) break;
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + ": " + texts(screen));
        Dialog dialog = shownDialog();
        if (dialog != null) System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
    }
}
