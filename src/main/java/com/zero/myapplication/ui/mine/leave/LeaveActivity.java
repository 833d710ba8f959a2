/*
 * Collects the dates and reason into a form and sends them as one JSON body through
 * NetUtils.postJson, whose callbacks run on the main thread and so can touch the views directly.
 * The id field read in initData is shared by both requests: it decides whether the stored request
 * is loaded first, and which endpoint and parameters the submit uses. Each request opens a
 * progress dialog that both its success and failed paths close.
 */
package com.zero.myapplication.ui.mine.leave;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LeaveDetailBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 *  请假申请界面
 *
 *  无 ID：新增请假（tenant/leave/add）
 *  有 ID：加载请假信息后修改或重新发起（tenant/leave/edit）
 *  提交成功后返回 11006，调用方据此刷新
 */
public class LeaveActivity extends MyBaseActivity {
    private TextView tv_start_time;//开始时间
    private TextView tv_end_time;//结束时间
    private EditText et_reason;//事由
    private TextView tv_submit;//提交 按钮

    private String id;  //请假 id，新增时为空

    @Override
    public void getConnect() {

    }

    @Override
    public void setError(String str) {

    }

    @Override
    public void initUI() {
        //初始化标题栏
        initTitleBar(R.drawable.icon_back_normal, "请假", "");

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_reason = (EditText) findViewById(R.id.et_reason);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initListener() {
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read here, before getLeaveInfo runs, and kept for postLeave to choose add or edit.
        id = getIntent().getStringExtra("ID");
        if (!StringUtils.isEmpty(id)) {
            getLeaveInfo();//修改、重新发起：先加载原请假信息
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
            // Both date fields share one picker, which writes back into whichever view was tapped.
            case R.id.tv_end_time:
                showDatePicker((TextView) v);
                break;
            case R.id.tv_submit:
                // Checks run in field order and stop at the first empty field, so only one toast
                // appears.
                if (StringUtils.isEmpty(tv_start_time.getText().toString())) {
                    ToastUtil.showToast("请选择开始时间！");
                    return;
                }
                if (StringUtils.isEmpty(tv_end_time.getText().toString())) {
                    ToastUtil.showToast("请选择结束时间！");
                    return;
                }
                // The reason is trimmed, so whitespace alone counts as empty; postLeave sends the
                // same trimmed text.
                if (StringUtils.isEmpty(et_reason.getText().toString().trim())) {
                    ToastUtil.showToast("请输入请假事由！");
                    return;
                }
                postLeave();
                break;
        }
    }

    /**
     * 选择日期，写入 yyyy-MM-dd；已有日期时从该日期开始选（getStringToDate 返回秒）
     */
    private void showDatePicker(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        String date = textView.getText().toString();
        if (!StringUtils.isEmpty(date)) {
            // Multiplied by 1000 to turn the seconds into the milliseconds Calendar expects.
            calendar.setTimeInMillis(TimeUtil.getStringToDate(date, TimeUtil.YYYY_MM_DD) * 1000);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, hence month + 1; zero padding keeps the
                // yyyy-MM-dd shape that the line above parses back, so month index 2 and day 7
                // become 03 and 07.
                textView.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 加载请假信息并填入表单
     */
    private void getLeaveInfo() {
        showProgressDialog(LeaveActivity.this, "加载中", 0);
        Map<String, Object> params = new HashMap<>();
        // Needs MyApplication.userBean and its user info; if either is null, this throws before
        // the request is sent.
        params.put("uid", MyApplication.userBean.getUser_info().getUid());
        params.put("id", id);
        NetUtils.getInstance().postJson("https://api.example/tenant/leave/info", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                try {
                    ResponseBean responseBean;
                    // A null result leaves the form as it is.
                    if ((responseBean = NetUtils.checkRequRequest(mActivity, data, "")) != null) {
                        LeaveDetailBean leaveDetailBean = JSON.parseObject(responseBean.getResult(), LeaveDetailBean.class);
                        tv_start_time.setText(leaveDetailBean.getInfo().getLeave_start());
                        tv_end_time.setText(leaveDetailBean.getInfo().getLeave_end());
                        et_reason.setText(leaveDetailBean.getInfo().getLeave_reason());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("加载请假信息失败，请重试！！");
                }
                // Placed after the try so it runs on both success and parse failure.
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
     * 提交请假：无 id 新增，有 id 修改 / 重新发起
     */
    private void postLeave() {
        showProgressDialog(LeaveActivity.this, "提交中", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.userBean.getUser_info().getUid());
        params.put("leave_start", tv_start_time.getText().toString());
        params.put("leave_end", tv_end_time.getText().toString());
        params.put("leave_reason", et_reason.getText().toString().trim());
        String url = "https://api.example/tenant/leave/add";
        // Only an existing id switches to the edit endpoint, and only then is the id sent.
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
            url = "https://api.example/tenant/leave/edit";
        }
        NetUtils.getInstance().postJson(url, JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // Closed first so the dialog is gone on every path, including the early return
                // below.
                cancelDialog(mActivity);
                try {
                    if (NetUtils.checkRequRequest(mActivity, data, "") == null) {
                        return;
                    }
                    //调用方（请假记录、请假详情）收到 11006 后刷新
                    setResult(11006, new Intent());
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！！");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_leave;
    }
}
