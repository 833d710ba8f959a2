/*
 * Shows one task's forms and review state: it parses the task passed in the BEAN extra, requests
 * the task's form info, and lists the forms in a RecyclerView whose rows open a web form or
 * LookFormActivity depending on ROLE and submit state. The same response decides which panels are
 * shown: the standard block, the read-only review panel, or the editable review panel with photo
 * and voice or text input. Submitting a review fetches OSS credentials, uploads queued photos one
 * at a time and the voice file, registers each object key, and posts the review once postPostil's
 * gate sees every upload done. Successful reviews and results from request code 10011 reload the
 * form info.
 */
package com.zero.myapplication.ui.broker;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.SnackbarUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.GridViewAdapter;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.TaskTypeFormBean;
import com.zero.myapplication.bean.taskbean.TaskTypeFloorBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.ManuscriptsDetailActivity;
import com.zero.myapplication.ui.photo.ImagePickUtils;
import com.zero.myapplication.ui.teacher.postil.LookFormActivity;
import com.zero.myapplication.util.BitmapUtil;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.NoScrollGridView;
import com.zero.myapplication.view.PostilInfoLayout;
import com.zero.myapplication.view.PostilLayout;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The hooks getLayout, initUI, initListener and initData come from MyBaseActivity. This activity
 * is also the click listener for the sample link, the master form links and the review submit
 * button, all handled in onClick.
 */
public class TaskTypeFromActivity extends MyBaseActivity {
    /**
     * Rows shown by MyAdapter. Each successful getFormInfo response clears this list and refills
     * it from getFormList(), so reloads don't duplicate rows.
     */
    private List<TaskTypeFormBean.FormInfoBean.FormListBean> formListBeans = new ArrayList<>();


    private RecyclerView rv_list;
    private MyAdapter myAdapter;
    /**
     * Taken from MyApplication.push_role when that is not -1, otherwise from MyApplication.role.
     * Values 1 and 0 select different panels and row actions; any other value hides the standard
     * block.
     */
    private int ROLE;
    /**
     * Latest form info from getFormInfo. It is null until the first successful response, and the
     * click handlers, postVoiceFile and the row clicks read it.
     */
    private TaskTypeFormBean.FormInfoBean formInfoBean;
    private TextView tv_task_title, tv_standard_1, tv_floor, tv_submit, tv_check_text, tv_line, tv_line_2, tv_task_hint;
    private LinearLayout lay_standard_all, lay_check_example, lay_standard_title, lay_postil_task_all, lay_postil_info_all;
    private PostilInfoLayout postilInfoLayout;
    private RelativeLayout lay_call;
    private LayoutNone lay_none;
    private RoundImageView riv_teacher_face;
    private TextView tv_teacher_name;
    /**
     * Same object as this; it lets the adapter's Runnable pass the activity to the static
     * first-run helpers.
     */
    private TaskTypeFromActivity taskTypeFromActivity;
    private GridViewAdapter mAdapter;
    /**
     * Photos as shown in the grids: the picked photos in the editable panel, or the reviewer's
     * image paths in the read-only panel. GridViewAdapter shares this list, and it is cleared
     * after a successful review.
     */
    public ArrayList<ImageItem> urls = new ArrayList<>();
    /**
     * Compressed copies of picked photos waiting for upload. Each item's path is the compressed
     * file and its uri path is the original, which doAlbum uses to match it against urls.
     */
    private ArrayList<ImageItem> uri = new ArrayList<>();
    private String term_id;
    /**
     * Result code last returned for request 10011; 10086 is passed on as this activity's own
     * result.
     */
    private int returnCode;

    /**
     * Supplies the content layout id to the base activity.
     */
    @Override
    public int getLayout() {
        getIntent().getIntExtra("IS_REVIEW", -1);
        return R.layout.activity_task_from;
    }

    private PostilLayout lay_postil;
    private NoScrollGridView gv_pic;
    private NoScrollGridView gv_pic_info;

    /**
     * Binds views only; nothing is requested until initData.
     */
    @Override
    public void initUI() {
        taskTypeFromActivity = this;
        initTitleBar(R.drawable.icon_back_normal, "任务详情", "");

        TextView back = findViewById(R.id.tv_back);
        back.setVisibility(View.VISIBLE);

        lay_none = findViewById(R.id.lay_none);
        tv_task_title = findViewById(R.id.tv_task_title);
        tv_standard_1 = findViewById(R.id.tv_standard_1);
        tv_check_text = findViewById(R.id.tv_check_text);
        tv_floor = findViewById(R.id.tv_floor);
        lay_standard_all = findViewById(R.id.lay_standard_all);
        tv_line = findViewById(R.id.tv_line);
        tv_line_2 = findViewById(R.id.tv_line_2);
        lay_check_example = findViewById(R.id.lay_check_example);
        lay_standard_title = findViewById(R.id.lay_standard_title);
        lay_postil_task_all = findViewById(R.id.lay_postil_all);
        postilInfoLayout = findViewById(R.id.lay_postil_info);
        rv_list = findViewById(R.id.rv_list);
        lay_postil = findViewById(R.id.lay_postil);
        lay_postil_info_all = findViewById(R.id.lay_postil_info_all);
        gv_pic = findViewById(R.id.gv_pic);
        gv_pic_info = findViewById(R.id.gv_pic_info);
        lay_call = findViewById(R.id.lay_all_all);
        lay_postil.setLay_all_all(lay_call);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        riv_teacher_face = findViewById(R.id.riv_teacher_face);
        rv_list = findViewById(R.id.rv_list);
        tv_submit = findViewById(R.id.tv_submit);
        tv_task_hint = findViewById(R.id.tv_task_hint);
        postilInfoLayout.setmActivity(this);
    }

    /**
     * The master form links get their listeners later, in initLayMasterTask and
     * initLayMasterTaskInfo, when those sections are built.
     */
    @Override
    public void initListener() {
        tv_submit.setOnClickListener(this);
        lay_check_example.setOnClickListener(this);
    }


    /**
     * 要提交的图片
     */
    private List<String> mImgs = new ArrayList<>();
    /**
     * Task parsed from the BEAN extra. It supplies uid, task_id, res_id and the submit and review
     * flags to every request and row click.
     */
    private TaskTypeFloorBean taskTypeFloorBean;
    /**
     * TYPE extra, or -1 when absent.
     */
    private int mType;

