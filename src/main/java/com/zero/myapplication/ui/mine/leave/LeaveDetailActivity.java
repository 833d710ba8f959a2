/*
 * Shows one leave request, loaded by the id passed in the launching Intent, and offers actions
 * that depend on its state string ("0" pending, "1" approved, "2" rejected, "3" revoked). initData
 * reads the extras and calls getLeaveInfo, which posts uid and id, stores the parsed reply in
 * leaveDetailBean, fills the text rows and picks the status icon and bottom buttons. onClick reads
 * that same bean: submit opens LeaveActivity with the id for request 10010, and cancel asks for
 * confirmation and then posts state "3" through postLeaveStateSet. A successful revoke finishes
 * with result 11005, and an 11006 result from LeaveActivity is passed on as 11006.
 */
package com.zero.myapplication.ui.mine.leave;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 *
 *  请假详情界面
 *
 *
 *  根据传入的请假 id 加载请假信息
 *  请假状态0未审批 1已批准 2已拒绝 3已撤销
 */
public class LeaveDetailActivity extends MyBaseActivity {
    private TextView tv_start_time;//开始时间
    private TextView tv_end_time;//结束时间
    private TextView tv_day_count;//请假时长
    private TextView tv_content;//事由
    private LinearLayout lay_leave_remark;//请假事由区域
    private TextView tv_check_man;//审批人
    private LinearLayout lay_check_remark;//审批备注区域
    private TextView tv_check_remark;//审批备注
    private TextView tv_submit;//提交 按钮
    private TextView tv_middle;//中间 按钮
    private TextView tv_cancel;//取消 按钮
    private LinearLayout lay_submit;//底部按钮区域
    private ImageView iv_status;//审批 状态图标

    //请假信息

    private String id;  //请假 id
    /**
     * Read from the "TYPE" extra, defaulting to 0 when absent.
     */
    private int  mType;

    /**
     * Null until a detail response has been parsed; onClick ignores every click while it is null.
     */
    private LeaveDetailBean leaveDetailBean;


    /**
     * Base-class hook with no work in this screen; setError below is the same.
     */
    @Override
    public void getConnect() {

    }

    @Override
    public void setError(String str) {

    }

    /**
     * initListener and the getLeaveInfo callback both use these fields, so they must be bound
     * before either runs.
     */
    @Override
    public void initUI() {
        //初始化标题栏
        initTitleBar(R.drawable.icon_back_normal, "请假", "");

        tv_start_time = (TextView)findViewById(R.id.tv_start_time);
        tv_end_time = (TextView)findViewById(R.id.tv_end_time);
        tv_day_count = (TextView)findViewById(R.id.tv_day_count);
        tv_content = (TextView)findViewById(R.id.tv_content);
        lay_leave_remark = (LinearLayout)findViewById(R.id.lay_leave_remark);
        tv_check_man = (TextView)findViewById(R.id.tv_check_man);
        lay_check_remark = (LinearLayout)findViewById(R.id.lay_check_remark);
        tv_check_remark = (TextView)findViewById(R.id.tv_check_remark);
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        tv_middle = (TextView)findViewById(R.id.tv_middle);
        tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        lay_submit = (LinearLayout)findViewById(R.id.lay_submit);
        iv_status = (ImageView)findViewById(R.id.iv_status);

    }

