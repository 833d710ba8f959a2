/*
 * Shows a ranked list of regions in a RecyclerView and opens a rank screen for the region the user
 * taps. Each row shows the region name, its completion percentage and its place, as a medal for
 * the top three or as a number otherwise. The type given at construction picks the row layout and
 * colouring for the adapter's whole life. The search flag, changed through setIs_search, hides the
 * rank area of every row. Both setData and setIs_search redraw all rows.
 */
package com.zero.myapplication.adapter.supervisor;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.SuperVisorShopBean;
import com.zero.myapplication.ui.supervisor.SupervisorRankActivity;
import com.zero.myapplication.util.ButtonUtil;

import java.util.ArrayList;
import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Held by reference: the constructor and setData store the caller's list itself, so the item
     * count and every bind read straight from that list.
     */
    private List<SuperVisorShopBean.ListBean> mList = new ArrayList<>();
    /**
     * Expected to be 0 or 1. It picks item_region_index or item_region in onCreateViewHolder, and
     * onBindViewHolder also uses it to choose background and text colours.
     */
    private int mType;
    /**
     * When true, every bound row hides its rank area. Change it through setIs_search so that rows
     * on screen are redrawn.
     */
    private boolean is_search = false;

    public RegionAdapter(Activity activity, List<SuperVisorShopBean.ListBean> list, int type) {
        mActivity = activity;
        this.mList = list;
        mType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Each type value maps to its own layout. Both layouts must contain every id that
        // ViewHolder looks up, because binding uses those views without null checks.
        if (mType == 0) {
            holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_region_index, parent, false));
        }
        if (mType == 1) {
            holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_region, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SuperVisorShopBean.ListBean bean = mList.get(position);
        // Rank arrives as text and is parsed here. A value that is not a plain base-10 integer
        // makes parseInt throw NumberFormatException, and the bind fails.
        int rank = Integer.parseInt(bean.getRank());
        // Only type 1 sets a white background here; type 0 keeps whatever background its layout
        // gives.
        if (mType == 1) {
            holder.lay_all.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }
        // Ranks 1, 2 and 3 show a medal image in place of the number. Any other value, for example
        // 5, hides the image area and writes "5" into tv_rank. Each branch sets the visibility of
        // both views because holders are recycled and would otherwise keep the previous row's
        // state.
        if (rank == 1) {
            holder.lay_iv_rank.setVisibility(View.VISIBLE);
            holder.iv_rank.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_noone));
            holder.tv_complete.setTextColor(mActivity.getResources().getColor(R.color.color_b08c4f));
            holder.tv_rank.setVisibility(View.GONE);
        } else if (rank == 2) {
            holder.lay_iv_rank.setVisibility(View.VISIBLE);
            holder.iv_rank.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_notwo));
            holder.tv_complete.setTextColor(mActivity.getResources().getColor(R.color.color_b08c4f));
            holder.tv_rank.setVisibility(View.GONE);
        } else if (rank == 3) {
            holder.lay_iv_rank.setVisibility(View.VISIBLE);
            holder.iv_rank.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_nothree));
            holder.tv_complete.setTextColor(mActivity.getResources().getColor(R.color.color_b08c4f));
            holder.tv_rank.setVisibility(View.GONE);
        } else {
            holder.lay_iv_rank.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_complete.setTextColor(mActivity.getResources().getColor(R.color.color_b08c4f));
            holder.tv_rank.setText(rank + "");
        }
        // The flag is checked on every bind, so a recycled row always follows the current search
        // state.
        if (is_search) {
            holder.lay_rank.setVisibility(View.GONE);
        } else {
            holder.lay_rank.setVisibility(View.VISIBLE);
        }
        // This must run after the rank branch. For type 0 it overrides the colour that every
        // branch above set.
        if (mType == 0) {
            holder.tv_complete.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
        }
        holder.tv_region_name.setText(bean.getDept_name());
        // Completion is shown as its raw value plus a percent sign, so 80 becomes 80%.
        holder.tv_complete.setText(bean.getCompletion() + "%");
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ButtonUtil.isDoubleClick reports as a repeat is dropped, so a quick
                // double tap opens only one screen.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                // The listener captures this row's bean and is replaced on each bind. The tapped
                // region's id and name travel as extras alongside TYPE 1.
                Intent intent = new Intent(mActivity, SupervisorRankActivity.class);
                intent.putExtra("TYPE",1);
                intent.putExtra("dept_id",bean.getDept_id());
                intent.putExtra("dept_name",bean.getDept_name());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Swaps in the new list reference and redraws all rows, with no diffing or per-item animation.
     */
    public void setData(List<SuperVisorShopBean.ListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public boolean isIs_search() {
        return is_search;
    }

    /**
     * Redraws every row so the rank areas appear or disappear at once.
     */
    public void setIs_search(boolean is_search) {
        this.is_search = is_search;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout lay_all;
        private LinearLayout lay_iv_rank;
        private LinearLayout lay_rank;
        private TextView tv_rank;
        private ImageView iv_rank;
        private TextView tv_region_name;
        private TextView tv_complete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            lay_iv_rank = itemView.findViewById(R.id.lay_iv_rank);
            lay_rank = itemView.findViewById(R.id.lay_rank);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            iv_rank = itemView.findViewById(R.id.iv_rank);
            tv_region_name = itemView.findViewById(R.id.tv_region_name);
            tv_complete = itemView.findViewById(R.id.tv_complete);
        }
    }
}
