/*
 * Shows one of two paged leave lists inside LeaveListActivity, picked by the TYPE argument: with
 * type 0 it lists the user's own leave records, and with any other type it lists records that can
 * be filtered by state through a drop-down popup. Either list loads ten records per request, and
 * the page counter moves forward only after a page has been appended. Pull-to-refresh, reaching
 * the bottom of the list, choosing a filter and results coming back from the detail screens all
 * start a new request. Each of these either resets page to 0 and clears the list first, or goes on
 * appending. A row click saves that row's bean so that onActivityResult can change its state in
 * place instead of reloading the list.
 */
package com.zero.myapplication.ui.mine.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.LeaveCheckListBean;
import com.zero.myapplication.bean.LeaveListBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.MyPopupWindow;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Expects to be hosted by LeaveListActivity, because initUI casts the host activity to that class
 * and the loading dialog and resources are reached through it.
 */
public class LeaveListFragment extends BaseFragment {
    /**
     * Zero-based index of the next page to request; each successful append adds one, and every
     * reload sets it back to 0.
     */
    private int                                                   page          = 0;
    private int                                                   pagesize      = 10;
    /**
     * Number of pages the server holds, recomputed from the total on every response and used to
     * detect the end of the list.
     */
    private int                                                   page_Total;
    /**
     * 0 selects the own-records list; any other value selects the filterable list. It is read from
     * the arguments in initData.
     */
    private int                                                   mType;
    private RefreshLayout srl_refresh;
    private RecyclerView rv_list;
    private LinearLayout                                          lay_filters;
    private ImageView                                             iv_filter;
    private TextView                                              tv_filter;
    private LayoutNone                                            lay_none;
    private LeaveListActivity                                     leaveListActivity;
    private List<LeaveListBean.RecordingBean>                     recordingBeans = new ArrayList<>();
    private List<LeaveCheckListBean.RecordingBean>                checkRecordingBeans = new ArrayList<>();
    private MyLeaveAdapter                                        myLeaveAdapter;
    private MyCheckLeaveAdapter                                  checkLeaveAdapter;
    RecyclerView.LayoutManager                                    layoutManager;
    /**
     * State filter sent with the filterable list request; an empty string means no filter,
     * otherwise it is "0" to "3" as picked in the popup.
     */
    private String                                                state         = "";
    private MyPopupWindow                                         popupWindow   = null;
    /**
     * Time at which the filter popup was last dismissed, read by onClick to ignore a tap that
     * comes right after the dismissal.
     */
    private long   time;
    /**
     * Set from onHiddenChanged and cleared in onResume.
     */
    private boolean                                               ishidden      = true;

    private LeaveListBean.RecordingBean   onRecordingBean;          //点击当前的请假记录
    private LeaveCheckListBean.RecordingBean   onCheckRecordingBean;          //点击当前被审批的请假记录

    /**
     * Stores the list type under "TYPE" so it survives fragment re-creation; initData reads it
     * back and falls back to 0.
     */
    public static LeaveListFragment newInstance(int arg) {
        LeaveListFragment leaveListFragment = new LeaveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", arg);
        leaveListFragment.setArguments(bundle);
        return leaveListFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leave_list;
    }

