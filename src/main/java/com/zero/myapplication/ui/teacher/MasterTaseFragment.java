/*
 * Loads a trainee's task tree from the server and shows it as one tab per top-level list entry,
 * with the selected entry's months listed in a RecyclerView. Each month row holds a nested,
 * non-scrolling list of week tasks. postReviewList is the single loading path, used by initData,
 * setParams, pull-to-refresh, retry taps and onResume. Its success callback replaces the shared
 * treelistBean and mTabEntities and rebuilds the tabs. The tab listener then indexes treelistBean
 * by tab position, and mPosition keeps the selected tab across reloads. The host activity must be
 * a MasterTaskActivity, which supplies the progress dialog and the unreviewed-count badge.
 */
package com.zero.myapplication.ui.teacher;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.TaskTeacherAdapter;
import com.zero.myapplication.bean.MasterTaskBean;
import com.zero.myapplication.bean.MasterTaskTreeBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MasterTaseFragment extends BaseFragment {
    private LayoutNone lay_none;
    private RecyclerView rv_view;
    private RefreshLayout srl_refresh;
    private CommonTabLayout tab_view;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Replaced on each successful load; tab index i maps to element i, and its month list feeds
     * myAdapter.
     */
    private List<MasterTaskTreeBean.ListBean> treelistBean = new ArrayList<>();
    private String[] mTitles;

    private String UID, onTerm;
    /**
     * Copied from the TYPE argument; value 1 also turns on badge updates on the host's tab 1.
     */
    private int status = 0;

    private MasterTaskActivity mActivity;
    private MyAdapter myAdapter;

    /**
     * Selected tab index, kept across reloads and clamped back to 0 when a new response has fewer
     * entries.
     */
    private int mPosition = 0;

    /**
     * initData reads these arguments back: TYPE becomes status, UID the trainee id, TERM the term
     * id.
     */
    public static MasterTaseFragment newInstance(int type, String uid, String term) {
        MasterTaseFragment fragment = new MasterTaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("UID", uid);
        bundle.putString("TERM", term);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.lay_master_task;
    }

    @Override
    protected void initUI(View view) {
        // Needed by postReviewList, which returns without loading while mActivity is still null.
        mActivity = ((MasterTaskActivity) getActivity());
        srl_refresh = (RefreshLayout) view.findViewById(R.id.srl_refresh);
        tab_view = view.findViewById(R.id.tab_view);
        rv_view = view.findViewById(R.id.rv_view);
        lay_none = view.findViewById(R.id.lay_none);
    }

    /**
     * Resets mPosition so the first tab is selected after loading the new trainee or term, and
     * shows the progress dialog.
     */
    public void setParams(String uid, String term) {
        this.UID = uid;
        this.onTerm = term;
        this.mPosition = 0;
        postReviewList(uid, term, false);
    }

    @Override
    protected void initListener() {
        tab_view.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switches the month list to the tapped entry and enlarges its title; the position
                // is stored so a later reload reselects it.
                mPosition = position;
                setTab(position);
                myAdapter.setData(treelistBean.get(position).getMonth_list());
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes isRef true so no progress dialog is shown; the request callback ends the
                // pull indicator.
                postReviewList(UID, onTerm, true);
            }
        });
    }

    @Override
    protected void initData() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_view.setLayoutManager(staggeredGridLayoutManager);
        myAdapter = new MyAdapter(new ArrayList<>());
        rv_view.setAdapter(myAdapter);

        UID = getArguments().getString("UID");
        onTerm = getArguments().getString("TERM");
        status = getArguments().getInt("TYPE", 0);
        StringUtils.isEmpty(UID);
        postReviewList(UID, onTerm, false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Shows the empty view with the message; tapping it switches the view to its loading state and
     * repeats the request with the current UID and term. The from argument is not read.
     */
    @Override
    protected void setError(String str, int from) {
        lay_none.setNone(R.drawable.icon_none_task, str, false);
        lay_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_none.setNone(R.drawable.icon_none_task, str, true);
                postReviewList(UID, onTerm, false);
            }
        });
    }

    /**
     * isRef true skips the progress dialog for pull-to-refresh. Both callbacks end the refresh
     * indicator and dismiss the dialog before updating the view.
     */
    private void postReviewList(String uid, String onTerm, boolean isRef) {
        if (mActivity == null) return;
        if (!isRef)
            mActivity.showProgressDialog(mActivity, "加载中", 0);

        HashMap<String, Object> params = new HashMap<>();
        // Master uid and company come from the logged-in user; trainee and term come from the
        // arguments or setParams.
        params.put("master_uid", MyApplication.LoginBean.getAccess_token().getUid());
        params.put("cid", MyApplication.LoginBean.getChose_corp());
        params.put("type", "1");
        params.put("trainee_uid", uid);
        params.put("term_id", onTerm);
        params.put("a", TimeUtil.getCurTimeLong() + "");
        params.put("status", status + "");   //0全部，1待审核
        NetUtils.getInstance().postJson("https://api.example/tenant/task/master-list", JSON.toJSONString(params), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String str) throws JSONException {
                Log.e("masterList", "===== " + str.toString());
                if (srl_refresh != null)
                    srl_refresh.finishRefresh();
                mActivity.cancelDialog(mActivity);
                try {
                    // A null result from the shared response check puts the page into the retry
                    // state instead of parsing.
                    ResponseBean bean = NetUtils.checkRequRequest(mActivity, str, "ReviewList");
                    if (bean == null) {
                        setError("网络异常，点击重试", 0);
                        return;
                    }
                    MasterTaskTreeBean taskBean = JSON.parseObject(bean.getResult(), MasterTaskTreeBean.class);
                    if (taskBean == null) {
                        ToastUtil.showToast("网络异常，请重试！");
                        setError("网络异常，点击重试", 0);
                        return;
                    }

                    // Clears the old list and tells the adapter before the list reference is
                    // replaced by the new response.
                    treelistBean.clear();
                    myAdapter.notifyDataSetChanged();
                    // A missing list becomes an empty one, so the sizes and loop below never see
                    // null.
                    treelistBean = taskBean.getList() != null ? taskBean.getList() : new ArrayList<>();
                    mTitles = new String[treelistBean.size()];
                    mTabEntities.clear();

                    // Hidden first so that only an empty result or a later error makes the empty
                    // view visible again.
                    lay_none.setVisibility(View.GONE);
                    if (treelistBean == null || treelistBean.size() == 0)
                        setError("暂无任务", 0);

                    for (int i = 0; i < treelistBean.size(); i++) {
                        MasterTaskTreeBean.ListBean listBean = treelistBean.get(i);
                        // Each tab title is the entry's title with every "个" character removed.
                        String title = listBean.getTitle().replace("个", "");
                        mTitles[i] = title;
                        mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
                    }
                    // Empty response: tabs and list are hidden and, for status 1, the badge too;
                    // returning here skips initTab and the indexing below.
                    if (mTabEntities.size() == 0) {
                        tab_view.setVisibility(View.GONE);
                        rv_view.setVisibility(View.GONE);
                        if (status == 1)
                            mActivity.getCtb_tab().hideMsg(1);
                        return;
                    }
                    tab_view.setVisibility(View.VISIBLE);
                    rv_view.setVisibility(View.VISIBLE);

                    // Example: tab 3 was selected and the new response has 2 entries, so mPosition
                    // becomes 0 before treelistBean.get.
                    if (mPosition >= treelistBean.size())
                        mPosition = 0;
                    initTab();
                    myAdapter.setData(treelistBean.get(mPosition).getMonth_list());
                    // Runs after initTab, which has already styled the title at mPosition.
                    tab_view.setCurrentTab(mPosition);

                    // Example with status 1: "5" shows a badge of 5 on tab 1 and "0" hides it. A
                    // non-numeric count makes parseInt throw, which the catch below turns into the
                    // retry state.
                    if (!StringUtils.isEmpty(taskBean.getUnreviewed_num())) {
                        if (!taskBean.getUnreviewed_num().equals("0") && status == 1) {
                            mActivity.getCtb_tab().showMsg(1, Integer.parseInt(taskBean.getUnreviewed_num()));
                        } else if (status == 1)
                            mActivity.getCtb_tab().hideMsg(1);
                    }
                } catch (java.lang.Exception e) {
                    setError("网络异常，点击重试", 0);
                }
            }

            @Override
            public void failed(String message) {
                if (srl_refresh != null)
                    srl_refresh.finishRefresh();
                mActivity.cancelDialog(mActivity);
                setError("网络异常，点击重试", 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume once a UID is known; mPosition is not reset here, so the same
        // tab stays selected when it still exists.
        if (!StringUtils.isEmpty(UID))
            postReviewList(UID, onTerm, false);
    }

    /**
     * Selected title gets size 18 and all other titles 15; e.g. with 3 tabs and i = 1, tabs 0 and
     * 2 become 15.
     */
    private void setTab(int i) {
        tab_view.getTitleView(i).setTextSize(18);
        for (int position = 0; position < tab_view.getTabCount(); position++) {
            if (position == i) continue;
            tab_view.getTitleView(position).setTextSize(15);
        }
        tab_view.invalidate();
    }

    /**
     * Rebuilds the tab strip from mTabEntities and styles only the title at mPosition, larger and
     * black.
     */
    private void initTab() {
        tab_view.setIndicatorColor(getResources().getColor(R.color.color_dbae5c));
        tab_view.setTabData(mTabEntities);
        tab_view.notifyDataSetChanged();

        final TextView view = tab_view.getTitleView(mPosition);
        view.setTextSize(18);
        view.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Shows one row per month of the selected top-level entry; setData swaps the whole list and
     * redraws it.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<MasterTaskTreeBean.ListBean.MonthListBean> listMonth;
        private View view;
        private TaskTeacherAdapter myAdapterDetial;

        public MyAdapter(List<MasterTaskTreeBean.ListBean.MonthListBean> beanList) {
            this.listMonth = beanList;
        }

        public void setData(List<MasterTaskTreeBean.ListBean.MonthListBean> beanList) {
            this.listMonth = beanList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_master_task, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            MasterTaskTreeBean.ListBean.MonthListBean listBean = listMonth.get(position);
            holder.tv_time.setText(listBean.getTitle());

            List<MasterTaskBean.ListBean> list = (List<MasterTaskBean.ListBean>)
                    JSON.parseArray(JSON.toJSONString(listBean.getWeek_list()), MasterTaskBean.ListBean.class);
            TaskTeacherAdapter adapter = new TaskTeacherAdapter(mActivity, list, 0);
            holder.rlv_view.setAdapter(adapter);

            // Row 0's layout and inner adapter are kept in the fields view and myAdapterDetial.
            if (position == 0) {
                view = holder.lay_all;
                myAdapterDetial = adapter;
            }
        }

        @Override
        public int getItemCount() {
            return listMonth.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_time;
            private LinearLayout lay_all;
            private RecyclerView rlv_view;

            public ViewHolder(View v) {
                super(v);
                lay_all = (LinearLayout) v.findViewById(R.id.lay_all);
                tv_time = (TextView) v.findViewById(R.id.tv_time);
                rlv_view = v.findViewById(R.id.rlv_view);
                // The inner list cannot scroll on its own, so its height follows its content and
                // only the outer list scrolls.
                rlv_view.setLayoutManager(new LinearLayoutManager(mActivity) {
                    @Override
                    public boolean canScrollVertically() {
                        //可滑动，false==不可以滑动
                        return false;
                    }
                });
                rlv_view.setEnabled(false);
                rlv_view.setNestedScrollingEnabled(false);
                // Returning true consumes every touch on the inner list, so its rows receive no
                // touch events.
                rlv_view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }
}
