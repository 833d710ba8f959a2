/*
 * Tests the company choice screen in the ways it is reached: from the Mine tab of MainActivity, at
 * login or start with TYPE 1, and with no user at all. loggedIn() signs in and points
 * MyApplication.sharedPreferences at the user's file before each test, and open() launches the
 * screen and waits for its two-row list. A successful choice posts tenant/user/choose-corp, saves
 * the new chose_corp in LOGINBEAN and starts MainActivity, which then asks for the user info of
 * that company. A refused choice only toasts.
 */
package com.zero.myapplication.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CompanySelectActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        signIn();
        MyApplication.sharedPreferences = context.getSharedPreferences("20001", Context.MODE_PRIVATE); // as SplashActivity leaves it
    }

    private CompanySelectActivity open(int type) {
        Intent intent = new Intent(context, CompanySelectActivity.class).putExtra("TYPE", type);
        CompanySelectActivity company = launch(CompanySelectActivity.class, intent);
        RecyclerView list = company.findViewById(R.id.rv_view);
        // The list is filled from a request, so both rows must be laid out before the test touches
        // a child.
        waitUntil("the companies", () -> list.getChildCount() == 2);
        return company;
    }

    @Test
    public void fromMineChoosingAnotherCompanyOpensItsMainScreen() {
        MainActivity main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        // ctb_tab is static on MainActivity; the Mine tab is index 2 of the three.
        waitUntil("the tabs", () -> MainActivity.ctb_tab.getTabCount() == 3);
        MainActivity.ctb_tab.setCurrentTab(2);
        idle();
        tap(shown(main.getWindow().getDecorView(), R.id.lay_company));
        // The company row starts the choice screen for a result, with request code 10053.
        assertEquals(10053, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        Activity company = follow(main);
        assertTrue(company instanceof CompanySelectActivity);
        RecyclerView list = company.findViewById(R.id.rv_view);
        waitUntil("the companies", () -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, company.findViewById(R.id.lay_title_bar).getVisibility());
        // Row 0, the current company, carries the check mark and row 1 does not.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_ischeck).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_ischeck).getVisibility());

        // Counting before the tap proves that the tap sent exactly one choose-corp request.
        int before = backend.count("tenant/user/choose-corp");
        tap(list.getChildAt(1));
        waitUntil("the choice", () -> shadowOf(company).peekNextStartedActivity() != null);
        assertTrue(backend.lastBody("tenant/user/choose-corp").contains("\"cid\":\"1002\""));
        assertEquals(before + 1, backend.count("tenant/user/choose-corp"));
        assertEquals("选择企业成功！", toastText());
        // The choice screen and the main screen under it both finish, and a new MainActivity is
        // started in their place.
        assertTrue(company.isFinishing() && main.isFinishing());
        assertTrue(SPUtils.getInstance().getString("LOGINBEAN").contains("\"chose_corp\":\"1002\""));
        int info = backend.count("tenant/user/info");
        Activity again = follow(company);
        assertTrue(again instanceof MainActivity);
        // The new main screen loads the user again, now for cid 1002.
        waitUntil("the user of that company", () -> backend.count("tenant/user/info") > info);
        assertTrue(backend.lastBody("tenant/user/info").contains("\"cid\":\"1002\""));
    }

    @Test
    public void onlyTheChoiceFromMineCanBeLeftAndARefusalKeepsTheList() {
        CompanySelectActivity fromMine = open(0);
        // From TYPE 0, back simply finishes the screen. From TYPE 1, back is refused with a toast
        // and the title bar is hidden.
        fromMine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromMine.isFinishing());

        CompanySelectActivity company = open(1);
        assertEquals(View.GONE, company.findViewById(R.id.lay_title_bar).getVisibility());
        company.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("请选择所在企业！", toastText());
        assertFalse(company.isFinishing());

        // A non-zero code makes the screen toast the error text followed by the ChooseCorp tag;
        // the screen stays and starts nothing.
        backend.answer("tenant/user/choose-corp", "{\"code\":100401,\"error\":\"企业已停用\",\"result\":\"\"}");
        RecyclerView list = company.findViewById(R.id.rv_view);
        int before = backend.count("tenant/user/choose-corp");
        tap(list.getChildAt(1));
        waitUntil("the refusal", () -> backend.count("tenant/user/choose-corp") > before && "企业已停用错误码 ：ChooseCorp".equals(toastText()));
        assertFalse(company.isFinishing());
        assertNull(shadowOf(company).peekNextStartedActivity());
    }

    @Test
    public void aChoiceAtTheStartWithoutAMainScreenOpensIt() {
        MyApplication.setMainActivity(null); // as a new process has it: the start sends to the choice first
        CompanySelectActivity company = open(1);
        tap(((RecyclerView) company.findViewById(R.id.rv_view)).getChildAt(1));
        waitUntil("the choice", () -> shadowOf(company).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
        assertTrue(company.isFinishing());
    }

    @Test
    public void withoutAUserTheSessionHasExpired() {
        // An empty uid counts as no user: the screen clears LoginBean and the saved LOGINBEAN,
        // toasts, finishes and starts SplashActivity.
        MyApplication.LoginBean.getAccess_token().setUid("");
        CompanySelectActivity company = launch(CompanySelectActivity.class, new Intent(context, CompanySelectActivity.class));
        assertEquals("登录已过期，请重新登录！", toastText());
        assertNull(MyApplication.LoginBean);
        assertEquals("", SPUtils.getInstance().getString("LOGINBEAN"));
        assertTrue(company.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
    }
}
