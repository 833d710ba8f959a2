/*
 * Runs the screen for changing a password with an SMS code, in one of two modes chosen by the int
 * extra "TYPE". In mode 0 (forgot password) the phone field can be edited, codes are requested
 * with purpose 3, and the new password goes to the forgetpwd endpoint keyed by mobile. In mode 1
 * (set password) the phone comes from the logged-in user and is locked, purpose 2 is used, and the
 * request goes to resetpwd keyed by uid. Sending a code starts a TimeThread countdown, which
 * shares seconds, run and timeThread with the UI callbacks. Every stop path clears run and
 * interrupts that thread.
 */
package com.zero.myapplication.ui.login;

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
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.EditViewWithDel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Any TYPE value other than 0 or 1 gets the set-password title but leaves authCodeType at 0, and
 * the submit button then sends nothing.
 */
public class SettingPasswordActivity extends MyBaseActivity {

    private EditViewWithDel et_username;
    private TextView btn_send_code;
    private EditText et_auth_code;
    private EditText et_password;
    private LinearLayout lay_look;
    private ImageView iv_look;
    private TextView btn_login;
    /*
    是否显示密码
     */
    private boolean looking = false;
    /**
     * Countdown remaining, in seconds. The TimeThread decrements it and the UI-thread runnable
     * reads it, and a new send resets it to 60.
     */
    private int seconds = 60;
    private TimeThread timeThread;
    /**
     * Purpose code sent with the auth-code request: 3 in mode 0, 2 in mode 1, and it stays 0
     * otherwise.
     */
    private int authCodeType;//验证码用途
    /**
     * Loop flag for TimeThread, checked after each one-second tick. Clearing it is what ends the
     * loop, because an interrupt alone only cuts the current sleep short.
     */
    private boolean run = false;
    private int mType;

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting_password;
    }

    @Override
    public void initUI() {
        et_username =  findViewById(R.id.et_username);
        btn_send_code =  findViewById(R.id.btn_send_code);
        et_auth_code = findViewById(R.id.et_auth_code);
        et_password = findViewById(R.id.et_password);
        lay_look =  findViewById(R.id.lay_look);
        iv_look =  findViewById(R.id.iv_look);
        btn_login =  findViewById(R.id.btn_login);

        Intent intent = getIntent();
        // A missing extra yields 0, so the screen falls back to the forgot-password flow.
        mType = intent.getIntExtra("TYPE", 0);
        if (mType == 0) {
            //forget password
            initTitleBar(R.drawable.icon_back_normal, "忘记密码", "");
        } else {
            //设置密码
            initTitleBar(R.drawable.icon_back_normal, "设置密码", "");
        }

        if (mType == 0) {
            String phoneNo = intent.getStringExtra("PHONENO");
            // The phone number passed by the caller is only a prefill. If it is absent or empty,
            // the field stays as the layout left it.
            if(!StringUtils.isEmpty(phoneNo)) {
                et_username.setText(phoneNo);
            }
            authCodeType = 3;
        } else if (mType == 1) {
            // Needs MyApplication.userBean and its user info to be loaded already, because the
            // mobile is read straight from them.
            String phone = MyApplication.userBean.getUc_user_info().getMobile();
            et_username.setText(phone);
            // Locks the number: the field is disabled, its compound drawables are removed, and its
            // touch listener is dropped so that touches no longer trigger any handler.
            et_username.setEnabled(false);
            et_username.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            et_username.setOnTouchListener(null);
            authCodeType = 2;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // run is cleared before the interrupt so that the thread exits at its next check instead
        // of starting another tick.
        run = false;
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
        super.onDestroy();
    }

    @Override
    public void initListener() {
        // Only the code and password fields are watched. Editing the phone number alone does not
        // re-evaluate the submit button until one of these two fields changes.
        et_auth_code.addTextChangedListener(new TextWatch());
        et_password.addTextChangedListener(new TextWatch());
        btn_send_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        lay_look.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_send_code:
                //发送验证码
                btn_send_code.setClickable(false);
                btn_send_code.setTextColor(getResources().getColor(R.color.text_hint));
                postAuthCode(authCodeType);
                seconds = 60;
                run = true;
                timeThread = new TimeThread();
                timeThread.start();
                break;
            case R.id.btn_login:
                // checkInput only tests for empty fields and the letter/digit rule. The
                // six-character code, six-character password and mobile-format rules live in
                // changeTab, which controls whether this button is clickable.
                if (checkInput()) {
                    if (mType == 0) {
                        postForgetPwd();
                    } else if (mType == 1) {
                        postResetPwd();
                    }
                }
                break;
            case R.id.lay_look:
                //显示密码
                looking = !looking;
                if (looking) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_look.setImageDrawable(getDrawable(R.drawable.icon_login_password_show));
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_look.setImageDrawable(getDrawable(R.drawable.icon_login_password_hide));
                }
                //move the text cursor to the end
                et_password.setSelection(et_password.getText().toString().length());
                break;
        }
    }

    /*
    输入框内容改变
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
            // Every edit to the code or password field re-runs changeTab.
            changeTab();
        }
    }

    /**
     * 1.改变按钮状态
     */
    private void changeTab() {
        String username = et_username.getText().toString();
        String authCode = et_auth_code.getText().toString();
        String pwd = et_password.getText().toString();

        // The button is enabled only when all hold: a valid mobile, a code of exactly 6 characters
        // and a password of at least 6. For example, with a valid number, code "12345" and
        // password "abc123" the button stays grey; changing the code to "123456" turns it yellow
        // and clickable.
        if (StringUtils.isEmpty(username) || !StringUtils.isMobile(username)
                || authCode.length() != 6 || pwd.length() < 6) {
            btn_login.setClickable(false);
            btn_login.setBackground(getResources().getDrawable(R.drawable.bg_rounded_gray, null));
            btn_login.setTextColor(getResources().getColor(R.color.in_reservation));
        } else {
            btn_login.setClickable(true);
            btn_login.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_cdac72, null));
            btn_login.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 检查输入是否符合调用接口要求，不符合规则给出提示
     */
    private boolean checkInput() {
        String authCode = et_auth_code.getText().toString();
        if (StringUtils.isEmpty(authCode)) {
            ToastUtil.showToast("请输入验证码！");
            return false;
        }
        String pwd = et_password.getText().toString();
        if (StringUtils.isEmpty(pwd)) {
            ToastUtil.showToast("请输入密码！");
            return false;
        }
        // The password is rejected whenever StringUtils.isLetterDigit returns false. The message
        // tells the user it needs digits and letters and at least six characters.
        if (!StringUtils.isLetterDigit(pwd)) {
            ToastUtil.showToast("数字和字母组合的格式，至少六位密码.");
            return false;
        }
        return true;
    }

    /*
    重新设置验证码倒计时 验证码界面初始
     */
    private void initAuthcode() {
        // Puts the send button back to its initial label and colour. The thread is interrupted and
        // its reference dropped only if it is still alive, so a finished thread's reference is
        // left in place.
        btn_send_code.setClickable(true);
        btn_send_code.setText("发送验证码");
        btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));
        run = false;
        if (timeThread != null) {
            if (timeThread.isAlive()) {
                timeThread.interrupt();
                timeThread = null;
            }
        }
    }

    private class TimeThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    // One tick per second. Starting from 60, the first update shows "(59)重新获取" and
                    // the 60th tick reaches 0.
                    Thread.sleep(1000);

                    seconds--;

                    // Views may only be changed on the UI thread, so each label update is posted
                    // there. At zero the runnable overwrites the countdown text with the send
                    // label and stops the loop.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_send_code.setText("(" + seconds  + ")重新获取");
                            if (seconds <= 0) {
                                btn_send_code.setClickable(true);
                                btn_send_code.setText("发送验证码");
                                btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));
                                run = false;
                                if (timeThread != null) {
                                    if (timeThread.isAlive()) {
                                        timeThread.interrupt();
                                        timeThread = null;
                                    }
                                }
                            }
                        }
                    });

                } catch (InterruptedException e) {
                    // An interrupt during sleep lands here. The loop then checks run and keeps
                    // ticking if run is still true.
                    e.printStackTrace();
                }

                if(!run) {
                    break;
                }
            }
        }
    }

    private void postAuthCode(int type) {
        showProgressDialog("请稍后...");
        // The request body is a JSON object with string values for mobile and purpose, serialised
        // with fastjson.
        Map<String, String> map = new HashMap();
        map.put("mobile", et_username.getText().toString());
        map.put("purpose", "" + type);

        NetUtils.getInstance().postJson("https://api.example/uc/auth/authcode", JSON.toJSONString(map), SettingPasswordActivity.this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                cancelDialog();
                // A code counts as sent only when the body is non-empty, it parses to a
                // ResponseBean, the code is 0 and the result is non-empty. Each earlier exit
                // resets the countdown through initAuthcode.
                if (StringUtils.isEmpty(result)) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }

                ResponseBean responseBean = JSON.parseObject(result, ResponseBean.class);
                if (responseBean == null) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }

                if (responseBean.getCode() != 0) {
                    // For a non-zero code, the error text comes from the server's error field, not
                    // from a local string.
                    ToastUtil.showToast(responseBean.getError());
                    initAuthcode();
                    return;
                }

                if (StringUtils.isEmpty(responseBean.getResult())) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }
                ToastUtil.showToast("验证码短信已发送，请注意查收！");
            }

            @Override
            public void failed(String errMsg) {
                // On transport failure the countdown is stopped and the button is made clickable
                // again and labelled "重新获取".
                cancelDialog();
                ToastUtil.showToast("接口访问失败");
                run = false;
                if (timeThread != null) {
                    timeThread.interrupt();
                    timeThread = null;
                }
                btn_send_code.setClickable(true);
                btn_send_code.setText("重新获取");
                btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));
            }
        });
    }

    private void postForgetPwd() {
        showProgressDialog("密码修改中...");
        Map<String, String> map = new HashMap();
        map.put("mobile", et_username.getText().toString());
        map.put("code", et_auth_code.getText().toString());
        map.put("password", et_password.getText().toString());

        NetUtils.getInstance().postJson("https://api.example/uc/user/forgetpwd", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                cancelDialog();
                // When NetUtils.checkRequRequest returns null, the callback returns early and the
                // screen stays open for another try. The tag string is passed exactly as written.
                String result = NetUtils.checkRequRequest(data, "ForagePwd");
                if (result == null) {
                    return;
                }

                ToastUtil.showToast("密码修改成功！");
                // The countdown is stopped before finish(). onDestroy would also stop it, since it
                // clears run and interrupts any thread it still holds.
                if(timeThread != null) {
                    if(timeThread.isAlive()) {
                        run = false;
                        timeThread.interrupt();
                        timeThread = null;
                    }
                }
                finish();
            }

            @Override
            public void failed(String errMsg) {
                cancelDialog();
                ToastUtil.showToast("网络异常，密码修改失败！");
            }
        });
    }

    /**
     * Unlike the forgot flow, this flow identifies the account by the uid in
     * MyApplication.LoginBean's access token instead of by mobile, and shows no progress dialog
     * while the request runs.
     */
    private void postResetPwd() {
        Map<String, String> map = new HashMap();
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("code", et_auth_code.getText().toString());
        map.put("password", et_password.getText().toString());

        NetUtils.getInstance().postJson("https://api.example/uc/user/resetpwd", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // A null result ends the callback early and the screen stays open, as in
                // postForgetPwd.
                String result = NetUtils.checkRequRequest(data, "ResePwd");
                if (result == null) {
                    return;
                }

                // run is cleared here even when the thread has already ended, so that no countdown
                // continues as the screen finishes.
                run = false;
                ToastUtil.showToast("设置成功！");
                if(timeThread != null) {
                    if(timeThread.isAlive()) {
                        run = false;
                        timeThread.interrupt();
                        timeThread = null;
                    }
                }
                finish();
            }

            @Override
            public void failed(String errMsg) {
                // On transport failure the screen stays open and the countdown is left running, so
                // the user can resubmit with the same code.
                cancelDialog();
                ToastUtil.showToast("网络异常，密码修改失败！");
            }
        });
    }
}
