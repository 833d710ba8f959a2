/*
 * Shows a paged ranking of regions for the chosen company and lets the user narrow it by keyword.
 * initData sets up the adapter over shopList and loads the first page. Pull-to-refresh, an IME
 * search, a cancel tap and the back button each clear the list, reset page to 0 and call getStore
 * again. Scrolling to the bottom calls getStore with the next page, guarded by isLoading and by
 * page_Total from the last response. The title bar turns into a search box through showSearch and
 * hideSearch. TYPE and ISSEARCH from the intent decide the title, what cancel does and whether
 * back closes the screen.
 */
package com.zero.myapplication.ui.manager;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.supervisor.RegionAdapter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SuperVisorShopBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RegionRankActivity extends MyBaseActivity {

    private ImageView iv_top;
    private LinearLayout lay_back;
    private TextView tv_title;
    private LinearLayout lay_search;
    private EditText et_search;
    private TextView tv_1;
    private LinearLayout lay_rank;
    private RefreshLayout srl_refresh;
    private LayoutNone lay_none;
    private RecyclerView rv_list;
    /**
     * Rows accumulated across pages; the adapter holds this same list, so every change must be
     * followed by a notify.
     */
    private List<SuperVisorShopBean.ListBean> shopList = new ArrayList<>();
    private RegionAdapter regionAdapter;
    /**
     * Zero-based index of the next page to request; getStore sends it, and a successful response
     * increments it.
     */
    private int page = 0;
    private int page_size = 20;
    private int mType;
    private boolean is_search;
    /**
     * Page count derived from the last response's total; the scroll listener stops loading once
     * page reaches it.
     */
    private int page_Total;
    private String mKeyword;
    /**
     * Set while a request is in flight so repeated scroll-idle events do not start overlapping
     * page loads.
     */
    private boolean isLoading;

    @Override
    public int getLayout() {
        return R.layout.activity_region_rank;
    }

    @Override
    public void initUI() {
        iv_top = (ImageView) findViewById(R.id.iv_top);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lay_search = (LinearLayout) findViewById(R.id.lay_search);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        lay_rank = (LinearLayout) findViewById(R.id.lay_rank);
        srl_refresh = (RefreshLayout) findViewById(R.id.srl_refresh);
        lay_none = (LayoutNone) findViewById(R.id.lay_none);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        Intent intent = getIntent();
        // TYPE 1 keeps the default title and, on cancel, only clears the text instead of closing
        // the search box.
        mType = intent.getIntExtra("TYPE", 0);
        // ISSEARCH opens the screen straight into search mode; it also picks the search wording
        // for the empty state and makes back close the screen.
        is_search = intent.getBooleanExtra("ISSEARCH", false);
        if (is_search) {
            showSearch();
        }
        if (mType != 1) {
            tv_title.setText("大区排行榜");
            iv_top.setVisibility(View.VISIBLE);
        }
        et_search.setHint("搜索大区名称");
    }

    @Override
    public void setError(String errorMessage) {

    }

    @Override
    public void initListener() {
        lay_search.setOnClickListener(this);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 0 with an empty list, so stale rows are not mixed
                // with the new first page.
                page = 0;
                shopList.clear();
                regionAdapter.notifyDataSetChanged();
                getStore();
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Triggers only when scrolling has stopped at the bottom and the list can still
                // scroll up, so a list shorter than the screen does not load more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                    if (isLoading) {
                        return;
                    }
                    // With page_Total 3, pages 0, 1 and 2 load; when page reaches 3 the toast
                    // shows instead.
                    if (page < page_Total) {
                        getStore();
                    } else {
                        ToastUtil.showToast("没有更多数据了");
                        return;
                    }
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyword = et_search.getText().toString();
                    // Searching with an empty keyword closes the search box and reloads the full,
                    // unfiltered list.
                    if (StringUtil.isEmpty(mKeyword)) {
                        hideSearch();
                    }
                    shopList.clear();
                    page = 0;
                    regionAdapter.notifyDataSetChanged();
                    getStore();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(v);
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                StringUtils.isEmpty(s.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Opening search also focuses the field and asks the window to show the soft keyboard.
        if (id == R.id.lay_search) {
            showSearch();
            et_search.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else if (id == R.id.tv_cancel) {
            // In TYPE 1 the box stays open with its text cleared; otherwise it closes. Either way
            // the keyword is dropped and page 0 is reloaded.
            if (mType == 1) {
                et_search.setText("");
            } else {
                hideSearch();
            }
            shopList.clear();
            regionAdapter.notifyDataSetChanged();
            page = 0;
            mKeyword = "";
            getStore();
        }
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void leftButtonClicked() {
        // A screen opened directly in search mode has no plain ranking view to go back to, so back
        // closes it.
        if (is_search) {
            finish();
            return;
        }
        if (et_search.getVisibility() == View.VISIBLE) {
            hideSearch();
            // Closing the box reloads only when a keyword had filtered the list; otherwise the
            // loaded rows are kept.
            if (!StringUtils.isEmpty(mKeyword)) {
                mKeyword = "";
                page = 0;
                shopList.clear();
                regionAdapter.notifyDataSetChanged();
                getStore();
            }
        } else {
            finish();
        }
    }

    @Override
    public void initData() {
        // A single span makes the staggered grid a plain vertical list.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        // Adapter and activity share the shopList instance; the 1 is passed through to
        // RegionAdapter as given.
        regionAdapter = new RegionAdapter(mActivity, shopList, 1);
        rv_list.setAdapter(regionAdapter);
        getStore();
    }

    private void showSearch() {
        // 显示搜索框
        SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) lay_rank.getLayoutParams();
        layoutParams.topMargin = 0;
        lay_rank.setLayoutParams(layoutParams);
        lay_rank.setBackground(null);
        tv_title.setVisibility(View.GONE);
        lay_search.setBackground(getResources().getDrawable(R.drawable.bg_rounded_gray, null));
        // lay_search must sit in a RelativeLayout for this cast; it grows from an icon-sized
        // button to a full-width 40dp bar.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) lay_search.getLayoutParams();
        et_search.setVisibility(View.VISIBLE);
        layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams1.height = ScreenUtil.dp2Px(40);
        lay_search.setLayoutParams(layoutParams1);
    }

    private void hideSearch() {
        // 隐藏搜索框
        tv_title.setVisibility(View.VISIBLE);
        lay_search.setBackground(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lay_search.getLayoutParams();
        et_search.setVisibility(View.GONE);
        // Clearing the text here means a later search starts from an empty field.
        et_search.setText("");
        // Shrinks the search area back to a 40×35dp icon button.
        layoutParams.width = ScreenUtil.dp2Px(40);
        layoutParams.height = ScreenUtil.dp2Px(35);
        lay_search.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a view of the ranking screen on every resume, not only on first open.
        MyTrackHelper.postTrack(this, "tasks/manager-rankinglist", "tasks/manager-rankinglist");
    }

    // 获取门店数据
    private void getStore() {
        // Without a login or a chosen company no request is made, so isLoading and the refresh
        // spinner are left as they were.
        if (MyApplication.LoginBean == null) {
            return;
        }
        if (MyApplication.LoginBean.getChose_corp() == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dept_type", 1);
        map.put("page", page);
        map.put("page_size", page_size);
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        // A keyword switches the adapter into search display and hides tv_1; without one, both go
        // back to the normal ranking display.
        if (!StringUtils.isEmpty(mKeyword)) {
            map.put("keyword", mKeyword);
            regionAdapter.setIs_search(true);
            tv_1.setVisibility(View.GONE);
        } else {
            regionAdapter.setIs_search(false);
            tv_1.setVisibility(View.VISIBLE);
        }
        isLoading = true;
        NetUtils.getInstance().postJson("https://api.app.example/tenant/rank/store-list", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String message) throws JSONException {
                isLoading = false;
                // The spinner is stopped before the response is checked, so it ends even when the
                // body turns out to be invalid.
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                // A null result means checkRequRequest rejected the response, and the page is not
                // advanced.
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, message, "");
                if (responseBean == null) {
                    return;
                }

                SuperVisorShopBean superVisorShopBean = JSON.parseObject(responseBean.getResult(), SuperVisorShopBean.class);
                if (superVisorShopBean == null) {
                    return;
                }
                // The page count rounds up, so a total of 45 with 20 per page gives 45/20 + 1 = 3,
                // and a total of 40 gives exactly 2.
                int total = Integer.parseInt(superVisorShopBean.getTotal());
                if (total % page_size > 0) {
                    page_Total = total / page_size + 1;
                } else {
                    page_Total = total / page_size;
                }
                // Appends to the rows already loaded.
                if (superVisorShopBean.getList() != null) {
                    shopList.addAll(superVisorShopBean.getList());
                }
                // The empty view is chosen only for an empty first page; its wording follows the
                // ISSEARCH flag, not whether a keyword was typed.
                if (shopList.size() == 0 && page == 0) {
                    if (is_search) {
                        lay_none.setNone(R.drawable.icon_shop_none, "暂无您要搜索的大区", false);
                    } else {
                        lay_none.setNone(R.drawable.icon_ranking_none, "暂无大区排名", false);
                    }
                    rv_list.setVisibility(View.GONE);
                } else {
                    rv_list.setVisibility(View.VISIBLE);
                }
                regionAdapter.notifyDataSetChanged();
                // Incremented only after a successful parse, so a failed request retries the same
                // page on the next scroll.
                page++;
            }

            @Override
            public void failed(String message) {
                // On failure, isLoading is cleared and the spinner stopped so the user can retry
                // by refreshing or scrolling.
                isLoading = false;
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                ToastUtil.showToast("网络异常，获取大区失败！");
            }
        });
    }


}
