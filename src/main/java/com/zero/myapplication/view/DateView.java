/*
 * Builds a scrolling calendar: a vertical list with one row per month over a span of years, each
 * row holding a grid of day cells. The constructor fixes the year span first, because the month
 * count it derives sizes the list. The outer adapter binds a fresh cell adapter to each row's
 * GridView, and that adapter supplies the cells.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zero.myapplication.R;
import com.zero.myapplication.util.TimeUtil;

public class DateView extends LinearLayout {
    private Context mContext;
    private RecyclerView rv_date;
    private LinearLayout lay_week;
    private int minYear = 2016;
    private int maxYear = 2024;
    private MyAdapter myAdapter;
    private int yearcount;
    private int monthCount;

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Both bounds are recomputed from the current year Y, replacing the field defaults; the
        // span is Y-4 to Y+4, so yearcount is 8 and monthCount is 96.
        minYear = TimeUtil.getYear()-4;
        maxYear = TimeUtil.getYear()+4;
        yearcount = maxYear - minYear;
        monthCount = yearcount * 12;
        initView(context);

    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout here, so the findViewById calls
        // below only work after it.
        LayoutInflater.from(context).inflate(R.layout.layout_date, this);
        rv_date = findViewById(R.id.rv_date);
        lay_week = findViewById(R.id.lay_week);
        // A staggered manager with a single span lays rows out as a plain one-column list.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(
                1,//竖向
                StaggeredGridLayoutManager.VERTICAL);
        rv_date.setLayoutManager(gridLayoutManager);
        myAdapter = new MyAdapter();
        rv_date.setAdapter(myAdapter);

    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_date_detial,parent,false));
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            // A new cell adapter is made on every bind and receives no position, so every month
            // row shows the same cells.
            holder.myGridAdapter = new MyGridAdapter();
            holder.gv_date.setAdapter(holder.myGridAdapter);
        }

        @Override
        public int getItemCount() {
            return monthCount;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private MyGridAdapter myGridAdapter;
            private GridView gv_date;
            public ViewHolder(View itemView) {
                super(itemView);
                gv_date = itemView.findViewById(R.id.gv_date_detail);
            }
        }
    }

    public class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Every grid has 42 cells, whatever the month.
            return 42;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell view is returned unchanged, so only new cells are inflated.
            return view == null? LayoutInflater.from(mContext).inflate(R.layout.item_date,null) : view ;
        }
    }
}
