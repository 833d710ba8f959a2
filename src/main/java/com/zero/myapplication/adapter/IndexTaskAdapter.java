/*
 * Shows the home screen's weekly task list. Each row has a week title, an expand arrow and a
 * nested RecyclerView that an IndexTaskDetialAdapter fills with that week's tasks. The bind for
 * position 0 stores its detail adapter and outer layout in the fields myAdapterDetial and view.
 * showGuideView3 needs them to place a first-run guide overlay on that row's expand control, so it
 * must run after row 0 has bound. setData replaces the list reference and hands the refresh to
 * ThreadUtils.runOnMainThread.
 */
package com.zero.myapplication.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.GuideBuilder;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.BrokerTaskBean;
import com.zero.myapplication.ui.component.ComponentTop;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 主页Task列表
 */
public class IndexTaskAdapter extends RecyclerView.Adapter<IndexTaskAdapter.ViewHolder> {

    /**
     * Held by reference and must not be null, since getItemCount reads its size.
     */
    private List<BrokerTaskBean.ListBeanXX.ListBeanX> listWeek;
    private MainActivity mActivity;

    public IndexTaskAdapter(List<BrokerTaskBean.ListBeanXX.ListBeanX> list, MainActivity activity){
        listWeek = list;
        mActivity = activity;
    }

