/*
 * Shows a ranked list of people with avatar, name, department and completion percentage, and opens
 * a web detail page for the person the user taps. It uses the same two row layouts as the student
 * list, chosen by the type given at construction. Binding sets the rank medal or number, then lets
 * the search flag hide both rank views. The detail address always sends a term id of 0. The holder
 * also fills an optional label when the inflated layout has one.
 */
package com.zero.myapplication.adapter.supervisor;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.SuperVisorTeacherBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.jswebview.JSTeacherDetailActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.view.AutoTextView;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Stored by reference from the constructor or setData rather than copied.
     */
    private List<SuperVisorTeacherBean.ListBean> mList = new ArrayList<>();
    /**
     * A value of 0 inflates item_overseer and 1 inflates item_supervisor_overseer.
     */
    private int mType;
    private boolean is_search = false;

    public TeacherAdapter(Activity activity, List<SuperVisorTeacherBean.ListBean> list, int type) {
        mActivity = activity;
        this.mList = list;
        mType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (mType == 0) {
            holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_overseer, parent, false));
        }
        if (mType == 1) {
            holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_supervisor_overseer, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SuperVisorTeacherBean.ListBean bean = mList.get(position);
        // A rank that is not a base-10 integer makes parseInt throw NumberFormatException during
        // binding.
        int rank = Integer.parseInt(bean.getRank());
        // Ranks 1 to 3 show a medal drawable, and any other value shows as plain text, so rank 9
        // reads "9". Each branch sets both views because holders are recycled.
        if (rank == 1) {
            holder.riv_overseer.setVisibility(View.VISIBLE);
            holder.riv_overseer.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_noone));
            holder.tv_rank.setVisibility(View.GONE);
        } else if (rank == 2) {
            holder.riv_overseer.setVisibility(View.VISIBLE);
            holder.riv_overseer.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_notwo));
            holder.tv_rank.setVisibility(View.GONE);
        } else if (rank == 3) {
            holder.riv_overseer.setVisibility(View.VISIBLE);
            holder.riv_overseer.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_nothree));
            holder.tv_rank.setVisibility(View.GONE);
        } else {
            holder.riv_overseer.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setText(rank + "");
        }
        // Must follow the rank branch: in search mode it hides both rank views regardless of rank.
        if (is_search) {
            holder.riv_overseer.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.GONE);
        }
        // The avatar is turned into a String by appending an empty string, so a null avatar
        // becomes the text "null".
        GlideEngine.loadImageFace(holder.riv_face, bean.getAvatar() + "", bean.getFullname());
        holder.tv_name.setText(bean.getFullname());
        holder.tv_shop.setText(bean.getDept_name());
        // Raw completion value plus a percent sign, for example 90 shows as 90%.
        holder.tv_class_count.setText(bean.getCompletion() + "%");
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps reported by ButtonUtil.isDoubleClick are ignored.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                Intent intent = new Intent(mActivity, JSTeacherDetailActivity.class);
                // The address sends this person's uid and the corp chosen at login, with term_id
                // always 0.
                intent.putExtra("IP", "https://h5.example/#/teadetail?uid=" + bean.getUid() + "&cid=" + MyApplication.LoginBean.getChose_corp() + "&term_id=" + 0);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<SuperVisorTeacherBean.ListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public boolean isIs_search() {
        return is_search;
    }

    /**
     * Redraws all rows so the rank views follow the new flag immediately.
     */
    public void setIs_search(boolean is_search) {
        this.is_search = is_search;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all;
        private AutoTextView tv_rank;
        private RoundImageView riv_overseer;
        private RoundImageView riv_face;
        private TextView tv_name;
        private TextView tv_shop;
        private TextView tv_class_count;
        private TextView tv_lbl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            riv_overseer = itemView.findViewById(R.id.riv_overseer);
            riv_face = itemView.findViewById(R.id.riv_face);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_shop = itemView.findViewById(R.id.tv_shop);
            tv_class_count = itemView.findViewById(R.id.tv_class_count);
            tv_lbl = itemView.findViewById(R.id.tv_lbl);
            // findViewById returns null when the inflated layout has no view with this id. The
            // label is only set when the view exists, so either layout can be used.
            if (tv_lbl != null) {
                tv_lbl.setText("点评率");
            }
        }
    }
}
