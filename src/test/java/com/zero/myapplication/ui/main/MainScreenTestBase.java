/*
 * Base for tests that reach MainActivity through the splash screen, as a cold start does. openAs
 * resets the static session in MyApplication and the SPUtils store. When a user info is given it
 * also writes a stored login and the tenant/user/info reply. It then launches the package's launch
 * intent and follows the splash to the screen it starts. Each test turns off the questionnaire
 * check first and lets pending replies settle at the end. The other helpers read the static tab
 * bar and find views by their visible text.
 */
package com.zero.myapplication.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import com.zero.myapplication.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/** Opens the main screen from the app's start with a session as login stores it, as a user of the given profile. */
public abstract class MainScreenTestBase extends AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();

    protected MainActivity openAs(String userInfo) {
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        // Static fields in MyApplication last as long as the process, so every start clears them
        // and the preference store before writing its own session.
        MyApplication.flag = 0;
        MyApplication.userBean = null;
        MyApplication.LoginBean = null;
        SPUtils.getInstance().clear();
        // With a null userInfo nothing is stored, so the app starts without a session.
        if (userInfo != null) {
            SPUtils.getInstance().put("LOGINBEAN", "{\"access_token\":{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"},\"chose_corp\":\"1001\",\"choose_corp_required\":0,\"user_type\":\"0\"}");
            StringUtils.setSharedPreferences(context, "protocol_version", "1.0.2");
            backend.answer("tenant/user/info", userInfo);
        }
        // commit writes synchronously, so the flag is on disk before the splash launches.
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = launch(SplashActivity.class, start);
        // peek leaves the splash's started intent in place for follow to consume.
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return (MainActivity) follow(splash);
    }

    @Before
    public void closeQuestionnaires() {
        Constant.noUpdata = true;
    }

    /** Lets the replies still on their way to this test's screens arrive before the screens end. */
    @After
    public void settleRequests() {
        settle();
    }

    /** The stand-in's user info with the given replacements (pairs of old and new text). */
    protected static String info(String... pairs) {
        String json = envelope("tenant/user/info");
        // Arguments must come in pairs: pairs[i + 1] is read for every even i, and String.replace
        // changes every occurrence of the old text, in the order the pairs are given.
        for (int i = 0; i < pairs.length; i += 2) json = json.replace(pairs[i], pairs[i + 1]);
        return json;
    }

    /**
     * Only task_is_show changes to 1, which gives the four-tab home.
     */
    protected static final String BROKER = info("\"task_is_show\":0", "\"task_is_show\":1");

    protected static List<String> tabs(MainActivity main) {
        List<String> out = new ArrayList<>();
        // Reads the titles from the static MainActivity.ctb_tab, one title per tab in order.
        for (int i = 0; i < MainActivity.ctb_tab.getTabCount(); i++) out.add(MainActivity.ctb_tab.getTitleView(i).getText().toString());
        return out;
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given text exactly;
     * a view that is not visible cuts off its whole subtree.
     */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The nearest view around the text that the user can click. */
    protected static View clickable(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    protected void tab(int index) {
        tap(((ViewGroup) MainActivity.ctb_tab.getChildAt(0)).getChildAt(index));
    }

}
