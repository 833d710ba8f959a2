/*
 * Shows a bottom-anchored login dialog that signs a user in either with an SMS code (onType 0) or
 * with a password (onType 1). When the view is created, the fragment attaches click and text
 * listeners and fetches the protocol list. Each returned protocol becomes a clickable, underlined
 * title next to the agreement checkbox. Every edit reruns changeTab, which enables the login
 * button only when the phone number and the current mode's field are valid. Sending a code starts
 * a TimeThread that counts the shared countdown down on the UI. A successful login stores the
 * session in MyApplication and SPUtils, then routes to company selection, the main screen or the
 * profile screen, depending on the returned fields.
 */
package com.zero.myapplication.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSSClient;
import com.aliyun.svideo.common.utils.ThreadUtils;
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
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.account.SettingPasswordActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.EditViewWithDel;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Implements OnClickListener so that a single onClick switch handles every registered view by its
 * id.
 */
public class LoginFragment extends DialogFragment implements View.OnClickListener {

    //布局
    private LinearLayout lay_close;
    private TextView tv_title;
    //切换登录
    private TextView tv_login;
    //错误信息
    private TextView tv_error;
    //发送验证码
    private Button btn_send_code;
    //协议
    private CheckBox ch_deal;
    /**
     * Holds the agreement sentence built in postProtocol_front_list; its movement method is set
     * there so the protocol spans receive taps.
     */
    private TextView pro_text;

    /**
     * Its text and action depend on onType: it opens the no-code help screen in SMS mode and the
     * password setting screen in password mode.
     */
    private TextView tv_cant_receive;
    //用户名
    private EditViewWithDel et_username;
    //验证码
    private EditText et_auth_code;
    //密码
    private EditText et_password;
    //底部布局
    private LinearLayout lay_auth_code, lay_password, lay_cant_auth_code;
    /**
     * Toggles between masked and plain password display, paired with the looking flag.
     */
    private ImageView iv_look;
    /**
     * Clickable look and background are recomputed by changeTab after every edit and mode switch.
     */
    private TextView btn_login;
    //0短信验证码，1密码登录
    private int onType = 0;
    /**
     * True while the password is shown as plain text; starts false to match the masked field.
     */
    private boolean looking = false;
    //时间线程
    private TimeThread timeThread;

    /**
     * Cast from getActivity in onCreate, so the host must be a MyBaseActivity; it supplies
     * progress dialogs, network context and intents.
     */
    private MyBaseActivity baseActivity;
    /**
     * Protocol list from the last successful fetch; it stays null if the request fails or returns
     * an error code.
     */
    private AgreeBean mAgreeBean;

    //标题，内容
    private String title = "", message = "";

    //关闭监听
    private DialogInterface.OnDismissListener mOnClickListener;

    /**
     * Seconds left before a new code can be requested; reset to 60 on each successful send,
     * decremented on the TimeThread, and read on the UI thread to build the button label.
     */
    private int countdown = 60;

    /**
     * Loop condition for TimeThread; set true when a countdown starts, and cleared by
     * initAuthcode, onDismiss, a successful login response or the countdown reaching 1.
     */
    private boolean run = false;

