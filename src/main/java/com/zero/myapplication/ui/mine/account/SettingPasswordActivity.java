/*
 * Lets the user set a new password after proving ownership of a phone number with an SMS code, in
 * either forgot-password mode (TYPE 0, number taken from the intent) or set-password mode (TYPE 1,
 * number taken from the logged-in user and locked). initUI picks the mode and the code purpose,
 * and initListener wires the two text watchers and the clicks. Every edit of the code or password
 * field calls changeTab, which enables or greys the submit button. Pressing send requests a code
 * and starts TimeThread, which counts the shared countdown down once a second while the shared run
 * flag stays true. Submitting runs checkInput and then posts to the forget or reset endpoint; a
 * successful submit, a failed code request and onDestroy all stop the timer.
 */
package com.zero.myapplication.ui.mine.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 函数列表
 * initUI
 * initListener
 * getConnect
 * onClick
 * changeTab
 * checkInput
 * initAuthcode
 * postAuthCode
 * postForgetPwd
 * postResetPwd
 * 内部类
 * TimeThread
 * TextWatch
 */
public class SettingPasswordActivity extends MyBaseActivity {
    private TextView tv_username;
    private TextView btn_send_code;
    private EditText et_auth_code;
    private EditText et_password;
    private LinearLayout lay_look;
    private ImageView iv_look;
    private TextView btn_login;

    /**
     * Read from the TYPE extra in initUI; any value other than 0 or 1 sets no title, leaves
     * authCodeType at 0, and makes submit post nothing.
     */
    private int mType;  // 0 忘记密码； 1 设置密码
    /**
     * True while the password is shown as plain text; flipped on each tap of lay_look.
     */
    private boolean looking = false;
    /**
     * Purpose value sent with the code request: 3 in forgot-password mode, 2 in set-password mode.
     */
    private int authCodeType;
    /**
     * Seconds left before another code may be requested; reset to 60 on each send, decremented on
     * TimeThread and read on the UI thread.
     */
    private int countdown = 60;
    /**
     * Loop condition of TimeThread; cleared before interrupting so the loop ends instead of
     * sleeping again.
     */
    private boolean run = false;
    private TimeThread timeThread;

    @Override
    public int getLayout() {
        return R.layout.activity_setting_password;
    }

    @Override
    public void initUI() {
        tv_username = findViewById(R.id.et_username);
        btn_send_code = findViewById(R.id.btn_send_code);
        et_auth_code = findViewById(R.id.et_auth_code);
        et_password = findViewById(R.id.et_password);
        lay_look = findViewById(R.id.lay_look);
        iv_look = findViewById(R.id.iv_look);
        btn_login = findViewById(R.id.btn_login);

        Intent intent = getIntent();
        // A missing TYPE extra falls back to 0, the forgot-password mode.
        mType = intent.getIntExtra("TYPE", 0);
        if (mType == 0) {
            initTitleBar(R.drawable.icon_back_normal, "忘记密码", "");
            String mobile = intent.getStringExtra("PHONENO");
            // The number is prefilled only when the caller passed one; otherwise the user enters
            // it.
            if (!StringUtils.isEmpty(mobile)) {     // 忘记密码
                tv_username.setText(mobile);
            }
            authCodeType = 3;
        } else if (mType == 1) {
            initTitleBar(R.drawable.icon_back_normal, "设置密码", "");
            // Each level of the user bean is checked before the mobile is read, so a missing
            // profile just leaves the field blank.
            if (MyApplication.userBean != null && MyApplication.userBean.getUc_user_info() != null
                    && !StringUtils.isEmpty(MyApplication.userBean.getUc_user_info().getMobile())) {
                String mobile = MyApplication.userBean.getUc_user_info().getMobile();
                tv_username.setText(mobile);
            }
            // In set-password mode the number cannot be edited, and its compound icons and touch
            // handling are removed.
            tv_username.setEnabled(false);
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_username.setOnTouchListener(null);
            authCodeType = 2;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setError(String error) {

    }

    @Override
    public void initListener() {
        // Only the code and password fields have watchers, so editing the number alone does not
        // rerun changeTab.
        et_auth_code.addTextChangedListener(new TextWatch());
        et_password.addTextChangedListener(new TextWatch());

        btn_send_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        lay_look.setOnClickListener(this);
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_send_code:
                // The button is disabled before the request so repeated taps cannot send twice
                // during the countdown.
                btn_send_code.setClickable(false);
                btn_send_code.setTextColor(getResources().getColor(R.color.text_hint));

                postAuthCode(authCodeType);

                // The countdown starts as soon as the request goes out, not when the server
                // answers; the error paths in postAuthCode reset it.
                countdown = 60;
                run = true;
                timeThread = new TimeThread();
                timeThread.start();
                break;

            case R.id.lay_look:
                looking = !looking;

                if (looking) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_look.setImageDrawable(getDrawable(R.drawable.icon_login_password_show));
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_look.setImageDrawable(getDrawable(R.drawable.icon_login_password_hide));
                }

                // Puts the cursor back after the last character once the transformation has
                // changed.
                et_password.setSelection(et_password.getText().toString().length());

                break;

            case R.id.btn_login:
                // checkInput shows a toast and stops here on the first invalid field; mType then
                // picks which endpoint is posted.
                if (checkInput()) {
                    if (mType == 0) {   // forget
                        postForgetPwd();
                    } else if (mType == 1){ // set
                        postResetPwd();
                    }
                }
                break;
        }
    }

