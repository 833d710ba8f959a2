/*
 * Shows broker task groups in a grouped RecyclerView, where each group header folds or unfolds its
 * task rows and each row shows progress, a status badge and, for running tasks, a live countdown.
 * The group list arrives as a JSON string in the fragment arguments (getInstance), is parsed back
 * in initData, and can later be replaced through setListBeans, which needs the adapter that
 * initData or onHiddenChanged creates first. Fold state lives in each group's is_open string: "1"
 * shows rows, "2" hides them, and "0" hides them only for groups whose status_id is 1. Header
 * clicks flip that string and rebind the group. On a first, non-refresh load, the flat position of
 * the first in-progress row in an open group decides whether the parent app bar is collapsed.
 */
package com.zero.myapplication.ui.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.BrokerTaskBean;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.PastTaskActivity;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.TaskFragment;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.view.SyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted as a child of IndexBrokerFragment, which must itself sit inside a TaskFragment, because
 * initUI casts both parents and the adapter later drives the TaskFragment refresh layout and app
 * bar.
 */
public class IndexBrokerTaskFragment extends BaseFragment {

    private MainActivity mActivity;

    private RecyclerView rlv_view;

    /**
     * The adapter reads this list directly for group and child counts, so the instance is never
     * replaced; setListBeans and initData only clear or add to it.
     */
    private List<BrokerTaskBean.ListBeanXX.ListBeanX> listBeans = new ArrayList<>();

    private IndexTask1Adapter mAdapter;


    /**
     * True while the list comes from a refresh; it stops the first-entry app bar collapse in
     * onBindChildViewHolder.
     */
    private boolean isRefresh;
    private TaskFragment taskFragment;

