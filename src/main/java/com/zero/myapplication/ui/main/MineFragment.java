package com.zero.myapplication.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.login.CompanySelectActivity;
import com.zero.myapplication.ui.login.UserInfoActivity;
import com.zero.myapplication.ui.mine.MassageActivity;
import com.zero.myapplication.ui.mine.QandAactivity;
import com.zero.myapplication.ui.mine.SettingActivity;
import com.zero.myapplication.ui.mine.feedback.FeedbackListActivity;
import com.zero.myapplication.ui.mine.leave.LeaveListActivity;
import com.zero.myapplication.ui.mine.myclass.MyClassActivity;
import com.zero.myapplication.ui.photo.FaceActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.AutoTextView;
import com.zero.myapplication.view.RoundImageView;

import java.util.HashMap;

import org.json.JSONException;

public class MineFragment extends BaseFragment {

    private NestedScrollView nsl_scroll;

    private RoundImageView riv_user_face;
    private TextView tv_leave;
    private TextView tv_user_name;
    private TextView tv_user_address;
    private TextView tv_user_code;
    private ImageView iv_more_right;
    private TextView tv_user_master;
    private AutoTextView tv_message_count;

    private LinearLayout lay_user_info;//个人信息
    private LinearLayout lay_my_class;//我的班级
    private LinearLayout rlay_my_class;
    private LinearLayout lay_message;//我的消息
    private LinearLayout lay_leave;//请假
    private LinearLayout lay_setting;//设置
    private LinearLayout lay_company;//切换企业

    private LinearLayout lay_company_pay;
    private LinearLayout lay_my_pay;
    private LinearLayout lay_favor;
    private LinearLayout lay_feedback;
    private LinearLayout lay_problem;

    private MainActivity mActivity;
    private View view;
    private String facePath = "";

    @Override
    protected void initUI(View view) {
        // The application-held MainActivity is the context for every intent and network request in
        // this fragment.
        mActivity = MyApplication.getMainActivity();

        nsl_scroll = view.findViewById(R.id.nsl_scroll);
        lay_user_info = view.findViewById(R.id.lay_user_info);

        // Kept so onActivityResult can re-run initUI.
        this.view = view;

        riv_user_face=view.findViewById(R.id.riv_user_face);
        tv_leave=view.findViewById(R.id.tv_leave);
        iv_more_right=view.findViewById(R.id.iv_more_right);
        tv_user_name=view.findViewById(R.id.tv_user_name);
        tv_user_address=view.findViewById(R.id.tv_user_address);
        tv_user_code=view.findViewById(R.id.tv_user_code);
        tv_user_master=view.findViewById(R.id.tv_user_master);
        tv_message_count = view.findViewById(R.id.tv_message_count);

        lay_my_class=view.findViewById(R.id.lay_my_class);
        rlay_my_class=view.findViewById(R.id.rlay_my_class);
        lay_message=view.findViewById(R.id.lay_message);
        lay_leave=view.findViewById(R.id.lay_leave);
        lay_setting=view.findViewById(R.id.lay_setting);
        lay_company=view.findViewById(R.id.lay_company);

        lay_company_pay=view.findViewById(R.id.lay_company_pay);
        lay_my_pay=view.findViewById(R.id.lay_my_pay);
        lay_favor=view.findViewById(R.id.lay_favor);
        lay_feedback=view.findViewById(R.id.lay_feedback);
        lay_problem=view.findViewById(R.id.lay_problem);
    }

