/*
 * Connects a JsBridge web page to native REST calls, voice recording and OSS upload, hosted either
 * by an H5ToolTalkActivity or by an H5ToolTalkFragment inside MainActivity. The constructor
 * registers named bridge handlers. Most of them forward the page's JSON to a fixed endpoint
 * through setInterface and hand the raw reply back. The speak handlers switch the native recording
 * bars into rehearsal, break or optimize mode. A press reaches onTouch, which asks for permissions
 * and then starts IdealRecorder and a one-second countdown; statusListener uploads a long enough
 * recording and reports its OSS key back to the page. The fields mType, canSumbit, type, send,
 * jsonObject and voiceUri carry state between these callbacks, so the order in which the page
 * calls handlers matters.
 */
package com.zero.myapplication.ui.jswebview.talk;

import android.Manifest;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.PassDteailBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

/**
 * Each constructor sets only one of mActivity and mFragment. Every host-specific step checks
 * mActivity first; otherwise it uses the fragment's views, with mainActivity as the Context,
 * resource source and dialog owner.
 */
public class ToolTalkController {
    private IdealRecorder.RecordConfig recordConfig;
    private String fileName;
    private IdealRecorder idealRecorder;
    /**
     * Directory under the app's external files directory where record() writes its wav files.
     */
    private String voicePath;
    /**
     * Read in onStopRecording: true uploads the finished recording and false deletes it. It is set
     * true when recording starts and cleared by a slide of more than 100 px or by the optimize
     * cancel button.
     */
    private boolean send;
    /**
     * The countdown ticker created by countDownTimer; it is unsubscribed when recording stops or
     * reports an error.
     */
    private Subscription subscribe;
    /**
     * Payload of the last speak request. postVoiceFile adds filename, times and ext to this object
     * and sends it back, so the page's own fields are echoed: a {"target":"break"} request returns
     * with "times" and "ext":"wav" added.
     */
    private JSONObject jsonObject;
    /**
     * Remaining-seconds label inside the current lay_call overlay, updated by each countdown tick.
     */
    private TextView tv_countdown;
    /**
     * Overlay shown while recording: the talk overlay for rehearsal and break, the optimize
     * overlay for optimize. statusListener shows and hides it.
     */
    private RelativeLayout lay_call;
    private H5ToolTalkActivity mActivity;
    private MainActivity mainActivity;
    private H5ToolTalkFragment mFragment;
    /**
     * Y position of the ACTION_DOWN that started the gesture; ACTION_MOVE events measure their
     * distance from it.
     */
    public float startY;
    private float endY;
    /**
     * Latest touch event passed in by setMontionEvent. The QuestionSpeak handler starts recording
     * only when this is an ACTION_DOWN, so it must have been set before that handler runs.
     */
    private MotionEvent mEvent;
    /**
     * Input mode: 0 for rehearsal or break started from the page, 1 for optimize, and 2 once a
     * native talk button's listener has handled a touch. setMontionEvent forwards events only
     * while it is 0.
     */
    public int type = 0;
    private boolean is_common = false;
    private TextView tv_submit, tv_cancel;
    /**
     * Current round target: one of the three constants below, or empty after
     * KBStudy_walkmanSpeakClosure or a speak request without a target. It decides which bar the
     * request callbacks and showRoundBar reopen.
     */
    private String mType = "";
    /**
     * Text from the last comment dialog. It is kept when the dialog closes without a confirmed
     * send, so the next dialog opens with it, and it is cleared once it has been sent.
     */
    private String commonStr = "";
    /**
     * Break-round button state, read by the lay_exam_talk and lay_reset listeners. 0 means press
     * and hold records, 1 means a tap submits, and 2 means touches on the talk button do nothing
     * while reset still works.
     */
    public int canSumbit = 0;
    /**
     * These three strings are compared with the "target" field of the page's speak requests.
     */
    private final String REHEARSAL = "rehearsal";
    private final String BREAK = "break";
    private final String OPTIMIZE = "optimize";
    private BridgeWebView mBridgeWebView;
    /**
     * Path of the last saved recording, set by onFileSaveSuccess. postVoiceFile uploads it;
     * readyRecord deletes it, and so does a cancelled or too-short recording.
     */
    private String voiceUri = "";
    /**
     * True from record() until the recorder stops or fails. While it is true, setMontionEvent
     * forwards moves and lifts to onTouch.
     */
    public boolean isRecorder = false;
    /**
     * Whole seconds of the last recording, computed in onStopRecording from the countdown and sent
     * to the page as times.
     */
    private int seconds = 0;
    /**
     * Grows by 1000 on each countdown tick and is reset to 0 when recording stops or fails.
     */
    private long currentMilliseconds = 0;
    /**
     * Longest recording in seconds (180). It is passed to the recorder as 180000 ms and also
     * bounds the countdown.
     */
    private long maxTime = 3 * 60;

    /**
     * Used when the page lives in H5ToolTalkActivity. mainActivity is still fetched because
     * setInterface cancels dialogs on it whenever it is non-null.
     */
    public ToolTalkController(H5ToolTalkActivity activity, BridgeWebView webView) {
        this.mActivity = activity;
        this.mBridgeWebView = webView;
        this.mainActivity = MyApplication.getMainActivity();
        initTalkWeb();
    }

    /**
     * Used when the page lives in H5ToolTalkFragment. Dialogs, permissions, drawables and the
     * recorder then all go through the mainActivity taken from MyApplication.
     */
    public ToolTalkController(H5ToolTalkFragment fragment, BridgeWebView webView) {
        this.mFragment = fragment;
        this.mBridgeWebView = webView;
        this.mainActivity = MyApplication.getMainActivity();
        initTalkWeb();
    }

