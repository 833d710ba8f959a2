/*
 * Shows SupervisorToReadBean.ListBean rows in a RecyclerView, using one of two layouts chosen by
 * the type given to the constructor. Type 0 inflates item_manager_class and fills in the title,
 * plus the check status when the status is "2". Any other type inflates item_to_read and also
 * fills in a 1-based row number, the name, the term code and the check status. Tapping a row
 * writes its uid to MyApplication.STUDENT_UID and opens TaskCompleteActivity with uid, task id,
 * term id and the same type as extras.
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
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;

import java.util.List;

public class SuperTaskAdapter extends RecyclerView.Adapter<SuperTaskAdapter.ViewHolder> {

    private Activity mActivity;
    private List<SupervisorToReadBean.ListBean> mList;
    /**
     * Display mode for every row: 0 gives the compact list and any other value gives the detailed
     * list. Only the constructor sets it.
     */
    private int mType=0;

    public SuperTaskAdapter(Activity activity, List<SupervisorToReadBean.ListBean> list,int type) {
        mActivity=activity;
        mList=list;
        mType=type;
    }


    @Override
    public SuperTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type is the same for all rows, so viewType is ignored and every holder gets the same
        // layout.
        if(mType==0){
            return new SuperTaskAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_manager_class, parent, false));
        }else {
            return new SuperTaskAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_to_read, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(SuperTaskAdapter.ViewHolder holder, int position) {
        final SupervisorToReadBean.ListBean bean=mList.get(position);
        // The null or empty check runs first, so equals is never called on a null status. The text
        // is cleared in the else case because holders are reused and would otherwise keep an
        // earlier row's status.
        if(StringUtils.isEmpty(bean.getStatus())||!bean.getStatus().equals("2")){
            holder.tv_status.setText("");
        }else {
            holder.tv_status.setText(bean.getCheck_status());

        }
        // In detail mode the status text from above is overwritten with check_status whatever the
        // status is, and the view is forced visible. For example, position 0 shows "1." and
        // position 4 shows "5.".
        if(mType!=0){
            holder.tv_no.setText((position+1)+".");
            holder.tv_name.setText(bean.getFullname());
            holder.tv_status.setText(bean.getCheck_status());
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_term.setText(bean.getTerm_code());
        }
        holder.tv_class_name.setText(bean.getTitle());
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ButtonUtil reports as a double click is dropped, so a quick second
                // tap does not start a second activity.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                // The uid goes into app-wide static state as well as into the intent, so it stays
                // set after this screen.
                MyApplication.STUDENT_UID=bean.getUid();
                Intent intent=new Intent(mActivity, TaskCompleteActivity.class);
                intent.putExtra("UID",bean.getUid());
                intent.putExtra("TASK_ID",bean.getTask_id());
                intent.putExtra("TERM_ID",bean.getTerm_id());
                intent.putExtra("TYPE",mType);
                // The screen is started with plain startActivity, so no result code comes back to
                // the host activity.
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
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
            // The status view is looked up under the tv_status_time id.
            tv_status = (TextView)itemView.findViewById(R.id.tv_status_time);
            // tv_no, tv_name and tv_term are read only in detail mode, and findViewById returns
            // null for any id the inflated layout lacks.
            tv_no=itemView.findViewById(R.id.tv_no);
            tv_name=itemView.findViewById(R.id.tv_name);
            lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
            tv_term = (TextView) itemView.findViewById(R.id.tv_term);
        }
    }
}
