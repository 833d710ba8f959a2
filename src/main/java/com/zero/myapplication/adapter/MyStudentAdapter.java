/*
 * Lists trainees with avatar, name, an on-leave marker and their rank, and opens a web page with
 * the trainee's details when a row is tapped. The constructor fixes how many rows are shown and
 * which of two layouts is used. setTerm_id supplies the term that the click handler appends to the
 * detail address, and setSize changes the row count afterwards.
 */
package com.zero.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.view.RoundImageView;

import java.util.List;

public class MyStudentAdapter extends RecyclerView.Adapter<MyStudentAdapter.ViewHolder> {
    private int size;
    private Activity mActivity;
    private List<StudentBean.TrainerListBean> listBeans;
    private int mType;
    private String term_id;

    public MyStudentAdapter(Activity mContext, List<StudentBean.TrainerListBean> listBeans, int size,int type) {
        // The row count is the caller's size, not the list length, except that an empty list
        // forces 0. size must not exceed listBeans.size(), since onBindViewHolder calls get(i) for
        // each counted row; for example, 10 trainees with size 3 shows only the first 3.
        if (listBeans.size() == 0) { //数据为空时哈
            this.size = 0;
        } else {
            this.size = size;
        }
        this.listBeans = listBeans;
        mActivity = mContext;
        mType = type;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 uses item_student and any other type uses item_student_all; both layouts need
        // every id the ViewHolder looks up.
        if (mType == 0){
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_student, parent, false));
        }else{
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_student_all, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        StudentBean.TrainerListBean bean = listBeans.get(i);
        holder.tv_student_name.setText(bean.getFullname()); //姓名
        // Both branches are set because holders are reused across trainees.
        if (bean.getIs_leave()){
            holder.iv_leave_state.setVisibility(View.VISIBLE);
        }else{
            holder.iv_leave_state.setVisibility(View.GONE);
        }
        if (mType ==0) {
            holder.tv_ranking.setText("当前排名: " + bean.getRank() + "/" + bean.getAll_trainer()); //排名

            GlideEngine.loadImageFace(holder.riv_face,bean.getAvatar(),bean.getFullname()); //头像
        } else {
            GlideEngine.loadImageFace(holder.riv_face,bean.getAvatar(),bean.getFullname());
            // Only the rank digits are colored. For rank 12 of 30 the text is "当前排名:12/30"; the
            // five-character prefix puts "12" at indices 5 to 7, and the span covers exactly that
            // range.
            SpannableStringBuilder string = new SpannableStringBuilder();
            string.append("当前排名:"+bean.getRank());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            string.append("/"+bean.getAll_trainer());
            //把颜色设置入setSpan并使用  参数：设置的span，开始的位置，结束的位置，flag
            string.setSpan(colorSpan, 5, (bean.getRank()+"").length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_ranking.setText(string );
        }

        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入学员详情
                Intent mTypeintent = new Intent(mActivity, JSStudentInfoActivity.class);
                // The detail address carries the trainee uid, the corp chosen in
                // MyApplication.LoginBean, and term_id as set by setTerm_id. If setTerm_id was
                // never called, the text "null" goes into the query.
                mTypeintent.putExtra("IP","https://student.example/#/studetail?uid="+bean.getUid()+"&cid="+ MyApplication.LoginBean.getChose_corp()+"&term_id="+term_id);
                mActivity.startActivity(mTypeintent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return size;
    }

    public int getSize() {
        return size;
    }

    /**
     * Changing the count here does not refresh the list; the owner must call a notify method, and
     * the same bound against listBeans.size() applies.
     */
    public void setSize(int size) {
        this.size = size;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView riv_face;
        private TextView tv_ranking, tv_student_name;
        private LinearLayout lay_all;
        private ImageView iv_leave_state;

        public ViewHolder(View itemView) {
            super(itemView);

            lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
            riv_face = (RoundImageView) itemView.findViewById(R.id.riv_face);
            //姓名
            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            /**排名*/
            tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            /** 离岗提示 */
            iv_leave_state = (ImageView) itemView.findViewById(R.id.iv_leave_state);

        }
    }

}
