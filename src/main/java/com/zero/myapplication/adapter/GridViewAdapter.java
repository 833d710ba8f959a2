/*
 * Shows a grid of image cells taken from two ImageItem lists, in one of two modes chosen by type.
 * In edit mode (type 0, which the four-argument constructor forces), cells below newList.size()
 * show a picked image with a delete control, and one more cell offers adding a photo. Deleting
 * removes the same index from both lists and redraws the grid. In other modes the cells only show
 * mList images. getCount caps the cell count at MAXPHOTO, so the add cell drops out once the limit
 * is reached.
 */
package com.zero.myapplication.adapter;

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

    private Context mContext;
    /**
     * mList and newList are kept by reference, so deletes made here change the caller's lists too.
     */
    private ArrayList<ImageItem> mList;
    private ArrayList<ImageItem> newList;
    private LayoutInflater inflater;
    /**
     * Upper bound on the number of cells getCount reports; it comes from the constructor argument
     * named position.
     */
    private int MAXPHOTO;
    /**
     * getCount adds the extra add cell whenever type is not 1. getView uses the edit layout only
     * when type is 0.
     */
    private int type = 1 ;

    /**
     * position is the maximum cell count, not a list index.
     */
    public GridViewAdapter(Context mContext, ArrayList<ImageItem> list, ArrayList<ImageItem> listNew, int position) {
        this.mContext = mContext;
        this.type = 0;
        mList = list;
        newList = listNew;
        inflater = LayoutInflater.from(mContext);
        this.MAXPHOTO = position;
    }

    public GridViewAdapter(Context mContext, ArrayList<ImageItem> list, ArrayList<ImageItem> listNew, int position, int type) {
        this.mContext = mContext;
        this.type = type;
        mList = list;
        newList = listNew;
        inflater = LayoutInflater.from(mContext);
        this.MAXPHOTO = position;
    }

    @Override
    public int getCount() {
        int i = 0;
        if(mList.size() <= MAXPHOTO){
            if(type == 1){
                i = mList.size();
            }else{
                if(mList != null){
                    i = mList.size() + 1;
                }else {
                    i = 1;
                }
            }

            if (i > MAXPHOTO) {
                i = mList.size();
            }
            return i;
        }else {
            return MAXPHOTO;
        }

    }

    @Override
    public Object getItem(int position) {
        // position must be below mList.size(); the trailing add cell has no item behind it.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the layout once per recycled cell and caches its child views in the tag, so
        // later binds only look them up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_image, parent, false);
            holder.iv_add_photo = convertView.findViewById(R.id.iv_add_photo);
            holder.lay_add_photo = convertView.findViewById(R.id.lay_add_photo);
            holder.fl_image = convertView.findViewById(R.id.fl_image);
            holder.image = convertView.findViewById(R.id.image);
            holder.downloadButton = (ArrowDownloadButton) convertView.findViewById(R.id.down_btn_shade);
            holder.iv_del_photo = convertView.findViewById(R.id.iv_del_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(type == 0){
            // In edit mode the image or add cell is chosen against newList.size(), while the
            // removal below also touches mList, so the two lists must stay aligned index for
            // index.
            if (position < newList.size()) {
                String path = newList.get(position).getPath();
                GlideEngine.loadImage(holder.image,path);
                holder.fl_image.setVisibility(View.VISIBLE);
                holder.lay_add_photo.setVisibility(View.GONE);
            } else {
                holder.fl_image.setVisibility(View.GONE);
                holder.lay_add_photo.setVisibility(View.VISIBLE);
                holder.iv_add_photo.setImageDrawable(mContext.getDrawable(R.drawable.icon_set_camera));
            }
            holder.iv_del_photo.setVisibility(position < newList.size() ? View.VISIBLE : View.GONE);
            // The listener captures this bind's position. notifyDataSetChanged rebinds every cell,
            // so after a delete each listener gets its new index.
            holder.iv_del_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.remove(position);
                    newList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }else {

            //普通展示功能
            if (mList.size() != 0) {
                String path = mList.get(position).getPath();
                GlideEngine.loadImage(holder.image,path);
            }
            // Display mode always hides the delete and add controls.
            holder.fl_image.setVisibility(View.VISIBLE);
            holder.iv_del_photo.setVisibility(View.GONE);
            holder.lay_add_photo.setVisibility(View.GONE);
        }


        return convertView;
    }


    private class ViewHolder {
        RoundImageView image;
        FrameLayout fl_image;
        RoundImageView iv_add_photo;
        LinearLayout iv_del_photo;
        LinearLayout lay_add_photo;
        ArrowDownloadButton downloadButton;
    }

}
