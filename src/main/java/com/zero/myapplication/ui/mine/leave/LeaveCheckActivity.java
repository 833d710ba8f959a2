/*
 * Shows one leave request, looked up by the "ID" intent extra, and lets the approver approve or
 * reject it with an optional reply of up to 300 characters. initData reads the id and calls
 * getLeaveInfo, which posts the uid and id as JSON, parses the result into leaveDetailBean and
 * chooses the layout: the action panel while the state is "0", otherwise a read-only status panel.
 * Tapping reject or consent posts the chosen state with the reply text, then returns result code
 * 11001 with a STATE extra and closes. leaveDetailBean is shared state: the back button reads it
 * to ask for confirmation only while the request is still pending.
 */
package com.zero.myapplication.ui.mine.leave;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LeaveDetailBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.RoundImageView;

import java.util.HashMap;
import java.util.logging.Logger;

import org.json.JSONException;

/**
 * 人员请假审批
 */
public class LeaveCheckActivity extends MyBaseActivity {

    private LinearLayout lay_leave_remark;
    /**
     * Wraps the approver reply on a decided request; getLeaveInfo shows it only when the stored
     * reply is non-empty.
     */
    private LinearLayout lay_check_remark_all;
    /**
     * Hidden once the request has a state other than "0", while tv_check_remark shows the stored
     * reply as text.
     */
    private LinearLayout lay_check_remark;
    private TextView tv_consent;/**同意**/
    private TextView tv_reject;/**驳回**/

    private String id;//主键
    private RoundImageView riv_face;//头像
    private ImageView iv_status;//状态
    private TextView tv_name, tv_leave_remark, tv_check_remark;//人名 备注 回复内容
    private TextView tv_start_time, tv_end_time;/**开始时间，结束时间**/
    private TextView tv_day_count;//天数
    private LinearLayout lay_submit, lay_status;//操作
    /**
     * Null until getLeaveInfo parses a successful response, so leftButtonClicked checks it and its
     * info for null before reading the state.
     */
    private LeaveDetailBean leaveDetailBean;
    private EditText et_content;
    private TextView tv_text_count;

