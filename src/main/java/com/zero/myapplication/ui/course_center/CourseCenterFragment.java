/*
 * Shows a course center as one tab and one child page for each course type returned by the server.
 * initUI reads the "TYPE" argument and binds the views. initData either rebuilds the pager from
 * the cached course types or posts a list request. On success, postCourseList replaces the course
 * types, removes the old child fragments and calls setFly_pager, which creates one detail fragment
 * per type and binds the tabs. The position field holds the id of the selected type, so a reload
 * or a setClassCenter call can select that tab again.
 */
package com.zero.myapplication.ui.course_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ClassBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.DebugUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.widget.ViewMaterialFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CourseCenterFragment extends BaseFragment {


    /**
     * Read from the "TYPE" argument. It is sent as "type" in the request and passed to every
     * detail fragment.
     */
    private int mID;
    private RefreshLayout srl_refresh;
    private SlidingTabLayout stb_tab;
    private ViewPager fly_pager;
    private FragmentManager fm;
    /**
     * Number of pages for the reported total. For example, a total of 25 with pageSize 10 gives 3,
     * and a total of 20 gives 2.
     */
    private int page_Total;
    private RecyclerView rv_list;
    private MainActivity mainActivity;
    private MyPagerAdapter mAdapter;
    /**
     * type_id is always sent as 0. onPage is reset to 0 before each fresh load.
     */
    private int onPage = 0, pageSize = 10,type_id = 0;
    private String[] mTitle;
    /**
     * MyPagerAdapter reads this same list for its count and items, so changing it changes what the
     * pager shows after the next notify.
     */
    private List<CurseCenterDetailFragment> fragments = new ArrayList<>();

    public static CourseCenterFragment newInstance(int ID) {
        CourseCenterFragment fragment = new CourseCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_class_center;
    }

    @Override
    protected void initUI(View view) {
        mainActivity = MyApplication.getMainActivity();
        mID = getArguments().getInt("TYPE", 0);
        type_id = 0;
        srl_refresh = view.findViewById(R.id.srl_refresh);
        stb_tab = view.findViewById(R.id.stb_tab);
        fly_pager = view.findViewById(R.id.fly_pager);
        fm = getChildFragmentManager();
        fly_pager.setOffscreenPageLimit(1);
        mAdapter = new MyPagerAdapter(fm);
    }

    /**
     * Replaced on each successful response. initData checks it for null and emptiness before
     * reusing it.
     */
    private List<ClassBean.CourseTypeListBean> courseTypeListBeans = new ArrayList<>();
    /**
     * "-1" means no type has been chosen; otherwise it holds the id of the last selected or
     * requested course type.
     */
    private String position = "-1";

    /**
     * Records the selected type's id, sets every tab title to size 15, then sets the selected
     * title to 17. Both the tab listener and the page listener call it, so a tap and a swipe give
     * the same result.
     */
    private void changeTab(int position) {
        if (stb_tab == null) return;
        this.position = courseTypeListBeans.get(position).getId();
        for (int i = 0; i < stb_tab.getTabCount(); i++) {
            TextView titleView = stb_tab.getTitleView(i);
            if (titleView != null)
                titleView.setTextSize(15);
        }

        TextView titleView = stb_tab.getTitleView(position);
        if (titleView == null)
            return;
        titleView.setTextSize(17);
    }

    @Override
    protected void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always reloads from the first page.
                onPage = 0;
                postCourseList(true);
            }

        });
        stb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        fly_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        if (courseTypeListBeans != null && courseTypeListBeans.size() > 0) {
            setFly_pager();
        } else {
            onPage = 0;
            postCourseList(true);
        }
    }

    private void postCourseList(boolean setRefresh) {
        if (mAdapter != null) {
            mAdapter.clear(fly_pager);
        }
        HashMap<String, Object> map = new HashMap<>();
        String uid = "";
        String cid = "";
        // With no user, or with missing or empty ids, uid and cid are sent as empty strings.
        if (MyApplication.userBean == null) {

        } else {
            uid = (MyApplication.userBean.getUser_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getUser_info().getUid())) ? MyApplication.userBean.getUser_info().getUid() : "";
            cid = (MyApplication.userBean.getCorp_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) ? MyApplication.userBean.getCorp_info().getCid() : "";
        }

        map.put("cid", cid);
        map.put("type_id", type_id);
        map.put("uid", uid);
        // page and page_size are sent as strings, while type_id and type are sent as numbers.
        map.put("page", "" + onPage);
        map.put("page_size", "" + pageSize);
        map.put("type", mID);
        NetUtils.getInstance().postJson("https://api.example/tenant/course/center-alternate", JSON.toJSONString(map), mainActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                DebugUtil.debugLarge("课程", data.toString());
                // The refresh indicator is finished and the dialog cancelled before the response
                // is checked, and the failure path does the same, so both end on every outcome.
                if (srl_refresh !=null) {
                    srl_refresh.finishRefresh();
                }
                mainActivity.cancelDialog(mainActivity);
                ResponseBean response = NetUtils.checkRequRequest(mainActivity, data, "CourseList");
                // A null result from the response check ends handling without changing the pager.
                if (response == null) return;
                ClassBean secData = JSON.parseObject(response.getResult(), ClassBean.class);
                if (secData == null) {
                    ToastUtil.showToast("数据返回失败！");
                    return;
                }
                int total = secData.getTotal();
                // Ceiling division; a remainder adds one page.
                if (total % pageSize > 0) {
                    page_Total = total / pageSize + 1;
                } else {
                    page_Total = total / pageSize;
                }
                courseTypeListBeans = secData.getCourse_type_list();
                if (fly_pager != null) {
                    // Old child fragments are removed and the list cleared before setFly_pager
                    // appends new ones; otherwise the previous pages would stay in the list next
                    // to the new ones. commitAllowingStateLoss lets the removal go ahead after the
                    // state has been saved.
                    for (CurseCenterDetailFragment fragment : fragments) {
                        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                    fragments.clear();
                    setFly_pager();
                }
            }

            @Override
            public void failed(String message) {
                if (srl_refresh !=null) {
                    srl_refresh.finishRefresh();
                }
                mainActivity.cancelDialog(mainActivity);
                ToastUtil.showToast("网络异常，请退出重试！");
            }
        });
    }


    @Override
    public void setRefresh() {
        super.setRefresh();
        // mainActivity is set in initUI; until then a refresh request does nothing. Unlike
        // pull-to-refresh, this path does not reset onPage.
        if (mainActivity == null) return;
       postCourseList(true);
    }


    /**
     * Builds the titles and fragments in the same index order, so tab i, mTitle[i] and
     * fragments.get(i) match the same course type. An id that is not numeric makes parseInt throw,
     * and the catch below ends the build without any message.
     */
    private void setFly_pager() {
        try {
            mAdapter.clear(fly_pager);
            mTitle = new String[courseTypeListBeans.size()];
            for (int i = 0; i < courseTypeListBeans.size(); i++) {
                mTitle[i] = courseTypeListBeans.get(i).getTitle();
                fragments.add(CurseCenterDetailFragment.newInstance(mID, Integer.parseInt(courseTypeListBeans.get(i).getId()), i));
            }
            // With no course types, the method returns before the adapter and tabs are bound.
            if (mTitle == null || mTitle.length == 0) return;
            fly_pager.setAdapter(mAdapter);
            stb_tab.setViewPager(fly_pager, mTitle);
            mAdapter.notifyDataSetChanged();

                // A stored id that matches selects that tab and returns, which skips the first-tab
                // styling below.
                if (!position.endsWith("-1")) {
                    for (int i = 0; i < courseTypeListBeans.size(); i++) {
                        if (courseTypeListBeans.get(i).getId().equals(position)) {
                            stb_tab.setCurrentTab(i);
                            return;
                        }
                    }
                }
                if (mTitle.length > 0) {
                    // Default when no stored id matches: the first title is made bold, the first
                    // type's id is recorded and the first tab is selected.
                    stb_tab.getTitleView(0).getPaint().setFakeBoldText(true);
                    changeTab(0);
                    stb_tab.setCurrentTab(0);
                }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The id is stored first, so if the list has to be loaded, setFly_pager selects it once the
     * response arrives. An unknown id falls back to tab 0. Before the views and activity are
     * ready, only the id is kept.
     */
    public void setClassCenter(String id) {
        this.position = id;
        if (mainActivity != null && stb_tab != null) {
            if (mainActivity != null && courseTypeListBeans.size() == 0) {
                postCourseList(false);
                return;
            }
            for (int i = 0; i < courseTypeListBeans.size(); i++) {
                if (courseTypeListBeans.get(i).getId().equals(id)) {
                    stb_tab.setCurrentTab(i);
                    return;
                }
            }
            stb_tab.setCurrentTab(0);
        }
    }


    @Override
    protected void setError(String storeLayout, int type) {

    }


    /**
     * Reads the outer fragments list and mTitle directly, so both must be rebuilt before
     * notifyDataSetChanged. getPageTitle expects an index within mTitle.
     */
    private class MyPagerAdapter extends ViewMaterialFragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm, MyApplication.getContext(), fragments);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
