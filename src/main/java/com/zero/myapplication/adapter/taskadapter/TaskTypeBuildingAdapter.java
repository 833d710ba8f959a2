/*
 * Binds each TaskTypeBulidingBean row of a multitype RecyclerView list: it underlines the title,
 * loads the icon through GlideEngine, picks a status text and colour from the finished flag, and
 * hides the divider under the last row. A tap is dropped if it is a double click or if the task is
 * deleted and submitted. Otherwise it marks the row's notice read for role 0 and opens
 * BuildingBookActivity. That screen gets the term id given to the constructor plus the row's task
 * and resource ids.
 */
package com.zero.myapplication.adapter.taskadapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.taskbean.TaskTypeBulidingBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.buildingbook.BuildingBookActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.RoundImageView;

import me.drakeet.multitype.ItemViewBinder;

public class TaskTypeBuildingAdapter extends ItemViewBinder<TaskTypeBulidingBean, TaskTypeBuildingAdapter.ViewHolder> {

    /**
     * Held as MyBaseActivity so the click handler can call postNoticeRead and startActivity on it,
     * though the constructor only accepts a TaskCompleteActivity.
     */
    private MyBaseActivity mContext;
    private String term_id;
    private  int is_sumbit;


    public TaskTypeBuildingAdapter(TaskCompleteActivity context,String term_id,int is_sumbit) {
        this.mContext = context;
        this.term_id = term_id;
        this.is_sumbit = is_sumbit;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, TaskTypeBulidingBean taskTypeBuildBean) {
        viewHolder.tv_title.setText(taskTypeBuildBean.getTitle());
//        设置图片、学完状态
        GlideEngine.loadImage(viewHolder.riv_status, taskTypeBuildBean.getIcon(),R.drawable.icon_toolicon_gray);

        // Both branches set visibility because holders are recycled; with 5 items only position 4
        // hides its divider, compared against the adapter's current count.
        if (getPosition(viewHolder) == getAdapter().getItemCount() - 1) {
            viewHolder.tv_line.setVisibility(View.GONE);
        } else {
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        }
          // 0 shows the not-studied label in text_lbl colour and 1 the finished label in
          // color_999999; any other value leaves the status text as the holder last had it.
          switch (taskTypeBuildBean.getIs_finished())
          {
              case 0:
                  viewHolder.tv_status.setText("未学习");
                  viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_lbl));
                  break;
              case 1:
                  viewHolder.tv_status.setText("已学完");
                  viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                  break;
          }
        viewHolder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ButtonUtil.isDoubleClick flags as repeated is dropped before any
                // notice or navigation work.
                if (ButtonUtil.isDoubleClick(mContext)) {
                    return;
                }
                /***
                 * 任务下架
                 */
                if(taskTypeBuildBean.getIs_deleted() != 0&&taskTypeBuildBean.getIs_submit() == 1)
                {
                    // Both conditions must hold: a deleted task with is_submit other than 1 still
                    // opens normally, and a submitted task that is not deleted also opens.
                    ToastUtil.showToast(mContext.getResources().getString(R.string.build_isdelete));
                    return;
                }
                // A not_id of "0" skips the read mark; otherwise only role 0 posts it, and it is
                // sent before the new screen is started.
                if (!taskTypeBuildBean.getNot_id().equals("0")) {
                    if (MyApplication.role == 0) {
                        mContext.postNoticeRead(taskTypeBuildBean.getNot_id());
                    }
                }
                // TERM_ID comes from the constructor and is the same for every row; TASK_ID and
                // TOOL_ID come from this row, TOOL_ID taking the bean's res_id.
                Intent intent = new Intent(mContext, BuildingBookActivity.class);
                intent.putExtra("TERM_ID", term_id);
                intent.putExtra("TASK_ID", taskTypeBuildBean.getTask_id());
                intent.putExtra("TOOL_ID", taskTypeBuildBean.getRes_id());
                mContext.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false so RecyclerView adds the inflated row itself while the parent's
        // layout params still apply.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_task_build, viewGroup, false));
    }

    public int getIs_sumbit() {
        return is_sumbit;
    }

    public void setIs_sumbit(int is_sumbit) {
        this.is_sumbit = is_sumbit;
    }

    /**
     * Looks up the row views once per holder; note that tv_status is bound to the view with id
     * tv_status_time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all;
        private TextView tv_title;
        private LinearLayout lay_status;// 组件：状态布局
        private RoundImageView riv_status;// 组件：圆形图标
        private TextView tv_status_lbl; // 组件：状态标签
        private TextView tv_status;// 组件：状态
        private TextView tv_line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            tv_title = itemView.findViewById(R.id.tv_title);
            lay_status = itemView.findViewById(R.id.lay_status);
            riv_status = itemView.findViewById(R.id.riv_status);
            tv_status_lbl = itemView.findViewById(R.id.tv_status_lbl);
            tv_status = itemView.findViewById(R.id.tv_status_time);
            // setFlags replaces the paint's whole flag set with underline alone, so setAntiAlias
            // is called afterwards to switch smoothing back on.
            tv_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_title.getPaint().setAntiAlias(true);
            tv_line = itemView.findViewById(R.id.tv_line);
        }
    }
}
