/*
 * Runs a course keyword search screen with a saved history of past keywords and a paged result
 * list. Pressing the keyboard search action or tapping a history tag moves that keyword to the
 * front of the history, which is stored as a JSON string under "SEARCHLIST" in SPUtils. It then
 * switches the header to result mode, empties the list and calls postCourseList from page 0.
 * postCourseList posts the keyword with the user and company ids, appends each accepted page to
 * listBeans, which ClassAdapter shares, and advances onPage. Pull-to-refresh restarts from page 0,
 * and scrolling to the bottom asks for the next page; both reuse the keyword held in onSearch.
 */
package com.zero.myapplication.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.ClassAdapter;
import com.zero.myapplication.bean.ClassBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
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

public class SearchActivity extends MyBaseActivity {

    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_search;
    private ImageView iv_del;
    private LayoutNone lay_none;
    private AutoFlowLayout rv_subject;
    private RefreshLayout srl_refresh;
    private RecyclerView rv_list;
    private ImageView iv_clear;

    /**
     * History keywords, most recent first; the same list object is handed to MyFlowAdapter, so
     * edits here appear once the flow layout is rebuilt.
     */
    private List<String> searchTexts = new ArrayList<>();

    private LinearLayout lay_history;

    private MyFlowAdapter myFlowAdapter;

    private ClassAdapter myAdapter;
    /**
     * Keyword of the last search; refresh and load-more resend it, and the tv_search click treats
     * an empty value as no search made yet.
     */
    private String onSearch = "";
    /**
     * Backing list of ClassAdapter; it must stay the same instance passed in initData, because
     * every path clears it or adds to it in place and then notifies the adapter.
     */
    private List<ClassBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Zero-based index of the next page to request; it is incremented only after postCourseList
     * accepts a page.
     */
    private int onPage = 0;
    private int page_Total;
    private final int pageSize = 10;


    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void getConnect() {

    }

    @Override
    public void initUI() {
        // When the stored string is empty (never saved, or cleared by iv_del), the initial empty
        // list is kept.
        String searchstr = SPUtils.getInstance().getString("SEARCHLIST");
        if (!StringUtils.isEmpty(searchstr)){
            searchTexts = JSON.parseArray(searchstr, String.class);
        }
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        iv_del = findViewById(R.id.iv_del);
        lay_none = findViewById(R.id.lay_none);
        rv_subject = findViewById(R.id.rv_subject);
        srl_refresh = findViewById(R.id.srl_refresh);
        rv_list = findViewById(R.id.rv_list);
        iv_clear = findViewById(R.id.iv_clear);
        iv_back.setVisibility(View.GONE);
        lay_history = findViewById(R.id.lay_history);

    }

