/*
 * Shows an H5 page in a BridgeWebView and exposes native functions to its JavaScript through named
 * bridge handlers. initUI reads the page URL and the optional type and shop extras, sets the title
 * and tracks shop views. It then calls initStart, which configures the WebView, loads the URL and
 * registers the user handlers plus those added in H5ToAnd. Those handlers either pass the page's
 * JSON to a backend endpoint and return the raw response text, or open a native screen using ids
 * parsed from the page's JSON. initData adds the event-tracking handler. Most failures answer the
 * page with an empty string and switch to an error layout whose click runs initStart again.
 */
package com.zero.myapplication.ui.jswebview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.JSBean;
import com.zero.myapplication.bean.JSUserInfoBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.TrainerCenterBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.teacher.MyStudentActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

public class JSTeacherDetailActivity
        extends MyBaseActivity {
    private BridgeWebView bridgeWebView;
    /**
     * Holds the full page URL taken from the "IP" extra; loadUrl uses it directly.
     */
    private String IP = "";
    private ProgressBar pbar_view;
    private LayoutNone layoutNone;
    /**
     * 0 gives the fixed master home title; any other value uses the SHOPNAME extra as the title
     * and may track a shop view.
     */
    private int mType;

    @Override
    public int getLayout() {
        return R.layout.activity_js;
    }
    @Override
    public void initUI() {
        Intent intent = getIntent();
        String ip = intent.getStringExtra("IP");
        // On this early return no views are looked up and initStart does not run, so bridgeWebView
        // stays null. Code that uses bridgeWebView later, such as initData, relies on this extra
        // being present.
        if (StringUtils.isEmpty(ip)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        IP = ip;
        mType = intent.getIntExtra("TYPE", 0);
        if (mType == 0) {
            initTitleBar(R.drawable.icon_back_normal, "师父主页", "");
        } else {
            String shopName = intent.getStringExtra("SHOPNAME");
            initTitleBar(R.drawable.icon_back_normal, shopName, "");
            String shopId = intent.getStringExtra("SHOPCODE");
            if (!StringUtils.isEmpty(shopId)) {
                // Tracked only when SHOPCODE is non-empty; the same branch-info path is used for
                // both track arguments.
                MyTrackHelper.postTrack(mActivity, "branch-info/" + shopId, "branch-info/" + shopId);

            }
        }
        pbar_view = findViewById(R.id.pbar_view);
        layoutNone = findViewById(R.id.lay_none);
        bridgeWebView = findViewById(R.id.bweb_view);
        initStart();
    }

    private void initStart() {
        // The bridge needs JavaScript enabled. File access is on, while universal access from file
        // URLs is explicitly off.
        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        bridgeWebView.getSettings().setDomStorageEnabled(true);      //是否开启本地DOM存储
        bridgeWebView.getSettings().setAllowFileAccess(true);      // 设置允许访问文件数据
        bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        bridgeWebView.getSettings().setBuiltInZoomControls(true); // 手势缩放
        // initStart also runs from the error layout's retry click; each call reloads IP and
        // registers the handlers again under the same names.
        bridgeWebView.loadUrl(IP);

        //显示加载进度
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every progress update and hidden only at 100. For example,
                // 45 sets the progress to 45 and leaves the bar visible.
                pbar_view.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    pbar_view.setVisibility(View.GONE);
                } else {
                    pbar_view.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        //H5页面调安卓所有方法集合
        bridgeWebView.registerHandler("KBStudy_getUid", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSBean jsBean = new JSBean();
                jsBean.setCode(0);
                jsBean.setError("");
                JSBean.ResultBean resultBean = new JSBean.ResultBean();
                // Replies with code 0, an empty error and a result holding the uid;
                // MyApplication.userBean must already be loaded, because it is dereferenced
                // directly.
                resultBean.setUid(MyApplication.userBean.getUser_info().getUid());
                jsBean.setResult(resultBean);
                function.onCallBack(JSON.toJSONString(jsBean));
            }
        });
        bridgeWebView.registerHandler("KBStudy_getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSUserInfoBean jsBean = new JSUserInfoBean();
                jsBean.setCode(0);
                // The reply is the user_info object serialized on its own, without the code and
                // result wrapper that KBStudy_getUid uses.
                function.onCallBack(JSON.toJSONString(MyApplication.userBean.getUser_info()));
            }
        });


        H5ToAnd();
    }


    @Override
    public void initListener() {
        if (layoutNone != null) {
            layoutNone.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
    /**
     * 打点统计
     */

    @Override
    public void initData() {
        // The page sends JSON with a "path" field, and that value is used as both tracking
        // arguments. No reply goes back through function.
        bridgeWebView.registerHandler("KBStudy_eventTracking", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSON.parseObject(data, JSONObject.class);
                String path = jsonObject.getString("path");
                MyTrackHelper.postTrack(mActivity, path, path);
            }
        });
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String msg) {
        // This click listener replaces the one set in initListener, so after an error a click
        // retries loading the page.
        final LayoutNone layout = findViewById(R.id.lay_none);
        layout.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry re-runs initStart, which re-registers the H5ToAnd handlers; the
                // eventTracking handler from initData is not part of initStart.
                layout.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
                initStart();
            }
        });

    }

    /**
     * H5页面调安卓的所有接口api
     */
    private void H5ToAnd() {
        // 1.oss的url获取凭证信息
        bridgeWebView.registerHandler("KBStudy_getOssURL", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is posted unchanged and the response is returned without
                // validation; a failure replies with an empty string and a toast but no error
                // layout.
                setInterface("https://stapi.app.example/storage/aliyun/album-url", data, function);
            }
        });
        // 2.请求到师傅详情
        bridgeWebView.registerHandler("KBStudy_getTrainerCenter", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getTrainerCenter(data, function);
            }
        });
        //3. getTrainer  获取所有师父
        bridgeWebView.registerHandler("KBStudy_studentList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getTrainer(data, function);
            }
        });
        //4. reviewList任务复盘列表
        bridgeWebView.registerHandler("KBStudy_reviewList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getReviewList(data, function);
            }
        });
        //5. showStudentList 展示师父的学生界面（师父详情的学生列表）
        bridgeWebView.registerHandler("KBStudy_showStudentList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Each navigation handler reports nothing back to the page. A parse error or
                    // any other exception switches to the error layout instead of opening a
                    // screen.
                    JSONObject jsonObject1 = JSONObject.parseObject(data);
                    String uid = jsonObject1.getString("uid");
                    // An empty uid shows a toast and the error layout, and no screen is opened.
                    if (StringUtils.isEmpty(uid)) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        setError("");
                        return;
                    }
                    Intent intent = new Intent(mActivity, MyStudentActivity.class);
                    intent.putExtra("UID", uid);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    setError("");
                }
            }
        });
        //6. showStudentDetail 请求到学生详情
        bridgeWebView.registerHandler("KBStudy_showStudentDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject1 = JSONObject.parseObject(data);
                    String uid = jsonObject1.getString("uid");
                    String cid = jsonObject1.getString("cid");
                    String term_id = jsonObject1.getString("term_id");
                    Intent intent = new Intent(mActivity, JSStudentInfoActivity.class);
                    // Values are concatenated without encoding; a missing field returns null from
                    // getString and appears as the text "null" in the URL.
                    String ip = "https://sth5.app.example/#/studetail?uid=" + uid + "&cid=" + cid + "&term_id=" + term_id;
                    intent.putExtra("IP", ip);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    setError("");
                }
            }
        });
        //7. reviewDetail 请求到任务复盘详情
        bridgeWebView.registerHandler("KBStudy_reviewDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject1 = JSONObject.parseObject(data);
                    // The trainer_uid field is passed under the UID extra key.
                    String uid = jsonObject1.getString("trainer_uid");
                    String term_id = jsonObject1.getString("term_id");
                    String task_id = jsonObject1.getString("task_id");
                    Intent intent = new Intent(mActivity, TaskCompleteActivity.class);
                    intent.putExtra("UID", uid);
                    intent.putExtra("TERM_ID", term_id);
                    intent.putExtra("TASK_ID", task_id);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    setError("");
                }
            }
        });
        //8. 门店详情 store-info
        bridgeWebView.registerHandler("KBStudy_storeInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getShop(data, function);
            }
        });


    }


    /**
     * 请求到师父详情界面
     *
     * @param res
     * @param callBackFunction
     */


    private void getTrainerCenter(String res, CallBackFunction callBackFunction) {
        // Only this proxy shows a loading dialog; it is closed on both the success and the failure
        // paths.
        showProgressDialog(this, "加载中", 0);
        NetUtils.getInstance().postJson("https://stapi.app.example/tenant/user/trainer-center", res, JSTeacherDetailActivity.this, new RequestCallback<String>() {
            @Override
            public void success(final String res) throws JSONException {
                JSTeacherDetailActivity.this.cancelDialog(mActivity);
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, res, "TrainerCenter");
                if (responseBean == null) {
                    setError("");
                    return;
                }
                // The result is parsed only to track the trainer's uid; the page still receives
                // the full raw response text.
                TrainerCenterBean bean = JSON.parseObject(responseBean.getResult(), TrainerCenterBean.class);
                MyTrackHelper.postTrack(mActivity, "master-info/" + bean.getTrainer_info().getUid(), "master-info/" + bean.getTrainer_info().getUid());

                callBackFunction.onCallBack(res);
            }

            @Override
            public void failed(String msg) {
                // The page gets an empty string first, then the error layout is shown.
                callBackFunction.onCallBack("");
                JSTeacherDetailActivity.this.cancelDialog(mActivity);
                setError("");
            }
        });
    }

    /**
     * 任务复盘列表
     *
     * @param res
     * @param callBackFunction
     */
    private void getReviewList(String res, final CallBackFunction callBackFunction) {
        // getReviewList, getTrainer and getShop share one pattern: post the page's data as the
        // body, check it with checkRequRequest, and on success pass the raw text back.
        NetUtils.getInstance().postJson("https://stapi.app.example/tenant/task/review-list", res, JSTeacherDetailActivity.this, new RequestCallback<String>() {
            @Override
            public void success(final String res) throws org.json.JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(mActivity, res, "");
                if (bean == null) {
                    // When the response is rejected, the page receives no reply at all, only the
                    // error layout appears.
                    setError("");
                    return;
                }
                callBackFunction.onCallBack(res);
            }

            @Override
            public void failed(String msg) {
                callBackFunction.onCallBack("");
                setError("");
            }
        });

    }

    /**
     * 请求到所有师父
     *
     * @param res
     * @param callBackFunction
     */
    private void getTrainer(String res, final CallBackFunction callBackFunction) {
        NetUtils.getInstance().postJson("https://stapi.app.example/tenant/user/trainer", res, JSTeacherDetailActivity.this, new RequestCallback<String>() {
            @Override
            public void success(final String res) throws org.json.JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(mActivity, res, "");
                if (bean == null) {
                    setError("");
                    return;
                }
                callBackFunction.onCallBack(res);
            }

            @Override
            public void failed(String msg) {
                callBackFunction.onCallBack("");
                setError("");
            }
        });
    }

    /**
     * 获取门店详情
     *
     * @param res
     * @param callBackFunction
     */
    private void getShop(String res, final CallBackFunction callBackFunction) {
        JSONObject jsonObject = JSON.parseObject(res);
        if (jsonObject != null) {
            String id = jsonObject.getString("dept_id");
            if (StringUtils.isEmpty(id)) {
            }
        }

        // The page's data is posted unchanged whether or not it contains dept_id.
        NetUtils.getInstance().postJson("https://stapi.app.example/tenant/dept/store-info", res, JSTeacherDetailActivity.this, new RequestCallback<String>() {
            @Override
            public void success(final String res) throws org.json.JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(mActivity, res, "");
                if (bean == null) {
                    setError("");
                    return;
                }
                callBackFunction.onCallBack(res);
            }

            @Override
            public void failed(String msg) {
                callBackFunction.onCallBack("");
                setError("");
            }
        });
    }

    /**
     * Used by the OSS URL handler. It only forwards the request: there is no response check and no
     * error layout, and a failure replies with an empty string plus a toast.
     */
    public void setInterface(String url, String res, final CallBackFunction function) {
        NetUtils.getInstance().postJson(url, res, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws org.json.JSONException {
                function.onCallBack(data);
            }

            @Override
            public void failed(String msg) {
                function.onCallBack("");
                ToastUtil.showToast("请求失败！");

            }
        });
    }
}
