/*
 * Lets a signed-in user change their password through three fields: old, new and confirmed
 * password. Eye icons toggle plain or masked display of the new and confirm fields. A shared text
 * watcher restyles the submit button after every edit and enables it only when all three fields
 * hold at least six characters. Submit checks the new password's format and that it matches the
 * confirmation, then posts the uid, old and new password; the reply's code and error decide which
 * toast is shown.
 */
package com.zero.myapplication.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChangePasswordActivity extends MyBaseActivity {

    /**
     * These track whether the new and confirm fields currently show plain text; each starts false
     * and flips on every tap of its eye icon.
     */
    private boolean new_look;
    private boolean confirm_look;
    private EditText et_old_password;
    private EditText et_new_password;
    private EditText et_confirm_password;
    private Button btn_submit;
    private ImageView iv_new_pssword;
    private ImageView iv_confirm_password;

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal,"修改密码","");
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_new_pssword = (ImageView) findViewById(R.id.iv_new_password);
        iv_confirm_password = (ImageView) findViewById(R.id.iv_confirm_password);
        // The old-password field is set to show its text unmasked, and no icon toggles it.
        et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    @Override
    public void initListener() {
        iv_new_pssword.setOnClickListener(this);
        iv_confirm_password.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Each field gets its own watcher instance, but all of them run the same check over all
        // three fields, so editing any one re-evaluates the button.
        et_old_password.addTextChangedListener(new TextWatch());
        et_confirm_password.addTextChangedListener(new TextWatch());
        et_new_password.addTextChangedListener(new TextWatch());
    }

    @Override
    public void initData() {

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_new_password:
                // Flipping first means the first tap shows the text and the second masks it again.
                new_look = !new_look;
                if(new_look){
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                }else {
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                }
                // Moves the cursor to the end of the text after the transformation swap, so typing
                // continues after the last character.
                et_new_password.setSelection(et_new_password.getText().toString().length());
                break;
            case R.id.iv_confirm_password:
                confirm_look = !confirm_look;
                if(confirm_look){
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                }else {
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                }
                et_confirm_password.setSelection(et_confirm_password.getText().toString().length());
                break;
            case R.id.btn_submit:

                String new_password = et_new_password.getText().toString();
                String sure_password = et_confirm_password.getText().toString();

                // Format is checked first, so a new password failing StringUtils.isLetterDigit
                // reports that even when the two fields match. Only then is exact equality
                // checked; for example, "abc123" against "abc124" shows the mismatch toast.
                if(!StringUtils.isLetterDigit(new_password)){
                    ToastUtil.showToast("密码应为至少6位数字加字母的组合。");
                }else if (!new_password.equals(sure_password)){
                    ToastUtil.showToast("新密码与确认密码不同。请确认后重新提交。");
                }else {
                    postChangePassword();
                }

                break;
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
     * left empty.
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
            changeTab();
        }
    }

    private void changeTab() {
        String old = et_old_password.getText().toString();
        String new_psw = et_new_password.getText().toString();
        String sure = et_confirm_password.getText().toString();
        // Any empty or under-six-character field greys the button and makes it unclickable. For
        // example, old "abc123", new "abc12" and confirm "abc123" fails on the five-character new
        // value. Only length is counted here, not letters or digits.
        if(StringUtils.isEmpty(old) || old.length() < 6
                || StringUtils.isEmpty(new_psw) || new_psw.length() < 6
                || StringUtils.isEmpty(sure) || sure.length() < 6){
            btn_submit.setBackground(getResources().getDrawable(R.drawable.bg_rounded_gray,null));
            btn_submit.setTextColor(getResources().getColor(R.color.text_lbl));
            btn_submit.setClickable(false);
        }else {
            // With all three fields at six or more characters, the button takes the highlighted
            // background and white text and becomes clickable.
            btn_submit.setBackground(getResources().getDrawable(R.drawable.bg_round_new_light_yellow,null));
            btn_submit.setTextColor(getResources().getColor(R.color.white));
            btn_submit.setClickable(true);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    public void setError(String message) {

    }

    /**
     * Reads the uid from MyApplication.AccessTokenBean, so that bean must already be set when
     * submit is pressed; both passwords go into the JSON body as typed.
     */
    private void postChangePassword(){

        Map<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.AccessTokenBean.getUid());
        map.put("old_password", et_old_password.getText().toString());
        map.put("new_password", et_new_password.getText().toString());

        String url = "https://api.app.example/uc/user/changepwd";

        NetUtils.getInstance().postJson(url, JSON.toJSONString(map), this, new RequestCallback<String>() {

            @Override
            public void success(String ret) throws JSONException {

                // An empty body, or one that fastjson parses to null, shows the generic interface
                // error string.
                if (StringUtils.isEmpty(ret)) {
                    ToastUtil.showToast(getResources().getString(R.string.interface_error));
                    return;
                }
                ResponseBean Reponseresult = JSON.parseObject(ret,ResponseBean.class);
                if (null == Reponseresult) {
                    ToastUtil.showToast(getResources().getString(R.string.interface_error));
                    return;
                }

                // A non-zero code shows the server's error text; prefixing it with "" turns the
                // error into a string even when it is null.
                if(Reponseresult.getCode() != 0){
                    ToastUtil.showToast(""+Reponseresult.getError());
                }else{
                    // With code 0, an empty result also falls back to the error text.
                    if(StringUtils.isEmpty(Reponseresult.getResult())){
                        ToastUtil.showToast(""+Reponseresult.getError());
                    }else {
                        String stremaildate = Reponseresult.getResult();
                        if(stremaildate.equals("\"succeed\": true")){
                        }
                    }
                }

            }

            @Override
            public void failed(String msg) {
                // Transport failures get a fixed network-error toast whatever msg says.
                ToastUtil.showToast( "网络异常，请重试！");
            }
        });

    }
}
