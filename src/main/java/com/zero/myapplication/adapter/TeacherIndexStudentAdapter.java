/*
 * Shows a teacher's students from StudentBean.TrainerListBean in a RecyclerView, limited to a row
 * count given at construction. Each row shows the student's name and a leave marker. In type 0 it
 * also shows a rank line and loads the avatar through GlideEngine. Tapping a row opens
 * JSStudentInfoActivity for a MainActivity.MAINRESULT result. The "IP" extra holds a web address
 * built from the student's uid, the logged-in user's chosen corp and the term id stored through
 * setTerm_id.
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
import com.zero.myapplication.bean.StudentBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.view.RoundImageView;

import java.util.List;

public class TeacherIndexStudentAdapter extends RecyclerView.Adapter<TeacherIndexStudentAdapter.ViewHolder>{
    private Activity mActivity;
    private List<StudentBean.TrainerListBean> listBeans;
    private int mType;
    /**
     * The number of rows shown. It can be smaller than the list, so only the first size beans
     * appear, and it must never exceed the list length, because onBindViewHolder indexes the list
     * directly.
     */
    private int size;
    /**
     * Appended to the student-detail address on tap, so setTerm_id should be called before rows
     * can be clicked.
     */
    private String term_id;

    public TeacherIndexStudentAdapter(Activity activity, List<StudentBean.TrainerListBean> list,int s,int type) {
        // An empty list forces the count to 0 whatever s is. Otherwise s is taken as is, so a list
        // of 10 with s = 4 shows the first four students.
        if(list.size() == 0)
            size=0;
        else size=s;
        this.listBeans=list;
        mActivity=activity;
        this.mType=type;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    @Override
    public TeacherIndexStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherIndexStudentAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_teachers_student, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherIndexStudentAdapter.ViewHolder holder, int position) {
        final StudentBean.TrainerListBean bean=listBeans.get(position);
        holder.tv_student_name.setText(bean.getFullname());
        // Visibility is set in both branches because a reused holder would otherwise keep the
        // previous student's leave marker.
        if (bean.getIs_leave())
            holder.iv_leave_state.setVisibility(View.VISIBLE);
        else
            holder.iv_leave_state.setVisibility(View.GONE);
        // Only type 0 fills the rank and avatar. For other types those views keep whatever they
        // showed before, including values from a reused holder. The rank reads as the fixed
        // prefix, then rank, "/", and the total trainer count, for example 3 and 20 give "3/20".
        if(mType==0){
            holder.tv_ranking.setText("排名 "+bean.getRank()+"/"+bean.getAll_trainer());
            GlideEngine.loadImageFace(holder.riv_face,bean.getAvatar(),bean.getFullname());
        }
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity, JSStudentInfoActivity.class);
                // The address carries uid, cid (from MyApplication.LoginBean.getChose_corp()) and
                // term_id as query parameters, all joined by plain string concatenation.
                intent.putExtra("IP","https://h5.example/#/studetail?uid="+bean.getUid()+"&cid="+ MyApplication.LoginBean.getChose_corp() +"&term_id="+term_id);
                // This adapter has no double-click guard, so every tap starts a launch.
                mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the stored limit rather than the list size, so the two can differ.
        return size;
    }

    public int getSize() {
        return size;
    }

    /**
     * Changing the limit does not refresh the list by itself, so the caller must notify the
     * adapter afterwards.
     */
    public void setSize(int size) {
        this.size = size;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lay_all;
        private RoundImageView riv_face;
        private TextView tv_student_name;
        private TextView tv_ranking;
        private ImageView iv_leave_state;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
            riv_face = (RoundImageView)itemView.findViewById(R.id.riv_face);
            tv_student_name = (TextView)itemView.findViewById(R.id.tv_student_name);
            tv_ranking = (TextView)itemView.findViewById(R.id.tv_ranking);
            iv_leave_state = (ImageView)itemView.findViewById(R.id.iv_leave_state);
        }
    }
}
