/*
 * Builds a home screen with a top-three store ranking and a recent-course strip, and loads both
 * with one batched POST. initUI binds the views, initData sets up the lists and fires
 * getMassRequest, and that request sends two named sub-requests, "getRegion" and "getMyClass", in
 * one JSON body. The success callback splits the result by those keys. The ranking part goes
 * through getStore into setShopRank, and the course part goes to postUserCourse. shopList, total
 * and isrefresh are shared between these steps, and the rank-slot click handlers read shopList
 * only when they are tapped. Reloads come from pull-to-refresh through setRefresh, from a
 * MAINRESULT activity result, or from tapping the error screen.
 */
package com.zero.myapplication.ui.index;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.MyClassIndexAdapter;
import com.zero.myapplication.adapter.TaskSupervisorAdapter;
import com.zero.myapplication.bean.MyClassBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SuperVisorShopBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.TaskFragment;
import com.zero.myapplication.ui.manager.RegionRankActivity;
import com.zero.myapplication.ui.mine.myclass.MyClassActivity;
import com.zero.myapplication.ui.supervisor.RankLayout;
import com.zero.myapplication.ui.supervisor.SupervisorRankActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.LayoutNoneSmall;
import com.zero.myapplication.widget.MyLinearLayouManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexManagerFragment extends BaseFragment {//岗位为大区经理


    private MainActivity mActivity;

    private View mView;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private LinearLayout lay_more;
    private LinearLayout lay_class;//看学习记录
    private LinearLayout lay_class_more;//看更多
    private RecyclerView rv_class;//我的课程
    private LinearLayout lay_task;
    private RecyclerView rv_task;//待处理
    private LinearLayout lay_recommend;
    private RecyclerView rv_recommend;//热门推荐
    private String set;
    private LinearLayout lay_task_none;
    private LinearLayout lay_class_none;
    private LinearLayout lay_rank;

    private TaskFragment taskFragment;
    private MyClassIndexAdapter classAdapter;
    private LinearLayout lay_manager_all;
    private RankLayout rankLayout;
    private LayoutNoneSmall layoutNoneSmall;
    private TaskSupervisorAdapter taskAdapter;
    /**
     * Latest store ranking from getStore, replaced on each load. The rank-slot listeners index
     * into it at click time, so they always use the most recent list.
     */
    private List<SuperVisorShopBean.ListBean> shopList = new ArrayList<>();

    /**
     * True while a pull-to-refresh reload is in flight, which suppresses the progress dialog. Both
     * the success and the failed callback reset it to false.
     */
    private boolean isrefresh = false;
    /**
     * Total number of ranked stores reported by the server. Four or more makes the "more" entry
     * visible, because only three slots exist.
     */
    private int total = 0;
    private LayoutNone lay_none_all;


    public void setSet(String set) {
        this.set = set;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_manager_index;
    }

    @Override
    protected void initUI(View view) {
        // The cast throws ClassCastException if the parent fragment is another type. The network
        // callbacks later use this reference to stop its refresh indicator.
        taskFragment = (TaskFragment) getParentFragment();
        // Taken from the application rather than from getActivity(). getMassRequest returns
        // without doing anything while this is null.
        mActivity = MyApplication.getMainActivity();
        mView = view;

        lay_none_all = view.findViewById(R.id.lay_none_all);
        lay_manager_all = view.findViewById(R.id.lay_manager_all);


        layoutNoneSmall = view.findViewById(R.id.lay_none_small);
        lay_more = view.findViewById(R.id.lay_more);
        lay_class = view.findViewById(R.id.lay_class);
        lay_class_more = view.findViewById(R.id.lay_class_more);
        rv_class = view.findViewById(R.id.rv_class);
        lay_task = view.findViewById(R.id.lay_task);
        // Hidden here, and this class never makes it visible again. lay_task_none is made visible
        // just below.
        lay_task.setVisibility(View.GONE);
        rv_task = view.findViewById(R.id.rv_task);
        lay_class_none = view.findViewById(R.id.lay_class_none);
        lay_task_none = view.findViewById(R.id.lay_task_none);
        lay_recommend = view.findViewById(R.id.lay_recommend);
        rv_recommend = view.findViewById(R.id.rv_recommend);
        lay_rank = view.findViewById(R.id.lay_rank);
        lay_task_none.setVisibility(View.VISIBLE);
        // Wraps the three ranking slots, along with their icons and text views, found inside the
        // inflated view.
        rankLayout = new RankLayout(view);

        TextView tv_lbl_task = view.findViewById(R.id.tv_lbl_task);
        tv_lbl_task.setText("待处理");
    }


    @Override
    protected void initListener() {
        // Only these two views are routed to onClick. The rank slots get their own listeners in
        // setShopRank.
        lay_more.setOnClickListener(this);
        lay_class.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.lay_class:
                // Started for a result with the shared MAINRESULT code, which onActivityResult
                // here answers with a full reload.
                intent = new Intent(mActivity, MyClassActivity.class);
                intent.putExtra("TYPE", 0);
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                break;

            case R.id.lay_more:
                intent = new Intent(mActivity, RegionRankActivity.class);
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                break;

        }

    }

    @Override
    protected void initData() {

        //热门推荐
        rv_recommend.setLayoutManager(new MyLinearLayouManager(mActivity));
        // Task and recommendation lists are vertical, while the course list below scrolls
        // horizontally.
        rv_task.setLayoutManager(new MyLinearLayouManager(mActivity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_class.setLayoutManager(layoutManager);

        // Nested scrolling is turned off for all three lists, so they do not coordinate scrolling
        // with a nested-scrolling parent.
        rv_recommend.setNestedScrollingEnabled(false);
        rv_task.setNestedScrollingEnabled(false);
        rv_class.setNestedScrollingEnabled(false);
        // First load. It runs with isrefresh false, so the progress dialog is shown.
        getMassRequest();
    }


    //隐藏去刷新背景
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When ishidden is false, any pull-to-refresh indicator the parent left running is
        // finished.
        if (!ishidden) {
            if (taskFragment != null && taskFragment.getSrl_refresh() != null) {
                //finish刷新返回的操作 背景去除
                taskFragment.getSrl_refresh().finishRefresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this request code reloads, whatever resultCode is. Both branches end in
        // getMassRequest.
        if (requestCode == MainActivity.MAINRESULT) {
            if (ishidden) {
                getMassRequest();
            } else {
                if (taskFragment.getSrl_refresh() != null) {
                    taskFragment.getSrl_refresh().isRefreshing();
                }
                getMassRequest();
            }
        }
    }

    @Override
    protected void setError(String message, int type) {
        // Replaces the whole manager content with the error view.
        lay_none_all.setVisibility(View.VISIBLE);

        lay_none_all.setNone(R.drawable.icon_no_web, message, false);
        lay_manager_all.setVisibility(View.GONE);

        // With type 0 the error view becomes a retry button. Tapping it switches the view to its
        // loading state (last argument true) and re-sends the batch.
        if (type == 0) {
            lay_none_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lay_none_all.setNone(R.drawable.icon_no_web, message , true);
                    getMassRequest();
                }
            });
        }else{
            // Other types install an empty listener, which replaces any earlier retry listener so
            // that taps do nothing.
            lay_none_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shopList != null) {
            if (!ishidden) {
            }
        }
    }

    @Override
    public void setRefresh() {
        // The flag makes getMassRequest skip the progress dialog, because the parent's refresh
        // indicator already shows progress.
        isrefresh = true;
        getMassRequest();
    }


    /**
     * Every path through the callbacks and through getStore/setShopRank ends by cancelling the
     * dialog, including the parse-exception and failure paths.
     */
    private void getMassRequest() {
        if (mActivity == null) {
            return;
        }
        // The dialog is shown only for non-refresh loads.
        if (!isrefresh) {
            mActivity.showProgressDialog(mActivity, "加载中", 1);
        }
        // Puts the ranking area into its empty state before sending. A response without ranking
        // data then leaves this placeholder in place, with "more" hidden.
        layoutNoneSmall.setNone(R.drawable.icon_ranking_none, "暂无大区排名", false);
        layoutNoneSmall.setVisibility(View.VISIBLE);
        lay_more.setVisibility(View.GONE);

        // The body maps each sub-request name to an Object[] of path and parameters, which
        // fastjson writes as a JSON array. For example:
        // {"getRegion":["/tenant/rank/store-list",{"cid":…,"uid":…,"dept_type":1,"page":0,"page_size":3}],"getMyClass":[…]}.
        // The result object comes back keyed by the same names.
        String host = "https://api.example/mass-request";

        Map<String, Object> dataMap = new HashMap<String, Object>();
        Map<String, Object> storePair = new HashMap<>();
        Map<String, Object> classPair = new HashMap<>();

        storePair.put("cid", MyApplication.LoginBean.getChose_corp());
        storePair.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        storePair.put("dept_type", 1);
        storePair.put("page", 0);
        // Three entries match the three ranking slots in RankLayout.
        storePair.put("page_size", 3);

        Object[] regionPathObjects = {"/tenant/rank/store-list", storePair};


        classPair.put("cid", MyApplication.LoginBean.getChose_corp());
        classPair.put("uid", MyApplication.LoginBean.getAccess_token().getUid());

        // The course paging values are sent as strings, while the store request above sends
        // numbers.
        classPair.put("page", "0");
        classPair.put("page_size", "3");
        classPair.put("lastest", "1");
        Object[] classPathObjects = {"/study/user/study/list", classPair};


        dataMap.put("getRegion", regionPathObjects);
        dataMap.put("getMyClass", classPathObjects);
        String json = JSON.toJSONString(dataMap);

        NetUtils.getInstance().postJson(host, json, mActivity,
                new RequestCallback<String>() {
                    @Override
                    public void success(String s) throws JSONException {
                        // Any response restores the content view before parsing. A parse problem
                        // can still switch it back through setError.
                        lay_none_all.setVisibility(View.GONE);

                        lay_manager_all.setVisibility(View.VISIBLE);
                        // The refresh indicator is stopped first, so it ends even if the parsing
                        // below throws.
                        if (taskFragment.getSrl_refresh() != null) {
                            taskFragment.getSrl_refresh().finishRefresh();
                        }
                        isrefresh = false;
                        try {
                            ResponseBean bean = JSON.parseObject(s, ResponseBean.class);
                            if (bean == null) {
                                setError("数据异常，请点击刷新。", 0);
                                mActivity.cancelDialog(mActivity);
                                return;
                            }
                            // Each value under the result keys is itself a complete response
                            // string. That string is unwrapped again by NetUtils.checkRequRequest
                            // in getStore and in postUserCourse.
                            JSONObject object = JSONObject.parseObject(bean.getResult());
                            String region = object.getString("getRegion");
                            String myClass = object.getString("getMyClass");

                            // The course part is handled independently of the ranking. If it is
                            // empty, the course views are left as the previous load set them.
                            if (!StringUtils.isEmpty(myClass)) {
                                postUserCourse(myClass);

                            }
                            //大区
                            if (!StringUtils.isEmpty(region)) {
                                // Hidden up front. getStore shows the placeholder again if the
                                // store list turns out to be empty.
                                layoutNoneSmall.setVisibility(View.GONE);
                                getStore(region);
                            } else {
                                layoutNoneSmall.setNone(R.drawable.icon_ranking_none, "暂无大区排名", false);
                                layoutNoneSmall.setVisibility(View.VISIBLE);
                                lay_more.setVisibility(View.GONE);
                                mActivity.cancelDialog(mActivity);
                            }

                        } catch (Exception e) {
                            mActivity.cancelDialog(mActivity);
                            setError("数据异常，请点击刷新。", 0);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        // On network failure the indicator, the refresh flag and the dialog are
                        // all reset before the retryable error screen is shown.
                        if (taskFragment.getSrl_refresh() != null) {
                            taskFragment.getSrl_refresh().finishRefresh();
                        }
                        isrefresh = false;
                        mActivity.cancelDialog(mActivity);
                        setError("数据异常，请点击刷新。", 0);
                    }
                });
    }

    private void getStore(String content) {
        // Returns null when the sub-response is unusable. In that case only the dialog is closed,
        // and the ranking views keep the state set in success.
        ResponseBean bean = NetUtils.checkRequRequest(mActivity, content, "");
        if (bean == null) {
            mActivity.cancelDialog(mActivity);
            return;
        }
        SuperVisorShopBean shopBean = JSON.parseObject(bean.getResult(), SuperVisorShopBean.class);
        if (shopBean == null) {
            mActivity.cancelDialog(mActivity);
            return;
        }
        shopList = shopBean.getList();
        // Switches the placeholder text from the region message to the generic "no ranking" one.
        // The placeholder only becomes visible again if the list below is empty.
        layoutNoneSmall.setNone(R.drawable.icon_noneranking, "暂无排名", false);
        // The total arrives as a string. A non-numeric value throws NumberFormatException, which
        // the success callback catches.
        total = Integer.parseInt(shopBean.getTotal());
        // A null or empty list hides both the slots and "more" and shows the placeholder.
        if (shopList == null || shopList.size() < 1) {
            layoutNoneSmall.setVisibility(View.VISIBLE);
            lay_more.setVisibility(View.GONE);
            lay_rank.setVisibility(View.GONE);
            mActivity.cancelDialog(mActivity);
            return;
        }
        // Example: a total of 3 fits in the slots, so "more" is hidden. A total of 7 shows it.
        if (total < 4) {
            lay_more.setVisibility(View.GONE);
        } else {
            lay_more.setVisibility(View.VISIBLE);
        }
        lay_rank.setVisibility(View.VISIBLE);
        layoutNoneSmall.setVisibility(View.GONE);
        // Uses the list size rather than total. With page_size 3 the size is expected to be 1 to
        // 3, which are the cases setShopRank fills.
        setShopRank(shopList.size());
    }

    private void setShopRank(int size) {
        // Resets every slot's icons and text size before the slots are filled, so nothing from a
        // previous load stays visible.
        rankLayout.getIv_leave_frist().setVisibility(View.GONE);
        rankLayout.getIv_leave_second().setVisibility(View.GONE);
        rankLayout.getIv_leave_three().setVisibility(View.GONE);

        rankLayout.getIv_frist().setVisibility(View.GONE);
        rankLayout.getIv_second().setVisibility(View.GONE);
        rankLayout.getIv_three().setVisibility(View.GONE);

        rankLayout.getTv_frist().setTextSize(13);
        rankLayout.getTv_second().setTextSize(13);
        rankLayout.getTv_three().setTextSize(13);
        // Unused slots become INVISIBLE rather than GONE, so they keep their space and the filled
        // slots stay in place. With size 2, first and second are filled and third is blank.
        switch (size) {
            case 3:

                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.VISIBLE);
                rankLayout.getLay_three().setVisibility(View.VISIBLE);

                // Each filled slot shows the department name, the label 完成率 and the completion
                // with a percent sign; for example, completion 85 gives "85%".
                rankLayout.setTv_frist_name_txt(shopList.get(0).getDept_name())
                        .setTv_frist_lbl("完成率").setTvFristPercent(shopList.get(0).getCompletion() + "%");
                rankLayout.setTv_second_name_txt(shopList.get(1).getDept_name())
                        .setTv_second_lbl("完成率").setTvSecondPercent(shopList.get(1).getCompletion() + "%");
                rankLayout.setTv_three_name_txt(shopList.get(2).getDept_name())
                        .setTv_three_lbl("完成率").setTvThreePercent(shopList.get(2).getCompletion() + "%");


                // Each listener passes a fixed slot index into shopList, and shopOnClick reads
                // that list only when the slot is tapped.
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
            case 2:

                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.VISIBLE);
                rankLayout.getLay_three().setVisibility(View.INVISIBLE);

                rankLayout.setTv_frist_name_txt(shopList.get(0).getDept_name())
                        .setTv_frist_lbl("完成率").setTvFristPercent(shopList.get(0).getCompletion() + "%");
                rankLayout.setTv_second_name_txt(shopList.get(1).getDept_name())
                        .setTv_second_lbl("完成率").setTvSecondPercent(shopList.get(1).getCompletion() + "%");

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
            case 1:

                rankLayout.getLay_frist().setVisibility(View.VISIBLE);
                rankLayout.getLay_second().setVisibility(View.INVISIBLE);
                rankLayout.getLay_three().setVisibility(View.INVISIBLE);

                rankLayout.setTv_frist_name_txt(shopList.get(0).getDept_name())
                        .setTv_frist_lbl("完成率").setTvFristPercent(shopList.get(0).getCompletion() + "%");
                rankLayout.getLay_frist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopOnClick(0);
                    }
                });
                break;
        }
        // Closes the dialog once the slots are filled. This is the normal end of a successful load
        // that has ranking data.
        mActivity.cancelDialog(mActivity);
    }

    /**
     * Ignores rapid repeat taps via ButtonUtil. Otherwise opens SupervisorRankActivity with TYPE 1
     * and the tapped department's id and name, using MAINRESULT so that returning reloads this
     * screen.
     */
    private void shopOnClick(int slot) {
        if (ButtonUtil.isDoubleClick(mActivity)) {
            return;
        }
        Intent intent = new Intent(mActivity, SupervisorRankActivity.class);

        intent.putExtra("TYPE", 1);

        intent.putExtra("dept_id", shopList.get(slot).getDept_id());
        intent.putExtra("dept_name", shopList.get(slot).getDept_name());
        mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
    }

    private void postUserCourse(String response) {
        // Unwraps the course sub-response with the tag "UserCourse". A null result leaves the
        // course area unchanged.
        ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "UserCourse");
        if (bean == null) {
            return;
        }

        MyClassBean myClassBean = JSON.parseObject(bean.getResult(), MyClassBean.class);
        // Unparseable course data shows the empty course view and a toast.
        if (myClassBean == null) {
            lay_class_none.setVisibility(View.VISIBLE);
            ToastUtil.showToast("数据返回失败！");
            return;
        }

        // With no courses, lay_class is made unclickable, so the course list screen cannot be
        // opened from here. A later non-empty load re-enables it.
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

        // A new adapter is created on every load instead of updating the existing one.
        classAdapter = new MyClassIndexAdapter(mActivity, myClassBean.getLists());
        rv_class.setAdapter(classAdapter);
    }

}
