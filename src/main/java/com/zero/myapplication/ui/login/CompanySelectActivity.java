/*
 * Lets a logged-in user pick the tenant (company) to work in. initData builds a one-column list
 * and getCompany posts the uid to fetch the tenants into corpsBeans, which the inner adapter reads
 * directly; the row whose cid matches LoginBean's chose_corp gets a check mark. Tapping a row
 * stores it in mPendingTenant, and postSelectCompany submits it; on success the choice is written
 * into LoginBean and SPUtils and MainActivity is restarted. The TYPE extra decides whether a back
 * bar is shown and whether the back key may leave without choosing. A missing login clears stored
 * data and returns to SplashActivity.
 */
package com.zero.myapplication.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.CompanyBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.TermBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CompanySelectActivity extends MyBaseActivity {
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole when the tenant list arrives; the adapter reads this field on every call
     * instead of keeping its own copy, so reassigning it and calling notifyDataSetChanged is
     * enough to refresh the list.
     */
    private List<CompanyBean.TenantsBean> corpsBeans = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * TYPE intent extra, 0 when absent: 0 shows the back bar and lets the back key close the
     * screen, and any other value hides the bar and blocks the back key.
     */
    private int mType;
    private LinearLayout lay_title_bar;
    /**
     * Stays set after the request is sent, because the success callback reads it again to write
     * chose_corp.
     */
    private CompanyBean.TenantsBean mPendingTenant;

    @Override
    public void initUI() {
        mType = getIntent().getIntExtra("TYPE", 0);
        lay_title_bar = findViewById(R.id.lay_title_bar);
        recyclerView = findViewById(R.id.rv_view);
        if (mType == 0) {
            initTitleBar(R.drawable.icon_back_normal, "", "");
            lay_title_bar.setVisibility(View.VISIBLE);
        } else {
            lay_title_bar.setVisibility(View.GONE);
        }


    }

    @Override
    public void initData() {
        // One span in vertical orientation makes this a plain single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);

        // recyclerView was looked up in initUI, so this relies on initUI having run first; the
        // adapter is attached before getCompany so the later notifyDataSetChanged has a list to
        // refresh.
        mAdapter = new MyAdapter(this);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        getCompany();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String msgCode) {

    }

    /**
     * 提交切换企业
     */
    private void postSelectCompany() {
        showProgressDialog(this, "提交中", 1);
        HashMap<String, Object> map = new HashMap<>();
        // The click handler has stored the tapped tenant in mPendingTenant, and this request
        // sends its cid. LoginBean is only updated once the server accepts the choice.
        map.put("cid", mPendingTenant.getCid());
        // The uid and token come from the stored login, which must be non-null here; getCompany
        // checks them when the screen opens.
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("access_token", MyApplication.LoginBean.getAccess_token().getToken_key());
        map.put("type", "2");
        NetUtils.getInstance().postJson("https://api.service.example/tenant/user/choose-corp", JSON.toJSONString(map),
                CompanySelectActivity.this, new RequestCallback<String>() {

                    @Override
                    public void success(String data) throws JSONException {
                        try {
                            // The dialog is closed before the response is checked, so it is
                            // dismissed whatever checkRequRequest returns; a null result ends the
                            // callback with the current tenant unchanged.
                            clearMessage(mContext);
                            cancelDialog(mActivity);
                            ResponseBean baseBean = NetUtils.checkRequRequest(mActivity, data, "ChooseCorp");
                            if (baseBean == null) return;
                            MyApplication.LoginBean.setChose_corp(mPendingTenant.getCid());
                            // The whole login object is serialised again under LOGINBEAN, so the
                            // new chose_corp is kept in SharedPreferences and not only in memory.
                            SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(MyApplication.LoginBean));
                            // The running MainActivity, if any, is finished and a new one started
                            // for the chosen tenant.
                            if (MyApplication.getMainActivity() != null) {
                                MyApplication.getMainActivity().finish();
                            }
                            Intent intent = new Intent(mActivity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            ToastUtil.showToast("选择企业成功！");
                            // Constant.onPosition and the term id in MyApplication are reset
                            // together with the tenant switch, so the new MainActivity starts from
                            // these start values.
                            Constant.onPosition = 0;
                            MyApplication.BROKE_USE_TERM_ID = "";
                            finish();
                        } catch (Exception e) {
                            cancelDialog(mActivity);
                            ToastUtil.showToast(getResources().getString(R.string.interface_error));
                        }
                    }

                    @Override
                    public void failed(String message) {
                        cancelDialog(mActivity);
                        ToastUtil.showToast(getResources().getString(R.string.interface_error));
                    }
                });


    }

    @Override
    public int getLayout() {
        return R.layout.activity_select_company;
    }


    @Override
    public void onResume() {
        super.onResume();

        MyTrackHelper.postTrack(this, "switch-corp", "switch-corp");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: with TYPE 0 it finishes the screen, otherwise it
        // only shows a toast asking for a company, so this screen cannot be left by going back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mType == 0) {
                finish();
            } else {
                ToastUtil.showToast("请选择所在企业！");
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 查询企业列表
     */
    private void getCompany() {
        showProgressDialog(this, "加载中", 0);
        HashMap<String, Object> map = new HashMap<>();
        // Without a login bean, access token or uid the list can't be requested, so the session is
        // treated as expired: memory and all SPUtils data are cleared, MainActivity is closed and
        // SplashActivity is started with CLEAR_TOP.
        if (MyApplication.LoginBean == null || MyApplication.LoginBean.getAccess_token() == null ||
                StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())) {
            ToastUtil.showToast("登录已过期，请重新登录！");
            MyApplication.userBean = null;
            MyApplication.LoginBean = null;
            SPUtils.getInstance().clear();
            if (MyApplication.getMainActivity() != null) {
                MyApplication.getMainActivity().finish();
            }
            Intent intent = new Intent(this,SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // Only uid and type are sent; unlike the choose request, no token goes with this one.
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("type", "2");
        NetUtils.getInstance().postJson("https://api.service.example/study/user/tenant", JSON.toJSONString(map),
                CompanySelectActivity.this, new RequestCallback<String>() {

                    @Override
                    public void success(String data) throws JSONException {
                        cancelDialog(mActivity);
                        // A null ResponseBean stops the callback here, leaving the list as it was.
                        ResponseBean baseBean = NetUtils.checkRequRequest(mActivity, data, "UserTenant");
                        if (baseBean == null) return;
                        // The result string is parsed into CompanyBean; a null parse is reported
                        // to the user as a network problem.
                        CompanyBean corpBeans = JSON.parseObject(baseBean.getResult(), CompanyBean.class);
                        if (corpBeans == null) {
                            ToastUtil.showToast("获取企业列表网络异常，请重试！！");
                            return;
                        }
                        corpsBeans = corpBeans.getTenants();
                        mAdapter.notifyDataSetChanged();


                    }

                    @Override
                    public void failed(String message) {
                        cancelDialog(mActivity);
                        ToastUtil.showToast("网络异常，获取企业列表网络异常，请重试！！");
                    }
                });


    }

    /**
     * Non-static inner adapter, so it reads the outer corpsBeans and can set mPendingTenant and
     * call postSelectCompany.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private Context mContext;

        private MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_company,
                    parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final CompanyBean.TenantsBean bean = corpsBeans.get(position);
            // Rows are recycled, so the GONE branch is needed to clear a check mark left from an
            // earlier binding of the same holder.
            if (bean.getCid().equals(MyApplication.LoginBean.getChose_corp())) {
                holder.tv_isCheck.setVisibility(View.VISIBLE);
            } else {
                holder.tv_isCheck.setVisibility(View.GONE);
            }
            // icon_kb is the fallback image given to GlideEngine for the tenant logo.
            GlideEngine.loadImage(holder.riv_face, bean.getLogo(), R.drawable.icon_kb);
            holder.tv_cop_name.setText(bean.getName());
            // A new listener is set on each bind so it captures the bean for this position, not
            // one from an earlier use of the holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ButtonUtil reports as double clicks are dropped, so one quick
                    // double tap sends only one choose-corp request.
                    if (ButtonUtil.isDoubleClick(mContext)) return;
                    // Must run before postSelectCompany, which reads the tenant from
                    // mPendingTenant rather than taking it as an argument.
                    mPendingTenant = bean;
                    postSelectCompany();
                }
            });


        }


        @Override
        public int getItemCount() {
            return corpsBeans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundImageView riv_face;
            private TextView tv_cop_name;
            private TextView tv_isCheck;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_face = itemView.findViewById(R.id.riv_face);
                tv_isCheck = itemView.findViewById(R.id.tv_ischeck);
                tv_cop_name = itemView.findViewById(R.id.tv_cop_name);


            }
        }
    }


    /**
     * Requests the term list for the tenant already in LoginBean.chose_corp; the parsed TermBean
     * is only checked for null and nothing from it is stored, and with TYPE 0 Constant.onPosition
     * is reset.
     */
    private void getUserTerm() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        NetUtils.getInstance().postJson("https://api.service.example/tenant/term/user-term", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {

            @Override
            public void success(String data) throws JSONException {
                ResponseBean baseBean = NetUtils.checkRequRequest(mActivity, data, "UserTerm");
                if (baseBean == null) {
                    return;
                }
                TermBean termBean = JSON.parseObject(baseBean.getResult(), TermBean.class);
                if (termBean == null) {
                    ToastUtil.showToast("网络异常，请重试！");
                    return;
                }
                termBean.getList().size();
                if (mType == 0) {
                    Constant.onPosition = 0;
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showToast("网络异常，获取批次数据失败！");
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        // Returns at once when no login is stored; otherwise posts uid and chose_corp with both
        // with_ flags set to 1.
        if (MyApplication.LoginBean == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("with_corp", "1");
        map.put("with_uc", "1");
        NetUtils.getInstance().postJson("https://api.service.example/tenant/user/info", JSON.toJSONString(map), this, new RequestCallback<String>() {

            @Override
            public void success(String data) throws JSONException {
                try {
                    ResponseBean baseBean = NetUtils.checkRequRequest(mActivity, data, "UserInfo");
                    if (baseBean == null) {
                        return;
                    }
                    // A missing user_info is handled like a missing result: the callback ends
                    // without any message.
                    UserBean userBean = JSON.parseObject(baseBean.getResult(), UserBean.class);
                    if (userBean == null || userBean.getUser_info() == null) {
                        return;
                    }
                    // The user bean is kept both in memory and under USERBEAN in SPUtils, and its
                    // mobile number is passed to MyApplication.bindAccount.
                    MyApplication.userBean = userBean;
                    SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(userBean));
                    MyApplication.bindAccount(userBean.getUser_info().getMobile());
                    ToastUtil.showToast("选择企业成功！");
                    // As after postSelectCompany, the running MainActivity is finished and a new
                    // one started, here with Constant.onTaskPosition reset.
                    MyApplication.getMainActivity().finish();
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    Constant.onTaskPosition = 0;
                    finish();
                } catch (Exception e) {
                    cancelDialog(mActivity);
                    ToastUtil.showToast(getResources().getString(R.string.interface_error));
                    setError("");
                }
                finish();
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                ToastUtil.showToast(getResources().getString(R.string.interface_error));
                setError("");
            }
        });
    }


}
