/*
 * Shows the page named by the "IP" extra in a bridge web view, with JavaScript and DOM storage on
 * and a progress bar while it loads. File access is allowed, but access from file URLs to other
 * files or origins is turned off.
 */
package com.zero.myapplication.ui.jswebview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.view.LayoutNone;

public class PrivacyWebActivity extends MyBaseActivity {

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
        // setError is empty here, so a missing address leaves a blank page with only the title
        // bar.
        if (StringUtils.isEmpty(IP)) {
            setError("");
            return;
        }
        // Settings are applied before loadUrl so the first load already runs with JavaScript and
        // DOM storage.
        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        bridgeWebView.getSettings().setDomStorageEnabled(true);
        bridgeWebView.getSettings().setAllowFileAccess(true);
        bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        bridgeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        bridgeWebView.getSettings().setBuiltInZoomControls(true);
        bridgeWebView.loadUrl(IP);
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
    }

    @Override
    public void setError(String error) {

    }

    @Override
    public void getConnect() {

    }
}
