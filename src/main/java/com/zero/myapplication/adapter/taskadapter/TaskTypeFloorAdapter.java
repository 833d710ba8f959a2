/*
 * Binds each TaskTypeFloorBean row: an underlined title, a finished marker shown only when
 * is_finished is 1, and a divider hidden under the last row. A tap, unless flagged as a double
 * click, opens TaskTypeFromActivity for result with request code 10045. It sends the row as JSON,
 * a review flag reduced to 0 or 1, and the constructor's type and term id. After the launch, a
 * not_id other than "0" is marked read, for role 0 only.
 */
package com.zero.myapplication.adapter.taskadapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.taskbean.TaskTypeFloorBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.broker.TaskTypeFromActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ScreenUtil;

import me.drakeet.multitype.ItemViewBinder;

public class TaskTypeFloorAdapter extends ItemViewBinder<TaskTypeFloorBean, TaskTypeFloorAdapter.ViewHolder> {

    private TaskCompleteActivity mContext;
    private int mType;
    private String term_id;

    public TaskTypeFloorAdapter(TaskCompleteActivity context, int type, String term_id) {
        this.mContext = context;
        this.mType = type;
        this.term_id = term_id;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder,final TaskTypeFloorBean taskTypeFloorBean) {
        viewHolder.tv_title.setText(taskTypeFloorBean.getTitle());

        // The divider is hidden only when this holder sits at the adapter's last position, e.g.
        // position 2 of 3 items.
        if (getPosition(viewHolder) == getAdapter().getItemCount() - 1) {
            viewHolder.tv_line.setVisibility(View.GONE);
        } else {
            viewHolder.tv_line.setVisibility(View.VISIBLE);
      }
        // Any value other than 1 hides the marker, and setting both states keeps recycled holders
        // correct.
        if (taskTypeFloorBean.getIs_finished() == 1) {
            viewHolder.tv_finish.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_finish.setVisibility(View.GONE);
        }
        viewHolder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isDoubleClick(mContext)) {
                    return;
                }
                Intent intent = new Intent(mContext, TaskTypeFromActivity.class);
                intent.putExtra("BEAN", JSON.toJSONString(taskTypeFloorBean));
                // IS_REVIEW is reduced to 0 or 1: a review value of 0 sends 0, and any other, such
                // as 2, sends 1.
                if (taskTypeFloorBean.getIs_review() == 0) {
                    intent.putExtra("IS_REVIEW", 0);
                } else {
                    intent.putExtra("IS_REVIEW", 1);
                }
                // TYPE and TERM_ID are the constructor values, identical for every row bound by
                // this adapter.
                intent.putExtra("TYPE", mType);
                intent.putExtra("TERM_ID", term_id);
                mContext.startActivityForResult(intent, 10045);
//            点击之后更改为已读
                if (!taskTypeFloorBean.getNot_id().equals("0")) {
                    // The read mark needs both a not_id other than "0" and role 0, and it is
                    // posted only after the activity launch has been requested.
                    if (MyApplication.role == 0) {
                        mContext.postNoticeRead(taskTypeFloorBean.getNot_id());
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_task_floor, viewGroup, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all;
        private TextView tv_title;
        private ImageView iv_add;
        private TextView tv_line;
        private TextView tv_finish;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            // Adds 4dp of left padding, converted to pixels by ScreenUtil, to each row's
            // container, with the other sides set to zero.
            lay_all.setPadding(ScreenUtil.dp2Px(4), 0, 0, 0);
            tv_title = itemView.findViewById(R.id.tv_title);
            // Paint.setFlags replaces the whole flag set, so the later setFlags call keeps only
            // underline and setAntiAlias then turns smoothing back on.
            tv_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置下划线
            iv_add = itemView.findViewById(R.id.iv_add);
            tv_line = itemView.findViewById(R.id.tv_line);
            tv_finish = itemView.findViewById(R.id.tv_finish);
            tv_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_title.getPaint().setAntiAlias(true);
        }
    }
}