    @Override
    public int getLayout() {
        return R.layout.activity_leave_check;
    }


    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "审批", "");
        lay_submit = findViewById(R.id.lay_submit);
        lay_status = findViewById(R.id.lay_status);
        lay_leave_remark = findViewById(R.id.lay_leave_remark);
        lay_check_remark_all = findViewById(R.id.lay_check_remark_all);
        lay_check_remark = findViewById(R.id.lay_check_remark);
        riv_face = findViewById(R.id.riv_face);
        tv_name = findViewById(R.id.tv_name);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_day_count = findViewById(R.id.tv_day_count);
        tv_leave_remark = findViewById(R.id.tv_leave_remark);
        tv_check_remark = findViewById(R.id.tv_check_remark);
        iv_status = findViewById(R.id.iv_status);
        tv_reject = findViewById(R.id.tv_reject);
        tv_consent = findViewById(R.id.tv_consent);
        tv_text_count = findViewById(R.id.tv_text_count);
        et_content = findViewById(R.id.et_content);

    }

    @Override
    public void initListener() {
        tv_reject.setOnClickListener(this);
        tv_consent.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length. Pasting 320 characters briefly shows
                // "320/300", then the text is cut back to the first 300.
                tv_text_count.setText(s.length() + "/300");
                if (s.length() > 300) {
                    ToastUtil.showToast("最多300字");
                    // Setting the trimmed text fires onTextChanged again with length 300, which is
                    // not over the limit, so the callback does not loop; the cursor is then placed
                    // at the end of the trimmed text.
                    et_content.setText(s.toString().substring(0, 300));
                    // 设置新的光标所在位置
                    et_content.setSelection(300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void leftButtonClicked() {
        // Before the details have loaded there is no state to check, so back closes the screen
        // through the base handling.
        if (leaveDetailBean == null || leaveDetailBean.getInfo() == null) {
            super.leftButtonClicked();
        } else {
            // Only a pending request (state "0") asks for confirmation; confirming finishes the
            // activity, and both cancel and negative just dismiss the dialog and stay.
            if ("0".equals(leaveDetailBean.getInfo().getState())) {
                showCelDialog("", "确定退出?", "确认", "取消", new DialogCallBack() {
                    @Override
                    public void cancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void positive(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void negative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            } else {
                super.leftButtonClicked();
            }
        }
    }

    @Override
    public void initData() {
        // With an empty id a toast is shown and no request is made, so the screen stays unfilled.
        id = getIntent().getStringExtra("ID");
        if (StringUtils.isEmpty(id)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        getLeaveInfo();
    }

    @Override
    public void setError(String str) {
    }

    @Override
    public void getConnect() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reject:
                // "2" is the reject state and "1" the approve state, matching the codes
                // getLeaveInfo reads back; neither button checks whether the details have loaded.
                postLeaveStateSet("2");
                break;
            case R.id.tv_consent:
                postLeaveStateSet("1");
                break;

        }
    }


    /**
     * 获取请假信息
     */
    private void getLeaveInfo() {
        // Repeats the id check so the method stays guarded when called on its own.
        if (StringUtils.isEmpty(id)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        // Each exit from the callbacks below closes this dialog: the early returns call
        // cancelDialog themselves, and the others reach the call after the try block.
        showProgressDialog(LeaveCheckActivity.this, "加载中", 0);
        HashMap map = new HashMap<>();
        // The body is the uid stored on MyApplication.userBean plus the request id, serialised to
        // JSON by fastjson.
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        map.put("id", id);
        String json = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/tenant/leave/info", json, this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                try {
                    // A null result means checkRequRequest gave no usable response; only the
                    // dialog is closed here.
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                    if (responseBean == null) {
                        cancelDialog(mActivity);
                        return;
                    }
                    leaveDetailBean = JSON.parseObject(responseBean.getResult(), LeaveDetailBean.class);
                    // A result that parses to null closes the dialog and shows the network error
                    // toast.
                    if (leaveDetailBean == null) {
                        cancelDialog(mActivity);
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    // getInfo() is read without a null check; any exception from here on goes to
                    // the catch below, and the dialog is still closed afterwards.
                    GlideEngine.loadImageFace(riv_face, leaveDetailBean.getInfo().getAvatar(), leaveDetailBean.getInfo().getFullname());
                    tv_name.setText(leaveDetailBean.getInfo().getFullname());
                    tv_start_time.setText(leaveDetailBean.getInfo().getLeave_start());
                    tv_end_time.setText(leaveDetailBean.getInfo().getLeave_end());
                    tv_day_count.setText(leaveDetailBean.getInfo().getDays() + "天");
                    tv_leave_remark.setText(leaveDetailBean.getInfo().getLeave_reason());
                    // With an empty state none of the visibility changes below run, so the layout
                    // keeps its defaults.
                    if (!StringUtils.isEmpty(leaveDetailBean.getInfo().getState())) {
                        if (StringUtils.isEmpty(leaveDetailBean.getInfo().getLeave_reason())) {
                            lay_leave_remark.setVisibility(View.GONE);
                        } else {
                            lay_leave_remark.setVisibility(View.VISIBLE);
                        }
                        // "0" (pending) shows the approve and reject panel; every other value
                        // shows the status panel with the stored reply.
                        if (leaveDetailBean.getInfo().getState().equals("0")) {
                            lay_submit.setVisibility(View.VISIBLE);
                            lay_status.setVisibility(View.GONE);
                        } else {
                            lay_submit.setVisibility(View.GONE);
                            lay_status.setVisibility(View.VISIBLE);
                            if (StringUtils.isEmpty(leaveDetailBean.getInfo().getApprover_content())) {
                                lay_check_remark_all.setVisibility(View.GONE);
                            } else {
                                lay_check_remark_all.setVisibility(View.VISIBLE);
                            }
                            lay_check_remark.setVisibility(View.GONE);
                            tv_check_remark.setVisibility(View.VISIBLE);
                            tv_check_remark.setText(leaveDetailBean.getInfo().getApprover_content());
                            // States "1", "2" and "3" retitle the screen as a record and set their
                            // own icon; only "1" (text_lbl) and "2" (color_f35c57) change the
                            // reply colour. An unknown state keeps the status panel but sets no
                            // icon.
                            if (leaveDetailBean.getInfo().getState().equals("1")) {//通过
                                initTitleBar(R.drawable.icon_back_normal, "审批记录", "");
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_approve));
                                tv_check_remark.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
                            } else if (leaveDetailBean.getInfo().getState().equals("2")) {//驳回
                                initTitleBar(R.drawable.icon_back_normal, "审批记录", "");
                                tv_check_remark.setTextColor(mActivity.getResources().getColor(R.color.color_f35c57));
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_reject));
                            } else if (leaveDetailBean.getInfo().getState().equals("3")) {//撤销
                                initTitleBar(R.drawable.icon_back_normal, "审批记录", "");
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_cancel));
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.getLogger(e.getMessage());
                }
                // Reached after a full fill or a caught exception.
                cancelDialog(mActivity);
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！！");
            }
        });
    }


    /**
     * 审批请假
     */
    private void postLeaveStateSet(String state) {
        // Shown until the callback closes it; a failed submit leaves the screen open so the
        // approver can retry.
        showProgressDialog(LeaveCheckActivity.this, "提交中", 1);
        HashMap map = new HashMap<>();
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        map.put("id", id);
        // The reply is sent as typed and may be empty; the text watcher keeps it at 300 characters
        // or fewer.
        map.put("approver_content", et_content.getText().toString());
        map.put("state", state);
        String json = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/tenant/leave/state-set", json, this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                    if (responseBean == null) {
                        cancelDialog(mActivity);
                        return;
                    }
                    // Any non-null checked response counts as success, whichever decision was
                    // sent.
                    ToastUtil.showToast("审批成功！");
                    Intent intent = new Intent();
                    // STATE carries 1 for approve and 2 for reject, with the fixed result code
                    // 11001, so the caller can tell which decision was made.
                    if (state.equals("1")) {
                        intent.putExtra("STATE", 1);
                    } else if (state.equals("2")) {
                        intent.putExtra("STATE", 2);
                    }
                    setResult(11001, intent);
                    finish();
                } catch (Exception e) {
                }
                // Still runs after finish() and after a caught exception, so the dialog never
                // outlives the callback.
                cancelDialog(mActivity);
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！！");
            }
        });
    }
}
