/*
 * Shows a paged, searchable ranking list with pull-to-refresh, holding either students (mType 0)
 * or teachers (mType 1) as chosen by the TYPE argument to newInstance. initUI reads the arguments
 * and views, initListener wires refresh and bottom-of-list loading, and initData picks the adapter
 * and fetches the first page. getStudent and getTeacher post the page, page size, company, user,
 * optional region and keyword, then append the returned rows to the list the adapter was given.
 * page, page_Total and loading are shared by refresh, scroll and setSearch, so each fetch asks for
 * the next page and a refresh or search starts again from 0.
 */
package com.zero.myapplication.ui.supervisor;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.supervisor.StudentAdapter;
import com.zero.myapplication.adapter.supervisor.TeacherAdapter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SuperVisorStudentBean;
import com.zero.myapplication.bean.SuperVisorTeacherBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SupervisorRankFragment extends BaseFragment {

    private MyBaseActivity mActivity;

    private LayoutNone lay_none;
    private RecyclerView rv_list;
    private StudentAdapter myStudentAdapter;
    private TeacherAdapter teacherAdapter;
    /**
     * Handed to the adapter in initData; fetches append to this same instance and refresh or
     * search clear it, so the adapter and fragment always see one list.
     */
    private List<SuperVisorStudentBean.ListBean> studentList = new ArrayList<>();
    private List<SuperVisorTeacherBean.ListBean> teacherList = new ArrayList<>();
    /**
     * 0 selects the student list and endpoint, 1 the teacher list; any other value builds no
     * adapter and loads nothing.
     */
    private int mType;

    /**
     * Zero-based index of the next page to request; advanced after a page is shown, reset to 0 by
     * refresh and search.
     */
    private int page = 0;
    private int page_size = 20;
    /**
     * Page count derived from the server's total by rounding up; load-more stops once page reaches
     * it.
     */
    private int page_Total;
    /**
     * True while a request is in flight so that reaching the bottom does not start a second fetch;
     * refresh and search do not check it.
     */
    private boolean loading;
    private RefreshLayout srl_refresh;

    private String dept_name;
    private String dept_id;
    private String mKeyword;
    /**
     * Picks the empty-state text and is passed to the adapter; starts from the SEARCH argument and
     * is then driven by setSearch.
     */
    private boolean is_search;

    public static SupervisorRankFragment newInstance(int type, String dept_id, String dept_name, boolean is_search) {
        SupervisorRankFragment fragment = new SupervisorRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("DEPT_ID", dept_id);
        bundle.putString("DEPT_NAME", dept_name);
        bundle.putBoolean("SEARCH", is_search);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty keyword while not searching does nothing; an empty keyword while searching leaves
     * search mode and reloads the full list; any non-empty keyword enters search mode and reloads
     * from page 0. It uses the adapter made in initData, so it must be called after initData.
     */
    public void setSearch(String keyword){
        mKeyword = keyword;
        if (StringUtils.isEmpty(keyword)) {
            if (!is_search) {
                return;
            } else {
                is_search = false;
            }
        } else {
            is_search = true;
        }
        if (mType == 0) {
            page = 0;
            studentList.clear();
            myStudentAdapter.setIs_search(is_search);
            getStudent();
        } else if(mType == 1){
            page = 0;
            teacherList.clear();
            teacherAdapter.setIs_search(is_search);
            getTeacher();
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_supervisor_student_rank;
    }

    @Override
    protected void setError(String test, int state) {

    }

    @Override
    protected void initUI(View view) {
        mActivity = (MyBaseActivity) activity;
        // Keys match those written by newInstance; TYPE defaults to 0 and SEARCH to false when
        // absent.
        mType = getArguments().getInt("TYPE", 0);
        dept_id = getArguments().getString("DEPT_ID");
        dept_name = getArguments().getString("DEPT_NAME");
        is_search = getArguments().getBoolean("SEARCH", false);

        // These views are used by initListener and initData, so initUI has to run before both.
        srl_refresh = view.findViewById(R.id.srl_refresh);
        lay_none = view.findViewById(R.id.lay_none);
        rv_list = view.findViewById(R.id.rv_list);
    }

    @Override
    protected void initListener() {
        // A refresh restarts at page 0, clearing and notifying first so old rows disappear before
        // the first page is appended.
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                if (mType == 0) {
                    studentList.clear();
                    myStudentAdapter.notifyDataSetChanged();
                    getStudent();
                }
                if (mType == 1) {
                    teacherList.clear();
                    teacherAdapter.notifyDataSetChanged();
                    getTeacher();
                }
            }
        });

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //没有滑动了
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1) && !loading) {
                    // With 45 rows page_Total is 3, so pages 0, 1 and 2 load and at page 3 the
                    // no-more-data toast shows instead.
                    if (page < page_Total) {
                        if (mType == 0) {
                            getStudent();
                        }
                        if (mType == 1) {
                            getTeacher();
                        }
                    } else {
                        ToastUtil.showToast("没有更多数据了");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // One span in a vertical staggered grid lays the rows out as a plain list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        if (mType == 0) {
            // studentList is passed in directly, so later fetches fill it in place and only need
            // notifyDataSetChanged.
            myStudentAdapter = new StudentAdapter(mActivity, studentList,1);
            rv_list.setAdapter(myStudentAdapter);
            getStudent();
        }
        if (mType == 1) {
            teacherAdapter = new TeacherAdapter(mActivity, teacherList,1);
            rv_list.setAdapter(teacherAdapter);
            getTeacher();
        }
    }

    /**
     * 获取学员数据
     */
    private void getStudent() {
        // Skips the request when there is no login, no chosen company or no uid in the token.
        if (MyApplication.LoginBean == null || StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()) || StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())) {
            return;
        }
        Map<String, Object> request = new HashMap<>();
        request.put("page", page);
        request.put("page_size", page_size);
        request.put("cid", MyApplication.LoginBean.getChose_corp());
        request.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        // region_id and keyword are added only when non-empty, so otherwise they are left out of
        // the body.
        if (!StringUtils.isEmpty(dept_id)) {
            request.put("region_id", dept_id);
        }
        if (!StringUtils.isEmpty(mKeyword)){
            request.put("keyword", mKeyword);
        }
        // This second put replaces the token uid set above, so the body carries the user-info uid.
        request.put("uid", MyApplication.userBean.getUser_info().getUid());
        // Set just before posting and cleared in both callbacks.
        loading = true;
        NetUtils.getInstance().postJson("https://api.example/tenant/rank/trainer-list", JSON.toJSONString(request), mActivity,
                new RequestCallback<String>() {
                    @Override
                    public void success(String data) throws JSONException {
                        loading = false;
                        // The spinner is stopped before the reply is checked so it ends even when
                        // checkRequRequest returns null.
                        if (srl_refresh != null){
                            srl_refresh.finishRefresh();
                        }
                        ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                        if (responseBean == null){
                            return;
                        }
                        SuperVisorStudentBean bean = JSON.parseObject(responseBean.getResult(), SuperVisorStudentBean.class);
                        if (bean == null){
                            ToastUtil.showToast("网络异常，请重试！");
                            return;
                        }
                        // total must be a decimal integer string, or parseInt throws. Pages round
                        // up: 45 with page_size 20 gives 45 % 20 = 5 > 0, so 2 + 1 = 3; 40 gives
                        // exactly 2; 0 gives 0, which blocks any load-more.
                        final int total = Integer.parseInt(bean.getTotal());
                        if (total % page_size > 0) {
                            page_Total = total / page_size + 1;
                        } else {
                            page_Total = total / page_size;
                        }
                        if (bean.getList() != null) {
                            studentList.addAll(bean.getList());
                        }
                        // The empty state shows only when the first page brings nothing; an empty
                        // later page keeps the rows already shown.
                        if (studentList.size() == 0 && page == 0) {
                            if (is_search) {
                                lay_none.setNone(R.drawable.icon_broker_none, "暂无您要搜索的学员", false);
                                rv_list.setVisibility(View.GONE);
                                // In search mode this returns before notifyDataSetChanged and
                                // page++, so page stays 0.
                                return;
                            } else{
                                lay_none.setNone(R.drawable.icon_broker_ranking_none, "暂无学员排名", false);
                                rv_list.setVisibility(View.GONE);
                            }
                        } else {
                            lay_none.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                        }
                        myStudentAdapter.notifyDataSetChanged();
                        // Advanced only after a page has been applied, so the next load-more asks
                        // for the following page.
                        page++;
                    }

                    @Override
                    public void failed(String message) {
                        if (srl_refresh != null){
                            srl_refresh.finishRefresh();
                        }
                        loading = false;
                        // Failure shows the network-error state and leaves page unchanged, so the
                        // next load asks for the same page again.
                        lay_none.setNone(R.drawable.icon_no_web, "网络异常，获取信息失败！", false);
                    }
                });
    }

    /**
     * 获取师父数据
     */
    private void getTeacher() {
        // Builds the same request as getStudent but posts to the master list and fills
        // teacherList.
        if (MyApplication.LoginBean == null || StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            return;
        }

        Map<String, Object> request = new HashMap<>();
        request.put("page", page);
        request.put("page_size", page_size);
        request.put("cid", MyApplication.LoginBean.getChose_corp());
        request.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        if (!StringUtils.isEmpty(dept_id)) {
            request.put("region_id", dept_id);
        }
        if (!StringUtils.isEmpty(mKeyword)){
            request.put("keyword", mKeyword);
        }
        request.put("uid", MyApplication.userBean.getUser_info().getUid());
        loading = true;
        NetUtils.getInstance().postJson("https://api.example/tenant/rank/master-list", JSON.toJSONString(request),mActivity,
                new RequestCallback<String>() {
                    @Override
                    public void success(String data) throws JSONException {
                        loading = false;
                        if (srl_refresh != null){
                            srl_refresh.finishRefresh();
                        }
                        ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                        if (responseBean == null){
                            return;
                        }
                        SuperVisorTeacherBean bean = JSON.parseObject(responseBean.getResult(), SuperVisorTeacherBean.class);
                        if (bean == null){
                            ToastUtil.showToast("网络异常，请重试！");
                            return;
                        }
                        final int total = Integer.parseInt(bean.getTotal());
                        if (total % page_size > 0) {
                            page_Total = total / page_size + 1;
                        } else {
                            page_Total = total / page_size;
                        }
                        if (bean.getList() != null) {
                            teacherList.addAll(bean.getList());
                        }
                        // notifyDataSetChanged and page++ run only when the list has rows, so an
                        // empty first page leaves page at 0.
                        if (teacherList.size() == 0 && page == 0) {
                            if (is_search) {
                                lay_none.setNone(R.drawable.icon_broker_none, "暂无您要搜索的师父", false);
                            } else{
                                lay_none.setNone(R.drawable.icon_broker_ranking_none, "暂无师父排名", false);
                            }
                            rv_list.setVisibility(View.GONE);
                        } else {
                            lay_none.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                            teacherAdapter.notifyDataSetChanged();
                            page++;
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (srl_refresh != null){
                            srl_refresh.finishRefresh();
                        }
                        loading = false;
                        lay_none.setNone(R.drawable.icon_no_web, "网络异常，获取信息失败！", false);
                    }
                });
    }
}
