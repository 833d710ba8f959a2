/*
 * Lets the signed-in user replace their mobile number after SMS verification. Tapping send
 * validates the new number, locks the send button into a 60-second countdown and posts a code
 * request. Tapping submit posts the uid, code and new number. When the result's change field is
 * "1", it runs clear2 and returns to MainActivity. Two specific server codes in either response
 * open error dialogs instead, and dismissing either dialog resets the countdown through chrStop.
 * Text watchers on both fields restyle the submit button as the input becomes valid.
 */
package com.zero.myapplication.ui.mine.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

public class ChangePhoneActivity extends MyBaseActivity {

    private  TextView tv_old_phone,tv_submit,tv_send_auth;
    private Chronometer chr_time;
    /**
     * Seconds left on the resend countdown. chrStart and chrStop set it to 60, and each
     * chronometer tick lowers it by one.
     */
    private int i ;
    private EditText et_new_phone,et_auth_code;
    /**
     * Current number from the user profile, left empty when no profile is loaded; used to refuse
     * sending a code to the same number.
     */
    private String phone ="";

    @Override
    public void getConnect() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal,"更换手机号码","");
        et_new_phone = findViewById(R.id.et_new_phone);
        et_auth_code = findViewById(R.id.et_auth_code);
        tv_send_auth = findViewById(R.id.tv_send_auth);
        tv_old_phone = findViewById(R.id.tv_old_phone);
        tv_submit = findViewById(R.id.tv_submit);
        chr_time = findViewById(R.id.chr_time);
    }

    @Override
    public void initListener() {
        tv_send_auth.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // The chronometer serves as a one-second tick source. Each tick lowers i and writes it
        // onto the send button, so 60 becomes "59S", and at zero chrStop restores the button.
        chr_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                i--;
                tv_send_auth.setText(i+"S");
                if(i<=0){
                    chrStop();
                }
            }
        });
        // Both fields get a watcher, so any edit in either one reruns changeTab.
        et_auth_code.addTextChangedListener(new TextWatch());
        et_new_phone.addTextChangedListener(new TextWatch());

    }

    @Override
    public void initData() {
        if(MyApplication.userBean!=null && MyApplication.userBean.getUser_info()!=null){
            phone = MyApplication.userBean.getUser_info().getMobile();
            // Shows the first three digits and everything from index 7 on, so an 11-digit
            // 12345678901 appears as "123 **** 8901".
            tv_old_phone.setText("原手机号码: "+phone.substring(0,3)+" **** "+phone.substring(7,phone.length()));
        }

    }

    /**
     * Disables the send button before the request goes out, so a second tap cannot start another
     * countdown. Every non-success outcome of postAuthCode either calls chrStop or opens a dialog
     * whose dismissal does.
     */
    private void chrStart(){
        tv_send_auth.setEnabled(false);
        tv_send_auth.setClickable(false);
        i=60;
        postAuthCode();
        chr_time.start();
        tv_send_auth.setBackground(getResources().getDrawable(R.drawable.bg_e8e8e8_6,null));
        tv_send_auth.setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * Reached from the tick at zero, from postAuthCode errors and from dialog dismissal, so it may
     * run while the chronometer is already stopped.
     */
    private void chrStop(){
        chr_time.stop();
        i = 60;
        tv_send_auth.setText("获取验证码");
        tv_send_auth.setTextColor(getResources().getColor(R.color.white));
        tv_send_auth.setEnabled(true);
        tv_send_auth.setClickable(true);
        tv_send_auth.setBackground(getResources().getDrawable(R.drawable.bg_d2af73,null));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_send_auth: {
                // Both checks run before chrStart, so an invalid or unchanged number neither
                // starts the countdown nor reaches the server.
                if (!StringUtils.isMobile(et_new_phone.getText().toString())) {
                    ToastUtil.showToast("请输入正确手机号码");
                    return;
                }
                if (et_new_phone.getText().toString().equals(phone)) {
                    ToastUtil.showToast("新号码不能和原号码相同！");
                    return;
                }
                chrStart();
                break;
            }
            case R.id.tv_submit: {
                if (!StringUtils.isMobile(et_new_phone.getText().toString())) {
                    ToastUtil.showToast("请输入正确手机号码");
                    return;
                }

                // Only emptiness of the code is checked here; the six-character minimum is applied
                // by changeTab to the button styling.
                if (StringUtils.isEmpty(et_auth_code.getText().toString())) {
                    ToastUtil.showToast("请输入6位验证码");
                    return;
                }
                postChangeMobile();
                break;
            }
        }
    }

    private void postAuthCode(){
        showProgressDialog(this,"加载中",1);
        HashMap<String,Object> param = new HashMap<>();
        param.put("mobile",et_new_phone.getText().toString());
        param.put("purpose","4");
        NetUtils.getInstance().postJson("https://api.example/uc/auth/authcode", JSON.toJSONString(param), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // The progress dialog is cancelled first in both callbacks, so every outcome
                // removes it.
                cancelDialog(mActivity);
                if(StringUtils.isEmpty(data)){
                    ToastUtil.showToast(getString(R.string.interface_error));
                    chrStop();
                }else{
                    ResponseBean bean = JSON.parseObject(data,ResponseBean.class);
                    if(bean == null){
                        ToastUtil.showToast(getString(R.string.interface_error));
                        chrStop();
                        return;
                    }
                    // These two codes are handled before the generic non-zero check. They show a
                    // dialog instead of a toast and leave the countdown running until that dialog
                    // is dismissed.
                    if(bean.getCode() == 102201){
                        showDialog(bean.getError());
                        return;
                    }else if(bean.getCode() == 102200){
                        showDialog2(bean.getError());
                        return;
                    }
                    if(bean.getCode()!=0){
                        ToastUtil.showToast(bean.getError());
                        chrStop();
                        return;
                    }
                    // A zero code still needs a non-empty result before the send is reported as
                    // done.
                    if(StringUtils.isEmpty(bean.getResult())){
                        ToastUtil.showToast(getString(R.string.interface_error));
                        chrStop();
                    }else{
                        ToastUtil.showToast("验证码短信已发送，请注意查收！");
                    }
                }
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试");
                chrStop();
            }
        });
    }

    private void postChangeMobile(){
        // Returns without a loaded uid before the progress dialog is shown, so no dialog is left
        // open in that case.
        if(MyApplication.userBean == null || MyApplication.userBean.getUser_info()==null|| StringUtils.isEmpty(MyApplication.userBean.getUser_info().getUid()))
            return;

        showProgressDialog(this,"加载中",0);

        HashMap<String,Object> param = new HashMap<>();
        param.put("uid",MyApplication.userBean.getUser_info().getUid());
        param.put("code",et_auth_code.getText().toString());
        param.put("mobile",et_new_phone.getText().toString());
        NetUtils.getInstance().postJson("https://api.example/uc/user/change-mobile", JSON.toJSONString(param), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                cancelDialog(mActivity);
                // When checkRequRequest yields null, the callback ends here with the progress
                // dialog already cancelled.
                ResponseBean bean = NetUtils.checkRequRequest(mActivity,data,"");
                if(bean == null)
                    return;
                if(bean.getCode() == 102201){
                    showDialog(bean.getError());
                    return;
                }else if(bean.getCode() == 102200){
                    showDialog2(bean.getError());
                    return;
                }
                // Only the change field of the parsed result is read. An empty value shows an
                // error toast, "1" completes the change, and any other value produces no message.
                JSONObject jsonObject = JSON.parseObject(bean.getResult(), JSONObject.class);
                String change = jsonObject.getString("change");
                if(StringUtils.isEmpty(change)){
                    ToastUtil.showToast("网络异常，请求失败，请重试！");
                }else if(change.equals("1")){
                    // clear2 and the Constant.login flag are set before MainActivity starts.
                    // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing MainActivity
                    // in the task, and finish() closes this one.
                    clear2();
                    ToastUtil.showToast("更新成功！");
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Constant.login = true;
                    mActivity.startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请求失败，请重试！");
            }
        });
    }

    /**
     * Single-button notice: the cancel button and tv_l are hidden and submit reads "知道了".
     * Dismissing it by that button or any other route runs chrStop.
     */
    private void showDialog(String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_error, null);

        TextView  tv_title,tv_cancel,tv_submit,tv_l;
        tv_title = dialog_view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_cancel = dialog_view.findViewById(R.id.tv_cancel);
        tv_l = dialog_view.findViewById(R.id.tv_l);
        tv_submit = dialog_view.findViewById(R.id.tv_submit);
        tv_cancel.setVisibility(View.GONE);
        tv_l.setVisibility(View.GONE);
        tv_submit.setText("知道了");

        Dialog dialog = builder.create();
        // The window is configured after show(), so setContentView replaces the content
        // AlertDialog installs when first shown.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 80% of the current screen width, for example 864 px on a 1080 px display. The
        // transparent background leaves only the inflated layout visible.
        params.width = (int) (ScreenUtil.getCurrentScreenWidth()*0.8);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(dialog_view);
        // Touches outside the dialog cannot close it, so the user has to press a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                chrStop();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same layout as showDialog but keeps both buttons. Confirm dismisses and then calls
     * postLoginOut(1) and postDeviceClean, while cancel only dismisses. Either way the dismiss
     * listener resets the countdown.
     */
    private void showDialog2(String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_error, null);

        TextView  tv_title,tv_cancel,tv_submit,tv_l;
        tv_title = dialog_view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_cancel = dialog_view.findViewById(R.id.tv_cancel);
        tv_l = dialog_view.findViewById(R.id.tv_l);
        tv_submit = dialog_view.findViewById(R.id.tv_submit);

        Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (ScreenUtil.getCurrentScreenWidth()*0.8);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                chrStop();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                postLoginOut(1);
                postDeviceClean();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void setError(String str) {

    }

    private void changeTab(){
        // Submit gets the active style only when the number passes isMobile and the code has at
        // least six characters; with five typed characters it stays grey and unclickable.
        if(StringUtils.isMobile(et_new_phone.getText().toString()) && et_auth_code.getText().length()>=6) {
            tv_submit.setClickable(true);
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_d2af73, null));
            tv_submit.setTextColor(getResources().getColor(R.color.white));
        }else {
            tv_submit.setClickable(false);
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_e8e8e8_6,null));
            tv_submit.setTextColor(getResources().getColor(R.color.color_cccccc));
        }
    }

    private class TextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after the edit is applied, so changeTab reads the final text of both fields.
            changeTab();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the change-mobile page each time the activity resumes, including on return from a
        // dialog-free background.
        MyTrackHelper.postTrack(this,"setting/change-mobile","setting/change-mobile");
    }
}