    /**
     * Packs the title, the message and the login flag into the fragment arguments under the TITLE,
     * MESSAGE and LOGIN keys.
     */
    public static LoginFragment newInstance(String title, String message, boolean login) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MESSAGE", message);
        bundle.putBoolean("LOGIN", login);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps one external listener, so a later call replaces the earlier one; onDismiss forwards to
     * it before clearing the inputs.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnClickListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss(dialog);
        }
        // Clearing the three fields fires each TextWatch, so changeTab runs and the login button
        // falls back to its disabled look for the next showing.
        et_username.setText("");
        et_password.setText("");
        et_auth_code.setText("");
        // With run false, any TimeThread still running leaves its loop at its next check.
        run = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen dialog style; onCreateView then sizes and positions the window
        // itself.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        baseActivity = (MyBaseActivity) getActivity();
        // Only a restored instance overwrites the empty defaults for title and message.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("TITLE");
            message = savedInstanceState.getString("MESSAGE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Neither a touch outside nor the back key closes the dialog, so closing goes through
        // lay_close or a successful login.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        window.getDecorView().setPadding(0, 0, 0, 0);// 防止对话框白边
        WindowManager.LayoutParams lp = window.getAttributes();
        // Height is 80 percent of the screen plus the navigation bar, anchored to the bottom; for
        // example, a 2000 px screen with a 100 px bar gives 1600 + 100 = 1700 px.
        lp.height = (int) (ScreenUtil.getScreenHeight(getContext()) * .8) + ScreenUtil.getNavigationBarHeight(baseActivity);
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(lp);
        // Inflated with a null parent, so no container is used for the root's layout params.
        View view = inflater.inflate(R.layout.dialog_login, null);
        lay_close = view.findViewById(R.id.lay_close);
        // 标签切换文字
        tv_title = view.findViewById(R.id.tv_title);
        // 切换登录
        tv_login = view.findViewById(R.id.tv_login);
        // 错误提示
        tv_error = view.findViewById(R.id.tv_error);
        // 发送验证码
        btn_send_code = view.findViewById(R.id.btn_send_code);
        // 协议
        ch_deal = view.findViewById(R.id.ch_deal);
        pro_text = view.findViewById(R.id.textView);
        // The checkbox image is swapped for the login style drawable, bounded to a 10 by 10 dp
        // square.
        Drawable checkBoxDrawable = getResources().getDrawable(R.drawable.checkbox_login_style, null);
        checkBoxDrawable.setBounds(0, 0, ScreenUtil.dp2Px(10), ScreenUtil.dp2Px(10));
        ch_deal.setButtonDrawable(checkBoxDrawable);
        // 文字
        tv_cant_receive = view.findViewById(R.id.tv_cant_receive);
        // 用户名
        et_username = view.findViewById(R.id.et_username);
        // 验证码
        et_auth_code = view.findViewById(R.id.et_auth_code);
        et_password = view.findViewById(R.id.et_password);
        lay_auth_code = view.findViewById(R.id.lay_auth_code);
        // 密码输入框
        lay_password = view.findViewById(R.id.lay_password);
        lay_cant_auth_code = view.findViewById(R.id.lay_cant_auth_code);
        iv_look = view.findViewById(R.id.iv_look);
        btn_login = view.findViewById(R.id.btn_login);
        // setFlags replaces every paint flag, so underline and anti-aliasing are both set together
        // here.
        tv_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after onCreateView has assigned every view field that they
        // touch.
        initListener();
    }

    public void initListener() {
        tv_login.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        iv_look.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // Each of the three fields gets its own TextWatch; all of them only rerun changeTab.
        et_auth_code.addTextChangedListener(new TextWatch());
        et_username.addTextChangedListener(new TextWatch());
        et_password.addTextChangedListener(new TextWatch());
        tv_cant_receive.setOnClickListener(this);
        lay_close.setOnClickListener(this);
        // The protocol text is fetched each time the view is created, with a progress dialog shown
        // until a callback arrives.
        postProtocol_front_list();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                //登录按钮
                if (checkInput(0)) {
                    postLoging();
                }
                break;
            case R.id.btn_send_code:
                //发送验证码按钮
                if (!checkInput(1)) {
                    return;
                }
                // Disabled and greyed before the request so repeated taps cannot send several
                // codes; initAuthcode, the failed callback or the end of the countdown re-enables
                // it.
                btn_send_code.setClickable(false);
                btn_send_code.setTextColor(getResources().getColor(R.color.text_hint));
                postAuthCode();
                break;
            case R.id.iv_look:
                // Each tap flips between plain and masked display and swaps the eye icon to match.
                looking = !looking;
                if (looking) {
                    //眼睛开启
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_look.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_password_show, null));
                } else {
                    //眼睛关上
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_look.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_password_hide, null));
                }
                // Puts the cursor back at the end of the text after the display change.
                et_password.setSelection(et_password.getText().toString().length());
                break;
            case R.id.lay_close:
                // Clearing Constant.classBean matters to postLoging, which branches on whether it
                // is null when restarting MainActivity.
                Constant.classBean = null;
                onType = 0;
                dismiss();
                break;
            case R.id.tv_cant_receive:
                // In SMS mode the link opens the help screen; in password mode it acts as forgot
                // password and passes the phone number with TYPE 0, but only after the number
                // passes isMobile.
                if (onType == 0) {
                    //收不到验证码
                    startActivity(new Intent(baseActivity, CantReceiveAuthActivity.class));
                }
                if (onType == 1) {
                    if (!StringUtils.isMobile(et_username.getText().toString())) {
                        ToastUtil.showToast("请输入正确手机号码！");
                        return;
                    }
                    Intent login = new Intent(baseActivity, SettingPasswordActivity.class);
                    login.putExtra("PHONENO", et_username.getText().toString() + "");
                    login.putExtra("TYPE", 0);
                    startActivity(login);
                    //修改密码
                }
                break;
            case R.id.tv_login:
                // Toggles between the two modes, swapping the visible input row, the error line
                // visibility and four labels.
                if (onType == 1) {
                    onType = 0;
                    lay_password.setVisibility(View.GONE);
                    lay_auth_code.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.INVISIBLE);
                    tv_cant_receive.setText("收不到验证码？");
                    tv_login.setText("密码登录");
                    tv_title.setText("快捷登录/注册");
                    btn_login.setText("登录/注册");
                } else {
                    onType = 1;
                    lay_auth_code.setVisibility(View.GONE);
                    lay_password.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_cant_receive.setText("忘记密码？");
                    tv_login.setText("快捷登录");
                    tv_title.setText("密码登录");
                    btn_login.setText("登录");
                }
                // Rerun because the other input field now decides whether the login button is
                // enabled.
                changeTab();
                break;
            case R.id.tv_title:
                if (onType == 0) {
                    return;
                }
                onType = 0;
                lay_password.setVisibility(View.GONE);
                lay_auth_code.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.INVISIBLE);
                tv_cant_receive.setText("收不到验证码？");
                changeTab();
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first problem, each with its own toast. For example, in password mode with i =
     * 0, a valid number and an empty password show the password prompt and never reach the
     * agreement check.
     */
    private boolean checkInput(int i) {
        String username = et_username.getText().toString();
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showToast("请输入您的手机号码");
            return false;
        }
        if (!StringUtils.isMobile(username)) {
            ToastUtil.showToast("请输入正确手机号码");
            return false;
        }
        // The mode field is checked only for i = 0, that is, for a login attempt.
        if (onType == 0 && i == 0) {
            String auth = et_auth_code.getText().toString();
            if (StringUtils.isEmpty(auth)) {
                ToastUtil.showToast("请输入验证码");
                return false;
            }

        } else if (onType == 1 && i == 0) {
            String pwd = et_password.getText().toString();
            if (StringUtils.isEmpty(pwd)) {
                ToastUtil.showToast("请输入密码");
                return false;
            }
        }
        // The agreement box is required for both sending a code and logging in.
        if (!ch_deal.isChecked()) {
            ToastUtil.showToast("请选择是否接受《隐私政策》和《用户协议》");
            return false;
        }

        return true;
    }

    /**
     * Only restyles the login button: a code must be exactly six characters, while a password
     * needs six or more. A five-character password or a seven-character code leaves the button
     * grey and unclickable.
     */
    private void changeTab() {
        String username = et_username.getText().toString();
        String pwd = "";
        if (onType == 0) {
            pwd = et_auth_code.getText().toString();
            if (StringUtils.isEmpty(username) || !StringUtils.isMobile(username)
                    || pwd.length() != 6) {
                btn_login.setClickable(false);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_lbl_gray, null));
                btn_login.setTextColor(getResources().getColor(R.color.in_reservation));
            } else {
                btn_login.setClickable(true);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_lbl_new_light_yellow, null));
                btn_login.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (onType == 1) {
            pwd = et_password.getText().toString();
            if (StringUtils.isEmpty(username) || !StringUtils.isMobile(username)
                    || pwd.length() < 6) {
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

    private void changeViewStauts(TextView newView, TextView oldView) {
        newView.setTextSize(24);
        newView.setTextColor(getResources().getColor(R.color.text_lbl));
        newView.getPaint().setFakeBoldText(true);
        oldView.setTextSize(20);
        oldView.setTextColor(getResources().getColor(R.color.color_737373));
        oldView.getPaint().setFakeBoldText(false);
    }

    /**
     * Restores the send-code button after a rejected request and stops the countdown. Interrupting
     * wakes the thread's sleep with an InterruptedException that the loop catches; since run is
     * already false, the loop then ends.
     */
    private void initAuthcode() {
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

    private class TextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every change in any watched field re-evaluates the login button for the current
            // mode.
            changeTab();
        }
    }

    /**
     * 获取验证码
     */
    private void postAuthCode() {
        // The progress dialog is cancelled first in both callbacks.
        baseActivity.showProgressDialog(baseActivity, "加载中", 1);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", et_username.getText().toString());
        map.put("purpose", "0");
        NetUtils.getInstance().postJson("https://api.example/uc/auth/authcode", JSON.toJSONString(map), baseActivity, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                baseActivity.cancelDialog(baseActivity);
                // Each of the four checks (empty body, unparsable JSON, non-zero code, empty
                // result) shows a toast and calls initAuthcode so the button can be used again.
                if (StringUtils.isEmpty(result)) {
                    ToastUtil.showToast(getString(R.string.interface_error));
                    initAuthcode();
                    return;
                }
                ResponseBean bean = JSON.parseObject(result, ResponseBean.class);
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
                // The countdown starts only after the server confirms; resetting it to 60 here
                // gives each send a full minute.
                countdown = 60;
                run = true;
                // A new TimeThread is created for every send, since a Thread object cannot be
                // started twice.
                timeThread = new TimeThread();
                timeThread.start();
            }

            @Override
            public void failed(String erro) {
                baseActivity.cancelDialog(baseActivity);
                ToastUtil.showToast("网络异常，请重试");
                // A network failure re-enables the button with the retry label and leaves run and
                // the thread as they are.
                btn_send_code.setClickable(true);
                btn_send_code.setText("重新获取");
                btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));
            }
        });
    }

    /**
     * 登录
     */
    private void postLoging() {
        HashMap<String, String> map = new HashMap<>();
        // The body depends on the mode: code login sends mobile and code, password login sends the
        // same number as username together with the password.
        if (onType == 0) {
            map.put("login_type", "code");
            map.put("mobile", et_username.getText().toString());
            map.put("code", et_auth_code.getText().toString());
        } else if (onType == 1) {
            map.put("login_type", "basic");
            map.put("username", et_username.getText().toString());
            map.put("password", et_password.getText().toString());
        }
        baseActivity.showProgressDialog(baseActivity, "登录中", 1);
        NetUtils.getInstance().postJson("https://api.example/study/user/login", JSON.toJSONString(map), baseActivity, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                baseActivity.cancelDialog(baseActivity);
                // When checkRequRequest returns null, this callback stops and the dialog stays
                // open.
                ResponseBean bean = NetUtils.checkRequRequest(baseActivity, result, "Login");
                if (bean == null) {
                    return;
                }
                // The result field itself holds the JSON of the login bean; a null parse also
                // leaves the dialog open.
                LoginBean loginBean = JSON.parseObject(bean.getResult(), LoginBean.class);
                if (loginBean == null) {
                    return;
                }
                try {
                    // Session state goes both to MyApplication statics and to SPUtils as JSON
                    // under LOGINBEAN and ACCESS_TOKEN, before any navigation.
                    MyApplication.LoginBean = loginBean;
                    SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(MyApplication.LoginBean));
                    MyApplication.AccessTokenBean = MyApplication.LoginBean.getAccess_token();
                    SPUtils.getInstance().put("ACCESS_TOKEN", JSON.toJSONString(MyApplication.AccessTokenBean));
                    MyApplication.bindAccount(et_username.getText().toString());
                    // 设置当前版本协议版本号
                    StringUtils.setSharedPreferences(baseActivity, "protocol_version",
                            baseActivity.versionBean.getProtocol_version());
                    // Routing: a choose_corp_required of 1 or more opens company selection with
                    // the corps list as JSON. At 0, a non-empty chose_corp goes to MainActivity,
                    // and an empty one goes to MainActivity for user_type 0 or UserInfoActivity
                    // for user_type 1. Other combinations leave the dialog open.
                    if (MyApplication.LoginBean.getChoose_corp_required() >= 1) {
                        //返回机构列表，选择机构
                        Intent mtin = new Intent(baseActivity, CompanySelectActivity.class);
                        mtin.putExtra("BEAN", JSON.toJSONString(MyApplication.LoginBean.getCorps()));
                        mtin.putExtra("TYPE", 1);
                        startActivity(mtin);
                        dismiss();
                    } else if (MyApplication.LoginBean.getChoose_corp_required() == 0 &&
                            StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()) &&
                            MyApplication.LoginBean.getUser_type().equals("0")) {
                        // With no classBean, the existing MainActivity is reinitialised through
                        // initData before a new one is started; otherwise the old one is finished
                        // first.
                        if (Constant.classBean == null) {
                            MyApplication.getMainActivity().initData();
                            Intent tintent = new Intent(baseActivity, MainActivity.class);
                            baseActivity.startActivity(tintent);
                        } else {
                            MyApplication.getMainActivity().finish();
                            Intent tintent = new Intent(baseActivity, MainActivity.class);
                            baseActivity.startActivity(tintent);
                        }
                        dismiss();
                    } else if (MyApplication.LoginBean.getChoose_corp_required() == 0 &&
                            !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
                        // Both paths here finish the current MainActivity and start a new one,
                        // whatever classBean holds.
                        if (Constant.classBean == null) {
                            MyApplication.getMainActivity().finish();
                            Intent tintent = new Intent(baseActivity, MainActivity.class);
                            baseActivity.startActivity(tintent);
                        } else {
                            MyApplication.getMainActivity().finish();
                            Intent tintent = new Intent(baseActivity, MainActivity.class);
                            baseActivity.startActivity(tintent);
                        }
                        dismiss();
                    } else if (MyApplication.LoginBean.getChoose_corp_required() == 0 &&
                            StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()) &&
                            MyApplication.LoginBean.getUser_type().equals("1")) {
                        //完善资料页面
                        Intent mine = new Intent(baseActivity, UserInfoActivity.class);
                        baseActivity.startActivity(mine);
                        dismiss();
                    }
                } catch (Exception e) {
                    // Any exception while storing or routing ends in a generic toast, and the
                    // countdown cleanup below still runs.
                    ToastUtil.showToast("网络异常，请重试！");
                }
                // Stops the countdown after every login response that got this far, whether
                // routing happened or not.
                if (timeThread != null) {
                    if (timeThread.isAlive()) {
                        run = false;
                        timeThread.interrupt();
                        timeThread = null;
                    }
                }
                // A non-empty MyApplication.activityId also finishes the hosting activity.
                if (!StringUtils.isEmpty(MyApplication.activityId)) {
                    getActivity().finish();
                }
            }

            @Override
            public void failed(String erro) {
                baseActivity.cancelDialog(baseActivity);
                //用户未注册
                if (erro.indexOf("500") != -1) {
                    ToastUtil.showToast("用户未注册");
                } else {
                    ToastUtil.showToast("网络异常，请重试");
                }
            }
        });
    }

    /**
     * 隐私政策
     */
    private void postProtocol_front_list() {
        baseActivity.showProgressDialog(baseActivity, "加载中", 0);
        HashMap<String, String> map = new HashMap<>();
        map.put("front_type", "2");
        NetUtils.getInstance().postJson("https://api.example/base/protocol/front/list", JSON.toJSONString(map), baseActivity, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                baseActivity.cancelDialog(baseActivity);
                if (StringUtils.isEmpty(result)) {
                    // Each toast in this request appends the same error tag so the source can be
                    // told apart from other interface errors.
                    ToastUtil.showToast(getResources().getString(R.string.interface_error) + "错误码 ：protocol_front_flist");
                    return;
                }
                ResponseBean bean = JSON.parseObject(result, ResponseBean.class);
                if (bean == null) {
                    ToastUtil.showToast(getResources().getString(R.string.interface_error) + "错误码 ：protocol_front_flist");
                    return;
                }
                if (bean.getCode() != 0) {
                    ToastUtil.showToast(bean.getError() + "错误码 ：protocol_front_flist");
                    return;
                }
                // The protocol list is parsed from the result field; a null parse leaves the
                // agreement text as it was in the layout.
                mAgreeBean = JSON.parseObject(bean.getResult(), AgreeBean.class);
                if (mAgreeBean == null) {
                    return;
                }

                // The prefix is followed by each title wrapped in book-title marks and joined by
                // 和, with no joiner after the last. For example, protocols A and B give
                // 我已仔细阅读并接受《A》和《B》.
                SpannableStringBuilder spant = new SpannableStringBuilder("我已仔细阅读并接受");
                SpannableStringBuilder spant1 = new SpannableStringBuilder("");

                if (mAgreeBean.getProtocols() != null) {
                    for (int i = 0; i < mAgreeBean.getProtocols().size(); i++) {
                        AgreeBean.ProtocolsBean b = mAgreeBean.getProtocols().get(i);
                        SpannableStringBuilder name = new SpannableStringBuilder("《" + b.getProtocol_title() + "》");
                        // Each span covers exactly its own wrapped title and carries the whole
                        // protocol as JSON, which a tap passes on to PrivacyActivity.
                        name.setSpan(new TopicClickableSpan(JSON.toJSONString(b),
                                baseActivity.getResources().getColor(R.color.colorAccent)),
                                0, ("《" + b.getProtocol_title() + "》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spant1.append(name);
                        if (i != mAgreeBean.getProtocols().size() - 1) {
                            spant1.append("和");
                        }
                    }
                }
                spant.append(spant1);
                pro_text.setText(spant);
                // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
                pro_text.setMovementMethod(LinkMovementMethod.getInstance());
            }

            @Override
            public void failed(String erro) {
                baseActivity.cancelDialog(baseActivity);
                ToastUtil.showToast("网络异常，请重试" + "错误码 ：protocol_front_flist");
            }
        });
    }

    /**
     * Ticks once per second: it sleeps, decrements countdown on this worker thread, then posts a
     * label update to the UI thread. From 60, the first tick shows (59)重新获取. When a posted update
     * sees 1, it clears run and restores the button, so the loop ends once it reads run as false.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    countdown--;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The empty catch absorbs any error while updating views, such as
                            // getResources failing after the fragment has been detached.
                            try {
                                btn_send_code.setText("(" + countdown + ")" + "重新获取");
                                if (countdown <= 1) {
                                    run = false;
                                    btn_send_code.setClickable(true);
                                    btn_send_code.setText("发送验证码");
                                    btn_send_code.setTextColor(getResources().getColor(R.color.text_lbl));
                                    // The thread is interrupted and the field cleared only if it
                                    // is still alive when the update runs.
                                    if (timeThread != null) {
                                        if (timeThread.isAlive()) {
                                            timeThread.interrupt();
                                            timeThread = null;
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt during sleep is caught here, so the loop continues to the run
                    // check instead of ending at once.
                    e.printStackTrace();
                }
            } while (run);
        }
    }

    /**
     * Link span for one protocol title, drawn in the given colour with an underline.
     */
    class TopicClickableSpan extends ClickableSpan {
        private String protocolsBeanStr;
        private int mColor;

        public TopicClickableSpan(String bean, int color) {
            protocolsBeanStr = bean;
            mColor = color;
        }

        @Override
        public void onClick(@NonNull View view) {
            // Taps repeated within ButtonUtil's double-click window are ignored.
            if (ButtonUtil.isDoubleClick(getContext())) {
                return;
            }
            Intent mine_item = new Intent(baseActivity, PrivacyActivity.class);
            mine_item.putExtra("Protocolsbean", protocolsBeanStr);
            // NEW_TASK is added because the activity is started from the application context
            // rather than from an activity.
            mine_item.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(mine_item);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Replaces the default link colour with the colour passed to the constructor and keeps
            // the underline.
            tp.setColor(mColor);
            tp.setUnderlineText(true);
        }
    }

    /**
     * 初始化阿里云
     **/
    public void initOSS() {
        OSSFile ossFile = new OSSFile(baseActivity);
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, final OSSBean ossBean) {
            }
        });
    }

}
