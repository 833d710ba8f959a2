/*
 * Shows the media entries for one building-book item, with the ID and title taken from the Intent,
 * and supports pull-to-refresh. It extends MyBaseActivity directly, so it has neither the refrsh
 * flag nor the setRefresh hook. initData builds the adapter and calls getBuildBookImageList. That
 * method posts only the id, with no login check, and hands the parsed info list to the adapter
 * through setdata.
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
import com.zero.myapplication.adapter.buildbook.BuildBookImageAdapter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.buildingbook.BuildingBookImageBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BuildingBookImageActivity extends MyBaseActivity {

    private RefreshLayout srl_refresh;
    private RecyclerView rv_list;
    /**
     * Holds the entry id from the ID extra, which is the only request parameter.
     */
    private String id;
    private BuildBookImageAdapter buildBookImageAdapter;
    private List<BuildingBookImageBean.InfoBean> infoBeanList=new ArrayList<>();
    private LayoutNone lay_none;
    @Override
    public int getLayout() {
        return R.layout.activity_buildingbook_image;
    }

    @Override
    public void getConnect() {

    }

    @Override
    public void initUI() {
        // Set here so the double-click guard and the callbacks' cancelDialog and checkRequRequest
        // calls receive this activity.
        mActivity=this;
        Intent intent=getIntent();
        String title=intent.getStringExtra("TITLE");
        id=intent.getStringExtra("ID");
        initTitleBar(R.drawable.icon_back_black, title,"");
        lay_none=findViewById(R.id.lay_none);
        srl_refresh=findViewById(R.id.srl_refresh);
        rv_list=findViewById(R.id.rv_list);
    }

    @Override
    public void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Uses the same guard as the list screens: on a double click the spinner closes
                // and no request is sent.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    ToastUtil.showToast("刷新速度太快啦！");
                    refreshLayout.finishRefresh();
                    return;
                }
                getBuildBookImageList();
            }
        });
    }

    @Override
    public void initData() {

        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        buildBookImageAdapter=new BuildBookImageAdapter(this,infoBeanList);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        rv_list.setAdapter(buildBookImageAdapter);
        getBuildBookImageList();
    }

    @Override
    public void setError(String type) {
        lay_none.setNone(R.drawable.icon_houses_none,"暂无小区内容",false);
        lay_none.setVisibility(View.VISIBLE);
    }

    private void getBuildBookImageList() {
        // The dialog is shown only when no pull is running, since a pull already shows the refresh
        // header.
        if (!srl_refresh.isRefreshing()){
            showProgressDialog(this, "请稍后", 0);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        lay_none.setVisibility(View.GONE);
        // Cleared before sending so the success path can simply append with addAll.
        infoBeanList.clear();
        buildBookImageAdapter.notifyDataSetChanged();
        NetUtils.getInstance().postJson("https://api.example/estatebook/media/info", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String str) throws JSONException {
                // These calls sit outside the try, so the refresh and dialog end on every success
                // callback, even when parsing throws.
                if (srl_refresh!=null) {
                    srl_refresh.finishRefresh();
                }
                cancelDialog(mActivity);
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, str, "");
                    if (responseBean == null) {
                        setError("");
                        return;
                    }
                    BuildingBookImageBean buildingBookImageBean = JSON.parseObject(responseBean.getResult(), BuildingBookImageBean.class);
                    // A null parse shows a toast but no placeholder, and the list stays empty.
                    if (buildingBookImageBean==null){
                        ToastUtil.showToast("网络异常，请重试！");
                        return;
                    }
                    // Appends onto the list emptied before the request; a null info list throws
                    // into the catch, which shows the placeholder.
                    infoBeanList.addAll(buildingBookImageBean.getInfo());
                    if (infoBeanList.size()==0){
                        setError("");
                    }
                    // Hands the same list to the adapter through setdata instead of calling
                    // notifyDataSetChanged here.
                    buildBookImageAdapter.setdata(infoBeanList);
                }catch (Exception e){
                    setError("");
                }

            }

            @Override
            public void failed(String str) {
                if (srl_refresh!=null) {
                    srl_refresh.finishRefresh();
                }
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Tracks each resume as estatebook/media and does not reload.
        MyTrackHelper.postTrack(this,"estatebook/media","estatebook/media");
    }
}
