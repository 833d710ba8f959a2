/*
 * Read-only view of a single leave request, looked up by the "ID" intent extra. initData stores
 * the id and calls getLeaveInfo, which posts the uid and id as JSON and fills the avatar, name,
 * dates, day count, reason, approver reply and a status icon from the parsed leaveDetailBean.
 * onClick waits until that bean is loaded; then tv_submit on a pending request opens LeaveActivity
 * with the same id, and the tv_cancel branches take no action. Each onResume reports a page view.
 */
package com.zero.myapplication.ui.mine.leave;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LeaveDetailBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.RoundImageView;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

/**
 * 查看请假信息
 */
public class LeaveCheckDetailActivity extends MyBaseActivity {

    private String id;//主键
    private int mType;
    private RoundImageView riv_face;//头像
    private ImageView iv_status;//状态
    private TextView tv_name, tv_leave_remark, tv_check_remark;//人名 备注 回复内容
    private TextView tv_start_time, tv_end_time;/**开始时间，结束时间**/
    private TextView tv_day_count;//天数
    private LinearLayout lay_submit;//操作
    /**
     * Stays null until getLeaveInfo succeeds; onClick ignores taps until then.
     */
    private LeaveDetailBean leaveDetailBean;

    @Override
    public int getLayout() {
        return R.layout.activity_leave_check_detail;
    }


    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "请假", "");
        riv_face = findViewById(R.id.riv_face);
        tv_name = findViewById(R.id.tv_name);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_day_count = findViewById(R.id.tv_day_count);
        tv_leave_remark = findViewById(R.id.tv_leave_remark);
        tv_check_remark = findViewById(R.id.tv_check_remark);
        lay_submit = findViewById(R.id.lay_submit);
        iv_status = findViewById(R.id.iv_status);

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // No empty check here; getLeaveInfo rejects an empty id with a toast.
        id = intent.getStringExtra("ID");
        mType = intent.getIntExtra("TYPE", 0);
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
        // Nothing happens before the details load or while the state is empty; getInfo() itself is
        // assumed non-null once the bean exists.
        if (leaveDetailBean == null || StringUtils.isEmpty(leaveDetailBean.getInfo().getState())) {
            return;
        }
        switch (v.getId()) {
            // Every state falls through to the same break, so tv_cancel currently does nothing.
            case R.id.tv_cancel:
                switch (leaveDetailBean.getInfo().getState()) {
                    case "0":// 待审批
                    case "1":// 通过
                    case "2":// 驳回
                    case "3":// 撤销
                        break;
                }
                break;
            case R.id.tv_submit:
                switch (leaveDetailBean.getInfo().getState()) {
                    case "0":// 待审批
                        // Only a pending request opens LeaveActivity, passing the same id under
                        // request code 10010.
                        Intent intent = new Intent(this, LeaveActivity.class);
                        intent.putExtra("ID", id);
                        startActivityForResult(intent, 10010);
                        break;
                    case "1":// 通过
                    case "2":// 驳回
                    case "3":// 撤销
                        break;
                }
                break;
        }
    }

    /**
     * 获取请假信息
     */
    private void getLeaveInfo() {
        // An empty id shows the network error toast and sends no request.
        if (StringUtils.isEmpty(id)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        showProgressDialog(LeaveCheckDetailActivity.this, "加载中", 0);
        HashMap map = new HashMap<>();
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        map.put("id", id);
        String json = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/tenant/leave/info", json, this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                    if (responseBean == null) {
                        cancelDialog(mActivity);
                        return;
                    }
                    // The parsed bean is not null-checked; a null result throws on the next line
                    // and lands in the catch, which shows the network error toast.
                    leaveDetailBean = JSON.parseObject(responseBean.getResult(), LeaveDetailBean.class);
                    GlideEngine.loadImageFace(riv_face, leaveDetailBean.getInfo().getAvatar(), leaveDetailBean.getInfo().getFullname());
                    tv_name.setText(leaveDetailBean.getInfo().getFullname());
                    tv_start_time.setText(leaveDetailBean.getInfo().getLeave_start());
                    tv_end_time.setText(leaveDetailBean.getInfo().getLeave_end());
                    tv_day_count.setText(leaveDetailBean.getInfo().getDays() + "天");
                    // Appending "" turns a null reason into the text "null", because Java string
                    // concatenation converts null that way.
                    tv_leave_remark.setText(leaveDetailBean.getInfo().getLeave_reason() + "");
                    tv_check_remark.setText(leaveDetailBean.getInfo().getApprover_content());
                    // 0 待审批
                    // 1 通过
                    // 2 驳回
                    // 3 撤销
                    if (StringUtils.isEmpty(leaveDetailBean.getInfo().getApprover_content())) {
                        tv_check_remark.setVisibility(View.GONE);
                    } else {
                        tv_check_remark.setVisibility(View.VISIBLE);
                        tv_check_remark.setText(leaveDetailBean.getInfo().getApprover_content() + "");
                    }
                    if (!StringUtils.isEmpty(leaveDetailBean.getInfo().getState())) {
                        // Each of the four states sets its own icon, and approve and reject also
                        // set the reply colour; an unknown state leaves the icon unchanged.
                        switch (leaveDetailBean.getInfo().getState()) {
                            case "0":// 待审批
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_pending));
                                break;
                            case "1":// 通过
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_approve));
                                tv_check_remark.setTextColor(getResources().getColor(R.color.text_lbl));
                                break;
                            case "2":// 驳回
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_reject));
                                tv_check_remark.setTextColor(getResources().getColor(R.color.color_f35c57));
                                break;
                            case "3":// 撤销
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_cancel));
                                break;
                        }

                    }
                } catch (Exception e) {
                    // Logs the exception as a warning and shows the same toast as a network
                    // failure.
                    Logger.getLogger(LeaveCheckDetailActivity.class.getName()).log(Level.WARNING, e.getMessage(), e);
                    ToastUtil.showToast("网络异常，请重试！！");
                }
                // Closes the progress dialog after either a full fill or a caught exception.
                cancelDialog(mActivity);
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！！");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the i/leave-detail page view on every resume, so returning from LeaveActivity
        // counts as another view.
        MyTrackHelper.postTrack(LeaveCheckDetailActivity.this, "i/leave-detail", "i/leave-detail");
    }
}
