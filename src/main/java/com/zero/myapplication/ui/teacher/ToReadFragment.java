/*
 * Shows one paged list of review items for the status chosen by the fragment's "TYPE" argument.
 * onPage is the next page to fetch: a refresh, pull-to-refresh or setRefresh, resets it to 0 and
 * clears the rows, and stopping a scroll at the bottom fetches the next page. Each reply is
 * checked against the page it was sent for, appended to listBeans and shown through TaskAdapter.
 * The host must be ToReadActivity, which supplies the progress dialog and the request context.
 */
package com.zero.myapplication.ui.teacher;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.TaskAdapter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.ToReadBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ToReadFragment extends BaseFragment {
    private RefreshLayout srl_refresh;
    private RecyclerView rv_list;
    /**
     * Number of pages, total divided by pageSize and rounded up, recomputed on every reply.
     */
    private int page_Total;
    private TaskAdapter taskAdapter;
    /**
     * onPage advances only after a page is appended; mStatus is sent as the status filter.
     */
    private int onPage = 0, pageSize = 10, mStatus = 0;
    private ToReadActivity toReadActivity;
    private List<ToReadBean.ReviewListBean> listBeans = new ArrayList<>();
    private LayoutNone lay_none;

    @Override
    protected int getLayout() {
        return R.layout.fragment_class_center_detail;
    }

    public static ToReadFragment newInstance(int i) {
        ToReadFragment fragment = new ToReadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUI(View view) {
        int anInt = getArguments().getInt("TYPE", 0);
        // Fails with a ClassCastException if the host is anything but ToReadActivity.
        toReadActivity = (ToReadActivity) getActivity();

        // Arguments 0 to 2 map to the same status; any other value leaves mStatus at 0.
        switch (anInt) {
            case 0:
                mStatus = 0;
                break;
            case 1:
                mStatus = 1;
                break;
            case 2:
                mStatus = 2;
                break;
        }

        lay_none = view.findViewById(R.id.lay_none_super);

        srl_refresh = view.findViewById(R.id.srl_refresh);
        rv_list = view.findViewById(R.id.rv_list);
    }

    @Override
    protected void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onPage = 0;
                listBeans.clear();
                taskAdapter.notifyDataSetChanged();
                postReviewList();
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops at the bottom
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Not scrolling down means the bottom is reached; also requiring upward scroll
                    // skips lists short enough to fit on screen.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (recyclerView.canScrollVertically(-1)) {
                            postReviewList();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL);
        taskAdapter = new TaskAdapter(toReadActivity, listBeans, 1);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(taskAdapter);
        postReviewList();
    }

    private void postReviewList() {
        Map<String, String> map = new HashMap<>();
        // Captured so a reply for an earlier page is dropped after a reset: page 2 in flight, then
        // a refresh sets onPage to 0, and the page-2 reply sees 2 != 0.
        final int requestedPage = onPage;
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("page", onPage + "");
        map.put("page_size", pageSize + "");
        map.put("status", "" + mStatus);
        // The dialog is shown only for a visible tab that isn't already showing the
        // pull-to-refresh indicator.
        if (!isHidden() && srl_refresh != null && !srl_refresh.isRefreshing())
            toReadActivity.showProgressDialog(toReadActivity, "加载中", 0);
        NetUtils.getInstance().postJson("https://api.service.example/tenant/task/review-list", JSON.toJSONString(map), toReadActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // Dialog and indicator close before the stale check, so a dropped reply still
                // clears them.
                toReadActivity.cancelDialog(toReadActivity);
                if (srl_refresh != null)
                    srl_refresh.finishRefresh();
                if (requestedPage != onPage) return;
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(toReadActivity, data, "ReviewList");
                    if (responseBean == null) return;
                    ToReadBean toReadBean = JSON.parseObject(responseBean.getResult(), ToReadBean.class);
                    if (toReadBean == null) {
                        ToastUtil.showToast("数据返回失败！");
                        return;
                    }
                    // Rounds up: total 25 gives 25 % 10 = 5, so 3 pages; total 20 gives 2; total 0
                    // gives 0.
                    int total = Integer.parseInt(toReadBean.getTotal());
                    if (total % pageSize > 0) {
                        page_Total = total / pageSize + 1;
                    } else {
                        page_Total = total / pageSize;
                    }
                    // With total 20 and two pages loaded, onPage is 2 and 2 >= 2, so the reply is
                    // ignored; onPage > 0 lets an empty first page reach the next check.
                    if (onPage >= page_Total && onPage > 0) {
                        ToastUtil.showToast("没有更多了！");
                        return;
                    }
                    // An empty first page shows the placeholder and stops; any page with rows
                    // calls setNone with true instead.
                    if (onPage == 0 && toReadBean.getReview_list().size() == 0) {
                        lay_none.setVisibility(View.VISIBLE);
                        lay_none.setNone(R.drawable.icon_no_read, "暂无批阅内容", false);
                        return;
                    } else {
                        lay_none.setNone(R.drawable.icon_no_read, "暂无批阅内容", true);
                    }
                    // Clearing again on page 0 drops rows that arrived between the reset and this
                    // reply.
                    if (onPage == 0) {
                        listBeans.clear();
                    }
                    onPage++;
                    listBeans.addAll(toReadBean.getReview_list());
                    taskAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，请重试！错误码: ReviewList");
                }
            }

            @Override
            public void failed(String message) {
                // onPage is unchanged on failure, so the next bottom scroll asks for the same page
                // again.
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                toReadActivity.cancelDialog(toReadActivity);
                ToastUtil.showToast("网络异常，获取待处理列表失败！");
            }
        });
    }

    @Override
    protected void setError(String e, int position) {
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        onPage = 0;
        listBeans.clear();
        taskAdapter.notifyDataSetChanged();
        postReviewList();
    }
}
