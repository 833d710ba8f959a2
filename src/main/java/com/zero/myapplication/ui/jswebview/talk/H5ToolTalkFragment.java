/*
 * Hosts a web page for the talk tool inside a JS-bridge WebView and connects it to the native
 * recording controls laid out around it. initUI finds every view, builds the page address from the
 * signed-in user's uid and company cid, loads it, and registers a bridge handler that returns the
 * uid to the page. It then creates a ToolTalkController over this fragment and the WebView. Touch
 * events are not consumed here: the host calls dispatchTouchEvent, which forwards them to that
 * controller. On a load error, setError shows a retry view that reruns initUI.
 */
package com.zero.myapplication.ui.jswebview.talk;

import android.Manifest;
import android.util.Log;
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
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class H5ToolTalkFragment extends BaseFragment {

    private View mView;

    private String IP = "";

    protected LinearLayout lay_top;//顶部布局
    protected LinearLayout lay_test;//开始测试按钮布局
    protected LinearLayout lay_exam;//考试编辑按钮布局
    protected LinearLayout lay_exam_talk;//语音布局
    protected LinearLayout lay_reset;//重新录制布局
    protected LinearLayout lay_call;//召唤按钮布局



    private int mType;
    protected TextView tv_exam;
    protected TextView tv_error;//错误提示
    protected TextView tv_talk;//话题
    protected TextView tv_call;
    protected TextView tv_countdown;//倒计时
    protected TextView tv_submit;//提交
    protected TextView tv_cancel;//取消
    protected TextView tv_finish;//完成

    protected ImageView iv_mic;//语音按钮
    protected ImageView iv_reset;//重新录制
    protected ImageView iv_call;//召唤按钮
    public FrameLayout flay_web;
    protected int is_sumbit = 0;
    private GifImageView iv_call_gif;

    private BridgeWebView bridgeWebView;
    private RelativeLayout lay_call_talk;
    private RelativeLayout lay_call_optimize;
    private MainActivity mActivity;

    private ToolTalkController toolTalkController;


    private   ProgressBar pbar_view;

    @Override
    protected void initUI(View view) {


        mView = view;

        mActivity = MyApplication.getMainActivity();

        // The query carries the uid and cid, so userBean and both of its info objects must already
        // be loaded before this fragment builds its UI.
        IP = "https://talk.example/#/walkman/index?" +
                 "uid=" + MyApplication.userBean.getUser_info().getUid() +
                 "&cid=" + MyApplication.userBean.getCorp_info().getCid();


        Log.e("话术", "ip===== " + IP);

        flay_web = view.findViewById(R.id.flay_web);

        pbar_view = view.findViewById(R.id.pbar_view);

        lay_test = view.findViewById(R.id.lay_test);

        lay_top = view.findViewById(R.id.lay_top);

        // Casting to FrameLayout.LayoutParams assumes lay_top's parent in the layout is a
        // FrameLayout; the top bar is pushed 20dp down from there.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lay_top.getLayoutParams();

        layoutParams.topMargin = ScreenUtil.dp2Px(20);

        lay_top.setLayoutParams(layoutParams);


        lay_exam = view.findViewById(R.id.lay_exam);
        lay_exam_talk = view.findViewById(R.id.lay_exam_talk);
        lay_reset = view.findViewById(R.id.lay_reset);

        lay_call_talk = view.findViewById(R.id.lay_call_talk);

        lay_call_optimize = view.findViewById(R.id.lay_call_optimize);

        lay_call = view.findViewById(R.id.lay_call);

        tv_talk = view.findViewById(R.id.tv_talk);

        tv_exam = view.findViewById(R.id.tv_exam);
        tv_error = view.findViewById(R.id.tv_error);

        iv_mic = view.findViewById(R.id.iv_mic);

        iv_reset = view.findViewById(R.id.iv_reset);
        tv_finish = view.findViewById(R.id.tv_finish);

        tv_call = view.findViewById(R.id.tv_call);
        iv_call = view.findViewById(R.id.iv_call);

        tv_countdown = view.findViewById(R.id.tv_countdown);
        tv_submit = view.findViewById(R.id.tv_submit);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        iv_call_gif = view.findViewById(R.id.iv_call_gif);
        // The cast requires the layout to give iv_call_gif a GIF source; in this GIF library a
        // loop count of 0 makes the animation repeat forever.
        GifDrawable gifDrawable = (GifDrawable) iv_call_gif.getDrawable();
        gifDrawable.setLoopCount(0);


        bridgeWebView = view.findViewById(R.id.bweb_view);

        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        bridgeWebView.getSettings().setDomStorageEnabled(true);

        bridgeWebView.getSettings().setAllowFileAccess(true);
        bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        bridgeWebView.getSettings().setBuiltInZoomControls(true);

        bridgeWebView.loadUrl(IP);



        // The bar is made visible on every progress callback and hidden only at 100. For example,
        // 40 shows the bar at 40, and 100 hides it until the next load reports progress again.
        bridgeWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbar_view.setVisibility(View.VISIBLE);
                if(newProgress == 100){
                    pbar_view.setVisibility(View.GONE);
                } else {
                    pbar_view.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The page calls this handler by name. The reply is the JSON of a JSBean with code 0 and a
        // result that holds the current user's uid.
        bridgeWebView.registerHandler("KBStudy_getUid", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                JSBean jsBean = new JSBean();

                jsBean.setCode(0);

                jsBean.setError("");


                JSBean.ResultBean rst = new JSBean.ResultBean();


                rst.setUid(MyApplication.userBean.getUser_info().getUid());

                jsBean.setResult(rst);

                function.onCallBack(JSON.toJSONString(jsBean));

            }
        });

        // Every call to initUI, including each retry from setError, creates a new controller bound
        // to the same WebView and registers the handler again.
        toolTalkController = new ToolTalkController(this,bridgeWebView);

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_web_talk;
    }


    @Override
    protected void initListener() {

    }



    /**
     * The host is expected to call this for every touch. Nothing happens before initUI has created
     * the controller, or while its type is 2.
     */
    public void dispatchTouchEvent(MotionEvent ev) {

        if(toolTalkController == null){
            return;
        }

        if(toolTalkController.type == 2){
            return;
        }

        // The finger's starting Y is stored on ACTION_DOWN, before the event is handed over, so
        // the controller can measure later moves against it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            toolTalkController.startY = ev.getY();
        }

        if(toolTalkController != null){

            toolTalkController.setMontionEvent(ev);

            // Raw touch handling for recording runs only when the controller reports that it is
            // recording and its type is 0.
            if (toolTalkController.isRecorder && toolTalkController.type == 0) {
                toolTalkController.onTouch(ev);
            }
        }
    }


    @Override
    protected void initData() {

        // Asks for microphone and storage permissions each time data is initialised. If the user
        // grants them, nothing more is done. If they are denied, a toast is shown and any snackbar
        // is dismissed, but the page stays loaded.
        Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> list) {

                ToastUtil.showToast("请授权,否则无法进行话术操作。");

                SnackbarUtils.dismiss();
            }
        });


    }






    @Override
    protected void setError(String errorMsg, int type) {

        // Both views are looked up in the root view kept by initUI, so this only works after
        // initUI has run at least once.
        LayoutNone layoutNone = mView.findViewById(R.id.lay_none);

        LinearLayout lay_back = mView.findViewById(R.id.lay_back);

        lay_back.setVisibility(View.VISIBLE);


        layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);

        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap puts the empty-state view into its other state and hides the back bar,
                // then rebuilds the whole screen, which reloads the page.
                layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);

                lay_back.setVisibility(View.GONE);


                /**重新调用初始化*/

                initUI(mView);

            }
        });

    }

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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This fragment takes the full screen: the main activity's static tab bar is shown when
        // the fragment is hidden and removed when it is shown.
        if (hidden) {
            MainActivity.ctb_tab.setVisibility(View.VISIBLE);
        } else {
            MainActivity.ctb_tab.setVisibility(View.GONE);
        }
    }
}
