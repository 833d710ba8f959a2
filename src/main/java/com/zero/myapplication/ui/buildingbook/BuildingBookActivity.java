/*
 * Shows the corp's building-book list with pull-to-refresh, a search box and a link to the
 * collection screen. initListener and initData depend on the views and Intent ids that initUI
 * stores. Every load goes through getBuildingBookList, which empties the shared list, posts cid,
 * uid and the search text, and then refills the list or shows the empty placeholder. A pull, the
 * keyboard search key, clearing the text, returning from the collection screen, or a resume while
 * items are shown all trigger a reload.
 */
package com.zero.myapplication.ui.buildingbook;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.buildbook.BuildBookAdapter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.buildingbook.BuildingBookBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BuildingBookActivity extends BuildBookBaseActivity {

    private RefreshLayout srl_refresh;
    private EditText et_search;
    private ImageView iv_search_clear;
    private LinearLayout lay_my_collection;
    private RecyclerView rv_list;
    private List<BuildingBookBean.ListBean> buildBookList=new ArrayList<>();
    private BuildBookAdapter bookDetailAdapter;
    private LayoutNone lay_none;
    private LinearLayout lay_search_clear;
    /**
     * These ids are read from the launching Intent, handed to the adapter, and forwarded unchanged
     * to the collection screen.
     */
    private String term_id;
    private String task_id;
    private String tool_id;
    /**
     * Holds 1 while the search box has text and 0 when it is empty; the clear button only acts at
     * 1.
     */
    private int onSearch=0;
    @Override
    public int getLayout() {
        return R.layout.activity_buildingbook;
    }

    @Override
    public void getConnect() {

    }

    @Override
    public void initUI() {
        Intent intent=getIntent();
        term_id=intent.getStringExtra("TERM_ID");
        task_id=intent.getStringExtra("TASK_ID");
        tool_id=intent.getStringExtra("TOOL_ID");
        srl_refresh=findViewById(R.id.srl_refresh);
        et_search=findViewById(R.id.et_search);
        iv_search_clear=findViewById(R.id.iv_search_clear);
        lay_my_collection=findViewById(R.id.lay_my_collection);
        lay_none=findViewById(R.id.lay_none);
        lay_search_clear=findViewById(R.id.lay_search_clear);
        rv_list=findViewById(R.id.rv_list);
    }

    @Override
    public void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When ButtonUtil reports a double click, the spinner is closed at once so the
                // pull does not hang, and no request is sent.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    ToastUtil.showToast("刷新速度太快啦！");
                    refreshLayout.finishRefresh();
                    return;
                }
                getBuildingBookList();
            }
        });
        // 监听，获取焦点后，改变键盘搜索键功能为搜索
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key reloads and consumes the event; other actions
                // return false so default handling still runs.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    getBuildingBookList();
                    // 收起键盘
                    hideSoftInput(v);
                    return true;
                }
                return false;
            }
        });
        lay_my_collection.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the right-hand icon between search and close and keeps onSearch in step.
                // This also runs for setText, so the clear button below resets the flag to 0.
                if (StringUtils.isEmpty(s.toString())) {
                    iv_search_clear.setImageResource(R.drawable.icon_houses_search);
                    onSearch=0;
                }
                else{
                    onSearch=1;
                    iv_search_clear.setImageResource(R.drawable.icon_image_close);
                }
            }
        });
        // 设置布局的点击事件，来实现点击清除按钮能相应对应的功能
        lay_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text a tap does nothing. setText("") runs before the reload so the
                // request carries an empty eb_title.
                if (onSearch==1){// 清除按钮
                    // 输入框失去焦点，焦点移到清除按钮布局
                    et_search.clearFocus();
                    lay_search_clear.requestFocus();
                    // 清除文本框内容
                    et_search.setText("");
                    // 收起键盘
                    hideSoftInput(et_search);
                    getBuildingBookList();
                }
            }
        });
    }

    @Override
    public void initData() {

        // A one-column vertical staggered grid lays items out as a plain list.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // Passes 0 where the collection screen passes 1. getBuildingBookList clears and refills
        // this list before calling notifyDataSetChanged.
        bookDetailAdapter=new BuildBookAdapter(this,buildBookList,0,term_id,task_id,tool_id);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        rv_list.setAdapter(bookDetailAdapter);
        getBuildingBookList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.lay_back:// 返回
                finish();
                break;
            case R.id.lay_my_collection:// 我的收藏
                Intent intent=new Intent(this, BuildingBookCollectActivity.class);
                intent.putExtra("TERM_ID",term_id);
                intent.putExtra("TASK_ID",task_id);
                intent.putExtra("TOOL_ID",tool_id);
                // Request code 10010 is matched in onActivityResult, which reloads the list when
                // the collection screen closes.
                startActivityForResult(intent,10010);
                break;
        }
    }

    @Override
    public void setError(String type) {
        // The type argument is ignored, so an empty result and every failure path show the same
        // placeholder.
        lay_none.setNone(R.drawable.icon_houses_none,"暂无小区内容",false);
        lay_none.setVisibility(View.VISIBLE);
    }

    private void getBuildingBookList() {
        // Without a chosen corp or a user uid, the method returns before any dialog, list or
        // placeholder change.
        if (MyApplication.LoginBean==null||StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())||MyApplication.userBean==null||MyApplication.userBean.getUser_info()==null||StringUtils.isEmpty(MyApplication.userBean.getUser_info().getUid())){
            return;
        }
        // A pull already shows the refresh header, so the dialog appears only for the other
        // triggers.
        if (!srl_refresh.isRefreshing()){
            showProgressDialog(this, "请稍后", 0);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", MyApplication.LoginBean.getChose_corp() + "");
        params.put("uid", MyApplication.userBean.getUser_info().getUid()+"");
        // Sends the current search text; an empty box sends an empty title.
        params.put("eb_title", et_search.getText().toString()+"");
        params.put("b", TimeUtil.getCurTimeLongAll()+"");
        lay_none.setVisibility(View.GONE);
        // Emptied before the request and shown empty while it loads.
        buildBookList.clear();
        bookDetailAdapter.notifyDataSetChanged();
        NetUtils.getInstance().postJson("https://api.example/estatebook/estatebook/corp-list", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String str) throws JSONException {
                try {
                    // The refresh and dialog are closed first, so they end even if parsing below
                    // throws.
                    if (srl_refresh!=null) {
                        srl_refresh.finishRefresh();
                    }
                    cancelDialog(mActivity);
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, str, "");
                    // When checkRequRequest returns null, the list stays empty from the clear
                    // before the request and the placeholder appears.
                    if (responseBean == null) {
                        setError("");
                        return;
                    }
                    BuildingBookBean buildingBookBean = JSON.parseObject(responseBean.getResult(), BuildingBookBean.class);
                    buildBookList.clear();
                    buildBookList.addAll(buildingBookBean.getList());
                    // The search text is read again here, at response time, and passed to the
                    // adapter; an empty box passes an empty string.
                    if (!StringUtils.isEmpty(et_search.getText().toString())){
                        bookDetailAdapter.setReplace(et_search.getText().toString());
                    }
                    else{
                        bookDetailAdapter.setReplace("");
                    }
                    // An empty result shows the placeholder, and the adapter is still notified of
                    // the empty list.
                    if (buildBookList.size()==0){
                        setError("");
                    }
                    bookDetailAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    // Any parse error, or a null list passed to addAll, ends up here; the adapter
                    // redraws whatever the list holds and the placeholder appears.
                    bookDetailAdapter.notifyDataSetChanged();
                    setError("");
                }
            }

            @Override
            public void failed(String str) {
                if (srl_refresh!=null) {
                    srl_refresh.finishRefresh();
                }
                ToastUtil.showToast("网络异常，请重试！");
                cancelDialog(mActivity);
                // The list stays empty because it was cleared before the request.
                setError("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for 10010 whatever the resultCode, so the list is fetched again after the
        // collection screen closes.
        switch (requestCode){
            case 10010:
                // 刷新
                getBuildingBookList();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the list already has items and refrsh is 0. Android delivers
        // onActivityResult before onResume, and that reload has just emptied the list, so
        // returning from the collection screen sends one request, not two. A resume while a
        // request is pending is also skipped, because the list was cleared when the request was
        // sent.
        if (buildBookList!=null&&buildBookList.size()!=0&&refrsh==0){
            getBuildingBookList();
        }
        // Reports the page view under estatebook/index on each resume.
        MyTrackHelper.postTrack(this,"estatebook/index","estatebook/index");
    }
}
