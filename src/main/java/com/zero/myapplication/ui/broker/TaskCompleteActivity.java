/*
 * Shows one task's detail page and lets the viewer act on it by role: 0 broker, 1 teacher, 2
 * supervisor. initData resolves the task, user and term ids either from a push payload or from
 * intent extras plus the global role, then getTrainerInfo posts them to trainer-info. The parsed
 * ChildTaskBean goes to setData, which builds the spot-check and review panels and calls
 * setBroker, setTeacher or setSupervisor to decide which submit, remind and review bars appear,
 * then lists the child tasks through MyAdapter, whose rows each hold a MultiTypeAdapter of
 * resource beans. A teacher passes a task with stars plus a text comment or a voice comment
 * uploaded to OSS first, or rejects it with a reason; a supervisor is sent to
 * PostilPersonActivity; a broker submits the whole task. The page reloads on pull-to-refresh,
 * after a submit, and on every resume once a first load has succeeded.
 */
package com.zero.myapplication.ui.broker;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.SPUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.valvalix.xlhratingbar.XLHRatingBar;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.taskadapter.TaskTypeBuildingAdapter;
import com.zero.myapplication.adapter.taskadapter.TaskTypeExamAdapter;
import com.zero.myapplication.adapter.taskadapter.TaskTypeFloorAdapter;
import com.zero.myapplication.adapter.taskadapter.TaskTypeNoApproveFloorsAdapter;
import com.zero.myapplication.adapter.taskadapter.TaskTypeToolsAdapter;
import com.zero.myapplication.adapter.taskadapter.TaskTypeVideoAdapter;
import com.zero.myapplication.bean.ChildTaskBean;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.taskbean.TaskTypeBulidingBean;
import com.zero.myapplication.bean.taskbean.TaskTypeExamBean;
import com.zero.myapplication.bean.taskbean.TaskTypeFloorBean;
import com.zero.myapplication.bean.taskbean.TaskTypeNoApproveFloorBean;
import com.zero.myapplication.bean.taskbean.TaskTypeToolBean;
import com.zero.myapplication.bean.taskbean.TaskTypeVideoBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseDialog;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.teacher.postil.PostilPersonActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TextColorSizeHelper;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.PostilInfoLayout;
import com.zero.myapplication.view.PostilLayout;
import com.zero.myapplication.view.RoundImageView;
import com.zero.myapplication.widget.dialog.InputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import icepick.State;

import org.json.JSONException;

public class TaskCompleteActivity extends MyBaseActivity {

    /**
     * Read from the TYPE extra, default -1, only on the non-push path; each row passes it
     * unchanged to its floor and exam adapters.
     */
    @State
    int mType;
   /**
    * Task id used by every request on this screen; it comes from the push payload or the TASK_ID
    * extra, and on the non-push path a blank value stops loading and shows the retry view.
    */
   @State
    String task_id;

   /**
    * Set only for role 1 from the Trainee_uid extra; getRejectForm falls back to the loaded task's
    * uid when it is empty.
    */
   @State
    String Trainee_uid;

   /**
    * Sent as uid to trainer-info and submit, and copied into every resource bean so its adapter
    * acts for this user.
    */
   @State
    String UID; // 经纪人的uid  或者 督导老师的uid
    private TextView tv_title, tv_time, tv_teacher_name, tv_postil_time, tv_bu_he_ge, tv_he_ge, tv_hint, tv_broker_name, tv_right;
    private TextView tv_remind, tv_postil, tv_grade_learner, tv_grade_check_teacher;
    private RefreshLayout srl_refresh;
    private LinearLayout ll_dian_ping, lay_nsl_scroll, lay_broker_name;
    private NestedScrollView nsl_scroll;
    private LinearLayout lay_check_all, lay_postil_all, lay_right, lay_back;
    private LinearLayout lay_student, lay_teacher, lay_remind, lay_status, lay_submit;
    private RelativeLayout lay_call;
    private ImageView btn_title_bar_right;
    private PostilInfoLayout lay_postil_info, lay_check;
    private RoundImageView riv_teacher_face,riv_check_face, riv_check_learner_face, riv_check_teacher_face;
    private XLHRatingBar rb_start;
    private XLHRatingBar rb_start_teacher, rb_start_postil_task, rb_start_check_learner;
    private PostilLayout lay_postil;
    private RecyclerView rv_list;
    private List<HashMap<String, Object>> guildes = new ArrayList<>();
    private LayoutNone lay_none;
    private TextView tv_check_name, tv_check_learner_name, tv_check_teacher_name,tv_grade_postil_task,tv_submit;


    /**
     * Replaced with a new instance by setData each time a load returns child tasks.
     */
    private MyAdapter myAdapter;
    /**
     * Backing list for MyAdapter; getTrainerInfo clears it at the start of every successful
     * response and setData appends the new children, so it holds one load's child tasks.
     */
    private List<ChildTaskBean.TaskInfoBean.ChildTaskListBean> childrenTaskBeans = new ArrayList<>();
    /**
     * Null until the first successful load; onResume treats a non-null value as proof that a load
     * finished, and the row ViewHolders read flags from it when they are created.
     */
    private ChildTaskBean.TaskInfoBean taskInfoBean;//整个大bean
    /**
     * Visitor role, taken from the push payload's roles or from MyApplication.role and sent as
     * visiter_role; the switch in initData reads 0 as broker, 1 teacher, 2 supervisor, and 4 as a
     * trial learner.
     */
    @State
   int ROLE;
    /**
     * Self reference set in initUI and passed to the row adapters and the first-run helpers;
     * onResume also requires it to be non-null before reloading.
     */
    private TaskCompleteActivity taskCompleteActivity;

    @Override
    public void initUI() {
        // Arms setBroker to take the first load's finished state as the baseline for needshow.
        isfrist = true;
        taskCompleteActivity = this;
        initTitleBar(R.drawable.icon_back_normal, "任务详情", "");
        tv_title = findViewById(R.id.tv_task_title);
        tv_right = findViewById(R.id.tv_right);
        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setVisibility(View.VISIBLE);
        srl_refresh = findViewById(R.id.srl_refresh);// 刷新
        nsl_scroll = findViewById(R.id.nsl_scroll);
        rb_start_check_learner = findViewById(R.id.rb_start_check_learner);
        rb_start_teacher = findViewById(R.id.rb_start_teacher);
        rb_start_postil_task = findViewById(R.id.rb_start_postil_task);             //批阅完成的学生的星星
        lay_check_all = findViewById(R.id.lay_check_all);                            //抽查老师的总体布局
        lay_postil_all = findViewById(R.id.lay_postil_all);                          //批阅老师的总布局
        lay_postil_info = findViewById(R.id.lay_postil_);
        lay_postil_info.setmActivity(this);
        tv_time = findViewById(R.id.tv_time);                                        //抽查老师的批阅时间
        lay_nsl_scroll = findViewById(R.id.lay_nsl_scroll);                          //底下总体布局
        // <editor-fold defaultstate="collapsed" desc="CHECK_SHOW">
        lay_status = findViewById(R.id.lay_student);
        lay_teacher = findViewById(R.id.lay_teacher);
         riv_teacher_face = findViewById(R.id.riv_teacher_face);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);                        //批阅老师名字
        tv_postil_time = findViewById(R.id.tv_postil_time);
        lay_check = findViewById(R.id.lay_check);
        lay_check.setmActivity(this);
        lay_remind = findViewById(R.id.lay_remind);
        tv_remind = findViewById(R.id.tv_remind);
        rv_list = findViewById(R.id.rv_list);                                        //子任务列表
        // </editor-fold>
        lay_status = findViewById(R.id.lay_status);
        // <editor-fold defaultstate="collapsed" desc="POSTIL_SHOW">
        lay_submit = findViewById(R.id.lay_submit);
        tv_bu_he_ge = findViewById(R.id.tv_bu_he_ge);
        tv_he_ge = findViewById(R.id.tv_he_ge);
        tv_hint = findViewById(R.id.tv_hint);
        lay_right = findViewById(R.id.lay_right);
        lay_back = findViewById(R.id.lay_back);
        btn_title_bar_right = findViewById(R.id.btn_title_bar_right);
        tv_grade_learner=findViewById(R.id.tv_grade_learner);
        tv_grade_check_teacher=findViewById(R.id.tv_grade_check_teacher);
        tv_grade_postil_task=findViewById(R.id.tv_grade_postil_task);
        // </editor-fold>

