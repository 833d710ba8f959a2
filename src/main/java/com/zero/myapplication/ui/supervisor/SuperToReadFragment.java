/*
 * Shows one status-filtered page of supervisor task items at a time in a single-column list. It
 * loads more as the user scrolls to the bottom, and starts over from page zero on pull-to-refresh,
 * setRefresh or resume. Every load goes through postCheckList, which posts uid, page, page size
 * and status and appends the parsed items to listBeans, the same list the adapter holds. onPage,
 * isLoading, noMore and requestSeq are shared between the scroll listener and the network
 * callbacks. A reply is applied only if it belongs to the latest request, and paging stops once a
 * later page comes back empty.
 */
package com.zero.myapplication.ui.supervisor;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.TaskSupervisorAdapter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SupervisorToReadBean;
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

/**
 * 待办任务
 */
public class SuperToReadFragment extends BaseFragment {
    private LayoutNone lay_none_super;
    private RefreshLayout srl_refresh;
    private RecyclerView rv_list;
    private TaskSupervisorAdapter taskAdapter;
    /**
     * Index of the next page to request; it advances only after a non-empty page is appended, and
     * is reset to 0 before every full reload.
     */
    private int onPage = 0;
    private int pageSize = 10;
    private SuperToReadActivity toReadActivity;
    private int page_Total;
    /**
     * Status value sent with every request, set from the TYPE argument in initUI.
     */
    private int mStatus = 0;
    private List<SupervisorToReadBean.ListBean> listBeans = new ArrayList<>();
    /**
     * isLoading is true from sending a request until its matching reply arrives, and blocks
     * scroll-triggered loads meanwhile; noMore is set when a page after the first comes back empty
     * and cleared when page 0 is requested.
     */
    private boolean isLoading = false;
    private boolean noMore = false;
    /**
     * Bumped by each request; a callback whose captured number no longer equals this value is
     * ignored, so a slow older reply cannot overwrite a newer reload.
     */
    private int requestSeq = 0;