    @Override
    protected void initUI(View view) {
        leaveListActivity = (LeaveListActivity) getActivity();
        lay_filters = view.findViewById(R.id.lay_filters);
        tv_filter = view.findViewById(R.id.tv_filter);
        iv_filter = view.findViewById(R.id.iv_filter);
        lay_none = view.findViewById(R.id.lay_none);
        srl_refresh = view.findViewById(R.id.srl_refresh);
        rv_list = view.findViewById(R.id.rv_list);
        // The empty/error view stays hidden until a response or a failure asks for it.
        lay_none.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        lay_filters.setOnClickListener(this);

        // Refresh starts over from page 0 and clears the current list before the request, so the
        // first page replaces the old rows instead of joining them.
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                if (mType == 0) {
                    recordingBeans.clear();
                    myLeaveAdapter.notifyDataSetChanged();
                    getLeaveList();
                } else {
                    checkRecordingBeans.clear();
                    checkLeaveAdapter.notifyDataSetChanged();
                    getLeaveCheckList();
                }
            }
        });

        // Loads the next page once scrolling stops at the bottom.
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The position must be at the bottom and the list must also be able to scroll
                    // up, so a list shorter than the screen never asks for more from this
                    // listener. Reaching the end is handled by the page check in the loaders.
                    if (!recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                        if (mType == 0) {
                            getLeaveList();
                        } else {
                            getLeaveCheckList();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // mType must be read here before any request, since both loaders and all listeners branch
        // on it.
        mType = getArguments().getInt("TYPE", 0);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager((StaggeredGridLayoutManager) layoutManager);
        // Only one adapter is ever created, matching the type, so the other list and its adapter
        // stay unused for the life of this fragment.
        if (mType == 0) {
            lay_filters.setVisibility(View.GONE);
            myLeaveAdapter = new MyLeaveAdapter(recordingBeans);
            rv_list.setAdapter(myLeaveAdapter);
            getLeaveList();
        } else {
            lay_filters.setVisibility(View.VISIBLE);
            checkLeaveAdapter = new MyCheckLeaveAdapter(checkRecordingBeans);
            rv_list.setAdapter(checkLeaveAdapter);
            getLeaveCheckList();
        }
    }

    /**
     * Shows the no-network view and closes the host's loading dialog. With erroType 0, tapping the
     * view retries the loader for the current type at the current page. Any other type replaces
     * the listener with one that does nothing, so an older retry listener no longer fires.
     */
    @Override
    protected void setError(String error, int erroType) {
        leaveListActivity.cancelDialog(leaveListActivity);
        lay_none.setNone(R.drawable.icon_no_web, error, false);
        lay_none.setVisibility(View.VISIBLE);
        if (erroType == 0) {
            lay_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry calls setNone again with its last argument true before the request
                    // starts.
                    lay_none.setNone(R.drawable.icon_no_web, error, true);
                    lay_none.setVisibility(View.VISIBLE);
                    if(mType==0){
                        getLeaveList();
                    } else {
                        getLeaveCheckList();
                    }
                }
            });
        } else {
            lay_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lay_filters:
                // Ignores a tap that lands within 100 of the last dismissal, as measured by
                // TimeUtil.getCurTimeLongAll. Without this, a tap on the filter bar that closes
                // the popup as an outside touch could open it again at once.
                if (TimeUtil.getCurTimeLongAll() - time < 100) {
                    return;
                }
                // Shows the collapse arrow while the popup is open; onDismiss puts the pull-down
                // arrow back.
                iv_filter.setImageDrawable(leaveListActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                showPopWindow(view);
                break;
        }
    }

    /**
     * Builds a new popup on every open, with the state options in a single-column list, full width
     * and screen height, anchored below the filter bar.
     */
    private void showPopWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_leave_type, null, false);
        RecyclerView rv_list = contentView.findViewById(R.id.rv_list);
        LinearLayout lay_all = contentView.findViewById(R.id.lay_all);
        rv_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_list.setAdapter(new DropDownListAdapter());
        popupWindow = new MyPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);

        // Dismissal records the time used by the tap check in onClick and restores the arrow icon.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                time = TimeUtil.getCurTimeLongAll();
                iv_filter.setImageDrawable(leaveListActivity.getResources().getDrawable(R.drawable.icon_patch_pulldown, null));
            }
        });

        // Tapping the popup's background area closes it without changing the filter.
        lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ishidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        ishidden = false;
    }


    /**
     * Binds the user's own records. It holds the same list object as recordingBeans, so the
     * loaders change the data through that field and then call notifyDataSetChanged.
     */
    private class MyLeaveAdapter extends RecyclerView.Adapter<MyLeaveAdapter.ViewHolder> {

        private List<LeaveListBean.RecordingBean> mList;

        public MyLeaveAdapter(List<LeaveListBean.RecordingBean> mList) {
            this.mList = mList;
        }

        @NonNull
        @Override
        public MyLeaveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_leave, parent, false);
            return new MyLeaveAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyLeaveAdapter.ViewHolder holder, int position) {
            LeaveListBean.RecordingBean bean = mList.get(position);
            holder.tv_leave_daycut.setText("共计天数:  " + bean.getDays() + "天");
            holder.tv_create_time.setText(bean.getCtime());
            holder.tv_start_time.setText("开始时间:  " + bean.getLeave_start());
            holder.tv_end_time.setText("结束时间:  " + bean.getLeave_end());

            // The server state string picks the status icon: "0" pending, "1" approved, "2"
            // rejected and "3" cancelled.
            switch (bean.getState()) {
                case "0":
                    holder.iv_status.setImageDrawable(((LeaveListActivity) leaveListActivity).mActivity.getResources().getDrawable(R.drawable.icon_leave_pending, null));
                    break;
                case "1":
                    holder.iv_status.setImageDrawable(((LeaveListActivity) leaveListActivity).mActivity.getResources().getDrawable(R.drawable.icon_leave_approve, null));
                    break;
                case "2":
                    holder.iv_status.setImageDrawable(((LeaveListActivity) leaveListActivity).mActivity.getResources().getDrawable(R.drawable.icon_leave_reject, null));
                    break;
                case "3":
                    holder.iv_status.setImageDrawable(((LeaveListActivity) leaveListActivity).mActivity.getResources().getDrawable(R.drawable.icon_leave_cancel, null));
                    break;
            }

            holder.lay_leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the tapped record so that result 11006 or 11005 from the detail
                    // screen can be applied to it in onActivityResult.
                    onRecordingBean = bean;
                    Intent intent = new Intent(getActivity(), LeaveDetailActivity.class);
                    intent.putExtra("ID", bean.getId());
                    intent.putExtra("TYPE", 0);
                    // Request code 10000 is the one onActivityResult handles for the own-records
                    // detail screen.
                    startActivityForResult(intent, 10000);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lay_leave;
            TextView     tv_leave_daycut;
            TextView     tv_end_time;
            TextView     tv_start_time;
            TextView     tv_create_time;
            ImageView    iv_status;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_leave = itemView.findViewById(R.id.lay_leave);
                tv_leave_daycut = itemView.findViewById(R.id.tv_leave_daycut);
                tv_create_time = itemView.findViewById(R.id.tv_create_time);
                tv_start_time = itemView.findViewById(R.id.tv_start_time);
                tv_end_time = itemView.findViewById(R.id.tv_end_time);
                iv_status = itemView.findViewById(R.id.iv_status);
            }
        }
    }

    /**
     * Binds the filterable list, which shows the applicant's name and avatar as well as the same
     * dates, day count and status icon. It shares its list with checkRecordingBeans.
     */
    private class MyCheckLeaveAdapter extends RecyclerView.Adapter<MyCheckLeaveAdapter.ViewHolder> {


        private List<LeaveCheckListBean.RecordingBean> mList;

        public MyCheckLeaveAdapter(List<LeaveCheckListBean.RecordingBean> mList) {
            this.mList = mList;
        }

        @NonNull
        @Override
        public MyCheckLeaveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_check_leave, parent, false);
            return new MyCheckLeaveAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyCheckLeaveAdapter.ViewHolder holder, int position) {
            LeaveCheckListBean.RecordingBean bean = mList.get(position);
            holder.tv_day_count.setText("共计天数:  " + bean.getDays() + "天");
            holder.tv_create_time.setText(bean.getCtime());
            holder.tv_start_time.setText("开始时间:  " + bean.getLeave_start());
            holder.tv_end_time.setText("结束时间:  " + bean.getLeave_end());
            holder.tv_leave_name.setText(bean.getFullname());
            // GlideEngine receives the full name as well as the avatar, probably as a fallback
            // when the avatar is missing.
            GlideEngine.loadImageFace(holder.riv_face, bean.getAvatar(), bean.getFullname());
            switch (bean.getState()) {
                case "0":
                    holder.iv_status.setImageDrawable(((LeaveListActivity) leaveListActivity).mActivity.getResources().getDrawable(R.drawable.icon_leave_pending, null));
                    break;
                case "1":
                    holder.iv_status.setImageDrawable(((LeaveListActivity) leaveListActivity).mActivity.getResources().getDrawable(R.drawable.icon_leave_approve, null));
                    break;
                case "2":
                    holder.iv_status.setImageDrawable(((LeaveListActivity) leaveListActivity).mActivity.getResources().getDrawable(R.drawable.icon_leave_reject, null));
                    break;
                case "3":
                    holder.iv_status.setImageDrawable(((LeaveListActivity) leaveListActivity).mActivity.getResources().getDrawable(R.drawable.icon_leave_cancel, null));
                    break;
            }


            holder.lay_leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckRecordingBean = bean;
                    // Both branches open LeaveCheckActivity with the same extras. Only the request
                    // code differs: 10010 for a pending record ("0") and 10020 for any other
                    // state. Only 10010 is handled in onActivityResult.
                    if (bean.getState().equals("0")) {
                        Intent intent = new Intent(getActivity(), LeaveCheckActivity.class);
                        intent.putExtra("ID", bean.getId());
                        intent.putExtra("TYPE", 0);
                        startActivityForResult(intent, 10010);
                    } else {
                        Intent intent = new Intent(getActivity(), LeaveCheckActivity.class);
                        intent.putExtra("ID", bean.getId());
                        intent.putExtra("TYPE", 0);
                        startActivityForResult(intent, 10020);
                    }


                }
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout     lay_leave;
            RoundImageView   riv_face;
            TextView         tv_leave_name;
            TextView         tv_day_count;
            TextView         tv_end_time;
            TextView         tv_start_time;
            TextView         tv_create_time;
            ImageView        iv_status;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_leave = itemView.findViewById(R.id.lay_leave);
                riv_face = itemView.findViewById(R.id.riv_face);
                tv_leave_name = itemView.findViewById(R.id.tv_leave_name);
                tv_day_count = itemView.findViewById(R.id.tv_day_count);
                tv_create_time = itemView.findViewById(R.id.tv_create_time);
                tv_start_time = itemView.findViewById(R.id.tv_start_time);
                tv_end_time = itemView.findViewById(R.id.tv_end_time);
                iv_status = itemView.findViewById(R.id.iv_status);
            }
        }
    }


    /**
     * Popup list of state filters. Each row is checked when its label equals the text shown in the
     * filter bar, so the current choice is marked each time the popup opens.
     */
    private class DropDownListAdapter extends RecyclerView.Adapter<DropDownListAdapter.ViewHolder> {
        /**
         * The order matters, because the row position becomes the state code: position 0 means
         * all, and position p sends state p minus 1.
         */
        private String[] termList = {"全部", "待批准", "已批准", "已驳回", "已撤销"};


        @NonNull
        @Override
        public DropDownListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_leave_type, parent, false);
            return new DropDownListAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final String str = termList[position];
            holder.tv_name.setText(str);

            if (str.equals(tv_filter.getText().toString())) {
                holder.tv_name.setTextColor(leaveListActivity.getResources().getColor(R.color.color_b08c4f));
                holder.iv_check.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setTextColor(leaveListActivity.getResources().getColor(R.color.text_lbl));
                holder.iv_check.setVisibility(View.INVISIBLE);
            }
            // 设置item的点击事件
            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_filter.setText(str);
                    // For example, tapping "已批准" at position 2 sets state to "1", and tapping "全部"
                    // at position 0 clears the filter.
                    if (position == 0) {
                        state = "";
                    } else {
                        state = (position - 1) + "";
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // A new filter always reloads from the first page, so rows fetched under the
                    // old filter are cleared before the request.
                    page = 0;
                    checkRecordingBeans.clear();
                    checkLeaveAdapter.notifyDataSetChanged();
                    getLeaveCheckList();
                }
            });

        }

        @Override
        public int getItemCount() {
            return termList.length;
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lay_all;
            TextView     tv_name;
            ImageView    iv_check;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                tv_name = itemView.findViewById(R.id.tv_name);
                iv_check = itemView.findViewById(R.id.iv_check);
            }
        }
    }


    //获取请假记录
    private void getLeaveList() {
        // Request body of uid, page and page_size, sent as JSON; the user id comes from the user
        // cached in MyApplication.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        map.put("page", page);
        map.put("page_size", pagesize);
        NetUtils.getInstance().postJson("https://api.leave.example/tenant/leave/recording", JSON.toJSONString(map), leaveListActivity, new RequestCallback<String>() {
            @Override
            public void success(String str) throws JSONException {
                // The refresh animation stops as soon as any response arrives, before parsing, so
                // a failed parse does not leave it spinning.
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                // Any exception while parsing, such as a non-numeric total or a missing recording
                // list, goes to the retry error view rather than escaping the callback.
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(getActivity(), str, "");
                    if (responseBean == null) {
                        setError("网络错误，点击重试！", 0);
                        return;
                    }
                    LeaveListBean listBean = JSON.parseObject(responseBean.getResult(), LeaveListBean.class);
                    if (listBean == null) {
                        setError("网络错误，点击重试！", 0);
                        return;
                    }
                    // page_Total is the total divided by page size, rounded up. For example, a
                    // total of 23 with size 10 gives 23 % 10 = 3 > 0, so 2 + 1 = 3 pages. A total
                    // of 20 gives exactly 2.
                    int total = Integer.parseInt(listBean.getTotal());
                    if (total % pagesize > 0) {
                        page_Total = (total / pagesize) + 1;
                    } else {
                        page_Total = (total / pagesize);
                    }
                    // Past the last page only a toast appears and nothing is appended. The page >
                    // 0 condition lets a total of 0 (page_Total 0) still reach the else branch,
                    // which shows the empty view.
                    if (page >= page_Total && page > 0) {
                        ToastUtil.showToast("没有更多了！");
                    } else {
                        // The empty view appears only when the first page comes back empty; any
                        // non-empty page hides it again.
                        if (page == 0 && listBean.getRecording().size() == 0) {
                            lay_none.setVisibility(View.VISIBLE);
                            lay_none.setNone(R.drawable.icon_leave_none, "暂无请假内容", false);
                        } else {
                            lay_none.setVisibility(View.GONE);
                        }
                        // The first page clears the list again on arrival, so it replaces the rows
                        // even when the caller did not clear them first.
                        if (page == 0) {
                            recordingBeans.clear();
                        }
                        recordingBeans.addAll(listBean.getRecording());
                        myLeaveAdapter.notifyDataSetChanged();
                        if (page == 0) {
                            // After a first-page load, the list scrolls up by a large fixed offset
                            // to bring it back to the top.
                            rv_list.scrollBy(0, -20000);
                        }
                        // Only a successful append moves the counter on, so a failed load retries
                        // the same page.
                        page++;
                    }
                } catch (Exception e) {
                    setError("网络错误，点击重试！", 0);
                    return;
                }
                // The loading dialog is closed here on the success path, including the no-more
                // case. Error paths close it through setError instead.
                leaveListActivity.cancelDialog(leaveListActivity);
            }

            @Override
            public void failed(String str) {
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                leaveListActivity.cancelDialog(leaveListActivity);
                setError("网络错误，点击重试！", 0);
            }
        });
    }


    /**
     * Same paging flow as getLeaveList, for the filterable list, with the current state filter
     * added to the request body.
     */
    private void getLeaveCheckList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        map.put("page", page);
        map.put("page_size", pagesize);
        map.put("state", state);
        NetUtils.getInstance().postJson("https://api.leave.example/tenant/leave/approveing", JSON.toJSONString(map), leaveListActivity, new RequestCallback<String>() {
            @Override
            public void success(String str) throws JSONException {
                try {
                    if (srl_refresh != null) {
                        srl_refresh.finishRefresh();
                    }
                    ResponseBean responseBean = NetUtils.checkRequRequest(leaveListActivity, str, "");
                    if (responseBean == null) {
                        setError("网络错误，点击重试！", 0);
                        return;
                    }
                    LeaveCheckListBean listBean = JSON.parseObject(responseBean.getResult(), LeaveCheckListBean.class);
                    if (listBean == null) {
                        // A missing result here also shows a toast before the error view appears.
                        ToastUtil.showToast("网络异常，请重试！！");
                        setError("网络错误，点击重试！", 0);
                        return;
                    }
                    int total = Integer.parseInt(listBean.getTotal());
                    if (total % pagesize > 0) {
                        page_Total = (total / pagesize) + 1;
                    } else {
                        page_Total = (total / pagesize);
                    }
                    // Same end-of-list rule as in getLeaveList, using page_Total computed from
                    // this response.
                    if (page >= page_Total && page > 0) {
                        ToastUtil.showToast("没有更多了！");
                    } else {
                        // An empty first page shows the empty-audit message instead of the
                        // empty-leave one.
                        if (page == 0 && listBean.getRecording().size() == 0) {
                            lay_none.setVisibility(View.VISIBLE);
                            lay_none.setNone(R.drawable.icon_audit_none, "暂无审批内容", false);
                        } else {
                            lay_none.setVisibility(View.GONE);
                        }
                        if (page == 0) {
                            checkRecordingBeans.clear();
                        }
                        checkRecordingBeans.addAll(listBean.getRecording());
                        checkLeaveAdapter.notifyDataSetChanged();
                        if (page == 0) {
                            rv_list.scrollBy(0, -20000);
                        }
                        page++;
                    }
                } catch (Exception e) {
                    setError("网络错误，点击重试！", 0);
                    return;
                }
                leaveListActivity.cancelDialog(leaveListActivity);
            }

            @Override
            public void failed(String str) {
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                leaveListActivity.cancelDialog(leaveListActivity);
                setError("网络错误，点击重试！", 0);
            }
        });
    }




    /**
     * Applies results from the detail screens. A reload resets paging and clears the list; a
     * simple state change edits the saved row bean and only redraws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                // 11006 reloads the own-records list from page 0.
                if (resultCode == 11006) {
                    page = 0;
                    recordingBeans.clear();
                    if (myLeaveAdapter != null) {
                        myLeaveAdapter.notifyDataSetChanged();
                    }
                    getLeaveList();
                } else if (resultCode == 11005) {
                    onRecordingBean.setState("3");
                    myLeaveAdapter.notifyDataSetChanged();
                }
                // 不 break，继续检查审批结果
            case 10010:
                if (resultCode == 11001) {
                    // This local state is the integer result from the check screen; this.state is
                    // the list filter string.
                    int state = data.getIntExtra("STATE", 0);
                    // While a filter is active, a changed record may no longer match it, so the
                    // whole filtered list reloads from page 0.
                    if (!StringUtils.isEmpty(this.state)) {  // 在 筛选后，直接刷新列表
                        page = 0;
                        checkRecordingBeans.clear();
                        if (checkLeaveAdapter != null) {
                            checkLeaveAdapter.notifyDataSetChanged();
                        }
                        getLeaveCheckList();
                    } else {
                        // With no filter, STATE 1 marks the saved record approved ("1"), and any
                        // other value marks it rejected ("2").
                        if (state == 1) {
                            onCheckRecordingBean.setState("1");
                        } else {
                            onCheckRecordingBean.setState("2");
                        }
                        checkLeaveAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Request code 10020 and any other codes reach this branch and change nothing.
            default:
                break;
        }
    }

}
