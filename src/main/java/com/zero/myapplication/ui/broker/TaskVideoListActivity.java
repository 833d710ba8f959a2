/*
 * Binds a headline text view and a RecyclerView from layout_task_1, and its getConnect hook
 * forwards to postConnect. The inner adapter builds item_task_video rows whose thumbnail is sized
 * from the screen width, but it reports zero items and binds nothing per row.
 */
package com.zero.myapplication.ui.broker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.view.RoundImageView;

public class TaskVideoListActivity extends MyBaseActivity {

    private TextView tv_headling;
    private RecyclerView rv_list;
    private MyAdapter myAdapter;


    @Override
    public int getLayout() {
        return R.layout.layout_task_1;
    }

    @Override
    public void initUI() {

        tv_headling = findViewById(R.id.tv_headline);
        rv_list = findViewById(R.id.rv_list);

    }

    @Override
    public void initListener() {


    }

    @Override
    public void initData() {


    }

    @Override
    public void getConnect() {
        // Forwards straight to postConnect with no extra setup.
        postConnect();

    }


    @Override
    public void setError(String s) {

    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the parent for layout params but not attached, as
            // RecyclerView requires.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_task_video, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Returns a fixed 0, so RecyclerView never asks this adapter to create or bind a row.
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundImageView riv_vod;
            private TextView tv_class_title;
            private TextView tv_time;

            public ViewHolder(View itemView) {
                super(itemView);

                riv_vod = itemView.findViewById(R.id.riv_vod);
                tv_class_title = itemView.findViewById(R.id.tv_class_title);
                tv_time = itemView.findViewById(R.id.tv_time);

                //根据屏幕尺寸设置宽高
                double width = ScreenUtil.getCurrentScreenWidth() - ScreenUtil.dp2Px(20);
                // With a 1080 px screen and dp2Px(20) = 60, width is 1020, so the thumbnail is 306
                // px wide and 229 px tall after the int cast of 229.5, keeping a 4:3 frame.
                double itemWidth = width * 0.3;

                riv_vod.getLayoutParams().width = (int) itemWidth;
                riv_vod.getLayoutParams().height = (int) (itemWidth * 3 / 4);


            }
        }


    }
}
