/*
 * Lets the user pick a reason for cancelling the account from five radio buttons, where the fifth
 * means a reason typed into an edit box, and then forwards that reason to
 * CheckUnsubscribeActivity. onCheckedChanged keeps two fields in step with the checked button:
 * type (1 to 5) and reason (the button's label). It also restyles the edit box as active or
 * inactive. Focusing or clicking the edit box checks the fifth button. On submit, onClick
 * validates the typed text when type is 5 and sends reason as the "UnsubscribeReason" extra. The
 * title bar's right button opens the help screen.
 */
package com.zero.myapplication.ui.mine.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

/**
 * 注销原因
 */
public class UnsubscribeReasonActivity extends MyBaseActivity implements CompoundButton.OnCheckedChangeListener {
    private RadioButton rbt_1;
    private RadioButton rbt_2;
    private RadioButton rbt_3;
    private RadioButton rbt_4;
    private RadioButton rbt_5;
    private EditText et_reason;
    private TextView tv_unsubscribe;
    /**
     * Starts at 1 with a matching preset reason, so pressing submit before touching any button
     * sends that preset text.
     */
    private int type = 1;
    private String reason = "我在清理多于账号";

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "注销账号", "帮助");
        setRightBtnText("帮助", getResources().getColor(R.color.color_f35c57));
        rbt_1 = (RadioButton) findViewById(R.id.rbt_1);
        Drawable drawable_left = getResources().getDrawable(R.drawable.checkbox_style_1, null);
        // setCompoundDrawables draws using the drawable's own bounds, so each button's icon is
        // sized here to a 16dp square; each button fetches its own drawable so the bounds are set
        // per button.
        drawable_left.setBounds(0, 0, ScreenUtil.dp2Px(16), ScreenUtil.dp2Px(16));
        rbt_1.setCompoundDrawables(drawable_left, null, null, null);

        rbt_2 = (RadioButton) findViewById(R.id.rbt_2);
        Drawable drawable_left1 = getResources().getDrawable(R.drawable.checkbox_style_1, null);
        drawable_left1.setBounds(0, 0, ScreenUtil.dp2Px(16), ScreenUtil.dp2Px(16));
        rbt_2.setCompoundDrawables(drawable_left1, null, null, null);

        rbt_3 = (RadioButton) findViewById(R.id.rbt_3);
        Drawable drawable_left2 = getResources().getDrawable(R.drawable.checkbox_style_1, null);
        drawable_left2.setBounds(0, 0, ScreenUtil.dp2Px(16), ScreenUtil.dp2Px(16));
        rbt_3.setCompoundDrawables(drawable_left2, null, null, null);

        rbt_4 = (RadioButton) findViewById(R.id.rbt_4);
        Drawable drawable_left3 = getResources().getDrawable(R.drawable.checkbox_style_1, null);
        drawable_left3.setBounds(0, 0, ScreenUtil.dp2Px(16), ScreenUtil.dp2Px(16));
        rbt_4.setCompoundDrawables(drawable_left3, null, null, null);

        rbt_5 = (RadioButton) findViewById(R.id.rbt_5);
        Drawable drawable_left4 = getResources().getDrawable(R.drawable.checkbox_style_1, null);
        drawable_left4.setBounds(0, 0, ScreenUtil.dp2Px(16), ScreenUtil.dp2Px(16));
        rbt_5.setCompoundDrawables(drawable_left4, null, null, null);
        et_reason = (EditText) findViewById(R.id.et_reason);
        tv_unsubscribe = (TextView) findViewById(R.id.tv_unsubscribe);
    }

    @Override
    public void initListener() {
        // All five buttons share this activity's onCheckedChanged, so the views found in initUI
        // must already be assigned before this runs.
        rbt_1.setOnCheckedChangeListener(this);
        rbt_2.setOnCheckedChangeListener(this);
        rbt_3.setOnCheckedChangeListener(this);
        rbt_4.setOnCheckedChangeListener(this);
        rbt_5.setOnCheckedChangeListener(this);
        et_reason.setOnClickListener(this);
        tv_unsubscribe.setOnClickListener(this);

        // Giving the edit box focus checks the fifth button, which in turn sets type to 5 and
        // opens the keyboard through onCheckedChanged.
        et_reason.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rbt_5.setChecked(true);
                }
            }
        });

    }

    @Override
    public void getConnect() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_right:
                startActivity(new Intent(this, UnsubsribeHelpActivity.class));
                break;
            case R.id.et_reason:
                rbt_5.setChecked(true);
                break;
            case R.id.tv_unsubscribe:
                // For example, with type 5 and an empty box, a toast is shown and the method
                // returns without starting the next screen.
                if (type == 5 && StringUtils.isEmpty(et_reason.getText().toString())) {
                    ToastUtil.showToast("请填写注销原因！");
                    return;
                }
                // Types 1 to 4 stored their label when checked, but type 5 reads the box only now,
                // so edits made after checking the button are included.
                if (type == 5) {
                    reason = et_reason.getText().toString();
                }
                Intent intent = new Intent(this, CheckUnsubscribeActivity.class);
                intent.putExtra("UnsubscribeReason", reason);
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置编辑框（未获取焦点）
     */
    private void setEditView() {
        // Hides the keyboard from whichever view holds focus, because leaving the edit box focused
        // would keep the keyboard open.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // Clearing focus does not re-check the fifth button, because the focus listener acts only
        // when focus is gained.
        et_reason.clearFocus();
        et_reason.setTextColor(getResources().getColor(R.color.color_cccccc));
        et_reason.setBackground(getResources().getDrawable(R.drawable.bg_hollow_df_ec, null));
    }

    /**
     * 设置编辑框（获取焦点）
     */
    private void setEditView1() {
        // Shows the keyboard for the edit box and gives it the active text colour and border.
        showSoftInputFromWindow(this, et_reason);
        et_reason.setTextColor(getResources().getColor(R.color.text_lbl));
        et_reason.setBackground(getResources().getDrawable(R.drawable.bg_hollow_gray, null));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events for buttons being unchecked are ignored, so only the newly checked button updates
        // type and reason.
        if (isChecked == true) {
            switch (buttonView.getId()) {
                case R.id.rbt_1:
                    type = 1;
                    reason = rbt_1.getText().toString();
                    setEditView();
                    break;
                case R.id.rbt_2:
                    type = 2;
                    reason = rbt_2.getText().toString();
                    setEditView();
                    break;
                case R.id.rbt_3:
                    type = 3;
                    reason = rbt_3.getText().toString();
                    setEditView();
                    break;
                case R.id.rbt_4:
                    type = 4;
                    reason = rbt_4.getText().toString();
                    setEditView();
                    break;
                case R.id.rbt_5:
                    // No reason is stored here; the typed text is read at submit time instead.
                    type = 5;
                    setEditView1();
                    break;
            }
        }
    }

    @Override
    public void setError(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view tracking event each time the screen returns to the foreground.
        MyTrackHelper.postTrack(this, "revoke/reason", "revoke/reason");

    }

    @Override
    public int getLayout() {
        return R.layout.activity_unsubscribe_reason;
    }

    @Override
    public void initData() {
    }
}