    @Override
    public void initListener() {
        tv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        //清除
        iv_del.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text hides the history panel and shows the search text button; emptying the
                // field brings the history back.
                if (et_search.getText().toString().length() > 0) {
                    lay_history.setVisibility(View.GONE);
                    tv_search.setVisibility(View.VISIBLE);
                    iv_del.setVisibility(View.GONE);
                } else {
                    iv_back.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                    iv_del.setVisibility(View.VISIBLE);
                    lay_history.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is handled; true consumes it, while an empty keyword
                // shows a toast and returns false.
                if (i == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索事件
                    //执行查询方法
                    if (StringUtils.isEmpty(et_search.getText().toString())){
                        ToastUtil.showToast("请输入搜索条件");
                        return false;
                    }
                    // The history is recorded and the list and page are reset before the request,
                    // so results from the previous keyword never mix with the new ones.
                    setSearchList(et_search.getText().toString());
                    setSearch();
                    listBeans.clear();
                    myAdapter.notifyDataSetChanged();
                    onPage = 0;
                    postCourseList(et_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Gaining focus restores the edit layout; setSearch calls clearFocus, which lands in the
        // else branch and hides the keyboard.
        et_search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                offSearch();
            } else {
                hideSoftInput(v);
            }
        });
        // Order matters here: setSearch runs first, then setText fires afterTextChanged
        // (non-empty, so tv_search is shown), then setSearchList hides tv_search again.
        rv_subject.setOnItemClickListener((position, view) -> {
            TextView tv_lbl = view.findViewById(R.id.tv_lbl);
            setSearch();
            listBeans.clear();
            myAdapter.notifyDataSetChanged();
            onPage = 0;
            et_search.setText(tv_lbl.getText());
            setSearchList(et_search.getText().toString());
            postCourseList(tv_lbl.getText().toString());
        });
        // Reloads page 0 of the keyword in onSearch, not the current text of the field.
        srl_refresh.setOnRefreshListener(refresh -> {
            onPage = 0;
            listBeans.clear();
            myAdapter.notifyDataSetChanged();
            postCourseList(onSearch);
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 停止   1拖动  2滚动
                if (newState == 0) {
                    // 到底时不能往下滚动了
                    if (!recyclerView.canScrollVertically(1)) {
                        // Load-more needs the list to be both at the bottom and able to scroll up,
                        // so a result list that fits on one screen never asks for another page.
                        if (!recyclerView.canScrollVertically(-1)) {
                        } else {
                            postCourseList(onSearch);
                        }
                    }
                }
            }

        });
    }

    @Override
    public void initData() {
        // With no history, the flow layout gets no adapter here; setSearchList creates one on the
        // first search.
        if (searchTexts != null && searchTexts.size() != 0) {
            myFlowAdapter = new MyFlowAdapter(searchTexts);
            rv_subject.setAdapter(myFlowAdapter);
        }
        //单列纵向瀑布流
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        myAdapter = new ClassAdapter(this, listBeans);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        rv_list.setAdapter(myAdapter);
    }


    @Override
    public void setError(String data) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                // With no search made yet, tapping tv_search closes the screen; otherwise it
                // returns to the result header.
                if (StringUtils.isEmpty(onSearch)) {
                    finish();
                } else {
                    setSearch();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_del:
                //清除
                SPUtils.getInstance().put("SEARCHLIST", "");
                searchTexts.clear();
                rv_subject.clearViews();
                onSearch = "";
                break;
        }
    }

    /**
     * Result mode: back arrow shown, search button and history hidden; clearing focus also
     * dismisses the keyboard through the focus listener.
     */
    private void setSearch() {
        iv_back.setVisibility(View.VISIBLE);
        tv_search.setVisibility(View.GONE);
        lay_history.setVisibility(View.GONE);
        et_search.clearFocus();
    }

    /**
     * Edit mode: history panel and iv_del toggle on whether the field is empty, and the
     * empty-result view and back arrow are hidden.
     */
    private void offSearch() {

        if (StringUtils.isEmpty(et_search.getText().toString())) {
            lay_history.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.GONE);
        } else {
            lay_history.setVisibility(View.GONE);
            iv_del.setVisibility(View.VISIBLE);
        }

        lay_none.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        tv_search.setVisibility(View.VISIBLE);
    }

    /**
     * Flow layout adapter that builds one history tag per keyword in mList.
     */
    private class MyFlowAdapter extends FlowAdapter {

        private LayoutInflater mLayoutInflater;

        private List<String> mList;

        public MyFlowAdapter(List<String> list) {
            super(list);
            mList = list;
        }

        @Override
        public View getView(int position) {
            // Inflates a fresh tag view on each call, with no parent, and sets its text from the
            // list entry at that position.
            mLayoutInflater = LayoutInflater.from(SearchActivity.this);
            View view = mLayoutInflater.inflate(R.layout.item_search_history, null);
            TextView tv_lbl = view.findViewById(R.id.tv_lbl);
            tv_lbl.setText(mList.get(position));
            return view;
        }
    }

    /**
     * Moves s to the front and drops its first earlier copy, e.g. ["a","b","c"] searching "b"
     * gives ["b","a","c"], while a new "d" gives ["d","a","b","c"]; the list is then saved and the
     * tags are rebuilt.
     */
    private void setSearchList(String s) {
        onSearch = s;
        for (int i = 0; i < searchTexts.size(); i++) {
            if (searchTexts.get(i).equals(s)) {
                searchTexts.remove(i);
                break;
            }
        }
        tv_search.setVisibility(View.GONE);
        searchTexts.add(0, s);
        SPUtils.getInstance().put("SEARCHLIST", JSON.toJSONString(searchTexts));
        // Old tag views are removed before the new adapter is set, so tags are not shown twice.
        rv_subject.removeAllViews();
        myFlowAdapter = new MyFlowAdapter(searchTexts);
        rv_subject.setAdapter(myFlowAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the history once more when the screen is destroyed, in the same JSON format initUI
        // reads.
        SPUtils.getInstance().put("SEARCHLIST", JSON.toJSONString(searchTexts));
    }

    /**
     * Sends the request for page onPage of s and stores s in onSearch so later refresh and
     * load-more requests reuse it.
     */
    private void postCourseList(String s){
        onSearch = s;
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.userBean != null) {
            map.put("uid", MyApplication.userBean.getUser_info().getUid());
        }
        // cid is sent only when the user is logged in and the company id is non-empty; uid needs
        // only a logged-in user.
        if (MyApplication.userBean != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            map.put("cid", MyApplication.userBean.getCorp_info().getCid());
        }
        map.put("type_id", 0);
        map.put("type", 0);
        map.put("page", "" + onPage);
        map.put("page_size", pageSize + "");
        map.put("keyword", onSearch);
        // The progress dialog is skipped during pull-to-refresh, where the refresh header already
        // shows progress.
        if (srl_refresh != null && !srl_refresh.isRefreshing()) {
            showProgressDialog(this, "加载中", 0);
        }
        NetUtils.getInstance().
                postJson("https://stapi.example/tenant/course/center-alternate", JSON.toJSONString(map), this, new RequestCallback<String>() {
                    @Override
                    public void success(String data) throws JSONException {
                        if (srl_refresh != null) {
                            srl_refresh.finishRefresh();
                        }
                        myAdapter.setReplace(onSearch);
                        cancelDialog(mActivity);
                        // A null result means checkRequRequest rejected the response, and this
                        // callback stops without touching the list.
                        ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "courselist");
                        if (responseBean == null) {
                            return;
                        }
                        ClassBean classBean = JSON.parseObject(responseBean.getResult(), ClassBean.class);
                        if (classBean == null) {
                            ToastUtil.showToast("数据返回失败！");
                            return;
                        }
                        classBean.getList();
                        try {
                            // The "not found" view appears only when the first page is empty; an
                            // empty later page leaves the loaded items in place.
                            if (classBean.getList().size() == 0 && onPage == 0) {
                                lay_none.setNone(R.drawable.icon_no_content, "抱歉，您的搜索内容不存在", false);
                            } else {
                                lay_none.setVisibility(View.GONE);
                            }
                            // Rounds the page count up, e.g. total 25 with pageSize 10 gives 25 %
                            // 10 = 5 > 0, so page_Total = 3; total 20 gives 2.
                            int total = classBean.getTotal();
                            if (total % pageSize > 0) {
                                page_Total = total / pageSize + 1;
                            } else {
                                page_Total = total / pageSize;
                            }
                            // With page_Total 3, pages 0, 1 and 2 are appended and onPage reaches
                            // 3; the next load-more sends page 3, and its reply fails 3 < 3, so
                            // only the "no more data" toast shows.
                            if (onPage < page_Total || onPage == 0) {
                                onPage = onPage + 1;
                                listBeans.addAll(classBean.getList());
                                myAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast("没有更多数据了");
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast("网络异常，请重试！");
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        if (srl_refresh != null) {
                            srl_refresh.finishRefresh();
                        }
                        cancelDialog(mActivity);
                        // On failure the network-error empty view is shown, while already loaded
                        // items stay in listBeans.
                        lay_none.setNone(R.drawable.icon_no_web, "网络异常，查询失败！", false);
                        ToastUtil.showToast("网络异常，查询失败！");
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a tracking event with the same path and title each time the screen resumes.
        MyTrackHelper.postTrack(this, "courses/search-result", "courses/search-result");
    }
}
