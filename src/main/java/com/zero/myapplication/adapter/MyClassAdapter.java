/*
 * Binds a list of the user's course records into item_my_class cards, each showing cover, title,
 * subtitle, a progress line and a play icon, and opens a player screen when a card is tapped.
 * onCreateViewHolder inflates a card, and its ViewHolder looks up the views once. onBindViewHolder
 * then fills them from vodList.get(position) and attaches a click listener that picks the target
 * Activity from the record's task_id. The list is held by reference, so getItemCount follows any
 * later change to it, and the owner must notify the adapter when that happens.
 */
package com.zero.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.MyClassBean;
import com.zero.myapplication.ui.aliplay.AliClassPlayActivity;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TextColorSizeHelper;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.view.RoundImageView;

import java.util.List;

public class MyClassAdapter extends RecyclerView.Adapter<MyClassAdapter.ViewHolder> {
    private List<MyClassBean.ListsBean> vodList;
    private Context mContext;

    public MyClassAdapter(Context mContext, List<MyClassBean.ListsBean> vodList) {
        this.mContext = mContext;
        this.vodList = vodList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView riv_vod;
        private TextView tv_class_title, tv_sub, tv_time;
        private RelativeLayout lay_all;
        private ImageView iv_series, iv_small_play;

        public ViewHolder(View itemView) {
            super(itemView);

            lay_all = (RelativeLayout) itemView.findViewById(R.id.lay_all);
            riv_vod = (RoundImageView) itemView.findViewById(R.id.riv_vod);
            tv_class_title = (TextView) itemView.findViewById(R.id.tv_class_title);
            tv_sub = (TextView) itemView.findViewById(R.id.tv_sub);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_series = (ImageView) itemView.findViewById(R.id.iv_series);
            iv_small_play = (ImageView) itemView.findViewById(R.id.iv_small_play);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the card itself; the
        // parent is still passed so the layout's params resolve against it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        MyClassBean.ListsBean myClassBean = vodList.get(i);

        GlideEngine.loadImage(holder.riv_vod, myClassBean.getCover());

        holder.tv_class_title.setText(myClassBean.getTitle());
        holder.tv_sub.setText(myClassBean.getSubtitle());

        // play_duration must be a decimal integer string for every resource type: parseInt throws
        // NumberFormatException on anything else, including an empty value.
        int playSeconds = Integer.parseInt(myClassBean.getPlay_duration());
        String play_duration = TimeUtil.secToTime(playSeconds); //累计学习视频时间
        // The color is reset on each bind because holders are reused and the time text could
        // otherwise keep an earlier row's styling.
        holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        // For resource type 0, play_duration is shown as a percentage, so "50" reads "上次学习到: 50%".
        // Any other type reads play_duration and total_duration as counts passed to
        // TimeUtil.getFormatHMS.
        if (myClassBean.getResource_type() == 0) {//显示已学习的百分比
            holder.tv_time.setText("上次学习到: " + myClassBean.getPlay_duration() + "%");
        } else {
            String play = TimeUtil.getFormatHMS(Long.parseLong(myClassBean.getPlay_duration())) + "/";
            String all = TimeUtil.getFormatHMS(Long.parseLong(myClassBean.getTotal_duration())); //总时长
            // The played part, including its trailing slash, is handed to TextColorSizeHelper as
            // the piece to style with text_lbl inside the joined "played/total" text.
            CharSequence timeSpan = TextColorSizeHelper.getTextSpan(mContext, mContext.getResources().getColor(R.color.text_lbl), play + all, new String[]{play});
            holder.tv_time.setText(timeSpan); //学习时间/总时长
        }

        //播放按钮状态
        holder.iv_small_play.setVisibility(View.VISIBLE);
        // The icon is made visible first on each bind so a reused holder does not keep it hidden.
        // Only play_status 2 hides it and replaces the progress line with "已学完"; 1 and every other
        // value keep the line set above.
        if (myClassBean.getPlay_status() != 1) {
            if (myClassBean.getPlay_status() == 2) {
                holder.iv_small_play.setVisibility(View.GONE);
                holder.tv_time.setText("已学完");
            }
        }

        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isDoubleClick(mContext)) { //快速点击时
                    return;
                }
                //判断是否有task——id
                if (!StringUtils.isEmpty(myClassBean.getTask_id())) {
                    // A non-empty task_id opens AliClassPlayActivity with TYPE 4 plus term_id,
                    // task_id and the course sid as ID. An empty one falls to the plain player
                    // with TYPE 1 and only the sid.
                    Intent mTypeintent = new Intent(mContext, AliClassPlayActivity.class);
                    // NEW_TASK is set because mContext is only a Context, and starting an Activity
                    // from a non-Activity context requires this flag.
                    mTypeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mTypeintent.putExtra("TYPE", 4);
                    mTypeintent.putExtra("term_id", myClassBean.getTerm_id());
                    mTypeintent.putExtra("task_id", myClassBean.getTask_id());
                    mTypeintent.putExtra("ID", myClassBean.getSid());
                    mContext.startActivity(mTypeintent);
                }else{//直接看视频
                    Intent mTypeintent = new Intent(mContext, Course_ClassPlayActivity.class);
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
