/*
 * Shows a paged, searchable ranking of stores with pull-to-refresh, filtered by the optional
 * region passed to newInstance. initUI reads the arguments and views, initListener wires refresh
 * and bottom-of-list loading, and initData attaches ShopAdapter over shopList and fetches page 0.
 * getShop posts page, page size, company, user, optional region and keyword, appends the returned
 * rows to shopList and advances page. page, page_Total and isLoading are shared by refresh, scroll
 * and setSearch, so fetches continue page by page until a refresh or search resets to 0.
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
import com.zero.myapplication.adapter.supervisor.ShopAdapter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SuperVisorShopBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 门店排行
 */
public class SupervisorShopRankFragment extends BaseFragment {

    private MyBaseActivity mActivity;
    private String dept_name;
    private String dept_id;

    private LayoutNone lay_none;
    private RecyclerView rv_list;
    private ShopAdapter shopAdapter;
    /**
     * Given to ShopAdapter in initData; getShop appends to it in place and refresh or search clear
     * it.
     */
    private List<SuperVisorShopBean.ListBean> shopList = new ArrayList<>();

    /**
     * Zero-based index of the next page to request; reset to 0 by refresh and setSearch.
     */
    private int page = 0;
    private int page_size = 20;
    /**
     * Guards load-more so only one scroll-triggered fetch runs at a time; refresh and search do
     * not check it.
     */
    private boolean isLoading;
    /**
     * Page count from the server's total, rounded up; load-more stops once page reaches it.
     */
    private int page_Total;
    private RefreshLayout srl_refresh;
    private String mKeyword;
    private boolean is_search;

    public static SupervisorShopRankFragment newInstance(String dept_id, String dept_name,boolean is_search) {
        SupervisorShopRankFragment fragment = new SupervisorShopRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DEPT_ID", dept_id);
        bundle.putString("DEPT_NAME", dept_name);
        bundle.putBoolean("SEARCH", is_search);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty keyword outside search mode does nothing; otherwise search mode follows whether the
     * keyword is empty and the list reloads from page 0. It needs shopAdapter, so it must be
     * called after initData.
     */
    public void setSearch(String keyword){
        mKeyword = keyword;
        if (StringUtils.isEmpty(keyword)) {
            if (!is_search) {
                return;
            } else {
                is_search = false;
            }
        } else {
            is_search = true;
        }
        page = 0;
        shopList.clear();
        shopAdapter.setIs_search(is_search);
        getShop();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_supervisor_shop_rank;
    }

    @Override
    protected void setError(String str, int state) {
    }

    @Override
    protected void initUI(View view) {
        // The host activity is cast, so it must be a MyBaseActivity.
        mActivity = (MyBaseActivity) getActivity();
        dept_id = getArguments().getString("DEPT_ID");
        dept_name = getArguments().getString("DEPT_NAME");
        is_search = getArguments().getBoolean("SEARCH",false);

        srl_refresh=view.findViewById(R.id.srl_refresh);
        lay_none=view.findViewById(R.id.lay_none);
        rv_list=view.findViewById(R.id.rv_list);
    }

    @Override
    protected void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the fetch removes old rows at once; page 0 makes
                // getShop request the first page.
                page=0;
                shopList.clear();
                shopAdapter.notifyDataSetChanged();
                getShop();
            }
        });

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //没有滑动了
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                    if (page < page_Total) {
                        if (!isLoading) {
                            getShop();
                        }
                    } else {
                        ToastUtil.showToast("没有更多数据了");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        shopAdapter=new ShopAdapter(mActivity,shopList,1);
        rv_list.setAdapter(shopAdapter);
        getShop();
    }

    /**
     * 获取店铺数据
     */
    private void getShop() {
        // Only a missing login stops the request here.
        if (MyApplication.LoginBean==null){
            return;
        }
        Map<String, Object> request = new HashMap<>();
        request.put("page", page);
        request.put("page_size", page_size);
        request.put("cid", MyApplication.LoginBean.getChose_corp());
        request.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        if (!StringUtils.isEmpty(dept_id)) {
            request.put("region_id", dept_id);
        }
        if (!StringUtils.isEmpty(mKeyword)){
            request.put("keyword", mKeyword);
        }
        // Replaces the token uid put above, so the body sends the user-info uid.
        request.put("uid", MyApplication.userBean.getUser_info().getUid());
        isLoading = true;
        NetUtils.getInstance().postJson("https://api.example/tenant/rank/store-list", JSON.toJSONString(request),mActivity,
                new RequestCallback<String>() {
                    @Override
                    public void success(String data) throws JSONException {
                        isLoading = false;
                        // Stopped before the reply is checked so the spinner ends even when the
                        // reply is rejected.
                        if (srl_refresh!=null){
                            srl_refresh.finishRefresh();
                        }
                        ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                        if (responseBean==null){
                            return;
                        }
                        SuperVisorShopBean bean = JSON.parseObject(responseBean.getResult(), SuperVisorShopBean.class);
                        // A null parse result returns without a toast and without touching page.
                        if (bean==null){
                            return;
                        }
                        // total must parse as an integer. With page_size 20, a total of 45 gives
                        // 45 % 20 = 5 > 0, so 45 / 20 + 1 = 3 pages; 40 gives 2; 0 gives 0.
                        final int total = Integer.parseInt(bean.getTotal());
                        if (total % page_size > 0) {
                            page_Total = total / page_size + 1;
                        } else {
                            page_Total = total / page_size;
                        }
                        if (bean.getList() != null) {
                            shopList.addAll(bean.getList());
                        }
                        // The empty state appears only when the first page is empty; an empty
                        // later page leaves the current rows visible.
                        if (shopList.size() == 0 && page == 0) {
                            if (is_search) {
                                lay_none.setNone(R.drawable.icon_shop_none, "暂无您要搜索的门店", false);
                            } else{
                                lay_none.setNone(R.drawable.icon_ranking_none, "暂无门店排名", false);
                            }
                            rv_list.setVisibility(View.GONE);
                        } else {
                            lay_none.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                        }
                        shopAdapter.notifyDataSetChanged();
                        // Advanced after every page that gets this far, including an empty first
                        // page.
                        page++;
                    }

                    @Override
                    public void failed(String message) {
                        isLoading = false;
                        if (srl_refresh!=null){
                            srl_refresh.finishRefresh();
                        }
                        // Leaves page unchanged, so the next load asks for the same page.
                        lay_none.setNone(R.drawable.icon_no_web, "网络异常，获取信息失败！", false);
                    }
                });
    }
}