    @Override
    protected void initListener() {
        // lay_user_info and riv_user_face are wired in initData instead, because their click
        // targets depend on the company id.
        lay_message.setOnClickListener(this);
        lay_leave.setOnClickListener(this);
        lay_setting.setOnClickListener(this);
        rlay_my_class.setOnClickListener(this);
        lay_company.setOnClickListener(this);

        lay_company_pay.setOnClickListener(this);
        lay_favor.setOnClickListener(this);
        lay_feedback.setOnClickListener(this);
        lay_problem.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Returns early until login data, user data and the bound views all exist. riv_user_face
        // stays null until initUI has run.
        if (MyApplication.LoginBean==null) {
            return;
        }

        if (MyApplication.userBean==null) {
            return;
        }

        if (riv_user_face==null) {
            return;
        }

        // The avatar fallback text is the full name, or the mobile number when the name is empty.
        GlideEngine.loadImageFace(riv_user_face, MyApplication.userBean.getUc_user_info().getAvatar(),StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())?MyApplication.userBean.getUser_info().getMobile():MyApplication.userBean.getUser_info().getFullname());

        tv_user_name.setText(MyApplication.userBean.getUser_info().getFullname());
        tv_user_address.setText(MyApplication.userBean.getUser_info().getDept_name());
        tv_user_code.setText("手机号: "+MyApplication.userBean.getUser_info().getMobile());
        if (MyApplication.userBean.getUser_info().getIs_leave()) {
            tv_leave.setVisibility(View.VISIBLE);
        }else {
            tv_leave.setVisibility(View.GONE);
        }
        // Without a company id, the whole info row opens the profile editor and the avatar is not
        // clickable. With one, only the avatar responds (it opens FaceActivity) and the arrow is
        // hidden.
        if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            lay_leave.setVisibility(View.GONE);
            lay_user_info.setOnClickListener(this);
            riv_user_face.setClickable(false);
        }else {
            riv_user_face.setClickable(true);
            lay_user_info.setOnClickListener(null);
            iv_more_right.setVisibility(View.GONE);
            riv_user_face.setOnClickListener(this);
        }

        // This runs after the company check and sets lay_leave in both branches, so the vacation
        // type decides whether the leave row is finally visible.
        if (!getVacationEnterType().equals("0")) {
            lay_leave.setVisibility(View.VISIBLE);
        }else {
            lay_leave.setVisibility(View.GONE);
        }

        // The company switch row appears only when choose_corp_required is exactly "1".
        if (MyApplication.userBean.getUser_info().getChoose_corp_required().equals("1")) {
            lay_company.setVisibility(View.VISIBLE);
        }else {
            lay_company.setVisibility(View.GONE);
        }
    }

    /**
     * 添加请假角色
     * vacation_enter_type : 1 门店店员(无需申请 并且有审批人)
     * vacation_enter_type : 2 门店店长(无需申请 并且是超级用户 自动审批)
     * vacation_enter_type : 3 大区经理(无需申请 但是也不是自动通过 还是要门店经理审批)
     * vacation_enter_type : 0 不可请假
     */
    public static String getVacationEnterType(){
        // The three loops set priority by role, not by list order: any role "2" wins, then role
        // "4", then role "0" or "1". Precondition: MyApplication.userBean must be non-null, as it
        // is read without a check.
        for (UserBean.UserInfoBean.IdentityBean identityBean : MyApplication.userBean.getUser_info().getIdentity()) {
            if (identityBean.getRole_id().equals("2")) {
                return "2";
            }
        }
        for (UserBean.UserInfoBean.IdentityBean identityBean : MyApplication.userBean.getUser_info().getIdentity()) {
            if (identityBean.getRole_id().equals("4")) {
                // A role "4" user with no approver gets type "2" (auto-approved); with an
                // approver, type "3".
                if (getVacationApproverIdAndName().equals("")) {
                    return "2";
                }else {
                    return "3";
                }
            }
        }
        for (UserBean.UserInfoBean.IdentityBean identityBean : MyApplication.userBean.getUser_info().getIdentity()) {
            if (identityBean.getRole_id().equals("0") || identityBean.getRole_id().equals("1")) {
                // A role "0" or "1" user with no approver cannot take leave ("0"); with an
                // approver, type "1".
                if (getVacationApproverIdAndName().equals("")) {
                    return "0";
                }else {
                    return "1";
                }
            }
        }
        // No matching role also means leave is unavailable.
        return "0";
    }
    /**
     * 获取请假对应的审批人姓名
     */
    public static String getVacationApproverIdAndName(){

        // The store superior's name takes precedence over the area superior's. An empty string
        // means no approver, which getVacationEnterType compares against.
        if (!StringUtils.isEmpty(MyApplication.userBean.getUser_info().getSuperior().getStore_user_fullname())) {
            return MyApplication.userBean.getUser_info().getSuperior().getStore_user_fullname();
        }
        if (!StringUtils.isEmpty(MyApplication.userBean.getUser_info().getSuperior().getArea_user_fullname())) {
            return MyApplication.userBean.getUser_info().getSuperior().getArea_user_fullname();
        }
        return "";
    }


    @Override
    public void setRefresh() {
        super.setRefresh();
        // A refresh re-applies all user-dependent visibility and click wiring.
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.lay_message://我的消息
                Intent intent7 = new Intent(mActivity, MassageActivity.class);
                mActivity.startActivity(intent7);
                break;
            case R.id.lay_user_info://点击自己跳转编辑页面
                Intent intent = new Intent(mActivity, UserInfoActivity.class);
                // TYPE 1 is passed to UserInfoActivity when it is opened from this screen.
                intent.putExtra("TYPE",1);
                mActivity.startActivity(intent);
                break;
            case R.id.lay_company://切换企业
                Intent intent6 = new Intent(mActivity, CompanySelectActivity.class);
                intent6.putExtra("TYPE",0);
                // The request code 10053 is matched in onActivityResult.
                mActivity.startActivityForResult(intent6,10053);
                break;
            case R.id.lay_leave://请假
                Intent intent3 = new Intent(mActivity, LeaveListActivity.class);
                mActivity.startActivity(intent3);
                break;
            case R.id.lay_setting://设置
                Intent intent4 = new Intent(mActivity, SettingActivity.class);
                mActivity.startActivity(intent4);
                break;
            case R.id.rlay_my_class://我的课程
                Intent intent5 = new Intent(mActivity, MyClassActivity.class);
                mActivity.startActivity(intent5);
                break;
            case R.id.riv_user_face:
                if(MyApplication.userBean==null){
                    ToastUtil.showToast("获取用户头像失败，无法查看头像。");
                    return;
                }
                Intent faceIntent = new Intent(mActivity, FaceActivity.class);
                // The request code 10086 is matched in onActivityResult together with result code
                // 10079.
                mActivity.startActivityForResult(faceIntent,10086);
                break;

            case R.id.lay_company_pay://企业白币
                // The company pay and favorites rows share MyClassActivity and differ only by
                // TYPE: 0 for pay, 1 for favorites.
                Intent payIntent = new Intent(mActivity, MyClassActivity.class);
                payIntent.putExtra("TYPE",0);
                mActivity.startActivity(payIntent);
                break;
            case R.id.lay_favor://我的收藏
                Intent favorIntent = new Intent(mActivity, MyClassActivity.class);
                favorIntent.putExtra("TYPE",1);
                mActivity.startActivity(favorIntent);
                break;
            case R.id.lay_feedback://意见反馈
                startActivity(new Intent(mActivity, FeedbackListActivity.class));
                break;
            case R.id.lay_problem://常见问题
                startActivity(new Intent(mActivity, QandAactivity.class));
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on every resume, so changes made in other screens to
        // MyApplication.userBean appear when returning. Empty name, department and master fields
        // hide their views.
        if (MyApplication.userBean==null) {
            return;
        }

        GlideEngine.loadImageFace(riv_user_face, MyApplication.userBean.getUc_user_info().getAvatar(),StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())?MyApplication.userBean.getUser_info().getMobile():MyApplication.userBean.getUser_info().getFullname());
        if (StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())) {
            tv_user_name.setVisibility(View.GONE);
        }else {
            tv_user_name.setVisibility(View.VISIBLE);
            tv_user_name.setText(MyApplication.userBean.getUser_info().getFullname());
        }
        if (StringUtils.isEmpty(MyApplication.userBean.getUser_info().getDept_name())) {
            tv_user_address.setVisibility(View.GONE);
        }else {
            tv_user_address.setVisibility(View.VISIBLE);
            tv_user_address.setText(MyApplication.userBean.getUser_info().getDept_name());
        }
        if (StringUtils.isEmpty(MyApplication.userBean.getUser_info().getMaster())) {
            tv_user_master.setVisibility(View.GONE);
        }else {
            tv_user_master.setVisibility(View.VISIBLE);
            tv_user_master.setText("师父:  "+MyApplication.userBean.getUser_info().getMaster());
        }
        // When both name and department are empty, the mobile number is the only line left and is
        // shown without the "手机号: " label.
        if (StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname()) && StringUtils.isEmpty(MyApplication.userBean.getUser_info().getDept_name())) {
            tv_user_code.setText(MyApplication.userBean.getUser_info().getMobile());
        }else {
            tv_user_code.setText("手机号: "+MyApplication.userBean.getUser_info().getMobile());
        }
        if (MyApplication.userBean.getUser_info().getIs_leave()) {
            tv_leave.setVisibility(View.VISIBLE);
        }else {
            tv_leave.setVisibility(View.GONE);
        }
        // The unread badge is requested again on every resume.
        getUserBadge();
    }

    private void getUserBadge(){

        if (MyApplication.userBean==null) {
            return;
        }
        HashMap<String, Object> requesMap = new HashMap<String, Object>();
        requesMap.put("cid",MyApplication.LoginBean.getChose_corp());
        requesMap.put("uid",MyApplication.LoginBean.getAccess_token().getUid());
        // type -1 is sent as-is in the badge request, along with the chosen company and the
        // token's uid.
        requesMap.put("type",-1);

        NetUtils.getInstance().postJson("https://api.example/push/message/user-badge", JSON.toJSONString(requesMap), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // When the checked response is null, handling stops and the badge keeps its
                // previous state.
                ResponseBean checkLogin = NetUtils.checkRequRequest(mActivity, data, "userBadge");
                if (checkLogin == null) {
                    return;
                }
                String result = checkLogin.getResult();
                if (StringUtils.isEmpty(result)) {
                    return;
                }
                JSONObject json = JSONObject.parseObject(result);
                String counts = json.getString("badge");//显示数量
                // A badge of "0" hides the counter. Counts above 99 show as "⋯", so "150" becomes
                // "⋯" while "7" stays "7".
                if (!StringUtils.isEmpty(counts) && counts.equals("0")) {
                    tv_message_count.setVisibility(View.GONE);
                }else {
                    if (Integer.parseInt(counts) > 99){
                        counts ="⋯";
                    }
                    tv_message_count.setText(counts);
                    tv_message_count.setVisibility(View.VISIBLE);
                }
            }

            // Failures are ignored, so the badge keeps whatever it last showed.
            @Override
            public void failed(String message) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code used for FaceActivity, and 10079 is its result code. The
        // avatar is reloaded from MyApplication.userBean.
        if (requestCode==10086 && resultCode==10079) {
            data.getStringExtra("avatar");
            GlideEngine.loadImageFace(riv_user_face, MyApplication.userBean.getUc_user_info().getAvatar(),StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())?MyApplication.userBean.getUser_info().getMobile():MyApplication.userBean.getUser_info().getFullname());
        }
        // 10053 is the request code used for CompanySelectActivity. A 10086 result re-runs initUI
        // on the stored root view.
        if (requestCode==10053 && resultCode==10086) {
            initUI(view);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tracks every change in both directions, showing and hiding alike.
        MyTrackHelper.postTrack(mActivity,"i","i");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setError(String str,int type) {

    }
}
