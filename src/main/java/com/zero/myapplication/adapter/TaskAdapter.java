/*
 * Shows ToReadBean.ReviewListBean review rows in a RecyclerView, either as a compact list (type 0,
 * item_manager_class) or as a detailed list (any other type, item_to_read). The detailed list adds
 * a 1-based row number, the name, the term code and the review status. Tapping a row writes the
 * uid and term id to MyApplication's static fields and starts TaskCompleteActivity for a result.
 * The request code is MainActivity.MAINRESULT, so the host activity can react when the screen
 * closes.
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
import com.zero.myapplication.bean.ToReadBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ToReadBean.ReviewListBean> mList;
    /**
     * Fixed at construction, this flag picks both the inflated layout and how much of each row is
     * filled.
     */
    private int mType=0;

    public TaskAdapter(Activity activity, List<ToReadBean.ReviewListBean> list,int type) {
        mActivity=activity;
        mList=list;
        mType=type;
    }


    @Override
    public TaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder in one adapter uses the same layout.
        if(mType==0){
            return new TaskAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_manager_class, parent, false));
        }else {
            return new TaskAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_to_read, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(TaskAdapter.ViewHolder holder, int position) {
        final ToReadBean.ReviewListBean bean=mList.get(position);
        // The review status is shown only when the status equals "2". Testing for empty first
        // avoids calling equals on null, and clearing the text stops a reused holder from keeping
        // an old value.
        if(StringUtils.isEmpty(bean.getStatus())||!bean.getStatus().equals("2")){
            holder.tv_status.setText("");
        }else {
            holder.tv_status.setText(bean.getReview_status());
        }
        // Detail mode overwrites the status text with review_status for every status and makes it
        // visible. For example, position 2 is numbered "3.".
        if(mType!=0){
            holder.tv_no.setText((position+1)+".");
            holder.tv_name.setText(bean.getFullname());
            holder.tv_status.setText(bean.getReview_status());
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_term.setText(bean.getTerm_code());
        }
        holder.tv_class_name.setText(bean.getTitle());
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps within ButtonUtil's double-click check are ignored.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                // The student uid and the term id are written to app-wide statics before the
                // launch, and they stay set after this screen closes.
                MyApplication.STUDENT_UID=bean.getUid();
                MyApplication.TEACHER_USE_TERM_ID=bean.getTerm_id();
                Intent intent=new Intent(mActivity, TaskCompleteActivity.class);
                intent.putExtra("UID",bean.getUid());
                intent.putExtra("TASK_ID",bean.getTask_id());
                intent.putExtra("TERM_ID",bean.getTerm_id());
                intent.putExtra("TYPE",mType);
                // Started for a result with MainActivity.MAINRESULT as the request code, so the
                // caller's onActivityResult sees the return.
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count always matches the current size of the list held by reference.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private  ImageView iv_image;
        private  TextView tv_class_name;
        private  TextView tv_status;
        private  TextView tv_no;
        private  TextView tv_name;
        private LinearLayout lay_all;
        private TextView tv_term;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView)itemView.findViewById(R.id.iv_image);
            tv_class_name = (TextView)itemView.findViewById(R.id.tv_class_name);
            // The status text comes from the view with id tv_status_time.
            tv_status = (TextView)itemView.findViewById(R.id.tv_status_time);
            // The row number, name and term views are used only when the type is not 0.
            tv_no=itemView.findViewById(R.id.tv_no);
            tv_name=itemView.findViewById(R.id.tv_name);
            lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
            tv_term = (TextView) itemView.findViewById(R.id.tv_term);
        }
    }
}
