/*
 * Shows building-book media in a vertical list of groups, each row holding a title and a nested
 * two-column grid of that group's images and videos. The grid starts collapsed at four cells, and
 * a "more" button expands it to every item in the group. Each holder keeps its grid adapter and
 * its expansion count between binds. Tapping an image opens an image viewer over a flat list of
 * the image items from every group, starting at the tapped one. Tapping a video opens a video
 * screen with that item serialized to JSON.
 */
package com.zero.myapplication.adapter.buildbook;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.buildingbook.BuildingBookImageBean;
import com.zero.myapplication.ui.buildingbook.BuildingBookImageActivity;
import com.zero.myapplication.ui.buildingbook.ShowBuildImageActivity;
import com.zero.myapplication.ui.buildingbook.ShowBuildVideoActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildBookImageAdapter extends RecyclerView.Adapter<BuildBookImageAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; setdata swaps in a new list, and getItemCount reads its size.
     */
    private List<BuildingBookImageBean.InfoBean> infoBeanList = new ArrayList<>();
    private BuildingBookImageActivity mActivity;

    public BuildBookImageAdapter(BuildingBookImageActivity activity, List<BuildingBookImageBean.InfoBean> infoBeanList) {
        this.mActivity = activity;
        this.infoBeanList = infoBeanList;
    }

    /**
     * Replaces the whole group list and redraws every row, so each holder is bound again through
     * onBindViewHolder.
     */
    public void setdata(List<BuildingBookImageBean.InfoBean> infoBeanList) {
        this.infoBeanList = infoBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_buildbook_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BuildingBookImageBean.InfoBean infoBean = infoBeanList.get(position);
        holder.tv_building_title.setText(infoBean.getContent_name());
        // The grid adapter is created once per holder and then reused, unless the holder was
        // expanded, in which case a fresh collapsed one replaces it. When a recycled holder is
        // bound again, setData swaps in the new group's media.
        if (holder.buildBookImageDetailAdapter == null || holder.count > 0) {
            holder.count = 0;
            holder.buildBookImageDetailAdapter = new BuildBookImageDetailAdapter(mActivity, infoBean.getMedia_list());
            holder.gv_detail.setAdapter(holder.buildBookImageDetailAdapter);
        } else {
            // The holder's existing grid adapter is reattached only if the grid has none; setData
            // then points it at this row's media.
            if (holder.gv_detail.getAdapter() == null) {
                holder.gv_detail.setAdapter(holder.buildBookImageDetailAdapter);
            }
            holder.buildBookImageDetailAdapter.setData(infoBean.getMedia_list());
        }
        // holder.count belongs to the holder, not to the row, and rebinding resets it above.
        // "more" shows only if the group has over four media and this holder has not been
        // expanded.
        if (infoBean.getMedia_list().size() > 4 && holder.count < 4) {
            holder.tv_more.setVisibility(View.VISIBLE);
        } else {
            holder.tv_more.setVisibility(View.GONE);
        }
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                // Expanding sets count to the group size, for example 7, so the grid shows all 7
                // cells instead of 4. A nonzero count also makes the next bind of this holder
                // build a fresh, collapsed grid adapter.
                holder.count = infoBean.getMedia_list().size();
                holder.buildBookImageDetailAdapter.setCount(holder.count);
                holder.tv_more.setVisibility(View.GONE);
            }
        });
        // The listener is set on every bind so that its closure uses this row's infoBean and not a
        // row bound earlier.
        holder.buildBookImageDetailAdapter.setOnItemClickListener(new BuildBookImageDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                // Type "0" is treated as an image; any other value takes the video branch.
                if (infoBean.getMedia_list().get(pos).getMedia_type().equals("0")) {
                    // j counts the items added to the flat list, and i records where the tapped
                    // item landed. Example: group A has images a1 and a2 and one video, and group
                    // B has image b1; tapping b1 builds [a1, a2, b1] with i = 2. If several items
                    // share the id, the last match's index is kept.
                    int i = 0, j = 0;
                    List<Map<String, String>> list = new ArrayList<>();
                    for (BuildingBookImageBean.InfoBean infoBeans : infoBeanList) {
                        for (BuildingBookImageBean.InfoBean.MediaListBean mediaListBean : infoBeans.getMedia_list()) {
                            if (mediaListBean.getMedia_type().equals("1")) continue;
                            if (mediaListBean.getId() == infoBean.getMedia_list().get(pos).getId()) i = j;
                            Map<String, String> map = new HashMap<>();
                            map.put("title", infoBeans.getContent_name());
                            map.put("path", mediaListBean.getMedia_url());
                            list.add(map);
                            j++;
                        }
                    }
                    Intent intent = new Intent(mActivity, ShowBuildImageActivity.class);
                    intent.putExtra("TITLE", infoBean.getContent_name());
                    intent.putExtra("which", i);
                    // Each map entry carries the group title and the media URL, and "which" tells
                    // the viewer which entry to show first.
                    intent.putExtra("list_data", (Serializable) list);
                    mActivity.startActivity(intent);
                } else {
                    //这里是视频详情
                    Intent intent = new Intent(mActivity, ShowBuildVideoActivity.class);
                    // The video screen gets the whole media bean as a fastjson string, not
                    // separate fields.
                    intent.putExtra("data", JSON.toJSONString(infoBean.getMedia_list().get(pos)));
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_building_title, tv_more;
        private BuildBookImageDetailAdapter buildBookImageDetailAdapter;
        private RecyclerView gv_detail;
        /**
         * 0 while the grid is collapsed; set to the group's full media count once "more" is
         * tapped.
         */
        private int count;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_building_title = (TextView) itemView.findViewById(R.id.tv_building_title);
            gv_detail = (RecyclerView) itemView.findViewById(R.id.gv_detail);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            ScreenUtil.getCurrentScreenWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_more.getLayoutParams();
            // The "more" button is 40% of the screen width, for example 432 px on a 1080 px
            // screen.
            layoutParams.width = (int) (ScreenUtil.getCurrentScreenWidth() * 0.4);
            // Vertical scrolling is turned off so the nested grid lays out all of its cells inside
            // the row and the outer list does the scrolling.
            gv_detail.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

        }
    }
}
