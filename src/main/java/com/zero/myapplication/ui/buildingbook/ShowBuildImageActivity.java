/*
 * Shows a list of images as horizontally paged, zoomable pages and keeps a "(n/total)" counter and
 * a header title in step with the page in view. initUI reads the list of maps, the start index and
 * an optional title from the launching Intent and finds the views. initData then builds the pager,
 * jumps to the start index and listens for scroll state changes. Each map supplies a "path" that
 * the adapter loads into a page and a "title" that showTitle copies to the header. The list field
 * set in initUI is read by the counter, showTitle and the adapter, so initUI has to run before
 * initData.
 */
package com.zero.myapplication.ui.buildingbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.widget.PagerLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowBuildImageActivity extends MyBaseActivity {
    private LinearLayout lay_back;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_count;
    private RecyclerView vp_big_pic;
    private VpAdapter vpAdapter;
    private Intent intent;
    /**
     * Maps read by key: "path" is the image for a page and "title" its header text; null until
     * initUI reads the "list_data" extra.
     */
    private ArrayList<HashMap<String,String>> list = null;
    /**
     * Zero-based index of the page opened first, from the "which" extra, 0 when absent.
     */
    private int which;
    private int mType = 0;

    public static final int TAKEOFF_REQUESTCODE = 1001;
    public static final int TAKEOFF_RESULTCODE = 2001;
    public static final int LANDING_REQUESTCODE = 1002;
    public static final int LANDING_RESULTCODE= 2002;
    public static final int OTHER_REQUESTCODE = 1003;
    public static final int OTHER_RESULTCODE= 2003;

    @Override
    public int getLayout() {
        return R.layout.activity_show_build_image;
    }

    @Override
    public void initUI() {
        intent = getIntent();
        list = (ArrayList<HashMap<String,String>>) intent.getSerializableExtra("list_data");
        which = intent.getIntExtra("which",0);
        mType = intent.getIntExtra("TYPE",0);

        lay_back = findViewById(R.id.lay_back);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_count = findViewById(R.id.tv_count);
        vp_big_pic = findViewById(R.id.vp_big_pic);
        String title = intent.getStringExtra("TITLE");
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // The counter is one-based: with which = 2 and five maps it reads "(3/5)". list.size()
        // here requires the "list_data" extra to be present.
        tv_count.setText("("+(which+1)+"/"+list.size()+")");

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.lay_back) {
            finish();
        }
    }

    @Override
    public void initData() {
        PagerLayoutManager layoutManager = new PagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        vp_big_pic.setLayoutManager(layoutManager);
        vpAdapter = new VpAdapter(mActivity,list);
        vp_big_pic.setAdapter(vpAdapter);
        // The scroll listener is only added below, so the title for the first page is set by hand
        // here.
        vp_big_pic.scrollToPosition(which);
        showTitle(which);
        vp_big_pic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both the idle state and the start of a drag refresh the counter and title from
                // the first item on screen at that moment; settling on index 1 of 5 maps shows
                // "(2/5)".
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    RecyclerView.LayoutManager layoutManager = vp_big_pic.getLayoutManager();
                    // The check guards the cast, since findFirstVisibleItemPosition belongs to
                    // LinearLayoutManager and its subclasses.
                    if (layoutManager instanceof LinearLayoutManager) {
                        int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        tv_count.setText("("+(first+1)+"/"+list.size()+")");
                        showTitle(first);
                    }
                }

            }
        });
        
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    /**
     * Positions outside the list return early, such as RecyclerView.NO_POSITION (-1) from
     * findFirstVisibleItemPosition when nothing is laid out. An empty title leaves the previous
     * one showing.
     */
    private void showTitle(int position) {
        if (position < 0 || position >= list.size()) {
            return;
        }
        String title = list.get(position).get("title");
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    @Override
    public void setError(String str) {

    }

    private class VpAdapter extends RecyclerView.Adapter<VpAdapter.ViewHolder>{
        private Context context;
        private ArrayList<HashMap<String,String>> list;

        public VpAdapter(Context context, ArrayList<HashMap<String, String>> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_show_big_photo,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Holders are recycled, so each bind loads the image for its own position's "path".
            HashMap<String, String> map = list.get(position);
            String title = map.get("title");
            final String path = map.get("path");
            // The title of the page shown replaces the activity title, including one passed in
            // "TITLE", when that title is not empty.

            GlideEngine.loadImage(holder.iv_big_photo,path);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the PhotoView from item_show_big_photo, which gives each page pinch-zoom and pan.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{
            private PhotoView iv_big_photo;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_big_photo = (PhotoView) itemView.findViewById(R.id.iv_big_photo);
            }
        }
    }

    /**
     * 计算两指间的距离
     */
    public float distance(MotionEvent event) {
        // Computes the straight-line distance between pointers 0 and 1, so the event needs at
        // least two pointers: touches at (0,0) and (3,4) give 5. The double result becomes a float
        // by parsing its string form.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return Float.parseFloat(Math.sqrt(x * x + y * y)+"");
    }

    /**
     * 计算两指间的中点
     */
    public static PointF mid(MotionEvent event) {
        // Averages pointers 0 and 1: touches at (0,0) and (4,2) give (2,1).
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }
}