    /**
     * The TYPE argument becomes the status filter; initUI reads it back through getArguments, so
     * the fragment has to be created here or given the same argument.
     */
    public static SuperToReadFragment newInstance(int type) {
        SuperToReadFragment f = new SuperToReadFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initUI(View view) {
        // The host must be a SuperToReadActivity or this cast throws; it supplies the progress
        // dialog and the context for requests and the adapter.
        toReadActivity = (SuperToReadActivity) activity;
        int type = getArguments().getInt("TYPE", 0);
        // Types 0, 1 and 2 map to the same status value; any other type leaves mStatus at 0.
        switch (type) {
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
        lay_none_super = (LayoutNone) view.findViewById(R.id.lay_none_super);
        srl_refresh = (RefreshLayout) view.findViewById(R.id.srl_refresh);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
    }

    @Override
    protected void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the shown items before requesting page 0, so stale rows are not shown
                // while reloading.
                onPage = 0;
                listBeans.clear();
                taskAdapter.notifyDataSetChanged();
                postCheckList();
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle, so the check runs once a drag or fling has ended.
                if (newState == 0) {  //在空闲状态
                    // The next page loads only when the list cannot scroll further down but can
                    // scroll up, that is, the bottom of a list taller than the screen; a short
                    // list that fits on screen never pages further.
                    boolean noBottom = !recyclerView.canScrollVertically(1);
                    boolean canTop = recyclerView.canScrollVertically(-1);
                    if (noBottom && canTop && !isLoading && !noMore) {
                        postCheckList();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // One vertical span makes the staggered grid a plain single-column list.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // The adapter gets this same listBeans instance, so the in-place clear and addAll calls
        // followed by notifyDataSetChanged are what update the screen.
        taskAdapter = new TaskSupervisorAdapter(toReadActivity, listBeans, 1);
        rv_list.setLayoutManager(lm);
        rv_list.setAdapter(taskAdapter);
        postCheckList();
    }

    private void postCheckList() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        requestMap.put("page", "" + onPage);
        requestMap.put("page_size", "" + pageSize);
        requestMap.put("status", "" + mStatus);
        // Requesting the first page again re-enables paging that an earlier empty page switched
        // off.
        if (onPage == 0) {
            noMore = false;
        }
        final int seq = ++requestSeq;
        isLoading = true;
        // The blocking progress dialog appears only while the fragment is visible and not during
        // pull-to-refresh, where the refresh header already shows progress.
        if (!isHidden()) {
            if (srl_refresh != null && !srl_refresh.isRefreshing()) {
                toReadActivity.showProgressDialog(toReadActivity, "加载中", 0);
            }
        }

        NetUtils.getInstance().postJson("https://api.example/tenant/task/check-list", JSON.toJSONString(requestMap),
                toReadActivity, new RequestCallback<String>() {
                    @Override
                    public void success(String data) throws JSONException {
                        // Reply to a superseded request: loading state, dialog and list are left
                        // to the newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        isLoading = false;
                        toReadActivity.cancelDialog(toReadActivity);
                        if (srl_refresh != null) {
                            srl_refresh.finishRefresh();
                        }
                        try {
                            // A null result means the shared response check rejected the reply;
                            // loading state, dialog and refresh header were already reset above.
                            ResponseBean responseBean = NetUtils.checkRequRequest(toReadActivity, data, "ReviewList");
                            if (responseBean == null) {
                                return;
                            }
                            SupervisorToReadBean mSupervisorBean = JSON.parseObject(responseBean.getResult(), SupervisorToReadBean.class);
                            if (mSupervisorBean == null) {
                                ToastUtil.showToast("数据返回失败！");
                                return;
                            }
                            // A non-numeric total throws here and lands in the catch below, which
                            // shows a toast and leaves the list unchanged.
                            page_Total = Integer.parseInt(mSupervisorBean.getTotal());
                            // An empty first page shows the empty-state view; nothing is appended
                            // and onPage stays 0.
                            if (onPage == 0 && mSupervisorBean.getList().size() == 0) {
                                lay_none_super.setNone(R.drawable.icon_no_read, "暂无点评内容", false);
                                lay_none_super.setVisibility(View.VISIBLE);
                            } else {
                                lay_none_super.setNone(R.drawable.icon_no_read, "暂无点评内容", true);
                                lay_none_super.setVisibility(View.GONE);
                                // Clears again on page 0 so items left from before a reload never
                                // sit above the fresh first page.
                                if (onPage == 0) {
                                    listBeans.clear();
                                }
                                // An empty later page ends paging; for example, if pages 0 and 1
                                // return 10 items each, onPage becomes 2, and if page 2 returns
                                // none, noMore turns true and onPage stays 2.
                                if (mSupervisorBean.getList().size() == 0) {
                                    noMore = true;
                                    return;
                                }
                                onPage++;
                                listBeans.addAll(mSupervisorBean.getList());
                                taskAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast("网络异常，请重试！");
                        }
                    }

                    @Override
                    public void failed(String arg0) {
                        // Same stale-reply guard as in success; a failure switches the empty-state
                        // view to the network-error image and text without changing its
                        // visibility, so items already loaded stay on screen.
                        if (seq != requestSeq) {
                            return;
                        }
                        isLoading = false;
                        toReadActivity.cancelDialog(toReadActivity);
                        if (srl_refresh != null) {
                            srl_refresh.finishRefresh();
                        }
                        lay_none_super.setNone(R.drawable.icon_no_web, "网络异常，获取待处理列表失败！", false);
                        ToastUtil.showToast("网络异常，获取待处理列表失败！");
                    }
                });
    }

    @Override
    protected void setError(String getsStr, int REQUEST_NET) {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_class_center_detail;
    }

    @Override
    public void setRefresh() {
        // Same reset as pull-to-refresh: page 0, cleared list, then a fresh request.
        super.setRefresh();
        onPage = 0;
        listBeans.clear();
        taskAdapter.notifyDataSetChanged();
        postCheckList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on resume only when items are already shown; with an empty list no
        // request is made from here.
        if (listBeans.size() > 0) {
            onPage = 0;
            listBeans.clear();
            taskAdapter.notifyDataSetChanged();
            postCheckList();
        }
    }
}
