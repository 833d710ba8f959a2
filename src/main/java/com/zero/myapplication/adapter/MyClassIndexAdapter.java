/*
 * Fills a list of course cards from MyClassBean records, each showing the cover and title from
 * item_index_class, and opens the course player when a card is tapped. The host is kept as an
 * Activity so the player can be started for a result that comes back to it.
 */
package com.zero.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.MyClassBean;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.view.RoundImageView;

import java.util.List;

public class MyClassIndexAdapter extends RecyclerView.Adapter<MyClassIndexAdapter.ViewHolder> {
    private List<MyClassBean.ListsBean> vodList;
    private Activity mContext;

    public MyClassIndexAdapter(Activity mCotext, List<MyClassBean.ListsBean> vodList) {
        this.mContext = mCotext;
        this.vodList = vodList;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView riv_face;
        private TextView tv_class_name;
        private LinearLayout lay_all;
        private TextView tv_margin;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
            tv_margin =  (TextView) itemView.findViewById(R.id.tv_margin);
            riv_face = (RoundImageView) itemView.findViewById(R.id.iv_image);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Only the first card shows the tv_margin spacer. The GONE branch is needed because a
        // recycled holder once bound at position 0 would otherwise keep the spacer visible at
        // other positions.
        if (i == 0){
            holder.tv_margin.setVisibility(View.VISIBLE);
        }else{
            holder.tv_margin.setVisibility(View.GONE);
        }
        MyClassBean.ListsBean myClassBean = vodList.get(i);

        GlideEngine.loadImage(holder.riv_face,myClassBean.getCover());
        holder.tv_class_name.setText(myClassBean.getTitle());

        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mTypeintent = new Intent(mContext, Course_ClassPlayActivity.class);
                mTypeintent.putExtra("TYPE", 1);
                mTypeintent.putExtra("ID", myClassBean.getSid());
                // The player is started for a result with MainActivity.MAINRESULT, so its outcome
                // returns to the hosting Activity's onActivityResult. No NEW_TASK flag is needed
                // because the caller is an Activity.
                mContext.startActivityForResult(mTypeintent,MainActivity.MAINRESULT);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list as currently held; the constructor stores the caller's list by
        // reference, so the count follows changes to that list.
        return vodList.size();
    }

}
