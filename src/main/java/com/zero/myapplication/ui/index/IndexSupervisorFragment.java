/*
 * Builds a supervisor home tab with three parts: a top-three ranking for students, masters or
 * stores, a short list of pending tasks and a horizontal strip of recent courses. A single
 * combined POST bundles five sub-requests, and each part of the reply is parsed by its own handler
 * into fields and views. The string set controls the page: "0" replaces it with a no-region
 * placeholder and skips loading, while "1" shows the content. The selected tab index and the three
 * cached ranking lists last until the next successful reply, so switching tabs redraws from memory
 * without another request. Taps on ranking entries, the task block, the course block and the more
 * button open other screens with MainActivity.MAINRESULT, and that result code triggers a full
 * reload.
 */
package com.zero.myapplication.ui.index;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.MyClassIndexAdapter;
import com.zero.myapplication.adapter.TaskSupervisorAdapter;
import com.zero.myapplication.adapter.supervisor.StudentAdapter;
import com.zero.myapplication.bean.MyClassBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SuperVisorShopBean;
import com.zero.myapplication.bean.SuperVisorStudentBean;
import com.zero.myapplication.bean.SuperVisorTeacherBean;
import com.zero.myapplication.bean.SupervisorToReadBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.JSTeacherDetailActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.TaskFragment;
import com.zero.myapplication.ui.mine.myclass.MyClassActivity;
import com.zero.myapplication.ui.supervisor.RankLayout;
import com.zero.myapplication.ui.supervisor.SuperToReadActivity;
import com.zero.myapplication.ui.supervisor.SupervisorRankActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.LayoutNoneSmall;
import com.zero.myapplication.widget.MyLinearLayouManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexSupervisorFragment extends BaseFragment {
    private MainActivity mActivity;
    private View mView;

    private CommonTabLayout ctb_tab;
    /**
     * Tab order matters: changeTab matches index 0, 1 and 2 to the student, master and store
     * lists, and the same index is passed to the ranking screen as CURRENT.
     */
    private String[] mTitles = {"学员", "师父", "门店"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private RankLayout rankLayout;
    private LayoutNoneSmall lay_none_small;
    /**
     * Region flag set from outside through setSet. Within getMassRequest only the exact values "1"
     * and "0" change the layout, and any other value lets the load go ahead.
     */
    private String set;
    private LinearLayout lay_rank, lay_class, lay_class_more, lay_task, lay_recommend, lay_more, lay_supervisor_all;
    private RecyclerView rv_class, rv_task, rv_recommend;
    private TaskFragment taskFragment;
    private TextView btn_more;
    /**
     * Pending tasks from the last reply; postReviewList replaces it and hands it to a new
     * TaskSupervisorAdapter each time.
     */
    private List<SupervisorToReadBean.ListBean> beanList = new ArrayList<>();
    private TaskSupervisorAdapter taskAdapter;
    private LayoutNone lay_none_all;
    private LinearLayout lay_task_none, lay_class_none;
    private MyClassIndexAdapter myClassAdapter;
    /**
     * Index of the selected ranking tab. It is kept across refreshes so the reply handler can
     * restore the same tab with setCurrentTab and changeTab.
     */
    private int onPosition = 0;
    /**
     * Up to three students from the last reply, since the request asks for page_size 3.
     * setStudentRank and studentOnclick both read it, so its order is the on-screen order.
     */
    private List<SuperVisorStudentBean.ListBean> studentList = new ArrayList<>();
    private StudentAdapter myStudentAdapter;
    /**
     * Total student count taken from the reply's total field, not from the list length. A total of
     * 4 or more shows the more button: a total of 3 hides it and a total of 10 shows it.
     */
    private int studentCut = 0;
    private List<SuperVisorTeacherBean.ListBean> teacherList = new ArrayList<>();
    /**
     * Total master count parsed from the reply; it drives the more button while tab 1 is selected.
     */
    private int teacherCut = 0;
    private List<SuperVisorShopBean.ListBean> shopList = new ArrayList<>();
    /**
     * Total store count; while tab 2 is selected it drives the more button with the same threshold
     * of 4 as students.
     */
    private int shopCut = 0;

    @Override
    protected int getLayout() {
        return R.layout.fragment_overseer_index;
    }

    /**
     * The flag is only read later, so a new value takes effect at the next refresh,
     * visibility-hint change or hidden change.
     */
    public void setSet(String set) {
        this.set = set;
    }

    @Override
    protected void initUI(View v) {
        // Takes the host activity from the application rather than from the fragment. All intents
        // and toasts use it, and getMassRequest stops early if it is null.
        mActivity = MyApplication.getMainActivity();
        // The parent fragment is cast to TaskFragment and its refresh view is finished after each
        // load or failure, so this fragment has to be nested inside a TaskFragment.
        taskFragment = (TaskFragment) getParentFragment();
        mView = v;
        lay_none_all = v.findViewById(R.id.lay_none_all);
        lay_supervisor_all = v.findViewById(R.id.lay_supervisor_all);
        ctb_tab = v.findViewById(R.id.ctb_tab);
        lay_none_small = v.findViewById(R.id.lay_none_small);
        lay_more = v.findViewById(R.id.lay_more);
        btn_more = v.findViewById(R.id.btn_more);
        lay_class = v.findViewById(R.id.lay_class);
        lay_class_more = v.findViewById(R.id.lay_class_more);
        rv_class = v.findViewById(R.id.rv_class);
        lay_task = v.findViewById(R.id.lay_task);
        rv_task = v.findViewById(R.id.rv_task);
        lay_recommend = v.findViewById(R.id.lay_recommend);
        rv_recommend = v.findViewById(R.id.rv_recommend);
        lay_class_none = v.findViewById(R.id.lay_class_none);
        // Cleared first so that a repeated initUI does not append a second set of three tabs.
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }


        ctb_tab.setTabData(mTabEntities);
        // Tab 0 starts selected with a title size of 18, the same larger size onTabSelect gives
        // the selected tab while the others get 16.
        ctb_tab.setCurrentTab(0);
        ctb_tab.getTitleView(0).setTextSize(18);


        TextView tv_lbl_task = v.findViewById(R.id.tv_lbl_task);
        tv_lbl_task.setText("待处理");
        lay_task_none = v.findViewById(R.id.lay_task_none);

        // The rank area is set up here because setStudentRank, setTeacherRank and setShopRank all
        // write into rankLayout and expect it to exist.
        initRank(v);
    }

    private void initRank(View v) {
        //排行布局
        lay_rank = v.findViewById(R.id.lay_rank);

        // RankLayout is given the root view; every ranking method fills the slots, avatars, leave
        // markers and texts it exposes.
        rankLayout = new RankLayout(v);
    }

    @Override
    protected void initListener() {

        // The fragment itself is the click listener, and onClick tells the three targets apart by
        // view id.
        btn_more.setOnClickListener(this);
        lay_task.setOnClickListener(this);
        lay_class.setOnClickListener(this);

        //切换学员、师父、门店排行
        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The small placeholder is hidden first; changeTab shows it again only if the
                // newly chosen list is empty.
                lay_none_small.setVisibility(View.GONE);
                // Recorded before changeTab so that a later reply restores this same tab.
                onPosition = position;
                ctb_tab.getTitleView(onPosition).setTextSize(18);
                // Every other tab goes back to 16, so only one title is large at a time.
                for (int i = 0; i < ctb_tab.getTabCount(); i++) {
                    if (i != onPosition) {
                        ctb_tab.getTitleView(i).setTextSize(16);
                    }
                }

                changeTab(position);

            }

            // Reselecting the current tab does nothing and triggers no refresh.
            @Override
            public void onTabReselect(int position) {
            }

        });


    }

    /**
     * Redraws the rank area from cached data for tab 0, 1 or 2 without a network call; any other
     * position matches no case and changes nothing. An empty or null list shows the small
     * placeholder with that tab's own message and hides both the podium and the more button.
     * Otherwise the podium is filled from the list, and more is shown only when the server total
     * is 4 or higher.
     */
    private void changeTab(int position) {
        switch (position) {
            case 0:
                if (studentList == null || studentList.size() == 0) {
                    lay_none_small.setNone(R.drawable.icon_noneranking, "暂无排名", false);
                    lay_none_small.setVisibility(View.VISIBLE);
                    lay_rank.setVisibility(View.GONE);
                    lay_more.setVisibility(View.GONE);
                } else {
                    lay_rank.setVisibility(View.VISIBLE);

                    if (studentCut < 4) {
                        lay_more.setVisibility(View.GONE);
                    } else {
                        lay_more.setVisibility(View.VISIBLE);
                    }
                    // The list size decides how many podium slots are filled. For example, a list
                    // of 2 fills the first and second slots and leaves the third invisible.
                    setStudentRank(studentList.size());
                }

                break;
            case 1:
                // The master tab repeats the student branch with its own empty message and its own
                // total.
                if (teacherList == null || teacherList.size() == 0) {
                    lay_none_small.setNone(R.drawable.icon_noneranking, "暂无师父排名", false);
                    lay_rank.setVisibility(View.GONE);
                    lay_none_small.setVisibility(View.VISIBLE);
                    lay_more.setVisibility(View.GONE);
                } else {
                    lay_rank.setVisibility(View.VISIBLE);

                    if (teacherCut < 4) {
                        lay_more.setVisibility(View.GONE);
                    } else {
                        lay_more.setVisibility(View.VISIBLE);
                    }
                    setTeacherRank(teacherList.size());
                }

                break;
            case 2:
                // The store tab follows the same pattern, using shopList and shopCut.
                if (shopList == null || shopList.size() == 0) {
                    lay_none_small.setNone(R.drawable.icon_noneranking, "暂无门店排名", false);
                    lay_rank.setVisibility(View.GONE);
                    lay_none_small.setVisibility(View.VISIBLE);
                    lay_more.setVisibility(View.GONE);
                } else {
                    lay_rank.setVisibility(View.VISIBLE);

                    if (shopCut < 4) {
                        lay_more.setVisibility(View.GONE);
                    } else {
                        lay_more.setVisibility(View.VISIBLE);
                    }
                    setShopRank(shopList.size());
                }

                break;

        }
    }

    /**
     * Layout managers are set here, after initUI has found the views, and only then does the first
     * load start.
     */
    @Override
    protected void initData() {
        //设置子布局recyclerview布局线性
        rv_recommend.setLayoutManager(new MyLinearLayouManager(mActivity));
        // The two vertical lists use MyLinearLayouManager, while the course strip below needs a
        // plain LinearLayoutManager turned horizontal.
        rv_task.setLayoutManager(new MyLinearLayouManager(mActivity));


        //设置我的课程为横向布局
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rv_class.setLayoutManager(manager);


        //将nested属性设置为false
        rv_recommend.setNestedScrollingEnabled(false);
        rv_task.setNestedScrollingEnabled(false);
        rv_class.setNestedScrollingEnabled(false);


        // The first load goes through setRefresh, the same path used after returning from a child
        // screen.
        setRefresh();
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first, and then the view id decides which screen opens.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.lay_task:
                //去待处理页面
                intent = new Intent(mActivity, SuperToReadActivity.class);
                // Every screen here is started through the host activity with
                // MainActivity.MAINRESULT, and onActivityResult below reloads all data when that
                // request code comes back.
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                break;
            case R.id.btn_more:
                //去排名页面
                intent = new Intent(mActivity, SupervisorRankActivity.class);
                // The ranking screen receives the selected tab index (0, 1 or 2) so it can open on
                // the same list.
                intent.putExtra("CURRENT", ctb_tab.getCurrentTab());
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                break;
            case R.id.lay_class:
                //去我的课程
                intent = new Intent(mActivity, MyClassActivity.class);
                intent.putExtra("TYPE", 0);
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                break;
        }
    }

    //合并请求
    private void getMassRequest() {
        // Nothing is sent without a host activity, since the request and every later intent need
        // it.
        if (mActivity == null) {
            return;
        }
        // With set "1" the content is shown and loading continues. With "0" the no-region
        // placeholder replaces the page, the parent refresh is finished and no request is sent.
        // Any other value skips both branches and loads with the current visibility.
        if (!StringUtils.isEmpty(set) && set.equals("1")) {


            lay_none_all.setVisibility(View.GONE);
            lay_supervisor_all.setVisibility(View.VISIBLE);

        } else if (!StringUtils.isEmpty(set) && set.equals("0")) {
            //无大区
            lay_none_all.setNone(R.drawable.icon_task_noneregion, "暂无大区", false);
            lay_none_all.setVisibility(View.VISIBLE);
            lay_supervisor_all.setVisibility(View.GONE);
            taskFragment.getSrl_refresh().finishRefresh();
            return;
        }


        // Each entry maps a reply key to a two-element array holding the API path and its
        // parameter map. The whole map is serialized into one JSON body, and the reply handler
        // reads the same five keys back out.
        HashMap<String, Object[]> map = new HashMap<>();
        HashMap<String, Object> student = new HashMap<>();
        HashMap<String, Object> teacher = new HashMap<>();
        HashMap<String, Object> shop = new HashMap<>();
        HashMap<String, Object> myClass = new HashMap<>();
        HashMap<String, Object> task = new HashMap<>();
        //学员排行
        student.put("cid", MyApplication.LoginBean.getChose_corp());
        student.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        student.put("page", "0");
        student.put("page_size", "3");
        // Same key as the earlier put, so the uid from the user info replaces the token uid for
        // this request; the master and store requests do the same.
        student.put("uid", MyApplication.userBean.getUser_info().getUid());
        Object[] studentAObject = new Object[2];
        studentAObject[0] = "/tenant/rank/trainer-list";
        studentAObject[1] = student;
        //师父排行
        teacher.put("cid", MyApplication.LoginBean.getChose_corp());
        teacher.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        teacher.put("page", "0");
        teacher.put("page_size", "3");
        teacher.put("uid", MyApplication.userBean.getUser_info().getUid());
        Object[] teacherAObject = new Object[2];
        teacherAObject[0] = "/tenant/rank/master-list";
        teacherAObject[1] = teacher;
        //门店排行
        shop.put("cid", MyApplication.LoginBean.getChose_corp());
        shop.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        shop.put("page", "0");
        shop.put("page_size", "3");
        shop.put("uid", MyApplication.userBean.getUser_info().getUid());
        Object[] shopAObject = new Object[2];
        shopAObject[0] = "/tenant/rank/store-list";
        shopAObject[1] = shop;

        //待处理任务
        task.put("cid", MyApplication.LoginBean.getChose_corp());
        task.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        task.put("page", "0");
        task.put("page_size", "3");
        // Only the task request sends a status filter, fixed at 2.
        task.put("status", "2");
        // This second put writes the token uid again, so the value does not change.
        task.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        Object[] taskAObject = new Object[2];
        taskAObject[0] = "/tenant/task/check-list";
        taskAObject[1] = task;

        myClass.put("cid", MyApplication.LoginBean.getChose_corp());
        myClass.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        myClass.put("page", "0");
        myClass.put("page_size", "3");
        // Only the course request sends lastest, with the value 1.
        myClass.put("lastest", "1");
        Object[] myClassAObject = new Object[2];
        myClassAObject[0] = "/study/user/study/list";
        myClassAObject[1] = myClass;
        map.put("getStudent", studentAObject);
        map.put("getTeacher", teacherAObject);
        map.put("getShop", shopAObject);
        map.put("getMyClass", myClassAObject);
        map.put("getTask", taskAObject);
        // fastjson turns the nested maps and arrays into one JSON object in which each key holds a
        // two-item array of path and parameters.
        String request = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.service.example/mass-request", request, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {


                Log.e("master", "=====" + data.toString());

                // Any reply that reaches success shows the content area before parsing; parse
                // problems then swap it back out through setError.
                lay_none_all.setVisibility(View.GONE);
                lay_supervisor_all.setVisibility(View.VISIBLE);

                // The parent refresh is finished as soon as the reply arrives, whatever the parse
                // result.
                if (taskFragment.getSrl_refresh() != null) {
                    taskFragment.getSrl_refresh().finishRefresh();
                }

                //以下是解析
                try {
                    // The outer reply's result is itself a JSON object string keyed like the
                    // request map.
                    ResponseBean bean = JSON.parseObject(data, ResponseBean.class);
                    if (bean == null) {
                        setError("数据异常，请退出重试。", 1);
                        return;
                    }
                    String result = bean.getResult();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject == null) {
                        setError("数据异常，请退出重试", 1);
                        return;
                    }
                    // Each value is read as a string and passed to its own parser, which unwraps
                    // it again into a ResponseBean through NetUtils.checkRequRequest.
                    String student = jsonObject.getString("getStudent");
                    String teacher = jsonObject.getString("getTeacher");
                    String shop = jsonObject.getString("getShop");
                    String myClass = jsonObject.getString("getMyClass");
                    String task = jsonObject.getString("getTask");
                    // Students, masters and stores are parsed before tasks because postReviewList
                    // checks studentList and teacherList to decide whether the task block is
                    // shown.
                    if (!StringUtils.isEmpty(student)) {
                        getStudent(student);
                    } else {
                        // An empty or absent part hides the more button, and that tab keeps its
                        // list from the previous reply.
                        lay_more.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(teacher)) {
                        getTeacher(teacher);
                    } else {
                        lay_more.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(shop)) {
                        getShop(shop);
                    } else {
                        lay_more.setVisibility(View.GONE);
                    }
                    // Empty task or course parts leave those blocks as they were.
                    if (!StringUtils.isEmpty(task)) {
                        postReviewList(task);
                    }
                    if (!StringUtils.isEmpty(myClass)) {
                        postUserCourse(myClass);
                    }
                    // Once every list is updated, the saved tab is reselected and redrawn;
                    // getTeacher and getShop draw only when their tab is current, so this step
                    // renders them otherwise.
                    ctb_tab.setCurrentTab(onPosition);
                    changeTab(onPosition);

                } catch (Exception e) {
                    setError("数据异常，请退出重试", 1);
                    return;
                }


            }


            @Override
            public void failed(String message) {

                if (taskFragment.getSrl_refresh() != null) {
                    taskFragment.getSrl_refresh().finishRefresh();
                }
                // A network failure shows the retry error page (type 0), and tapping it calls
                // getMassRequest again.
                setError("数据异常，请点击刷新。", 0);
            }
        });
    }

    /**
     * Parses the student part. On success it replaces studentCut and studentList and draws the
     * podium at once; a null bean or null parse result leaves the cached values untouched.
     */
    private void getStudent(String ds) {
        ResponseBean bean = NetUtils.checkRequRequest(mActivity, ds, "");

        if (bean == null) {
            return;
        }
        String data = bean.getResult();
        SuperVisorStudentBean masterBean = JSON.parseObject(data, SuperVisorStudentBean.class);
        if (masterBean == null) {
            ToastUtil.showToast("网络异常，请重试！");
            return;
        }
        // Integer.parseInt throws on a null or non-numeric total, and the exception propagates up
        // to the catch in success.
        studentCut = Integer.parseInt(masterBean.getTotal());
        studentList = masterBean.getList();
        // An empty list shows the student placeholder and hides the podium, whichever tab is
        // selected.
        if (studentList == null || studentList.size() == 0) {
            lay_more.setVisibility(View.GONE);
            lay_none_small.setNone(R.drawable.icon_noneranking, "暂无排名", false);
            lay_none_small.setVisibility(View.VISIBLE);
            lay_rank.setVisibility(View.GONE);
            return;
        }

        // Unlike getTeacher and getShop, this draws the podium with student data whatever tab is
        // selected; changeTab at the end of success then redraws the selected tab.
        setStudentRank(studentList.size());
        lay_none_small.setVisibility(View.GONE);
        if (onPosition == 0) {
            if (studentCut < 4) {
                lay_more.setVisibility(View.GONE);
            } else {
                lay_more.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Parses the master part into teacherCut and teacherList. The podium and more button are
     * touched only while tab 1 is selected; otherwise the data waits for changeTab.
     */
    private void getTeacher(String ds) {
        ResponseBean bean = NetUtils.checkRequRequest(mActivity, ds, "");

        if (bean == null) {
            return;
        }
        String data = bean.getResult();
        SuperVisorTeacherBean masterBean = JSON.parseObject(data, SuperVisorTeacherBean.class);
        if (masterBean == null) {

            return;
        }
        teacherCut = Integer.parseInt(masterBean.getTotal());
        teacherList = masterBean.getList();
        // An empty list returns without showing a placeholder, and changeTab deals with the empty
        // case afterwards.
        if (teacherList == null || teacherList.size() == 0) {

            return;
        }
        if (onPosition == 1) {
            if (teacherCut > 4) {
                lay_more.setVisibility(View.VISIBLE);

            } else {
                lay_more.setVisibility(View.GONE);
            }
            setTeacherRank(teacherList.size());
        }

    }

    /**
     * Parses the store part the same way, drawing only while tab 2 is selected.
     */
    private void getShop(String ds) {
        ResponseBean bean = NetUtils.checkRequRequest(mActivity, ds, "");

        if (bean == null) {
            return;
        }
        String data = bean.getResult();
        SuperVisorShopBean masterBean = JSON.parseObject(data, SuperVisorShopBean.class);
        if (masterBean == null) {

            return;
        }
        shopCut = Integer.parseInt(masterBean.getTotal());
        shopList = masterBean.getList();
        if (shopList == null || shopList.size() == 0) {

            return;
        }

        if (onPosition == 2) {
            // Totals 0 to 3 hide the more button, and 4 or more show it.
            if (shopCut < 4) {
                lay_more.setVisibility(View.GONE);
            } else {
                lay_more.setVisibility(View.VISIBLE);
            }

            setShopRank(shopList.size());
        }


    }

    /**
     * 拿我的课程数据
     **/
    private void postUserCourse(String ds) {

        // The course part is checked with the tag "UserCourse", and a null result ends here with
        // the course block unchanged.
        ResponseBean bean = NetUtils.checkRequRequest(mActivity, ds, "UserCourse");

        if (bean == null) {
            return;
        }
        String data = bean.getResult();
        MyClassBean myClassBean = JSON.parseObject(data, MyClassBean.class);
        if (myClassBean == null) {
            lay_class_none.setVisibility(View.VISIBLE);
            ToastUtil.showToast("数据返回失败！");
            return;
        }
        // An empty course list makes the course block unclickable, shows its empty hint and hides
        // both the more row and the strip; a non-empty list makes it clickable again.
        if (myClassBean.getLists() == null || myClassBean.getLists().size() == 0) {
            lay_class.setClickable(false);
            lay_class_none.setVisibility(View.VISIBLE);
            lay_class_more.setVisibility(View.GONE);
            rv_class.setVisibility(View.GONE);
            return;
        } else {
            lay_class.setClickable(true);
            lay_class_more.setVisibility(View.VISIBLE);
        }
        lay_class_none.setVisibility(View.GONE);
        rv_class.setVisibility(View.VISIBLE);
        // Each refresh builds a new adapter over the latest list instead of updating the old one.
        myClassAdapter = new MyClassIndexAdapter(mActivity, myClassBean.getLists());
        rv_class.setAdapter(myClassAdapter);
    }

    /**
     * 拿待處理列表
     **/
    private void postReviewList(String ds) {
        // Parses the pending-task part with the tag "ReviewList"; a null list shows the block
        // together with its empty hint.
        ResponseBean bean = NetUtils.checkRequRequest(mActivity, ds, "ReviewList");

        if (bean == null) {
            return;
        }
        String data = bean.getResult();
        SupervisorToReadBean beanData = JSON.parseObject(data, SupervisorToReadBean.class);
        if (beanData == null) {
            ToastUtil.showToast("网络异常，请重试！");
            return;
        }
        beanList = beanData.getList();
        if (beanList == null) {
            lay_task.setVisibility(View.VISIBLE);
            lay_task_none.setVisibility(View.VISIBLE);
            return;
        }
        if (beanList.size() == 0) {
            lay_task_none.setVisibility(View.VISIBLE);
            // With no tasks, the task block stays visible only if students or masters exist. For
            // example, empty students, empty masters and empty tasks hide the whole block; store
            // data is not checked.
            if ((studentList == null || studentList.size() <= 0) && (teacherList == null || teacherList.size() <= 0)) {
                lay_task.setVisibility(View.GONE);
            } else {
                lay_task.setVisibility(View.VISIBLE);
            }
            rv_task.setVisibility(View.GONE);
            return;
        }
        // A non-empty list shows the block and the list, hides the hint and gets a new adapter.
        lay_task.setVisibility(View.VISIBLE);
        lay_task_none.setVisibility(View.GONE);
        rv_task.setVisibility(View.VISIBLE);
        taskAdapter = new TaskSupervisorAdapter(mActivity, beanList, 0);
        rv_task.setAdapter(taskAdapter);
    }

    /**
     * Replaces the content with a full-page error image and message. Type 0 makes the page
     * tap-to-retry, and any other type installs an empty listener, which also drops a retry
     * listener left over from an earlier failure.
     */
    @Override
    protected void setError(String str, int type) {
        lay_none_all.setVisibility(View.VISIBLE);
        lay_none_all.setNone(R.drawable.icon_no_web, str, false);

        lay_supervisor_all.setVisibility(View.GONE);
        if (type == 0) {
            lay_none_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is redrawn with true as the last argument before the new request
                    // starts.
                    lay_none_all.setNone(R.drawable.icon_no_web, str, true);
                    getMassRequest();
                }
            });
        } else {
            lay_none_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    /**
     * Before initUI the views are null, so this returns at once. Afterwards it reapplies only the
     * region gating and never starts a load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //此为fragment生命周期的替代方法
        if (lay_none_all == null) {
            return;
        }
        if (!StringUtils.isEmpty(set) && set.equals("1")) {


            lay_none_all.setVisibility(View.GONE);
            lay_supervisor_all.setVisibility(View.VISIBLE);

        } else if (!StringUtils.isEmpty(set) && set.equals("0")) {
            //无大区
            lay_none_all.setNone(R.drawable.icon_task_noneregion, "暂无大区", false);
            lay_none_all.setVisibility(View.VISIBLE);
            lay_supervisor_all.setVisibility(View.GONE);
            // With no region no request will finish the parent refresh, so it is finished here.
            taskFragment.getSrl_refresh().finishRefresh();
            return;
        }
    }

    /**
     * Applies the same region gating as setUserVisibleHint when the fragment is shown or hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (lay_none_all != null) {
            if (!StringUtils.isEmpty(set) && set.equals("1")) {


                lay_none_all.setVisibility(View.GONE);
                lay_supervisor_all.setVisibility(View.VISIBLE);

            } else if (!StringUtils.isEmpty(set) && set.equals("0")) {
                //无大区
                lay_none_all.setNone(R.drawable.icon_task_noneregion, "暂无大区", false);
                lay_none_all.setVisibility(View.VISIBLE);
                lay_supervisor_all.setVisibility(View.GONE);
                taskFragment.getSrl_refresh().finishRefresh();
                return;
            }
        }

        // When the fragment is not hidden, any parent refresh still running is finished.
        if (!ishidden && taskFragment != null && taskFragment.getSrl_refresh() != null) {
            taskFragment.getSrl_refresh().finishRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shopList != null && !ishidden) {
        }


    }


    /**
     * Returning from any screen opened with MAINRESULT reloads everything; both branches end in
     * setRefresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainActivity.MAINRESULT) {
            if (ishidden) {
                setRefresh();
            } else {
                if (taskFragment.getSrl_refresh() != null) {
                    taskFragment.getSrl_refresh().isRefreshing();
                }
                setRefresh();
            }
        }
    }

    /**
     * Public entry point for a reload; every call sends the full five-part request.
     */
    @Override
    public void setRefresh() {
        boolean isEng = set.equals("1");
        getMassRequest();

    }


    /**
     * 设置学员排行榜
     *
     * @param size 排行列表的条数
     **/
    private void setStudentRank(int size) {
        // Leave markers are hidden and avatars shown first, because the store ranking hides
        // avatars and each render reuses slots last drawn by another tab.
        rankLayout.getIv_leave_frist().setVisibility(View.GONE);
        rankLayout.getIv_leave_second().setVisibility(View.GONE);
        rankLayout.getIv_leave_three().setVisibility(View.GONE);
        rankLayout.getIv_frist().setVisibility(View.VISIBLE);
        rankLayout.getIv_second().setVisibility(View.VISIBLE);
        rankLayout.getIv_three().setVisibility(View.VISIBLE);
        // Name text goes back to size 12 after the store ranking set it to 13.
        rankLayout.getTv_frist().setTextSize(12);
        rankLayout.getTv_second().setTextSize(12);
        rankLayout.getTv_three().setTextSize(12);
        // Only sizes 1, 2 and 3 have cases; any other size just resets markers, avatars and text
        // sizes.
        switch (size) {
            case 1:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                // Unused slots are INVISIBLE rather than GONE, so they still take up space and the
                // filled slots stay where they are.
                rankLayout.getLay_second().setVisibility(View.INVISIBLE);
                rankLayout.getLay_three().setVisibility(View.INVISIBLE);
                rankLayout.setIvFrist(studentList.get(0).getAvatar(), studentList.get(0).getFullname())
                        .setTv_frist_name_txt(studentList.get(0).getFullname())
                        .setTv_frist_shop_txt(studentList.get(0).getDept_name())
                        .setTv_frist_lbl("")
                        .setTvFristPercent("完成率：" + studentList.get(0).getCompletion() + "%");
                // The leave marker is set visible here; it is hidden at the top of the method.
                if (studentList.get(0).isIs_leave()) {
                    rankLayout.getIv_leave_frist().setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every render so each slot opens the entry it shows
                // now, whichever tab drew it last.
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        studentOnclick(0);
                    }
                });
                break;
            case 2:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.VISIBLE);
                rankLayout.getLay_three().setVisibility(View.INVISIBLE);
                rankLayout.setIvFrist(studentList.get(0).getAvatar(), studentList.get(0).getFullname())
                        .setTv_frist_name_txt(studentList.get(0).getFullname())
                        .setTv_frist_shop_txt(studentList.get(0).getDept_name())
                        .setTv_frist_lbl("")
                        .setTvFristPercent("完成率：" + studentList.get(0).getCompletion() + "%");

                rankLayout.setIvSecond(studentList.get(1).getAvatar(), studentList.get(1).getFullname())
                        .setTv_second_name_txt(studentList.get(1).getFullname())
                        .setTv_second_shop_txt(studentList.get(1).getDept_name())
                        .setTv_second_lbl("")
                        .setTvSecondPercent("完成率：" + studentList.get(1).getCompletion() + "%");
                if (studentList.get(0).isIs_leave()) {
                    rankLayout.getIv_leave_frist().setVisibility(View.VISIBLE);
                }
                if (studentList.get(1).isIs_leave()) {
                    rankLayout.getIv_leave_second().setVisibility(View.VISIBLE);
                }
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        studentOnclick(0);
                    }
                });
                rankLayout.getLay_second().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        studentOnclick(1);
                    }
                });
                break;
            case 3:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.VISIBLE);
                rankLayout.getLay_three().setVisibility(View.VISIBLE);
                rankLayout.setIvFrist(studentList.get(0).getAvatar(), studentList.get(0).getFullname())
                        .setTv_frist_name_txt(studentList.get(0).getFullname())
                        .setTv_frist_shop_txt(studentList.get(0).getDept_name())
                        .setTv_frist_lbl("")
                        .setTvFristPercent("完成率：" + studentList.get(0).getCompletion() + "%");

                rankLayout.setIvSecond(studentList.get(1).getAvatar(), studentList.get(1).getFullname())
                        .setTv_second_name_txt(studentList.get(1).getFullname())
                        .setTv_second_shop_txt(studentList.get(1).getDept_name())
                        .setTv_second_lbl("")
                        .setTvSecondPercent("完成率：" + studentList.get(1).getCompletion() + "%");

                rankLayout.setIvThree(studentList.get(2).getAvatar(), studentList.get(2).getFullname())
                        .setTv_three_name_txt(studentList.get(2).getFullname())
                        .setTv_three_shop_txt(studentList.get(2).getDept_name())
                        .setTv_three_lbl("")
                        .setTvThreePercent("完成率：" + studentList.get(2).getCompletion() + "%");
                if (studentList.get(0).isIs_leave()) {
                    rankLayout.getIv_leave_frist().setVisibility(View.VISIBLE);
                }
                if (studentList.get(1).isIs_leave()) {
                    rankLayout.getIv_leave_second().setVisibility(View.VISIBLE);
                }
                if (studentList.get(2).isIs_leave()) {
                    rankLayout.getIv_leave_three().setVisibility(View.VISIBLE);
                }
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        studentOnclick(0);
                    }
                });
                rankLayout.getLay_second().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        studentOnclick(1);
                    }
                });
                rankLayout.getLay_three().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        studentOnclick(2);
                    }
                });
                break;
        }
    }

    /**
     * Opens the student detail web page for the tapped slot, ignoring a double tap through
     * ButtonUtil. position has to be below studentList.size().
     */
    private void studentOnclick(int position) {
        if (ButtonUtil.isDoubleClick(mActivity)) {
            return;
        }

        Intent intent = new Intent(mActivity, JSStudentInfoActivity.class);
        // The URL carries the student's uid, the chosen company id and the student's term_id; uid
        // 12, company 3 and term 5 give studetail?uid=12&cid=3&term_id=5, with no encoding.
        intent.putExtra("IP", "https://h5.service.example/#/studetail" + "?uid=" + studentList.get(position).getUid() +
                "&cid=" + MyApplication.LoginBean.getChose_corp() + "&term_id=" + studentList.get(position).getTerm_id());

        mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
    }

    /**
     * Same layout steps as the student podium, but the percent line reads 点评率 and taps go to
     * teacherOnclick.
     */
    private void setTeacherRank(int size) {
        rankLayout.getIv_leave_frist().setVisibility(View.GONE);
        rankLayout.getIv_leave_second().setVisibility(View.GONE);
        rankLayout.getIv_leave_three().setVisibility(View.GONE);
        rankLayout.getIv_frist().setVisibility(View.VISIBLE);
        rankLayout.getIv_second().setVisibility(View.VISIBLE);
        rankLayout.getIv_three().setVisibility(View.VISIBLE);
        rankLayout.getTv_frist().setTextSize(12);
        rankLayout.getTv_second().setTextSize(12);
        rankLayout.getTv_three().setTextSize(12);
        switch (size) {
            case 1:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.INVISIBLE);
                rankLayout.getLay_three().setVisibility(View.INVISIBLE);
                rankLayout.setIvFrist(teacherList.get(0).getAvatar(), teacherList.get(0).getFullname())
                        .setTv_frist_name_txt(teacherList.get(0).getFullname())
                        .setTv_frist_shop_txt(teacherList.get(0).getDept_name())
                        .setTv_frist_lbl("")
                        .setTvFristPercent("点评率：" + teacherList.get(0).getCompletion() + "%");
                if (teacherList.get(0).isIs_leave()) {
                    rankLayout.getIv_leave_frist().setVisibility(View.VISIBLE);
                }
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        teacherOnclick(0);
                    }
                });
                break;
            case 2:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.VISIBLE);
                rankLayout.getLay_three().setVisibility(View.INVISIBLE);
                rankLayout.setIvFrist(teacherList.get(0).getAvatar(), teacherList.get(0).getFullname())
                        .setTv_frist_name_txt(teacherList.get(0).getFullname())
                        .setTv_frist_shop_txt(teacherList.get(0).getDept_name())
                        .setTv_frist_lbl("")
                        .setTvFristPercent("点评率：" + teacherList.get(0).getCompletion() + "%");

                rankLayout.setIvSecond(teacherList.get(1).getAvatar(), teacherList.get(1).getFullname())
                        .setTv_second_name_txt(teacherList.get(1).getFullname())
                        .setTv_second_shop_txt(teacherList.get(1).getDept_name())
                        .setTv_second_lbl("")
                        .setTvSecondPercent("点评率：" + teacherList.get(1).getCompletion() + "%");

                if (teacherList.get(0).isIs_leave()) {
                    rankLayout.getIv_leave_frist().setVisibility(View.VISIBLE);
                }
                if (teacherList.get(1).isIs_leave()) {
                    rankLayout.getIv_leave_second().setVisibility(View.VISIBLE);
                }
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        teacherOnclick(0);
                    }
                });
                rankLayout.getLay_second().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        teacherOnclick(1);
                    }
                });
                break;
            case 3:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.VISIBLE);
                rankLayout.getLay_three().setVisibility(View.VISIBLE);
                rankLayout.setIvFrist(teacherList.get(0).getAvatar(), teacherList.get(0).getFullname())
                        .setTv_frist_name_txt(teacherList.get(0).getFullname())
                        .setTv_frist_shop_txt(teacherList.get(0).getDept_name())
                        .setTv_frist_lbl("")
                        .setTvFristPercent("点评率：" + teacherList.get(0).getCompletion() + "%");

                rankLayout.setIvSecond(teacherList.get(1).getAvatar(), teacherList.get(1).getFullname())
                        .setTv_second_name_txt(teacherList.get(1).getFullname())
                        .setTv_second_shop_txt(teacherList.get(1).getDept_name())
                        .setTv_second_lbl("")
                        .setTvSecondPercent("点评率：" + teacherList.get(1).getCompletion() + "%");

                rankLayout.setIvThree(teacherList.get(2).getAvatar(), teacherList.get(2).getFullname())
                        .setTv_three_name_txt(teacherList.get(2).getFullname())
                        .setTv_three_shop_txt(teacherList.get(2).getDept_name())
                        .setTv_three_lbl("")
                        .setTvThreePercent("点评率：" + teacherList.get(2).getCompletion() + "%");

                if (teacherList.get(0).isIs_leave()) {
                    rankLayout.getIv_leave_frist().setVisibility(View.VISIBLE);
                }
                if (teacherList.get(1).isIs_leave()) {
                    rankLayout.getIv_leave_second().setVisibility(View.VISIBLE);
                }
                if (teacherList.get(2).isIs_leave()) {
                    rankLayout.getIv_leave_three().setVisibility(View.VISIBLE);
                }
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        teacherOnclick(0);
                    }
                });
                rankLayout.getLay_second().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        teacherOnclick(1);
                    }
                });
                rankLayout.getLay_three().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        teacherOnclick(2);
                    }
                });
                break;
        }
    }

    /**
     * Opens the master detail page for the tapped slot; the URL always sends term_id as "0".
     */
    private void teacherOnclick(int position) {
        if (ButtonUtil.isDoubleClick(mActivity)) {
            return;
        }

        Intent intent = new Intent(mActivity, JSTeacherDetailActivity.class);
        intent.putExtra("IP", "https://h5.service.example/#/teadetail" + "?uid=" + teacherList.get(position).getUid() +
                "&cid=" + MyApplication.LoginBean.getChose_corp() + "&term_id=" + "0");

        mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
    }

    /**
     * The store ranking hides all avatars and leave markers and uses text size 13, which the
     * people rankings set back to 12.
     */
    private void setShopRank(int size) {
        rankLayout.getIv_leave_frist().setVisibility(View.GONE);
        rankLayout.getIv_leave_second().setVisibility(View.GONE);
        rankLayout.getIv_leave_three().setVisibility(View.GONE);
        rankLayout.getIv_frist().setVisibility(View.GONE);
        rankLayout.getIv_second().setVisibility(View.GONE);
        rankLayout.getIv_three().setVisibility(View.GONE);
        rankLayout.getTv_frist().setTextSize(13);
        rankLayout.getTv_second().setTextSize(13);
        rankLayout.getTv_three().setTextSize(13);
        switch (size) {
            case 1:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.INVISIBLE);
                rankLayout.getLay_three().setVisibility(View.INVISIBLE);
                // Compared with the people rankings the texts are swapped: dept_name goes in the
                // name line, and fullname goes in the second line after the label 店长：.
                rankLayout.setTv_frist_name_txt(shopList.get(0).getDept_name())
                        .setTv_frist_shop_txt(shopList.get(0).getFullname())
                        .setTv_frist_lbl("店长：")
                        .setTvFristPercent("完成率：" + shopList.get(0).getCompletion() + "%");
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopOnClick(0);
                    }
                });
                break;
            case 2:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.VISIBLE);
                rankLayout.getLay_three().setVisibility(View.INVISIBLE);
                rankLayout.setTv_frist_name_txt(shopList.get(0).getDept_name())
                        .setTv_frist_shop_txt(shopList.get(0).getFullname())
                        .setTv_frist_lbl("店长：")
                        .setTvFristPercent("完成率：" + shopList.get(0).getCompletion() + "%");

                rankLayout.setTv_second_name_txt(shopList.get(1).getDept_name())
                        .setTv_second_shop_txt(shopList.get(1).getFullname())
                        .setTv_second_lbl("店长：")
                        .setTvSecondPercent("完成率：" + shopList.get(1).getCompletion() + "%");
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopOnClick(0);
                    }
                });
                rankLayout.getLay_second().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopOnClick(1);
                    }
                });
                break;
            case 3:
                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.VISIBLE);
                rankLayout.getLay_three().setVisibility(View.VISIBLE);
                rankLayout.setTv_frist_name_txt(shopList.get(0).getDept_name())
                        .setTv_frist_shop_txt(shopList.get(0).getFullname())
                        .setTv_frist_lbl("店长：")
                        .setTvFristPercent("完成率：" + shopList.get(0).getCompletion() + "%");

                rankLayout.setTv_second_name_txt(shopList.get(1).getDept_name())
                        .setTv_second_shop_txt(shopList.get(1).getFullname())
                        .setTv_second_lbl("店长：")
                        .setTvSecondPercent("完成率：" + shopList.get(1).getCompletion() + "%");

                rankLayout.setTv_three_name_txt(shopList.get(2).getDept_name())
                        .setTv_three_shop_txt(shopList.get(2).getFullname())
                        .setTv_three_lbl("店长：")
                        .setTvThreePercent("完成率：" + shopList.get(2).getCompletion() + "%");
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopOnClick(0);
                    }
                });
                rankLayout.getLay_second().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopOnClick(1);
                    }
                });
                rankLayout.getLay_three().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopOnClick(2);
                    }
                });
                break;

        }
    }

    /**
     * Opens the store page in JSTeacherDetailActivity with TYPE 1 plus the store's name and code
     * as extras. The URL carries the company id, display=1 and the store's dept_id.
     */
    private void shopOnClick(int position) {
        if (ButtonUtil.isDoubleClick(mActivity)) {
            return;
        }

        Intent intent = new Intent(mActivity, JSTeacherDetailActivity.class);
        intent.putExtra("IP", "https://h5.service.example/#/storeindex" +
                "?cid=" + MyApplication.LoginBean.getChose_corp() + "&display=1" + "&dept_id=" + shopList.get(position).getDept_id());
        intent.putExtra("TYPE", 1);
        intent.putExtra("SHOPNAME", shopList.get(position).getDept_name());
        intent.putExtra("SHOPCODE", shopList.get(position).getDept_code());
        mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
    }
}
