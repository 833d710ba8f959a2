/*
 * Shows a store selector and an embedded web page for the chosen store inside a parent
 * TaskFragment. initData calls setRefresh, which calls getShopList: it posts the user's uid,
 * parses the store list, keeps the selection by index, builds the page URL in IP and calls
 * initStart. initStart replaces the BridgeWebView, loads IP and registers the handlers the page
 * calls for uid, user info, store info (passed on through getShop) and opening a student detail
 * screen. The popup lists shopBeans through DropDownListAdapter, and picking a row rebuilds the
 * URL and the WebView. Failures go to setError, whose retry view calls getShopList again.
 */
package com.zero.myapplication.ui.index;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.JSBean;
import com.zero.myapplication.bean.JSUserInfoBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.ShopListBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.TaskFragment;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.MyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IndexShopFragment extends BaseFragment {

    /**
     * Taken from MyApplication in initUI rather than from getActivity; getShopList returns early
     * while it is still null.
     */
    private MainActivity mActivity;

    private LayoutNone lay_none_all;
    private LinearLayout lay_shop_all;
    private LayoutNone layoutNone;
    private FrameLayout flay_all;
    private LinearLayout lay_shop;
    private TextView tv_shop;
    private ImageView iv_shop;
    private ProgressBar pbar_view;
    private BridgeWebView bridgeWebView;
    /**
     * The parent fragment; its getSrl_refresh indicator is finished after list responses and when
     * the page reaches full progress.
     */
    private TaskFragment taskFragment;

    /**
     * URL of the page for the selected store, built from the chosen corp id and the store id;
     * initStart loads whatever it holds.
     */
    private String IP;
    private int mType;

    /**
     * Replaced by each successful list response; the adapter reads this field directly, so rows
     * always follow the latest list.
     */
    private List<ShopListBean.ListBean> shopBeans = new ArrayList<>();
    /**
     * Position in shopBeans of the selected store, set by a row tap and checked against the list
     * size after each refresh.
     */
    private int index = 0;
    /**
     * The most recently shown popup; a row tap dismisses it if it is still showing.
     */
    private MyPopupWindow popupWindow = null;

    /**
     * Set through setSet; onHiddenChanged compares it with "1" and "0", and any other value, null
     * included, leaves both areas' visibility unchanged.
     */
    private String set;

    public IndexShopFragment() {
    }

    public void setSet(String set) {
        this.set = set;
    }

    @Override
    protected void initUI(View view) {
        // Every WebView, inflater and resource lookup in this class uses this activity, so it must
        // be set before a request or rebuild runs.
        mActivity = MyApplication.getMainActivity();

        // The cast requires the parent to be a TaskFragment; any other parent throws
        // ClassCastException here.
        taskFragment = (TaskFragment) getParentFragment();

        lay_none_all = (LayoutNone) view.findViewById(R.id.lay_none_all);
        lay_shop_all = (LinearLayout) view.findViewById(R.id.lay_shop_all);
        flay_all = (FrameLayout) view.findViewById(R.id.flay_all);
        lay_shop = (LinearLayout) view.findViewById(R.id.lay_shop);
        tv_shop = (TextView) view.findViewById(R.id.tv_shop);
        iv_shop = (ImageView) view.findViewById(R.id.iv_shop);
        /** 异常时显示或加载时显示*/
        layoutNone = (LayoutNone) view.findViewById(R.id.lay_none_small);
        pbar_view = (ProgressBar) view.findViewById(R.id.pbar_view);
    }

    /**
     * Time of the last popup dismissal, from TimeUtil.getCurTimeLongAll; it starts at 0, so the
     * first tap is never blocked.
     */
    private long time;

    @Override
    public void initListener() {
        layoutNone.setOnClickListener(this);
        lay_shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lay_shop:
                // A tap that comes less than 100 after the last dismissal, as measured by
                // TimeUtil.getCurTimeLongAll, is ignored, so closing the popup does not at once
                // open a new one.
                if (TimeUtil.getCurTimeLongAll() - time < 100) {
                    return;
                }
                showPopWindow(view);
                break;
        }
    }

    @Override
    public void initData() {
        setRefresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_js;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check skips the branch before initUI has bound the views. With set "1" the
        // store area shows; with "0" the empty state shows, the refresh ends and the method
        // returns early.
        if (null != lay_none_all) {
            if (!StringUtils.isEmpty(set) && set.equals("1")) {
                lay_none_all.setVisibility(View.GONE);
                lay_shop_all.setVisibility(View.VISIBLE);

            } else if (!StringUtils.isEmpty(set) && set.equals("0")) {
                lay_none_all.setNone(R.drawable.icon_task_noneshop, "暂无门店", false);
                lay_none_all.setVisibility(View.VISIBLE);
                lay_shop_all.setVisibility(View.GONE);
                taskFragment.getSrl_refresh().finishRefresh();
                return;
            }
        }
        // ishidden comes from BaseFragment; when the fragment is visible the parent's refresh
        // indicator is stopped.
        if (!ishidden) {
            if (null != taskFragment && null != taskFragment.getSrl_refresh()) {
                taskFragment.getSrl_refresh().finishRefresh();
            }
        }
    }

    @Override
    protected void setError(String message, int type) {
        // Every caller gets the same retry view, whatever message and type hold.
        layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        layoutNone.setVisibility(View.VISIBLE);
        // This replaces the click listener set in initListener. Tapping the error view fetches
        // the store list again, which rebuilds the WebView on success.
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
                getShopList();
            }
        });
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // Runs BaseFragment's refresh first, then reloads the store list, which in turn rebuilds
        // the WebView.
        getShopList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MAINRESULT is also the request code used when the student detail screen opens, so coming
        // back from it reloads the list; both branches end in setRefresh.
        if (requestCode == MainActivity.MAINRESULT) {
            if (ishidden) {
                setRefresh();
            } else {
                if (taskFragment.getSrl_refresh() != null) {
                    taskFragment.getSrl_refresh().isRefreshing();
                }
                setRefresh();
            }
        }
    }

    /**
     * Needs IP and mActivity set. Each call builds a new WebView, because the handlers are
     * registered per instance. LOAD_NO_CACHE makes every rebuild fetch the page again.
     */
    private void initStart() {
        // 移除之前的WebView，避免重复叠加
        if (bridgeWebView != null) {
            flay_all.removeView(bridgeWebView);
            bridgeWebView.destroy();
        }
        layoutNone.setVisibility(View.GONE);
        //初始化WebView
        bridgeWebView = new BridgeWebView(mActivity);
        bridgeWebView.getSettings().setDomStorageEnabled(true);// 保存本地缓存 比如: UI属性,动画,地理定位
        bridgeWebView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        bridgeWebView.getSettings().setBuiltInZoomControls(true); // 内置缩放控件
        bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        FrameLayout.LayoutParams mWebViewLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bridgeWebView.setLayoutParams(mWebViewLp);
        // Added with WRAP_CONTENT height, so the page sizes the frame rather than filling it.
        flay_all.addView(bridgeWebView);
        bridgeWebView.loadUrl(IP);
        // On each progress event the bar shows; for example 40 sets the bar to 40, while 100 hides
        // it and stops the parent's refresh indicator.
        bridgeWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载中显示进度条，加载完成后隐藏
                pbar_view.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    pbar_view.setVisibility(View.GONE);
                    taskFragment.getSrl_refresh().finishRefresh();
                } else {
                    pbar_view.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //H5的注册事件
        bridgeWebView.registerHandler("KBStudy_getUid", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSBean jsBean = new JSBean();
                jsBean.setCode(0);
                jsBean.setError("");
                JSBean.ResultBean resultBean = new JSBean.ResultBean();
                resultBean.setUid(MyApplication.userBean.getUser_info().getUid());
                jsBean.setResult(resultBean);
                function.onCallBack(JSON.toJSONString(jsBean));
            }
        });
        // The reply is the serialized user_info object itself, not wrapped in the code and result
        // envelope that the uid handler uses.
        bridgeWebView.registerHandler("KBStudy_getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                JSUserInfoBean jsBean = new JSUserInfoBean();
                jsBean.setCode(0);
                //把用户信息返回给JS
                callBackFunction.onCallBack(JSON.toJSONString(MyApplication.userBean.getUser_info()));
            }
        });
        H5ToAnd();
    }

    /**
     * Called at the end of initStart, so every new WebView gets the store-info and student-detail
     * handlers as well.
     */
    private void H5ToAnd() {
        //H5请求门店信息
        bridgeWebView.registerHandler("KBStudy_storeInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data string is sent unchanged as the request body.
                getShop(data, function);
            }
        });
        //学生详情页面
        bridgeWebView.registerHandler("KBStudy_showStudentDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {

                    // Expects JSON with uid, cid and term_id; a missing key yields null, which
                    // string concatenation writes as "null" in the URL. A parse failure shows the
                    // retry view.
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String uid = jsonObject.getString("uid");
                    String cid = jsonObject.getString("cid");
                    String term_id = jsonObject.getString("term_id");
                    MyApplication.role = 4;
                    Intent intent = new Intent(mActivity, JSStudentInfoActivity.class);
                    intent.putExtra("IP","https://h5.store.example/#/studetail?uid=" + uid + "&cid=" + cid + "&term_id=" + term_id);
                    // Started through the activity with MAINRESULT, the code onActivityResult here
                    // answers by reloading.
                    mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                } catch (Exception e) {
                    setError("",0);
                }
            }
        });
    }

    /**
     * On success the raw response string, not the parsed bean, goes back to the page. When
     * checkRequRequest returns null or the request fails, the retry view shows and the page's
     * callback is never invoked.
     */
    private void getShop(String params, final CallBackFunction callBackFunction) {
        NetUtils.getInstance().postJson("https://api.store.example/tenant/dept/store-info", params, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                if (NetUtils.checkRequRequest(mActivity, result, "") == null) {
                    setError("", 0);
                    return;
                }
                callBackFunction.onCallBack(result);
            }

            @Override
            public void failed(String errorMsg) {
                setError("", 0);
            }
        });
    }

    /**
     * Posts {"uid": ...} for the logged-in user and drives both the empty state and the WebView
     * rebuild from the response.
     */
    private void getShopList() {
        if (null == mActivity) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.userBean.getUser_info().getUid());
        NetUtils.getInstance().postJson("https://api.store.example/tenant/dept/header-list", JSON.toJSONString(params), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                // The indicator is finished before parsing, so it stops even when the response
                // later proves invalid.
                if (taskFragment.getSrl_refresh() != null) {
                    taskFragment.getSrl_refresh().finishRefresh();
                }
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, result, "");
                    if (responseBean == null) {
                        setError("", 0);
                        return;
                    }
                    ShopListBean shopListBean = JSON.parseObject(responseBean.getResult(), ShopListBean.class);
                    // A null or empty list shows the empty state and returns, leaving any WebView
                    // that was already built in place.
                    if (null == shopListBean || null == shopListBean.getList() || shopListBean.getList().size() == 0) {
                        lay_none_all.setNone(R.drawable.icon_task_noneshop, "暂无门店", false);
                        lay_none_all.setVisibility(View.VISIBLE);
                        lay_shop_all.setVisibility(View.GONE);
                        return;
                    }
                    lay_none_all.setVisibility(View.GONE);
                    lay_shop_all.setVisibility(View.VISIBLE);
                    //成功ui
                    shopBeans = shopListBean.getList();
                    // The index is kept across refreshes, so the store chosen before a refresh
                    // stays selected unless the new list is shorter. The beans are new objects
                    // after each parse, so the check flag has to be set again here.
                    if (index >= shopBeans.size()) {
                        index = 0;
                    }
                    shopBeans.get(index).setCheck(true);
                    tv_shop.setText(shopBeans.get(index).getDept_name() + "");
                    //拼接URL
                    IP = "https://h5.store.example/#/storeindex?cid=" + MyApplication.LoginBean.getChose_corp() + "&display=0&dept_id=" + shopBeans.get(index).getId();
                    initStart();
                } catch (Exception e) {
                    setError("", 0);
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (taskFragment.getSrl_refresh() != null) {
                    taskFragment.getSrl_refresh().finishRefresh();
                }
                setError("", 0);
            }
        });
    }

    /**
     * Builds a new popup on each call, as tall as the screen, with an adapter that reads shopBeans
     * at bind time.
     */
    private void showPopWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_batch, null, false);
        RecyclerView rv_list = (RecyclerView) contentView.findViewById(R.id.rv_list);
        LinearLayout lay_all = contentView.findViewById(R.id.lay_all);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        rv_list.setAdapter(new DropDownListAdapter());

        popupWindow = new MyPopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));

        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Records the dismissal time used by onClick's guard and resets the arrow icon.
                time = TimeUtil.getCurTimeLongAll();
                iv_shop.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_down, null));

            }
        });

        // lay_all is the popup's outer layout, so a tap anywhere outside the list rows closes it.
        lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * One row per store in shopBeans; a row's look depends only on its bean's check flag.
     */
    private class DropDownListAdapter extends RecyclerView.Adapter<DropDownListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_batch, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final ShopListBean.ListBean listBean = shopBeans.get(position);
            holder.tv_name.setText(listBean.getDept_name());
            // Both branches set every styled view, because recycled holders would otherwise keep
            // the previous row's look.
            if (listBean.isCheck()) {
                holder.tv_name.setTextColor(mActivity.getResources().getColor(R.color.color_b08c4f));
                holder.iv_1.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_on, null));
                holder.iv_check.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
                holder.iv_1.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_gray, null));
                holder.iv_check.setVisibility(View.GONE);
            }

            // Example: tapping row 2 of 4 leaves flags false, false, true, false and sets index to
            // 2, then rebuilds the URL and WebView for that store.
            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_shop.setText(listBean.getDept_name());
                    for (int i = 0; i < shopBeans.size(); i++) {
                        if (i == position) {
                            shopBeans.get(i).setCheck(true);
                            index = position;
                            //拼接URL
                            IP = "https://h5.store.example/#/storeindex?cid=" + MyApplication.LoginBean.getChose_corp() + "&display=0&dept_id=" + shopBeans.get(index).getId();
                            // initStart also removes and destroys the old view, so calling
                            // removeView first leaves the view out of the frame before it is
                            // destroyed.
                            flay_all.removeView(bridgeWebView);
                            initStart();
                        } else {
                            shopBeans.get(i).setCheck(false);
                        }
                    }
                    // Dismissing here fires the dismiss listener, which stamps time and resets the
                    // arrow icon.
                    if (null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shopBeans.size();
        }

        /**
         * Holds the views of one item_batch row, looked up once when the holder is created.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lay_all;
            ImageView iv_1;
            TextView tv_name;
            ImageView iv_check;

            public ViewHolder(View itemView) {
                super(itemView);
                lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
                iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            }
        }
    }
}
