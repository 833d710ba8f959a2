/*
 * Lets a reviewer grade one trainee's task and attach a voice or text comment, then submit the
 * review. initData parses the task from the "BEAN" intent extra into taskInfoBean and reads
 * "TERM_ID"; both are later read by postPostil. The two star bars update their labels through
 * setEvaluate. Tapping lay_submit checks the ratings and the comment type held by PostilLayout. A
 * voice comment takes this path: fetch storage credentials, upload the file, register it, then
 * call postPostil. A text comment goes straight to postPostil. The back key and the back button
 * both go through a confirmation dialog.
 */
package com.zero.myapplication.ui.teacher.postil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.PostilLayout;
import com.zero.myapplication.view.RoundImageView;

import java.util.HashMap;

import org.json.JSONException;

public class PostilPersonActivity extends MyBaseActivity {

    private TextView tv_back, tv_submit,tv_teacher_evaluate,tv_student_evaluate;
    private LinearLayout lay_submit, lay_teacher, lay_student;
    private ImageView iv_submit;
    private RoundImageView riv_student, riv_teacher;
    private TextView tv_student, tv_teacher;
    private XLHRatingBar rb_student_start,rb_teacher_start;
    private PostilLayout lay_postil;
    private RelativeLayout lay_call;
    /**
     * Stays null until initData parses the "BEAN" extra. If that extra is empty, it stays null and
     * the submit handler stops at its null check.
     */
    private ChildTaskBean.TaskInfoBean taskInfoBean;
    /**
     * Read from the "TERM_ID" intent extra and sent unchanged as the term_id field of the review
     * request.
     */
    private String term_id;
    private int grade = 2;


    @Override
    public int getLayout() {
        return R.layout.activity_postil_person;
    }


