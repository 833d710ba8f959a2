/*
 * Fills one group's media grid inside a building-book row, showing at most count cells, where
 * count starts at the smaller of four and the list size. The outer adapter raises count through
 * setCount when "more" is tapped and swaps lists with setData when it reuses this adapter. Images
 * load their media URL; videos load their cover and show a play icon. Taps on a cell go to the
 * registered OnItemClickListener with the cell's position.
 */
package com.zero.myapplication.adapter.buildbook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.buildingbook.BuildingBookImageBean;
import com.zero.myapplication.ui.buildingbook.BuildingBookImageActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class BuildBookImageDetailAdapter extends RecyclerView.Adapter<BuildBookImageDetailAdapter.ViewHolder> {

    private List<BuildingBookImageBean.InfoBean.MediaListBean> mediaListBeans = new ArrayList<>();
    private BuildingBookImageActivity mActivity;
    /**
     * Number of cells to show. It may briefly exceed the list size after setData, and getItemCount
     * clamps it down.
     */
    private int count;
    private OnItemClickListener mOnItemClickListener = null;

    public BuildBookImageDetailAdapter(BuildingBookImageActivity activity, List<BuildingBookImageBean.InfoBean.MediaListBean> mediaListBeans) {
        mActivity = activity;
        this.mediaListBeans = mediaListBeans;
        // Example: 6 media give count 4, 3 give 3, and an empty list gives 0.
        if (mediaListBeans.size() > 4) {
            count = 4;
        } else {
            count = mediaListBeans.size();
        }
    }

    public int getCount() {
        return count;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Called by the outer adapter's "more" handler with the full media count, so the grid then
     * shows every item.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current count. If it exceeds the new list, getItemCount lowers it, and it then
     * stays at that lower value even for a later, longer list until setCount is called.
     */
    public void setData(List<BuildingBookImageBean.InfoBean.MediaListBean> mediaListBeans) {
        this.mediaListBeans = mediaListBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_buildingbook_image_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        BuildingBookImageBean.InfoBean.MediaListBean mediaListBean = mediaListBeans.get(position);
        viewHolder.tv_image_title.setText(mediaListBean.getMedia_title());
        // "0" is an image, shown without the play icon. Any other type is drawn as a video using
        // its cover image.
        if (mediaListBean.getMedia_type().equals("0")) {
            //图片
            viewHolder.iv_play.setVisibility(View.GONE);
            GlideEngine.loadImage(viewHolder.riv_backround, mediaListBean.getMedia_url());
        } else {
            //视频
            viewHolder.iv_play.setVisibility(View.VISIBLE);
            GlideEngine.loadImage(viewHolder.riv_backround, mediaListBean.getCover());
        }
        // The position reported is the one captured at bind time, which the outer adapter uses to
        // index the group's media list.
        viewHolder.lay_image_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder.lay_image_all, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Clamping writes back to the field, so count never exceeds the list size after a count
        // has been read.
        if (count > mediaListBeans.size()) {
            count = mediaListBeans.size();
        }
        return count;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView.setTag(null);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so it does not follow an item if the list changes.
        return position;
    }

    /**
     * Implemented by the outer adapter to open the image viewer or the video screen.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lay_image_all;
        private RoundImageView riv_backround;
        private ImageView iv_play;
        private TextView tv_image_title;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_image_all = (LinearLayout) itemView.findViewById(R.id.lay_image_all);
            riv_backround = (RoundImageView) itemView.findViewById(R.id.riv_backround);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            tv_image_title = (TextView) itemView.findViewById(R.id.tv_image_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)riv_backround.getLayoutParams();
            // A cell is half the screen width minus 30 dp, with a height of three quarters of that
            // width. Example: on a 1080 px screen where dp2Px(30) returns 90, the width is 450 and
            // the height is 450/4*3 = 112*3 = 336, because the integer division truncates first.
            layoutParams.width =  (ScreenUtil.getCurrentScreenWidth() / 2) - ScreenUtil.dp2Px(30);
            layoutParams.height = layoutParams.width / 4 * 3;
        }
    }
}
