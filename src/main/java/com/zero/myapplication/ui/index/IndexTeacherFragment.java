/*
 * Builds a teacher's home screen inside a parent TaskFragment, whose refresh layout it stops when
 * loading ends. setRefresh, onResume and the error retry call postTrainer, which loads the trainee
 * list; once that request returns, whether it succeeded or failed, postTrainer starts
 * postUserCourse and postReviewList for the course strip and the task list. The set flag from
 * setSet decides whether the content or a no-apprentice placeholder shows. The counter i is reset
 * by setRefresh and raised by the course and task callbacks, and it decides when the course
 * callback stops the spinner. Sections open other activities with MainActivity.MAINRESULT as
 * request code, and that code triggers a reload here.
 */
package com.zero.myapplication.ui.index;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.binioter.guideview.GuideBuilder;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.MyClassIndexAdapter;
import com.zero.myapplication.adapter.TaskTeacherAdapter;
import com.zero.myapplication.adapter.TeacherIndexStudentAdapter;
import com.zero.myapplication.bean.MasterTaskBean;
import com.zero.myapplication.bean.MyClassBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.StudentBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.component.ComponentBottom;
import com.zero.myapplication.ui.component.ComponentTop;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.TaskFragment;
import com.zero.myapplication.ui.mine.myclass.MyClassActivity;
import com.zero.myapplication.ui.teacher.MasterTaskActivity;
import com.zero.myapplication.ui.teacher.MyStudentActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.widget.MyLinearLayouManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class IndexTeacherFragment extends BaseFragment {
    private LayoutNone layoutNone;
    private LinearLayout lay_none, lay_teacher_all, lay_student_all, lay_class, lay_class_none, lay_student, lay_student_none
            , lay_task, lay_task_all, lay_class_more, lay_recommend;
    private RecyclerView rv_student, rv_task, rv_class, rv_recommend;
    private TeacherIndexStudentAdapter myStudentAdapter;
    private MyClassIndexAdapter myClassAdapter;
    private TaskTeacherAdapter taskAdapter;
    private MainActivity mActivity;
    private TaskFragment taskFragment;
    private View view;
    /**
     * Flag from setSet: "0" shows the no-apprentice placeholder in setRefresh and onHiddenChanged,
     * "1" forces the content visible in onHiddenChanged, and null or any other value lets loading
     * go ahead.
     */
    private String set;
    /**
     * Trainee list from the last parsed postTrainer response; postReviewList and onHiddenChanged
     * read it to choose visibility, so it can still hold an earlier load's data.
     */
    private List<StudentBean.TrainerListBean> listBeans;
    private int pageIndex = 0;
    private int pageSize = 5;
    private int mStatus = 2;
    /**
     * Task entries from postReviewList; starts as an empty list and becomes null if a response
     * parses without a list.
     */
    private List<MasterTaskBean.ListBean> beanList = new ArrayList<>();
    /**
     * Summary part of the task response, serialized as the STUDENTBEAN extra when the task section
     * is tapped; null until a task response has parsed.
     */
    private MasterTaskBean.InfoBean masterTaskInfoBean;
    /**
     * Completion counter for one refresh: setRefresh resets it to 1, a parsed task list adds one
     * and each course success adds one, and the course callback stops the spinner once it reaches
     * 3.
     */
    private int i = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_teacher_index;
    }

    @Override
    protected void initUI(View view) {
        mActivity = MyApplication.getMainActivity();
        taskFragment = (TaskFragment) getParentFragment();
        this.view = view;
        layoutNone = view.findViewById(R.id.lay_none_all);
        lay_none = view.findViewById(R.id.lay_task_none);
        lay_teacher_all = view.findViewById(R.id.lay_teacher_all);
        lay_student_all = view.findViewById(R.id.lay_student_all);
        lay_student = view.findViewById(R.id.lay_student);
        rv_student = view.findViewById(R.id.rv_student);
        lay_class = view.findViewById(R.id.lay_class);
        rv_class = view.findViewById(R.id.rv_class);
        lay_task_all = view.findViewById(R.id.lay_task_all);
        lay_task = view.findViewById(R.id.lay_task);
        rv_task = view.findViewById(R.id.rv_task);
        lay_recommend = view.findViewById(R.id.lay_recommend);
        rv_recommend = view.findViewById(R.id.rv_recommend);
        lay_student_none = view.findViewById(R.id.lay_student_none);
        lay_class_none = view.findViewById(R.id.lay_class_none);
        lay_class_more = view.findViewById(R.id.lay_class_more);
    }

    @Override
    protected void initListener() {
        lay_student.setOnClickListener(this);
        lay_task.setOnClickListener(this);
        lay_class_more.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Tasks and recommendations stack vertically, classes scroll sideways in one row, and
        // students fill a four-column grid that matches the cap of four set in postTrainer.
        rv_recommend.setLayoutManager(new MyLinearLayouManager(mActivity));
        rv_task.setLayoutManager(new MyLinearLayouManager(mActivity));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_class.setLayoutManager(layoutManager);

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_student.setLayoutManager(mLayoutManager);

        // With nested scrolling off, these three lists move with the outer scrolling page instead
        // of taking the gesture themselves.
        rv_recommend.setNestedScrollingEnabled(false);
        rv_task.setNestedScrollingEnabled(false);
        rv_class.setNestedScrollingEnabled(false);
        // First load; setRefresh returns early if the views were not bound.
        setRefresh();
    }

    public void setSet(String set) {
        this.set = set;
    }

    @Override
    protected void setError(final String str, int type) {
        layoutNone.setNone(R.drawable.icon_no_web, str, false);
        layoutNone.setVisibility(View.VISIBLE);
        lay_teacher_all.setVisibility(View.GONE);
        if (type == 0) {
            layoutNone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutNone.setNone(R.drawable.icon_no_web, str, true);
                    lay_teacher_all.setVisibility(View.VISIBLE);
                    postTrainer("");
                }
            });
        } else {
            layoutNone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When hidden, the page only reloads. When shown, it needs the parent TaskFragment and
        // skips the reload if there is none.
        if (requestCode == MainActivity.MAINRESULT) {
            if (ishidden) {
                setRefresh();
            } else {
                if (taskFragment == null) {
                    return;
                }
                if (taskFragment.getSrl_refresh() != null) {
                    taskFragment.getSrl_refresh().isRefreshing();
                }
                setRefresh();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Without a parent TaskFragment there is no refresh layout to stop, so nothing here runs.
        if (taskFragment == null) {
            return;
        }
        // The branches read the base class's ishidden field, not the hidden argument. "1" only
        // shows the content and then continues. "0" swaps in the no-apprentice placeholder and
        // stops the spinner.
        if (!StringUtils.isEmpty(set) && set.equals("1")) {
            layoutNone.setVisibility(View.GONE);
            lay_teacher_all.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(set) && set.equals("0")) {
            layoutNone.setNone(R.drawable.icon_task_noneprentice, "暂无徒弟", false);
            layoutNone.setVisibility(View.VISIBLE);
            lay_teacher_all.setVisibility(View.GONE);
            taskFragment.getSrl_refresh().finishRefresh();
            // This return skips the first-run checks below.
            return;
        }
        if (!ishidden && taskFragment.getSrl_refresh() != null) {
            taskFragment.getSrl_refresh().finishRefresh();
        }
        // Only one first-run flag is marked per call. The student check comes first, so
        // TeacherIndex2 is marked only when no trainees are loaded but tasks are. Each flag is
        // stored right after it is found unset, so later calls skip that branch while
        // getIsFirstRun reports it set.
        if (!ishidden && listBeans != null && listBeans.size() > 0) {
            if (MainActivity.getIsFirstRun(mActivity, "TeacherIndex1")) {
                lay_student_all.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                MainActivity.SetFirstRun(mActivity, "TeacherIndex1");
            }

        } else if (!ishidden && beanList != null && beanList.size() > 0) {

            if (MainActivity.getIsFirstRun(mActivity, "TeacherIndex2")) {
                lay_task.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                MainActivity.SetFirstRun(mActivity, "TeacherIndex2");
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_set_push:
                mActivity.gotoSet();
                break;
            // TYPE 0 goes to MyClassActivity, which the host activity starts with MAINRESULT as
            // request code.
            case R.id.lay_class_more:
                Intent classIntent = new Intent(mActivity, MyClassActivity.class);
                classIntent.putExtra("TYPE", 0);
                mActivity.startActivityForResult(classIntent, MainActivity.MAINRESULT);
                break;
            case R.id.lay_student:
                HashMap<String, String> map = new HashMap<>();
                map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                Intent intent1 = new Intent(mActivity, MyStudentActivity.class);
                mActivity.startActivityForResult(intent1, MainActivity.MAINRESULT);
                break;
            case R.id.lay_task:
                Intent intent = new Intent(mActivity, MasterTaskActivity.class);
                // Sends the task summary from the latest postReviewList as JSON; before any task
                // response has parsed, the value serialized is null.
                intent.putExtra("STUDENTBEAN", JSON.toJSONString(masterTaskInfoBean));
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                break;
        }

    }

    /**
     * Loads up to five tasks where this user is the master in the chosen corp, and fills the task
     * section. The spinner stops as soon as a response arrives, before parsing, so a bad body does
     * not leave it spinning.
     */
    private void postReviewList(String data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("master_uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("limit", "5");
        NetUtils.getInstance().postJson("https://api.example/tenant/task/master-list", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                Log.e("管理", "-=====: " + data.toString());
                if (taskFragment.getSrl_refresh() != null)
                    taskFragment.getSrl_refresh().finishRefresh();
                try {
                    ResponseBean rspEntity = NetUtils.checkRequRequest(mActivity, data, "ReviewList");
                    // A null result from checkRequRequest ends handling here with no change to the
                    // section.
                    if (rspEntity == null) {
                        return;
                    }
                    MasterTaskBean reviewListBean = JSON.parseObject(rspEntity.getResult(), MasterTaskBean.class);
                    if (reviewListBean == null) {
                        ToastUtil.showToast("网络异常，请重试！");
                        return;
                    }
                    masterTaskInfoBean = reviewListBean.getInfo();
                    beanList = reviewListBean.getList();
                    if (beanList == null) {
                        lay_task.setVisibility(View.GONE);
                        ToastUtil.showToast("网络异常，请重试！");
                        return;
                    }
                    // Counts only after a list has parsed; empty responses still count, and null
                    // ones do not.
                    i++;
                    // Empty list: the task header stays visible when trainees exist, so the
                    // empty-state row shows under it; with no trainees the whole section hides.
                    // Example: 3 trainees and 0 tasks leave lay_task and lay_none visible and
                    // rv_task gone.
                    if (beanList.size() == 0) {
                        if (listBeans != null && listBeans.size() > 0) {
                            lay_task.setVisibility(View.VISIBLE);
                        } else {
                            lay_task.setVisibility(View.GONE);
                        }
                        lay_none.setVisibility(View.VISIBLE);
                        rv_task.setVisibility(View.GONE);
                        return;
                    }
                    lay_none.setVisibility(View.GONE);
                    rv_task.setVisibility(View.VISIBLE);
                    lay_task.setVisibility(View.VISIBLE);
                    // Each load builds a new adapter, which replaces the list bound before.
                    taskAdapter = new TaskTeacherAdapter(mActivity, beanList, 0);
                    rv_task.setAdapter(taskAdapter);
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，获取数据失败！");
                }
            }

            @Override
            public void failed(String message) {
                if (taskFragment.getSrl_refresh() != null)
                    taskFragment.getSrl_refresh().finishRefresh();
                ToastUtil.showToast("网络异常，获取数据失败！");
            }
        });
    }

    /**
     * Builds a guide overlay that spotlights the whole student section with rounded, padded
     * highlighting and a hint below it, and shows it on the host activity.
     */
    private void showGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(lay_student_all).setAlpha(220)
                .setHighTargetCorner(20)
                .setHighTargetPadding(30);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                if (beanList != null) {
                    beanList.size();
                }
            }
        });

        builder.addComponent(new ComponentBottom("点击查看徒弟学习主页", "知道了", "under"));
        builder.createGuide().show(mActivity);
    }

    private void showGuideView2() {
        // Returns if initUI has not yet stored the root view. Otherwise it spotlights the task
        // header with a hint placed above it.
        if (view == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(lay_task).setAlpha(220)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
            }
        });
        builder.addComponent(new ComponentTop(mActivity, "徒弟已经完成了任务，快去批阅吧！", "知道了", "RIGHT", false));
        builder.createGuide().show(mActivity);
    }

    /**
     * Loads the teacher's trainee list into the student grid. Both follow-up loads start before
     * this response is parsed, in success and in failure, so courses and tasks refresh even when
     * the trainee call fails. If sending itself throws, the outer catch shows a toast and none of
     * the three loads run.
     */
    private void postTrainer(String data) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
            map.put("cid", MyApplication.LoginBean.getChose_corp());
            NetUtils.getInstance().postJson("https://api.example/tenant/user/trainer", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
                @Override
                public void success(String data) throws JSONException {
                    postUserCourse("");
                    postReviewList("");
                    try {
                        ResponseBean rspEntity = NetUtils.checkRequRequest(mActivity, data, "Trainer");
                        if (rspEntity == null) {
                            return;
                        }
                        StudentBean studentBean = JSON.parseObject(rspEntity.getResult(), StudentBean.class);
                        if (studentBean == null) {
                            ToastUtil.showToast("网络异常，请重试！");
                            return;
                        }
                        listBeans = studentBean.getTrainer_list();
                        // Hidden first, so the grid shows again only after a non-empty list has
                        // been bound.
                        lay_student.setVisibility(View.GONE);
                        if (listBeans == null) {
                            lay_student_none.setVisibility(View.VISIBLE);
                            ToastUtil.showToast("网络异常，请重试！");
                            return;
                        }
                        // Empty list: the placeholder shows and the header becomes unclickable, so
                        // it no longer opens the student screen.
                        if (listBeans.size() == 0) {
                            lay_student_none.setVisibility(View.VISIBLE);
                            lay_student.setClickable(false);
                            return;
                        }
                        lay_student.setClickable(true);
                        lay_student_none.setVisibility(View.GONE);
                        // The count given to the adapter is capped at four: 7 trainees give 4 and
                        // 3 give 3, one row of the four-column grid.
                        if (listBeans.size() > 4) {
                            myStudentAdapter = new TeacherIndexStudentAdapter(mActivity, listBeans, 4, 0);

                        } else {
                            myStudentAdapter = new TeacherIndexStudentAdapter(mActivity, listBeans, listBeans.size(), 0);
                        }
                        // The term id from the same response goes to the adapter along with the
                        // list.
                        myStudentAdapter.setTerm_id(studentBean.getTerm_id());
                        rv_student.setAdapter(myStudentAdapter);
                        lay_student.setVisibility(View.VISIBLE);

                        if (ishidden) {
                            return;
                        } else {
                            if (MainActivity.getIsFirstRun(mActivity, "Teacher2")) {
                                lay_student_all.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }

                                });
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("网络异常，获取数据失败！");
                    }

                }

                @Override
                public void failed(String message) {
                    postUserCourse("");
                    postReviewList("");
                    ToastUtil.showToast("网络异常，获取数据失败！");
                }
            });
        } catch (Exception e) {
            ToastUtil.showToast("网络异常，获取数据失败！");
        }
    }

    /**
     * Loads the user's latest three courses (page 0, size 3) in the chosen corp into the
     * horizontal class strip.
     */
    private void postUserCourse(String data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("lastest", "1");
        map.put("page", "0");
        map.put("page_size", "3");
        NetUtils.getInstance().postJson("https://api.example/study/user/study/list", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // Raises i. After setRefresh resets it to 1, it reaches 3 only once a parsed task
                // list has also counted. If the course arrives first, i goes 1→2 and the spinner
                // keeps going until the task callback stops it. If the task arrives first, i goes
                // 1→2 and then the course takes it 2→3 and stops it. Since i only grows between
                // setRefresh calls, every later course success stops the spinner once i has
                // reached 3.
                i++;
                if (i >= 3)
                    taskFragment.getSrl_refresh().finishRefresh();
                try {
                    ResponseBean rspEntity = NetUtils.checkRequRequest(mActivity, data, "UserCourse");
                    if (rspEntity == null) {
                        return;
                    }
                    MyClassBean myClassBean = JSON.parseObject(rspEntity.getResult(), MyClassBean.class);
                    // A body that does not parse shows the empty-state row but leaves the strip
                    // and the more link as they were.
                    if (myClassBean == null) {
                        lay_class_none.setVisibility(View.VISIBLE);
                        ToastUtil.showToast("数据返回失败！");
                        return;
                    }
                    // A null or empty list shows the empty-state row, hides the strip and the more
                    // link, and makes the section unclickable.
                    if (myClassBean.getLists() == null || myClassBean.getLists().size() == 0) {
                        lay_class.setClickable(false);
                        lay_class_none.setVisibility(View.VISIBLE);
                        lay_class_more.setVisibility(View.GONE);
                        rv_class.setVisibility(View.GONE);
                        return;
                    }
                    lay_class.setClickable(true);
                    lay_class_more.setVisibility(View.VISIBLE);
                    lay_class_none.setVisibility(View.GONE);
                    rv_class.setVisibility(View.VISIBLE);
                    // A new adapter per load replaces the previous course list.
                    myClassAdapter = new MyClassIndexAdapter(mActivity, myClassBean.getLists());
                    rv_class.setAdapter(myClassAdapter);

                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，获取数据失败！");
                }
            }

            @Override
            public void failed(String message) {
                if (taskFragment.getSrl_refresh() != null)
                    taskFragment.getSrl_refresh().finishRefresh();
                ToastUtil.showToast("网络异常，获取数据失败！");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        postTrainer("");
        if (beanList != null && !ishidden) {

        }
    }

    @Override
    public void setRefresh() {
        // Before initUI has bound the views there is nothing to update.
        if (lay_teacher_all == null) {
            return;
        }
        // With set "0" no request is sent: the placeholder replaces the content and the spinner is
        // stopped right away.
        if (!StringUtils.isEmpty(set) && set.equals("0")) {
            layoutNone.setNone(R.drawable.icon_task_noneprentice, "暂无徒弟", false);
            layoutNone.setVisibility(View.VISIBLE);
            lay_teacher_all.setVisibility(View.GONE);
            taskFragment.getSrl_refresh().finishRefresh();
            return;
        }
        lay_teacher_all.setVisibility(View.VISIBLE);
        // Resets the completion counter before the chained loads begin, so the course callback
        // waits for the task list again.
        i = 1;
        postTrainer("");
    }
}