    /**
     * Serialises the groups into the "list" argument so they survive fragment re-creation;
     * initData parses the same key back into listBeans.
     */
    public static IndexBrokerTaskFragment getInstance(List<BrokerTaskBean.ListBeanXX.ListBeanX> listBeans) {
        IndexBrokerTaskFragment fragment = new IndexBrokerTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("list", JSON.toJSONString(listBeans));
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initUI(View inflate) {
        mActivity = MyApplication.getMainActivity();

        // Both casts throw ClassCastException if the fragment is placed under any other parent
        // chain.
        indexBrokerFragment = (IndexBrokerFragment) getParentFragment();
        taskFragment = (TaskFragment) indexBrokerFragment.getParentFragment();

        rlv_view = inflate.findViewById(R.id.rlv_view);

        // Reset on every view creation, so each new view gets one chance at the automatic app bar
        // collapse.
        fristComein = true;
    }

    @Override
    protected void initListener() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){

        }
    }

    /**
     * The incoming list is copied, so later changes to the caller's list do not reach the adapter.
     * mAdapter must already exist: this throws if called before initData or onHiddenChanged has
     * built it.
     */
    public void setListBeans(List<BrokerTaskBean.ListBeanXX.ListBeanX> listBeanXES,boolean isRefresh) {
        this.isRefresh = isRefresh;
        this.listBeans.clear();
        this.listBeans.addAll(listBeanXES);

        mAdapter.notifyDataSetChanged();
    }

    //记录是否第一次进来
    private boolean fristComein;

    public boolean isFristComein() {
        return fristComein;
    }

    public void setFristComein(boolean fristComein) {
        this.fristComein = fristComein;
    }

    @Override
    protected void setError(String msg, int errorCode) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Builds the adapter lazily when initData returned early on empty arguments. In that path
        // no layout manager is set here.
        if (mAdapter == null) {
            mAdapter = new IndexTask1Adapter(mActivity);
            rlv_view.setAdapter(mAdapter);
        }

    }

    @Override
    protected void initData() {
        // An empty or missing "list" argument leaves the list empty and skips the whole
        // RecyclerView setup below.
        String string = getArguments().getString("list", "");

        if (StringUtils.isEmpty(string))
            return;


        // Restores the groups written by getInstance; parsed beans are new objects, so fold state
        // changes made later do not touch the caller's copies.
        listBeans.addAll(JSON.parseArray(string, BrokerTaskBean.ListBeanXX.ListBeanX.class));


        SyLinearLayoutManager mSyLinearLayoutManager = new SyLinearLayoutManager(mActivity);
        mSyLinearLayoutManager.setSmoothScrollbarEnabled(true);     //item高度不定，内容高度超过屏幕的时候，不会匀速滚动
        mSyLinearLayoutManager.setAutoMeasureEnabled(true);         //item高度不定，内容高度超过屏幕的时候，不会全部展开
        rlv_view.setLayoutManager(mSyLinearLayoutManager);

        // Nested scrolling lets the list drive the parent's collapsing app bar while scrolling.
        rlv_view.setNestedScrollingEnabled(true);
        mAdapter = new IndexTask1Adapter(mActivity);
        rlv_view.setAdapter(mAdapter);

    }


    public void showGuideView3() {
        if (mAdapter == null)
            return;


    }

    /**
     * Each ListBeanX becomes a group with one header and one child row per entry of its getList();
     * no group has a footer, so getFooterLayout's 0 is never inflated.
     */
    class IndexTask1Adapter extends GroupedRecyclerViewAdapter {


        public IndexTask1Adapter(Context context) {
            super(context);
        }

        @Override
        public int getGroupCount() {
            return listBeans.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws if a group's getList() is null; each group must carry a list, even an empty
            // one.
            return listBeans.get(groupPosition).getList().size();
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.item_broker_task_header;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return 0;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.item_broker_task_detail;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
            final BrokerTaskBean.ListBeanXX.ListBeanX bean = listBeans.get(groupPosition);

            // Records the header's status and its computed fold value, then is attached as the
            // header view's tag, so other code holding the view can read the state without the
            // bean.
            final ArrayMap<String, Object> arrayMap = new ArrayMap<>();

            holder.setText(R.id.tv_time, bean.getTitle());

            arrayMap.put("status_id", bean.getStatus_id());
            arrayMap.put("status", bean.getStatus());
            arrayMap.put("title", bean.getTitle());
            arrayMap.put("fold", 0);

            ImageView imageView = holder.get(R.id.iv_down);


            // Each branch sets height, arrow icon, colours and badge visibility; tall 40dp headers
            // with the pull-down icon go with hidden rows, short 30dp headers with the pack-up
            // icon go with shown rows.
            if (bean.getIs_open().equals("0")) {
                if (bean.getStatus_id() == 1) {
                    holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(40);
                    imageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_patch_pulldown, null));
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_d7d7d7_e8e8e8);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);

                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_666666));

                    arrayMap.put("fold", 2);
                } else {
                    holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(30);
                    imageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setVisible(R.id.tv_status, false);
                    holder.setBackgroundColor(R.id.lay_broker_task_header, 0);
                    bean.setIs_open("1");

                    arrayMap.put("fold", 1);

                }

            } else if (bean.getIs_open().equals("1")) {
                holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(30);
                imageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.color_666666));
                holder.setVisible(R.id.tv_status, false);
                holder.setBackgroundColor(R.id.lay_broker_task_header, 0);

                arrayMap.put("fold", 1);

            } else if (bean.getIs_open().equals("2")) {
                holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(40);
                imageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_patch_pulldown, null));
                if (bean.getStatus_id() == 0) {
                    holder.setVisible(R.id.tv_status, true);
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.deep_black));
                    // For status 0 the badge text is built from HTML, so the overdue part is drawn
                    // in red regardless of the server status text.
                    holder.setText(R.id.tv_status, Html.fromHtml("任务" + "<font color='#e14540'>" + "有逾期" + "</font>"));
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.bg_f8e8e7);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_f37570_fff1f1);

                } else if (bean.getStatus_id() == 1) {
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_d7d7d7_e8e8e8);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);
                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_666666));
                } else if (bean.getStatus_id() == 3) {
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_91c37a_c8e2bc);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);
                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.deep_black));
                } else if (bean.getStatus_id() == 2) {
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_d7d7d7_e8e8e8);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);
                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.text_lbl));
                }

                arrayMap.put("fold", 1);
            }

            // Tagged on each bind, so the tag always describes the group currently bound to this
            // recycled header.
            holder.get(R.id.lay_broker_task_header_all).setTag(arrayMap);

            holder.get(R.id.lay_broker_task_header_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Click cycle: "1" goes to "2" and both "0" and "2" go to "1". A grey group
                    // starting at "0" therefore opens on its first click, then toggles between
                    // open and closed.
                    if (bean.getIs_open().equals("1"))
                        bean.setIs_open("2");
                    else if (bean.getIs_open().equals("0") || bean.getIs_open().equals("2"))
                        bean.setIs_open("1");

                    // Rebinding the group reruns both header and child binds, which apply the new
                    // is_open value to height, icon and row visibility.
                    notifyGroupChanged(groupPosition);
                    notifyChildChanged(groupPosition, getChildrenCount(groupPosition));
                }
            });
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

            // Every row first gets default styling below, then the finish_status_id blocks
            // override it; an id outside 0 to 5 keeps the white text and default badge.
            final BrokerTaskBean.ListBeanXX.ListBeanX.ListBean bean = listBeans.get(groupPosition).getList().get(childPosition);

            // rlay_task_detail 任务详情的隐藏与显示
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.get(R.id.rlay_task_detail).getLayoutParams();

            ProgressBar progressBar = holder.get(R.id.pbar_view);

            // The progress drawable is reset each bind because the overdue branch swaps it, and
            // recycled rows would otherwise keep that drawable.
            progressBar.setProgress(bean.getFinish_percent());
            progressBar.setProgressDrawable(mActivity.getDrawable(R.drawable.pb_corner_single));
            holder.setText(R.id.tv_percent, "完成" + bean.getFinish_percent() + "%");

            // Any is_up value other than "0" puts the update icon at the end of the title; bounds
            // are set from the drawable's own size because setCompoundDrawables does not size it.
            if (!bean.getIs_up().equals("0")) {
                TextView textView = holder.get(R.id.tv_task_title);
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_task_update, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                textView.setCompoundDrawables(null, null, drawable, null);

            } else {
                TextView textView = holder.get(R.id.tv_task_title);
                textView.setCompoundDrawables(null, null, null, null);
            }
            holder.setText(R.id.tv_task_title, bean.getTitle());

            holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_white);

            // With no task date the day text is left as the recycled row had it.
            if (bean.getTask_date()!=null)
                holder.setText(R.id.tv_day_count, bean.getTask_date().getMonth() + "月" + bean.getTask_date().getDay() + "日");

            // The countdown area starts hidden and only the in-progress branch with a non-zero
            // count_down shows it again.
            holder.setVisible(R.id.lay_time, View.GONE);
            holder.setVisible(R.id.tv_status_time, View.VISIBLE);

            holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.white));



            if (bean.getFinish_status_id() == 0) {//已逾期

                holder.setText(R.id.tv_status_time, bean.getFinish_status());
                holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_home_task_overdue_bg);
                progressBar.setProgressDrawable(mActivity.getDrawable(R.drawable.pb_corner_delate));

            }

            if (bean.getFinish_status_id() == 2) {//进行中

                holder.setVisible(R.id.tv_status_time, View.GONE);
                // A one-element array so the tick listener can decrement the remaining count it
                // captured.
                final int[] days_hours_minutes = {bean.getCount_down()};//获取剩余时间

                if (bean.getCount_down() != 0) {

                    holder.setVisible(R.id.lay_time, View.VISIBLE);


                    Chronometer chroTime = holder.get(R.id.chro_time);

                    // Any listener left on a recycled view is cleared first, so the view always
                    // counts down with the counter of the bean bound now.
                    chroTime.setOnChronometerTickListener(null);
                    if (chroTime.getOnChronometerTickListener() == null) {
                        chroTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                            @Override
                            public void onChronometerTick(Chronometer chronometer) {

                                // Shows the current value and then decrements it. With count_down
                                // 3 the ticks show 3, 2, 1, 0; after the fourth tick the value is
                                // -1 and the chronometer stops.
                                String surplus_time = TimeUtil.getFormatHMS((days_hours_minutes[0]--));

                                holder.setText(R.id.tv_day_week, surplus_time);
                                if (days_hours_minutes[0] < 0) {
                                    chronometer.stop();
                                }
                            }
                        });
                    }
                    // The base only sets the chronometer's own clock; the displayed text comes
                    // from the tick listener, which counts down from this bean's value.
                    chroTime.setBase(TimeUtil.getCurTimeLong());
                    chroTime.start();
                }

                holder.setVisible(R.id.tv_status_time, View.VISIBLE);


                holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_home_task_completed_bg);
                holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.black));
                holder.setText(R.id.tv_status_time, "进行中");

                // In-progress rows get the green card background; every other status sets a hollow
                // grey card or keeps the white default.
                holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_white_green);
            }
            if (bean.getFinish_status_id() == 3) {//未开始

                holder.setText(R.id.tv_status_time, bean.getFinish_status());
                holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.color_999999));
                holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_home_task_unstart_bg);

                holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);

            }



            if (bean.getFinish_status_id() == 1) {


                holder.setText(R.id.tv_status_time, bean.getFinish_status());
                holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.color_666666));
                holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_task_unsubmit);

                holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
            }

            if (bean.getFinish_status_id() == 4) {


                holder.setText(R.id.tv_status_time, bean.getFinish_status());
                holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.text_lbl));
                holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_task_unsubmit);

                holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
            }

            if (bean.getFinish_status_id() == 5) {


                holder.setText(R.id.tv_status_time, bean.getFinish_status());
                holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.color_999999));
                holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_task_readed);

                holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
            }

            //绑定点击事件
            holder.get(R.id.lay_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isDoubleClick(mActivity))
                        return;

                    // res_type "5" opens the past-task screen; any other type opens the completion
                    // screen with TYPE 1. Both start from MainActivity with MAINRESULT, so the
                    // result lands there, and both throw if res_type is null.
                    if (bean.getRes_type().equals("5")) {
                        Intent intent = new Intent(mActivity, PastTaskActivity.class);
                        intent.putExtra("UID", MyApplication.userBean.getUser_info().getUid());
                        intent.putExtra("TASK_ID", bean.getTask_id());
                        intent.putExtra("TERM_ID", MyApplication.BROKE_USE_TERM_ID);
                        intent.putExtra("Trainee_uid", bean.getTrainee_uid());


                        mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);

                    } else {
                        Intent intent = new Intent(mActivity, TaskCompleteActivity.class);
                        intent.putExtra("TYPE", 1);
                        intent.putExtra("TASK_ID", bean.getTask_id());
                        intent.putExtra("TERM_ID", MyApplication.BROKE_USE_TERM_ID);
                        intent.putExtra("Trainee_uid", bean.getTrainee_uid());
                        intent.putExtra("UID", MyApplication.userBean.getUser_info().getUid());

                        mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                    }
                }
            });




            // Takes the row height into the shared static only while it is below 200; a row bound
            // before layout reports 0, so the value keeps being re-read until a real height
            // appears.
            if (holder.itemView!=null)
                if (IndexBrokerFragment.height <200)
                    IndexBrokerFragment.height = holder.itemView.getHeight();

            // Binding the last row of any group closes the loading dialog and ends the
            // pull-to-refresh, so the first fully bound group ends both.
            if (childPosition == listBeans.get(groupPosition).getList().size()-1) {
                mActivity.cancelDialog(mActivity);

                taskFragment.getSrl_refresh().finishRefresh();
            }

            // Row visibility follows the group's is_open, matching the header bind; sizes are
            // forced through layout params because GONE alone is applied per view and recycled
            // rows keep old params.
            if (listBeans.get(groupPosition).getIs_open().equals("0")) {

                if (listBeans.get(groupPosition).getStatus_id() == 1) {//如果是灰色

                    // A grey group with is_open "0" shows a folded header, so its details are
                    // hidden on every bind.
                    holder.setVisible(R.id.rlay_task_detail, false);
                    // The previous height is kept in the tag before the params are zeroed.
                    holder.get(R.id.rlay_task_detail).setTag(params.height);
                    holder.get(R.id.rlay_task_detail).setVisibility(View.GONE);

                    params.height = 0;
                    params.width = 0;
                    holder.get(R.id.rlay_task_detail).setLayoutParams(params);


                } else {
                    // Heights over 200 come from a measured row and give each shown row that fixed
                    // height; otherwise the row wraps its content.
                    if (IndexBrokerFragment.height>200)
                        params.height = IndexBrokerFragment.height;
                    else
                        params.height = RecyclerView.LayoutParams.WRAP_CONTENT;

                    params.width = RecyclerView.LayoutParams.MATCH_PARENT;

                    holder.get(R.id.rlay_task_detail).setVisibility(View.VISIBLE);
                    holder.get(R.id.rlay_task_detail).setLayoutParams(params);
                }

            } else if (listBeans.get(groupPosition).getIs_open().equals("1")) {


                if (IndexBrokerFragment.height>200)
                    params.height = IndexBrokerFragment.height;
                else
                    params.height = RecyclerView.LayoutParams.WRAP_CONTENT;

                params.width = RecyclerView.LayoutParams.MATCH_PARENT;

                holder.get(R.id.rlay_task_detail).setVisibility(View.VISIBLE);
                holder.get(R.id.rlay_task_detail).setLayoutParams(params);

                // Runs at most once per fragment instance: after the first in-progress row in an
                // open group is found, onPostion is no longer -1.
                if (onPostion == -1) {
                    if (bean.getFinish_status_id() == 2) {
                        if (fristComein) {
                            if (!isRefresh) {
                                onPostion = 0;
                                // Sums rows of earlier groups whose rows are shown, skipping
                                // closed "2" groups, then adds this row's index. With an open
                                // group of 3 rows, a closed group of 2, and this row at
                                // childPosition 1, onPostion becomes 3 + 1 = 4.
                                for (int i = 0; i <= groupPosition; i++) {

                                    if (listBeans.get(i).getIs_open().equals("2")) {
                                    }else {
                                        if (i == groupPosition)
                                            onPostion += childPosition;
                                        else {
                                            onPostion += listBeans.get(i).getList().size();
                                        }
                                    }
                                }


                                // Posted so the app bar change happens after the current bind pass
                                // instead of inside it.
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onPostion != -1)
                                            if (fristComein) {

                                                //收起标题栏
                                                if (onPostion == 0)
                                                    return;

                                                // Collapses the TaskFragment app bar with animation
                                                // when the running task is not the very first row.
                                                TaskFragment.getAppbar().setExpanded(false, true);
                                                rlv_view.getChildAt(0).getHeight();
                                                rlv_view.getChildAt(1).getHeight();

                                                // Clearing both flags stops any later collapse; when
                                                // onPostion is 0 the early return keeps fristComein
                                                // true.
                                                fristComein = false;
                                                isRefresh = false;
                                            }

                                    }
                                });
                            }

                        }
                    }

                }
            } else if (listBeans.get(groupPosition).getIs_open().equals("2")) {
                // Closed groups hide every row and shrink it to 0 by 0 so no empty space remains.
                holder.setVisible(R.id.rlay_task_detail, false);
                holder.get(R.id.rlay_task_detail).setVisibility(View.GONE);

                params.height = 0;
                params.width = 0;
                holder.get(R.id.rlay_task_detail).setLayoutParams(params);
            }

        }



    }


    /**
     * Flat index of the first in-progress row among shown rows, or -1 until it has been computed.
     */
    private int onPostion = -1;


    private IndexBrokerFragment indexBrokerFragment;


    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
