/*
 * Shows the collection list, titled 我的收藏, with pull-to-refresh and no search. initData builds the
 * adapter and makes the first load. Pulls and setRefresh reload through the same
 * getBuildingBookList, which empties the list, posts cid and uid, and then refills the list or
 * shows the placeholder. When this screen closes, BuildingBookActivity reloads its own list
 * through request code 10010.
 */
package com.zero.myapplication.ui.buildingbook;

import android.content.Intent;
import android.view.View;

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

public class BuildingBookCollectActivity extends BuildBookBaseActivity {

    private RefreshLayout srl_refresh;
    private RecyclerView rv_list;
    private List<BuildingBookBean.ListBean> buildBookList=new ArrayList<>();
    private BuildBookAdapter bookDetailAdapter;
    private LayoutNone lay_none;
    /**
     * initUI replaces these empty defaults with the Intent extras, which are null when an extra is
     * absent.
     */
    private String term_id="";
    private String task_id="";
    private String tool_id="";
    @Override
    public int getLayout() {
        return R.layout.activity_buildingbook_collect;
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
        initTitleBar(R.drawable.icon_back_black,"我的收藏","");
        srl_refresh=findViewById(R.id.srl_refresh);
        lay_none=findViewById(R.id.lay_none);
        rv_list=findViewById(R.id.rv_list);
    }

    @Override
    public void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Uses the same double-click guard as the main list: the spinner closes and no
                // request is sent.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    ToastUtil.showToast("刷新速度太快啦！");
                    refreshLayout.finishRefresh();
                    return;
                }
                // Passes 1 because the pull header already shows progress, so no dialog is needed.
                getBuildingBookList(1);
            }
        });
    }

    @Override
    public void initData() {

        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // Passes 1 where the main list passes 0, with the same ids forwarded from that screen.
        bookDetailAdapter=new BuildBookAdapter(this,buildBookList,1,term_id,task_id,tool_id);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        rv_list.setAdapter(bookDetailAdapter);
        // Passing 0 allows the progress dialog on the first load.
        getBuildingBookList(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.lay_back:// 返回
                finish();
                break;
        }
    }

    @Override
    public void setError(String type) {
        // Shows the same placeholder as the main list, but with the last flag true; the type
        // argument is ignored.
        lay_none.setNone(R.drawable.icon_houses_none,"暂无小区内容",true);
        lay_none.setVisibility(View.VISIBLE);
    }

    /**
     * With scroll 0, a progress dialog shows unless a pull is running; with 1, no dialog shows.
     * Only initData passes 0.
     */
    private void getBuildingBookList(int scroll) {
        // When the corp or uid is missing, the method returns before any UI change.
        if (MyApplication.LoginBean==null||StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())||MyApplication.userBean==null||MyApplication.userBean.getUser_info()==null||StringUtils.isEmpty(MyApplication.userBean.getUser_info().getUid())){
            return;
        }
        if (!srl_refresh.isRefreshing()&&scroll==0){
            showProgressDialog(this, "请稍后", 0);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", MyApplication.LoginBean.getChose_corp() + "");
        params.put("uid", MyApplication.userBean.getUser_info().getUid()+"");
        params.put("b", TimeUtil.getCurTimeLongAll()+"");
        lay_none.setVisibility(View.GONE);
        buildBookList.clear();
        bookDetailAdapter.notifyDataSetChanged();
        NetUtils.getInstance().postJson("https://api.example/estatebook/collect/list", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String str) throws JSONException {
                try {
                    if (srl_refresh!=null) {
                        srl_refresh.finishRefresh();
                    }
                    cancelDialog(mActivity);
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, str, "");
                    if (responseBean == null) {
                        setError("");
                        return;
                    }
                    BuildingBookBean buildingBookBean = JSON.parseObject(responseBean.getResult(), BuildingBookBean.class);
                    buildBookList.clear();
                    buildBookList.addAll(buildingBookBean.getList());
                    // An empty result shows the placeholder, and the adapter still redraws the
                    // empty list.
                    if (buildBookList.size()==0){
                        setError("");
                    }
                    bookDetailAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    // Parse errors, or a null list passed to addAll, show the placeholder.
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
                setError("");
            }
        });
    }

    @Override
    public void setRefresh() {
        // The base version is empty; the reload passes 1 so no dialog appears.
        super.setRefresh();
        getBuildingBookList(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only tracks the page as estatebook/favor; unlike the main list, resuming does not
        // reload.
        MyTrackHelper.postTrack(this,"estatebook/favor","estatebook/favor");
    }
}
