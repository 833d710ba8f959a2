/*
 * Shows recommended courses in a tabbed, single-column list, with one tab per course category.
 * initUI reads two JSON strings from the arguments: one holds the categories and one holds a
 * course list. initData first draws these strings through initCourseList, then calls
 * postCourseList(true) to fetch the categories. GetCourseList parses that reply off the main
 * thread and rebuilds the tabs, which in turn calls postCourseList() for the selected category;
 * PostCourseList parses that reply and setCourseList fills the shared listBeans behind the
 * adapter. Each parsed reply is also saved in SharedPreferences under the same key constant that
 * holds it in the arguments, and the selected tab index mPosition is static, so every instance
 * shares it.
 */
package com.zero.myapplication.ui.index;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.ClassAdapter;
import com.zero.myapplication.bean.ClassBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IndexVisitorFragment extends BaseFragment {
    // 更多
    private TextView tv_more;
    // 课程分类
    private CommonTabLayout tab_view;
    // 空View
    private LayoutNone lay_none;
    // 课程
    private RecyclerView rv_list;
    // 当前页数
    private int page = 0;
    // 每页多少个
    private int page_size = 5;
    // 数据集
    private List<ClassBean.ListBean> listBeans = new ArrayList<>();
    // 适配器
    private ClassAdapter myAdapter;
    /**
     * Taken from the application in initUI; used for dialogs, resources, the adapter and as the
     * context of every request.
     */
    private MainActivity mActivity;
    private String courseTitle;
    private String courseCenter;
    // 课程分类
    private String[] mTitles;
    /**
     * Rebuilt from courseTypeListBeans in setCourseListTitle and handed to the tab bar in initTab.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Replaced whole by parsed replies; read at mPosition in postCourseList() and at the current
     * tab in onClick, so both need a matching, non-empty list.
     */
    private List<ClassBean.CourseTypeListBean> courseTypeListBeans = new ArrayList<>();

    // 记录当前点击的位置
    private static int mPosition;

    /**
     * Packs the cached category JSON and course JSON into the arguments; initUI reads them back
     * with "" as the default, and initCourseList skips any string that is empty.
     */
    public static IndexVisitorFragment getInstance(String courseTitle, String courseCenter) {
        IndexVisitorFragment sf = new IndexVisitorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.MAIN_COURSE_CENTER_TITLE_BEAN, courseTitle);
        bundle.putString(Constant.MAIN_COURSE_CENTER_BEAN, courseCenter);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_visitor_index;
    }

    @Override
    protected void initUI(View v) {
        Bundle bundle = getArguments();
        courseTitle = bundle.getString(Constant.MAIN_COURSE_CENTER_TITLE_BEAN, "");
        courseCenter = bundle.getString(Constant.MAIN_COURSE_CENTER_BEAN, "");
        // Must be set before initData runs, since the adapter, dialogs and requests all use it.
        mActivity = MyApplication.getMainActivity();
        tv_more = (TextView) v.findViewById(R.id.tv_more);
        tab_view = (CommonTabLayout) v.findViewById(R.id.tab_view);
        lay_none = (LayoutNone) v.findViewById(R.id.lay_none_);
        rv_list = (RecyclerView) v.findViewById(R.id.rv_view);
    }

    @Override
    protected void initListener() {
        tv_more.setOnClickListener(this);
        tab_view.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The dialog opened here is closed by cancelDialog in both the success and failed
                // callbacks of postCourseList().
                mActivity.showProgressDialog(mActivity, "加载中", 0);
                // Set before the request because postCourseList() reads the category id from
                // courseTypeListBeans at mPosition.
                mPosition = position;
                postCourseList();
                changeTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void initData() {
        // A span count of 1 with vertical orientation gives a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is kept across calls and always wraps the same listBeans list, so
                // setCourseList only has to change that list and notify.
                if (myAdapter == null) {
                    myAdapter = new ClassAdapter(mActivity, listBeans, 0);
                } else {
                    myAdapter.setData(listBeans);
                }
                // a view made again (the home page taken out and put back) needs the adapter too
                rv_list.setAdapter(myAdapter);
                // Cached data is drawn first; the network call with true then rebuilds the tabs
                // and, through setCourseListTitle(0), reloads the list.
                initCourseList();
                postCourseList(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more:
                int currentTab = tab_view.getCurrentTab();
                // Sends the id of the category under the selected tab, with "0", to the activity.
                mActivity.setCtbClassCenter(courseTypeListBeans.get(currentTab).getId(), "0");
                break;
        }
    }

    @Override
    public void setRefresh() {
        // The list is emptied before the category request; the course list comes back through the
        // second request that setCourseListTitle(0) makes.
        listBeans.clear();
        postCourseList(true);
    }

    @Override
    protected void setError(final String message, int type) {
        // Type 0 makes the empty view a retry button that refetches categories; any other type
        // sets a listener that does nothing, so a retry listener set earlier is removed.
        lay_none.setNone(R.drawable.icon_no_web, message, false);
        lay_none.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                lay_none.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lay_none.setNone(R.drawable.icon_no_web, message, true);
                        lay_none.setVisibility(View.VISIBLE);
                        listBeans.clear();
                        postCourseList(true);
                    }
                });
                break;
            default:
                lay_none.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
    }
    /**
     * Fetches the category list: type_id is left empty and the reply goes to GetCourseList, and b
     * decides whether the tabs are rebuilt. uid and cid fall back to "" when there is no user, no
     * info object, or an empty id.
     */
    private void postCourseList(boolean b) {
        Map<String, Object> map = new HashMap<>();
        String uid, cid;
        if (MyApplication.userBean == null) {
            uid = "";
            cid = "";
        } else {
            uid = (MyApplication.userBean.getUser_info() == null || StringUtils.isEmpty(MyApplication.userBean.getUser_info().getUid())) ? ""
                    : MyApplication.userBean.getUser_info().getUid();
            cid = (MyApplication.userBean.getCorp_info() == null || StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) ? ""
                    : MyApplication.userBean.getCorp_info().getCid();
        }
        map.put("cid", cid);
        map.put("type_id", "");
        map.put("uid", uid);
        // Always asks for the first page, five items at a time.
        map.put("page", "0");
        map.put("page_size", "5");
        map.put("type", "0");
        map.put("index_recommend", 1);
        NetUtils.getInstance().postJson("https://api.example/tenant/course/center-alternate", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String o) throws JSONException {
                Log.e("stud0","s====="+o.toString());
                // The dialog is closed before parsing, so a parse failure below still leaves no
                // dialog showing.
                mActivity.cancelDialog(mActivity);
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, o, "CourseList");
                    // A null result from checkRequRequest stops here and draws nothing.
                    if (responseBean == null) return;
                    new GetCourseList(b).execute(responseBean.getResult());
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，请退出重试！");
                }
            }

            @Override
            public void failed(String msg) {
                mActivity.cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请退出重试！");
            }
        });
    }
    /**
     * Parses a category reply off the main thread, then applies it on the main thread in
     * onPostExecute.
     */
    class GetCourseList extends AsyncTask<String, Integer, ClassBean> {

        private boolean refrash;

        private GetCourseList(boolean refrash) {
            this.refrash = refrash;
        }

        @Override
        protected ClassBean doInBackground(String... classBeanStr) {
            // Only the first argument is parsed; a null parse gives a toast and a null result,
            // which onPostExecute ignores.
            ClassBean classBean = JSON.parseObject(classBeanStr[0], ClassBean.class);
            if (classBean == null) {
                ToastUtil.showToast("数据返回失败！");
                return null;
            }
            return classBean;
        }

        @Override
        protected void onPostExecute(ClassBean classBean) {
            super.onPostExecute(classBean);
            if (classBean == null) return;
            // Only a refresh replaces the categories; setCourseListTitle(0) then also fetches the
            // list for the selected tab.
            if (refrash) {
                courseTypeListBeans = classBean.getCourse_type_list();
                setCourseListTitle(0);
            }
            if (MyApplication.sharedPreferences == null) return;
            SharedPreferences.Editor editor = MyApplication.sharedPreferences.edit();
            // The whole parsed reply is stored as JSON under the category key constant.
            editor.putString(Constant.MAIN_COURSE_CENTER_TITLE_BEAN, JSON.toJSONString(classBean));
            editor.commit();
        }
    }

    /**
     * 设置课程分类
     */
    private void setCourseListTitle(int p) {
        // Builds one title and one tab entry for each category; with no categories it returns
        // before any tab or list work.
        mTitles = new String[courseTypeListBeans.size()];
        mTabEntities.clear();
        for (int i = 0; i < courseTypeListBeans.size(); i++) {
            mTitles[i] = courseTypeListBeans.get(i).getTitle();
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        if (mTabEntities == null || mTabEntities.size() == 0) return;
        // mPosition is kept only when it is below the tab count; otherwise the
        // first tab is selected.
        if (mPosition >= mTabEntities.size()) {
            mPosition = 0;
        }
        // The tab data must be set before setCurrentTab and getTitleView, which index into it.
        initTab();
        if (mTitles.length > 0) {
            // Bold is applied to the first title whatever tab is selected.
            tab_view.getTitleView(0).getPaint().setFakeBoldText(true);
            tab_view.setCurrentTab(mPosition);
            // p is 0 on the network path, so the list for the selected tab is fetched;
            // initCourseList passes 1 because it draws the cached list itself.
            if (p == 0) {
                postCourseList();
            }
        }
    }
    /**
     * Parses a course-list reply off the main thread, draws it with setCourseList and stores it
     * under the course key constant.
     */
    class PostCourseList extends AsyncTask<String, Integer, ClassBean> {

        @Override
        protected ClassBean doInBackground(String... classBeanStr) {
            ClassBean classBean = JSON.parseObject(classBeanStr[0], ClassBean.class);
            if (classBean == null) {
                ToastUtil.showToast("数据返回失败！");
                return null;
            }
            return classBean;
        }

        @Override
        protected void onPostExecute(ClassBean classBean) {
            super.onPostExecute(classBean);
            if (classBean == null) return;
            // 设置课程信息
            setCourseList(classBean);
            if (MyApplication.sharedPreferences == null) return;
            SharedPreferences.Editor editor = MyApplication.sharedPreferences.edit();
            editor.putString(Constant.MAIN_COURSE_CENTER_BEAN, JSON.toJSONString(classBean));
            editor.commit();
        }
    }

    /**
     * 获取推荐课程
     */
    private void postCourseList() {
        Map<String, Object> map = new HashMap<>();
        String uid, cid;
        if (MyApplication.userBean == null) {
            uid = "";
            cid = "";
        } else {
            uid = (MyApplication.userBean.getUser_info() == null || StringUtils.isEmpty(MyApplication.userBean.getUser_info().getUid())) ? ""
                    : MyApplication.userBean.getUser_info().getUid();
            cid = (MyApplication.userBean.getCorp_info() == null || StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) ? ""
                    : MyApplication.userBean.getCorp_info().getCid();
        }
        map.put("cid", cid);
        // Needs courseTypeListBeans to be non-empty and mPosition to be in range;
        // setCourseListTitle ensures both before it calls this.
        map.put("type_id", courseTypeListBeans.get(mPosition).getId());
        map.put("uid", uid);
        map.put("page", "0");
        map.put("page_size", "5");
        map.put("type", 0);
        map.put("index_recommend", 1);
        NetUtils.getInstance().postJson("https://api.example/tenant/course/center-alternate", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String o) throws JSONException {
                mActivity.cancelDialog(mActivity);
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, o, "CourseList");
                    if (responseBean == null) return;
                    new PostCourseList().execute(responseBean.getResult());
                } catch (Exception e) {
                    // Only the content of the empty view changes here; whether it is shown is left
                    // as it was.
                    lay_none.setNone(R.drawable.icon_no_web, "网络异常！请下拉刷新！", false);
                }
            }

            @Override
            public void failed(String msg) {
                mActivity.cancelDialog(mActivity);
                lay_none.setNone(R.drawable.icon_no_web, "网络异常！请下拉刷新！", false);
            }
        });
    }

    /**
     * 设置课程列表
     *
     */
    private void setCourseList(ClassBean classBean) {
        // The old items are removed and the adapter told at once, so the screen never shows the
        // old list beside the empty view.
        listBeans.clear();
        myAdapter.notifyDataSetChanged();
        // 根据长度判断显示空页面或加载列表
        if (classBean.getList().size() == 0) {
            lay_none.setNone(R.drawable.icon_no_class, "暂无课程", false);
            lay_none.setVisibility(View.VISIBLE);
        } else {
            lay_none.setVisibility(View.GONE);
            // 判断是否显示更多页面
            if (classBean.getTotal() > 5) {
                tv_more.setVisibility(View.VISIBLE);
            } else {
                tv_more.setVisibility(View.GONE);
            }
            listBeans.addAll(classBean.getList());
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 标题设置
     */
    private void initTab() {
        // Sets the tab data, then makes the title at mPosition size 17 and black.
        tab_view.setTabData(mTabEntities);
        tab_view.notifyDataSetChanged();
        TextView titleView = tab_view.getTitleView(mPosition);
        titleView.setTextSize(17);
        titleView.setTextColor(mActivity.getResources().getColor(R.color.black));
    }

    /**
     * 改变标题样式
     */
    private void changeTab(int position) {
        // Resets every title to size 16, then enlarges the chosen one to 17.
        for (int j = 0; j < tab_view.getTabCount(); j++) {
            tab_view.getTitleView(j).setTextSize(16);
        }
        tab_view.getTitleView(position).setTextSize(17);
    }

    /**
     * 初始化课程
     */
    private void initCourseList() {
        // The cached category JSON is drawn first; a null parse or a null category list returns
        // from the whole method, so the cached course list is then not drawn either.
        if (!StringUtils.isEmpty(courseTitle)) {
            ClassBean classBean = JSON.parseObject(courseTitle, ClassBean.class);
            if (classBean == null) return;
            courseTypeListBeans = classBean.getCourse_type_list();
            if (courseTypeListBeans == null) return;
            setCourseListTitle(1);
        }

        if (!StringUtils.isEmpty(courseCenter)) {
            // The cached course list is drawn without any network call.
            ClassBean classBean = JSON.parseObject(courseCenter, ClassBean.class);
            if (classBean == null) return;
            setCourseList(classBean);
        }
    }
}
