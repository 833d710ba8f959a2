/*
 * Runs the phone-number login screen, which switches between a code mode and a password mode held
 * in onType. initUI finds the views and reads an optional agreement passed as JSON. initListener
 * wires the clicks and text watchers, and initData loads the protocol list that becomes clickable
 * links in tv_deal. Sending a code checks the number, posts the request and starts TimeThread,
 * which counts i down once per second in the background and updates the button on the UI thread
 * while run stays true. Logging in posts the chosen credentials, stores the returned login and
 * token, opens company selection or the main screen, then calls initOSS.
 */
package com.zero.myapplication.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSSClient;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.AgreeBean;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.mine.account.SettingPasswordActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.EditViewWithDel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LoginActivity extends MyBaseActivity {

    private static final String TAG = "LoginActivity";
    private EditViewWithDel et_username;//用户名
    private EditText et_auth_code;//验证码
    private TextView tv_login;//密码登录
    private TextView tv_quick_login;//验证码登录
    private EditText et_password;//密码
    private LinearLayout lay_password;//密码布局
    private LinearLayout lay_auth_code;//验证码
    private LinearLayout lay_cant_auth_code;//忘记密码/不能接收验证码
    private ImageView iv_look;//显示密码
    private Button btn_send_code;//发送验证码
    private TextView tv_cant_receive;//忘记密码/收不到验证码
    private TextView btn_login;//登陆
    private TextView tv_deal;//用户使用协议
    /**
     * Selects which field checkInput, changeTab and postLoging read: 0 uses et_auth_code and 1
     * uses et_password. Only the two tab clicks change it.
     */
    private int onType = 0;//0：验证码登录 1：密码登录
    private boolean looking = false;//密码显示
    /**
     * Seconds left in the resend countdown. It is reset to 60 on every send and decremented by
     * TimeThread off the UI thread, while the label reads it inside runOnUiThread.
     */
    private int i = 60;//倒计时秒数
    private TimeThread timeThread;
    /**
     * Loop flag for TimeThread. The do-while checks it after each tick, so the thread ends at most
     * one second after it turns false, and interrupt wakes the sleep early.
     */
    private boolean run = false;
    /**
     * Starts from the AGREEBEAN extra and is later replaced by the protocol list response.
     */
    private AgreeBean mAgreeBean;//用户协议


    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String errorInfo) {

    }

    @Override
    public void initUI() {
        //接收可能有的AgreeBean信息
        String bean = getIntent().getStringExtra("AGREEBEAN");
        // The extra is optional; when it is absent or empty, mAgreeBean stays null until
        // postProtocol_front_list assigns it.
        if(!StringUtils.isEmpty(bean)){
            mAgreeBean = JSON.parseObject(bean,AgreeBean.class);
        }
        tv_quick_login = findViewById(R.id.tv_quick_login);//验证码登录
        tv_login = findViewById(R.id.tv_login);//密码登录
        btn_send_code = findViewById(R.id.btn_send_code);//发送验证码
        tv_deal = findViewById(R.id.tv_deal);//用户协议
        tv_cant_receive = findViewById(R.id.tv_cant_receive);//收不到验证码
        et_username = findViewById(R.id.et_username);//用户名
        et_auth_code = findViewById(R.id.et_auth_code);//验证码
        et_password = findViewById(R.id.et_password);//密码
        lay_auth_code = findViewById(R.id.lay_auth_code);//验证码Lay
        lay_password = findViewById(R.id.lay_password);//密码Lay
        lay_cant_auth_code = findViewById(R.id.lay_cant_auth_code);//忘记密码LAy
        iv_look = findViewById(R.id.iv_look);//密码显示
        btn_login = findViewById(R.id.btn_login);//登陆
        // Code login (onType 0) is the starting tab, so its label starts bold, matching what
        // changeViewStauts gives a selected tab.
        tv_quick_login.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initListener() {
        tv_quick_login.setOnClickListener(this);//验证码登录
        tv_login.setOnClickListener(this);//密码登录
        btn_send_code.setOnClickListener(this);//发送验证码
        iv_look.setOnClickListener(this);//密码显示
        btn_login.setOnClickListener(this);//登陆
        // Each field gets its own TextWatch, and any edit reruns changeTab so the login button
        // follows the current mode's inputs.
        et_auth_code.addTextChangedListener(new TextWatch());
        et_username.addTextChangedListener(new TextWatch());
        et_password.addTextChangedListener(new TextWatch());
        tv_cant_receive.setOnClickListener(this);//收不到验证码
    }

    @Override
    public void initData() {
        // The agreement text in tv_deal is built only when this request succeeds.
        postProtocol_front_list();//协议列表
    }


    /**
     * 验证登陆
     *
     * @param types 0：登录 1：获取验证码
     * @return true：通过 false：未通过
     */
    private boolean checkInput(int types) {
        // Both uses require a non-empty, valid mobile number before the mode-specific check.
        String username = et_username.getText().toString();
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showToast("请输入您的手机号码");
            return false;
        } else if (!StringUtils.isMobile(username)) {
            ToastUtil.showToast("请输入正确手机号码");
            return false;
        }
        // Only login (types 0) demands the second field. For example, onType 1 with types 1 enters
        // the else-if, skips the password check and returns true.
        if (onType == 0 && types == 0) {
            if (StringUtils.isEmpty(et_auth_code.getText().toString())) {
                ToastUtil.showToast("请输入验证码");
                return false;
            }
        } else if (onType == 1) {
            if (types == 0) {
                if (StringUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtil.showToast("请输入密码");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_look://显示密码
                // Toggles between plain and masked display, then puts the cursor back at the end
                // of the text.
                looking = !looking;
                if (looking) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_look.setImageDrawable(getDrawable(R.drawable.icon_login_password_show));
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_look.setImageDrawable(getDrawable(R.drawable.icon_login_password_hide));
                }
                et_password.setSelection(et_password.getText().toString().length());
                break;
            case R.id.tv_login://密码登录
                // A click on the tab that is already selected is ignored, so the layout and button
                // state are not redone.
                if(onType==1)return;
                onType = 1;
                changeViewStauts(tv_login, tv_quick_login);
                lay_auth_code.setVisibility(View.GONE);
                lay_password.setVisibility(View.VISIBLE);//密码
                tv_cant_receive.setText("忘记密码？");
                // Reruns the enable rule because it depends on the mode: a password of at least 6
                // characters versus a code of exactly 6.
                changeTab();
                break;
            case R.id.tv_quick_login://验证码登录
                if(onType==0)return;
                onType = 0;
                changeViewStauts(tv_quick_login, tv_login);
                lay_password.setVisibility(View.GONE);
                lay_auth_code.setVisibility(View.VISIBLE);//验证码
                tv_cant_receive.setText("收不到验证码？");
                changeTab();
                break;
            case R.id.tv_cant_receive:
                // The link's target follows the mode. Code mode opens CantReceiveAuthActivity, and
                // password mode opens SettingPasswordActivity with the typed number and TYPE 0.
                if(onType==0){
                    startActivity(new Intent(LoginActivity.this, CantReceiveAuthActivity.class));
                }
                if(onType==1){
                    Intent intent = new Intent(this, SettingPasswordActivity.class);
                    intent.putExtra("PHONENO",""+et_username.getText().toString());
                    intent.putExtra("TYPE",0);
                    startActivity(intent);
                }
                break;
            case R.id.btn_send_code://发送验证码
                // Only the phone number is validated here, because types is 1.
                if (!checkInput(1)) {
                    return;
                }
                // The button is disabled before the request and countdown start. initAuthcode
                // re-enables it on any request error, and TimeThread re-enables it when i reaches
                // 0.
                btn_send_code.setClickable(false);
                btn_send_code.setTextColor(getResources().getColor(R.color.text_hint));
                postAuthCode();//用户名验证之后，拿到验证码
                // The countdown restarts at 60 and runs while the request is in flight, so the
                // error paths stop it through initAuthcode.
                i = 60;
                run = true;
                timeThread = new TimeThread();
                timeThread.start();
                break;
            case R.id.btn_login://登录
                // checkInput(0) requires a valid mobile plus the current mode's code or password
                // before anything is posted.
                if (checkInput(0)) {
                    postLoging();//用户名验证之后，登录账号
                }
                break;


        }
    }


    /**
     * 根据输入改变登录按钮状态
     */
    private void changeTab() {
        // Enables the login button only for a valid mobile plus either a code of exactly 6
        // characters (code mode) or a password of at least 6 (password mode). For example, a
        // 5-character code leaves the button gray and unclickable, and typing the sixth switches
        // it to the yellow background with white text.
        String phone = et_username.getText().toString();
        if (onType == 0) {
            String auth_code = et_auth_code.getText().toString();
            if (StringUtils.isEmpty(phone) || !StringUtils.isMobile(phone) || auth_code.length() != 6) {//验证码未输入/手机号码未输入
                btn_login.setClickable(false);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_lbl_gray, null));
                btn_login.setTextColor(getResources().getColor(R.color.in_reservation));
            } else {
                btn_login.setClickable(true);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_lbl_new_light_yellow, null));
                btn_login.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (onType == 1) {
            String password = et_password.getText().toString();
            if (StringUtils.isEmpty(phone) || !StringUtils.isMobile(phone) || password.length() < 6) {//手机号码未输入/密码未输入
                btn_login.setClickable(false);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_lbl_gray, null));
                btn_login.setTextColor(getResources().getColor(R.color.in_reservation));
            } else {
                btn_login.setClickable(true);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_lbl_new_light_yellow, null));
                btn_login.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * tab状态的改变
     *
     * @param qlvu 选中的tab
     * @param qll  未选中的tab
     */
    private void changeViewStauts(TextView qlvu, TextView qll) {
        // setTextSize(float) uses sp, so the selected tab is drawn at 24sp and the other at 20sp.
        qlvu.setTextSize(24);
        qlvu.setTextColor(getResources().getColor(R.color.text_lbl));
        qlvu.getPaint().setFakeBoldText(true);
        qll.setTextSize(20);
        qll.setTextColor(getResources().getColor(R.color.color_737373));
        qll.getPaint().setFakeBoldText(false);
    }

    /**
     * 初始化验证码获取状态
     */
    private void initAuthcode() {
        // Restores the send button and stops any countdown. Every error path in postAuthCode calls
        // it.
        btn_send_code.setClickable(true);
        btn_send_code.setText("发送验证码");
        btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));
        // run is cleared before the interrupt so the woken thread leaves its do-while instead of
        // sleeping again.
        run = false;
        if (timeThread != null && timeThread.isAlive()) {
            timeThread.interrupt();
            timeThread = null;
        }
    }

    /**
     * 获取验证码
     */
    private void postAuthCode() {
        showProgressDialog(LoginActivity.this, "正在发送验证码...", 1);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", et_username.getText().toString());
        // The body is the mobile number plus a fixed purpose of 0, serialized with fastjson.
        map.put("purpose", "0");
        NetUtils.getInstance().postJson("https://stapi.example/uc/auth/authcode", JSON.toJSONString(map), LoginActivity.this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
                cancelDialog(LoginActivity.this);
                // An empty body, unparsable JSON, a nonzero code or an empty result each shows a
                // toast and resets the send button through initAuthcode.
                if (StringUtils.isEmpty(s)) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }
                ResponseBean responseBean = JSON.parseObject(s, ResponseBean.class);
                if (responseBean == null) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }
                if (responseBean.getCode() != 0) {
                    ToastUtil.showToast(responseBean.getError());
                    initAuthcode();
                    return;
                }
                if (StringUtils.isEmpty(responseBean.getResult())) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }
                // Success only shows a toast; the countdown started in onClick keeps running.
                ToastUtil.showToast("验证码短信已发送，请注意查收！");
            }

            @Override
            public void failed(String error) {
                cancelDialog(LoginActivity.this);
                ToastUtil.showToast("接口访问失败");
                initAuthcode();
                // Set after initAuthcode, so this label replaces the default one that initAuthcode
                // just wrote.
                btn_send_code.setText("重新获取");
            }
        });


    }



    /**
     * 登陆
     */
    private void postLoging() {
        Map<String, String> map = new HashMap<>();
        //直接登陆
        if (onType == 0) {//验证码登录
            map.put("login_type", "code");
            map.put("mobile", et_username.getText().toString());
            map.put("code", et_auth_code.getText().toString());
        } else if (onType == 1) {//密码登录
            map.put("login_type", "basic");
            map.put("username", et_username.getText().toString());
            map.put("password", et_password.getText().toString());
        }
        showProgressDialog(LoginActivity.this, "登录中...", 1);
        //验证登陆
        NetUtils.getInstance().postJson("https://stapi.example/study/user/login", JSON.toJSONString(map), LoginActivity.this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
                cancelDialog(LoginActivity.this);
                // When checkRequRequest gives null the callback stops here; the dialog is already
                // closed.
                ResponseBean responseBean = NetUtils.checkRequRequest(s, "Login");
                if (responseBean == null) {
                    return;
                }
                LoginBean loginBean = JSON.parseObject(responseBean.getResult(), LoginBean.class);
                if (loginBean == null) {
                    return;
                }
                try {
                    MyApplication.LoginBean = loginBean;
                    // A choose_corp_required of 1 or more opens CompanySelectActivity with the
                    // corps list and TYPE 1. A value of 0 or less opens MainActivity, except that
                    // 0 with an empty chose_corp stops with a toast and saves nothing.
                    if (loginBean.getChoose_corp_required() >= 1) {
                        //需要选择公司
                        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(loginBean));
                        Constant.AccessTokenBean = loginBean.getAccess_token();
                        SPUtils.getInstance().put("ACCESS_TOKEN", JSON.toJSONString(Constant.AccessTokenBean));
                        Intent intent = new Intent(mActivity, CompanySelectActivity.class);
                        intent.putExtra("BEAN", JSON.toJSONString(loginBean.getCorps()));
                        intent.putExtra("TYPE", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        if (loginBean.getChoose_corp_required() == 0 && StringUtils.isEmpty(loginBean.getChose_corp())) {
                            ToastUtil.showToast("缺少企业信息，暂时无法登陆！");
                            return;
                        }
                        //不需要选择公司
                        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(loginBean));
                        Constant.AccessTokenBean = loginBean.getAccess_token();
                        SPUtils.getInstance().put("ACCESS_TOKEN", JSON.toJSONString(Constant.AccessTokenBean));
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        mActivity.startActivity(intent);
                        finish();
                    }
                } catch (Exception ex) {
                    ToastUtil.showToast("接口数据错误！错误码: login");
                }
                // Stops the resend countdown once login is handled, clearing run first so the
                // interrupted thread exits.
                if (timeThread != null && timeThread.isAlive()) {
                    run = false;
                    timeThread.interrupt();
                    timeThread = null;
                }
                //初始化OSS
                initOSS();
            }

            @Override
            public void failed(String error) {
                cancelDialog(LoginActivity.this);
                // Any error text containing 500 is reported as an unregistered user; everything
                // else gets a generic access-failure toast.
                if (error.indexOf("500") != -1) {
                    ToastUtil.showToast("用户未注册");
                } else {
                    ToastUtil.showToast("接口访问失败");
                }
            }
        });
    }

    /**
     * 隐私政策列表
     */
    private void postProtocol_front_list() {
        // Fetches the agreements for front_type 2 and turns them into clickable links after a
        // fixed lead-in sentence.
        showProgressDialog(LoginActivity.this, "请稍后...", 1);
        Map<String, String> map = new HashMap<>();
        map.put("front_type", "2");
        NetUtils.getInstance().postJson("https://stapi.example/base/protocol/front/list", JSON.toJSONString(map), LoginActivity.this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
                cancelDialog(LoginActivity.this);
                if (StringUtils.isEmpty(s)) {
                    ToastUtil.showToast(getResources().getString(R.string.interface_error) + "错误码 ：protocol_front_flist");
                    return;
                }
                ResponseBean responseBean = JSON.parseObject(s, ResponseBean.class);
                if (responseBean == null) {
                    ToastUtil.showToast(getResources().getString(R.string.interface_error) + "错误码 ：protocol_front_flist");
                    return;
                }
                if (responseBean.getCode() != 0) {
                    ToastUtil.showToast(responseBean.getError() + "错误码 ：protocol_front_flist");
                    return;
                }
                // The parsed result replaces the bean taken from the intent even when it is null.
                // A null result stops here before tv_deal is touched.
                mAgreeBean = JSON.parseObject(responseBean.getResult(), AgreeBean.class);
                if (mAgreeBean == null) {
                    return;
                }
                SpannableStringBuilder okStr = new SpannableStringBuilder("登录即代表您同意示例");
                SpannableStringBuilder dealStr = new SpannableStringBuilder("");
                if (mAgreeBean.getProtocols() != null) {
                    // Each title becomes 《title》 with its own TopicClickableSpan holding that
                    // item's JSON, and the titles are joined by 和. For example, three protocols A,
                    // B and C give 《A》和《B》和《C》, with no separator after the last.
                    for (int i = 0; i < mAgreeBean.getProtocols().size(); i++) {
                        AgreeBean.ProtocolsBean item = mAgreeBean.getProtocols().get(i);
                        String content = item.getProtocol_title();
                        content = "《" + content + "》";
                        SpannableStringBuilder contentStr = new SpannableStringBuilder(content);
                        contentStr.setSpan(new TopicClickableSpan(JSON.toJSONString(item), getResources().getColor(R.color.new_light_yellow)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dealStr.append(contentStr);
                        if (i != mAgreeBean.getProtocols().size() - 1) {
                            dealStr.append("和");
                        }
                    }
                }
                okStr.append(dealStr);
                tv_deal.setText(okStr);
                // LinkMovementMethod routes taps on the spans to TopicClickableSpan.onClick.
                tv_deal.setMovementMethod(LinkMovementMethod.getInstance());
            }

            @Override
            public void failed(String error) {
                cancelDialog(LoginActivity.this);
                ToastUtil.showToast("网络异常，请重试" + "错误码 ：protocol_front_flist");
            }
        });
    }

    /**
     * Link span for one protocol. It carries the item serialized as JSON plus a color, opens
     * PrivacyActivity on tap, and draws its text in that color with an underline.
     */
    class TopicClickableSpan extends ClickableSpan {

        private String protocolsBeanStr;
        private int mColor;

        public TopicClickableSpan(String protocolsBeanStr, int color) {
            this.protocolsBeanStr = protocolsBeanStr;
            mColor = color;
        }


        @Override
        public void onClick(View widget) {
            // Taps that ButtonUtil reports as double clicks are dropped, so one tap sequence opens
            // the page once.
            if (ButtonUtil.isDoubleClick(mContext)) {
                return;
            }
            Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
            intent.putExtra("Protocolsbean", protocolsBeanStr);
            // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
            ds.setUnderlineText(true);
        }
    }




    /**
     * 实时监听登录用户信息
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
            // Only the after-change hook does anything. changeTab rereads every field, so it does
            // not matter which field fired.
            changeTab();
        }
    }


    /**
     * Countdown worker: each pass sleeps one second, decrements i and posts the label update to
     * the UI thread, looping while run is true.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    // For example, starting from 60, the first tick shows (59)重新获取, and the
                    // sixtieth tick reaches 0 and restores the button.
                    i--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_send_code.setText("(" + i + ")重新获取");
                            // At zero, the UI block resets the button, clears run and nulls
                            // timeThread, so the loop ends after its current pass.
                            if(i<=0){
                                btn_send_code.setClickable(true);
                                btn_send_code.setText("发送验证码");
                                btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));
                                run = false;
                                if (timeThread != null && timeThread.isAlive()) {
                                    timeThread.interrupt();
                                    timeThread = null;
                                }
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (run);
        }
    }

    /**
     * Requests OSS credentials through OSSFile and closes this activity when the callback delivers
     * the client.
     */
    public void initOSS(){
        //初始化OSS
        OSSFile ossFile = new OSSFile(LoginActivity.this);
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient ossClient,OSSBean ossBean) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears run and interrupts the countdown so the thread stops posting label updates to
        // this destroyed screen.
        run = false;
        if (timeThread != null && timeThread.isAlive()) {
            timeThread.interrupt();
            timeThread = null;
        }
        super.onDestroy();
    }
}
