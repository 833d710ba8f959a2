/*
 * Shows the user's favorited courses in the same item_my_class card as the course list, but with
 * the time row hidden and a series badge in its place. Each bind fills cover, title and subtitle
 * from a FavorListBean record. It also sets a click listener that routes by course_type: series
 * courses go to SeriesClassActivity with the whole record as JSON, and the others go straight to
 * the course player.
 */
package com.zero.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.FavorListBean;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.aliplay.SeriesClassActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.view.RoundImageView;

import java.util.List;

public class MyFavorAdapter extends RecyclerView.Adapter<MyFavorAdapter.ViewHolder> {
    private List<FavorListBean.ListsBean> vodList;
    private Context mContext;

    public MyFavorAdapter(Context mContext, List<FavorListBean.ListsBean> vodList) {
        this.mContext = mContext;
        this.vodList = vodList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView riv_vod;
        private TextView tv_class_title, tv_sub, tv_time;
        private RelativeLayout lay_all;
        private ImageView iv_series;
        private LinearLayout lay_time;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_all = (RelativeLayout) itemView.findViewById(R.id.lay_all);
            riv_vod = (RoundImageView) itemView.findViewById(R.id.riv_vod);
            tv_class_title = (TextView) itemView.findViewById(R.id.tv_class_title);
            tv_sub = (TextView) itemView.findViewById(R.id.tv_sub);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            lay_time = (LinearLayout) itemView.findViewById(R.id.lay_time);
            // Hidden once when the holder is built. Nothing in this adapter shows it again, so
            // recycled holders stay correct without resetting it on each bind.
            lay_time.setVisibility(View.GONE);
            iv_series = (ImageView) itemView.findViewById(R.id.iv_series);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        FavorListBean.ListsBean myClassBean = vodList.get(i);

        GlideEngine.loadImage(holder.riv_vod, myClassBean.getCover());

        holder.tv_class_title.setText(myClassBean.getTitle());
        holder.tv_sub.setText(myClassBean.getSubtitle());

        //系类课程判断
        if (myClassBean.getCourse_type().equals("1")) {
            // course_type is compared as the string "1". It must not be null, because equals is
            // called on it here and again on click, and either call would throw.
            holder.iv_series.setVisibility(View.VISIBLE);
        } else {
            // Set explicitly so a holder recycled from a series row does not keep the badge.
            holder.iv_series.setVisibility(View.GONE);
        }

        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isDoubleClick(mContext)) { //快速点击时
                    return;
                }
                // The record is read when the click happens, through the final local captured at
                // bind time, so each listener opens the course of its own row.
                if (myClassBean.getCourse_type().equals("1")) {
                    Intent intent = new Intent(mContext, SeriesClassActivity.class); //跳转到系类课程
                    // fastjson turns the record into a JSON string that the series screen reads
                    // under BEAN, while ID carries the sid separately.
                    intent.putExtra("BEAN", JSON.toJSONString(myClassBean)); //传递数据
                    intent.putExtra("ID", myClassBean.getSid()); //课程id
                    intent.putExtra("TYPE", 1);
                    mContext.startActivity(intent);

                } else { //直接看视频
                    Intent mTypeintent = new Intent(mContext, Course_ClassPlayActivity.class);
                    // NEW_TASK is required here because mContext may be a plain Context rather
                    // than an Activity.
                    mTypeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mTypeintent.putExtra("TYPE", 1);
                    mTypeintent.putExtra("ID", myClassBean.getSid());
                    mContext.startActivity(mTypeintent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }

}
