/*
 * Shows a mentor's tasks for one trainee and term as four pages whose titles come from mTitles,
 * with tabs and pager kept in sync. initData parses the trainee and term passed in the intent,
 * builds the pages and requests the mentor's trainee list. The response fills listBeans and
 * replaces ontraineeBean with the matching entry, which feeds the two drop-down lists. Picking a
 * trainee or term in a drop-down updates ontraineeBean and onTerm and pushes both to every page
 * fragment through setParams.
 */
package com.zero.myapplication.ui.teacher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.MasterTaskBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.TraineeListBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.MyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MasterTaskActivity extends MyBaseActivity {
    private SlidingTabLayout ctb_tab;
    private FragmentManager fm;

    public SlidingTabLayout getCtb_tab() {
        return ctb_tab;
    }

    public void setCtb_tab(SlidingTabLayout ctb_tab) {
        this.ctb_tab = ctb_tab;
    }

    /**
     * Parsed from the intent extra; holds the trainee and term the screen starts with.
     */
    private MasterTaskBean.InfoBean masterTaskInfoBean;
    private TextView tv_user_name;
    private TextView tv_user_term;
    private ViewPager vp_pager;
    private MyPager myPager;

    /**
     * Index order matches the fragment index passed to MasterTaseFragment.newInstance, so title i
     * labels page i.
     */
    private String[] mTitles = {
            "全部",
            "待批阅",
            "已批阅",
            "未提交"
    };
    protected TraineeListBean traineeListBean;
    /**
     * Replaced wholesale by the server list in getTraineeList; the trainee drop-down reads its
     * rows from here.
     */
    protected List<TraineeListBean.ListBean> listBeans = new ArrayList<>();
    // Saved and restored through the generated Icepick injector
    protected String onTerm;
    /**
     * Currently selected trainee. It starts as a blank bean holding only the intent's trainee uid,
     * so the list response can match it, and is then swapped for an entry of listBeans so that
     * check flags set on it show in the drop-downs.
     */
    protected TraineeListBean.ListBean ontraineeBean = new TraineeListBean.ListBean();
    /**
     * Filled once in initData and shared with MyPager, so setParams calls reach the same fragments
     * the pager shows.
     */
    private List<MasterTaseFragment> fragmentList = new ArrayList<>();
    private MyPopupWindow popupWindow = null;
    /**
     * Dismiss times of the trainee (time0) and term (time1) popups, read by onClick to drop a
     * reopen click.
     */
    private long time0;
    private long time1;

    @Override
    public int getLayout() {
        return R.layout.activity_master_task;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "我的任务", "");
        ctb_tab = findViewById(R.id.ctb_tab);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_term = findViewById(R.id.tv_user_term);
        vp_pager = findViewById(R.id.vp_pager);
    }

    @Override
    public void initListener() {
        tv_user_term.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ctb_tab.setCurrentTab(position);
                changeCtb(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp_pager.setCurrentItem(position);
                changeCtb(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initData() {
        fm = getSupportFragmentManager();
        // The extra is a JSON string parsed with fastjson into MasterTaskBean.InfoBean.
        String studentbean = getIntent().getStringExtra("STUDENTBEAN");

        if (StringUtils.isEmpty(studentbean)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }

        if (StringUtils.isEmpty(studentbean)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        masterTaskInfoBean = JSON.parseObject(studentbean, MasterTaskBean.InfoBean.class);
        if (masterTaskInfoBean == null) return;

        // Only the uid is copied here; the full trainee entry arrives with the list response.
        ontraineeBean.setTrainee_uid(masterTaskInfoBean.getTrainee_uid());
        onTerm = masterTaskInfoBean.getTerm_id();
        // A term id of "0" requests the list with frist set to true, which lets the response
        // choose the first term and reload the pages when the trainee is not matched.
        if (!onTerm.equals("0")) {
            getTraineeList(false);
        } else {
            getTraineeList(true);
        }

        // Four pages, one per title; each starts with the intent's trainee uid and term id.
        for (int i = 0; i < 4; i++) {
            fragmentList.add(MasterTaseFragment.newInstance(i, masterTaskInfoBean.getTrainee_uid(), masterTaskInfoBean.getTerm_id()));
        }

        myPager = new MyPager(fragmentList);
        vp_pager.setAdapter(myPager);
        ctb_tab.setViewPager(vp_pager, mTitles);

        // With four pages, a limit of 3 keeps every page alive from any position: from page 0,
        // pages 1 to 3 are all within 3.
        vp_pager.setOffscreenPageLimit(3);
        ctb_tab.setCurrentTab(0);
        vp_pager.setCurrentItem(0);
        changeCtb(0);
    }


    /**
     * Enlarges the selected tab title and shrinks the rest; for position 2, tab 2 gets size 18 and
     * tabs 0, 1 and 3 get 15. The message margin on tab 1 moves by 8 only while tab 1 is selected.
     */
    private void changeCtb(int position) {
        for (int i = 0; i < ctb_tab.getTabCount(); i++) {
            if (position == i) {
                ctb_tab.getTitleView(i).setTextSize(18);
            } else {
                ctb_tab.getTitleView(i).setTextSize(15);
            }
        }
        if (position == 1) {
            ctb_tab.setMsgMargin(1, 8f, 0f);
        } else {
            ctb_tab.setMsgMargin(1, 0f, 0f);
        }
    }

    /**
     * Type 0 opens the trainee list from the name view, type 1 the term list from the term view.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_user_name:
                // Ignore the click that just dismissed the popup
                if (TimeUtil.getCurTimeLongAll() - time0 < 100) {
                    return;
                }
                showPopWindow(tv_user_name, 0);
                break;
            case R.id.tv_user_term:
                if (TimeUtil.getCurTimeLongAll() - time1 < 100) {
                    return;
                }
                showPopWindow(tv_user_term, 1);
                break;
        }
    }

    @Override
    public void getConnect() {

    }

    @Override
    public void setError(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new popup each time, sized to the full screen height below the anchor view. The
     * list is filled by DropDownListAdapter in the given mode, and a tap on the dialog's lay_all
     * area dismisses it. Dismissal stamps time0 or time1 by type for the reopen guard in onClick.
     */
    private void showPopWindow(View view, int type) {
        View contentView1 = getLayoutInflater().inflate(R.layout.dialog_batch, null, false);
        contentView1.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        RecyclerView rv_list = contentView1.findViewById(R.id.rv_list);
        LinearLayout lay_all = contentView1.findViewById(R.id.lay_all);
        rv_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        if (type == 0) {
            rv_list.setAdapter(new DropDownListAdapter(0));
        } else {
            rv_list.setAdapter(new DropDownListAdapter(1));
        }
        rv_list.setBackground(getResources().getDrawable(R.drawable.bg_half_bottom_f9f9f9, null));
        popupWindow = new MyPopupWindow(contentView1,
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(MasterTaskActivity.this));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (type == 0) {
                    time0 = TimeUtil.getCurTimeLongAll();
                } else {
                    time1 = TimeUtil.getCurTimeLongAll();
                }
            }
        });
        lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Mode 0 lists the trainees in listBeans; any other mode lists the terms of ontraineeBean.
     * Rows show the name in highlight colour with a check icon when the bean's check flag is set.
     */
    private class DropDownListAdapter extends RecyclerView.Adapter<DropDownListAdapter.ViewHolder> {
        private int type;

        public DropDownListAdapter(int type) {
            this.type = type;
        }

        @Override
        public DropDownListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DropDownListAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_batch, parent, false));
        }

        @Override
        public void onBindViewHolder(DropDownListAdapter.ViewHolder holder, int position) {
            if (type == 0) {
                TraineeListBean.ListBean listBean = listBeans.get(position);
                holder.tv_name.setText(listBean.getTrainee_name());
                if (listBean.isCheck()) {
                    holder.tv_name.setTextColor(getResources().getColor(R.color.color_b08c4f));
                    holder.iv_check.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_name.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_check.setVisibility(View.GONE);
                }
            } else {
                TraineeListBean.ListBean.TermListBean listBean = ontraineeBean.getTerm_list().get(position);
                holder.tv_name.setText(listBean.getTerm_code());
                if (listBean.isCheck()) {
                    holder.tv_name.setTextColor(getResources().getColor(R.color.color_b08c4f));
                    holder.iv_check.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_name.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_check.setVisibility(View.GONE);
                }
            }
            // getBindingAdapterPosition is read at click time, so the current row position is used
            // rather than the one captured at bind time.
            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every trainee: the clicked one becomes ontraineeBean with its first
                    // term selected and onTerm set to that term's id, while every other trainee
                    // and all its terms are unchecked. Clicking the trainee already selected
                    // returns at once, leaving the popup open and the pages untouched.
                    if (type == 0) {
                        for (int i = 0; i < listBeans.size(); i++) {
                            if (i == holder.getBindingAdapterPosition()) {
                                if (ontraineeBean.getTrainee_uid().equals(listBeans.get(i).getTrainee_uid())) {
                                    return;
                                }
                                ontraineeBean = listBeans.get(i);
                                ontraineeBean.setCheck(true);
                                tv_user_name.setText(ontraineeBean.getTrainee_name());
                                tv_user_term.setText(ontraineeBean.getTerm_list().get(0).getTerm_code());
                                ontraineeBean.getTerm_list().get(0).setCheck(true);
                                onTerm = ontraineeBean.getTerm_list().get(0).getTerm_id();
                            } else {
                                listBeans.get(i).setCheck(false);
                                for (int k = 0; k < listBeans.get(i).getTerm_list().size(); k++) {
                                    listBeans.get(i).getTerm_list().get(k).setCheck(false);
                                }
                            }
                        }

                    } else {
                        // Same pattern over the current trainee's terms: the clicked term is
                        // checked and becomes onTerm, others are unchecked; clicking the current
                        // term returns early.
                        for (int i = 0; i < ontraineeBean.getTerm_list().size(); i++) {
                            if (i == holder.getBindingAdapterPosition()) {
                                if (onTerm.equals(ontraineeBean.getTerm_list().get(i).getTerm_id())) {
                                    return;
                                }
                                ontraineeBean.getTerm_list().get(i).setCheck(true);
                                onTerm = ontraineeBean.getTerm_list().get(i).getTerm_id();
                                tv_user_term.setText(ontraineeBean.getTerm_list().get(i).getTerm_code());
                            } else {
                                ontraineeBean.getTerm_list().get(i).setCheck(false);
                            }
                        }
                    }
                    // Reaching here means the selection changed; the popup is closed and every
                    // page gets the new trainee uid and term.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        showProgressDialog(mActivity, "加载中", 0);
                        for (MasterTaseFragment f : fragmentList) {
                            f.setParams(ontraineeBean.getTrainee_uid(), onTerm);
                        }
                    }
                }
            });
        }

        /**
         * Must use the same source as onBindViewHolder for each mode, or binding would index past
         * the list.
         */
        @Override
        public int getItemCount() {
            if (type == 0) {
                return listBeans.size();
            } else {
                return ontraineeBean.getTerm_list().size();
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lay_all;
            ImageView iv_1;
            TextView tv_name;
            ImageView iv_check;

            public ViewHolder(View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                iv_1 = itemView.findViewById(R.id.iv_1);
                tv_name = itemView.findViewById(R.id.tv_name);
                iv_check = itemView.findViewById(R.id.iv_check);
            }
        }
    }

    private boolean tracked = false;

    /**
     * Posts cid and master_uid from the logged-in user as JSON. On success the trainee list
     * replaces listBeans, and the entry whose uid matches ontraineeBean becomes the selection,
     * with the term equal to onTerm checked and shown. An empty list calls setError, which is
     * empty in this activity, and stops.
     */
    private void getTraineeList(boolean frist) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.userBean.getCorp_info().getCid());
        map.put("master_uid", MyApplication.userBean.getUser_info().getUid());
        NetUtils.getInstance().postJson("https://api.example/tenant/user/trainee-list", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // A null ResponseBean from checkRequRequest stops processing with a network toast.
                ResponseBean responseBean = NetUtils.checkRequRequest(MasterTaskActivity.this.mActivity, data, "");
                if (responseBean == null) {
                    ToastUtil.showToast("网络异常，请重试！");
                    return;
                }
                traineeListBean = JSON.parseObject(responseBean.getResult(), TraineeListBean.class);
                if (traineeListBean == null) {
                    ToastUtil.showToast("网络异常，请重试！");
                    return;
                }
                listBeans = traineeListBean.getList();
                if (listBeans == null || listBeans.size() == 0) {
                    setError("暂无任务");
                    return;
                }
                int matched = 0;
                for (int i = 0; i < listBeans.size(); i++) {
                    // Reusing the list's own bean, not the blank seed, keeps the check flags
                    // visible to the trainee drop-down.
                    if (listBeans.get(i).getTrainee_uid().equals(ontraineeBean.getTrainee_uid())) {
                        ontraineeBean = listBeans.get(i);
                        tv_user_name.setText(ontraineeBean.getTrainee_name());
                        ontraineeBean.setCheck(true);
                        for (TraineeListBean.ListBean.TermListBean termListBean : ontraineeBean.getTerm_list()) {
                            if (termListBean.getTerm_id().equals(onTerm)) {
                                tv_user_term.setText(termListBean.getTerm_code());
                                termListBean.setCheck(true);
                                break;
                            }
                        }
                        matched = 1;
                        break;
                    }
                }
                // Trainee from the intent not found: fall back to the first trainee and term
                if (matched == 0) {
                    ontraineeBean = listBeans.get(0);
                    tv_user_name.setText(ontraineeBean.getTrainee_name());
                    ontraineeBean.setCheck(true);
                    TraineeListBean.ListBean.TermListBean bean = ontraineeBean.getTerm_list().get(0);
                    tv_user_term.setText(bean.getTerm_code());
                    bean.setCheck(true);
                    // Only when frist is true does onTerm move to the first term and the pages
                    // reload; otherwise onTerm keeps its earlier value while the label shows the
                    // first term.
                    if (frist) {
                        onTerm = ontraineeBean.getTerm_list().get(0).getTerm_id();
                        showProgressDialog(mActivity, "加载中", 0);
                        for (MasterTaseFragment f : fragmentList) {
                            f.setParams(ontraineeBean.getTrainee_uid(), onTerm);
                        }
                    }
                }
                // Sends one page-view track per activity instance, built from the corp info,
                // onTerm and the trainee uid, used for both track arguments.
                if (!tracked) {
                    MyTrackHelper.postTrack(mActivity, "tasks/master-todos/" + MyApplication.userBean.getCorp_info() + "/" + onTerm + "/" + ontraineeBean.getTrainee_uid(), "tasks/master-todos/" + MyApplication.userBean.getCorp_info() + "/" + onTerm + "/" + ontraineeBean.getTrainee_uid());
                    tracked = true;
                }

            }

            @Override
            public void failed(String msg) {
                ToastUtil.showToast("网络异常，请重试！");
            }
        });
    }


    /**
     * Pager over the fixed fragment list; it uses fm, so initData must set fm before creating it.
     */
    class MyPager extends FragmentPagerAdapter {
        private List<MasterTaseFragment> mFragments;

        public MyPager(List<MasterTaseFragment> list) {
            super(fm);
            mFragments = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Both overrides only delegate to FragmentPagerAdapter and add no behaviour.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
