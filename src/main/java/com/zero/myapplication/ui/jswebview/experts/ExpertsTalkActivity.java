/*
 * Hosts a web page for expert talks in a JsBridge WebView, loading the URL passed in the "IP"
 * intent extra. initUI binds the views, sets up the WebView and a progress bar, answers the page's
 * uid request, and then hands the WebView to ExpertsTalkController for the remaining bridge
 * handlers. If the URL is missing, or a controller request fails, setError swaps in a retry layout
 * that runs initUI again. The back key is swallowed, so the screen closes only through the back
 * row or the page's close call.
 */
package com.zero.myapplication.ui.jswebview.experts;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.JSBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.view.LayoutNone;

public class ExpertsTalkActivity extends MyBaseActivity {

	private BridgeWebView bridgeWebView;
	private ExpertsTalkController toolTalkController;
	public FrameLayout flay_web;

	private ProgressBar pbar_view;
	private int mType;
	/**
	 * URL loaded into the WebView, taken from the IP extra; it stays empty when the extra is
	 * missing.
	 */
	private String IP = "";


	@Override
	public void initUI() {
		Intent intent = getIntent();
		String ip = intent.getStringExtra("IP");
		// With no URL there is nothing to load, so the error layout is shown and no views, bridge
		// handlers or controller are set up.
		if (StringUtils.isEmpty(ip)) {
			setError("");
			return;
		}
		IP = ip;

		mType = intent.getIntExtra("TYPE", 0);
		flay_web = findViewById(R.id.flay_web);
		pbar_view = findViewById(R.id.pbar_view);
		bridgeWebView = findViewById(R.id.bweb_view);
		// JavaScript and DOM storage must be on for the page and the JsBridge script to run.
		bridgeWebView.getSettings().setJavaScriptEnabled(true);
		bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		bridgeWebView.getSettings().setDomStorageEnabled(true);
		bridgeWebView.getSettings().setAllowFileAccess(true);
		bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(
				true);// 支持跨域
		bridgeWebView.getSettings().setBuiltInZoomControls(true);
		// Loading starts here, and the progress client and bridge handlers are attached right
		// after it within the same call.
		bridgeWebView.loadUrl(IP);
		bridgeWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown again on every report and hidden only at 100, so a later reload
				// makes it visible again; for example, 40 sets the bar to 40 and 100 hides it.
				pbar_view.setVisibility(View.VISIBLE);
				if (newProgress == 100)
					pbar_view.setVisibility(View.GONE);
				else
					pbar_view.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});

		// Replies with a JSBean holding code 0, an empty error and the logged-in user's uid,
		// serialized by fastjson; it relies on MyApplication.userBean and its user info being
		// non-null.
		bridgeWebView.registerHandler("KBStudy_getUid", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				JSBean bean = new JSBean();
				bean.setCode(0);
				bean.setError("");
				JSBean.ResultBean resultBean = new JSBean.ResultBean();
				resultBean.setUid(MyApplication.userBean.getUser_info()
						.getUid());
				bean.setResult(resultBean);
				function.onCallBack(JSON.toJSONString(bean));
			}
		});

		// The controller registers its own handlers on this same WebView, so it is built only
		// after the WebView has been found and configured.
		toolTalkController = new ExpertsTalkController(ExpertsTalkActivity.this,
				bridgeWebView);
	}


	@Override
	public void initData() {

	}

	@Override
	public int getLayout() {
		return R.layout.activity_experts_talk;
	}

	@Override
	public void initListener() {
		// The listener consumes every long press, so the WebView's default long-press handling
		// does not start.
		bridgeWebView.setLongClickable(true);
		bridgeWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				return true;
			}
		});
	}

	@Override
	public void getConnect() {
		postConnect();
	}


	@Override
	public void setError(String str) {
		// Shows the back row and a retry placeholder. Tapping the placeholder hides the back row
		// and reruns initUI, which reads the IP extra again; tapping back closes the activity.
		LayoutNone layoutNone = findViewById(R.id.lay_none);
		LinearLayout lay_back = findViewById(R.id.lay_back);
		lay_back.setVisibility(View.VISIBLE);
		layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
		layoutNone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试",
						true);
				lay_back.setVisibility(View.GONE);
				initUI();
			}
		});
		lay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so it neither goes back in WebView history nor closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

}