    @Override
    public void initListener() {
        // Only submit and cancel get this activity as listener; tv_middle gets none.
        tv_submit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //获取传递过来的id  然后通过id 去获取请假详情信息
        Intent intent = getIntent();
        // A missing "ID" extra gives null, which getLeaveInfo stops at with a toast instead of
        // sending a request.
        id = intent.getStringExtra("ID");
        mType = intent.getIntExtra("TYPE", 0);
        getLeaveInfo();//获取请假信息
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks before the detail has loaded, or on a detail with no state, are dropped;
        // switching on a null String below would throw.
        if (leaveDetailBean == null || StringUtils.isEmpty(leaveDetailBean.getInfo().getState())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_submit:
                // Pending requests open the form to edit and rejected ones open it to resubmit,
                // both with the same id and request code 10010 that onActivityResult checks;
                // states "1" and "3" do nothing, and getLeaveInfo hides this button for them.
                switch (leaveDetailBean.getInfo().getState()){

                    case "0"://待审批  修改
                        Intent intent = new Intent(LeaveDetailActivity.this, LeaveActivity.class);
                        intent.putExtra("ID",id);
                        startActivityForResult(intent,10010);
                        break;
                    case "1"://已批准 不显示按钮
                        break;
                    case "2"://已拒绝，重新发起
                        Intent intent1 = new Intent(LeaveDetailActivity.this, LeaveActivity.class);
                        intent1.putExtra("ID",id);
                        startActivityForResult(intent1,10010);
                        break;
                    case "3"://已撤销
                        break;

                }
                break;
            case R.id.tv_cancel:
                // Pending and approved requests both confirm and then revoke; the other two
                // choices only dismiss the dialog. Rejected and revoked states do nothing, and
                // getLeaveInfo hides this button for them.
                switch (leaveDetailBean.getInfo().getState()){

                    case "0"://待审批  撤销
                        showCelDialog("", "撤销后本次请假为无效，确定撤销请假申请？", "确认", "取消", new DialogCallBack() {
                            @Override
                            public void cancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void positive(DialogInterface dialog) {
                                // Revoking is sent as state "3"; the screen closes only when the
                                // server accepts it.
                                postLeaveStateSet("3");

                            }

                            @Override
                            public void negative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    case "1"://已批准  撤销
                        showCelDialog("", "撤销后本次请假为无效，确定撤销请假申请？", "确认", "取消", new DialogCallBack() {
                            @Override
                            public void cancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void positive(DialogInterface dialog) {
                                postLeaveStateSet("3");

                            }

                            @Override
                            public void negative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    case "2"://已拒绝
                        break;
                    case "3"://已撤销
                        break;

                }

                break;
        }
    }

    /**
     * Fetches the detail and lays out the screen from it. For example, state "1" with
     * isCan_revoke() false hides the whole button bar, while with true only the cancel button
     * shows, reading 撤销.
     */
    private void getLeaveInfo(){
        // With no id, no progress dialog is shown and no request is sent.
        if (StringUtils.isEmpty(id)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        showProgressDialog(LeaveDetailActivity.this, "加载中", 0);
        Map<String, Object> params = new HashMap<>();
        // MyApplication.userBean and its user info must be non-null here, or building the params
        // throws.
        params.put("uid", MyApplication.userBean.getUser_info().getUid());//uid
        params.put("id", id);
        NetUtils.getInstance().postJson("https://stapi.example/tenant/leave/info", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                try {
                    ResponseBean responseBean;
                    // A null result means checkRequRequest rejected the reply; the dialog closes
                    // and the views keep their layout defaults.
                    if ((responseBean = NetUtils.checkRequRequest(mActivity, data, "")) == null) {
                        cancelDialog(mActivity);
                        return;
                    }

                    // Replaces any earlier detail; onClick reads state from this object.
                    leaveDetailBean = JSON.parseObject(responseBean.getResult(),LeaveDetailBean.class);

                    tv_start_time.setText(leaveDetailBean.getInfo().getLeave_start());
                    tv_end_time.setText(leaveDetailBean.getInfo().getLeave_end());
                    // The day count gets the suffix 天, so a value of 2 shows as 2天.
                    tv_day_count.setText(leaveDetailBean.getInfo().getDays()+"天");
                    tv_content.setText(leaveDetailBean.getInfo().getLeave_reason()+"");
                    tv_check_man.setText(leaveDetailBean.getInfo().getApprover_fullname());
                    // The reason text is set first, then its row is hidden when the reason is
                    // empty.
                    if (StringUtils.isEmpty(leaveDetailBean.getInfo().getLeave_reason())){
                        lay_leave_remark.setVisibility(View.GONE);
                    }else{
                        lay_leave_remark.setVisibility(View.VISIBLE);
                    }
                    // The approver remark is only written into its view when it is non-empty and
                    // the row is shown.
                    if (StringUtils.isEmpty(leaveDetailBean.getInfo().getApprover_content())){
                        lay_check_remark.setVisibility(View.GONE);
                    }else{
                        lay_check_remark.setVisibility(View.VISIBLE);
                        tv_check_remark.setText(leaveDetailBean.getInfo().getApprover_content()+"");

                    }

                    // A state other than "0" to "3" matches no case and leaves the icon and
                    // buttons untouched.
                    if (!StringUtils.isEmpty(leaveDetailBean.getInfo().getState())){
                        switch (leaveDetailBean.getInfo().getState()){
                            //请假状态0未审批 1已批准 2已拒绝 3已撤销
                            case "0"://待审批
                                //[修改，撤销]
                                lay_submit.setVisibility(View.VISIBLE);
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_pending));
                                tv_submit.setVisibility(View.VISIBLE);
                                tv_submit.setText("修改");
                                tv_middle.setVisibility(View.VISIBLE);
                                tv_cancel.setVisibility(View.VISIBLE);
                                tv_cancel.setText("撤销");
                                break;
                            case "1"://已批准 可撤销时显示撤销按钮
                                lay_submit.setVisibility(View.VISIBLE);
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_approve));
                                tv_submit.setVisibility(View.GONE);
                                tv_middle.setVisibility(View.GONE);
                                if(leaveDetailBean.getInfo().isCan_revoke()){
                                    tv_cancel.setVisibility(View.VISIBLE);
                                    tv_cancel.setText("撤销");
                                }else{
                                    lay_submit.setVisibility(View.GONE);
                                }

                                break;
                            case "2"://已拒绝，显示重新发起
                                lay_submit.setVisibility(View.VISIBLE);
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_reject));
                                tv_middle.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.GONE);
                                tv_submit.setVisibility(View.VISIBLE);
                                tv_submit.setText("重新发起");
                                break;
                            case "3"://已撤销
                                // Hiding the whole bar means neither click handler's "3" branch
                                // can be reached from a visible button.
                                lay_submit.setVisibility(View.GONE);
                                iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_leave_cancel));

                                break;

                        }
                    }


                } catch (Exception e) {
                }
                // Runs after the try block, so the progress dialog is closed even when parsing or
                // filling throws.
                cancelDialog(mActivity);
            }

            @Override
            public void failed(String message) {
                // leaveDetailBean stays as it was, so with no earlier load the buttons keep doing
                // nothing.
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！！");
            }
        });
    }

    /**
     *  请假状态改变
     * @param state
     */
    private void postLeaveStateSet(String state){
        // Blocks the screen while the state change is posted; the dialog is closed in both
        // callbacks.
        showProgressDialog(LeaveDetailActivity.this, "提交中", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.userBean.getUser_info().getUid());
        params.put("id", id);
        // Sent empty: this call carries no approval remark.
        params.put("approver_content", "");
        params.put("state", state);

        NetUtils.getInstance().postJson("https://stapi.example/tenant/leave/state-set", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                try {
                    if (NetUtils.checkRequRequest(mActivity, data, "") == null) {
                        cancelDialog(mActivity);
                        return;
                    }
                    Intent intent = new Intent();
                    // Both callers in this class pass "3", so the STATE extra is always added with
                    // value 3.
                    if (state.equals("3")) {
                        intent.putExtra("STATE", 3);
                    }
                    // Result 11005 goes to whichever screen started this one, and the screen
                    // closes.
                    LeaveDetailActivity.this.setResult(11005,intent);

                    LeaveDetailActivity.this.finish();

                } catch (Exception e) {
                }
                cancelDialog(mActivity);
            }

            @Override
            public void failed(String message) {
                // On failure the screen stays open with its current data so the user can try
                // again.
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！！");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_leave_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An 11006 result from the edit form started with 10010 is forwarded unchanged and this
        // screen closes; any other result leaves it open with the detail it already loaded.
        if (requestCode == 10010 && resultCode == 11006) {
            setResult(11006);
            finish();
        }
    }
}
