/*
 * Shows the logged-in user's courses, filtered by category chips in an AutoFlowLayout, with
 * pull-to-refresh and page-by-page loading at the bottom of the list. For type 0, initData
 * requests the categories first. On success it selects the first chip, stores its id in onID and
 * requests page 0 through postMyClass. A chip tap, a refresh or a later resume resets onPage and
 * vodList before requesting again, and bottom scrolls ask for the next page. These callbacks share
 * onPage, page_Total and onID, and listRequestSeq lets only the newest list reply update the
 * screen.
 */
package com.zero.myapplication.ui.mine.myclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.MyClassAdapter;
import com.zero.myapplication.bean.MyClassBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.taskbean.MyClassColumnBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的课程
 */
public class MyClassFragment extends BaseFragment {
    private RecyclerView rv_list;//课程列表
    private AutoFlowLayout rv_subject;//课程分类
    private ImageView iv_up;//（向上/向下）
    private RefreshLayout srl_refresh;//下拉刷新
    private MyClassAdapter mAdapter;//列表适配器
    /**
     * Backing list for MyClassAdapter; after initData replaces it, later code only clears and
     * appends to that same instance, so the adapter keeps seeing it.
     */
    private List<MyClassBean.ListsBean> vodList = new ArrayList<>();//列表数据（课程）
    private List<MyClassColumnBean.ListsBean> lblList = new ArrayList<>();//课程分类
    private MyFlowAdapter myFlowAdapter;
    private int mType;
    private RelativeLayout lay_lbl;//包裹lblList的布局
    private LayoutNone lay_none;//空页面
    private LinearLayout lay_up;//展开布局
    /**
     * True while the category chips are collapsed to one line; each lay_up click flips it.
     */
    private boolean isUp = true;
    /**
     * Id of the selected category, "0" until the category reply picks one; package-visible so the
     * state helper in this package can save and restore it.
     */
    String onID = "0";

    /**
     * Zero-based page index sent with each list request; bottom scrolls raise it, while failures
     * and empty pages step it back.
     */
    private int onPage = 0;
    private final int page_size = 10;
    /**
     * Page count from the last list reply, found by rounding total up by page_size.
     */
    private int page_Total;
    /**
     * Raised on every list request; a callback whose captured seq differs from it is stale and is
     * ignored.
     */
    private int listRequestSeq;

    public static MyClassFragment newInstance(int type) {//带参数
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        MyClassFragment f = new MyClassFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_class;
    }

    @Override
    protected void initUI(View rootView) {//实例话控件
        mType = getArguments().getInt("TYPE", 0);
        rv_subject = (AutoFlowLayout) rootView.findViewById(R.id.rv_subject);
        iv_up = (ImageView) rootView.findViewById(R.id.iv_up);
        srl_refresh = (RefreshLayout) rootView.findViewById(R.id.srl_refresh);
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        lay_lbl = (RelativeLayout) rootView.findViewById(R.id.lay_lbl);
        lay_none = (LayoutNone) rootView.findViewById(R.id.lay_none);
        lay_up = (LinearLayout) rootView.findViewById(R.id.lay_up);
    }

