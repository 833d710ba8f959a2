/*
 * Shows MasterTaskBean.ListBean tasks for a teacher in a RecyclerView. Type 0 inflates
 * item_task_teacher and any other type inflates item_to_read. Rows whose res_type is "5" take
 * their label and icon from pass_status. Other rows show review_status with an icon chosen by the
 * status code. Every row shows a due-date line. A tap writes the trainee uid, the term id and role
 * 1 into MyApplication, then opens PastTaskActivity for res_type "5" or TaskCompleteActivity
 * otherwise, each for a MainActivity.MAINRESULT result.
 */
package com.zero.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.MasterTaskBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.PastTaskActivity;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;

import java.util.List;

public class TaskTeacherAdapter extends RecyclerView.Adapter<TaskTeacherAdapter.ViewHolder> {

    private Activity mActivity;
    private List<MasterTaskBean.ListBean> mList;
    /**
     * Only the constructor sets this, and only onCreateViewHolder reads it, to pick the layout.
     */
    private int mType=0;
    public TaskTeacherAdapter(Activity activity, List<MasterTaskBean.ListBean> list,int type) {
        mActivity=activity;
        mList=list;
        mType=type;
    }

    @Override
    public TaskTeacherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends only on mType, so the viewType argument has no effect.
        if(mType==0){
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_task_teacher, parent, false));
        }else {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_to_read, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(TaskTeacherAdapter.ViewHolder holder, int position) {
        final MasterTaskBean.ListBean bean=mList.get(position);
        // The title is always set. A null or empty status clears the status text and icon.
        if(StringUtils.isEmpty(bean.getStatus())){
            holder.tv_task_title.setText(bean.getTitle());
            holder.tv_status.setText("");
            holder.iv_status.setImageDrawable(null);
        }else {
            holder.tv_task_title.setText(bean.getTitle());
            // res_type must be non-null once a status is present, since equals is called on it
            // directly. Type "5" rows ignore the status value and look only at pass_status.
            if(bean.getRes_type().equals("5")){
                // Only a pass_status of exactly 0 counts as not done. Any other int, including a
                // negative one, gets the done label and icon.
                if(bean.getPass_status()==0){
                    holder.tv_status.setText("未完成");
                    holder.iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_nodone));
                }else {
                    holder.tv_status.setText("已完成");
                    holder.iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_done));
                }
            }else {
                // For non-"5" rows the text is the server's review_status string, while the icon
                // is picked separately from the status code.
                holder.tv_status.setText(bean.getReview_status());
                // Statuses "0", "1" and "2" map to icons. Other values clear the icon.
                switch (bean.getStatus()){
                    case "0":
                        holder.iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_nodone));
                        break;
                    case "1":
                        holder.iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_done));
                        break;
                    case "2":
                        holder.iv_status.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_tobe));
                        break;
                    default:
                        holder.iv_status.setImageDrawable(null);
                        break;
                }
            }


        }


        // The view with id tv_finish_time gets a fixed prefix followed by task_date, on every row
        // whatever the status.
        holder.tv_finish_time.setText("截止时间: "+bean.getTask_date());


        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                // All three static fields in MyApplication are written on every accepted tap,
                // before either screen is chosen. They are shared across the app and stay set
                // afterwards.
                MyApplication.STUDENT_UID=bean.getTrainee_uid();
                MyApplication.TEACHER_USE_TERM_ID=bean.getTerm_id();
                MyApplication.role=1;
                Intent intent;
                // res_type is read again here without a status check, so it must be non-null for
                // every row that can be tapped.
                if(bean.getRes_type().equals("5")){
                    intent=new Intent(mActivity, PastTaskActivity.class);
                    intent.putExtra("UID",bean.getTrainee_uid());
                    // Type "5" rows send resource_task_id as TASK_ID rather than task_id.
                    intent.putExtra("TASK_ID",bean.getResource_task_id());
                    intent.putExtra("TERM_ID",bean.getTerm_id());
                    intent.putExtra("Trainee_uid",bean.getTrainee_uid());
                }else {
                    intent=new Intent(mActivity, TaskCompleteActivity.class);
                    intent.putExtra("UID",bean.getTrainee_uid());
                    intent.putExtra("TASK_ID",bean.getTask_id());
                    intent.putExtra("TERM_ID",bean.getTerm_id());
                    intent.putExtra("Trainee_uid",bean.getTrainee_uid());
                    // TYPE is always 0 here, whatever this adapter's mType is.
                    intent.putExtra("TYPE",0);
                }
                // Both branches use the same request code, so the host cannot tell from the code
                // alone which screen returned.
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is the list size, so every bean gets a row.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private  ImageView iv_status;
        private  TextView tv_status;
        private  TextView tv_task_title;
        private  TextView tv_finish_time;
        private LinearLayout lay_all;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_status = (ImageView)itemView.findViewById(R.id.iv_status);
            tv_status = (TextView)itemView.findViewById(R.id.tv_status_time);
            tv_task_title = (TextView)itemView.findViewById(R.id.tv_task_title);
            tv_finish_time = (TextView) itemView.findViewById(R.id.tv_finish_time);
            lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
        }
    }
}
