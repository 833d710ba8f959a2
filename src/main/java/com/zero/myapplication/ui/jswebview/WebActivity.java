/*
 * Loads the page named by the "IP" extra in a bridge web view and registers KBStudy_ handlers that
 * its JavaScript can call by name. These cover tracking, fetching activity info, sign-up, dialing,
 * setting the title, toasts, closing the screen and opening a map mini program. The two network
 * handlers pass the page's JSON straight to the server and answer through the bridge callback with
 * the raw response, or with an empty string and the retry layout on failure.
 * MyApplication.activityId is shared with login: it is cleared before an info fetch and set when a
 * guest tries to sign up.
 */
package com.zero.myapplication.ui.jswebview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import org.json.JSONException;

public class WebActivity extends MyBaseActivity {

    private String IP = "";
    private BridgeWebView bridgeWebView;
    private ProgressBar pbar_view;
    private LayoutNone lay_none;

    @Override
    public int getLayout() {
        return R.layout.activity_js;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "", "");
        bridgeWebView = findViewById(R.id.bweb_view);
        pbar_view = findViewById(R.id.pbar_view);
        lay_none = findViewById(R.id.lay_none);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        IP = getIntent().getStringExtra("IP");
        if (StringUtils.isEmpty(IP)) {
            // With no address the retry layout appears, but tapping it reloads the same empty
            // value.
            setError("");
            return;
        }
        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        bridgeWebView.getSettings().setDomStorageEnabled(true);
        bridgeWebView.getSettings().setAllowFileAccess(true);
        bridgeWebView.getSettings().setBuiltInZoomControls(true);
        // LOAD_NO_CACHE fetches every page from the network, so activity details are never served
        // from cache.
        bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                //show progress
                //设置进度条
                pbar_view.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    pbar_view.setVisibility(View.GONE);
                } else {
                    pbar_view.setProgress(progress);//100进度大小
                }
                super.onProgressChanged(view, progress);
            }
        });
        // The jsbridge handlers below depend on this client class to pass messages between page
        // and app; the override only delegates to it.
        bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }
        });
        bridgeWebView.loadUrl(IP);
        // Handlers are registered on the UI thread right after loadUrl, before the page's scripts
        // can run and call them.
        initKBStudy();
    }

    @Override
    public void setError(String error) {
        // Shows the no-network layout; each tap calls setNone again with its third argument set to
        // true and reloads IP.
        final LayoutNone layoutNone = findViewById(R.id.lay_none);
        layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
                bridgeWebView.loadUrl(IP);
            }
        });
    }

    @Override
    public void getConnect() {

    }

    /*
     * 初始JS
     */
    private void initKBStudy() {

        bridgeWebView.registerHandler("KBStudy_eventTracking", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects a JSON object with a "path" field and passes that value as both
                // arguments of the tracking call.
                String path = JSON.parseObject(data, JSONObject.class).getString("path");
                MyTrackHelper.postTrack(mActivity, path, path);
            }
        });

        bridgeWebView.registerHandler("KBStudy_activityInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Cleared first so an aid left over from an earlier guest sign-up attempt does not
                // carry into this request.
                MyApplication.activityId = null;
                getActivityInfo(data, function);
            }

        });

        bridgeWebView.registerHandler("KBStudy_activitySingUp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A guest gets the login dialog instead of the request, and the aid is kept in
                // activityId; no reply is sent through function in that case.
                if (MyApplication.LoginBean == null) {
                    MyApplication.activityId = JSON.parseObject(data).getString("aid");
                    mActivity.showLoginDialog(true);
                } else
                    getSingUp(data, function);
            }
        });

        bridgeWebView.registerHandler("KBStudy_callMobile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String mobile = JSON.parseObject(data).getString("mobile");
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                startActivity(intent);
            }
        });

        bridgeWebView.registerHandler("KBStudy_setActivityTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                String title = JSON.parseObject(data).getString("title");
                initTitleBar(R.drawable.icon_back_normal, title, "");
            }
        });

        bridgeWebView.registerHandler("KBStudy_showToast", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw bridge payload is shown as the toast text, not a parsed field.
                ToastUtil.showToast(data);
            }
        });


        bridgeWebView.registerHandler("KBStudy_webviewClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        bridgeWebView.registerHandler("KBStudy_goToActivityMap", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSON.parseObject(data);
                // Values are inserted without URL encoding. For example, lat_lon "30,120" and
                // position "A" give "pages/index/index?latlon=30,120&position=A".
                String s = "pages/index/index?latlon=" + jsonObject.getString("lat_lon") +
                        "&position=" + jsonObject.getString("position");
                mActivity.jumpSmallProgram("YOUR_MINI_PROGRAM_ID", s);
            }
        });
    }

    /*
     * 获取活动详情
     */
    public void getActivityInfo(String params, final CallBackFunction callBackFunction) {
        // The page's JSON is sent unchanged as the request body; the progress dialog is dismissed
        // on every outcome before the reply goes back to the page.
        showProgressDialog(this, "加载中", 0);
        NetUtils.getInstance().postJson("https://api.app.example/ticket/activity/info", params, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                cancelDialog(mActivity);
                ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "getTest");
                if (bean == null) {
                    // A response that checkRequRequest rejects still gets an answer, an empty
                    // string, so the page is not left waiting, and the retry layout is shown.
                    callBackFunction.onCallBack("");
                    setError("");
                } else
                    callBackFunction.onCallBack(response);
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                callBackFunction.onCallBack("");
                setError("");
            }
        });
    }

    /**
     * Same flow as getActivityInfo but for sign-up. Since activityId is only set for guests, a
     * logged-in user reaches here directly.
     */
    public void getSingUp(String params, final CallBackFunction callBackFunction) {
        showProgressDialog(this, "加载中", 0);
        NetUtils.getInstance().postJson("https://api.app.example/ticket/order/sing/up", params, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                cancelDialog(mActivity);
                ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "getTest");
                if (bean == null) {
                    callBackFunction.onCallBack("");
                    setError("");
                } else
                    callBackFunction.onCallBack(response);
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                callBackFunction.onCallBack("");
                setError("");
            }
        });
    }
}