        ll_dian_ping = findViewById(R.id.ll_dian_ping);
        lay_none = findViewById(R.id.lay_none);
        //抽查老师的布局
        tv_check_name= findViewById(R.id.tv_check_name);
        tv_check_learner_name= findViewById(R.id.tv_check_learner_name);
        tv_check_teacher_name= findViewById(R.id.tv_check_teacher_name);
        riv_check_face= findViewById(R.id.riv_check_face);
        riv_check_learner_face= findViewById(R.id.riv_check_learner_face);
        riv_check_teacher_face= findViewById(R.id.riv_check_teacher_face);
        lay_broker_name = findViewById(R.id.lay_broker_name);
        tv_broker_name = findViewById(R.id.tv_broker_name);
        tv_submit = findViewById(R.id.tv_submit);
        lay_postil = findViewById(R.id.lay_postil_o);
        // The review editor stays visible, but its own submit button is hidden and the page's
        // tv_submit is handed to it instead; its name label shows the logged-in user's full name.
        lay_postil.mSetVisibility(View.VISIBLE);
        lay_call = findViewById(R.id.lay_all_all);
        lay_postil.setLay_all_all(lay_call);
        lay_postil.getTv_submit().setVisibility(View.GONE);
        lay_postil.getTv_name().setText(MyApplication.userBean.getUser_info().getFullname());
        lay_postil.setTv_out_submit(tv_submit);
        rb_start = findViewById(R.id.rb_start);
        //recyclerView滑动冲突解决
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_list.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initListener() {
        tv_he_ge.setOnClickListener(this);
        tv_bu_he_ge.setOnClickListener(this);
        lay_remind.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Tapping the review clip starts it and stops the spot-check clip if it is playing, and
        // the next listener does the reverse, so these taps do not leave both clips playing.
        lay_postil_info.getLay_voiceline().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_postil_info.setPlay();
                if (lay_check.getPlaying())
                    lay_check.setStop();
            }
        });
        lay_check.getLay_voiceline().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_check.setPlay();
                if (lay_postil_info.getPlaying())
                    lay_postil_info.setStop();
            }
        });
        // Pull-to-refresh reloads the same task; getTrainerInfo skips its progress dialog while
        // the refresh indicator is active and closes the indicator when the response arrives.
        srl_refresh.setOnRefreshListener(refreshLayout -> getTrainerInfo(task_id));
    }

    /**
     * 必须OnNewIntent添加数据  而不是setIntent
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Hands the new intent straight to initData(Intent), which overwrites the @State ids and
        // reloads; getIntent() is not updated by this.
        super.onNewIntent(intent);
        initData(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_task_complete;
    }

    @Override
    public void initData() {
        // Loads from the launching intent first, then shows the logged-in user's avatar and name
        // on the review editor.
        initData(getIntent());
        lay_postil.setRiv_face(MyApplication.userBean.getUc_user_info().getAvatar(),MyApplication.userBean.getUser_info().getFullname());
    }

    @State
    String term_id;

    /**
     * 如果是推送的要与下面区别开来获得数据
     *
     * @param intent
     */
    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // A push launch carries a JSON string in targetValue. Its ids go both into this screen's
        // state and into the MyApplication push_* globals, which setData and the row adapters read
        // and which onDestroy resets.
        if (intent.getBooleanExtra("PUSH", false)) {
            try {
                JSONObject object = JSON.parseObject(intent.getStringExtra("targetValue"));
                MyApplication.push_task = task_id = object.getString("task_id");
                MyApplication.push_term_id = term_id = object.getString("term_id");
                MyApplication.push_trainer_uid = UID = object.getString("trainer_uid");
                MyApplication.push_master_uid = object.getString("master_uid");
                MyApplication.push_director_uid = object.getString("director_uid");
                MyApplication.push_role = object.getIntValue("roles");
                ROLE = MyApplication.push_role;
            } catch (Exception e) {
                setError("");
                return;
            }
        } else {
             // Non-push path: mType and ROLE come from the extra and the global role, and the role
             // then decides where UID and term_id come from.
             mType = intent.getIntExtra("TYPE", -1);
            ROLE = MyApplication.role;
            task_id = intent.getStringExtra("TASK_ID");
            // A broker views their own task, so the review bar is hidden and UID and term come
            // from the globals kept for brokers.
            if (MyApplication.role == 0) {
                lay_submit.setVisibility(View.GONE);
                UID = MyApplication.STUDENT_UID;
                term_id = MyApplication.BROKE_USE_TERM_ID;
            } else if (MyApplication.role == 1) {
                UID = intent.getStringExtra("UID");
                term_id = MyApplication.TEACHER_USE_TERM_ID;
                Trainee_uid= intent.getStringExtra("Trainee_uid");
            } else {
                task_id = intent.getStringExtra("TASK_ID");
                UID = intent.getStringExtra("UID");
                term_id = intent.getStringExtra("TERM_ID");
            }
            // Checked only on this path; a push payload with no task_id still goes on to load.
            if (StringUtils.isEmpty(task_id)) {
                ToastUtil.showToast("网络异常，请重试！！");
                setError("");
                return;
            }
        }
        // Writes the resolved term back to the role's global so later screens and this screen's
        // row adapters use the same term; roles 1 to 4 all share the teacher slot, and any other
        // role writes nothing.
        switch (ROLE) {
            case 0:  //经纪人
                MyApplication.BROKE_USE_TERM_ID = term_id;
                break;
            case 1://老师
                MyApplication.TEACHER_USE_TERM_ID = term_id;
                break;
            case 2://督导
                MyApplication.TEACHER_USE_TERM_ID = term_id;
                break;
            case 3:
                MyApplication.TEACHER_USE_TERM_ID = term_id;
                break;
            case 4: //没有职务，学员试听课
                MyApplication.TEACHER_USE_TERM_ID = term_id;
                break;
        }
        getTrainerInfo(task_id);
    }

    /**
     * 网络异常后使用
     *
     */
    @Override
    public void getConnect() {
        postConnect();
    }

    /**
     * Ignores tag. It shows the no-network placeholder, and a tap on it calls setNone again with
     * true and reloads the current task_id.
     */
    @Override
    public void setError(String tag) {
        LayoutNone rl = findViewById(R.id.lay_none);
        rl.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
                getTrainerInfo(task_id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_remind:

                // Sends one reminder for the task; on success the remind bar turns grey and
                // unclickable until the next load resets it from can_push.
                postPushTodo();
                break;
            case R.id.tv_bu_he_ge:
                // Rejecting needs the server's can_review flag; otherwise a toast asks the user to
                // make sure every form has been viewed.
                if (taskInfoBean.getCan_review()) {
                    // The text entered in the dialog becomes the rejection reason, and
                    // getRejectForm closes the screen when the server accepts it.
                    new InputDialog.Builder(this).setTitle("是否将该表单打回修改？").setConfirm("确定打回").setCancel("取消").setListener(new InputDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            getRejectForm(content);
                            HashMap<String, String> map = new HashMap<>();
                            map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                            map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    }).show();
                } else
                    ToastUtil.showToast("请确认已经查看完所有表单！");
                break;
            case R.id.tv_he_ge:
                if (taskInfoBean.getCan_review()) {
                    // Teacher pass flow. It stops editor playback, then requires a non-zero star
                    // rating and a comment; the editor's mType chooses the path, with 0 meaning no
                    // comment yet, 1 a recording to upload first, and 2 typed text.
                    if (ROLE == 1) {
                        lay_postil.setStop();
                        // A missing rating or comment scrolls to the bottom, where the editor
                        // sits, and returns without sending.
                        if (rb_start.getRating() == 0) {
                            ToastUtil.showToast("请对任务进行评分");
                            nsl_scroll.fullScroll(View.FOCUS_DOWN);
                            return;
                        } else if (lay_postil.getmType() == 0) {
                            ToastUtil.showToast("请对任务进行点评");
                            nsl_scroll.fullScroll(View.FOCUS_DOWN);
                            return;
                        } else if (lay_postil.getmType() == 1) {
                            postVoiceFile();
                        } else if (lay_postil.getmType() == 2) {
                            if (StringUtils.isEmpty(lay_postil.getEt_evaluation().getText().toString().trim())) {
                                ToastUtil.showToast("请对任务进行点评");
                                nsl_scroll.fullScroll(View.FOCUS_DOWN);
                                return;
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                            map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                            // The empty name is replaced with the typed text inside postPostil,
                            // because mType is 2 here.
                            postPostil("");
                        }
                    }
                    // A supervisor passes the whole task bean as JSON plus the term to
                    // PostilPersonActivity; the page refresh on return comes from onResume.
                    if (ROLE == 2) {
                        Intent intent = new Intent(this, PostilPersonActivity.class);
                        intent.putExtra("BEAN", JSON.toJSONString(taskInfoBean));
                        intent.putExtra("TERM_ID",term_id);
                        startActivityForResult(intent, 10010);
                    }
                } else
                    ToastUtil.showToast("请确认已经查看完所有表单！");
                break;
            case R.id.tv_submit:
                postSubmit();
                break;
        }
    }

    //任务填写状态
    @State
    boolean needshow=false;
    /**
     * The is_finished value seen by the first setBroker, -1 until then. It and needshow are kept
     * across recreation through the saved state.
     */
    @State
    int oldState=-1;
    /**
     * Posts uid, company id, task, term, role and the current time as a to trainer-info. On
     * success it checks the response, parses it into ChildTaskBean and renders it with setData; on
     * failure it shows the retry view.
     */
    private void getTrainerInfo(String taskid) {
        if (!srl_refresh.isRefreshing())
            showProgressDialog(mActivity, "加载中", 0);
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UID);                  //经纪人uid 老师uid 督导老师uid
        map.put("cid", MyApplication.userBean.getCorp_info().getCid());
        map.put("task_id", taskid);
        map.put("term_id", term_id);
        map.put("visiter_role", ROLE + "");
        map.put("a", TimeUtil.getCurTimeLong() + "");
        NetUtils.getInstance().postJson("https://api.example/tenant/task/trainer-info", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String result) {
                Log.e("url_TrainerInfo", "====" + result.toString());
                // The remind bar is hidden before each render, and setTeacher shows it again when
                // the task is unsubmitted.
                lay_remind.setVisibility(View.GONE);
                cancelDialog(mActivity);
                if (srl_refresh != null && srl_refresh.isRefreshing()) srl_refresh.finishRefresh();
                // checkRequRequest returns null for an unusable response, which leaves a
                // failed-load placeholder instead of rendering.
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, result, "TrainerInfo");
                if (responseBean == null) {
                    lay_none.setNone(R.drawable.icon_no_task, "获取任务详情失败！", false);
                    return;
                } else {
                    try {
                        // Cleared before parsing so setData appends to an empty list; an early
                        // return below leaves the old adapter showing nothing new.
                        childrenTaskBeans.clear();
                        ChildTaskBean childTaskBean = JSON.parseObject(responseBean.getResult(), ChildTaskBean.class);
                        if (childTaskBean == null){
                            lay_none.setNone(R.drawable.icon_no_task, "获取任务详情失败！", false);
                            return;
                        }
                        taskInfoBean = childTaskBean.getTask_info();
                        if (taskInfoBean == null) {
                            lay_none.setNone(R.drawable.icon_no_task, "获取任务详情失败！", false);
                            return;
                        }
                        // Non-brokers see the task owner's name bar only when the name is present.
                        if (MyApplication.role != 0) {
                            if (StringUtils.isEmpty(taskInfoBean.getFullname())) {
                                lay_broker_name.setVisibility(View.GONE);
                            } else {
                                lay_broker_name.setVisibility(View.VISIBLE);
                                tv_broker_name.setText(taskInfoBean.getFullname());
                            }
                        }
                        // The analytics view, tagged with the task sn and the global role, is
                        // posted once per screen instance rather than on every reload.
                        if (!tracked) {
                            MyTrackHelper.postTrack(mActivity, "task/" + taskInfoBean.getSn() + "/" + MyApplication.role, "task/" + taskInfoBean.getSn() + "/" + MyApplication.role);
                            tracked = true;
                        }
                        setData(taskInfoBean);
                    } catch (Exception e) {
                        ToastUtil.showToast("网络异常，请重试！");
                    }
                }
            }

            @Override
            public void failed(String error) {
                if (srl_refresh != null && srl_refresh.isRefreshing()) srl_refresh.finishRefresh();
                cancelDialog(mActivity);
                setError("");
            }
        });
    }

    /**
     * Maps a star value (half the server's 10-point grade) to a label: below 3 hides the view, 3
     * or 3.5 gives medium, 4 or 4.5 good, 5 excellent. For example, grade "7" becomes 3.5 stars
     * and shows 中等. A value between these steps, such as 3.2, leaves the view as it was.
     */
    private void setGrade(TextView tv,float t){
        double grade=t;
        if (grade < 3) {
            tv.setVisibility(View.INVISIBLE);
        }
        else if (grade == 3 || grade == 3.5) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("中等");
        } else if (grade == 4 || grade == 4.5) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("良好");
        } else if (t == 5) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("优秀");
        }
    }

    /**
     * Set true in initUI and false after the first setBroker, so oldState is captured once per
     * instance.
     */
    private boolean isfrist = false;
    private boolean tracked = false;
    /**
     * Renders one load in this order: status hint colour, spot-check panel, review panel, role
     * controls, then the child list. Both panel branches set rv_list's margins, padding and
     * background; the review branch runs second, so its values win, while the list height is set
     * only in the spot-check branch.
     */
    private void setData(ChildTaskBean.TaskInfoBean taskInfoBean) {
        tv_title.setText(taskInfoBean.getTitle());
        // Statuses 0, 1, 5 and 6 show the status title in grey; every other status uses the accent
        // colour.
        if(taskInfoBean.getStatus()==0||taskInfoBean.getStatus()==1||taskInfoBean.getStatus()==5||taskInfoBean.getStatus()==6)
            tv_hint.setTextColor(getResources().getColor(R.color.bg_Gray));
        else
           tv_hint.setTextColor(getResources().getColor(R.color.color_b08c4f));
        tv_hint.setText(taskInfoBean.getStatus_title());
        // With is_check 0 the spot-check block and its comment view are hidden, and the teacher
        // bar inside it is left as it was.
        if (taskInfoBean.getIs_check()==0) {
            lay_check_all.setVisibility(View.GONE);  //评分的总体框
            lay_check.setVisibility(View.GONE);      //抽查布局
        } else {
            // Grades arrive as strings on a 10-point scale and are halved for the 5-star bars, so
            // "9" gives 4.5 stars. A non-numeric string throws NumberFormatException, which
            // getTrainerInfo's catch turns into a toast.
            float tmpTeacher = Float.parseFloat(taskInfoBean.getCheck_grade_instructor())/2;
            rb_start_teacher.setRating(tmpTeacher);  //抽查老师的评分
            float tmpLearner = Float.parseFloat(taskInfoBean.getCheck_grade_trainee())/2;
            rb_start_check_learner.setRating(tmpLearner);//抽查学员的评分
             //抽查老师和学员的评语
            setGrade(tv_grade_check_teacher,tmpTeacher);
            setGrade(tv_grade_learner,tmpLearner);
            riv_check_face= findViewById(R.id.riv_check_face);
            riv_check_learner_face= findViewById(R.id.riv_check_learner_face);
            riv_check_teacher_face= findViewById(R.id.riv_check_teacher_face);
            GlideEngine.loadImageFace(riv_check_face, taskInfoBean.getChecker_avatar(), taskInfoBean.getChecker_name());
            GlideEngine.loadImageFace(riv_check_learner_face, taskInfoBean.getAvatar(), taskInfoBean.getFullname());
            GlideEngine.loadImageFace(riv_check_teacher_face, taskInfoBean.getReviewer_avatar(), taskInfoBean.getReviewer_name());
            tv_check_name.setText(taskInfoBean.getChecker_name());
            tv_check_learner_name.setText(taskInfoBean.getFullname());
            tv_check_teacher_name.setText(taskInfoBean.getReviewer_name());
            lay_check_all.setVisibility(View.VISIBLE);
            lay_check.setVisibility(View.VISIBLE);                                        //抽查布局可见
            tv_time.setText(taskInfoBean.getCheck_ctime() + "");                          //抽查的时间
            lay_check.setFace(taskInfoBean.getChecker_avatar() + "", taskInfoBean.getChecker_name());
            lay_check.getRiv_face2().setVisibility(View.GONE);
            lay_check.getRiv_face().setVisibility(View.VISIBLE);
            lay_check.getTv_name().setText(taskInfoBean.getChecker_name());
            // check_type 0 is a text comment, shown at 14sp on a transparent background with the
            // voice rows hidden; any other value is treated as voice.
            if (taskInfoBean.getCheck_type()==0) {                                     // 文字批阅
                lay_check.getLay_voiceline().setVisibility(View.GONE);
                lay_check.getLay_voice_to_text().setVisibility(View.GONE);
                lay_check.getTv_content().setText(taskInfoBean.getCheck_comment());
                lay_check.getTv_content().setTextSize(14);
                lay_check.getTv_content().setBackground(getDrawable(R.color.transparent));
                // Text spot-check: the child list fills the width with no side margins on a white
                // background.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rv_list.getLayoutParams();
                param.height = LinearLayout.LayoutParams.MATCH_PARENT;
                param.leftMargin = 0;
                param.rightMargin = 0;
                rv_list.setBackground(getDrawable(R.color.white));
                rv_list.setPadding(ScreenUtil.dp2Px(15), 0, ScreenUtil.dp2Px(15), ScreenUtil.dp2Px(20));
                lay_nsl_scroll.setBackgroundColor(getResources().getColor(R.color.white));
                lay_submit.setBackgroundColor(getResources().getColor(R.color.bg_gray_1));
            } else {                                        //语音批阅
                lay_check.getLay_voice_to_text().setVisibility(View.VISIBLE);             //转文字框可见
                lay_check.getTv_content().setText(taskInfoBean.getCheck_voice_content());//转文字

                lay_check.getTv_content().setBackground(getDrawable(R.drawable.bg_f7f3e9));
                lay_check.getTv_content().setTextSize(12);
                lay_check.getTv_voice_time().setText(taskInfoBean.getCheck_voice_time() + "\"");

                // The clip address is ENDPOINT followed by the stored object path; the transcript
                // goes in the content view at 12sp.
                lay_check.setVoiceUri(MyApplication.ENDPOINT + taskInfoBean.getCheck_voice());
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rv_list.getLayoutParams();
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.leftMargin = ScreenUtil.dp2Px(10);
                param.rightMargin = ScreenUtil.dp2Px(10);
                rv_list.setBackground(getDrawable(R.drawable.bg_white));
                rv_list.setPadding(ScreenUtil.dp2Px(12), 0, ScreenUtil.dp2Px(12), ScreenUtil.dp2Px(20));
                TextView tv_adverb = findViewById(R.id.tv_line_bottom);
                tv_adverb.setVisibility(View.VISIBLE);
                lay_submit.setBackgroundColor(getResources().getColor(R.color.white));
                lay_nsl_scroll.setBackgroundColor(getResources().getColor(R.color.bg_gray_1));
            }
            // if_review "0" hides the reviewing teacher's row within the spot-check area.
            if (taskInfoBean.getIf_review().equals("0"))
                lay_teacher.setVisibility(View.GONE);
            else lay_teacher.setVisibility(View.VISIBLE);
        }
        //无需点评
        if (taskInfoBean.getIs_review()==0) {
            // With is_review 0 both review panels are hidden and the list gets the flat white
            // style; non-brokers also see the ll_dian_ping block.
            lay_postil_info.setVisibility(View.GONE);
            lay_postil_all.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rv_list.getLayoutParams();
            param.leftMargin = 0;
            param.rightMargin = 0;
            rv_list.setBackground(getDrawable(R.color.white));
            rv_list.setPadding(ScreenUtil.dp2Px(15), 0, ScreenUtil.dp2Px(15), ScreenUtil.dp2Px(20));
            lay_nsl_scroll.setBackgroundColor(getResources().getColor(R.color.white));
            lay_submit.setBackgroundColor(getResources().getColor(R.color.bg_gray_1));
            if (MyApplication.role != 0)
                ll_dian_ping.setVisibility(View.VISIBLE);
        } else {                                                  //需要老师点评
            // Reviewed task: shows the reviewer's face, name and time in both the summary and the
            // comment panel, and gives the list side margins on a grey page.
            lay_postil_all.setVisibility(View.VISIBLE);
            lay_postil_info.setVisibility(View.VISIBLE);
            lay_postil_info.setFace(taskInfoBean.getReviewer_avatar(), taskInfoBean.getReviewer_name());
            lay_postil_info.getTv_name().setText(taskInfoBean.getReviewer_name());//点评人名字
            lay_postil_info.getTv_time().setText(taskInfoBean.getReviewer_ctime() + "");
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rv_list.getLayoutParams();
            param.leftMargin = ScreenUtil.dp2Px(10);
            param.rightMargin = ScreenUtil.dp2Px(10);
            rv_list.setBackground(getDrawable(R.drawable.bg_white));
            rv_list.setPadding(ScreenUtil.dp2Px(12), 0, ScreenUtil.dp2Px(12), ScreenUtil.dp2Px(20));
            lay_nsl_scroll.setBackgroundColor(getResources().getColor(R.color.bg_gray_1));
            TextView tv_adverb = findViewById(R.id.tv_line_bottom);
            tv_adverb.setVisibility(View.VISIBLE);
            lay_submit.setBackgroundColor(getResources().getColor(R.color.white));
            tv_postil_time.setText(taskInfoBean.getReviewer_ctime() + "");
            tv_teacher_name.setText(taskInfoBean.getReviewer_name());


            GlideEngine.loadImageFace(riv_teacher_face, taskInfoBean.getReviewer_avatar(), taskInfoBean.getReviewer_name());

            // Review grade is halved like the spot-check grades, e.g. "8" gives 4 stars labelled
            // 良好.
            float t= Float.parseFloat(taskInfoBean.getReview_grade_trainee())/2;
            rb_start_postil_task.setRating(t);
            setGrade(tv_grade_postil_task,t);
            // review_type 0 is text and anything else is voice, mirroring the spot-check layout
            // above.
            if (taskInfoBean.getReview_type()==0) {                      //文字点评
                lay_postil_info.getLay_voiceline().setVisibility(View.GONE);
                lay_postil_info.getLay_voice_to_text().setVisibility(View.GONE);
                lay_postil_info.getTv_content().setText(taskInfoBean.getReview_comment());//点评内容
                lay_postil_info.getTv_content().setTextSize(14);
                lay_postil_info.getTv_content().setBackground(getDrawable(R.color.transparent));
            } else {                                                   //语音点评
                lay_postil_info.getLay_voice_to_text().setVisibility(View.VISIBLE);
                lay_postil_info.getTv_content().setText(taskInfoBean.getReview_voice_content());//点评内容

                lay_postil_info.getTv_content().setBackground(getDrawable(R.drawable.bg_f7f3e9));

                lay_postil_info.getTv_content().setTextSize(12);
                lay_postil_info.getTv_voice_time().setText(taskInfoBean.getReview_voice_time() + "\"");
                lay_postil_info.setVoiceUri(MyApplication.ENDPOINT + taskInfoBean.getReview_voice());
            }
        }

        // A push role, kept in MyApplication until onDestroy resets it to -1, takes precedence
        // over ROLE when choosing the role controls; any role other than 0, 1 or 2 gets no role
        // controls.
        if (MyApplication.push_role != -1) {
            if (MyApplication.push_role == 0) setBroker(taskInfoBean);
            else if (MyApplication.push_role == 1) setTeacher(taskInfoBean);
            else if (MyApplication.push_role == 2) setSupervisor(taskInfoBean);
        } else {
            if (ROLE == 0) setBroker(taskInfoBean);
            else if (ROLE == 1) setTeacher(taskInfoBean);
            else if (ROLE == 2) setSupervisor(taskInfoBean);
        }
        // No child tasks: the placeholder is shown, submit is hidden, and needshow is cleared so
        // going back does not prompt.
        if (taskInfoBean.getChild_task_list() == null || taskInfoBean.getChild_task_list().size() == 0) {
             //子任务0的默认界面
            lay_none.setNone(R.drawable.icon_no_task, "该任务下没有子任务！", false);
            tv_submit.setVisibility(View.GONE);
            needshow=false;
        } else {
            // A new adapter is attached after each load, so new ViewHolders read the current
            // taskInfoBean when they are built.
            childrenTaskBeans.addAll(taskInfoBean.getChild_task_list());
            myAdapter = new MyAdapter();
            rv_list.setAdapter(myAdapter);
        }
    }


    /**
     * Broker controls: the review bar is hidden, the submit button is sized to 40% of the screen
     * width, e.g. 432 px on a 1080 px screen, and needshow is recomputed.
     */
    private void setBroker(ChildTaskBean.TaskInfoBean taskInfoBean) {
        lay_submit.setVisibility(View.GONE);
        tv_submit.getLayoutParams().width = (int) (ScreenUtil.getCurrentScreenWidth() * 0.4); //长度修改
        if(isfrist)
        oldState=taskInfoBean.getIs_finished();
        // needshow is true only when the baseline was 0 and this load reports 1. For example, the
        // first load says unfinished, the broker fills the forms, and a reload says finished, so
        // going back offers to submit.
        if(oldState==0&&taskInfoBean.getIs_finished()==1){
            needshow=true;
        }
        else needshow=false;
        // The submit button is changed only when is_review is 0. If the task is unfinished it is
        // shown but unclickable; if it is finished and unsubmitted it is clickable; otherwise it
        // is hidden. When is_review is 1 the button keeps its earlier state.
        if (taskInfoBean.getIs_review()==0)//无需批阅
            if (taskInfoBean.getIs_finished()==0) {                   //进行中
                tv_submit.setVisibility(View.VISIBLE);
                tv_submit.setClickable(false);
            } else if (taskInfoBean.getIs_finished()==1 && taskInfoBean.getIs_submit()==0){
                tv_submit.setVisibility(View.VISIBLE);              //待提交
                tv_submit.setClickable(true);
                tv_submit.setTextColor(getResources().getColor(R.color.text_lbl));
            } else {
                tv_submit.setVisibility(View.GONE);
            }
        isfrist = false;
    }

    /**
     * Teacher controls. For an unsubmitted task the remind bar shows, clickable only when can_push
     * is 1. For a submitted task the review bar shows only when review is required (if_review "1")
     * and nothing has been reviewed yet (is_review 0).
     */
    private void setTeacher(ChildTaskBean.TaskInfoBean taskInfoBean) {
        if (taskInfoBean.getIs_submit()==0) {
            lay_submit.setVisibility(View.GONE);
            lay_remind.setVisibility(View.VISIBLE); //任务提醒可见
            tv_remind.setText("任务提醒");

            if (taskInfoBean.getCan_push()==0) {
                lay_remind.setClickable(false);
                tv_remind.setTextColor(getResources().getColor(R.color.color_cccccc));
            } else if (taskInfoBean.getCan_push()==1) {
                lay_remind.setClickable(true);
                tv_remind.setTextColor(getResources().getColor(R.color.text_lbl));
            }
            lay_remind.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        } else {
            if (!StringUtils.isEmpty(taskInfoBean.getIf_review()) && taskInfoBean.getIf_review().equals("0")) {
                lay_remind.setVisibility(View.GONE);
                lay_submit.setVisibility(View.GONE);
            } else {
                if (taskInfoBean.getIs_review()==0 && taskInfoBean.getIf_review().equals("1")) { //未点评且需要老师点评
                    lay_submit.setVisibility(View.VISIBLE);
                    lay_remind.setVisibility(View.GONE);

                    // The Teacher1 first-run key is recorded in a runnable posted to the bar, so
                    // it is written on a later main-thread pass after this render.
                    if (getIsFirstRun(taskCompleteActivity, "Teacher1")) {
                        lay_submit.post(new Runnable() {
                            @Override
                            public void run() {
                                SetFirstRun(taskCompleteActivity, "Teacher1");
                            }
                        });
                    }
                } else lay_submit.setVisibility(View.GONE);
            }
        }
        // Stores the task owner's uid in the global that the broker path of initData reads as UID.
        MyApplication.STUDENT_UID = taskInfoBean.getUid();//跳转到经纪人的uid
    }

    /**
     * Supervisor controls, for submitted tasks only. The review bar is hidden while a required
     * teacher review is pending. It shows when a spot-check is due (is_check 0, if_check "1") and
     * the task is either reviewed or needs no review. It is hidden in every other submitted case,
     * and unsubmitted tasks leave it unchanged.
     */
    private void setSupervisor(ChildTaskBean.TaskInfoBean taskInfoBean) {
        if (taskInfoBean.getIs_submit()!=0) {
            //需要老师批阅且未批阅
            if (taskInfoBean.getIs_submit()==1 && taskInfoBean.getIs_review()==0 && taskInfoBean.getIf_review().equals("1")) {
                lay_submit.setVisibility(View.GONE);
            } else if (taskInfoBean.getIs_check()==0 && taskInfoBean.getIf_check().equals("1") && taskInfoBean.getIs_review()==1) {//抽查老师
                lay_submit.setVisibility(View.VISIBLE);
                lay_remind.setVisibility(View.GONE);
            } else if (taskInfoBean.getIs_check()==0 && taskInfoBean.getIf_check().equals("1") && taskInfoBean.getIf_review().equals("0")){
                //子任务无需点评，只需要抽查
                lay_submit.setVisibility(View.VISIBLE);
                lay_remind.setVisibility(View.GONE);
            }else {
                lay_submit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 页面不可见时停止正在播放的语音
     */
    @Override
    protected void onStop() {
        // The two display panels are checked through their MediaPlayer, and the editor through
        // getPlaying, so no clip keeps sounding after the screen is hidden.
        super.onStop();
        if (lay_postil_info.getMediaPlayer() != null && lay_postil_info.getMediaPlayer().isPlaying()) {
            lay_postil_info.setSTOP();
        }
        if (lay_check.getMediaPlayer() != null && lay_check.getMediaPlayer().isPlaying()) {
            lay_check.setSTOP();
        }
        if (lay_postil.getPlaying()) {
            lay_postil.setStop();
        }
    }

    /**
     * 全部子任务提交客户端
     */
    public void postSubmit() {
        // Posts company, UID, task and term. On success it sets result 12255 for the caller and
        // reloads; the reload recomputes needshow in setBroker, and the back prompt also needs
        // is_submit to be 0.
        showProgressDialog(mActivity, "提交中", 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", UID);   //经纪人或者老师 督导的uid
        map.put("task_id", task_id);
        map.put("term_id", term_id);
        NetUtils.getInstance().postJson("https://api.example/tenant/task/submit", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                try {
                    cancelDialog(mActivity);
                    ResponseBean rb = NetUtils.checkRequRequest(mActivity, result, "TaskSubmit");
                    if (rb == null) return;
                    else {
                        setResult(12255);
                        ToastUtil.showToast("提交成功！");
                        getTrainerInfo("" + task_id);
                        needshow=false;
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，提交失败，请重试！");
                }
            }

            @Override
            public void failed(String error) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，提交失败，请重试！");
            }
        });
    }

    /**
     * 提醒老师批阅 "tenant/push/mission-todo"
     * 请求参数
     * {
     * "trainer_uid": String 经纪人uid
     * "uid":用户uid
     * "task_id":任务id
     * "term_id":期次id
     * }
     */
    public void postPushTodo() {
        // Sends the task owner's uid as trainer_uid and the logged-in user's uid as uid; success
        // is judged by an empty error field in the checked response.
        HashMap<String, Object> map = new HashMap<>();
        map.put("trainer_uid", taskInfoBean.getUid());
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        map.put("task_id", task_id);
        map.put("term_id", term_id);
        NetUtils.getInstance().postJson("https://api.example/tenant/push/mission-todo", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                try {
                    ResponseBean rb = NetUtils.checkRequRequest(mActivity, result, "");
                    if (rb == null) return;
                    if (StringUtils.isEmpty(rb.getError())) {
                        ToastUtil.showToast("提醒成功！");
                        lay_remind.setClickable(false);
                        tv_remind.setTextColor(getResources().getColor(R.color.color_cccccc));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常,提醒失败，请重试！");
                }
            }

            @Override
            public void failed(String error) {
                ToastUtil.showToast("网络异常,提醒失败，请重试！");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 当进行批阅完成之后 回调  只进行刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        if (taskCompleteActivity != null && !StringUtils.isEmpty(task_id) && taskInfoBean != null)
            getTrainerInfo(task_id);
    }

    @Override
    protected void onDestroy() {
        // Clears the push globals back to -1 and empty strings, so later screens choose their
        // controls from their own role instead of this push.
        super.onDestroy();
        MyApplication.push_role = -1;
        MyApplication.push_task = "";
        MyApplication.push_term_id = "";
        MyApplication.push_trainer_uid = "";
        MyApplication.push_master_uid = "";
        MyApplication.push_director_uid = "";
    }



    @Override
    public void leftButtonClicked() {
        if (ROLE== 0 && taskInfoBean != null&&taskInfoBean.getIs_submit()==0){
            if(needshow){
                    showCelDialog("提示", "任务已完成是否现在提交？", "确认","取消", new MyBaseActivity.DialogCallBack() {
                        @Override
                        public void cancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void positive(DialogInterface dialog) {
                            postSubmit();
                            dialog.dismiss();
                        }

                        @Override
                        public void negative(DialogInterface dialog) {
                            dialog.dismiss();
                            setResult(12255);
                            finish();
                        }
                    });
            }
            else finish();
        }
        else finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same prompt as the title-bar back button and is consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leftButtonClicked();
            return true;


        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the login uid, the trainee (Trainee_uid, or the task owner's uid when that is empty),
     * task, term and reason. The raw JSON is parsed directly: code "0" closes the screen, and any
     * other code shows the server's error text.
     */
    private void getRejectForm(String reson) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("cid",MyApplication.LoginBean.getChose_corp());
        map.put("uid",MyApplication.LoginBean.getAccess_token().getUid());
        map.put("trainee_uid",StringUtils.isEmpty(Trainee_uid) ? taskInfoBean.getUid() : Trainee_uid);
        map.put("task_id",task_id);
        map.put("term_id",term_id+"");
        map.put("reason",reson);

        String json = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/tenant/task/reject-form",json,TaskCompleteActivity.this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                Log.e("getRejectForm","=====: "+result.toString());
                org.json.JSONObject jsonObject= new org.json.JSONObject(result);
                if(jsonObject.getString("code").equals("0"))
                    finish();
                else
                ToastUtil.showToast(jsonObject.getString("error"));
            }

            @Override
            public void failed(String error) {
                // A network failure shows the retry view, whose tap reloads the task rather than
                // resending the rejection.
                setError("");
            }
        });
    }

    /**
     * 合格第一步  上传文件
     */
    private void postVoiceFile() {
        // Voice review chain: fetch OSS credentials, upload the editor's recording under a
        // generated .mp3 name, register the object with postAlbumAdd, then send the review with
        // the object key. Every failing step cancels the progress dialog and shows a toast, while
        // a full success leaves the dialog to postPostil.
        showProgressDialog(mActivity, "上传中", 1);
        OSSFile ossFile = new OSSFile(this);
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient ossClient, OSSBean mOosstsBean) {
                //第二步 上传文件
                if (ossClient == null) {
                    // A null client means the credentials request failed, so nothing is uploaded.
                    cancelDialog(mActivity);
                    ToastUtil.showToast("文件服务器错误！");
                    return;
                }
                OSSFileHandlers handlers = new OSSFileHandlers(mActivity, null, 0);
                String fileName = handlers.creatFileName(".mp3");
                handlers.putFile(ossClient, mOosstsBean.getBucket(), fileName, lay_postil.getVoiceUri(), new OSSFileHandlers.FileCallBack() {
                    @Override
                    public void onSuccess(final ArrowDownloadButton tv, int index, PutObjectRequest request, PutObjectResult result) {
                        // The object key returned by the upload, not the local name, is what gets
                        // registered and sent as the review.
                        String fileName = request.getObjectKey();
                        //第三步 添加到文件列表
                        handlers.postAlbumAdd(fileName,"21", new OSSFileHandlers.NetCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                ResponseBean rb = NetUtils.checkRequRequest(mActivity, result, "upFile");
                                if (rb == null) {
                                    cancelDialog(mActivity);
                                    return;
                                }
                                //第四部  点评
                                postPostil(fileName);
                            }
                            @Override
                            public void onFailure(String error) {
                                cancelDialog(mActivity);
                                ToastUtil.showToast(error + "错误码 :upFile");
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ArrowDownloadButton tv, int index, ClientException clientExcepion, ServiceException serviceException) {
                        cancelDialog(mActivity);
                        ToastUtil.showToast("网络异常，请重试！~！");
                    }

                    @Override
                    public void onProgress(ArrowDownloadButton tv, int index, int percet, PutObjectRequest request) {

                    }
                });
            }
        });
    }

    /**
     * 合格的老师点评 点评
     *
     * @param name
     */
    private void postPostil(String name) {
        // name holds the uploaded object key for voice (type 1), is replaced with the typed text
        // for type 2, and is blanked otherwise. The rating is doubled back to the 10-point scale,
        // so 3.5 stars is sent as "7.0".
        if (lay_postil.getPlaying()) //停止播放
           lay_postil.setStop();
        HashMap<String, Object> map = new HashMap<>();
        // voice_time, the recording length in seconds, is added only for voice reviews.
        if (lay_postil.getmType() == 1)
            map.put("voice_time", lay_postil.getSeconds()+"");//时间
        else if (lay_postil.getmType() == 2)
            name = lay_postil.getEt_evaluation().getText().toString();
        else name = "";
        map.put("cid", MyApplication.LoginBean.getChose_corp() + "");
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("task_id", taskInfoBean.getTask_id() + "");
        map.put("res_id", taskInfoBean.getId() + "");
        // Uses the teacher-term global, which initData set from this screen's term_id for roles 1
        // to 4.
        map.put("term_id", MyApplication.TEACHER_USE_TERM_ID);
        map.put("res_type", 3 + "");//res_type 为3表示子任务的点评
        map.put("review", name);
        map.put("type", lay_postil.getmType() + ""); //点评类型
        map.put("trainer_uid", taskInfoBean.getUid());//学生的uid
        map.put("grade_trainee", rb_start.getRating() * 2 + "");
        map.put("ext", "wav");
        NetUtils.getInstance().postJson("https://api.example/tenant/task/review", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                // Success closes the screen after the toast.
                cancelDialog(mActivity);
                ResponseBean rb = NetUtils.checkRequRequest(mActivity, result, "TaskReview");
                if (rb == null) return;
                else {
                    ToastUtil.showToast("批阅成功！");
                    finish();
                }
            }

            @Override
            public void failed(String error) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，批阅失败！");
            }
        });
    }

    /**
     * One row per child task in childrenTaskBeans. Each row shows the title, review status,
     * finished icon and intro, plus an inner list of the child's resources turned into typed beans
     * for its MultiTypeAdapter.
     */
    private class MyAdapter extends RecyclerView.Adapter<TaskCompleteActivity.MyAdapter.ViewHolder> {
        /**
         * Holds the first row's container, captured when position 0 is bound.
         */
        View view;

        @Override
        public TaskCompleteActivity.MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task_complete, parent, false));
        }

        @Override
        public void onBindViewHolder(TaskCompleteActivity.MyAdapter.ViewHolder holder, int position) {
            ChildTaskBean.TaskInfoBean.ChildTaskListBean bean = childrenTaskBeans.get(position);
            // For brokers, binding the first row records the Broken2 first-run key in a runnable
            // posted to that row.
            if (position == 0){
                view = holder.lay_all;
                if (ROLE == 0)
                    if (getIsFirstRun(taskCompleteActivity, "Broken2")) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                SetFirstRun(taskCompleteActivity, "Broken2");
                            }
                        });
                    }

            }
            // For brokers, a child whose not_id is anything other than "0" gets an inline update
            // icon before its title.
            if (ROLE == 0 && !bean.getNot_id().equals("0")) {
                holder.tv_title.setText(TextColorSizeHelper.getImageSpan(MyApplication.getContext(), R.drawable.icon_task_update, 0, 0, ScreenUtil.sp2Px(14), ScreenUtil.dp2Px(13), bean.getTitle()));
            } else {
                holder.tv_title.setText(bean.getTitle());
            }
            // The status line appears only when the task needs review, and later checks override
            // earlier ones: if_review 1 shows the needs-review note, if_review 1 with is_review 0
            // on a submitted task shows 未批阅, is_review 1 shows 已批阅 in green, and if_review 0 hides
            // the line.
            if (taskInfoBean.getIf_review() != null && !taskInfoBean.getIf_review().equals("0")) {
                holder.lay_status.setVisibility(View.VISIBLE);
                if (bean.getIf_review()==1)//需要批阅
                {
                    holder.tv_examines.setTextColor(getResources().getColor(R.color.color_999999));
                    holder.tv_examines.setText("此任务需要师父批阅");
                }
                if (bean.getIf_review()==1 && bean.getIs_review()==0 && taskInfoBean.getIs_submit()==1) {
                    holder.tv_examines.setTextColor(getResources().getColor(R.color.color_999999));
                    holder.tv_examines.setText("未批阅");
                }
                if (bean.getIs_review()==1) {
                    holder.tv_examines.setTextColor(getResources().getColor(R.color.color_71aa57));
                    holder.tv_examines.setText("已批阅");
                }
                if (bean.getIf_review()==0) {
                    holder.lay_status.setVisibility(View.GONE);
                }
            } else {
                holder.lay_status.setVisibility(View.GONE);
            }
            // Completed children get the finished icon and all others the unfinished one.
            if (bean.getIs_finished()==0)
                holder.iv_select.setImageDrawable(getDrawable(R.drawable.icon_task_unfinish));
            else
                holder.iv_select.setImageDrawable(getDrawable(R.drawable.icon_task_completed));
            if (StringUtils.isEmpty(bean.getTask_intro()))
                holder.lay_master_task.setVisibility(View.GONE);
            else {
                holder.lay_master_task.setVisibility(View.VISIBLE);
                holder.tv_master_task.setText(bean.getTask_intro());
            }
            // The holder's item list is reused across binds and is the same list the inner adapter
            // shows, so it is cleared and refilled in place.
            holder.items.clear();
            List<ChildTaskBean.TaskInfoBean.ChildTaskListBean.ResourceListBean> rList = (List<ChildTaskBean.TaskInfoBean.ChildTaskListBean.ResourceListBean>) bean.getResource_list();
            for (int i = 0; i < rList.size(); i++) {
                ChildTaskBean.TaskInfoBean.ChildTaskListBean.ResourceListBean item = rList.get(i);
                // Each resource is round-tripped through fastjson into the bean class its inner
                // adapter is registered for. The continue skips entries with a blank title for the
                // whole loop iteration, and unknown types add nothing.
                switch (item.getRes_type()) { //0 视频 1-1 测试题 1-2 楼盘 2 楼盘注记 3 没有楼盘注记  4下任务
                    case "0":
                        TaskTypeVideoBean bean1 = JSON.parseObject(JSON.toJSONString(item), TaskTypeVideoBean.class);
                        if (StringUtils.isEmpty(bean1.getTitle())) continue;
                        // Once the task is both reviewed and submitted, the video, tool and floor
                        // beans are locked against further edits.
                        if (taskInfoBean.getIs_review()==1 && taskInfoBean.getIs_submit()==1)//是否防止再次点击
                            bean1.setCanEdit(false);
                        bean1.setUID(UID);
                        bean1.setIsSubmit(taskInfoBean.getIs_submit());
                        bean1.setNot_id(bean.getNot_id());
                        holder.items.add(bean1);
                        // A video resource hides the row's status line, overriding the status
                        // chosen above.
                        holder.lay_status.setVisibility(View.GONE);
                        break;
                    case "1-1":
                        TaskTypeToolBean bean2 = JSON.parseObject(JSON.toJSONString(item), TaskTypeToolBean.class);
                        if (StringUtils.isEmpty(bean2.getTitle())) continue;
                        if (taskInfoBean.getIs_review()==1 && taskInfoBean.getIs_submit()==1)//是否防止再次点击
                            bean2.setCanEdit(false);
                        bean2.setUID(UID);
                        bean2.setNot_id(bean.getNot_id());
                        bean2.setIs_submit(taskInfoBean.getIs_submit());
                        holder.items.add(bean2);
                        break;
                    case "2":
                        TaskTypeFloorBean bean4 = JSON.parseObject(JSON.toJSONString(item), TaskTypeFloorBean.class);
                        bean4.setUID(UID);
                        if (StringUtils.isEmpty(bean4.getTitle())) continue;
                        // Floor beans are also marked reviewed so their adapter stops offering
                        // review.
                        if (taskInfoBean.getIs_review()==1 && taskInfoBean.getIs_submit()==1) {//是否防止再次点击
                            bean4.setCanReview(false);
                            bean4.setIs_review(1);
                        }
                        bean4.setIs_submit(taskInfoBean.getIs_submit());
                        bean4.setNot_id(bean.getNot_id());
                        holder.items.add(bean4);
                        break;
                    case "3":
                        TaskTypeNoApproveFloorBean bean5 = JSON.parseObject(JSON.toJSONString(item), TaskTypeNoApproveFloorBean.class);
                        bean5.setUID(UID);
                        if (StringUtils.isEmpty(bean5.getTitle())) continue;
                        // The no-approve floor, exam and building beans are not locked; they get
                        // only the ids and submitted flags they need.
                        bean5.setTask_submit(taskInfoBean.getIs_submit());
                        bean5.setNot_id(bean.getNot_id());
                        holder.items.add(bean5);
                        break;
                    case "4":
                        TaskTypeExamBean bean6 = JSON.parseObject(JSON.toJSONString(item), TaskTypeExamBean.class);
                        if (StringUtils.isEmpty(bean6.getTitle())) continue;
                        bean6.setUid(UID);
                        bean6.setNot_id(bean.getNot_id());
                        holder.items.add(bean6);
                        break;
                    case "1-2":
                        TaskTypeBulidingBean bean7 = JSON.parseObject(JSON.toJSONString(item), TaskTypeBulidingBean.class);
                        if (StringUtils.isEmpty(bean7.getTitle())) continue;
                        bean7.setUID(UID);
                        bean7.setNot_id(bean.getNot_id());
                        bean7.setIs_submit(taskInfoBean.getIs_submit());
                        holder.items.add(bean7);
                        break;
                }
            }
            //每次异步改变notifyDataSetChanged
            holder.multiTypeAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Counts the same list that setData filled before attaching this adapter.
            return childrenTaskBeans.size();
        }


        /**
         * Builds the inner adapters once per holder from the taskInfoBean current at creation, so
         * flags such as is_submit and the term stay fixed for the holder's lifetime. setData
         * attaches a new MyAdapter after each load so that new holders pick up new values.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout lay_all, lay_up,lay_status,lay_master_task;
            private ImageView iv_up, iv_select;
            private RecyclerView rv_list;
            private TextView tv_title, tv_examines,tv_master_task,tv_line;
            /**
             * Expanded state of the inner list, starting open; it belongs to the holder, not to
             * the child task it shows.
             */
            private boolean isUp = true;

            private TaskTypeVideoAdapter taskTypeVideoAdapter;
            private TaskTypeFloorAdapter taskTypeFloorAdapter;
            private TaskTypeToolsAdapter taskTypeToolsAdapter;
            private TaskTypeNoApproveFloorsAdapter taskTypeNoApproveFloorsAdapter;
            private TaskTypeExamAdapter taskTypeExamAdapter;
            private TaskTypeBuildingAdapter taskTypeBuildingAdapter;


            /**
             * Handed to multiTypeAdapter through setItems, so the clear and refill in
             * onBindViewHolder change what the inner list shows.
             */
            private List<Object> items = new ArrayList<>();
            private MultiTypeAdapter multiTypeAdapter;


            public ViewHolder(View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                lay_up = itemView.findViewById(R.id.lay_up);
                lay_status=itemView.findViewById(R.id.lay_status);
                iv_up = itemView.findViewById(R.id.iv_up);
                iv_select = itemView.findViewById(R.id.iv_select);
                rv_list = itemView.findViewById(R.id.rv_list);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_examines = itemView.findViewById(R.id.tv_examines);
                lay_master_task=itemView.findViewById(R.id.lay_master_task);
                tv_master_task=itemView.findViewById(R.id.tv_master_task);
                tv_line=itemView.findViewById(R.id.tv_line);
                rv_list.setLayoutManager(new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // The video adapter receives whether the task is submitted and the task title.
                taskTypeVideoAdapter=new TaskTypeVideoAdapter(taskCompleteActivity, taskInfoBean.getIs_submit()==1,taskInfoBean.getTitle());
                // The floor adapter gets this screen's term_id and mType rather than the term
                // chosen below.
                taskTypeFloorAdapter = new TaskTypeFloorAdapter(taskCompleteActivity,mType,term_id);
                // Term for the tool, no-approve floor, exam and building adapters: the broker or
                // teacher global, chosen by MyApplication.role, and replaced by the push term when
                // a push role is set.
                String t="";
                if(MyApplication.role==0)
                    t=MyApplication.BROKE_USE_TERM_ID;
                else  t=MyApplication.TEACHER_USE_TERM_ID;
                if(MyApplication.push_role!=-1)
                    t=MyApplication.push_term_id;
                taskTypeToolsAdapter = new TaskTypeToolsAdapter(taskCompleteActivity,t,taskInfoBean.getIs_submit());
                taskTypeNoApproveFloorsAdapter = new TaskTypeNoApproveFloorsAdapter(taskCompleteActivity,taskInfoBean.getIs_review(),t);
                taskTypeExamAdapter = new TaskTypeExamAdapter(taskCompleteActivity,mType,t);
                taskTypeBuildingAdapter = new TaskTypeBuildingAdapter(taskCompleteActivity,t,taskInfoBean.getIs_submit());
                multiTypeAdapter = new MultiTypeAdapter();
                multiTypeAdapter.register(TaskTypeVideoBean.class, taskTypeVideoAdapter);
                multiTypeAdapter.register(TaskTypeFloorBean.class, taskTypeFloorAdapter);
                multiTypeAdapter.register(TaskTypeToolBean.class, taskTypeToolsAdapter);
                multiTypeAdapter.register(TaskTypeExamBean.class, taskTypeExamAdapter);
                multiTypeAdapter.register(TaskTypeNoApproveFloorBean.class, taskTypeNoApproveFloorsAdapter);
                multiTypeAdapter.register(TaskTypeBulidingBean.class, taskTypeBuildingAdapter);
                multiTypeAdapter.setItems(items);
                rv_list.setAdapter(multiTypeAdapter);
                // Each tap flips isUp, swapping the arrow icon and showing or hiding the inner
                // list.
                lay_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isUp = !isUp;
                        if (isUp) {
                            iv_up.setImageDrawable(getDrawable(R.drawable.icon_task_up));
                            rv_list.setVisibility(View.VISIBLE);
                        } else {
                            iv_up.setImageDrawable(getDrawable(R.drawable.icon_task_down));
                            rv_list.setVisibility(View.GONE);
                        }

                    }
                });
            }
        }
    }
}