    public void setData(List<BrokerTaskBean.ListBeanXX.ListBeanX> list){
        listWeek = list;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Both fields stay null until row 0 has been bound. After that they point at row 0's detail
     * adapter and its lay_all layout.
     */
    private IndexTaskDetialAdapter myAdapterDetial;
    private View view;

    /**
     * 提示用户首次进入界面后有叨用户提示功能,增加用户体验
     */
    public void showGuideView3(RecyclerView rlv_view,int[] is ){
        // With no bound row 0 there is no view to point the guide at, so nothing is shown.
        if(view == null){
            return;
        }
        // Scrolls the outer list down by 150dp, converted to pixels through ScreenUtil, before the
        // guide targets the row's lay_down.
        rlv_view.scrollBy(0, ScreenUtil.dp2Px(150));
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view.findViewById(R.id.lay_down))
                .setAlpha(220)
                .setHighTargetGraphStyle(1);


        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {

            @Override
            public void onShown() {
            }

            // is must have at least four elements. The first-run key "Broken1-4" is recorded only
            // when is[3] is 1, row 0's detail adapter exists and getIsFirstRun still reports true
            // for that key.
            @Override
            public void onDismiss() {
                //如果是第一次并且还没有展示过,mAdapter就不为null
                if(is[3] == 1){
                        if(myAdapterDetial != null && mActivity.getIsFirstRun(mActivity, "Broken1-4")){
                            mActivity.SetFirstRun(mActivity, "Broken1-4");
                        }
                }
            }
        });
        builder.addComponent(new ComponentTop(mActivity,"展开周任务详情: 看看本周任务列表有哪些任务，要在截止时间内完成哦！","知道了","RIGHT", false));
        builder.createGuide()
                .show(mActivity);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_broker_task, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Binding runs as a posted task, so the row content fills in after onBindViewHolder
        // returns. The position is read when the task runs.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                    int pos = holder.getAdapterPosition();
                    // NO_POSITION appears when the holder has been detached before the posted task
                    // runs. The size check covers a shorter list set by setData in the meantime.
                    if (pos == RecyclerView.NO_POSITION || pos >= listWeek.size()) {
                        return;
                    }
                    BrokerTaskBean.ListBeanXX.ListBeanX item = listWeek.get(pos);
                    holder.tv_time.setText(item.getTitle());
                    List<BrokerTaskBean.ListBeanXX.ListBeanX.ListBean> listTask = item.getList();
                    if (holder.iv_down.getVisibility() == View.GONE) {
                        holder.iv_down.setVisibility(View.VISIBLE);
                    }
                    // With no nested list in the layout, the row shows only its title and arrow.
                    if(holder.rlv_view ==null){
                        return ;
                    }
                    // Each bind resets the row to expanded (isUp false, pack-up icon, list
                    // visible), so a collapse made by the user does not survive a rebind.
                    holder.isUp = false;
                    holder.iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                    holder.rlv_view.setVisibility(View.VISIBLE);
                    // One detail adapter per holder. It is created on the first bind, and later
                    // binds only swap its data through setData.
                    if (holder.adapterDetial ==null) {
                        //设置详细列表适配器
                        holder.adapterDetial = new IndexTaskDetialAdapter( listTask, mActivity);
                        holder.rlv_view.setAdapter(holder.adapterDetial);
                    } else {
                        // Reattaches the cached adapter if the nested list has lost it.
                        if(holder.rlv_view.getAdapter() == null){
                            holder.rlv_view.setAdapter(holder.adapterDetial);
                        }
                        holder.adapterDetial.setData(listTask);
                    }
                    // Records row 0 for showGuideView3 and its dismiss handler.
                    if (pos == 0) {
                        myAdapterDetial = holder.adapterDetial;
                        view = holder.lay_all;
                    }

            }
        });

    }


    @Override
    public int getItemCount() {
        return listWeek.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all; //全部
        private TextView tv_time; //时间
        private LinearLayout lay_down; //下拉
        private ImageView iv_down; //下拉箭头
        private RecyclerView rlv_view; //详细列表视图
        /**
         * true means collapsed: the nested list is GONE and the pull-down icon is shown.
         */
        private boolean isUp = false; //是否展开
        private IndexTaskDetialAdapter adapterDetial;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            tv_time = itemView.findViewById(R.id.tv_time);
            lay_down = itemView.findViewById(R.id.lay_down);
            iv_down = itemView.findViewById(R.id.iv_down);
            rlv_view = itemView.findViewById(R.id.rlv_view);

            // The nested list never scrolls vertically by itself, so vertical scrolling is left to
            // the outer list.
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mActivity) {
                @Override
                public boolean canScrollVertically() {
                    //if you want to disable the scrolling
                    return false;
                }
            };

            // Setup is posted, so a tap on lay_down before the task runs has no click handler yet.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    rlv_view.setLayoutManager(linearLayoutManager);
                    rlv_view.setEnabled(false);
                    rlv_view.setNestedScrollingEnabled(false);

                    rlv_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            //点击后不允许出现动画效果
                            return true;
                        }
                    });

                    lay_down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips isUp and swaps the arrow icon and the nested list's
                            // visibility to match.
                            isUp = !isUp;
                            if (isUp) {
                                iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_patch_pulldown, null));
                                rlv_view.setVisibility(View.GONE);
                            } else {
                                iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                                rlv_view.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            });


        }
    }



    private class SetAdapterDetial extends AsyncTask<List<BrokerTaskBean.ListBeanXX.ListBeanX.ListBean>,Void,Integer>{
        private List<BrokerTaskBean.ListBeanXX.ListBeanX.ListBean> listBeans = new ArrayList<>();
        private IndexTaskDetialAdapter indexTaskDetialAdapter;
        private int position;
        private RecyclerView rlv_view;
        private SetAdapterDetial(List<BrokerTaskBean.ListBeanXX.ListBeanX.ListBean> beans,IndexTaskDetialAdapter detialAdapter,RecyclerView rlv_view,int position){
            listBeans = beans;
            indexTaskDetialAdapter  = detialAdapter;
            this.rlv_view = rlv_view;
            this.position = position;
        }


        @Override
        protected Integer doInBackground(List<BrokerTaskBean.ListBeanXX.ListBeanX.ListBean>... lists) {
            indexTaskDetialAdapter = new IndexTaskDetialAdapter(listBeans,mActivity);
            rlv_view.setAdapter(indexTaskDetialAdapter);
            if (position == 0) {
                myAdapterDetial = indexTaskDetialAdapter;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }
    }

}
