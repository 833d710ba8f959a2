/*
 * Confirms account cancellation with an SMS code. initData reads the stored mobile and the reason
 * passed in the intent, and tapping send requests a code while a chronometer runs a 60-step
 * countdown that keeps the send button locked. The cancel button is enabled only while exactly six
 * characters are entered. Confirming posts the uid, code and reason. If that succeeds, a
 * device-clean request follows, and whichever way it ends, leaveAccount wipes the session, closes
 * the main screen and opens the success screen.
 */
package com.zero.myapplication.ui.mine.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.login.CantReceiveAuthActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

public class CheckUnsubscribeActivity extends MyBaseActivity {
    private TextView tv_phone,tv_send_auth,tv_auth_error,tv_unsubscribe;
    private EditText et_auth_code;
    /**
     * Countdown value shown on the send button. Each chronometer tick decrements it, and both
     * chrStart and chrStop reset it to 60.
     */
    private int i=60;
    /**
     * phone is set in initData and used for the masked label and the code request; reason comes
     * from the "UnsubscribeReason" extra and is sent with the cancellation.
     */
    private String phone, reason;
    private Chronometer chr_time;
    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "注销账号", "帮助");
        setRightBtnText("帮助", getResources().getColor(R.color.color_f35c57));
        tv_phone=findViewById(R.id.tv_phone);
        tv_send_auth=findViewById(R.id.tv_send_auth);
        tv_auth_error=findViewById(R.id.tv_auth_error);
        tv_unsubscribe=findViewById(R.id.tv_unsubscribe);
        et_auth_code=findViewById(R.id.et_auth_code);
        chr_time=findViewById(R.id.chr_time);
    }

    @Override
    public void initListener() {
        tv_send_auth.setOnClickListener(this);
        tv_auth_error.setOnClickListener(this);
        tv_unsubscribe.setOnClickListener(this);
        // Each tick lowers i and shows the remainder, so starting from 60 the first tick shows
        // "(59)". After 60 ticks i reaches 0 and chrStop replaces that text with the send label.
        chr_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                i--;

                tv_send_auth.setText("(" + i + ")重新发送");
                if (i <= 0) {
                    chrStop();
                }
            }
        });
        et_auth_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enables the button; five or seven disables and greys it
                // again.
                if (s.length() == 6) {
                    tv_unsubscribe.setEnabled(true);
                    tv_unsubscribe.setClickable(true);
                    tv_unsubscribe.setTextColor(getResources().getColor(R.color.text_lbl));
                } else {
                    tv_unsubscribe.setEnabled(false);
                    tv_unsubscribe.setClickable(false);
                    tv_unsubscribe.setTextColor(getResources().getColor(R.color.color_cccccc));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Without loaded user info there is no phone or uid to send, so the screen shows a message
        // and closes.
        if (MyApplication.userBean != null && MyApplication.userBean.getUser_info() != null) {//个人信息
            phone = MyApplication.userBean.getUser_info().getMobile();

            // Keeps the first three characters and everything from index 7 on, so an 11-digit
            // number shows its first 3 and last 4 digits around the asterisks.
            tv_phone.setText("注销手机号码: " + phone.substring(0, 3) + " **** " + phone.substring(7, phone.length()));
            reason = getIntent().getStringExtra("UnsubscribeReason");
        } else {
            ToastUtil.showToast("用户信息异常，不能进行注销操作。");
            finish();
        }

    }

    /**
     * Disables the button before anything else so repeated taps cannot start a second request or
     * countdown. The countdown starts right away rather than waiting for the response; any failed
     * response calls chrStop to re-enable sending.
     */
    private void chrStart() {

        tv_send_auth.setEnabled(false);
        tv_send_auth.setClickable(false);
        i = 60;
        postAuthCode();
        chr_time.start();
        tv_send_auth.setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * Used both when the countdown runs out and when a code request fails, returning the button to
     * its initial, clickable state with i back at 60.
     */
    private void chrStop() {
        chr_time.stop();
        i = 60;
        tv_send_auth.setText("获取验证码");
        tv_send_auth.setTextColor(getResources().getColor(R.color.text_lbl));
        tv_send_auth.setEnabled(true);
        tv_send_auth.setClickable(true);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_check_unsubscribe;
    }

    @Override
    public void getConnect() {

    }

    @Override
    public void setError(String e) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_send_auth:
                chrStart();
                break;
            case R.id.lay_right:
                startActivity(new Intent(CheckUnsubscribeActivity.this, UnsubsribeHelpActivity.class));
                break;

            case R.id.tv_auth_error:
                startActivity(new Intent(CheckUnsubscribeActivity.this, CantReceiveAuthActivity.class));
                break;
            case R.id.tv_unsubscribe:
                // Repeats the length rule from the text watcher before any request is made.
                if (et_auth_code.getText().toString().length() != 6) {
                    ToastUtil.showToast("请填写正确验证码！");
                    return;
                }
                postUnsubscribe();
                break;

        }
    }

    /**
     * Sends the stored mobile with a fixed purpose value. In the success callback, an empty body,
     * an unparsable body, a nonzero code or an empty result each shows a message and calls chrStop
     * so the user can resend. Only a response that passes all four checks shows the sent message.
     */
    private void postAuthCode() {
        showProgressDialog(CheckUnsubscribeActivity.this, "加载中", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("purpose", "5");
        NetUtils.getInstance().postJson("https://stapi.example/uc/auth/authcode", JSON.toJSONString(params), CheckUnsubscribeActivity.this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                cancelDialog(mActivity);
                if (StringUtils.isEmpty(response)) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    chrStop();
                    return;
                }
                ResponseBean resp = JSON.parseObject(response, ResponseBean.class);
                if (resp == null) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    chrStop();
                    return;
                }
                if (resp.getCode() != 0) {

                    // For a nonzero code the server's own error text is shown instead of the
                    // generic interface error.
                    ToastUtil.showToast(resp.getError());
                    chrStop();
                    return;
                }
                if (StringUtils.isEmpty(resp.getResult())) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    chrStop();
                    return;
                }
                ToastUtil.showToast("验证码短信已发送，请注意查收！");
            }

            @Override
            public void failed(String errorMsg) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试");
                chrStop();
            }
        });
    }

    @Override
    public void postDeviceClean() {
        //解绑
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        params.put("device_id", Constant.DeviceId);
        NetUtils.getInstance().postJson("https://stapi.example/push/device/clean", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                leaveAccount();
            }

            @Override
            public void failed(String errorMsg) {
                // The account cancellation already succeeded by this point; on failure the local
                // login state is still cleared.
                leaveAccount();
            }
        });
    }

    /**
     * Unbinds the account, dismisses the dialog left open since postUnsubscribe, clears shared
     * preferences and nulls the static login and user beans. It then finishes the main activity so
     * it is no longer in the task, opens the success screen and finishes this one.
     */
    private void leaveAccount() {
        Constant.onPosition=0;
        MyApplication.unBindAccount();
        cancelDialog(mActivity);
        SPUtils.getInstance().clear();

        MyApplication.LoginBean=null;
        MyApplication.userBean=null;

        MyApplication.getMainActivity().finish();
        Intent intent=new Intent(mActivity,UnsubscribeSuccessActivity.class);
        mActivity.startActivity(intent);
        finish();
    }


    private void postUnsubscribe() {
        // This dialog stays open through the device-clean request on success and is dismissed in
        // leaveAccount; the failure paths dismiss it themselves.
        showProgressDialog(CheckUnsubscribeActivity.this, "加载中", 0);

        try {

            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", MyApplication.userBean.getUser_info().getUid());
            params.put("code", et_auth_code.getText().toString());
            params.put("reason", reason);
            NetUtils.getInstance().postJson("https://stapi.example/uc/user/cancellation", JSON.toJSONString(params), this, new RequestCallback<String>() {
                @Override
                public void success(String response) throws JSONException {
                    // A null result from checkRequRequest ends the flow here with only the dialog
                    // closed; any other result continues to the device cleanup.
                    if (NetUtils.checkRequRequest(mActivity, response, "") == null) {
                        cancelDialog(mActivity);
                        return;
                    }
                    postDeviceClean();
                }

                @Override
                public void failed(String errorMsg) {
                    cancelDialog(mActivity);
                    ToastUtil.showToast("网络异常，注销失败，请重试！");
                }
            });
        } catch (Exception e) {

            // An exception while building or sending the request shows the same message as a
            // network failure.
            ToastUtil.showToast("网络异常，注销失败，请重试！");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a tracking event under "revoke/confirm" every time the screen resumes, not only
        // on first open.
        MyTrackHelper.postTrack(this,"revoke/confirm","revoke/confirm");
    }
}
