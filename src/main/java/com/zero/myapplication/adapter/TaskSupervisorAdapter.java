/*
 * Shows supervisor task rows (SupervisorToReadBean.ListBean) in a RecyclerView. Type 0 inflates
 * item_task_teacher and any other type inflates item_task_teacher_detail. Each row gets the title,
 * the term code, the full name, the check status, and a status icon picked from the status code.
 * The holder hides or shows the term view once, at creation, based on the same type. A tap sets
 * MyApplication.STUDENT_UID from the trainee uid and starts TaskCompleteActivity for a
 * MainActivity.MAINRESULT result.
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
import com.zero.myapplication.bean.SupervisorToReadBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;

import java.util.List;

public class TaskSupervisorAdapter extends RecyclerView.Adapter<TaskSupervisorAdapter.ViewHolder> {

    private Activity mActivity;
    private List<SupervisorToReadBean.ListBean> mList;
    /**
     * Set once by the constructor. It decides both the layout and whether the term view is
     * visible.
     */
    private int mType=0;
    public TaskSupervisorAdapter(Activity activity, List<SupervisorToReadBean.ListBean> list,int type) {
        mActivity=activity;
        mList=list;
        mType=type;
    }

    @Override
    public TaskSupervisorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so all holders share the layout chosen by mType.
        if(mType==0){
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_task_teacher, parent, false));
        }else {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_task_teacher_detail, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(TaskSupervisorAdapter.ViewHolder holder, int position) {
        final SupervisorToReadBean.ListBean bean=mList.get(position);
        // The icon is cleared first and set again only in the branch below. A null or empty status
        // also clears the text.
        holder.iv_status.setImageDrawable(null);
        if(StringUtils.isEmpty(bean.getStatus())){
            holder.tv_status.setText("");
        }else {
            // Unlike the text, the icon below depends on the status code rather than on
            // check_status.
            holder.tv_status.setText(bean.getCheck_status());
            // Statuses "0", "1" and "2" each pick an icon. Any other value leaves the icon empty.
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
            }

        }

        // These three views are filled on every bind, whatever the status.
        holder.tv_task_title.setText(bean.getTitle());
        holder.tv_term.setText(bean.getTerm_code());
        // The view with id tv_finish_time is given the full name, not a time.
        holder.tv_finish_time.setText(bean.getFullname());
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A double tap, as judged by ButtonUtil, returns early so only one screen opens.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                // The global student id comes from trainee_uid, while the UID extra below carries
                // the row's uid.
                MyApplication.STUDENT_UID=bean.getTrainee_uid();
                Intent intent=new Intent(mActivity, TaskCompleteActivity.class);
                intent.putExtra("UID",bean.getUid());
                intent.putExtra("TASK_ID",bean.getTask_id());
                intent.putExtra("TERM_ID",bean.getTerm_id());
                // The adapter's own type goes along as TYPE, so the opened screen knows which list
                // it came from.
                intent.putExtra("TYPE",mType);

                // Launched for a result so the hosting activity is told when the task screen
                // finishes.
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows are counted straight from the backing list.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private  ImageView iv_status;
        private  TextView tv_status;
        private  TextView tv_task_title;
        private  TextView tv_term;
        private  TextView tv_finish_time;
        private LinearLayout lay_all;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_status = (ImageView)itemView.findViewById(R.id.iv_status);
            tv_status = (TextView)itemView.findViewById(R.id.tv_status_time);
            tv_task_title = (TextView)itemView.findViewById(R.id.tv_task_title);
            tv_term = (TextView) itemView.findViewById(R.id.tv_term);
            tv_finish_time = (TextView) itemView.findViewById(R.id.tv_finish_time);
            lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
            // ViewHolder is an inner class, so it reads the outer adapter's mType. Since mType
            // never changes, setting visibility once per holder is enough and needs no redo on
            // rebind.
            if(mType==0){
                tv_term.setVisibility(View.GONE);
            }else {
                tv_term.setVisibility(View.VISIBLE);
            }
        }
    }
}
