/*
 * Lets a teacher grade a child's task with a star rating and a review, which is either a voice
 * recording or typed text, and then submit it. initData reads the task from the intent, and initUI
 * connects the PostilLayout, which holds the review input and its mode (getmType). Pressing submit
 * in voice mode gets OSS credentials, uploads the recording, registers the uploaded key with
 * postAlbumAdd, and only then calls postPostil with that key. Text mode calls postPostil directly.
 * postPostil builds a request from the task, the login state and the rating, and closes the screen
 * on success.
 */
package com.zero.myapplication.ui.teacher.postil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valvalix.xlhratingbar.XLHRatingBar;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ChildTaskBean;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.PostilLayout;

import java.util.HashMap;

import org.json.JSONException;

public class PostilAllActivity extends MyBaseActivity {
    private TextView tv_back;
    private TextView tv_evaluate;
    private LinearLayout lay_submit;
    private ImageView iv_submit;
    private TextView tv_submit;
    private XLHRatingBar rb_start;
    private PostilLayout lay_postil;

    private RelativeLayout lay_call;

    /**
     * Parsed from the "BEAN" intent extra in initData. postPostil reads its task id, id, uid and
     * sn-independent fields, so it must be set before any submit.
     */
    private ChildTaskBean.TaskInfoBean taskInfoBean;

    private int grade = 0;