    /**
     * The page's own lay_submit/tv_submit drive submission. So the PostilLayout gets the outer
     * layout and the outer submit label, and its built-in submit button is hidden.
     */
    @Override
    public void initUI() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        lay_submit = (LinearLayout) findViewById(R.id.lay_submit);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        lay_teacher = (LinearLayout) findViewById(R.id.lay_teacher);
        lay_student = (LinearLayout) findViewById(R.id.lay_student);
        riv_student = (RoundImageView) findViewById(R.id.riv_student_face);
        tv_student = (TextView) findViewById(R.id.tv_student_name);
        riv_teacher = (RoundImageView) findViewById(R.id.riv_teacher_face);
        tv_teacher = (TextView) findViewById(R.id.tv_subtitle);
        tv_teacher_evaluate = (TextView) findViewById(R.id.tv_teacher_evaluate);
        tv_student_evaluate = (TextView) findViewById(R.id.tv_student_evaluate);
        rb_student_start = (XLHRatingBar) findViewById(R.id.rb_student_start);
        rb_teacher_start= (XLHRatingBar) findViewById(R.id.rb_teacher_start);
        lay_postil = (PostilLayout) findViewById(R.id.lay_postil);
        lay_postil.mSetVisibility(0);
        lay_call = (RelativeLayout) findViewById(R.id.lay_all_all);
        lay_postil.setLay_all_all(lay_call);
        lay_postil.getTv_submit().setVisibility(View.GONE);
        // Reads the current user's full name from MyApplication.userBean. That bean must already
        // be populated when this activity starts.
        lay_postil.getTv_name().setText(MyApplication.userBean.getUser_info().getFullname());
        lay_postil.setTv_out_submit(tv_submit);

    }

    /**
     * Clicks on tv_back and lay_submit go to this class's onClick. Each rating bar refreshes only
     * its own label whenever its value changes.
     */
    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
        lay_submit.setOnClickListener(this);
        rb_teacher_start.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float rating, int numStars) {
                setEvaluate(tv_teacher_evaluate, rating);
            }
        });
        rb_student_start.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float rating, int numStars) {
                setEvaluate(tv_student_evaluate, rating);
            }
        });

    }

    /**
     * Maps a half-star rating to the label's text, visibility and colour. Exact float comparison
     * works here because half steps such as 3.5 are exact in binary. From 0.5 to 2.5 the label is
     * hidden. At 3.0 it is shown in color_555555. From 3.5 up it is shown in color_d2af73, with
     * the text changing at 4.0 and again at 5.0. For example, moving from 3.0 to 3.5 keeps the
     * same text but switches its colour. A rating not listed, such as 0, leaves the label as it
     * was.
     */
    private void setEvaluate(TextView tv_evaluate, float rating) {
        if (rating == 0.5) {
            tv_evaluate.setText("中等");
            tv_evaluate.setVisibility(View.INVISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
        } else if (rating == 1.0) {
            tv_evaluate.setText("中等");
            tv_evaluate.setVisibility(View.INVISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
        } else if (rating == 1.5) {
            tv_evaluate.setText("中等");
            tv_evaluate.setVisibility(View.INVISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
        } else if (rating == 2.0) {
            tv_evaluate.setText("中等");
            tv_evaluate.setVisibility(View.INVISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
        } else if (rating == 2.5) {
            tv_evaluate.setText("中等");
            tv_evaluate.setVisibility(View.INVISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
        } else if (rating == 3.0) {
            tv_evaluate.setText("中等");
            tv_evaluate.setVisibility(View.VISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
        } else if (rating == 3.5) {
            tv_evaluate.setText("中等");
            tv_evaluate.setVisibility(View.VISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
        } else if (rating == 4.0) {
            tv_evaluate.setText("良好");
            tv_evaluate.setVisibility(View.VISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
        } else if (rating == 4.5) {
            tv_evaluate.setText("良好");
            tv_evaluate.setVisibility(View.VISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
        } else if (rating == 5.0) {
            tv_evaluate.setText("优秀");
            tv_evaluate.setVisibility(View.VISIBLE);
            tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
        }

    }

    /**
     * Reads the "BEAN" extra, which is a JSON task object, and "TERM_ID". Then it fills in the
     * faces and names and sends a tracking event. If BEAN is empty it only shows a toast and
     * returns, so the views keep their layout defaults.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("BEAN");
        if (StringUtils.isEmpty(data)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        term_id = intent.getStringExtra("TERM_ID");
        taskInfoBean = JSON.parseObject(data, ChildTaskBean.TaskInfoBean.class);
        // An If_review value of "0" hides the teacher rating section. Any other value shows it.
        // Note that the submit handler requires a teacher rating only when the value is exactly
        // "1".
        if (taskInfoBean.getIf_review().equals("0")) {
            lay_teacher.setVisibility(View.GONE);
        } else {
            lay_teacher.setVisibility(View.VISIBLE);
        }

        //设置头像
        lay_postil.setRiv_face(MyApplication.userBean.getUc_user_info().getAvatar(), MyApplication.userBean.getUser_info().getFullname());
        GlideEngine.loadImageFace(riv_student, taskInfoBean.getAvatar() + "", taskInfoBean.getFullname());
        GlideEngine.loadImageFace(riv_teacher, taskInfoBean.getReviewer_avatar() + "", taskInfoBean.getReviewer_name());
        tv_teacher.setText(taskInfoBean.getReviewer_name());
        tv_student.setText(taskInfoBean.getFullname());
        // Records a tracking event whose path is built from the task's sn, and passes the same
        // string for both arguments.
        MyTrackHelper.postTrack(PostilPersonActivity.this,"task/director-review/"+ taskInfoBean.getSn(),"task/director-review/" + taskInfoBean.getSn());
    }

    @Override
    public void setError(String msg) {

    }

    /**
     * Consumes the back key by returning true. The activity then closes only when the confirmation
     * dialog's positive button calls finish().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delegates to postConnect, which is inherited from the base activity.
     */
    @Override
    public void getConnect() {
        postConnect();
    }

    /**
     * Checks run in this order: trainee rating, task bean present, teacher rating (only when
     * If_review is "1"), then the comment. Each failed check shows a toast and returns without
     * sending anything.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                showCelDialog();
                break;
            case R.id.lay_submit:
                // Called before any validation, so it runs even when submission is then rejected.
                lay_postil.setStop();
                if (rb_student_start.getRating()==0.0f){
                    ToastUtil.showToast("请选择任务等级");
                    return;
                }
                if (taskInfoBean == null) {
                    ToastUtil.showToast("网络异常，请重试！！");
                    return;
                }
                if (taskInfoBean.getIf_review().equals("1") && rb_teacher_start.getRating()==0.0f){
                    ToastUtil.showToast("请选择任务等级");
                    return;
                }
                // mType 0 means no comment was given. 1 means a recorded voice comment, which goes
                // through the upload path. 2 means typed text, which must be non-blank after
                // trimming. Any other value does nothing.
                if (lay_postil.getmType()==0) {
                    ToastUtil.showToast("请对任务进行点评");
                    return;
                }else if (lay_postil.getmType()==1){
                    postVoiceFile();
                }else if (lay_postil.getmType()==2){
                    if (StringUtils.isEmpty(lay_postil.getEt_evaluation().getText().toString().trim())) {
                        ToastUtil.showToast("请对任务进行点评");
                        return;
                    }
                    // Passes an empty string because postPostil replaces it with the typed text
                    // when mType is 2.
                    postPostil("");
                }
                break;
        }
    }

    private void showCelDialog() {
        // setCancelable(false) stops the dialog closing on back press or outside touch. Only its
        // two buttons close it: one finishes the activity without submitting, the other just
        // dismisses.
        AlertDialog mark = new AlertDialog.Builder(PostilPersonActivity.this)
                .setTitle("提醒")
                .setCancelable(false)
                .setMessage("您确定要取消批阅吗？")
                .setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("继续批阅", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        mark.show();
        mark.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }


    /*
     * 上传语音
     * */
    private void postVoiceFile() {
        // The progress dialog opened here stays up through all the async steps. Every failure
        // branch closes it, and so do postPostil's success and failure callbacks.
        showProgressDialog(mActivity, "上传中", 1);
        OSSFile ossFile = new OSSFile(this);
        // Credentials are fetched asynchronously. The callback receives a null client when the
        // storage client could not be set up, and in that case the upload is abandoned.
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean bean) {
                if (oss == null) {
                    cancelDialog(mActivity);
                    ToastUtil.showToast("文件服务器错误！");
                    return;
                }
                OSSFileHandlers handlers = new OSSFileHandlers(mActivity, null, 0);
                //上传文件
                String key_name = handlers.creatFileName(".mp3");
                handlers.putFile(oss, bean.getBucket(), key_name, lay_postil.getVoiceUri(),
                        new OSSFileHandlers.FileCallBack() {
                            @Override
                            public void onSuccess(final ArrowDownloadButton tv, int position,
                                                  PutObjectRequest request, PutObjectResult result) {
                                // The uploaded object's key becomes the comment reference. It is
                                // registered under category "21" first, and postPostil runs only
                                // when the server response passes checkRequRequest.
                                final String fileName = request.getObjectKey();
                                handlers.postAlbumAdd(fileName, "21",//21 点评
                                        new OSSFileHandlers.NetCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // A null result means checkRequRequest rejected the server
                                        // response. The dialog is closed and postPostil is not
                                        // called.
                                        if (NetUtils.checkRequRequest(mActivity, result, "upFile") == null) {
                                            cancelDialog(mActivity);
                                            return;
                                        }
                                        postPostil(fileName);
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        cancelDialog(mActivity);
                                        ToastUtil.showToast(msg + "错误码 :upFile");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ArrowDownloadButton tv,
                                                  int position, ClientException e, ServiceException s) {
                                cancelDialog(mActivity);
                                ToastUtil.showToast("网络异常，请重试！~！");
                            }

                            @Override
                            public void onProgress(ArrowDownloadButton tv, int position, int percent, PutObjectRequest request) {

                            }
                        });
            }
        });
    }

    /*
     * 上传评语
     * */
    private void postPostil(String file) {
        HashMap<String, String> map = new HashMap<>();
        if (lay_postil.getmType()==1){
            map.put("voice_time", lay_postil.getSeconds()+"");
        }else if (lay_postil.getmType()==2){
            // For text comments the argument is overwritten with the untrimmed text from the
            // panel.
            file=lay_postil.getEt_evaluation().getText().toString();
        }else {
            file="";
        }

        map.put("cid", MyApplication.LoginBean.getChose_corp() + "");
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("task_id", taskInfoBean.getTask_id() + "");
        map.put("res_id", taskInfoBean.getId() + "");
        map.put("term_id", term_id);
        map.put("check", file);
        map.put("type", lay_postil.getmType() + "");
        // Star ratings are doubled and turned into strings. For example, 3.5 stars becomes 7.0f
        // and is sent as "7.0". A hidden teacher bar still sends its own rating doubled, so 0
        // stars becomes "0.0".
        map.put("grade_instructor", rb_teacher_start.getRating()*2+"");
        map.put("grade_trainee",rb_student_start.getRating()*2+"");
        map.put("trainer_uid", taskInfoBean.getUid());
        map.put("ext", "wav");

        // The map is serialised with fastjson and sent as the request body.
        NetUtils.getInstance().postJson("https://api.company.example/tenant/task/check", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // The progress dialog is closed before the response is checked. The activity
                // finishes only when checkRequRequest accepts the response, so a rejected response
                // leaves the reviewer on the page to retry.
                cancelDialog(mActivity);
                if (NetUtils.checkRequRequest(mActivity, data, "TaskReview") == null) return;
                ToastUtil.showToast("点评成功！");
                finish();
            }

            @Override
            public void failed(String msg) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，点评失败！");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
