/*
 * Walks a visitor through the app's login flows: the login dialog that the visitor's home opens,
 * LoginFragment inside MainActivity, and the separate LoginActivity. visitor() sets the state
 * SplashActivity leaves. The login result then picks the next screen: choose_corp_required 1 goes
 * to CompanySelectActivity, a set chose_corp with it at 0 reopens MainActivity, and user_type 1
 * goes to UserInfoActivity. Tests change the login answer with backend.answer on top of
 * result(...), fill the dialog's fields and follow started screens with next(). One test rebuilds
 * the app's state from storage to check that the kept token is sent on connect.
 */
package com.zero.myapplication.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.ChangePasswordActivity;
import com.zero.myapplication.ui.mine.account.SettingPasswordActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class LoginTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** A visitor who has agreed to the privacy dialog, as SplashActivity leaves one. */
    @Before
    public void visitor() {
        // is_submit "1" marks the privacy dialog as agreed. flag 0, the visitor preferences file
        // and a token bean with an empty uid make up the visitor session.
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        MyApplication.flag = 0;
        MyApplication.sharedPreferences = context.getSharedPreferences(Constant.MAIN_VISITOR, Context.MODE_PRIVATE);
        MyApplication.AccessTokenBean = JSON.parseObject("{\"uid\":\"\",\"token_key\":\"visitor-0b6f2c9e41d7\"}",
                LoginBean.AccessTokenBean.class);
    }

    /** The stand-in's answer to a login with this result (the data file's, changed). */
    private static String loginAnswer(String result) {
        // Wraps a result in a code 0 envelope: loginAnswer("{}") gives
        // {"code":0,"error":"","result":{}}.
        return "{\"code\":0,\"error\":\"\",\"result\":" + result + "}";
    }

    /** The next login answers a user whose company is chosen already. */
    private static void answerLoginWithCompany(String corp) {
        // Takes the data file's login result and flips two fields: chose_corp from empty to corp,
        // and choose_corp_required from 1 to 0. replace does nothing when the text differs, so
        // these strings must match the data exactly.
        backend.answer("study/user/login", loginAnswer(result("study/user/login")
                .replace("\"chose_corp\":\"\"", "\"chose_corp\":\"" + corp + "\"").replace("\"choose_corp_required\":1", "\"choose_corp_required\":0")));
    }

    /** The visitor's home, and the login dialog that its login link opens. */
    private View openLoginDialog() {
        main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        // The login link text marks the visitor's home; the dialog is then found under the tag of
        // LoginFragment's class name.
        waitUntil("the visitor's home", () -> texts(main).contains("登录/注册"));
        tap(shown(main.getWindow().getDecorView(), R.id.lay_logo));
        idle();
        LoginFragment fragment = (LoginFragment) main.getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName());
        View root = fragment.getDialog().getWindow().getDecorView();
        // The protocol line is filled after a request, so the dialog is returned only once it
        // shows.
        waitUntil("the protocols", () -> texts(root).toString().contains("《用户服务协议》和《隐私政策》"));
        return root;
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private void passwordMode(View dialog, String phone, String password) {
        // tv_login switches the dialog to password mode, as the title check in the password test
        // shows.
        tap(dialog.findViewById(R.id.tv_login));
        type(dialog, R.id.et_username, phone);
        type(dialog, R.id.et_password, password);
        ((CheckBox) dialog.findViewById(R.id.ch_deal)).setChecked(true);
    }

    private Activity next(Activity from) {
        // Waits until the screen has started another, then follow() brings that one up so the test
        // can drive it.
        waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    @Test
    public void smsLoginChoosesTheCompanyAndOpensItsHome() {
        View dialog = openLoginDialog();
        type(dialog, R.id.et_username, "13800138000");
        // With the agreement box unchecked, sending a code only toasts.
        tap(dialog.findViewById(R.id.btn_send_code));
        idle();
        assertEquals("请选择是否接受《隐私政策》和《用户协议》", toastText());

        ((CheckBox) dialog.findViewById(R.id.ch_deal)).setChecked(true);
        // tapAndAwait returns the body of the request the tap caused, here the code request with
        // purpose "0".
        assertTrue(tapAndAwait(dialog.findViewById(R.id.btn_send_code), "uc/auth/authcode").contains("\"purpose\":\"0\""));
        type(dialog, R.id.et_auth_code, "246810");
        String body = tapAndAwait(dialog.findViewById(R.id.btn_login), "study/user/login");
        assertTrue(body, body.contains("\"login_type\":\"code\"") && body.contains("\"code\":\"246810\""));
        // The token is saved after the login answer arrives, hence the wait; the push account is
        // then bound to the phone number.
        waitUntil("the session kept", () -> SPUtils.getInstance().getString("ACCESS_TOKEN").contains("user-7d41a9c03e5b"));
        assertEquals("13800138000", PushServiceFactory.getCloudPushService().getAccount());

        // The data file's result has choose_corp_required 1, so login goes to the company screen,
        // and choosing row 0 sends cid 1001.
        Activity company = next(main);
        assertTrue(company instanceof CompanySelectActivity);
        RecyclerView list = company.findViewById(R.id.rv_view);
        waitUntil("the companies", () -> list.getChildCount() == 2);
        assertTrue(tapAndAwait(list.getChildAt(0), "tenant/user/choose-corp").contains("\"cid\":\"1001\""));
        Activity home = next(company);
        // The home of the chosen company shows its name, the user's name and a course, and the
        // visitor's main screen has finished.
        waitUntil("the broker's home", () -> texts(home).containsAll(Arrays.asList(
                "安家置业房产经纪有限公司", "张晓明", "第一周：熟悉商圈与楼盘")));
        assertTrue(main.isFinishing());
        assertTrue(SPUtils.getInstance().getString("LOGINBEAN").contains("\"chose_corp\":\"1001\""));
        assertTrue(SPUtils.getInstance().getString("USERBEAN").contains("张晓明"));
    }

    @Test
    public void passwordLoginOfAUserWithACompanyOpensTheMainScreenAgain() {
        answerLoginWithCompany("1002");
        View dialog = openLoginDialog();
        // With "abc12" the login button stays unclickable; typing "abc123" makes it clickable.
        passwordMode(dialog, "13800138000", "abc12");
        assertEquals("密码登录", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("忘记密码？", ((TextView) dialog.findViewById(R.id.tv_cant_receive)).getText().toString());
        assertFalse(dialog.findViewById(R.id.btn_login).isClickable());
        type(dialog, R.id.et_password, "abc123");
        assertTrue(dialog.findViewById(R.id.btn_login).isClickable());

        String body = tapAndAwait(dialog.findViewById(R.id.btn_login), "study/user/login");
        assertTrue(body, body.contains("\"login_type\":\"basic\"") && body.contains("\"username\":\"13800138000\"")
                && body.contains("\"password\":\"abc123\""));
        // With chose_corp 1002 and no choice required, a new MainActivity opens and the old one
        // finishes.
        Activity again = next(main);
        assertTrue(again instanceof MainActivity);
        assertTrue(main.isFinishing());
        assertEquals("1002", MyApplication.LoginBean.getChose_corp());
    }

    @Test
    public void newUserWithoutCompanyIsSentToTheProfile() {
        // user_type 1 sends the login to UserInfoActivity, whose skip button, lay_right, closes
        // it.
        backend.answer("study/user/login", loginAnswer(result("study/user/login")
                .replace("\"choose_corp_required\":1", "\"choose_corp_required\":0").replace("\"user_type\":\"0\"", "\"user_type\":\"1\"")));
        View dialog = openLoginDialog();
        passwordMode(dialog, "13800138000", "abc123");
        tap(dialog.findViewById(R.id.btn_login));
        Activity profile = next(main);
        assertTrue(profile instanceof UserInfoActivity);
        assertTrue(texts(profile).contains("跳过"));
        tap(profile.findViewById(R.id.lay_right));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void newUserBySmsSubmitsTheProfileAndTheMainScreenShowsThem() {
        backend.answer("study/user/login", loginAnswer(result("study/user/login")
                .replace("\"choose_corp_required\":1", "\"choose_corp_required\":0").replace("\"user_type\":\"0\"", "\"user_type\":\"1\"")));
        View dialog = openLoginDialog();
        type(dialog, R.id.et_username, "13800138000");
        type(dialog, R.id.et_auth_code, "246810");
        ((CheckBox) dialog.findViewById(R.id.ch_deal)).setChecked(true);
        assertTrue(tapAndAwait(dialog.findViewById(R.id.btn_login), "study/user/login").contains("\"login_type\":\"code\""));
        Activity profile = next(main);
        assertTrue(profile instanceof UserInfoActivity);
        type(profile.getWindow().getDecorView(), R.id.et_name, "张晓明");
        // Submitting the name posts uc/user/update. Once the profile closes, the first main screen
        // shows the name and no longer shows the login link.
        assertTrue(tapAndAwait(profile.findViewById(R.id.tv_submit), "uc/user/update").contains("\"fullname\":\"张晓明\""));
        waitUntil("the profile closes", profile::isFinishing);
        waitUntil("the user's home", () -> texts(main).contains("张晓明") && !texts(main).contains("登录/注册"));
    }

    @Test
    public void aLaterStartKeepsTheLoggedInUsersToken() {
        answerLoginWithCompany("1001");
        View dialog = openLoginDialog();
        passwordMode(dialog, "13800138000", "abc123");
        tapAndAwait(dialog.findViewById(R.id.btn_login), "study/user/login");
        assertTrue(next(main) instanceof MainActivity);

        // a later start is a new process: what the app kept is read back from its storage
        MyApplication.AccessTokenBean = null;
        // Clearing all three static beans makes SplashActivity rebuild them from storage.
        MyApplication.LoginBean = null;
        MyApplication.userBean = null;
        // isFirstRun is set false in the share file, as after an earlier run.
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        int connects = backend.count("connect");
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = launch(SplashActivity.class, launcher);
        waitUntil("the connect", () -> backend.count("connect") > connects);
        // The token sent on connect is the one the earlier login saved.
        assertTrue(backend.lastBody("connect").contains("\"access_token\":\"user-7d41a9c03e5b\""));
        assertTrue(next(splash) instanceof MainActivity);
        assertEquals("20001", MyApplication.AccessTokenBean.getUid());

        Activity password = launch(ChangePasswordActivity.class, new Intent(context, ChangePasswordActivity.class));
        type(password.getWindow().getDecorView(), R.id.et_old_password, "abc123");
        type(password.getWindow().getDecorView(), R.id.et_new_password, "abc1234");
        type(password.getWindow().getDecorView(), R.id.et_confirm_password, "abc1234");
        // The password change carries uid 20001, restored from storage.
        assertTrue(tapAndAwait(password.findViewById(R.id.btn_submit), "uc/user/changepwd").contains("\"uid\":\"20001\""));
    }

    @Test
    public void refusedLoginShowsTheErrorAndKeepsTheDialog() {
        // With code 100210 the toast joins the error text to the Login tag, the dialog stays open
        // and no LOGINBEAN is saved.
        backend.answer("study/user/login", "{\"code\":100210,\"error\":\"验证码错误\",\"result\":\"\"}");
        View dialog = openLoginDialog();
        type(dialog, R.id.et_username, "13800138000");
        type(dialog, R.id.et_auth_code, "111111");
        ((CheckBox) dialog.findViewById(R.id.ch_deal)).setChecked(true);
        tapAndAwait(dialog.findViewById(R.id.btn_login), "study/user/login");
        waitUntil("the error", () -> "验证码错误错误码 ：Login".equals(toastText()));
        assertTrue(dialog.isShown());
        assertEquals("", SPUtils.getInstance().getString("LOGINBEAN"));
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void dialogLinksOpenProtocolsHelpAndForgottenPassword() {
        View dialog = openLoginDialog();
        TextView protocols = dialog.findViewById(R.id.textView);
        // The protocol line has two clickable spans. The second opens PrivacyActivity, whose text
        // holds protocol index 1 of base/protocol/front/list.
        ClickableSpan[] links = ((Spanned) protocols.getText()).getSpans(0, protocols.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(protocols);
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = launch(PrivacyActivity.class, privacy);
        String content = JSON.parseObject(result("base/protocol/front/list"))
                .getJSONArray("protocols").getJSONObject(1).getString("protocol_content");
        assertTrue(texts(page).toString(), texts(page).contains("隐私政策") && texts(page).contains(content));

        // In code mode tv_cant_receive opens the help screen; in password mode the same view is
        // the forgotten-password link.
        tap(dialog.findViewById(R.id.tv_cant_receive));
        Activity help = next(main);
        assertTrue(help instanceof CantReceiveAuthActivity);
        assertTrue(texts(help).contains("收不到验证码"));

        tap(dialog.findViewById(R.id.tv_login));
        // A seven-digit number is refused with a toast, while the full eleven-digit one opens
        // SettingPasswordActivity with PHONENO and TYPE 0.
        type(dialog, R.id.et_username, "1380013");
        tap(dialog.findViewById(R.id.tv_cant_receive));
        idle();
        assertEquals("请输入正确手机号码！", toastText());
        type(dialog, R.id.et_username, "13800138000");
        tap(dialog.findViewById(R.id.tv_cant_receive));
        Intent forgot = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals("13800138000", forgot.getStringExtra("PHONENO"));
        assertEquals(0, forgot.getIntExtra("TYPE", -1));
    }

    @Test
    public void loginScreenLogsInWithPasswordOnlyWithACompany() {
        // With choose_corp_required 0 and chose_corp still empty, LoginActivity refuses the login
        // with a toast and stays open.
        backend.answer("study/user/login", loginAnswer(result("study/user/login").replace("\"choose_corp_required\":1", "\"choose_corp_required\":0")));
        LoginActivity login = launch(LoginActivity.class, new Intent(context, LoginActivity.class));
        waitUntil("the protocols", () -> texts(login).toString().contains("《用户服务协议》和《隐私政策》"));
        View root = login.getWindow().getDecorView();
        tap(login.findViewById(R.id.tv_login));
        type(root, R.id.et_username, "13800138000");
        type(root, R.id.et_password, "abc123");
        tapAndAwait(login.findViewById(R.id.btn_login), "study/user/login");
        waitUntil("the refusal", () -> "缺少企业信息，暂时无法登陆！".equals(toastText()));
        assertFalse(login.isFinishing());

        // forgetAnswers drops the changed answer, so the retry goes to CompanySelectActivity with
        // TYPE 1 and the login bean in BEAN.
        backend.forgetAnswers();
        assertTrue(tapAndAwait(login.findViewById(R.id.btn_login), "study/user/login").contains("\"login_type\":\"basic\""));
        Activity company = next(login);
        assertTrue(company instanceof CompanySelectActivity);
        assertEquals(1, company.getIntent().getIntExtra("TYPE", 0));
        assertNotNull(company.getIntent().getStringExtra("BEAN"));
        assertTrue(SPUtils.getInstance().getString("LOGINBEAN").contains("user-7d41a9c03e5b"));
    }
}