    @Override
    public void initUI() {
        tv_back = findViewById(R.id.tv_back);
        tv_evaluate = findViewById(R.id.tv_evaluate);
        lay_submit = findViewById(R.id.lay_submit);
        iv_submit = findViewById(R.id.iv_submit);
        tv_submit = findViewById(R.id.tv_submit);
        rb_start = findViewById(R.id.rb_start);
        lay_postil = findViewById(R.id.lay_postil);
        lay_postil.mSetVisibility(View.VISIBLE);

        lay_call = findViewById(R.id.lay_all_all);

        // The activity's root layout is handed to the postil layout. The layout's own submit text
        // is hidden, and the activity's tv_submit is passed in through setTv_out_submit, so the
        // submit control is the activity's lay_submit row.
        lay_postil.setLay_all_all(lay_call);
        lay_postil.getTv_submit().setVisibility(View.GONE);
        // Reads the global user bean directly, so MyApplication.userBean must already be populated
        // when this screen opens.
        lay_postil.getTv_name().setText(MyApplication.userBean.getUser_info().getFullname());
        lay_postil.setTv_out_submit(tv_submit);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_postil_all;
    }

    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
        lay_submit.setOnClickListener(this);
        //星星事件监听
        rb_start.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float ratingCount, int countSelected) {
                // The rating arrives in half-star steps, which floats represent exactly, so ==
                // comparison matches. Below 3.0 the label is INVISIBLE and keeps its layout space.
                // 3.0 shows "中等" in grey, 3.5 shows "中等" in gold, 4.0 and 4.5 show "良好", and 5.0
                // shows "优秀". Any other value, such as 0, leaves the label as it was.
                if (ratingCount == 0.5) {
                    tv_evaluate.setText("中等");
                    tv_evaluate.setVisibility(View.INVISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                } else if (ratingCount == 1.0) {
                    tv_evaluate.setText("中等");
                    tv_evaluate.setVisibility(View.INVISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                } else if (ratingCount == 1.5) {
                    tv_evaluate.setText("中等");
                    tv_evaluate.setVisibility(View.INVISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                } else if (ratingCount == 2.0) {
                    tv_evaluate.setText("中等");
                    tv_evaluate.setVisibility(View.INVISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                } else if (ratingCount == 2.5) {
                    tv_evaluate.setText("中等");
                    tv_evaluate.setVisibility(View.INVISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                } else if (ratingCount == 3.0) {
                    tv_evaluate.setText("中等");
                    tv_evaluate.setVisibility(View.VISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                } else if (ratingCount == 3.5) {
                    tv_evaluate.setText("中等");
                    tv_evaluate.setVisibility(View.VISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
                } else if (ratingCount == 4.0) {
                    tv_evaluate.setText("良好");
                    tv_evaluate.setVisibility(View.VISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
                } else if (ratingCount == 4.5) {
                    tv_evaluate.setText("良好");
                    tv_evaluate.setVisibility(View.VISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
                } else if (ratingCount == 5.0) {
                    tv_evaluate.setText("优秀");
                    tv_evaluate.setVisibility(View.VISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
                }
            }
        });
    }

    @Override
    public void initData() {
        // The task arrives as a JSON string. If it is empty, the method toasts, finishes and
        // returns before parsing, so nothing below runs with a null taskInfoBean.
        String bean = getIntent().getStringExtra("BEAN");
        if (StringUtils.isEmpty(bean)) {
            ToastUtil.showToast("网络异常，请重试！！");
            finish();
            return;
        }
        taskInfoBean = JSON.parseObject(bean, ChildTaskBean.TaskInfoBean.class);

        lay_postil.setRiv_face(MyApplication.userBean.getUc_user_info().getAvatar(), MyApplication.userBean.getUser_info().getFullname());


        // Records the page visit under a path built from the task's sn, passed as both tracking
        // arguments.
        MyTrackHelper.postTrack(PostilAllActivity.this, "task/master-review/" + taskInfoBean.getSn(), "task/master-review/" + taskInfoBean.getSn());
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String msg) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so leaving the screen always goes through the
        // confirmation dialog instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                showCelDialog();
                break;

            case R.id.lay_submit:
                // Called before validation, so the postil layout is stopped even when the checks
                // below reject the submit.
                lay_postil.setStop();
                // A rating of 0 means no star was chosen. The rating is required in both review
                // modes because postPostil derives grade_trainee from it.
                if (rb_start.getRating() == 0) {
                    ToastUtil.showToast("请选择任务等级");
                    return;
                }

                // Mode 0 gets the same "please review" prompt as empty text. Mode 1 takes the
                // upload path, and mode 2 posts text directly.
                if (lay_postil.getmType() == 0) {
                    ToastUtil.showToast("请对任务进行点评");
                } else if (lay_postil.getmType() == 1) {
                    //审批语音
                    postVoiceFile();
                } else if (lay_postil.getmType() == 2) {
                    // Text that is only whitespace is rejected here. postPostil still sends the
                    // untrimmed text.
                    if (StringUtils.isEmpty(lay_postil.getEt_evaluation().getText().toString().trim())) {
                        ToastUtil.showToast("请对任务进行点评");
                        return;
                    }
                    //审批文字
                    postPostil("");
                }
                break;
        }
    }

    //取消批阅二次弹框
    private void showCelDialog() {
        // Not cancelable, so only the two buttons close it. "确定取消" finishes the activity without
        // submitting anything, and "继续批阅" just dismisses the dialog.
        AlertDialog alertDialog1 = new AlertDialog.Builder(this).setTitle("提醒")

                .setCancelable(false).setMessage("您确定要取消批阅吗？")

                .setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("继续批阅", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog1.show();

        alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void postVoiceFile() {
        // The progress dialog opened here is closed on every failure branch below, or by
        // postPostil's callbacks once the review request finishes.
        showProgressDialog(mActivity, "上传中", 1);
        OSSFile file = new OSSFile(PostilAllActivity.this);
        file.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, final OSSBean bean) {
                // A null client means the credential request failed, so the method stops before
                // any upload is attempted.
                if (oss == null) {
                    cancelDialog(mActivity);
                    ToastUtil.showToast("文件服务器错误！");
                    return;
                }
                final OSSFileHandlers handles = new OSSFileHandlers(mActivity, null, 0);
                String fileName = handles.creatFileName(".mp3");
                handles.putFile(oss, bean.getBucket(), fileName, lay_postil.getVoiceUri(), new OSSFileHandlers.FileCallBack() {
                    @Override
                    public void onSuccess(final ArrowDownloadButton downloadButton, int position, PutObjectRequest putRequest, PutObjectResult putResult) {
                        // The object key taken from the completed request is the value later sent
                        // as "review" in postPostil.
                        final String fileName = putRequest.getObjectKey();
                        // The review is posted only after the album registration succeeds and its
                        // result passes checkRequRequest. If either step fails, the dialog is
                        // closed and nothing is submitted.
                        handles.postAlbumAdd(fileName, "21", new OSSFileHandlers.NetCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                // A null return means the response was rejected. The dialog is
                                // closed here and the review is not posted.
                                if (NetUtils.checkRequRequest(mActivity, result, "upFile") == null) {
                                    cancelDialog(mActivity);
                                    return;
                                }
                                postPostil(fileName);

                            }

                            @Override
                            public void onFailure(String err) {
                                cancelDialog(mActivity);
                                ToastUtil.showToast(err + "错误码 :" + "upFile");
                            }
                        });

                    }

                    @Override
                    public void onFailure(PutObjectRequest putRequest, ArrowDownloadButton downloadButton, int position, ClientException error, ServiceException serverError) {
                        cancelDialog(mActivity);
                        ToastUtil.showToast("网络异常，请重试！~！");
                    }

                    // Upload progress is not shown. The progress dialog from postVoiceFile stays
                    // up until success or failure.
                    @Override
                    public void onProgress(ArrowDownloadButton downloadButton, int position, int percentage, PutObjectRequest putRequest) {

                    }
                });

            }
        });
    }

    private void postPostil(String fileName) {
        // Stops any playback of the recording before the request is built, because postPostil is
        // reached from both the voice and text paths.
        if (lay_postil.getPlaying()) {
            lay_postil.setStop();
        }

        // Every value is put in as a String, either by concatenation or because the getter returns
        // one, before being serialized to JSON.
        HashMap map = new HashMap<>();
        // In voice mode the request sends the recording length and the uploaded key. In text mode
        // it sends the typed text. Any other mode sends an empty review.
        if (lay_postil.getmType() == 1) {
            map.put("voice_time", ""+ lay_postil.getSeconds());
            map.put("review", fileName);
        } else if (lay_postil.getmType() == 2) {
            map.put("review", lay_postil.getEt_evaluation().getText().toString());
        } else {
            map.put("review", "");
        }
        map.put("cid", "" + MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("task_id", "" + taskInfoBean.getTask_id());
        map.put("res_id", "" + taskInfoBean.getId());
        map.put("term_id", MyApplication.TEACHER_USE_TERM_ID);
        map.put("res_type", "3");
        map.put("type", ""+lay_postil.getmType());
        map.put("trainer_uid", taskInfoBean.getUid());
        // The star rating is doubled into a 0–10 scale. For example, 3.5 stars becomes 7.0 and is
        // sent as the string "7.0".
        map.put("grade_trainee", ""+rb_start.getRating()*2);
        map.put("ext", "wav");

        // On success the dialog is closed before the result is checked. Only a response that
        // passes checkRequRequest shows the success toast and finishes the screen. A rejected
        // response leaves the screen open so the user can retry.
        NetUtils.getInstance().postJson("https://api.example/tenant/task/review", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // In text mode no progress dialog was opened, so this call only matters after a
                // voice upload.
                cancelDialog(mActivity);
                if (NetUtils.checkRequRequest(mActivity, data, "TaskReview") == null) {
                    return;
                }

                ToastUtil.showToast("批阅成功！");
                finish();
            }

            @Override
            public void failed(String errorMsg) {
                // On network failure the screen stays open with its rating and review intact, so
                // submit can be pressed again.
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，批阅失败！");
            }
        });
    }
    /**
     * Only delegates to the base class. No state is refreshed when the screen returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
