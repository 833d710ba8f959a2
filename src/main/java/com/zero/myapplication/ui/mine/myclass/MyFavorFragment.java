/*
 * Loads the logged-in user's favorited courses from the server in pages of 10 and shows them in a
 * single-column staggered grid. A pull-to-refresh resets to page 0 and empties the list. Scrolling
 * to the bottom of a list taller than the screen asks for the next page. `onPage` and `list` are
 * shared by both triggers and by `postMyClass`, which reads the page to request and then appends,
 * clears or rolls back the page from the response. The refresh listener calls `mAdapter`, so
 * `initData` must have run before the first refresh can fire.
 */
package com.zero.myapplication.ui.mine.myclass;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.MyFavorAdapter;
import com.zero.myapplication.bean.FavorListBean;
import com.zero.myapplication.bean.ResponseBean;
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

public class MyFavorFragment extends BaseFragment {

    private RecyclerView rv_list;
    private LayoutNone lay_none;
    private RefreshLayout srl_refresh;
    private MyBaseActivity mActivity;

    /**
     * Holds true and is never changed here.
     */
    private boolean isUp = true;
    /**
     * Zero-based page index sent as "page"; it is rolled back when a later page comes back empty
     * or a request fails.
     */
    private int onPage;
    private final int page_size = 10;

    private MyFavorAdapter mAdapter;
    /**
     * Replaced in `initData` by the list given to the adapter; after that it is only cleared or
     * appended to, never reassigned.
     */
    private List<FavorListBean.ListsBean> list = new ArrayList<>();

    private String onID;

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_favor;
    }

    @Override
    protected void initUI(View view) {
        mActivity = activity;

        srl_refresh = view.findViewById(R.id.srl_refresh);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);

        lay_none = view.findViewById(R.id.lay_none);
    }

    @Override
    protected void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied and redrawn before the request, so old rows vanish even if
                // the request then fails.
                onPage = 0;
                list.clear();
                mAdapter.notifyDataSetChanged();
                postMyClass();
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//新状态停止滚动
                    // canScrollVertically(1) is false at the bottom edge. canScrollVertically(-1)
                    // is true only when the list can also scroll up. A list short enough to fit on
                    // screen therefore never asks for page 1.
                    if (!recyclerView.canScrollVertically(1)) {
                        if(recyclerView.canScrollVertically(-1)) {
                            onPage++;
                            postMyClass();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        list = new ArrayList<>();
        mAdapter = new MyFavorAdapter(getActivity(), list);
        rv_list.setAdapter(mAdapter);

        postMyClass();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    //收藏的课程
    private void postMyClass() {
        // Without a uid no request is made, but the refresh spinner is still stopped so a
        // pull-to-refresh does not hang.
        if (MyApplication.LoginBean == null
                || StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())) {
            if(srl_refresh != null) {
                srl_refresh.finishRefresh();
            }
            return;
        }
        // The progress dialog appears only for a load-more. The fragment must be visible and not
        // pull-refreshing, and rows must already be shown. A first load or a refresh relies on the
        // refresh header instead.
        if(!isHidden() && srl_refresh != null && !srl_refresh.isRefreshing() && list != null && list.size() > 0){
            mActivity.showProgressDialog(mActivity, "加载中", 1);
        }
        Map<String, String> params = new HashMap<>();
        // "cid" is sent only when a corp is chosen; "uid", "page" and "page_size" are always sent.
        if (!StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            params.put("cid", MyApplication.LoginBean.getChose_corp());
        }
        params.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        params.put("page", onPage + "");
        params.put("page_size", page_size + "");
        String url = "https://api.example/study/user/course/list";
        NetUtils.getInstance().postJson(url, JSON.toJSONString(params), getActivity(), new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                mActivity.cancelDialog(mActivity);

                if(srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                try {
                    ResponseBean bean = NetUtils.checkRequRequest(mActivity, data, "favorlist");
                    // A null bean means the response failed the shared check in
                    // `checkRequRequest`; the dialog and spinner are already stopped above.
                    if (bean == null) {
                        return;
                    }
                    FavorListBean dataBean = JSON.parseObject(bean.getResult(), FavorListBean.class);
                    if (dataBean == null) {
                        ToastUtil.showToast("数据返回失败！");
                        return;
                    }
                    // An empty first page shows the empty view and leaves the list as it is. Any
                    // other response calls setNone with the flag set to true.
                    if (onPage == 0
                            && dataBean.getLists().size() == 0) {
                        lay_none.setNone(R.drawable.icon_no_class, "暂无收藏的课程", false);
                        return;
                    } else {
                        lay_none.setNone(R.drawable.icon_no_class, "暂无收藏的课程", true);
                    }
                    if (dataBean.getLists().size() == 0) {
                        ToastUtil.showToast("没有更多了！");
                        // Rolls the page back, so the next scroll to the bottom asks for the same
                        // page again instead of skipping one. For example, page 3 empty leaves
                        // onPage at 2.
                        onPage--;
                        return;
                    }
                    // Clears again on page 0 so two overlapping first-page loads do not leave
                    // duplicate rows.
                    if (onPage == 0) {
                        list.clear();
                    }
                    lay_none.setVisibility(View.GONE);
                    list.addAll(dataBean.getLists());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，请重试！");
                }
            }

            @Override
            public void failed(String message) {
                mActivity.cancelDialog(mActivity);
                // Same rollback as an empty page, but only above 0, so a failed first load stays
                // at 0 instead of going to -1.
                if (onPage > 0) {
                    onPage--;
                }
                if(srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                lay_none.setNone(R.drawable.icon_no_web, "网络异常，无法获取收藏列表！", false);
                ToastUtil.showToast("网络异常，获取收藏列表失败！");
            }
        });
    }

    @Override
    protected void setError(String error, int type) {
    }
}