    /**
     * Reads the extras, picks ROLE, attaches the list adapter and starts the first getFormInfo
     * request.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String bean = intent.getStringExtra("BEAN");
        mType = intent.getIntExtra("TYPE", -1);
        term_id = intent.getStringExtra("TERM_ID");
        // Without a BEAN extra the method stops here, so no adapter is attached and no request is
        // made.
        if (StringUtils.isEmpty(bean)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        if (MyApplication.push_role != -1) {
            ROLE = MyApplication.push_role;
        } else {
            ROLE = MyApplication.role;
        }
        taskTypeFloorBean = JSON.parseObject(bean, TaskTypeFloorBean.class);

        // Overrides canScrollVertically to return false, so the RecyclerView never scrolls
        // vertically on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Sends a tracking event with the same name for both arguments. The name uses
        // MyApplication.role, not ROLE, and the event is skipped when res_sn is empty. Example:
        // res_sn "A1" with role 1 gives "task/form/A1/1".
        if (taskTypeFloorBean != null) {
            if (!StringUtils.isEmpty(taskTypeFloorBean.getRes_sn()))
                MyTrackHelper.postTrack(this, "task/form/" + taskTypeFloorBean.getRes_sn() + "/" + MyApplication.role,
                        "task/form/" + taskTypeFloorBean.getRes_sn() + "/" + MyApplication.role);
        }

        rv_list.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter();
        rv_list.setAdapter(myAdapter);
        // The request runs asynchronously, so the header lines below fill in before the response
        // arrives.
        getFormInfo();
        // Fills the editable review panel's header with the signed-in user's avatar and full name.
        lay_postil.setRiv_face(MyApplication.userBean.getUc_user_info().getAvatar(), MyApplication.userBean.getUser_info().getFullname());
        lay_postil.getTv_name().setText(MyApplication.userBean.getUser_info().getFullname());
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    /**
     * Shared failure path for getFormInfo, getTaskRecord and their parse errors. It closes the
     * progress dialog, shows the network-error state in lay_none and makes a tap retry
     * getFormInfo. The dava argument is not read.
     */
    @Override
    public void setError(String dava) {
        cancelDialog(mActivity);
        LayoutNone lay = findViewById(R.id.lay_none);
        lay.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        // Each call replaces the previous listener, so repeated errors still leave one retry
        // action. A tap calls setNone with true before reloading.
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
                getFormInfo();
            }
        });
    }

    /**
     * super.onClick runs first so the base class still sees every click, then this dispatches on
     * the view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This branch only sets the result; it does not finish the activity itself.
            case R.id.iv_back:
                if (returnCode == 10086)
                    setResult(10086);
                break;
            // Fetches the sample file through getSample and opens it.
            case R.id.lay_check_example:
                getSample();
                break;
            // Opens the master form in the web view. The query carries the task owner's uid, the
            // corp id, the master form ids, task_id and term_id. Role 1 also adds its own uid as
            // submit_user and sends TYPE 1. The result comes back under request code 10011, which
            // reloads the page.
            case R.id.lay_master_form_detail:
                Intent intent = new Intent(mActivity, JSStudentInfoActivity.class);
                String ip = "https://h5.example/#/form-index?" +
                        "uid=" + taskTypeFloorBean.getUID() +
                        "&cid=" + MyApplication.LoginBean.getChose_corp() +
                        "&form_id=" + formInfoBean.getMasterForm().getId() +
                        "&task_id=" + taskTypeFloorBean.getTask_id() +
                        "&user_form_id=" + formInfoBean.getMasterForm().getUserFormId() +
                        "&term_id=" + term_id;
                if (ROLE == 1) {
                    ip += "&submit_user=" + MyApplication.LoginBean.getAccess_token().getUid();
                    intent.putExtra("TYPE", 1);
                }

                intent.putExtra("IP", ip);
                intent.putExtra("SAMPLE", formInfoBean.getMasterForm().getHaveSample());
                mActivity.startActivityForResult(intent, 10011);
                break;
            // Builds the same query as the edit link but passes CANEDIT false. TYPE is 1 for role
            // 1 and 2 for other roles.
            case R.id.lay_master_task_from_info:
                intent = new Intent(mActivity, JSStudentInfoActivity.class);
                ip = "https://h5.example/#/form-index?" +
                        "uid=" + taskTypeFloorBean.getUID() +
                        "&cid=" + MyApplication.LoginBean.getChose_corp() +
                        "&form_id=" + formInfoBean.getMasterForm().getId() +
                        "&task_id=" + taskTypeFloorBean.getTask_id() +
                        "&user_form_id=" + formInfoBean.getMasterForm().getUserFormId() +
                        "&term_id=" + term_id;
                if (ROLE == 1) {
                    ip += "&submit_user=" + MyApplication.LoginBean.getAccess_token().getUid();
                    intent.putExtra("TYPE", 1);
                } else {
                    intent.putExtra("TYPE", 2);
                }
                intent.putExtra("IP", ip);
                intent.putExtra("CANEDIT", false);
                intent.putExtra("SAMPLE", formInfoBean.getMasterForm().getHaveSample());
                mActivity.startActivityForResult(intent, 10011);
                break;
            // Calls setStop on the review panel first, then checks its mode. Mode 0 means no
            // review was chosen. Mode 1 is a voice review. Mode 2 is a text review that must be
            // non-blank after trimming. Both valid modes go through postVoiceFile, which also
            // uploads any queued photos.
            case R.id.lay_right_submit:
                lay_postil.setStop();
                if (lay_postil.getmType() == 0) {
                    ToastUtil.showToast("请对表单进行点评");
                    return;
                } else if (lay_postil.getmType() == 1) {
                    postVoiceFile();
                } else if (lay_postil.getmType() == 2) {
                    if (StringUtils.isEmpty(lay_postil.getEt_evaluation().getText().toString().trim())) {
                        ToastUtil.showToast("请对任务进行点评");
                        return;
                    }
                    postVoiceFile();
                }
                break;
        }
    }

    /**
     * Passes on 10086 once more when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (returnCode == 10086)
            setResult(10086);
    }

    /**
     * Stops the read-only panel's voice player if it is playing when the screen leaves the
     * foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (postilInfoLayout.getMediaPlayer() != null)
            if (postilInfoLayout.getMediaPlayer().isPlaying()) {
                postilInfoLayout.setSTOP();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts cid, the task owner's uid, task_id, form_id (the task's res_id), term_id and the
     * current user's uid as master_uid. From the response it rebuilds the list and decides which
     * panels are visible. It runs on first load, on retry, on every 10011 result and after a
     * successful review.
     */
    private void getFormInfo() {
        // This dialog is closed at the start of the success callback or by setError.
        showProgressDialog(this, "请稍后", 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", MyApplication.LoginBean.getChose_corp());
        params.put("uid", taskTypeFloorBean.getUID());
        params.put("task_id", taskTypeFloorBean.getTask_id());
        params.put("form_id", taskTypeFloorBean.getRes_id() + "");
        params.put("term_id", term_id + "");
        params.put("master_uid", MyApplication.LoginBean.getAccess_token().getUid());

        String json = JSON.toJSONString(params);
        NetUtils.getInstance().postJson("https://api.example/tenant/task/form-info", json, this, new RequestCallback<String>() {

            @Override
            public void success(String response) throws JSONException {
                try {
                    // The list is cleared before the response is checked, so a rejected response
                    // leaves it empty rather than stale.
                    formListBeans.clear();
                    cancelDialog(mActivity);
                    // When checkRequRequest yields null the method returns without changing any
                    // views; the dialog was already closed just above.
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "frominfo");
                    if (responseBean == null)
                        return;
                    // A null parsed result or a null formInfo shows the error state instead of the
                    // panels.
                    TaskTypeFormBean taskTypeFormBean = JSON.parseObject(responseBean.getResult(), TaskTypeFormBean.class);
                    if (taskTypeFormBean == null) {
                        setError("");
                        return;
                    }
                    formInfoBean = taskTypeFormBean.getFormInfo();
                    if (formInfoBean == null) {
                        setError("");
                        return;
                    }
                    tv_task_title.setText(taskTypeFormBean.getFormInfo().getTitle());
                    tv_standard_1.setText(taskTypeFormBean.getFormInfo().getDeliverIntro() + "");
                    formListBeans.addAll(formInfoBean.getFormList());
                    myAdapter.notifyDataSetChanged();

                    // The sample link shows only when haveSample is 1.
                    if (formInfoBean.getHaveSample() == 1) {
                        lay_check_example.setVisibility(View.VISIBLE);
                        ImageView imageView = findViewById(R.id.iv_icon_example);
                        Drawable drawable = getDrawable(R.drawable.icon_task_refer);
                        imageView.setImageDrawable(drawable);
                    } else {
                        lay_check_example.setVisibility(View.GONE);
                    }


                    // With isReview 1 the read-only review panel shows the reviewer's avatar, name
                    // and time, and both the standard block and the editable panel are hidden.
                    if (formInfoBean.getIsReview() == 1) {
                        lay_standard_all.setVisibility(View.GONE);
                        lay_postil_info_all.setVisibility(View.VISIBLE);
                        lay_postil_task_all.setVisibility(View.GONE);
                        postilInfoLayout.setFace(formInfoBean.getReviewerAvatar(), formInfoBean.getReviewerName());
                        postilInfoLayout.getTv_name().setText(formInfoBean.getReviewerName());
                        postilInfoLayout.getTv_time().setText(formInfoBean.getReviewerCtime() + "");
                        postilInfoLayout.setTv_time_out(formInfoBean.getReviewerCtime() + "");
                        // The master task block is hidden when there is no master form, or when
                        // ROLE is 0 or below and trainee_view is not 1. Otherwise
                        // initLayMasterTaskInfo fills it. Example: ROLE 0 with trainee_view 1
                        // still sees the block.
                        if (formInfoBean.getMasterForm() == null || (ROLE <= 0 && formInfoBean.getMasterForm().getTrainee_view() != 1)) {
                            lay_postil_info_all.findViewById(R.id.lay_master_task_info).setVisibility(View.GONE);
                        } else {
                            initLayMasterTaskInfo(formInfoBean);
                        }
                        // reviewType "0" shows the comment as plain 14sp text with the voice
                        // controls hidden. Any other value loads the voice from ENDPOINT plus the
                        // stored path, shows its length, and styles the transcript at 12sp on a
                        // tinted background. The transcript is made visible only when it is
                        // non-empty.
                        if (formInfoBean.getReviewType().equals("0")) {//文字
                            postilInfoLayout.getLay_voiceline().setVisibility(View.GONE);
                            postilInfoLayout.getLay_voice_to_text().setVisibility(View.GONE);
                            postilInfoLayout.getTv_content().setText(formInfoBean.getReviewComment());
                            postilInfoLayout.getTv_content().setVisibility(View.VISIBLE);
                            postilInfoLayout.getTv_content().setTextSize(14);
                            postilInfoLayout.getTv_content().setBackground(getDrawable(R.color.transparent));
                        } else {
                            postilInfoLayout.getLay_voice_to_text().setVisibility(View.VISIBLE);
                            if (!StringUtils.isEmpty(formInfoBean.getReviewVoiceContent())) {
                                postilInfoLayout.getTv_content().setVisibility(View.VISIBLE);
                            }
                            postilInfoLayout.getTv_content().setText(formInfoBean.getReviewVoiceContent());
                            postilInfoLayout.setVoiceUri(MyApplication.ENDPOINT + formInfoBean.getReviewVoice());
                            postilInfoLayout.getTv_voice_time().setText(formInfoBean.getReviewVoiceTime() + "\"");
                            postilInfoLayout.getTv_content().setBackground(getDrawable(R.drawable.bg_f7f3e9));
                            postilInfoLayout.getTv_content().setTextSize(12);
                        }

                        tv_teacher_name.setText(formInfoBean.getReviewerName());
                        GlideEngine.loadImageFace(riv_teacher_face, formInfoBean.getReviewerAvatar(), formInfoBean.getReviewerName());

                    } else {
                        // With no existing review, role 1 sees the review explanation and possibly
                        // the editable panel when ifReview is "1", and the delivery standard
                        // otherwise. Role 0 sees only the delivery standard. Other roles see
                        // neither.
                        if (ROLE == 1) {
                            if (formInfoBean.getIfReview().equals("1")) {//是否点评

                                if (formInfoBean.getIsReview() != 1) {
                                    // An empty reviewIntro hides the standard block. Otherwise the
                                    // block is reused with the explain icon, the
                                    // review-explanation label and reviewIntro as its text.
                                    if (StringUtils.isEmpty(formInfoBean.getReviewIntro())) {
                                        lay_standard_all.setVisibility(View.GONE);
                                    } else {
                                        lay_standard_all.setVisibility(View.VISIBLE);
                                        ImageView imageView = findViewById(R.id.iv_icon);
                                        Drawable drawable = getDrawable(R.drawable.icon_task_explain);
                                        imageView.setImageDrawable(drawable);
                                        TextView textView = findViewById(R.id.tv_standard);
                                        textView.setText("批阅说明:");
                                        tv_standard_1.setText(formInfoBean.getReviewIntro());
                                    }
                                }

                                // The editable panel opens only when the task is submitted
                                // (is_submit 1) and canReview is true. It then builds the master
                                // form section and shows lay_right_submit with a white submit
                                // label handed to the panel, while the panel's own submit button
                                // is hidden. Otherwise both review panels stay hidden.
                                if (taskTypeFormBean.getFormInfo().getIsReview() == 0 && ROLE == 1) {//有点评，没有任务点评
                                    if (taskTypeFloorBean.getIs_submit() == 1 && taskTypeFloorBean.isCanReview()) {
                                        lay_postil_task_all.setVisibility(View.VISIBLE);
                                        initLayMasterTask(formInfoBean);
                                        lay_postil_info_all.setVisibility(View.GONE);
                                        LinearLayout layout = findViewById(R.id.lay_right_submit);
                                        layout.setVisibility(View.VISIBLE);
                                        TextView textView_rh = layout.findViewById(R.id.tv_right);
                                        textView_rh.setVisibility(View.VISIBLE);
                                        textView_rh.setTextColor(getResources().getColor(R.color.white));
                                        textView_rh.setText("提交");
                                        lay_postil.setTv_out_submit(textView_rh);
                                        lay_postil.getLay_only_one2().setVisibility(View.VISIBLE);
                                        lay_postil.getTv_only_one().setVisibility(View.GONE);
                                        lay_postil.getTv_remark_on().setText("师父点评");
                                        lay_postil.getTv_submit().setVisibility(View.GONE);
                                    } else {
                                        lay_postil_task_all.setVisibility(View.GONE);
                                        lay_postil_info_all.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // ifReview "0" hides the editable panel before the delivery
                                // standard is applied.
                                if (formInfoBean.getIfReview().equals("0")) {
                                    lay_postil_task_all.setVisibility(View.GONE);
                                }

                                // The delivery standard block shows deliverIntro under the refer
                                // icon, or is hidden when deliverIntro is empty.
                                if (StringUtils.isEmpty(formInfoBean.getDeliverIntro())) {
                                    lay_standard_all.setVisibility(View.GONE);
                                } else {
                                    lay_standard_all.setVisibility(View.VISIBLE);
                                    ImageView imageView = findViewById(R.id.iv_icon);
                                    Drawable drawable = getDrawable(R.drawable.icon_task_refer);
                                    imageView.setImageDrawable(drawable);
                                    TextView textView = findViewById(R.id.tv_standard);
                                    textView.setText("交付标准:");
                                    tv_standard_1.setText(formInfoBean.getDeliverIntro());
                                }
                            }


                        } else if (ROLE == 0) {
                            // Role 0 never gets the editable panel; it sees the delivery standard
                            // only when one exists.
                            lay_postil_task_all.setVisibility(View.GONE);

                            if (StringUtils.isEmpty(formInfoBean.getDeliverIntro())) {
                                lay_standard_all.setVisibility(View.GONE);
                            } else {
                                lay_standard_all.setVisibility(View.VISIBLE);
                                ImageView imageView = findViewById(R.id.iv_icon);
                                Drawable drawable = getDrawable(R.drawable.icon_task_refer);
                                imageView.setImageDrawable(drawable);
                                TextView textView = findViewById(R.id.tv_standard);
                                textView.setText("交付标准:");
                                tv_standard_1.setText(formInfoBean.getDeliverIntro());
                            }

                        } else {
                            lay_standard_all.setVisibility(View.GONE);
                        }
                    }


                    // Both separators show only when the standard block and the sample link are
                    // both visible. tv_line_2 is then decided again from the editable panel alone.
                    // Example: with the standard and sample visible but the editable panel hidden,
                    // tv_line ends shown and tv_line_2 hidden.
                    if (lay_standard_all.getVisibility() == View.VISIBLE && lay_check_example.getVisibility() == View.VISIBLE) {
                        tv_line.setVisibility(View.VISIBLE);
                        tv_line_2.setVisibility(View.VISIBLE);
                    } else {
                        tv_line.setVisibility(View.GONE);
                        tv_line_2.setVisibility(View.GONE);
                    }


                    // Applied after all branches, so a role other than 1 can never end with the
                    // editable panel visible.
                    if (ROLE != 1) {
                        lay_postil_task_all.setVisibility(View.GONE);
                    }

                    if (lay_postil_task_all.getVisibility() == View.GONE) {
                        tv_line_2.setVisibility(View.GONE);
                    } else {
                        tv_line_2.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Any exception while applying the response shows the error state.
                    setError("");
                }
            }

            @Override
            public void failed(String errorMsg) {
                setError("");
            }
        });
    }


    /**
     * Posts a record request for the tapped row's user_form_id under the task owner's uid. The
     * success callback does nothing with the response; a failure switches the page to the error
     * state.
     */
    private void getTaskRecord(TaskTypeFormBean.FormInfoBean.FormListBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", MyApplication.LoginBean.getChose_corp());
        params.put("uid", taskTypeFloorBean.getUID());
        params.put("user_form_id", bean.getUserFormId());


        String json = JSON.toJSONString(params);

        NetUtils.getInstance().postJson("https://api.example/tenant/task/record", json, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {

            }

            @Override
            public void failed(String errorMsg) {
                setError("");
            }

        });
    }

    /**
     * Only request 10011 is handled. Its result code is stored, 10086 is passed on at once, and
     * getFormInfo reloads so submit states and panels match the edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10011) {
            returnCode = resultCode;
            if (returnCode == 10086)
                setResult(10086);
            getFormInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Object key of the uploaded voice file, set once the key is registered. In voice mode,
     * postPostil does not send until this is non-empty.
     */
    String fileName;

    /**
     * Starts a review submit. It refuses when the master form has a title but is not yet
     * submitted. Otherwise it gets OSS credentials, starts the photo chain when photos are queued,
     * and then either tries to post a text review at once or uploads the recording as an .mp3
     * object. Both paths end in postPostil, which sends only when every required upload is done,
     * so whichever upload finishes last sends the review.
     */
    private void postVoiceFile() {
        // Example: a titled master form with isSubmit false stops here with a toast; an empty
        // title skips this check.
        if (!formInfoBean.getMasterForm().isIsSubmit() && !StringUtils.isEmpty(formInfoBean.getMasterForm().getTitle())) {
            ToastUtil.showToast("师父表单未完成，请填写");
            return;
        }
        showProgressDialog(mActivity, "上传中", 1);
        OSSFile ossFile = new OSSFile(this);
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                if (oss == null) {
                    cancelDialog(mActivity);
                    ToastUtil.showToast("文件服务器错误！");
                    return;
                }
                // The photo chain starts here and continues in its own callbacks while the steps
                // below run. uploadFiles needs at least one queued item.
                if (uri != null && uri.size() > 0) {
                    uploadFiles(oss, ossBean);
                }
                // In text mode postPostil("") is tried at once. With photos queued it returns
                // false until every photo key is in mImgs, and the last photo's callback sends the
                // review instead.
                if ((lay_postil.getmType() == 2)) {
                    postPostil("");
                    return;
                }
                OSSFileHandlers ossFileHandlers = new OSSFileHandlers(mActivity, null, 0);
                String fileName = ossFileHandlers.creatFileName(".mp3");
                // Uploads the file at getVoiceUri() to the credential's bucket, then registers the
                // object key with postAlbumAdd under "21" before the review refers to it.
                ossFileHandlers.putFile(oss, ossBean.getBucket(), fileName, lay_postil.getVoiceUri(), new OSSFileHandlers.FileCallBack() {
                    @Override
                    public void onSuccess(ArrowDownloadButton arrowDownloadButton, int index, PutObjectRequest request, PutObjectResult result) {
                        String objctKey = request.getObjectKey();
                        ossFileHandlers.postAlbumAdd(objctKey, "21", new OSSFileHandlers.NetCallBack() {
                            @Override
                            public void onSuccess(String res) {
                                ResponseBean bean = NetUtils.checkRequRequest(mActivity, res, "upFile");
                                if (bean == null) {
                                    cancelDialog(mActivity);
                                    return;
                                }
                                // Kept in the field because the photo chain's postPostil calls
                                // read fileName rather than this local key.
                                TaskTypeFromActivity.this.fileName = objctKey;
                                postPostil(TaskTypeFromActivity.this.fileName);
                            }

                            @Override
                            public void onFailure(String desc) {
                                cancelDialog(mActivity);
                                ToastUtil.showToast(desc + "错误码 :upFile");
                            }
                        });
                    }

                    // A failed voice upload closes the dialog and shows a toast; no review is
                    // posted from this path.
                    @Override
                    public void onFailure(PutObjectRequest request, ArrowDownloadButton arrowDownloadButton, int position, ClientException clientExcepion, ServiceException serviceException) {
                        cancelDialog(mActivity);
                        ToastUtil.showToast("网络异常，请重试！~！");
                    }

                    @Override
                    public void onProgress(ArrowDownloadButton arrowDownloadButton, int index, int percent, PutObjectRequest request) {

                    }
                });
            }
        });
    }

    /**
     * Counts photos whose keys were registered; postPhoto increments it.
     */
    private int upPhoto = 0;

    /**
     * Join point for the uploads. It returns false without sending while any queued photo has no
     * key in mImgs, or, in voice mode, while fileName is empty. Example: two photos in voice mode.
     * After the first photo mImgs holds 1 of 2, so it returns false. After the second both sizes
     * are 2, and it sends if the voice key is set; otherwise the voice callback sends later.
     */
    private boolean postPostil(String voiceFileName) {
        // wait until the voice file and all photos are uploaded
        if (lay_postil.getmType() == 1) {
            if (uri == null || uri.size() != mImgs.size() || StringUtils.isEmpty(fileName))
                return false;
        } else if (lay_postil.getmType() == 2) {
            if (uri == null || uri.size() != mImgs.size())
                return false;
        }

        // The review field carries the voice object key in mode 1, the typed text in mode 2 and an
        // empty string otherwise. Voice mode also sends voice_time from getSeconds().
        HashMap<String, Object> params = new HashMap<>();
        if (lay_postil.getmType() == 1) {
            params.put("voice_time", "" + lay_postil.getSeconds());
        } else if (lay_postil.getmType() == 2) {
            voiceFileName = lay_postil.getEt_evaluation().getText().toString();
        } else {
            voiceFileName = "";
        }
        // review_img is added only when photos were uploaded, as a JSON array of object keys.
        if (mImgs != null && mImgs.size() > 0) {
            params.put("review_img", mImgs);
        }
        params.put("cid", "" + MyApplication.LoginBean.getChose_corp());
        params.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        params.put("task_id", taskTypeFloorBean.getTask_id() + "");
        params.put("res_id", taskTypeFloorBean.getTask_id() + "");
        // term_id and trainer_uid use the push values when they are set. Otherwise they fall back
        // to TEACHER_USE_TERM_ID and STUDENT_UID.
        params.put("term_id", StringUtils.isEmpty(MyApplication.push_term_id) ? MyApplication.TEACHER_USE_TERM_ID : MyApplication.push_term_id);
        params.put("res_type", "0");
        params.put("review", voiceFileName);
        params.put("type", lay_postil.getmType() + "");
        params.put("trainer_uid", StringUtils.isEmpty(MyApplication.push_trainer_uid) ? MyApplication.STUDENT_UID : MyApplication.push_trainer_uid);
        params.put("ext", "wav");


        String json = JSON.toJSONString(params);


        NetUtils.getInstance().postJson("https://api.example/tenant/task/review", json, this, new RequestCallback<String>() {


            @Override
            public void success(String response) throws JSONException {
                try {
                    cancelDialog(mActivity);
                    ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "TaskReview");
                    if (bean == null)
                        return;
                    ToastUtil.showToast("批阅成功！");
                    initTitleBar(R.drawable.icon_back_normal, "任务详情", "");

                    // After a successful review all three photo lists are emptied, so the next
                    // review starts with no queued photos, and getFormInfo reloads the page.
                    urls.clear();
                    uri.clear();
                    mImgs.clear();
                    getFormInfo();
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，批阅失败，请重试！");
                }
            }

            @Override
            public void failed(String errorMsg) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，批阅失败，请重试！");
            }
        });
        // true means the request was sent, not that the server accepted it.
        return true;
    }


    /**
     * Requests the sample for the task's res_id and opens ManuscriptsDetailActivity on ENDPOINT
     * plus the returned sample path. An empty path, a parse error or a failed request each show
     * the same no-sample toast.
     */
    private void getSample() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", MyApplication.LoginBean.getChose_corp());
        params.put("id", taskTypeFloorBean.getRes_id());
        String json = JSON.toJSONString(params);
        NetUtils.getInstance().postJson("https://api.example/tenant/form/sample", json, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "");
                    if (bean == null)
                        return;
                    String file = JSON.parseObject(bean.getResult()).getString("sample");
                    if (StringUtils.isEmpty(file)) {
                        ToastUtil.showToast("未获取到样例文件！");
                        return;
                    }
                    Intent intent = new Intent(TaskTypeFromActivity.this, ManuscriptsDetailActivity.class);
                    intent.putExtra("IP", MyApplication.ENDPOINT + file);
                    intent.putExtra("TITLE", "查看样例");
                    intent.putExtra("TYPE", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("未获取到样例文件！");
                }
            }

            @Override
            public void failed(String errorMsg) {
                ToastUtil.showToast("未获取到样例文件！");
            }
        });
    }


    /**
     * Fills the read-only master section. It shows a grid of the review images, where a tap opens
     * the large preview, and an underlined master form title that opens the read-only web form.
     * The image row is hidden when there are no images, and the form row is hidden when there is
     * no title.
     */
    private void initLayMasterTaskInfo(TaskTypeFormBean.FormInfoBean formInfoBean) {
        MAXPHOTO = 3;
        LinearLayout layout_task = lay_postil_info_all.findViewById(R.id.lay_master_task_info);
        layout_task.setVisibility(View.VISIBLE);
        // This local list shadows the mImgs field, so the keys collected for upload are not
        // touched.
        List<String> mImgs = formInfoBean.getReviewImg();
        if (formInfoBean.getReviewImg() == null || formInfoBean.getReviewImg().size() == 0) {
            lay_postil_info_all.findViewById(R.id.lay_master_adjunct).setVisibility(View.GONE);
        } else {
            // urls is refilled with the review image paths; the editable grid's adapter reads the
            // same list.
            urls.clear();
            if (mImgs != null && mImgs.size() != 0) {
                ImageItem imageItem;
                for (int i = 0; i < mImgs.size(); i++) {
                    imageItem = new ImageItem();
                    imageItem.setPath(mImgs.get(i));
                    urls.add(imageItem);
                }
            }
            lay_postil_info_all.findViewById(R.id.lay_master_adjunct).setVisibility(View.VISIBLE);
            // The third argument is the number of review images rather than MAXPHOTO, and the last
            // argument is 1, where the editable grid passes 0.
            mAdapter = new GridViewAdapter(mActivity, urls, uri, mImgs.size(), 1);
            gv_pic_info.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            gv_pic_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showBigPhoto(urls, position, 1001, "");
                }
            });
        }

        if (StringUtils.isEmpty(formInfoBean.getMasterForm().getTitle())) {
            layout_task.findViewById(R.id.lay_master_from_info).setVisibility(View.GONE);
        } else {

            layout_task.findViewById(R.id.lay_master_from_info).setVisibility(View.VISIBLE);
            TextView textView_excel = lay_postil_info_all.findViewById(R.id.tv_excel_info);
            textView_excel.setText(formInfoBean.getMasterForm().getTitle());
            textView_excel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView_excel.getPaint().setAntiAlias(true);

            // Only a submitted master form changes the status text; otherwise the layout's own
            // text stays.
            if (formInfoBean.getMasterForm().isIsSubmit()) {
                TextView textView_status = lay_postil_info_all.findViewById(R.id.tv_status_info);
                textView_status.setText("已完成");
            }
            layout_task.findViewById(R.id.lay_master_task_from_info).setOnClickListener(this);
        }


    }

    /**
     * Builds the editable section: the master form link and status, a photo grid capped at 3, and
     * its click handlers. setHasFrom tells the review panel the master form state: 0 when there is
     * no title, 2 when it is submitted and 1 when it is not yet filled.
     */
    private void initLayMasterTask(TaskTypeFormBean.FormInfoBean formInfoBean) {
        MAXPHOTO = 3;
        LinearLayout layout_task = lay_postil_task_all.findViewById(R.id.lay_master_task);
        LinearLayout layout_task_from = layout_task.findViewById(R.id.lay_master_form_detail);
        if (StringUtils.isEmpty(formInfoBean.getMasterForm().getTitle())) {
            layout_task.findViewById(R.id.lay_master_from).setVisibility(View.GONE);
            lay_postil.setHasFrom(0);
        } else {

            layout_task.findViewById(R.id.lay_master_from).setVisibility(View.VISIBLE);
            TextView textView_excel = layout_task_from.findViewById(R.id.tv_excel);
            textView_excel.setText(formInfoBean.getMasterForm().getTitle());
            textView_excel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView_excel.getPaint().setAntiAlias(true);

            if (formInfoBean.getMasterForm().isIsSubmit()) {
                lay_postil.setHasFrom(2);
                TextView textView_status = layout_task_from.findViewById(R.id.tv_status_task);
                textView_status.setText("已完成");
            } else {
                lay_postil.setHasFrom(1);
                TextView textView_status = layout_task_from.findViewById(R.id.tv_status_task);
                textView_status.setText("未填写");
            }
        }

        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the last child opens showBottomDialog(1, 3) while fewer than MAXPHOTO
                // photos are chosen. When urls is full, it previews like any other cell. Example:
                // with 2 of 3 photos chosen, the last child opens the dialog.
                if (position == parent.getChildCount() - 1) {
                    if (urls.size() == MAXPHOTO) {
                        showBigPhoto(urls, position, 1001, "");
                    } else {
                        showBottomDialog(1, 3);
                    }
                } else {
                    showBigPhoto(urls, position, 1001, "");
                }
            }
        });
        // A grid over urls and uri, capped at MAXPHOTO, with mode 0. doAlbum and doCamera notify
        // this adapter after they change the lists.
        mAdapter = new GridViewAdapter(this, urls, uri, MAXPHOTO, 0);

        gv_pic.setAdapter(mAdapter);


        // The master form row's clicks reach onClick under lay_master_form_detail.
        layout_task_from.setOnClickListener(this);
    }


    /**
     * Fetches OSS credentials and starts the photo chain. A null client returns without a message.
     * uploadFiles reads uri.get(0), so at least one photo must be queued.
     */
    private void initOSS() {

        OSSFile ossFile = new OSSFile(this);
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                if (oss == null) {
                    return;
                }
                uploadFiles(oss, ossBean);
            }
        });
    }

    /**
     * Hides the delete control in the grid cell of each queued photo, then uploads the first one.
     * postPhoto continues with the rest one at a time. uri must be non-empty, and each of its
     * first uri.size() grid children is cast to FrameLayout.
     */
    private void uploadFiles(OSSClient oss, OSSBean ossBean) {
        for (int i = 0; i < uri.size(); i++) {
            FrameLayout frameLayout = (FrameLayout) gv_pic.getChildAt(i);
            LinearLayout linearLayout = frameLayout.findViewById(R.id.iv_del_photo);
            linearLayout.setVisibility(View.GONE);
        }
        OSSFileHandlers ossFileHandlers = new OSSFileHandlers(this, null, 0);
        String photoFileName = ossFileHandlers.creatFileName(".jpeg");
        // The chain always begins with entry 0, built with handler index 0.
        postPhoto(ossFileHandlers, oss, ossBean, photoFileName, uri.get(0).getPath());
    }

    /**
     * Uploads one compressed photo and registers its key under "33". It then appends the key to
     * mImgs and either sends the review through postPostil or moves on to entry index + 1. Any
     * failure empties mImgs and closes the dialog, so a retry has to start the chain again from
     * postVoiceFile.
     */
    private void postPhoto(OSSFileHandlers ossFileHandlers, OSSClient oss, OSSBean ossBean, String photoFileName, String path) {
        ossFileHandlers.putFile(oss, ossBean.getBucket(), photoFileName, path, new OSSFileHandlers.FileCallBack() {
            @Override
            public void onSuccess(ArrowDownloadButton arrowDownloadButton, int index, PutObjectRequest request, PutObjectResult result) {
                String objctKey = request.getObjectKey();
                ossFileHandlers.postAlbumAdd(objctKey, "33", new OSSFileHandlers.NetCallBack() {
                    @Override
                    public void onSuccess(String res) {
                        // The key is added before the response is checked; the null branch below
                        // clears it along with the rest.
                        mImgs.add(objctKey);
                        ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, res, "upflie");
                        if (responseBean == null) {
                            mImgs.clear();
                            cancelDialog(mActivity);
                            return;
                        }
                        upPhoto++;
                        // A true result means all photos, and in voice mode the voice key, are
                        // done, so the chain ends here.
                        if (postPostil(fileName))
                            return;
                        // upload the next photo in sequence
                        if (index + 1 >= uri.size()) {
                            return;
                        }
                        // Uploads are sequential: entry index + 1 starts only after entry index is
                        // registered, with a new handler built for that index.
                        OSSFileHandlers nextHandlers = new OSSFileHandlers(mActivity, null, index + 1);
                        String nextFileName = nextHandlers.creatFileName(".jpeg");
                        postPhoto(nextHandlers, oss, ossBean, nextFileName, uri.get(index + 1).getPath());
                    }

                    @Override
                    public void onFailure(String desc) {
                        mImgs.clear();
                        cancelDialog(mActivity);
                        ToastUtil.showToast(desc + "错误码 ：upflie");
                    }
                });


            }

            @Override
            public void onFailure(PutObjectRequest request, ArrowDownloadButton arrowDownloadButton, int position, ClientException clientExcepion, ServiceException serviceException) {
                // The exception message is printed from whichever of the two exceptions is
                // non-null.
                mImgs.clear();
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！~！");
                System.out.println(clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
            }

            @Override
            public void onProgress(ArrowDownloadButton arrowDownloadButton, int index, int i, PutObjectRequest request) {

            }
        });
    }


    /**
     * Opens the picker with the current selection and MAXPHOTO. On return, urls becomes the new
     * selection and uri is brought in step: queued copies whose source is no longer selected are
     * removed, and each newly selected photo is compressed to a new file and queued.
     */
    @Override
    public void doAlbum() {
        ImagePickUtils.weChatPick(this, MAXPHOTO, urls, new ImagePickUtils.CallBack() {
            @Override
            public void callBack(ArrayList<ImageItem> arrayList) {
                urls.clear();
                urls.addAll(arrayList);
                // Queued photos that are no longer selected are dropped.
                for (int j = uri.size() - 1; j >= 0; j--) {
                    boolean isKept = false;
                    for (int k = 0; k < urls.size(); k++) {
                        if (uri.get(j).getUri().getPath().equals(urls.get(k).getUri().getPath()))
                            isKept = true;
                    }
                    // Removing inside the loop is safe because j counts down, so the indexes not
                    // yet visited don't shift.
                    if (!isKept)
                        uri.remove(j);
                }
                mAdapter.notifyDataSetChanged();
                // Second pass: each selected photo without a queued copy, matched by uri path, is
                // compressed and queued. When uri starts empty, every selected photo is queued.
                for (int i = 0; i < urls.size(); i++) {
                    boolean isHasAdd = false;
                    if (uri.size() > 0) {
                        for (int j = 0; j < uri.size(); j++) {
                            if (uri.get(j).getUri().getPath().equals(urls.get(i).getUri().getPath())) {
                                isHasAdd = true;
                            }
                        }
                        if (!isHasAdd) {
                            // The name is the inherited path prefix, TimeUtil.getCurTimeLong() and
                            // the loop index. Example: with time value 5000 and i = 2 the file is
                            // path + "50002.jpg". The index keeps names apart when several files
                            // share one time value.
                            String sourcePath = path + TimeUtil.getCurTimeLong() + i + ".jpg";
                            BitmapUtil.getSmallBitmapPhoto(urls.get(i).getPath(), //获取原图
                                    sourcePath);//保存至SD卡
                            ImageItem item = new ImageItem();
                            item.setPath(sourcePath);
                            item.setUriPath(urls.get(i).getUri().getPath());
                            uri.add(item);
                        }
                    } else {
                        String sourcePath = path + TimeUtil.getCurTimeLong() + i + ".jpg";
                        BitmapUtil.getSmallBitmapPhoto(urls.get(i).getPath(), //获取原图
                                sourcePath);//保存至SD卡
                        ImageItem item = new ImageItem();
                        item.setPath(sourcePath);
                        item.setUriPath(urls.get(i).getUri().getPath());
                        uri.add(item);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for storage and camera permissions. Once they are granted it takes a photo, adds the
     * returned items to urls, writes a copy of the first item to a time-named file and queues that
     * copy in uri. A denial shows a toast and dismisses any snackbar.
     */
    @Override
    public void doCamera() {
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                ImagePickUtils.takePhoto(mActivity, new ImagePickUtils.CallBack() {
                    @Override
                    public void callBack(ArrayList<ImageItem> imageItems) {
                        urls.addAll(imageItems);
                        String sourcePath = path + TimeUtil.getCurTimeLong() + ".jpg";
                        BitmapUtil.getSmallBitmap(imageItems.get(0).path, //获取原图
                                sourcePath);//保存至SD卡
                        ImageItem item = new ImageItem();
                        item.setPath(sourcePath);
                        item.setUriPath(imageItems.get(0).getUri().getPath());
                        uri.add(item);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtil.showToast("授权后才可以使用拍照功能!");
                SnackbarUtils.dismiss();
            }
        });
    }

    /**
     * One row per entry in formListBeans, showing the form title, its completion status and form
     * date, with clicks routed by ROLE and the task's submit and review flags.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task_2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TaskTypeFormBean.FormInfoBean.FormListBean bean = formListBeans.get(position);
            // The divider is hidden on the last row only.
            if (position == formListBeans.size() - 1) {
                holder.tv_line.setVisibility(View.GONE);
            } else {
                holder.tv_line.setVisibility(View.VISIBLE);
            }
            // Writes the task owner's uid into the bean, so the JSON passed to LookFormActivity
            // carries it.
            bean.setUid(taskTypeFloorBean.getUID());
            holder.tv_excel.setText(bean.getTitle());
            // For role 0, once the first row is laid out, SetFirstRun marks the "Broken3" key
            // whenever getIsFirstRun reports true.
            if (position == 0) {
                holder.lay_all.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ROLE == 0) {

                            if (TaskTypeFromActivity.getIsFirstRun(taskTypeFromActivity, "Broken3")) {
                                TaskTypeFromActivity.SetFirstRun(taskTypeFromActivity, "Broken3");
                            }
                        }
                    }
                });
            }
            // Submitted rows hide the date label and show a grey done status. Other rows show the
            // form date, using the highlighted drawables when canSubmit is 1 and grey ones for any
            // other value, with an undone status.
            if (bean.isIsSubmit()) {
                holder.lay_status.setVisibility(View.GONE);
                holder.tv_status_2.setText("已完成");
                holder.tv_status_2.setTextColor(getResources().getColor(R.color.color_cccccc));
                holder.tv_status_2.setBackground(getResources().getDrawable(R.drawable.btn_hollow_e5e5e5, null));
                if (ROLE != 0) {
                    int colorTextClick = getResources().getColor(R.color.color_666666);
                    holder.tv_excel.setTextColor(colorTextClick);
                }
            } else {

                holder.lay_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("  " + bean.getFormDate() + "  ");
                if (bean.getCanSubmit() == 1) {
                    holder.tv_lbl.setBackground(getResources().getDrawable(R.drawable.btn_half_left_e3c485, null));
                    holder.tv_status.setTextColor(getResources().getColor(R.color.color_b08c4f));
                    holder.tv_status.setBackground(getResources().getDrawable(R.drawable.btn_hollow_half_right_e3c485, null));
                } else {
                    holder.tv_lbl.setBackground(getResources().getDrawable(R.drawable.btn_half_left_ccc, null));
                    holder.tv_status.setTextColor(getResources().getColor(R.color.color_999999));
                    holder.tv_status.setBackground(getResources().getDrawable(R.drawable.btn_hollow_half_right_ccc, null));
                }
                holder.tv_status_2.setText("未完成");
                holder.tv_status_2.setTextColor(getResources().getColor(R.color.color_666666));
                holder.tv_status_2.setBackground(getResources().getDrawable(R.drawable.btn_hollow_e5e5e5, null));
                if (ROLE != 0) {
                    int colorTextClick = getResources().getColor(R.color.color_666666);
                    holder.tv_status_2.setTextColor(colorTextClick);
                }
            }
            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are ignored through ButtonUtil.isDoubleClick.
                    if (ButtonUtil.isDoubleClick(mContext)) {
                        return;
                    }
                    // Role 0: a submitted task opens the row in LookFormActivity with TYPE 1.
                    // Otherwise the web form opens with the user's own uid and reports back under
                    // request 10011, which reloads the page.
                    if (ROLE == 0) {
                        if (taskTypeFloorBean.getIs_submit() == 1) {
                            Intent intent = new Intent(mActivity, LookFormActivity.class);
                            intent.putExtra("BEAN", JSON.toJSONString(bean));
                            intent.putExtra("TASK_ID", taskTypeFloorBean.getTask_id());
                            intent.putExtra("ROLE", ROLE);
                            intent.putExtra("TERM_ID", term_id);
                            intent.putExtra("TYPE", 1);
                            mActivity.startActivity(intent);
                        } else if (taskTypeFloorBean.getIs_submit() != 1) {
                            Intent intent = new Intent(mActivity, JSStudentInfoActivity.class);
                            intent.putExtra("IP", "https://h5.example/#/form-index?" +
                                    "uid=" + MyApplication.LoginBean.getAccess_token().getUid() +
                                    "&cid=" + MyApplication.LoginBean.getChose_corp() +
                                    "&form_id=" + bean.getId() +
                                    "&task_id=" + taskTypeFloorBean.getTask_id() +
                                    "&user_form_id=" + bean.getUserFormId() +
                                    "&term_id=" + term_id);
                            intent.putExtra("TYPE", 1);
                            mActivity.startActivityForResult(intent, 10011);
                        }
                    } else {
                        // Other roles: unsubmitted rows do nothing. Submitted rows first post
                        // getTaskRecord, then open LookFormActivity. TYPE is 3 when the task was
                        // reviewed, 4 when the task is submitted and ifReview is "1", and 3
                        // otherwise.
                        if (!bean.isIsSubmit()) {
                            return;
                        }
                        getTaskRecord(bean);
                        if (taskTypeFloorBean.getIs_review() == 1) {
                            Intent intent = new Intent(mActivity, LookFormActivity.class);
                            intent.putExtra("BEAN", JSON.toJSONString(bean));
                            intent.putExtra("TASK_ID", taskTypeFloorBean.getTask_id());
                            intent.putExtra("TYPE", 3);
                            intent.putExtra("ROLE", ROLE);
                            intent.putExtra("TERM_ID", term_id);
                            mActivity.startActivity(intent);
                        } else if (taskTypeFloorBean.getIs_submit() == 1 && formInfoBean.getIfReview().equals("1")) {
                            Intent intent = new Intent(mActivity, LookFormActivity.class);
                            intent.putExtra("BEAN", JSON.toJSONString(bean));
                            intent.putExtra("TASK_ID", taskTypeFloorBean.getTask_id());
                            intent.putExtra("TYPE", 4);
                            intent.putExtra("TERM_ID", term_id);
                            intent.putExtra("ROLE", ROLE);
                            mActivity.startActivity(intent);
                        } else {
                            if (bean.isIsSubmit()) {
                                Intent intent = new Intent(mActivity, LookFormActivity.class);
                                intent.putExtra("BEAN", JSON.toJSONString(bean));
                                intent.putExtra("TASK_ID", taskTypeFloorBean.getTask_id());
                                intent.putExtra("TYPE", 3);
                                intent.putExtra("TERM_ID", term_id);
                                intent.putExtra("ROLE", ROLE);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return formListBeans.size();
        }

        /**
         * Caches the row's views and underlines the form title once per holder.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout lay_all, lay_content, lay_status;
            private TextView tv_excel, tv_status, tv_status_2, tv_line, tv_lbl;

            public ViewHolder(View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                lay_content = itemView.findViewById(R.id.lay_content);
                tv_excel = itemView.findViewById(R.id.tv_excel);
                tv_status = itemView.findViewById(R.id.tv_status_time);
                tv_status_2 = itemView.findViewById(R.id.tv_status_2);
                tv_lbl = itemView.findViewById(R.id.tv_lbl);
                lay_status = itemView.findViewById(R.id.lay_status);
                tv_line = itemView.findViewById(R.id.tv_line);
                tv_excel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_excel.getPaint().setAntiAlias(true);
                // Margins are set in pixels converted from 16dp and 12dp. The cast requires
                // lay_content's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lay_content.getLayoutParams();
                layoutParams.topMargin = ScreenUtil.dp2Px(16);
                layoutParams.bottomMargin = ScreenUtil.dp2Px(12);
            }
        }
    }


}
