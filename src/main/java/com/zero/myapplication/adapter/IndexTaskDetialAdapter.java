/*
 * Binds one week's task items into rows. Each row shows a progress bar, a percent label, a title
 * with an optional update icon, a date and a status badge chosen by finish_status_id. In-progress
 * tasks with a countdown get a ticking Chronometer instead of the badge. Tapping a row opens
 * TaskCompleteActivity for a result, passing the task id, term id and uid taken from
 * MyApplication. Binding the last position calls mActivity.cancelDialog.
 */
package com.zero.myapplication.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.BrokerTaskBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 主页Task展开列表
 */
public class IndexTaskDetialAdapter extends RecyclerView.Adapter<IndexTaskDetialAdapter.ViewHolder> {

    /**
     * The constructor and setData replace this list, and getItemCount needs it non-null.
     */
    private List<BrokerTaskBean.ListBeanXX.ListBeanX.ListBean> mList = new ArrayList<>();
    private MainActivity mActivity;
    private IndexTaskDetialAdapter adapter;

    public IndexTaskDetialAdapter(List<BrokerTaskBean.ListBeanXX.ListBeanX.ListBean> list, MainActivity activity){
        mList = list;
        mActivity = activity;
        adapter = this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_broker_task_detail, parent, false));
    }
    private View view;
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(position == 0){
            view = holder.lay_all;
        }
        BrokerTaskBean.ListBeanXX.ListBeanX.ListBean item = mList.get(position);
        // One percent value drives both the bar and the label; for example 40 sets progress 40 and
        // the text "完成40%".
        holder.pbar_view.setProgress(item.getFinish_percent());
        holder.tv_percent.setText("完成"+item.getFinish_percent()+"%");

        // getIs_up must not be null here. Any value other than "0" puts the update icon to the
        // right of the title.
        if(!item.getIs_up().equals("0")){
            holder.tv_title.setText(item.getTitle());
            Drawable drawable= mActivity.getResources().getDrawable(R.drawable.icon_task_update,null);
            //左、上距离为0，宽高取图片的最小宽高
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(null,null,drawable,null);//只放右边
        }else {
            // Clears the icon, because a recycled row may still carry it from an earlier bind.
            holder.tv_title.setCompoundDrawables(null,null,null,null);
            holder.tv_title.setText(item.getTitle());
        }
        if(item.getTask_date() != null){
            // Builds the date as month + "月" + day + "日", for example 3 and 15 give "3月15日". When
            // task_date is null the row keeps whatever date text it already had.
            holder.tv_day_count.setText(item.getTask_date().getMonth() + "月"+ item.getTask_date().getDay() +"日");
        }


        // Resets to defaults before the status branches: countdown hidden, normal bar drawable,
        // badge visible with white text. Status ids 0 to 5 override parts of this, and any other
        // id leaves the defaults and the previous badge text.
        holder.lay_time.setVisibility(View.GONE);
        holder.pbar_view.setProgressDrawable(mActivity.getDrawable(R.drawable.pb_corner_single));
        holder.tv_status.setVisibility(View.VISIBLE);
        holder.tv_status.setTextColor(mActivity.getResources().getColor(R.color.white));
        //已过期
        if(item.getFinish_status_id() == 0){
            holder.tv_status.setText(item.getFinish_status());
            holder.tv_status.setBackgroundResource(R.drawable.icon_home_task_overdue_bg);
            holder.pbar_view.setProgressDrawable(mActivity.getDrawable(R.drawable.pb_corner_delate));
        }
        //可以操作,带倒计时
        if(item.getFinish_status_id() == 2){
            // Hides the badge. A countdown of 0 brings it back with the text "进行中"; otherwise the
            // countdown row is shown instead.
            holder.tv_status.setVisibility(View.GONE);
            if(item.getCount_down() == 0){
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("进行中");
            }else {
                holder.lay_time.setVisibility(View.VISIBLE);
                // A one-element array, so the anonymous tick listener can count the seconds down.
                final int[] time = {item.getCount_down()};
                // The listener is attached on every bind, so it always uses this bind's
                // remaining seconds.
                holder.chro_time.setOnChronometerTickListener(new android.widget.Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(android.widget.Chronometer chronometer) {
                        // Formats the current value, then decrements it. Starting at 3, the ticks
                        // show 3, 2, 1 and 0, and after the fourth tick time[0] is -1 and the
                        // chronometer stops.
                        String formatHMS = TimeUtil.getFormatHMS(time[0]--);//转换成时分秒格式
                        holder.tv_day_week.setText(formatHMS);
                        if(time[0] < 0){
                            chronometer.stop();
                        }
                    }
                });
                // The text the user sees comes from time[], not from the chronometer's elapsed
                // time.
                holder.chro_time.setBase(TimeUtil.getCurTimeLong()); //改为从当前时间开始倒计时
                holder.chro_time.start();
            }

        }
        //未开始
        if(item.getFinish_status_id() == 3){
            holder.tv_status.setText(item.getFinish_status());
            holder.tv_status.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
            holder.tv_status.setBackgroundResource(R.drawable.icon_home_task_unstart_bg);
        }
        //已完成
        if(item.getFinish_status_id() == 1){
            holder.tv_status.setText(item.getFinish_status());
            holder.tv_status.setBackgroundResource(R.drawable.icon_home_task_completed_bg);
        }
        //未提交
        if(item.getFinish_status_id() == 4){
            holder.tv_status.setText(item.getFinish_status());
            holder.tv_status.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
            holder.tv_status.setBackgroundResource(R.drawable.icon_task_unsubmit);
        }
        //已阅读
        if(item.getFinish_status_id() == 5){

            holder.tv_status.setText(item.getFinish_status());
            holder.tv_status.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
            holder.tv_status.setBackgroundResource(R.drawable.icon_task_readed);
        }
        // Re-attached on each bind, so a tap always opens the item bound last.
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when ButtonUtil.isDoubleClick reports true.
                if (ButtonUtil.isDoubleClick(mActivity))
                    return;
                Intent intent = new Intent(mActivity, TaskCompleteActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("TASK_ID", item.getTask_id());
                intent.putExtra("TERM_ID", MyApplication.BROKE_USE_TERM_ID);
                intent.putExtra("UID", MyApplication.userBean.getUser_info().getUid());
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
            }
        });
        // Closes the dialog via cancelDialog once the last position has been bound.
        if(position ==( mList.size()-1)){
            mActivity.cancelDialog(mActivity);//关闭对话框
        }

    }


    /**
     * Swaps the list reference and redraws every row.
     */
    public void setData(List<BrokerTaskBean.ListBeanXX.ListBeanX.ListBean> List){
        mList = List;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lay_all;
        private LinearLayout lay_time;
        private LinearLayout lay_done_time;
        private ProgressBar pbar_view;
        private TextView tv_dot;
        private TextView tv_day_count;
        private TextView tv_day_week;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_percent;
        private Chronometer chro_time;
        public ViewHolder(View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            lay_time = itemView.findViewById(R.id.lay_time);
            chro_time = itemView.findViewById(R.id.chro_time);

            tv_dot = itemView.findViewById(R.id.tv_red_dot);
            tv_status = itemView.findViewById(R.id.tv_status_time);
            lay_done_time = itemView.findViewById(R.id.lay_done_time);
            tv_day_count = itemView.findViewById(R.id.tv_day_count);
            tv_day_week = itemView.findViewById(R.id.tv_day_week);
            tv_title = itemView.findViewById(R.id.tv_task_title);
            pbar_view = itemView.findViewById(R.id.pbar_view);
            tv_percent = itemView.findViewById(R.id.tv_percent);
        }
    }

}