    @Override
    protected void initListener() {//设置监听事件
        lay_up.setOnClickListener(this);
        rv_subject.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {//分类点击
                // Paging is reset and the list emptied before loading the tapped category, so old
                // rows never mix with the new ones.
                onPage = 0;
                vodList.clear();
                mAdapter.notifyDataSetChanged();
                setTab(pos, view);
                onID = lblList.get(pos).getId();
                postMyClass(onID);
            }
        });
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                onPage = 0;
                vodList.clear();
                mAdapter.notifyDataSetChanged();
                postMyClass(onID);
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling stops at the bottom of a list that can also scroll up,
                // so a list shorter than the screen never pages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                    onPage++;
                    // Example: total 23 gives page_Total 3; at onPage 2 the next bottom hit makes
                    // 3, past the last index 2, so it shows the toast and clamps back to 2 without
                    // a request.
                    if (onPage > page_Total - 1) {
                        ToastUtil.showToast("没有更多了！");
                        onPage = page_Total - 1;
                    } else {
                        postMyClass(onID);
                    }
                }
            }
        });
    }

    /**
     * 分类点击事件
     *
     * @param pos
     * @param view
     */
    private void setTab(int pos, View view) {
        // Highlights the tapped chip and resets color and weight on every other chip; pos must
        // match the chip's child index in rv_subject.
        TextView tv_lbl = (TextView) view.findViewById(R.id.tv_lbl);
        tv_lbl.setTextColor(getResources().getColor(R.color.text_lbl));
        tv_lbl.getPaint().setFakeBoldText(true);
        for (int i = 0; i < rv_subject.getChildCount(); i++) {
            if (i != pos) {
                TextView tv_none = (TextView) rv_subject.getChildAt(i).findViewById(R.id.tv_lbl);
                tv_none.getPaint().setFakeBoldText(false);
                tv_none.setTextColor(getResources().getColor(R.color.color_666666));
            }
        }
    }

    @Override
    protected void initData() {//设置数据
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL);
        rv_list.setLayoutManager(mLayoutManager);
        vodList = new ArrayList<>();
        mAdapter = new MyClassAdapter(getActivity(), vodList);
        rv_list.setAdapter(mAdapter);
        // Type 0 fetches the categories, whose success then loads the courses; type 1 only shows
        // the empty view; any other type loads nothing.
        if (mType == 0) {
            postCourse_type_list();//分类请求
        } else if (mType == 1) {
            postCourseList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.lay_up) {//展开/关闭
            isUp = !isUp;
            // Collapsed shows one row with the down icon; expanded shows all rows with the up
            // icon.
            if (isUp) {
                rv_subject.setSingleLine(true);
                iv_up.setImageDrawable(getResources().getDrawable(R.drawable.icon_down, null));
            } else {
                rv_subject.setSingleLine(false);
                iv_up.setImageDrawable(getResources().getDrawable(R.drawable.icon_up, null));
            }
        }
    }

    /**
     * 分类请求
     */
    private void postCourse_type_list() {
        // Without a logged-in uid no request is made, but a pending pull-to-refresh is still
        // finished so its spinner stops.
        if (MyApplication.LoginBean == null || StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())) {
            if (srl_refresh != null) {
                srl_refresh.finishRefresh();
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            map.put("cid", MyApplication.LoginBean.getChose_corp());
        }
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        NetUtils.getInstance().postJson("https://stapi.example/study/course/type/study-type", JSON.toJSONString(map),
                getActivity(), new RequestCallback<String>() {
                    @Override
                    public void success(String s) throws JSONException {
                        try {
                            ResponseBean responseBean = NetUtils.checkRequRequest(activity, s,
                                    "course_type_list");
                            if (responseBean == null) {
                                return;
                            }
                            MyClassColumnBean columnBean = JSON.parseObject(responseBean.getResult(),
                                    MyClassColumnBean.class);
                            if (columnBean == null) {
                                ToastUtil.showToast("数据异常！");
                                return;
                            }
                            lblList = columnBean.getLists();
                            // Treated as having no courses when there are no categories or the
                            // only one is titled 全部; the chip area is then hidden.
                            if (lblList == null || lblList.size() == 0 || (lblList.get(0).getTitle().equals("全部") && lblList.size() == 1)) {
                                lay_none.setNone(R.drawable.icon_no_class, "暂无课程", false);
                                lay_lbl.setVisibility(View.GONE);
                                return;
                            }
                            rv_subject.setRowNumbers(2);
                            myFlowAdapter = new MyFlowAdapter(lblList);
                            rv_subject.setAdapter(myFlowAdapter);
                            // Selects the first chip both on screen and as onID, then loads that
                            // category's first page.
                            setTab(0, rv_subject.getChildAt(0));
                            onID = lblList.get(0).getId();
                            postMyClass(lblList.get(0).getId());
                            // With four chips or fewer the expand toggle is hidden; otherwise the
                            // chips start collapsed to one line, matching the initial true of
                            // isUp.
                            if (rv_subject.getChildCount() <= 4) {
                                lay_up.setVisibility(View.GONE);
                            } else {
                                lay_up.setVisibility(View.VISIBLE);
                                rv_subject.setSingleLine(true);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast("网络异常，请重试！");
                        }
                    }

                    @Override
                    public void failed(String failMsg) {
                        ToastUtil.showToast(failMsg + "错误码 ：course_type_list");
                    }
                });
    }

    /**
     * @param type_id 我的课程列表
     */
    private void postMyClass(String type_id) {
        if (MyApplication.LoginBean == null) {
            return;
        }
        // The loading dialog shows only for visible requests that are not a pull-to-refresh and
        // that append to a non-empty list; resets clear vodList first, so they skip it.
        if (!isHidden() && srl_refresh != null && !srl_refresh.isRefreshing() && vodList != null && vodList.size() > 0) {
            activity.showProgressDialog(activity, "加载中", 1);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type_id", type_id);
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("page", onPage + "");
        map.put("page_size", page_size + "");
        map.put("lastest", "1");
        // Captured per request: tapping category A then B sends seq 1 then seq 2, and a late reply
        // for A is dropped because listRequestSeq is already 2.
        final int seq = ++listRequestSeq;
        NetUtils.getInstance().postJson("https://stapi.example/study/user/study/list", JSON.toJSONString(map), getActivity(), new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
                // The dialog is dismissed before the seq check, so a stale reply still closes it.
                activity.cancelDialog(activity);
                if (seq != listRequestSeq) {
                    return;
                }
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(activity, s, "UserCourse");
                    if (responseBean == null) {
                        return;
                    }
                    MyClassBean classBean = JSON.parseObject(responseBean.getResult(), MyClassBean.class);
                    if (classBean == null) {
                        ToastUtil.showToast("数据返回失败！");
                        return;
                    }
                    // Rounds up: a total of 23 with page_size 10 gives 3 pages, and a total of 20
                    // gives 2.
                    int total = Integer.parseInt(classBean.getTotal());
                    if (total % page_size > 0) {
                        page_Total = total / page_size + 1;
                    } else {
                        page_Total = total / page_size;
                    }
                    // An empty first page shows the empty view; an empty later page undoes the
                    // scroll increment, so the same page is requested next time.
                    if (onPage == 0 && classBean.getLists().size() == 0) {
                        lay_none.setNone(R.drawable.icon_no_class, "暂无课程", false);
                        return;
                    } else if (classBean.getLists().size() == 0) {
                        ToastUtil.showToast("没有更多了！");
                        onPage--;
                    } else {
                        lay_none.setVisibility(View.GONE);
                        lay_lbl.setVisibility(View.VISIBLE);
                        vodList.addAll(classBean.getLists());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failed(String failMsg) {
                activity.cancelDialog(activity);
                if (seq != listRequestSeq) {
                    return;
                }
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                // Steps back a failed page so the next bottom scroll retries it; page 0 stays at
                // 0.
                if (onPage > 0) {
                    onPage--;
                }
                ToastUtil.showToast(failMsg + "错误码 ：UserCourse");
            }
        });
    }

    /**
     * 已购买课程展示为空布局
     */
    private void postCourseList() {
        // Type 1 makes no request and shows only the empty view.
        lay_none.setNone(R.drawable.icon_no_class, "暂无购买课程", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a category has been chosen, each resume reloads it from page 0; before the category
        // reply arrives, onID is still "0" and this is skipped.
        if (!onID.equals("0")) {
            onPage = 0;
            vodList.clear();
            mAdapter.notifyDataSetChanged();
            postMyClass(onID);
        }
    }


    @Override
    protected void setError(String error, int mType) {

    }

    /**
     * 课程分类适配器
     */
    private class MyFlowAdapter extends FlowAdapter {
        private LayoutInflater mLayoutInflater;
        private List<MyClassColumnBean.ListsBean> mList;

        public MyFlowAdapter(List<MyClassColumnBean.ListsBean> mList) {
            super(mList);
            this.mList = mList;
        }

        @Override
        public View getView(int position) {
            // Inflates a new chip view for each position and sets its text to that category's
            // title.
            mLayoutInflater = LayoutInflater.from(getActivity());
            View view = mLayoutInflater.inflate(R.layout.item_label_subject, null);
            TextView tv_lbl = (TextView) view.findViewById(R.id.tv_lbl);
            tv_lbl.setText(mList.get(position).getTitle());
            return view;
        }
    }
}
