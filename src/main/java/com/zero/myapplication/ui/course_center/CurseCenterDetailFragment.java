/*
 * Shows one course category as a paged, single-column list. It fetches pages from the
 * course-center endpoint and appends them to listBeans, which is the list given to ClassAdapter.
 * The first load starts in initData, later pages start when scrolling reaches the bottom, and
 * setCourseList restarts from page zero, optionally on another category. Every path goes through
 * postCourseList, whose response handler shares onPage, page_Total, type_id and jumPostion with
 * those callers and checks that the returned page matches onPage before appending. isshow, which
 * follows visibility, decides whether postCourseList shows a loading dialog.
 */
package com.zero.myapplication.ui.course_center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.ClassAdapter;
import com.zero.myapplication.bean.ClassBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CurseCenterDetailFragment extends BaseFragment {
    /**
     * Sent as the "type" field of each request and passed to the adapter; initUI reads it from the
     * "ID" argument, with -1 when absent.
     */
    private int mID;//列表ID
    private ClassAdapter myAdapter;
    private LayoutNone lay_none;
    private RecyclerView rv_list;
    /**
     * Zero-based index of the next page to request. It also equals the number of pages already
     * appended, because it only advances after a page is added.
     */
    private int onPage = 0;
    private int pageSize = 10;
    /**
     * Page count derived from the server total in each response, used to stop requesting past the
     * last page.
     */
    private int page_Total;
    /**
     * Follows setUserVisibleHint, and setCourseList forces it to true; while false, postCourseList
     * shows no dialog.
     */
    private boolean isshow;//是否显示加载框
    private int postion = -1;
    private List<ClassBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Sent as "type_id"; setCourseList can replace it with a category parsed from its argument.
     */
    private int type_id;//新Id
    /**
     * Pending category from setCourseList, compared as a string with type_id when a response
     * arrives and then cleared; empty means no jump is pending.
     */
    private String jumPostion = "";//跳转第几个课程类别
    /**
     * Captured once at construction, so every dialog and request in this fragment uses the
     * activity registered in MyApplication at that moment.
     */
    private final MainActivity mainActivity = MyApplication.getMainActivity();

    //无参构造
    public CurseCenterDetailFragment() {
    }

    public CurseCenterDetailFragment(int id, int type_id, int postion) {
        this.mID = id;
        this.type_id = type_id;
        this.postion = postion;
    }

    /**
     * Stores the same values in the arguments Bundle because initUI reads them from there; a
     * fragment recreated through the no-argument constructor keeps them only this way.
     */
    public static CurseCenterDetailFragment newInstance(int id, int type_id, int postion) {
        CurseCenterDetailFragment fragment = new CurseCenterDetailFragment(id, type_id, postion);
        Bundle args = new Bundle();
        args.putInt("ID", id);
        args.putInt("TYPE", type_id);
        args.putInt("POSTION", postion);
        fragment.setArguments(args);
        return fragment;
    }

    public int getmID() {
        return mID;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_class_detail_;
    }

    @Override
    protected void initUI(View view) {
        // Needs arguments set as newInstance does. ID falls back to -1, while TYPE and POSTION
        // fall back to 0 through getInt's default.
        mID = getArguments().getInt("ID", -1);
        type_id = getArguments().getInt("TYPE");
        postion = getArguments().getInt("POSTION");
        lay_none = view.findViewById(R.id.lay_none_super);
        rv_list = view.findViewById(R.id.rv_list);
    }

    @Override
    protected void initListener() {
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only when scrolling stops at the bottom and the list can
                // still scroll up, so a list shorter than the screen never triggers paging;
                // ButtonUtil.isDoubleClick drops repeated triggers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    if (!recyclerView.canScrollVertically(1)) {//是否滑到底部
                        if (recyclerView.canScrollVertically(-1)) {
                            if (ButtonUtil.isDoubleClick(mainActivity))
                                return;
                            // Shows the dialog whatever isshow is, with the same third argument
                            // postCourseList uses when the list already has items.
                            mainActivity.showProgressDialog(mainActivity, "加载中", 1);
                            postCourseList();
                        }
                    }

                    if (recyclerView.canScrollVertically(1)) {
                        recyclerView.canScrollVertically(-1);
                    }

                }
                if (newState == 2 || newState == 1) {
                    if (recyclerView != null && recyclerView.getChildAt(0) != null) {
                        int top = recyclerView.getChildAt(0).getTop();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null && recyclerView.getChildAt(0) != null) {
                    int top = recyclerView.getChildAt(0).getTop();
                }
            }
        });
    }

    @Override
    protected void setError(String msg, final int errorType) {

    }

    @Override
    protected void initData() {
        // One span in vertical orientation gives a single-column list.
        StaggeredGridLayoutManager mGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // listBeans is passed by reference, and the response handler only clears and appends to
        // this same list before calling notifyDataSetChanged.
        myAdapter = new ClassAdapter(mainActivity, listBeans, mID);
        rv_list.setLayoutManager(mGridLayoutManager);
        // If listBeans survived a rebuild of the view, the check below only redraws it instead of
        // requesting again.
        rv_list.setAdapter(myAdapter);
        /**
         * 数据为空时执行网络请求
         */
        if (listBeans == null || listBeans.size() <= 0)
            postCourseList();
        else
            myAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // Requests with the current onPage, which is not reset here, so after pages have loaded
        // this fetches the following page rather than page 0.
        postCourseList();
    }

    /**
     * 列表数据
     */
    private void postCourseList() {
        Map<String, Object> map = new HashMap<>();
        String mCId;
        String Uid;
        // A missing user, user info or corp info falls back to an empty uid or cid, so the request
        // is still sent without a login.
        if (MyApplication.userBean == null) {
            Uid = "";
            mCId = "";
        } else {
            if (MyApplication.userBean.getUser_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getUser_info().getUid())) {
                Uid = MyApplication.userBean.getUser_info().getUid();
            } else {
                Uid = "";
            }
            if (MyApplication.userBean.getCorp_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
                mCId = MyApplication.userBean.getCorp_info().getCid();
            } else {
                mCId = "";
            }
        }
        map.put("cid", mCId);
        map.put("type_id", type_id);
        map.put("uid", Uid);
        // page and page_size go out as strings, while type_id and type stay integers in the JSON
        // body.
        map.put("page", onPage + "");
        map.put("page_size", pageSize + "");
        map.put("type", mID);//列表的分类
        map.put("a", TimeUtil.getCurTimeLongAll() + "");
        // The third argument is 1 when items are already shown and 0 for an empty list.
        if (isshow) {
            if (listBeans != null && listBeans.size() > 0)
                mainActivity.showProgressDialog(mainActivity, "加载中", 1);
            else
                mainActivity.showProgressDialog(mainActivity, "加载中", 0);
        }
        NetUtils.getInstance().postJson("https://api.example/tenant/course/center-alternate",
                JSON.toJSONString(map), mainActivity, new RequestCallback<String>() {
                    @Override
                    public void success(String data) throws JSONException {
                        // The dialog is closed as soon as the response arrives, before parsing;
                        // the later cancelDialog calls in the handler repeat this.
                        mainActivity.cancelDialog(mainActivity);
                        try {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When checkRequRequest returns null, the handler stops
                                    // without touching the list.
                                    ResponseBean bean = NetUtils.checkRequRequest(mainActivity, data, "CourseList");
                                    if (bean == null)
                                        return;
                                    ClassBean cBean = JSON.parseObject(bean.getResult(), ClassBean.class);
                                    if (null == cBean) {
                                        ToastUtil.showToast("数据返回失败！");
                                        return;
                                    }

                                    // A jump from setCourseList sets type_id to the same value, so
                                    // the first response for that category restarts at page 0 and
                                    // consumes the pending jump.
                                    if (jumPostion.equals(type_id + "")) {
                                        onPage = 0;
                                        jumPostion = "";
                                    }
                                    // Page 0 replaces the list: old items are cleared and redrawn
                                    // before the new ones are appended below.
                                    if (onPage == 0) {
                                        listBeans.clear();
                                        if (myAdapter != null)
                                            myAdapter.notifyDataSetChanged();
                                        if (lay_none != null) {
                                            // An empty first page shows the empty-course view and
                                            // returns, leaving onPage at 0 so the next request
                                            // asks for page 0 again.
                                            if (cBean.getList().size() == 0) {
                                                lay_none.setNone(R.drawable.icon_no_class, "暂无课程", false);
                                                lay_none.setVisibility(View.VISIBLE);
                                                // Only a jump that did not match type_id above is
                                                // still pending here; it becomes the category for
                                                // the next request.
                                                if (!jumPostion.equals("")) {
                                                    type_id = Integer.parseInt(jumPostion);
                                                    onPage = 0;
                                                }
                                                jumPostion = "";
                                                return;
                                            } else {
                                                lay_none.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    // Rounds the total up to whole pages: a total of 25 with
                                    // pageSize 10 gives 25/10 + 1 = 3, and a total of 20 gives
                                    // exactly 2.
                                    int length = cBean.getTotal();
                                    if (length % pageSize > 0)
                                        page_Total = length / pageSize + 1;
                                    else
                                        page_Total = length / pageSize;
                                    // With 3 pages, onPage 3 means all pages were appended, so the
                                    // response is dropped and a no-more-data toast is shown.
                                    if (onPage >= page_Total) {
                                        if (isshow)
                                            mainActivity.cancelDialog(mainActivity);
                                        ToastUtil.showToast("没有更多数据了");
                                        return;//没有更多数据了
                                    }
                                    // The server's page must echo the requested one; a response
                                    // for another page, such as a late reply to an earlier
                                    // request, is ignored so no page is appended twice.
                                    if (onPage != cBean.getPage()) {
                                        mainActivity.cancelDialog(mainActivity);
                                        return;//接收的页数与之前的页数不匹配不执行
                                    }
                                    // onPage advances before appending, so the next request asks
                                    // for the following page.
                                    onPage++;
                                    listBeans.addAll(cBean.getList());
                                    if (myAdapter != null)
                                        myAdapter.notifyDataSetChanged();
                                    mainActivity.cancelDialog(mainActivity);
                                }
                            });
                        } catch (Exception e) {
                            if (mainActivity != null)
                                mainActivity.cancelDialog(mainActivity);
                            if (lay_none != null) {
                                lay_none.setNone(R.drawable.icon_no_web, "网络异常！请下拉刷新！", false);
                            }
                        }
                    }

                    @Override
                    public void failed(String error) {
                        if (mainActivity != null)
                            mainActivity.cancelDialog(mainActivity);
                        if (lay_none != null) {
                            lay_none.setNone(R.drawable.icon_no_web, "网络异常！请下拉刷新！", false);
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the dialog depends on this; requests still run while the page is hidden.
        isshow = isVisibleToUser;
    }

    /**
     * 展开列表-跳转到
     */
    public void setCourseList(String jumpPostion) {
        // Starts over on the category that jumpPostion names (the current one when empty). It
        // clears the list and redraws before the request, and it forces the dialog even when the
        // page is not visible.
        onPage = 0;
        listBeans.clear();
        // Kept so the response handler can match it against type_id and clear it.
        this.jumPostion = jumpPostion;
        // A non-empty argument that is not a number makes Integer.parseInt throw before any
        // request is sent.
        if (!jumpPostion.equals(""))
            type_id = Integer.parseInt(jumpPostion);
        myAdapter.notifyDataSetChanged();
        isshow = true;
        postCourseList();
    }
}
