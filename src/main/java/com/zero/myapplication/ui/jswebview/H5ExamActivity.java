/*
 * Hosts an exam or in-class test web page in a BridgeWebView and serves as the native side of its
 * JavaScript bridge. initUI reads the URL, the course JSON and the mode from the intent, sets up
 * the WebView and calls loadurl, which loads the page and registers the bridge handlers. When the
 * page fetches, starts, submits or grades a test through a handler, the handler posts the page's
 * JSON to the exam service and passes the raw response back through the callback. Two chronometers
 * run a countdown and an elapsed clock. Shared flags (isExam, isfinish, countdown, sheetshow,
 * autoSubmit, mType) decide what the back, pause, answer-card and submit controls do, and
 * showExamStop shows one modal dialog per stop case.
 */
package com.zero.myapplication.ui.jswebview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ClassPlayBean;
import com.zero.myapplication.bean.ExamListBean;
import com.zero.myapplication.bean.ExamTriggerBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.StartExamBean;
import com.zero.myapplication.bean.eventbus.PlayMessageEvent;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class H5ExamActivity extends MyBaseActivity {
    /**
     * Page URL taken from the "IP" extra; loadurl loads it on first start and again on every retry
     * from the error layout.
     */
    private String IP = "";
    private BridgeWebView bridgeWebView;
    private LinearLayout iv_back;
    private ProgressBar pbar_view;
    private ImageView iv_answer_card;
    private ImageView iv_contorl;
    private TextView tv_title;
    private TextView tv_answer_card;
    private TextView tv_control_time;
    private TextView tv_back;
    private TextView tv_sumbit;
    private Chronometer chro_time;
    private Chronometer chro_time_real;
    /**
     * Course parsed from the "BEAN" extra. It supplies is_test, the task and exam term ids, the
     * course id added to submissions, and the user exam id returned to the caller.
     */
    private ClassPlayBean.CourseInfoBean courseInfoBean;
    private ExamListBean examListBean;
    /**
     * Page mode from the "TYPE" extra: 0 starts an exam, 1 shows a result, 2 is an in-class test.
     * It becomes 0 after start-test succeeds or a retake is confirmed.
     */
    private int mType;
    /**
     * Elapsed seconds counted by chro_time_real; shown in the time label only when there is no
     * countdown.
     */
    private int time_real;
    /**
     * When this is 1 and an exam is running, the back button shows the type 5 "record will be
     * cleared" dialog instead of the normal exit path.
     */
    private int clearance;
    /**
     * Seconds left in a timed exam, set from get-test and decremented once per chro_time tick.
     */
    private long time;
    /**
     * True when get-test returned a nonzero countdown. It decides whether chro_time restarts after
     * a dialog closes and which clock the label shows.
     */
    private boolean countdown;
    /**
     * Set only for mode 2; it keeps setExamReturn from setting the result intent that carries the
     * user exam id.
     */
    private boolean isSuitang;
    /**
     * True from a successful get-test until a result arrives or a submission fails; the back,
     * pause and exit logic all branch on it.
     */
    private boolean isExam;
    private LinearLayout lay_answer_card;
    private LinearLayout lay_all_button;
    private LinearLayout lay_test_controller;
    /**
     * "0" marks an optional in-class test, which can be left through the pass request and shows
     * the back text; "1" shows the exit dialog instead.
     */
    private String is_Required = "";
    /**
     * The single stop dialog; showExamStop dismisses any visible one before replacing it, and the
     * submit and result callbacks dismiss it too.
     */
    private Dialog mDialog;
    /**
     * Filled from the page's reply when the answer card opens; the submit button then shows dialog
     * 0 when false and dialog 3 when true.
     */
    private boolean is_all = false;
    /**
     * Zero means a graded result has been received. setExamReturn treats any other value as an
     * exam still in progress, so the nonzero initial value and the value set after start-test both
     * count as unfinished.
     */
    private int isfinish = 564;
    /**
     * Set to 1 by the time-out dialog. While it is 1, submission shows no progress dialog and
     * leaves mDialog open so the time-out message stays on screen; a retake resets it to 0.
     */
    private int autoSubmit = 0;
    /**
     * True while the page shows the answer card; back first closes the card instead of leaving.
     */
    private boolean sheetshow;
    /**
     * Result of start-test; postGiveupExam reads its id, so it must be set before a give-up
     * request.
     */
    private StartExamBean startExamBean;
    /**
     * Parsed only in mode 2; postExamPass sends its exam term id, so the pass request depends on
     * this being set.
     */
    private ExamTriggerBean.ExamTrigger examTrigger;

    @Override
    public void initUI() {
        Intent intent = getIntent();
        String ip = intent.getStringExtra("IP");
        String beanJson = intent.getStringExtra("BEAN");
        clearance = intent.getIntExtra("clearance", 0);
        mType = intent.getIntExtra("TYPE", 0);
        is_Required = intent.getStringExtra("is_required");
        // Without a URL or course JSON there is nothing to load, so it shows a toast and the error
        // layout and finishes. The return keeps the code below from using a null bean and leaves
        // iv_back and bridgeWebView null, which the other init methods check for.
        if (StringUtils.isEmpty(ip) || StringUtils.isEmpty(beanJson)) {
            ToastUtil.showToast("网络异常，请重试！！");
            setError("");
            finish();
            return;
        }
        courseInfoBean = JSON.parseObject(beanJson, ClassPlayBean.CourseInfoBean.class);
        // Mode 2 also needs the trigger JSON, because postExamPass reads examTrigger when an
        // optional test is left.
        if (mType == 2) {
            String trigger_json = intent.getStringExtra("ExamTrigger");
            if (StringUtils.isEmpty(trigger_json)) {
                ToastUtil.showToast("网络异常，请重试！！");
                setError("");
                finish();
                return;
            }
            examTrigger = JSON.parseObject(trigger_json, ExamTriggerBean.ExamTrigger.class);
        }
        IP = ip;
        //初始化头
        tv_title = (TextView) findViewById(R.id.tv_title);
        pbar_view = (ProgressBar) findViewById(R.id.pbar_view);
        lay_answer_card = (LinearLayout) findViewById(R.id.lay_answer_card);
        lay_all_button = (LinearLayout) findViewById(R.id.lay_all_button);
        lay_test_controller = (LinearLayout) findViewById(R.id.lay_test_controller);

        iv_back = (LinearLayout) findViewById(R.id.iv_back_exam);
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_answer_card = (ImageView) findViewById(R.id.iv_answer_card);
        iv_contorl = (ImageView) findViewById(R.id.iv_contorl);
        tv_answer_card = (TextView) findViewById(R.id.tv_answer_card);
        tv_control_time = (TextView) findViewById(R.id.tv_control_time);
        tv_sumbit = (TextView) findViewById(R.id.tv_submit_exam);
        chro_time = (Chronometer) findViewById(R.id.chro_time);
        chro_time_real = (Chronometer) findViewById(R.id.chro_time_real);
        // Test-type courses start with the button bar hidden; the startExam handler shows it again
        // in modes 0 and 2.
        if (courseInfoBean.getIs_test() == 1) {
            lay_all_button.setVisibility(View.GONE);
        }
        //初始化webview
        bridgeWebView = findViewById(R.id.bweb_view);
        // JavaScript and DOM storage are needed by the page and the bridge; onDestroy clears the
        // web storage this leaves behind.
        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        bridgeWebView.getSettings().setDomStorageEnabled(true);
        bridgeWebView.getSettings().setAllowFileAccess(true);  //设置可以访问文件
        bridgeWebView.getSettings().setBuiltInZoomControls(true); //设置支持缩放
        // No cache, so every load, including a retry or retake, fetches the page fresh.
        bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不走缓存
        // The client must be a BridgeWebViewClient so the jsbridge library can dispatch bridge
        // messages; the override only delegates to it.
        bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

                return super.onRenderProcessGone(view, detail);
            }
        });

        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) { // 网页加载进度
                pbar_view.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    pbar_view.setVisibility(View.GONE);
                } else {
                    pbar_view.setProgress(newProgress); // 进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //设置标题
        if (mType == 0) {
            //开始考试
            tv_title.setText("开始考试");
        } else if (mType == 1) {
            //考试结果
            tv_title.setText("考试结果");
        } else if (mType == 2) {
            // Marks the in-class test so setExamReturn skips returning an exam id.
            isSuitang = true;
            //随堂测试
            tv_title.setText("随堂测试");
            // The back text is shown only for optional tests ("0"); every other value hides it but
            // keeps its space.
            if (is_Required.equals("0")) {
                tv_back.setVisibility(View.VISIBLE);
            } else {
                tv_back.setVisibility(View.INVISIBLE);
            }
        }
        //加载页面并注册交互
        loadurl();
    }

    @Override
    public void initListener() {
        // iv_back stays null when initUI returned early, so no listeners are attached in that
        // case.
        if (iv_back == null) {
            return;
        }
        iv_back.setOnClickListener(this);
        lay_answer_card.setOnClickListener(this);
        tv_sumbit.setOnClickListener(this);
        iv_contorl.setOnClickListener(this);
        // Countdown clock: each tick removes one second and redraws the label. At zero, both
        // clocks stop and dialog 4 submits automatically; for example, time 3 shows 2, 1 and 0,
        // and then the time-out dialog appears.
        chro_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                time = time - 1;
                tv_control_time.setText(TimeUtil.getFormatHMS(time));
                if (time <= 0) {
                    chro_time.stop();
                    chro_time_real.stop();
                    showExamStop(4);//显示超时提交
                }
            }
        });
        // Elapsed clock: it counts up on every tick but only writes the label when no countdown is
        // running, so an untimed exam shows, for example, 65 seconds in the format TimeUtil
        // produces.
        chro_time_real.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                time_real++;
                if (!countdown) {
                    tv_control_time.setText(TimeUtil.getFormatHMS(time_real));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Same early-exit guard as initListener for when initUI finished without a WebView.
        if (bridgeWebView == null) {
            return;
        }

        // The page reports a path in its JSON, which is sent as both arguments of the tracking
        // call; invalid JSON throws inside the handler.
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
        // Shows the no-network layout. Clicking it switches the layout with the true flag and
        // calls loadurl, which reloads the URL and registers the handlers again.
        LayoutNone layoutNone = findViewById(R.id.lay_none);
        layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
                loadurl();
            }
        });
    }

    /**
     * Loads the page and registers the exam, result and close handlers. It runs from initUI and
     * from every retry.
     */
    private void loadurl() {
        //加载链接
        bridgeWebView.loadUrl(IP);
        aboutExam();
        aboutResult();
        // A close request from the page is routed through the back button click, so the same exit
        // rules and dialogs apply.
        bridgeWebView.registerHandler("KBStudy_webviewClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                iv_back.performClick();
            }
        });
    }

    /**
     * Registers the result and retake handlers. A confirmed retake loads a fresh start page built
     * from the login data and the course ids, sets mode 0 and resets autoSubmit so the next
     * submission shows its progress dialog again.
     */
    private void aboutResult() {
        //考试结果
        bridgeWebView.registerHandler("KBStudy_resultExam", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getResultExam(data, function);
            }
        });
        //重考考试
        bridgeWebView.registerHandler("KBStudy_resetExam", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                showCelDialog("提示", "再次考试后将覆盖原成绩，任务状态也将改变，是否重新考试？", "是", "否", new DialogCallBack() {
                    @Override
                    public void cancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void positive(DialogInterface dialog) {
                        // Both id and exam_term_id take the course's exam term id; cid and uid
                        // come from the login bean, and term_id from the application-wide term.
                        String url = "https://h5.exam.example/#/testindex?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid=" + MyApplication.LoginBean.getAccess_token().getUid() + "&term_id=" + MyApplication.BROKE_USE_TERM_ID + "&type=1&id=" + courseInfoBean.getExam_term_id() + "&task_id=" + courseInfoBean.getTask_id() + "&exam_term_id=" + courseInfoBean.getExam_term_id();
                        tv_title.setText("开始考试");
                        mType = 0;
                        autoSubmit = 0;
                        bridgeWebView.loadUrl(url);
                    }

                    @Override
                    public void negative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Registers the four exam handlers the page calls: fetch the paper, start, submit, and toggle
     * buttons.
     */
    private void aboutExam() {
        //get-test
        bridgeWebView.registerHandler("KBStudy_getExamList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getExam(data, function);
            }
        });
        //开始考试
        bridgeWebView.registerHandler("KBStudy_startExam", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The title is hidden once the exam begins; getResultExam shows it again with the
                // result title.
                tv_title.setVisibility(View.GONE);
                if (mType == 0 || mType == 2) {
                    lay_all_button.setVisibility(View.VISIBLE);
                }
                getStartExam(data, function);
            }
        });
        //提交考试
        bridgeWebView.registerHandler("KBStudy_submitExam", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // An empty payload is answered with an empty string and no request is sent.
                if (StringUtils.isEmpty(data)) {
                    function.onCallBack("");
                    return;
                }
                postSubmitExam(data, function);
            }
        });
        //按钮控制
        bridgeWebView.registerHandler("KBStudy_buttonExam", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // "submit" swaps the button bar for the submit button. "sheet" hides the submit
                // button and restores the bar only in mode 0. Any other target changes nothing.
                ButtonBean bean = JSON.parseObject(data, ButtonBean.class);
                switch (bean.getTarget()) {
                    case "submit":
                        lay_all_button.setVisibility(View.GONE);
                        tv_sumbit.setVisibility(View.VISIBLE);
                        break;
                    case "sheet":
                        if (mType == 0) {
                            lay_all_button.setVisibility(View.VISIBLE);
                        }
                        tv_sumbit.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    /**
     * The order matters: an open answer card is closed first and nothing else happens. Otherwise,
     * a graded exam outside in-class mode returns its user exam id with result code 10082, a
     * running ungraded exam shows exit dialog 1, and any other state finishes. For example, right
     * after start-test, isfinish is nonzero, so back shows dialog 1.
     */
    private void setExamReturn() {
        if (sheetshow) {
            hideSheetCard();
            return;
        }
        // This sets the result data before the branches below; a graded mode 0 exam then
        // overwrites it with setResult(10082) without data.
        if (!isSuitang && isfinish == 0) {
            Intent intent = new Intent();
            intent.putExtra("ID", courseInfoBean.getUser_exam_id());
            setResult(10082, intent);
        }
        //如果正在考试
        if (isExam) {
            //isFinish会在考试成功时立马置0
            if (isfinish != 0) {
                showExamStop(1);
            } else {
                if (mType == 0) {
                    setResult(10082);
                }
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * "0" sends the pass request, which finishes on success; "1" shows exit dialog 1; any other
     * value does nothing.
     */
    private void setInClassReturn() {
        if (is_Required.equals("0")) {
            postExamPass();
        } else if (is_Required.equals("1")) {
            showExamStop(1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back checks the strict clearance case first, then a running optional in-class test; only
        // modes 0 and 1 reach setExamReturn.
        switch (v.getId()) {
            case R.id.iv_back_exam:
                if (clearance == 1 && isExam) {
                    showExamStop(5);
                } else {
                    if (!StringUtils.isEmpty(is_Required)) {
                        if (is_Required.equals("0") && isExam) {
                            setInClassReturn();
                            return;
                        }
                    }
                    if (mType == 0 || mType == 1) {
                        setExamReturn();
                    }
                }
                break;
            // Pause works only during an exam. It stops the countdown, and stops the elapsed clock
            // only when untimed; dialog 2's continue button restarts both clocks.
            case R.id.iv_contorl:
                //双状态
                if (!isExam) {
                    return;
                }
                iv_contorl.setImageDrawable(getDrawable(R.drawable.icon_play));
                chro_time.stop();
                if (!countdown) {
                    chro_time_real.stop();
                }
                showExamStop(2);//显示暂停
                break;
            case R.id.lay_answer_card:
                showAnseerCard();
                break;
            // is_all is refreshed only when the answer card is opened, so it stays false until the
            // card has been shown at least once.
            case R.id.tv_submit_exam:
                if (!is_all) {
                    showExamStop(0);//显示还没做完
                } else {
                    showExamStop(3);//都做完了，确认交卷
                }
                break;
        }
    }

    /**
     * Asks the page to submit its answer sheet; the reply changes no native state.
     */
    private void submitSheet() {
        bridgeWebView.callHandler("KBStudy_submitSheet", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                StringUtils.isEmpty(data);
            }
        });
    }

    /**
     * Asks the page to show the answer card. The reply must be JSON with is_all, and sheetshow
     * becomes true only once that reply arrives.
     */
    private void showAnseerCard() {
        bridgeWebView.callHandler("KBStudy_showSheet", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                JSONObject object = JSON.parseObject(data);
                is_all = object.getBoolean("is_all");
                sheetshow = true;
            }
        });
    }

    /**
     * sheetshow is cleared only when the page replies, so back keeps trying to hide the card until
     * then.
     */
    private void hideSheetCard() {
        bridgeWebView.callHandler("KBStudy_hideSheet", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                sheetshow = false;
            }
        });
    }

    /**
     * 开始考试/请求测试
     *
     * @param data
     * @param function
     */
    private void getExam(String data, CallBackFunction function) {
        // Posts the page's JSON as it is and shows a loading dialog, which is cancelled in both
        // the success and failure callbacks.
        showProgressDialog(this, "加载中", 0);
        NetUtils.getInstance().postJson("https://api.exam.example/tenant/exam/get-test", data, this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                try {
                    cancelDialog(mActivity);
                    // A null bean means the response was rejected; the page gets an empty reply
                    // and the error layout is shown.
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, result, "getTest");
                    if (responseBean == null) {
                        function.onCallBack("");
                        setError("");
                        return;
                    }

                    examListBean = JSON.parseObject(responseBean.getResult(), ExamListBean.class);
                    if (mType == 0) {
                        // Tracking paths differ by mode: exams under task/exam and in-class tests
                        // under task/test, each followed by the exam id.
                        MyTrackHelper.postTrack(mActivity, "task/exam/" + examListBean.getExam_id(), "task/exam/" + examListBean.getExam_id());
                    } else if (mType == 2) {
                        MyTrackHelper.postTrack(mActivity, "task/test/" + examListBean.getExam_id(), "task/test/" + examListBean.getExam_id());
                    }

                    //如果有时间的话就设置时间
                    String count_time = examListBean.getCountdown();
                    // "600" starts a 600-second countdown on chro_time, "0" leaves the exam
                    // untimed, and the elapsed clock starts in both cases. An empty value starts
                    // no clock, but isExam still becomes true below.
                    if (!StringUtils.isEmpty(count_time)) {
                        time = Long.parseLong(count_time);
                        String format_time = TimeUtil.getFormatHMS(time);
                        tv_control_time.setText(format_time);
                        if (time == 0) {//计时
                            countdown = false;
                        } else {//计时
                            countdown = true;
                            chro_time.start();
                        }
                        chro_time_real.start();
                    }
                    isExam = true;
                    // The page receives the raw response, not the parsed bean.
                    function.onCallBack(result);

                } catch (Exception exception) {
                    // A parse failure shows the error layout, and the page callback is skipped.
                    setError("");
                }
            }

            @Override
            public void failed(String msg) {
                function.onCallBack("");
                cancelDialog(mActivity);
                setError("");
            }
        });
    }

    /**
     * 开始考试/请求测试
     *
     * @param data
     * @param function
     */
    private void getStartExam(String data, CallBackFunction function) {
        // No progress dialog here. On success it records startExamBean, and in every success case
        // it switches to mode 0 and sets isfinish to a nonzero value, so back treats the exam as
        // unfinished until a result arrives.
        NetUtils.getInstance().postJson("https://api.exam.example/tenant/exam/start-test", data, this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {

                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, result, "getTest");
                if (responseBean != null) {
                    startExamBean = JSON.parseObject(responseBean.getResult(), StartExamBean.class);
                } else {
                    setError("");
                }
                mType = 0;
                function.onCallBack(result);
                isfinish = 2345;
            }

            @Override
            public void failed(String msg) {
                function.onCallBack("");
                setError("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes all WebStorage data when the screen closes, so this page's DOM storage does not
        // carry into later WebViews.
        WebStorage.getInstance().deleteAllData();
    }


    /**
     * 交卷
     *
     * @param data
     * @param function
     */
    private void postSubmitExam(String data, CallBackFunction function) {

        // On auto-submit no progress dialog is shown, so the time-out dialog stays in front.
        if (autoSubmit != 1) {

            showProgressDialog(this, "提交中", 1);
        }
        // The page's JSON must parse as an object; the course id is added before it is sent.
        JSONObject object = JSON.parseObject(data);
        object.put("course_id", courseInfoBean.getId());
        NetUtils.getInstance().postJson("https://api.exam.example/tenant/exam/submit-test", object.toJSONString(), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws org.json.JSONException {

                try {

                    // The stop dialog is closed only on a manual submit, and the page receives the
                    // raw result before it is checked.
                    if (mDialog != null && mDialog.isShowing() && autoSubmit != 1) {
                        mDialog.dismiss();
                    }
                    cancelDialog(mActivity);
                    if (function != null) {
                        function.onCallBack(result);
                    }
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, result, "SubmitTest");
                    tv_back.setText("返回");
                    // A rejected submission ends the exam state and closes the card flag, so back
                    // then finishes directly.
                    if (responseBean == null) {
                        isExam = false;
                        sheetshow = false;
                        setError("");
                        return;
                    }
                    JSONObject object1 = JSONObject.parseObject(responseBean.getResult());
                    // Both clocks stop and the button bar is hidden once the submission is
                    // accepted.
                    chro_time_real.stop();
                    chro_time.stop();
                    lay_all_button.setVisibility(View.GONE);
                    // In mode 0 the returned exam_id is stored so setExamReturn can hand it back
                    // to the caller.
                    if (mType == 0) {
                        courseInfoBean.setUser_exam_id(object1.getString("exam_id"));
                    }

                    // A continuous_failed value of "1" posts a "reset" PlayMessageEvent on the
                    // default EventBus; other values and a missing field post nothing.
                    String continuous_failed = object1.getString("continuous_failed");
                    if (!StringUtils.isEmpty(continuous_failed)) {
                        if (continuous_failed.equals("1")) {
                            EventBus.getDefault().post(new PlayMessageEvent("reset"));
                        }
                    }

                } catch (Exception exception) {
                    isExam = false;
                    sheetshow = false;
                    setError("");
                    return;
                }
            }

            @Override
            public void failed(String msg) {

                cancelDialog(mActivity);
                if (function != null) {
                    function.onCallBack("");
                }
                setError("");
            }
        });
    }

    /**
     * 放弃考试
     */
    private void postGiveupExam() {
        // Sends cid, uid and the start-test id. On success it returns result code 10083 and
        // finishes; on a rejected response the screen stays open.
        showProgressDialog(this, "退出考试", 1);
        HashMap map = new HashMap();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("id", startExamBean.getId());
        NetUtils.getInstance().postJson("https://api.exam.example/tenant/exam/giveup-test", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws org.json.JSONException {
                cancelDialog(mActivity);
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, result, "giveupExam");
                if (responseBean == null) {

                    return;
                }
                ToastUtil.showToast("已放弃本次考试！");
                setResult(10083);
                finish();

            }

            @Override
            public void failed(String msg) {
                cancelDialog(mActivity);
                setError("");
            }
        });
    }

    /**
     * 考试成绩
     *
     * @param data
     * @param function
     */
    private void getResultExam(String data, CallBackFunction function) {
        // Clears the card flag, then posts for the result. Whatever the response, it ends the
        // exam, hides the buttons, stops both clocks and shows the result title.
        sheetshow = false;
        showProgressDialog(this, "加载中", 1);
        NetUtils.getInstance().postJson("https://api.exam.example/tenant/exam/test-result", data, this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws org.json.JSONException {
                cancelDialog(mActivity);
                ResponseBean bean = JSON.parseObject(result, ResponseBean.class);
                if (bean != null) {
                    // isfinish briefly takes the response code, and a nonzero code shows the
                    // server error as a toast. The assignment below then sets it to 0 in every
                    // success case, even when the bean is null.
                    isfinish = bean.getCode();
                    if (bean.getCode() != 0) {
                        ToastUtil.showToast(bean.getError());
                    }
                } else {
                    setError("");
                }

                isExam = false;
                lay_all_button.setVisibility(View.GONE);
                tv_sumbit.setVisibility(View.GONE);
                chro_time.stop();
                chro_time_real.stop();
                function.onCallBack(result);
                // The stop dialog is dismissed unless the exam was auto-submitted, so the time-out
                // dialog stays until its "view result" button is pressed.
                if (mDialog != null && autoSubmit != 1) {
                    mDialog.dismiss();
                }
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("考试结果");
                isfinish = 0;
            }

            @Override
            public void failed(String msg) {
                function.onCallBack("");
                cancelDialog(mActivity);
                setError("");
            }
        });
    }


    /**
     * 退出
     */
    private void postExamPass() {

        // Sends cid, uid, term_id, task_id and the trigger's exam term id; it is reached only in
        // mode 2, where examTrigger was parsed. It finishes on success and shows the error layout
        // otherwise.
        HashMap map = new HashMap();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("term_id", MyApplication.BROKE_USE_TERM_ID);
        map.put("task_id", courseInfoBean.getTask_id());
        map.put("id", examTrigger.getExam_term_id());
        NetUtils.getInstance().postJson("https://api.exam.example/tenant/exam/pass", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws org.json.JSONException {
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, result, "");
                if (responseBean == null) {
                    setError("");
                    return;
                }
                finish();

            }

            @Override
            public void failed(String msg) {
                setError("");
            }
        });
    }

    /**
     * 中途停止
     *
     * @param type
     */
    private void showExamStop(int type) {
        // Builds the stop dialog for one case. Type 0 confirms an unfinished submit, 1 confirms
        // exit with auto-submit, 2 pauses, 3 confirms a finished submit, 4 reports time-out after
        // submitting, and 5 confirms exit that clears answers. The dialog cannot be cancelled, so
        // only its buttons close it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The time-out dialog has a black background; every other case uses a transparent one.
        if (type == 4) {
            window.setBackgroundDrawable(getResources().getDrawable(R.color.black, null));
        } else {
            window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent, null));
        }

        View view = View.inflate(this, R.layout.layout_exam_stop, null);
        TextView tv_text = view.findViewById(R.id.tv_text);
        TextView tv_1 = view.findViewById(R.id.tv_1);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        if (type == 0) {
            chro_time.stop();
            tv_text.setText("您还有未完成的题目，确认要交卷吗?");
            tv_1.setText("返回考试页");
            tv_2.setText("确认交卷");
        }
        if (type == 1) {
            chro_time.stop();

            tv_text.setText("退出后系统自动交卷，是否退出?");
            tv_1.setText("返回考试页");
            tv_2.setText("确认交卷");
        }
        if (type == 2) {

            tv_text.setText("考试暂停中！");
            tv_1.setText("继续考试");
            tv_2.setVisibility(View.GONE);
        }
        if (type == 3) {

            tv_text.setText("是否确认交卷？");
            tv_1.setText("确认交卷");
            tv_2.setText("我再想想");
        }
        if (type == 4) {

            //时间到
            tv_text.setText("时间到！系统已自动交卷");
            tv_1.setText("查看结果页");
            tv_2.setVisibility(View.GONE);
            // Time-out sets autoSubmit and asks the page to submit immediately, before the dialog
            // is even shown.
            autoSubmit = 1;
            submitSheet();

        }

        if (type == 5) {

            tv_text.setText("退出后本次作答记录将被清除，是否退出？");
            tv_1.setText("返回考试页");
            tv_2.setText("退出");
        }

        // The first button resumes or continues. Types 0 and 1 restart the countdown only for
        // timed exams, type 0 also closes an open card, and types 4 and 5 only dismiss.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    mDialog.dismiss();
                    //如果是有时间的
                    if (countdown) {
                        chro_time.start();
                    }
                }
                if (type == 0) {
                    mDialog.dismiss();
                    if (sheetshow) {
                        hideSheetCard();
                    }
                    //如果是有时间的
                    if (countdown) {
                        chro_time.start();
                    }
                }
                // Type 3 submits and leaves the dialog open; postSubmitExam and getResultExam
                // dismiss mDialog later.
                if (type == 3) {
                    submitSheet();
                }
                // Continue from pause restarts the elapsed clock, restarts the countdown when
                // timed, and restores the pause icon.
                if (type == 2) {
                    mDialog.dismiss();
                    chro_time_real.start();
                    //如果是有时间的
                    if (countdown) {
                        chro_time.start();
                    }
                    iv_contorl.setImageDrawable(getResources().getDrawable(R.drawable.icon_exam_suspend, null));
                }
                if (type == 4) {
                    //查看结果页
                    mDialog.dismiss();
                }

                if (type == 5) {
                    //返回考试页
                    mDialog.dismiss();
                }
            }
        });
        // The second button submits for types 0, 1 and 4. For type 3 it means "think again" and
        // resumes like the first button does for type 0. Every type dismisses the dialog, and type
        // 5 then finishes without submitting.
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1 || type == 4) {
                    submitSheet();
                }
                if (type == 0) {
                    submitSheet();
                }
                if (type == 3) {
                    mDialog.dismiss();
                    if (sheetshow) {
                        hideSheetCard();
                    }
                    //如果是有时间的
                    if (countdown) {
                        chro_time.start();
                    }
                }

                mDialog.dismiss();
                if (type == 5) {
                    finish();
                }
            }
        });

        // The content fills the whole window, so the dialog covers the page behind it.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

    /**
     * The hardware back key clicks the on-screen back button, and returning true consumes it so
     * the activity is not finished directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听键盘事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出考试

            findViewById(R.id.iv_back_exam).performClick();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_h5_test;
    }

    /**
     * Payload of the button-control handler, filled by fastjson through these setters.
     */
    static class ButtonBean {
        private String target;
        private String targetValue;

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(String targetValue) {
            this.targetValue = targetValue;
        }
    }
}