    //初始化
    private void initTalkWeb() {
        // 题目分类列表
        mBridgeWebView.registerHandler("KBStudy_walkmanTypeList", new BridgeHandler() {
            // Like most handlers below, this one passes the page's JSON body unchanged to its
            // endpoint through setInterface and returns the raw response string to the page's
            // callback.
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/type/list", data, function);
            }
        });
        // 题目列表
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/question/list", data, function);
            }
        });
        // 题目列表（用户）
        mBridgeWebView.registerHandler("KBStudy_userQuestionList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/tenant/walk/man/user-question-list", data, function);
            }
        });

        // 创建题目
        mBridgeWebView.registerHandler("KBStudy_userQuestionListCreate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/tenant/walk/man/user-question-create", data, function);
            }
        });


        // 评论列表
        mBridgeWebView.registerHandler("KBStudy_walkmanReviewList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/review/list", data, function);
            }
        });
        // 点赞评论
        mBridgeWebView.registerHandler("KBStudy_walkmanReviewFabulous", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/review/fabulous", data, function);
            }
        });

        // 创建评论
        mBridgeWebView.registerHandler("KBStudy_walkmanReviewCreate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Shows a blocking progress dialog before submitting. Both the success and failure
                // paths of setInterface cancel dialogs on mActivity and mainActivity, which closes
                // it.
                if (mActivity != null)
                    mActivity.showProgressDialog(mActivity, "提交中", 1);
                if (mFragment != null) {
                    mainActivity.showProgressDialog(mActivity, "提交中", 1);
                }
                setInterface("https://api.example/walkman/review/create", data, function);

            }
        });

        //题目详情
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The question detail reply also decides whether the break round opens in record
                // mode or in the locked, finished state; see setInterfaceQuestionDetail.
                setInterfaceQuestionDetail("https://api.example/walkman/question/detail", data, function);
            }
        });
        //点赞题目与评论
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionFabulous", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/question/fabulous", data, function);
            }
        });
        //语音转文字（腾讯）
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionASR", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Speech-to-text request. When the reply or failure arrives, setInterfaceASR
                // closes the open dialog and shows the current round's bar again.
                setInterfaceASR("https://api.example/walkman/tencent/asr", data, function);
            }
        });
        //语音转文字任务（腾讯）
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionASRTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/tencent/asr-task", data, function);
            }
        });
        //回答测评数据
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionCheck", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Scores a recorded answer. In a break round the reply sets canSumbit and the look
                // of the break-round buttons in setInterfaceExam.
                setInterfaceExam("https://api.example/walkman/question/check", data, function);
            }
        });
        //通关保存
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionSavePass", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Saving a pass goes through the same reply handling as the pass detail, so a
                // reply that carries info switches the round to its finished state.
                setInterfacePassDetail("https://api.example/walkman/question/save-pass", data, function);
            }
        });

        // 通关详情
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionPassDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The break bar is hidden while the pass detail loads; setInterfacePassDetail
                // shows the current round's bar again once the reply arrives.
                if (mActivity != null) {
                    mActivity.lay_exam.setVisibility(View.GONE);
                } else if (mFragment != null) {
                    mFragment.lay_exam.setVisibility(View.GONE);
                }
                setInterfacePassDetail("https://api.example/walkman/question/pass-detail", data, function);
            }
        });

        // 学员数
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionStudentNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/question/student-number", data, function);
            }
        });
        // 创建问题/回复
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionCreate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (mActivity != null)
                    mActivity.showProgressDialog(mActivity, "提交中", 1);
                if (mFragment != null) {
                    mainActivity.showProgressDialog(mActivity, "提交中", 1);
                }
                setInterface("https://api.example/walkman/question/create", data, function);

            }
        });

        // 点赞列表
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionFabulousList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/question/fabulous-list", data, function);
            }
        });

        // 关闭话题专项页
        mBridgeWebView.registerHandler("KBStudy_walkmanClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The activity host simply closes. The fragment is switched away instead: the main
                // tab bar returns to the first tab and Constant.onPosition is set to the same
                // index.
                if (mActivity != null) {
                    mActivity.finish();
                } else if (mFragment != null) {
                    MainActivity.ctb_tab.setCurrentTab(0);
                    Constant.onPosition = 0;
                }
            }
        });

        // 开启录制语音
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionSpeak", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page is answered at once. The recording result comes back later through
                // KBStudy_walkmanFileNameResult, sent from postVoiceFile.
                function.onCallBack("");
                // Stored in the field rather than a local because postVoiceFile later adds the
                // uploaded file's fields to this same object.
                jsonObject = JSON.parseObject(data, JSONObject.class);

                mType = jsonObject.getString("target");
                // Without a target, mType is left empty and lay_call keeps whichever overlay it
                // held before.
                if (StringUtils.isEmpty(mType)) {
                    return;
                }

                switch (mType) {
                    case REHEARSAL:
                        // Rehearsal and break share the talk overlay and type 0, so the later
                        // moves and lifts of the press arrive through setMontionEvent.
                        type = 0;
                        if (mActivity != null) {
                            lay_call = mActivity.getLay_call_talk();
                        } else if (mFragment != null) {
                            lay_call = mFragment.getLay_call_talk();
                        }
                        // Recording starts only if the last event stored by setMontionEvent is a
                        // press. If the finger has already moved or lifted, the request changes
                        // the mode and overlay but records nothing.
                        if (mEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            onTouch(mEvent);
                        }
                        break;
                    case BREAK:
                        type = 0;
                        if (mActivity != null) {
                            lay_call = mActivity.getLay_call_talk();
                        } else if (mFragment != null) {
                            lay_call = mFragment.getLay_call_talk();
                        }
                        if (mEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            onTouch(mEvent);
                        }
                        break;
                    case OPTIMIZE:
                        // Optimize does not wait for a held press: checkPermission starts
                        // recording straight away, and the overlay's submit and cancel buttons end
                        // it.
                        type = 1;
                        if (mActivity != null) {
                            lay_call = mActivity.getLay_call_optimize();
                        } else if (mFragment != null) {
                            lay_call = mFragment.getLay_call_optimize();
                        }
                        checkPermission();
                        tv_submit = lay_call.findViewById(R.id.tv_submit);
                        tv_cancel = lay_call.findViewById(R.id.tv_cancel);
                        tv_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With send true, onStopRecording uploads the file if it reached 5
                                // counted seconds. The cancel button below sets send false, so the
                                // file is deleted instead.
                                send = true;
                                if (idealRecorder != null) {
                                    idealRecorder.stop();
                                }
                                if (mActivity != null) {
                                    mActivity.getLay_call_optimize().setVisibility(View.GONE);
                                } else if (mFragment != null) {
                                    mFragment.getLay_call_optimize().setVisibility(View.GONE);
                                }
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                send = false;
                                if (idealRecorder != null) {
                                    idealRecorder.stop();
                                }

                                if (mActivity != null) {
                                    mActivity.getLay_call_optimize().setVisibility(View.GONE);
                                } else if (mFragment != null) {
                                    mFragment.getLay_call_optimize().setVisibility(View.GONE);
                                }
                            }
                        });
                        break;
                }
                // Every branch above leaves lay_call pointing at the overlay for its mode, so the
                // countdown label is taken from that overlay.
                tv_countdown = lay_call.findViewById(R.id.tv_countdown);

                // setOnClickListener marks a view clickable even with a null listener, so the
                // overlay consumes taps instead of passing them to the page beneath it.
                lay_call.setOnClickListener(null);


            }
        });

        //评论输入
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionCommentInput", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // This local object is separate from the speak payload field. The confirmed
                    // text is put into it as content, and the whole object is returned through
                    // cellInputResult.
                    JSONObject jsonObject = JSON.parseObject(data, JSONObject.class);

                    // If parsing throws, the empty catch ends the handler before this reply is
                    // sent, and no dialog opens.
                    function.onCallBack("");
                    ShowTalkCommonDialog dialog = null;
                    ShowTalkCommonDialog.OnDismiss onDismiss = new ShowTalkCommonDialog.OnDismiss() {
                        @Override
                        public void onDismiss(DialogInterface dialog, boolean type, String str) {
                            // The dialog reports its text on every dismiss. The text is sent only
                            // when type is true and it is non-empty; otherwise it stays in
                            // commonStr as the next dialog's starting text.
                            commonStr = str;
                            if (!StringUtils.isEmpty(commonStr) && type) {
                                jsonObject.put("content", commonStr);
                                cellInputResult(JSONObject.toJSONString(jsonObject));
                                commonStr = "";
                            }
                        }
                    };

                    if (mActivity != null) {
                        dialog = new ShowTalkCommonDialog(mActivity, data, commonStr, onDismiss);

                    } else if (mFragment != null) {
                        // The fragment path builds the dialog on mainActivity because the fragment
                        // host has no activity field of its own here.
                        dialog = new ShowTalkCommonDialog(mainActivity, data, commonStr, onDismiss);

                    }
                    dialog.showSheetDialog();

                } catch (Exception e) {

                }

            }


        });


        //oss获取
        mBridgeWebView.registerHandler("KBStudy_getOssURL", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/storage/aliyun/album-url", data, function);
            }
        });

        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionDelete", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/storage/aliyun/album-url", data, function);
            }
        });


        //删除回复
        mBridgeWebView.registerHandler("KBStudy_walkmanQuestionDelete", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/question/delete-reply", data, function);
            }
        });


        // The message, search and user-info handlers from here on are plain pass-throughs to
        // setInterface, with no native side effects.
        mBridgeWebView.registerHandler("KBStudy_messageUserList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/push/message/user-list", data, function);
            }
        });


        mBridgeWebView.registerHandler("KBStudy_messageUserReading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/push/message/user-reading", data, function);
            }
        });


        mBridgeWebView.registerHandler("KBStudy_walkmanSearchList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/search/list", data, function);
            }
        });


        mBridgeWebView.registerHandler("KBStudy_walkmanSearchCreate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/search/create", data, function);
            }
        });

        mBridgeWebView.registerHandler("KBStudy_walkmanSearchClean", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/walkman/search/clean", data, function);
            }
        });

        mBridgeWebView.registerHandler("KBStudy_messageUserBadge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/push/message/user-badge", data, function);
            }
        });


        mBridgeWebView.registerHandler("KBStudy_getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setInterface("https://api.example/tenant/user/info", data, function);
            }
        });

        //考试开始
        mBridgeWebView.registerHandler("KBStudy_walkmanSpeak", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Answered at once, like the other speak handler. The payload is kept in
                // jsonObject so that postVoiceFile can echo it with the upload result.
                function.onCallBack("");
                jsonObject = JSON.parseObject(data, JSONObject.class);
                // Leaving a break round puts its buttons back to the record look. This check uses
                // the old mType, before the new target replaces it.
                if (mType.equals(BREAK)) {
                    resetExam();
                }
                mType = jsonObject.getString("target");
                if (StringUtils.isEmpty(mType)) {
                    return;
                }
                switch (mType) {
                    case REHEARSAL:
                        if (mActivity != null) {
                            // Rehearsal shows the practice bar and hides the break bar; the break
                            // case below does the reverse.
                            mActivity.lay_test.setVisibility(View.VISIBLE);
                            mActivity.lay_exam.setVisibility(View.GONE);
                        } else if (mFragment != null) {
                            mFragment.lay_test.setVisibility(View.VISIBLE);
                            mFragment.lay_exam.setVisibility(View.GONE);
                        }
                        View layTalk = null;
                        if (mActivity != null) {
                            layTalk = mActivity.tv_talk;
                        } else if (mFragment != null) {
                            layTalk = mFragment.tv_talk;
                        }
                        // The native talk button drives onTouch directly. Setting type to 2
                        // afterwards stops setMontionEvent from forwarding the same moves and
                        // lifts a second time.
                        layTalk.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                ToolTalkController.this.onTouch(event);
                                type = 2;
                                return true;
                            }
                        });

                        // 返回本场考试
                        View tvExam = null;
                        if (mActivity != null) {
                            tvExam = mActivity.tv_exam;
                        } else if (mFragment != null) {
                            tvExam = mFragment.tv_exam;
                        }
                        // Tapping the exam button asks the page to switch to the break round; the
                        // page's reply is ignored.
                        tvExam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mBridgeWebView.callHandler("KBStudy_walkmanToBreak", "", new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            }
                        });
                        break;
                    case BREAK:
                        if (mActivity != null) {
                            mActivity.lay_exam.setVisibility(View.VISIBLE);
                            mActivity.lay_test.setVisibility(View.GONE);
                            // 不能重试
                            if (mActivity.is_sumbit == 1) {
                                mActivity.lay_exam_talk.setEnabled(false);
                                mActivity.lay_reset.setEnabled(false);
                                enableExam();
                                mActivity.lay_reset.setBackground(mActivity.getDrawable(R.drawable.bg_lbl_gray_ededed));
                                mActivity.iv_reset.setImageDrawable(mActivity.getDrawable(R.drawable.icon_afresh));
                                return;
                            }
                        } else if (mFragment != null) {
                            mFragment.lay_exam.setVisibility(View.VISIBLE);
                            mFragment.lay_test.setVisibility(View.GONE);
                            // 不能重试
                            if (mFragment.is_sumbit == 1) {
                                mFragment.lay_exam_talk.setEnabled(false);
                                mFragment.lay_reset.setEnabled(false);
                                enableExam();
                                mFragment.lay_reset.setBackground(mainActivity.getDrawable(R.drawable.bg_lbl_gray_ededed));
                                mFragment.iv_reset.setImageDrawable(mainActivity.getDrawable(R.drawable.icon_afresh));
                                return;
                            }

                        }


                        // 0 按住录音  1 点击提交
                        canSumbit = 0;
                        // Every new break round that is not locked starts in press-and-hold mode.
                        View layExamTalk = null;
                        if (mActivity != null) {
                            layExamTalk = mActivity.lay_exam_talk;
                        } else if (mFragment != null) {
                            layExamTalk = mFragment.lay_exam_talk;
                        }
                        layExamTalk.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                // canSumbit 0 records through onTouch, and 1 turns a tap into a
                                // submit. Any other value, such as 2 after a passing score,
                                // consumes the touch and does nothing.
                                if (canSumbit == 0) {
                                    ToolTalkController.this.onTouch(event);
                                    type = 2;
                                } else if (canSumbit == 1) {
                                    if (mActivity != null) {
                                        // Every event of the gesture reaches this branch.
                                        // ButtonUtil.isDoubleClick is consulted first, and when it
                                        // returns true the event is consumed without submitting.
                                        if (ButtonUtil.isDoubleClick(mActivity))
                                            return true;
                                        mActivity.lay_exam.setVisibility(View.GONE);
                                    } else if (mFragment != null) {
                                        if (ButtonUtil.isDoubleClick(mainActivity))
                                            return true;
                                        mFragment.lay_exam.setVisibility(View.GONE);
                                    }
                                    // The page performs the submit itself; the break bar is hidden
                                    // before the page is told.
                                    mBridgeWebView.callHandler("KBStudy_walkmanSpeakEnd", "", new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {
                                        }
                                    });
                                }

                                return true;

                            }
                        });

                        //重置语音
                        View layReset = null;
                        if (mActivity != null) {
                            layReset = mActivity.lay_reset;
                        } else if (mFragment != null) {
                            layReset = mFragment.lay_reset;
                        }
                        layReset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // There is nothing to reset while the round is still in record
                                // mode.
                                if (canSumbit == 0)
                                    return;

                                if (mActivity != null) {
                                    // This is the activity's own mType, not this class's. When it
                                    // is 1, a confirmation dialog must be accepted before the
                                    // reset is sent.
                                    if (mActivity.mType == 1) {
                                        mActivity.showCelDialog("提示", "再次通关后将覆盖原成绩，任务状态也将改变，是否重新通关？", "是", "否",
                                                new MyBaseActivity.DialogCallBack() {
                                                    @Override
                                                    public void cancel(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void positive(DialogInterface dialog) {
                                                        // The page clears its suggestion first. The native
                                                        // buttons return to the record look only inside the
                                                        // page's reply callback.
                                                        mBridgeWebView.callHandler("KBStudy_walkmanBreakClearSuggest", "", new CallBackFunction() {
                                                            @Override
                                                            public void onCallBack(String data) {
                                                                resetExam();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void negative(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                    } else {
                                        mBridgeWebView.callHandler("KBStudy_walkmanBreakClearSuggest", "", new CallBackFunction() {
                                            @Override
                                            public void onCallBack(String data) {
                                                resetExam();
                                            }
                                        });
                                    }
                                } else {
                                    mBridgeWebView.callHandler("KBStudy_walkmanBreakClearSuggest", "", new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {
                                            resetExam();
                                        }
                                    });
                                }
                            }
                        });
                        break;
                }


                // Rehearsal and break both record into the talk overlay, so lay_call and its
                // countdown label are refreshed here for any target that did not return early.
                if (mActivity != null) {
                    lay_call = mActivity.getLay_call_talk();
                } else if (mFragment != null) {
                    lay_call = mFragment.getLay_call_talk();
                }
                tv_countdown = lay_call.findViewById(R.id.tv_countdown);

                lay_call.setOnClickListener(null);


            }
        });


        //考试结束
        mBridgeWebView.registerHandler("KBStudy_walkmanSpeakClosure", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // With mType cleared, later request callbacks and showRoundBar leave both bars
                // hidden.
                mType = "";
                if (mActivity != null) {
                    mActivity.lay_test.setVisibility(View.GONE);
                    mActivity.lay_exam.setVisibility(View.GONE);
                    // Removing these listeners stops the rehearsal talk button and the exam-switch
                    // button from reacting until the next KBStudy_walkmanSpeak installs them
                    // again.
                    mActivity.tv_talk.setOnTouchListener(null);
                    mActivity.tv_exam.setOnClickListener(null);
                } else if (mFragment != null) {
                    mFragment.lay_test.setVisibility(View.GONE);
                    mFragment.lay_exam.setVisibility(View.GONE);
                    mFragment.tv_talk.setOnTouchListener(null);
                    mFragment.tv_exam.setOnClickListener(null);
                }
            }
        });

        //考试隐藏
        mBridgeWebView.registerHandler("KBStudy_walkmanSpeakHidder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Hides both bars but keeps mType, so KBStudy_walkmanSpeakShow can bring back the
                // right one through showRoundBar.
                if (mActivity != null) {
                    mActivity.lay_exam.setVisibility(View.GONE);
                    mActivity.lay_test.setVisibility(View.GONE);
                } else if (mFragment != null) {
                    mFragment.lay_exam.setVisibility(View.GONE);
                    mFragment.lay_test.setVisibility(View.GONE);
                }

            }
        });
        //考试打开
        mBridgeWebView.registerHandler("KBStudy_walkmanSpeakShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                showRoundBar();

            }
        });

        mBridgeWebView.registerHandler("KBStudy_eventTracking", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's path is passed as both arguments of the tracking call.
                JSONObject jsonObject = JSON.parseObject(data, JSONObject.class);
                String path = jsonObject.getString("path");
                if (mActivity != null) {
                    MyTrackHelper.postTrack(mActivity, path, path);
                } else if (mFragment != null) {
                    MyTrackHelper.postTrack(mainActivity, path, path);
                }

            }
        });

    }


    //文件回调H5
    public void CellFile(String fileJson) {
        // Delivers the uploaded recording's payload (the speak fields plus filename, times and
        // ext) to the page; the page's reply is ignored.
        mBridgeWebView.callHandler("KBStudy_walkmanFileNameResult", fileJson, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    public void cellInputResult(String json) {
        // Returns a confirmed comment, the dialog's JSON with content added, to the page.
        mBridgeWebView.callHandler("KBStudy_walkmanCommentInputResult", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });

    }

    //停止播放
    public void walkStopSpeaking() {
        // Called just before each recording starts, so that the page stops any audio it is
        // playing.
        mBridgeWebView.callHandler("KBStudy_walkmanSpeaking", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });

    }


    //通用调用
    public void setInterface(final String base_host_url, String data, final CallBackFunction function) {
        // Shared by most handlers. The host activity performs the request, and the raw response
        // string goes straight back to the page without any status check.
        MyBaseActivity activity = null;
        if (mActivity != null) {
            activity = mActivity;
        } else if (mFragment != null) {
            activity = mainActivity;
        }
        Log.e("随身听", "=====" + data + base_host_url);
        final MyBaseActivity finalActivity = activity;
        NetUtils.getInstance().postJson(base_host_url, data, finalActivity, new RequestCallback<String>() {

            @Override
            public void success(String response) throws JSONException {
                Log.e("随身听", "=====" + response.toString());
                function.onCallBack(response);
                // Dialogs are cancelled on both possible owners, so a submit dialog shown on
                // either the activity or mainActivity is closed.
                if (mActivity != null)
                    mActivity.cancelDialog(mActivity);
                if (mainActivity != null)
                    mainActivity.cancelDialog(mainActivity);

            }

            @Override
            public void failed(String message) {
                if (mActivity != null)
                    mActivity.cancelDialog(mActivity);
                if (mainActivity != null)
                    mainActivity.cancelDialog(mainActivity);
                // On failure the page's callback still runs, with an empty string, after the toast
                // is shown and the host's error state is set.
                ToastUtil.showToast("请求失败！");
                function.onCallBack("");
                finalActivity.setError("");

            }


        });
    }

    //题目详情
    public void setInterfaceQuestionDetail(final String base_host_url, String data, final CallBackFunction function) {
        // is_sumbit and the views are read here, when the request is sent, not when the reply
        // arrives.
        MyBaseActivity finalActivity = null;
        final int is_sumbit;
        final LinearLayout lay_exam_talk;
        final LinearLayout lay_reset;
        final ImageView iv_reset;
        if (mActivity != null) {
            finalActivity = mActivity;
            is_sumbit = mActivity.is_sumbit;
            lay_exam_talk = mActivity.lay_exam_talk;
            lay_reset = mActivity.lay_reset;
            iv_reset = mActivity.iv_reset;
        } else if (mFragment != null) {
            finalActivity = mainActivity;
            is_sumbit = mFragment.is_sumbit;
            lay_exam_talk = mFragment.lay_exam_talk;
            lay_reset = mFragment.lay_reset;
            iv_reset = mFragment.iv_reset;
        } else {
            is_sumbit = 0;
            lay_exam_talk = null;
            lay_reset = null;
            iv_reset = null;
        }


        final MyBaseActivity finalActivity1 = finalActivity;
        NetUtils.getInstance().postJson(base_host_url, data, finalActivity, new RequestCallback<String>() {


            @Override
            public void success(String response) throws JSONException {
                // The page receives the response before any native check, even when
                // checkRequRequest then rejects it.
                function.onCallBack(response);
                // result数据
                ResponseBean responseBean = NetUtils.checkRequRequest(finalActivity1, response, "");
                if (responseBean == null) return;
                //获取result结果
                String result = responseBean.getResult();
                if (!StringUtils.isEmpty(result)) {
                    //result  通关数据判断能否提交
                    JSONObject jsonObject = JSON.parseObject(result);
                    // A recorded pass (pass_id present and not "0") together with is_sumbit 1
                    // gives the finished look; every other case restores record mode. For example,
                    // pass_id "0", or is_sumbit 0, leads to resetExam.
                    if (jsonObject != null && jsonObject.containsKey("pass_id") && !jsonObject.getString("pass_id").equals("0") && is_sumbit == 1) {
                        enableExam();
                    } else {
                        resetExam();
                    }

                    // 不能重试
                    if (is_sumbit == 1) {
                        lay_exam_talk.setEnabled(false);
                        lay_reset.setEnabled(false);
                        enableExam();
                        lay_reset.setBackground(finalActivity1.getDrawable(R.drawable.bg_lbl_gray_ededed));
                        iv_reset.setImageDrawable(finalActivity1.getDrawable(R.drawable.icon_afresh));
                    }

                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showToast("请求失败！");
                function.onCallBack("");
                finalActivity1.setError("");
            }
        });

    }

    //语音测评接口通用
    public void setInterfaceExam(final String base_host_url, String data, final CallBackFunction function) {


        MyBaseActivity finalActivity = null;


        if (mActivity != null) {
            finalActivity = mActivity;
        } else if (mFragment != null) {
            finalActivity = mainActivity;
        }

        // The speech-parsing dialog stays up until one of the callback paths below cancels it.
        finalActivity.showProgressDialog(mActivity, "语音解析中", 1);


        final MyBaseActivity finalActivity1 = finalActivity;
        NetUtils.getInstance().postJson(base_host_url, data, finalActivity1, new RequestCallback<String>() {

            @Override
            public void success(String response) throws JSONException {


                final LinearLayout lay_test;
                final LinearLayout lay_exam;
                final ImageView iv_mic;
                final TextView tv_finish;
                // The views are looked up when the reply arrives, from whichever host this
                // controller was built for.
                if (mActivity != null) {
                    lay_test = mActivity.lay_test;
                    lay_exam = mActivity.lay_exam;
                    iv_mic = mActivity.iv_mic;
                    tv_finish = mActivity.tv_finish;
                } else if (mFragment != null) {
                    lay_test = mFragment.lay_test;
                    lay_exam = mFragment.lay_exam;
                    iv_mic = mFragment.iv_mic;
                    tv_finish = mFragment.tv_finish;
                } else {
                    finalActivity1.cancelDialog(mActivity);
                    return;
                }
                // result数据
                ResponseBean responseBean = NetUtils.checkRequRequest(finalActivity1, response, "");
                // An invalid response still reaches the page, after the dialog has been closed.
                if (responseBean == null) {
                    finalActivity1.cancelDialog(mActivity);
                    function.onCallBack(response);
                    return;
                }
                //获取result结果
                String result = responseBean.getResult();
                if (!StringUtils.isEmpty(result)) {

                    //result  测评数据
                    JSONObject jsonObject = JSON.parseObject(result);
                    // A rehearsal reply only reopens the practice bar; scoring changes the buttons
                    // only in break rounds.
                    if (mType.equals(REHEARSAL)) {
                        lay_test.setVisibility(View.VISIBLE);
                        StringUtils.isEmpty(jsonObject.getString("check"));
                    } else if (mType.equals(BREAK)) {
                        lay_exam.setVisibility(View.VISIBLE);
                        // words_check picks the break-round state. true sets canSumbit 2 with the
                        // finished look; false sets 1 with the record look but the finish label in
                        // place of the mic; a missing value sets 1 and applies the submit look.
                        // For example, {"words_check":false} makes the next tap on the talk button
                        // submit.
                        Boolean words_check = jsonObject.getBoolean("words_check");
                        if (words_check != null) {
                            if (words_check) {
                                canSumbit = 2;
                                enableExam();
                            } else {
                                canSumbit = 1;
                                resetExam();
                                iv_mic.setVisibility(View.GONE);
                                tv_finish.setVisibility(View.VISIBLE);
                            }
                        } else {
                            canSumbit = 1;
                            submit();
                        }
                    } else if (mType.equals(OPTIMIZE)) {
                        //优化

                    }
                }
                // For every non-empty result the dialog closes and the raw response goes to the
                // page last, after the buttons have been updated.
                finalActivity1.cancelDialog(mActivity);
                function.onCallBack(response);
            }

            @Override
            public void failed(String message) {
                finalActivity1.cancelDialog(mActivity);
                ToastUtil.showToast("请求失败！");
                function.onCallBack("");
                finalActivity1.setError("");
            }
        });

    }


    //语音转文字接口
    private void setInterfaceASR(final String base_host_url, String data, final CallBackFunction function) {


        // This method opens no dialog of its own. The cancelDialog calls below close one shown
        // earlier, such as the dialog from postVoiceFile.
        MyBaseActivity finalActivity = null;
        if (mActivity != null) {
            finalActivity = mActivity;
        } else if (mFragment != null) {
            finalActivity = mainActivity;
        }

        final MyBaseActivity finalActivity1 = finalActivity;
        NetUtils.getInstance().postJson(base_host_url, data, finalActivity, new RequestCallback<String>() {

            @Override
            public void success(String response) throws JSONException {
                Log.e("语音转文", "=====" + response.toString());
                final LinearLayout lay_test;
                final LinearLayout lay_exam;

                if (mActivity != null) {
                    lay_test = mActivity.lay_test;
                    lay_exam = mActivity.lay_exam;
                } else if (mFragment != null) {
                    lay_test = mFragment.lay_test;
                    lay_exam = mFragment.lay_exam;
                } else {
                    return;
                }
                finalActivity1.cancelDialog(mActivity);


                // The transcript goes to the page before the current round's bar is shown again.
                function.onCallBack(response);
                if (mType.equals(REHEARSAL)) {
                    lay_test.setVisibility(View.VISIBLE);
                } else if (mType.equals(BREAK)) {
                    lay_exam.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String message) {
                finalActivity1.cancelDialog(mActivity);
                ToastUtil.showToast("请求失败！");
                function.onCallBack("");
                // On failure the same bar is reopened through showRoundBar, after the page
                // receives an empty reply.
                showRoundBar();
            }

        });
    }

    /**
     * Reopens the bar of the current round. With an empty mType nothing is shown.
     */
    private void showRoundBar() {
        // Used by KBStudy_walkmanSpeakShow and by ASR failures. Optimize rounds have no bar, so
        // they also show nothing here.
        if (mType.equals(REHEARSAL)) {
            if (mActivity != null) {
                mActivity.lay_test.setVisibility(View.VISIBLE);
            } else if (mFragment != null) {
                mFragment.lay_test.setVisibility(View.VISIBLE);
            }
        } else if (mType.equals(BREAK)) {
            if (mActivity != null) {
                mActivity.lay_exam.setVisibility(View.VISIBLE);
            } else if (mFragment != null) {
                mFragment.lay_exam.setVisibility(View.VISIBLE);
            }
        }
    }

    //获取通关数据和详情
    public void setInterfacePassDetail(final String base_host_url, String data, final CallBackFunction function) {
        MyBaseActivity finalActivity = null;
        if (mActivity != null) {
            finalActivity = mActivity;
        } else if (mFragment != null) {
            finalActivity = mainActivity;
        }
        final MyBaseActivity finalActivity1 = finalActivity;
        NetUtils.getInstance().postJson(base_host_url, data, finalActivity, new RequestCallback<String>() {

            @Override
            public void success(String response) throws JSONException {
                // The views and is_sumbit are read when the reply arrives; if neither host is set
                // the reply is dropped.
                final LinearLayout lay_test;
                final LinearLayout lay_exam;
                final int is_sumbit;
                if (mActivity != null) {
                    lay_test = mActivity.lay_test;
                    lay_exam = mActivity.lay_exam;
                    is_sumbit = mActivity.is_sumbit;
                } else if (mFragment != null) {
                    lay_test = mFragment.lay_test;
                    lay_exam = mFragment.lay_exam;
                    is_sumbit = mFragment.is_sumbit;
                } else {
                    return;
                }

                // checkRequRequest runs first, but the page gets the response and the round bar is
                // reopened whether or not that check passed.
                ResponseBean responseBean = NetUtils.checkRequRequest(finalActivity1, response, "");
                function.onCallBack(response);

                if (mType.equals(REHEARSAL)) {
                    lay_test.setVisibility(View.VISIBLE);
                } else if (mType.equals(BREAK)) {
                    lay_exam.setVisibility(View.VISIBLE);
                }

                if (responseBean == null) return;
                // A round already marked is_sumbit 1 keeps its current state; for any other round,
                // a pass with info switches to the finished state.
                if (is_sumbit == 1) return;
                //获取result结果
                String result = responseBean.getResult();
                PassDteailBean passDteailBean = JSON.parseObject(result, PassDteailBean.class);

                // No bean, or a bean without info, means there is no earlier pass, so the buttons
                // keep their current mode.
                if (passDteailBean == null || passDteailBean != null && passDteailBean.getInfo() == null)
                    return;


                //重新考试
                enableExam();
                // The value 2 makes the talk button ignore touches while reset stays available.
                canSumbit = 2;


                // 不能重试
                if (mActivity != null && mActivity.clearance == 1) {
                    mActivity.lay_exam_talk.setEnabled(false);
                    mActivity.lay_reset.setEnabled(false);
                    enableExam();
                    mActivity.lay_reset.setBackground(finalActivity1.getDrawable(R.drawable.bg_lbl_gray_ededed));
                    mActivity.iv_reset.setImageDrawable(finalActivity1.getDrawable(R.drawable.icon_afresh));
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showToast("请求失败！");
                function.onCallBack("");
                finalActivity1.setError("");
            }
        });
    }


    //准备录音，删除旧的录音文件
    private void readyRecord() {
        // send starts true, so a plain press and release uploads. The previous recording file is
        // removed before a new one is made.
        send = true;
        if (new File(voiceUri).exists())
            FileUtils.delete(voiceUri);
        record();
    }

    /**
     * The permission request needs an activity: the H5 activity itself, or mainActivity for the
     * fragment host.
     */
    private void checkPermission() {
        MyBaseActivity finalActivity = null;
        if (mActivity != null) {
            finalActivity = mActivity;
        } else if (mFragment != null) {
            finalActivity = mainActivity;
        }

        // Both permissions are requested together. Recording starts only from onGranted, so a
        // denial leaves the recorder idle and the overlay hidden.
        Acp.getInstance(finalActivity).request(
                new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        //播放停止
                        walkStopSpeaking();
                        // The page's playback is stopped before the recorder takes the microphone.
                        readyRecord();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.showToast("请授权,否则无法录音");
                        // A denial also dismisses any snackbar that is showing, and leaves
                        // isRecorder as it was.
                        SnackbarUtils.dismiss();
                    }
                });
    }

    public void setMontionEvent(MotionEvent ev) {
        // Every event is stored for the QuestionSpeak handler. Moves and lifts are forwarded to
        // onTouch only during a page-started recording (type 0); a press is never forwarded here,
        // because the speak handler starts the recording itself.
        mEvent = ev;
        if (isRecorder)
            if (ev.getAction() != MotionEvent.ACTION_DOWN && type == 0) {
                onTouch(ev);
            }
    }

    /**
     * 手指上滑取消发送
     */
    public boolean onTouch(MotionEvent event) {
        // Example of the slide check: a press at y 800 followed by a move to 690 gives 110 px,
        // which is over 100, so the prompt turns red and send becomes false. Moving back to 750
        // (50 px) restores it. Because the absolute value is used, a downward slide cancels too.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 手指按下录音
                // A press only asks for permission. The recording itself begins in the permission
                // callback, not here.
                send = true;
                startY = event.getY();
                checkPermission();
                break;
            case MotionEvent.ACTION_UP:// 手指松开，停止录音
                endY = event.getY();
                // The upload-or-delete decision is made later in statusListener.onStopRecording,
                // using send as the moves left it.
                if (idealRecorder != null)
                    idealRecorder.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动超过100像素取消发送
                float mLastMotionY = event.getY();
                if (Math.abs((int) (mLastMotionY - startY)) > 100) {
                    changeAudioDialogCancel(true);
                    send = false;
                } else {
                    changeAudioDialogCancel(false);
                    send = true;
                }
                break;
        }
        return true;
    }

    /**
     * 切换上滑取消录音的提示
     */
    private void changeAudioDialogCancel(boolean ifCanel) {

        // Works on the host's own prompt views. The cancel look is applied to R.id.lay_call found
        // inside the talk overlay, and the normal look to the host's lay_call field.
        MyBaseActivity finalActivity = null;
        LinearLayout finalLay_call;
        TextView finalTv_call;
        ImageView finalIv_call;
        View finalLay_call_talk;
        if (mActivity != null) {
            finalActivity = mActivity;
            finalLay_call_talk = mActivity.getLay_call_talk();
            finalLay_call = mActivity.lay_call;
            finalTv_call = mActivity.tv_call;
            finalIv_call = mActivity.iv_call;
        } else if (mFragment != null) {
            finalActivity = mainActivity;
            finalLay_call_talk = mFragment.getLay_call_talk();
            finalLay_call = mFragment.lay_call;
            finalTv_call = mFragment.tv_call;
            finalIv_call = mFragment.iv_call;
        } else {
            finalLay_call_talk = null;
            finalLay_call = null;
            finalTv_call = null;
            finalIv_call = null;
        }


        // true shows the release-to-cancel text with a red background and the cancel icon; false
        // shows the slide-up hint with the dark background and the mic icon.
        if (ifCanel) {
            finalTv_call.setText("松开手指，取消录音");
            finalLay_call_talk.findViewById(R.id.lay_call).setBackground(finalActivity.getResources().getDrawable(R.drawable.bg_f35c57, null));
            finalIv_call.setImageDrawable(finalActivity.getResources().getDrawable(R.drawable.icon_voice_cancel, null));
        } else {
            finalTv_call.setText("手指上滑，取消录音");
            finalLay_call.setBackground(finalActivity.getResources().getDrawable(R.drawable.bg_alpha_black, null));
            finalIv_call.setImageDrawable(finalActivity.getResources().getDrawable(R.drawable.icon_mic, null));
        }
    }

    /**
     * Recorder callbacks that control the overlay, the countdown and the upload; record()
     * registers them on the recorder before starting it.
     */
    private StatusListener statusListener = new StatusListener() {
        @Override
        public void onStartRecording() {
            // The overlay and countdown begin when the recorder reports that it has started, not
            // at the moment of the press.
            lay_call.setVisibility(View.VISIBLE);
            isRecorder = true;
            countDownTimer();
        }

        @Override
        public void onRecordData(short[] data, int length) {
            super.onRecordData(data, length);
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
            super.onRecordError(code, errorMsg);
            // A recorder error hides the overlay and stops the ticker, without any upload and
            // without a message.
            isRecorder = false;
            lay_call.setVisibility(View.GONE);
            if (subscribe != null && !subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
            currentMilliseconds = 0;
        }

        @Override
        public void onFileSaveFailed(String error) {
            MyBaseActivity finalActivity = null;
            if (mActivity != null) {
                finalActivity = mActivity;
            } else if (mFragment != null) {
                finalActivity = mainActivity;
            }
            ToastUtil.showToast("文件保存失败");
            // A failed save hides the overlay with a toast, but the ticker keeps running until the
            // recorder stops.
            isRecorder = false;
            lay_call.setVisibility(View.GONE);
        }

        @Override
        public void onFileSaveSuccess(String fileUri) {
            //保存成功的文件路径
            voiceUri = fileUri;
        }

        @Override
        public void onStopRecording() {
            isRecorder = false;
            // The duration comes from countdown ticks, not from the file. The first tick fires
            // immediately, so a recording stopped 4.2 s after it began has seen ticks at 0 to 4 s,
            // giving 5000 ms and 5 seconds. One stopped at 3.9 s gives 4 seconds and is rejected
            // below.
            seconds = (int) (currentMilliseconds / 1000);
            currentMilliseconds = 0;
            lay_call.setVisibility(View.GONE);

            if (subscribe != null && !subscribe.isUnsubscribed()) {

                subscribe.unsubscribe();

            }


            if (send) {

                // Under 5 counted seconds the file is deleted and nothing is sent to the page.
                if (seconds < 5) {
                    ToastUtil.showToast("录音时长不能小于5秒！");
                    FileUtils.delete(voiceUri);
                    return;
                }

                //上传wav到OSS
                postVoiceFile();

                // Scrolls the web view to its content height after the upload has begun.
                mBridgeWebView.scrollTo(0, mBridgeWebView.getContentHeight());


            } else {
                FileUtils.delete(voiceUri);
                ToastUtil.showToast("录音已取消");
            }

        }
    };

    //录音开始配置
    private void record() {

        // Builds a fresh recorder setup for every recording, using the host activity as the
        // Context.
        MyBaseActivity finalActivity = null;
        if (mActivity != null) {
            finalActivity = mActivity;
        } else if (mFragment != null) {
            finalActivity = mainActivity;
        }

        // Set before the recorder starts, so that setMontionEvent already forwards the moves of
        // this gesture.
        isRecorder = true;

        // Resets the prompt to the normal look in case the previous gesture ended in the cancel
        // state.
        changeAudioDialogCancel(false);


        // The recorder captures 16-bit mono PCM from the microphone at 22050 Hz.
        idealRecorder = IdealRecorder.getInstance();

        // 音源、采样率、声道、位宽
        recordConfig = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC, 22050,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        //  设置录音文件保存的路径
        voicePath = finalActivity.getExternalFilesDir(null).getAbsolutePath() + "/voice";
        // The voice directory under the app's external files directory is created on first use.
        File dir = new File(voicePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        idealRecorder.init(finalActivity);


        // The file name is recode followed by the current time in milliseconds and a .wav
        // extension. The leading slash joins it to voicePath.
        fileName = "/recode" + System.currentTimeMillis() + ".wav";
        idealRecorder.setRecordFilePath(voicePath + fileName);


        // 最长录音时长与音量回调间隔（毫秒）
        idealRecorder.setRecordConfig(recordConfig)
                .setMaxRecordTime(maxTime * 1000)
                .setVolumeInterval(200);

        // 设置录音状态回调
        idealRecorder.setStatusListener(statusListener);


        // The start, the saved path and the stop all come back through statusListener.
        idealRecorder.start();


    }


    /**
     * 录音倒计时，到达最长时长后停止录音
     */
    private void countDownTimer() {

        // Ticks every second, starting at once, and is observed on the main thread so the label
        // can be updated. Example: the first tick makes currentMilliseconds 1000 and shows 179";
        // the tick that reaches 180000 stops the recorder and hides the overlay instead of
        // updating the label.
        subscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        currentMilliseconds += 1000;
                        if (currentMilliseconds >= maxTime * 1000) {
                            idealRecorder.stop();
                            lay_call.setVisibility(View.GONE);
                        } else {
                            tv_countdown.setText((maxTime - currentMilliseconds / 1000) + "\"");
                        }
                    }
                });

    }

    /**
     * The upload is a chain: fetch OSS credentials, put the wav under a generated name in the
     * returned bucket, register the object key through postAlbumAdd with "25", then report the key
     * to the page. Each failing step closes the dialog and shows a toast; the success path leaves
     * the dialog open for later request callbacks to close.
     */
    private void postVoiceFile() {
        final MyBaseActivity finalActivity;
        if (mActivity != null) {
            finalActivity = mActivity;
        } else if (mFragment != null) {
            finalActivity = mainActivity;
        } else {
            finalActivity = null;
        }
        finalActivity.showProgressDialog(mActivity, "语音解析中", 1);
        new OSSFile(finalActivity).postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                // Without a client no upload is attempted, and the recorded file stays on disk
                // until readyRecord removes it before the next recording.
                if (oss == null) {
                    finalActivity.cancelDialog(mActivity);
                    ToastUtil.showToast("文件服务器错误！");
                    return;
                }
                final OSSFileHandlers handlers = new OSSFileHandlers(finalActivity, null, 0);
                String filename = handlers.creatFileName(".wav");
                handlers.putFile(oss, ossBean.getBucket(), filename, voiceUri, new OSSFileHandlers.FileCallBack() {
                    @Override
                    public void onSuccess(ArrowDownloadButton tv, int index, PutObjectRequest request, PutObjectResult result) {
                        // The object key the file was stored under becomes filename in the page's
                        // payload.
                        final String fileName = request.getObjectKey();
                        handlers.postAlbumAdd(fileName, "25", new OSSFileHandlers.NetCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                // result数据
                                ResponseBean responseBean = NetUtils.checkRequRequest(finalActivity, response, "upFile");
                                // A rejected registration closes the dialog and sends nothing to
                                // the page.
                                if (responseBean == null) {
                                    finalActivity.cancelDialog(mActivity);
                                    return;
                                }
                                // jsonObject holds the last speak payload; a new object is created
                                // only if no speak request has arrived yet. times is the counted
                                // seconds, for example 12 after twelve ticks.
                                if (jsonObject == null)
                                    jsonObject = new JSONObject();
                                jsonObject.put("filename", fileName);
                                jsonObject.put("times", seconds);
                                jsonObject.put("ext", "wav");
                                CellFile(JSON.toJSONString(jsonObject));
                            }

                            @Override
                            public void onFailure(String message) {
                                finalActivity.cancelDialog(mActivity);
                                ToastUtil.showToast(message + "错误码 :upFile");
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ArrowDownloadButton tv, int index, ClientException clientExcepion, ServiceException serviceException) {
                        // Client and service errors are treated alike, with one generic network
                        // toast.
                        finalActivity.cancelDialog(mActivity);
                        ToastUtil.showToast("网络异常，请重试！~！");
                    }

                    @Override
                    public void onProgress(ArrowDownloadButton tv, final int index, final int percet, PutObjectRequest request) {
                    }
                });


            }
        });
    }

    /**
     * Finished look: the talk button is greyed with the mic hidden and a grey finish label, and
     * the reset button turns red with the white icon.
     */
    private void enableExam() {
        if (mActivity != null) {
            mActivity.tv_error.setText("AI语音测评，可点击重新录制");
            mActivity.lay_exam_talk.setBackground(mActivity.getDrawable(R.drawable.bg_lbl_gray_ededed));
            mActivity.iv_mic.setVisibility(View.GONE);
            mActivity.tv_finish.setTextColor(mActivity.getResources().getColor(R.color.colorB9B9B9));
            mActivity.tv_finish.setVisibility(View.VISIBLE);
            mActivity.lay_reset.setBackground(mActivity.getDrawable(R.drawable.bg_corner_red_ff926c));
            mActivity.iv_reset.setImageDrawable(mActivity.getDrawable(R.drawable.icon_afresh_white));
        } else if (mFragment != null) {
            mFragment.tv_error.setText("AI语音测评，可点击重新录制");
            mFragment.lay_exam_talk.setBackground(mainActivity.getDrawable(R.drawable.bg_lbl_gray_ededed));
            mFragment.iv_mic.setVisibility(View.GONE);
            mFragment.tv_finish.setTextColor(mainActivity.getResources().getColor(R.color.colorB9B9B9));
            mFragment.tv_finish.setVisibility(View.VISIBLE);
            mFragment.lay_reset.setBackground(mainActivity.getDrawable(R.drawable.bg_corner_red_ff926c));
            mFragment.iv_reset.setImageDrawable(mainActivity.getDrawable(R.drawable.icon_afresh_white));
        }
    }

    private void resetExam() {

        // Record look: the prompt has one phrase coloured, the talk button is green with the mic,
        // reset is grey, and the finish label is hidden. It changes views only and leaves
        // canSumbit as it is.
        SpannableStringBuilder stringBuilder = StringUtils.SetStringBuilder("AI语音测评，请长按语音进行话术测试", "长按语音", "#4c82db");
        if (mActivity != null) {
            mActivity.lay_exam_talk.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_corner_green_64cd83, null));
            mActivity.lay_reset.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_lbl_gray_ededed, null));
            mActivity.iv_mic.setVisibility(View.VISIBLE);
            mActivity.iv_reset.setImageDrawable(mActivity.getDrawable(R.drawable.icon_afresh));
            mActivity.tv_finish.setVisibility(View.GONE);
            mActivity.tv_error.setText(stringBuilder);
        } else if (mFragment != null) {
            mFragment.lay_exam_talk.setBackground(mainActivity.getResources().getDrawable(R.drawable.bg_corner_green_64cd83, null));
            mFragment.lay_reset.setBackground(mainActivity.getResources().getDrawable(R.drawable.bg_lbl_gray_ededed, null));
            mFragment.iv_mic.setVisibility(View.VISIBLE);
            mFragment.iv_reset.setImageDrawable(mainActivity.getDrawable(R.drawable.icon_afresh));
            mFragment.tv_finish.setVisibility(View.GONE);
            mFragment.tv_error.setText(stringBuilder);
        }


    }

    private void submit() {
        // Starts from the record look, then swaps the mic for a white finish label, makes reset
        // red and replaces the prompt. This is the state where, with canSumbit 1, tapping the talk
        // button submits.
        resetExam();
        if (mActivity != null) {
            mActivity.iv_mic.setVisibility(View.GONE);
            mActivity.tv_finish.setVisibility(View.VISIBLE);
            mActivity.tv_finish.setTextColor(mActivity.getResources().getColor(R.color.white));
            mActivity.lay_reset.setBackground(mActivity.getDrawable(R.drawable.bg_corner_red_ff926c));
            mActivity.iv_reset.setImageDrawable(mActivity.getDrawable(R.drawable.icon_afresh_white));
            mActivity.tv_error.setText("如果觉得话术不满意，可点重新录制");
        } else if (mFragment != null) {
            mFragment.iv_mic.setVisibility(View.GONE);
            mFragment.tv_finish.setVisibility(View.VISIBLE);
            mFragment.tv_finish.setTextColor(mainActivity.getResources().getColor(R.color.white));
            mFragment.lay_reset.setBackground(mainActivity.getDrawable(R.drawable.bg_corner_red_ff926c));
            mFragment.iv_reset.setImageDrawable(mainActivity.getDrawable(R.drawable.icon_afresh_white));
            mFragment.tv_error.setText("如果觉得话术不满意，可点重新录制");
        }
    }


}
