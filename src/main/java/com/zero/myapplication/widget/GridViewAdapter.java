/*
 * Backs a photo grid in one of two modes chosen by type. With 0 it shows picked images from
 * newList, each with a delete button, and a trailing camera tile while below MAXPHOTO. With 1 it
 * shows images from mList read-only. getCount sizes the grid from mList while getView in mode 0
 * draws from newList, so the two caller-owned lists must stay the same length and index-aligned,
 * and a delete removes the same position from both. Views are recycled through a ViewHolder stored
 * as each cell's tag.
 */
package com.zero.myapplication.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Upper bound on cells; getCount never returns more than this.
     */
    private int MAXPHOTO;
    /**
     * Caller's list, changed in place on delete, so the caller sees the removal too.
     */
    private ArrayList<ImageItem> mList;
    private ArrayList<ImageItem> newList;
    //0:使用；1：未使用
    private int type = 1;

    public GridViewAdapter(Context mContext, ArrayList<ImageItem> mList, ArrayList<ImageItem> newList, int MAXPHOTO) {
        // The short constructor selects mode 0, the editable grid with an add tile, even though
        // the field starts at 1.
        this(mContext, mList, newList, MAXPHOTO, 0);
    }

    /**
     * @param mContext  上下文
     * @param mList     图片数据
     * @param MAXPHOTO  最大照片数
     * @param type      0：使用；1：未使用
     * @param newList   选择照片数据
     */
    public GridViewAdapter(Context mContext, ArrayList<ImageItem> mList, ArrayList<ImageItem> newList, int MAXPHOTO, int type) {
        this.mContext = mContext;
        this.type = type;
        this.mList = mList;
        this.newList = newList;
        inflater = LayoutInflater.from(mContext);
        this.MAXPHOTO = MAXPHOTO;
    }

    @Override
    public int getCount() {
        // Type 0 adds one add tile unless that would pass MAXPHOTO. For example, with MAXPHOTO 9,
        // 3 images give 4 cells, 9 images give 9 cells and no tile, and 10 images give 9 cells.
        if (mList.size() <= MAXPHOTO) {
            int count;
            if (type == 1) {
                count = mList.size();
            } else {
                count = mList.size();
                if (mList != null) count++;
            }
            if (count > MAXPHOTO) count = mList.size();
            return count;
        } else {
            return MAXPHOTO;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh view gets its child lookups cached in a ViewHolder; a recycled one reuses the
        // holder from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_image, parent, false);
            holder.iv_add_photo = view.findViewById(R.id.iv_add_photo);
            holder.fl_image = view.findViewById(R.id.fl_image);
            holder.image = view.findViewById(R.id.image);
            holder.downloadButton = view.findViewById(R.id.down_btn_shade);
            holder.iv_del_photo = view.findViewById(R.id.iv_del_photo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each branch sets every visibility because a recycled view may last have shown the other
        // kind of cell.
        if (type == 0) {
            if (position < newList.size()) {
                String path = newList.get(position).getPath();
                GlideEngine.loadImage(holder.image, path);
                holder.fl_image.setVisibility(View.VISIBLE);
                holder.iv_add_photo.setVisibility(View.GONE);
            } else {
                holder.fl_image.setVisibility(View.GONE);
                holder.iv_add_photo.setVisibility(View.VISIBLE);
                holder.iv_add_photo.setImageDrawable(mContext.getDrawable(R.drawable.icon_set_camera));
            }
            holder.iv_del_photo.setVisibility(position < newList.size() ? View.VISIBLE : View.GONE);
            // The listener is set again on each bind so it captures this cell's current position,
            // not the one the recycled view last had.
            holder.iv_del_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists. For example, deleting cell 1 of 3
                    // leaves 2 images, and the add tile moves to index 2.
                    mList.remove(position);
                    newList.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {

            // Guards an empty list, although getCount returns 0 then, so no cell is bound.
            if (mList.size() != 0) {
                String path = mList.get(position).getPath();
                GlideEngine.loadImage(holder.image, path);
            }
            holder.fl_image.setVisibility(View.VISIBLE);
            holder.iv_del_photo.setVisibility(View.GONE);
            holder.iv_add_photo.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the child views of one cell so recycling skips repeated findViewById calls.
     */
    private class ViewHolder {
        RoundImageView iv_add_photo, image;
        FrameLayout fl_image;
        ArrowDownloadButton downloadButton;
        LinearLayout iv_del_photo;
    }
}
