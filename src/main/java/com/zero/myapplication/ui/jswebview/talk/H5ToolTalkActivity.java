/*
 * Hosts a talk web page in a JsBridge WebView, loading the URL from the "IP" intent extra, with
 * native call, mic, reset and countdown views bound from the layout. initUI binds these views,
 * configures the WebView, answers the page's uid request and then creates a ToolTalkController on
 * the same WebView. dispatchTouchEvent sends touches to that controller first, and while the
 * controller records in type 0 the views never receive them. initData requests microphone and
 * storage permission. A missing URL leads to a retry layout, and the back key is swallowed.
 */
package com.zero.myapplication.ui.jswebview.talk;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SnackbarUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.JSBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class H5ToolTalkActivity extends MyBaseActivity {

    private BridgeWebView bridgeWebView;
    private ToolTalkController toolTalkController;
    public FrameLayout flay_web;
    protected LinearLayout lay_exam, lay_top, lay_call, lay_reset;
    protected LinearLayout lay_exam_talk, lay_test;
    protected ImageView iv_mic, iv_reset, iv_call;
    private GifImageView iv_call_gif;
    protected TextView tv_call, tv_cancel, tv_error, tv_talk, tv_exam, tv_submit;
    protected TextView tv_finish, tv_countdown;
    private RelativeLayout lay_call_talk;
    private RelativeLayout lay_call_optimize;
    private ProgressBar pbar_view;
    protected int mType;
    /**
     * Read from the extras of the same names, defaulting to 0; they are set before the URL check,
     * so they hold values even on the error path.
     */
    protected int is_sumbit, clearance;
    private String IP = "";

    public H5ToolTalkActivity() {
        super();
    }

    @Override
    public void initUI() {
        Intent intent = getIntent();
        String ip = intent.getStringExtra("IP");
        is_sumbit = intent.getIntExtra("is_sumbit", 0);
        clearance = intent.getIntExtra("clearance", 0);
        // Without a URL the error layout is shown and nothing is bound, so the view fields and the
        // controller stay null.
        if (StringUtils.isEmpty(ip)) {
            setError("");
            return;
        }
        IP = ip;
        mType = intent.getIntExtra("TYPE", 0);

        flay_web = findViewById(R.id.flay_web);
        pbar_view = findViewById(R.id.pbar_view);
        lay_test = findViewById(R.id.lay_test);
        lay_top = findViewById(R.id.lay_top);
        lay_exam = findViewById(R.id.lay_exam);
        lay_exam_talk = findViewById(R.id.lay_exam_talk);
        lay_reset = findViewById(R.id.lay_reset);
        lay_call_talk = findViewById(R.id.lay_call_talk);
        lay_call_optimize = findViewById(R.id.lay_call_optimize);
        lay_call = findViewById(R.id.lay_call);
        tv_talk = findViewById(R.id.tv_talk);
        tv_exam = findViewById(R.id.tv_exam);
        tv_error = findViewById(R.id.tv_error);
        iv_mic = findViewById(R.id.iv_mic);
        iv_reset = findViewById(R.id.iv_reset);
        tv_finish = findViewById(R.id.tv_finish);
        tv_call = findViewById(R.id.tv_call);
        iv_call = findViewById(R.id.iv_call);
        tv_countdown = findViewById(R.id.tv_countdown);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        // The cast needs the layout's drawable to be a GIF; with the GIF library, a loop count of
        // 0 makes it repeat without end.
        iv_call_gif = (GifImageView) findViewById(R.id.iv_call_gif);
        GifDrawable gifDrawable = (GifDrawable) iv_call_gif.getDrawable();
        gifDrawable.setLoopCount(0);

        bridgeWebView = findViewById(R.id.bweb_view);
        // JavaScript and DOM storage are required for the page and the bridge script to work.
        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        bridgeWebView.getSettings().setDomStorageEnabled(true);
        bridgeWebView.getSettings().setAllowFileAccess(true);
        bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(
                true);// 支持跨域
        bridgeWebView.getSettings().setBuiltInZoomControls(true);
        bridgeWebView.loadUrl(IP);
        bridgeWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress report shows the bar again; only 100 hides it, and other values
                // set the bar's progress.
                pbar_view.setVisibility(View.VISIBLE);
                if (newProgress == 100)
                    pbar_view.setVisibility(View.GONE);
                else
                    pbar_view.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // Replies with the current user's uid inside a JSBean with code 0 and an empty error, as
        // JSON.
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

        // Built last, after every view is bound and the bridge is configured.
        toolTalkController = new ToolTalkController(H5ToolTalkActivity.this,
                bridgeWebView);
    }


    @Override
    public void initData() {

        // On denial, a toast says talk operations need the permissions and any shown snackbar is
        // dismissed.
        Acp.getInstance(mActivity).request(
                new AcpOptions.Builder().setPermissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil
                                .showToast("请授权,否则无法进行话术操作。");
                        SnackbarUtils.dismiss();
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_web_talk;
    }

    @Override
    public void initListener() {
        bridgeWebView.setLongClickable(true);
        // Every long press is consumed, so the WebView's default long-press handling never starts.
        bridgeWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {

                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Type 2 skips the controller entirely. Otherwise, ACTION_DOWN records the finger's
        // startY, and every event goes to setMontionEvent before normal dispatch; for example, in
        // type 1 the event is passed on and then dispatched as usual.
        if (toolTalkController != null && toolTalkController.type != 2) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // 记录手指按下时的位置
                toolTalkController.startY = ev.getY();
            }
            if (toolTalkController != null) {
                toolTalkController.setMontionEvent(ev);

                if (toolTalkController.isRecorder
                        && toolTalkController.type == 0) {
                    toolTalkController.onTouch(ev);

                    // onTouch may change type, so type is checked again; if it is still 0 the
                    // event returns false and never reaches the views.
                    if (toolTalkController.type == 0) {
                        return false;
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void getConnect() {
        postConnect();
    }


    @Override
    public void setError(String str) {
        // Shows the back row and a retry placeholder; tapping the placeholder hides the back row
        // and reruns initUI, and tapping back closes the activity.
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

    /**
     * Returns the layout bound in initUI; the matching setter replaces only the field, not the
     * view shown on screen.
     */
    public RelativeLayout getLay_call_talk() {
        return lay_call_talk;
    }

    public void setLay_call_talk(RelativeLayout lay_call_talk) {
        this.lay_call_talk = lay_call_talk;
    }

    public RelativeLayout getLay_call_optimize() {
        return lay_call_optimize;
    }

    public void setLay_call_optimize(RelativeLayout lay_call_optimize) {
        this.lay_call_optimize = lay_call_optimize;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it neither goes back in the page's history nor closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

}