    /**
     * The submit button is clickable only when the number is non-empty and passes
     * StringUtils.isMobile, the code is exactly 6 characters and the password is at least 6.
     * Example: code "12345" with password "abc123" stays grey; typing a sixth digit turns the
     * button yellow.
     */
    private void changeTab() {
        String username = tv_username.getText().toString();
        String vCode = et_auth_code.getText().toString();
        String password = et_password.getText().toString();

        if (!StringUtils.isEmpty(username) && StringUtils.isMobile(username)
                && vCode.length() == 6 && password.length() >= 6) {
            btn_login.setClickable(true);
            btn_login.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_cdac72, null));
            btn_login.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_login.setClickable(false);
            btn_login.setBackground(getResources().getDrawable(R.drawable.bg_rounded_gray, null));
            btn_login.setTextColor(getResources().getColor(R.color.in_reservation));
        }
    }

    /**
     * Adds empty checks and the StringUtils.isLetterDigit rule to the length checks in changeTab,
     * returning false with a toast at the first failure in the order code, password, format.
     */
    private boolean checkInput() {
        String vCode = et_auth_code.getText().toString();
        String password = et_password.getText().toString();

        if (StringUtils.isEmpty(vCode)) {
            ToastUtil.showToast("请输入验证码！");
            return false;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码！");
            return false;
        }

        if (!StringUtils.isLetterDigit(password)) {
            ToastUtil.showToast("以数字加字母的格式至少6位密码");
            return false;
        }

        return true;
    }

    /**
     * Restores the send button to its first state and stops the countdown; called by each
     * rejection path of a code response that did arrive.
     */
    private void initAuthcode() {
        btn_send_code.setClickable(true);
        btn_send_code.setText("发送验证码");
        btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));

        run = false;
        if (timeThread != null && timeThread.isAlive()) {
            timeThread.interrupt();
            timeThread = null;
        }
    }

    /**
     * Posts the mobile and the numeric purpose as strings, because the map holds only String
     * values.
     */
    private void postAuthCode(final int type) {
        showProgressDialog(this, "加载中", 0);

        Map<String, String> map = new HashMap<>();
        map.put("mobile", tv_username.getText().toString());
        map.put("purpose", type + "");

        NetUtils.getInstance().postJson("https://api.example/uc/auth/authcode", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                cancelDialog(mActivity);
                // An empty body, an unparsable body, a non-zero code and an empty result are each
                // treated as failure.
                if (StringUtils.isEmpty(response)) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }
                ResponseBean bean = JSON.parseObject(response, ResponseBean.class);
                if (bean == null) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }
                if (bean.getCode() != 0) {
                    ToastUtil.showToast(bean.getError());
                    initAuthcode();
                    return;
                }
                if (StringUtils.isEmpty(bean.getResult())) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }
                ToastUtil.showToast("验证码短信已发送，请注意查收！");

            }

            @Override
            public void failed(String error) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试");

                // On a network failure the timer stops like in initAuthcode, but the button reads
                // "重新获取" instead of "发送验证码".
                run = false;
                if (timeThread != null && timeThread.isAlive()) {
                    timeThread.interrupt();
                    timeThread = null;
                }
                btn_send_code.setClickable(true);
                btn_send_code.setText("重新获取");
                btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));
            }
        });
    }

    /**
     * Identifies the account by mobile, since the user is not logged in in this mode.
     */
    private void postForgetPwd() {
        showProgressDialog(this, "提交中", 1);

        Map<String, String> map = new HashMap<>();
        map.put("mobile", tv_username.getText().toString());
        map.put("code", et_auth_code.getText().toString());
        map.put("password", et_password.getText().toString());
        NetUtils.getInstance().postJson("https://api.example/uc/user/forgetpwd", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                cancelDialog(mActivity);
                // A null result means the response was not accepted; the screen stays open with
                // the timer still running.
                if (NetUtils.checkRequRequest(mActivity, response, "ForagePwd") == null) return;

                ToastUtil.showToast("密码修改成功！");
                // The countdown is stopped before finish so its thread no longer posts label
                // updates to this activity.
                if (timeThread != null && timeThread.isAlive()) {
                    run = false;
                    timeThread.interrupt();
                    timeThread = null;
                }
                finish();
            }

            @Override
            public void failed(String error) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，密码修改失败！");
            }
        });

    }

    private void postResetPwd() {
        // Set-password mode needs the logged-in uid; without it, the tap does nothing and no
        // request is sent.
        if (MyApplication.LoginBean == null || MyApplication.LoginBean.getAccess_token() == null
                || StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid()))
            return;
        Map<String, String> map = new HashMap<>();
        // Identifies the account by uid rather than by the mobile shown on screen.
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("code", et_auth_code.getText().toString());
        map.put("password", et_password.getText().toString());

        NetUtils.getInstance().postJson("https://api.example/uc/user/resetpwd", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                if (NetUtils.checkRequRequest(mActivity, response, "ResePwd") == null) return;

                run = false;
                ToastUtil.showToast("设置成功！");
                if (timeThread != null && timeThread.isAlive()) {
                    run = false;
                    timeThread.interrupt();
                    timeThread = null;
                }
                finish();
            }

            @Override
            public void failed(String error) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，密码修改失败！");
            }
        });
    }


    // *****************  内部类   ******************

    private class TimeThread extends Thread {
        /**
         * Each pass sleeps one second, decrements countdown and posts a label update to the UI
         * thread. Example: after the first pass the label reads "(59)重新获取"; on the sixtieth pass
         * countdown is 0, so the posted code restores "发送验证码" and clears run.
         */
        @Override
        public void run() {
            super.run();

            // A do-while runs at least one pass even if run is cleared right after start.
            do {
                try {
                    Thread.sleep(1000);
                    countdown -= 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_send_code.setText("(" + countdown + ")重新获取");
                            if (countdown <= 0) {
                                btn_send_code.setClickable(true);
                                btn_send_code.setText("发送验证码");
                                btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));

                                run = false;
                                // Interrupting its own thread from the posted code is harmless
                                // here; clearing run is what ends the loop after the current pass.
                                if (timeThread != null && timeThread.isAlive()) {
                                    timeThread.interrupt();
                                    timeThread = null;
                                }
                            }
                        }
                    });


                } catch (InterruptedException e) {
                    // An interrupt during sleep lands here, and the loop then exits only if run
                    // was cleared first.
                    e.printStackTrace();
                }
            } while(run);
        }
    }


    /**
     * EditText 监听器
     */
    private class TextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rechecks all inputs after every change so the submit button tracks the current text.
            changeTab();
        }
    }

    /*************************数据埋点************************************/
    @Override
    public void onResume() {
        super.onResume();
        // Records a page view each time the screen comes to the front.
        MyTrackHelper.postTrack(this, "settings/password", "settings/password");
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its thread does not keep updating views of a destroyed activity.
        run = false;
        if (timeThread != null && timeThread.isAlive()) {
            timeThread.interrupt();
            timeThread = null;
        }
        super.onDestroy();
    }
}
