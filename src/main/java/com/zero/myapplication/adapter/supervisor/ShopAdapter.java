/*
 * Shows a ranked list of shops and opens a web page for the shop the user taps. Each row shows a
 * rank medal or number, a labelled manager name, the shop name and a completion percentage. The
 * type given at construction picks between two row layouts. Binding first sets the rank views from
 * the parsed rank and then lets the search flag hide them; the holder constructor also sets them
 * from the flag when a row is first created. The page address is built from the corp chosen at
 * login and the shop's dept id.
 */
package com.zero.myapplication.adapter.supervisor;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.SuperVisorShopBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.jswebview.JSTeacherDetailActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.view.AutoTextView;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Held by reference: the constructor and setData keep the caller's list itself rather than a
     * copy.
     */
    private List<SuperVisorShopBean.ListBean> mList = new ArrayList<>();
    /**
     * A value of 0 inflates item_shop and 1 inflates item_supervisor_shop. The bind logic is the
     * same for both layouts.
     */
    private int mType;
    private boolean is_search = false;

    public ShopAdapter(Activity activity, List<SuperVisorShopBean.ListBean> list, int type) {
        mActivity = activity;
        this.mList = list;
        mType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (mType == 0) {
            holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_shop, parent, false));
        }
        if (mType == 1) {
            holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_supervisor_shop, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SuperVisorShopBean.ListBean bean = mList.get(position);
        // A rank text that is not a base-10 integer makes parseInt throw NumberFormatException
        // during binding.
        int rank = Integer.parseInt(bean.getRank());
        // Ranks 1 to 3 use a medal drawable in riv_overseer. Anything else, for example 7, hides
        // the medal and shows "7" in tv_rank. Both views are set in every branch because recycled
        // holders keep their old state.
        if (rank == 1) {
            holder.riv_overseer.setVisibility(View.VISIBLE);
            holder.riv_overseer.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_noone));
            holder.tv_rank.setVisibility(View.GONE);
        } else if (rank == 2) {
            holder.riv_overseer.setVisibility(View.VISIBLE);
            holder.riv_overseer.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_notwo));
            holder.tv_rank.setVisibility(View.GONE);
        } else if (rank == 3) {
            holder.riv_overseer.setVisibility(View.VISIBLE);
            holder.riv_overseer.setImageDrawable(mActivity.getDrawable(R.drawable.icon_task_nothree));
            holder.tv_rank.setVisibility(View.GONE);
        } else {
            holder.riv_overseer.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setText(rank + "");
        }
        // This must stay after the rank branch. It overrides whatever visibility that branch
        // chose, so in search mode neither rank view shows, whatever the rank.
        if (is_search) {
            holder.riv_overseer.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.GONE);
        }
        // The manager's full name follows a fixed label prefix.
        holder.tv_name.setText("店长: " + bean.getFullname());
        holder.tv_shop.setText(bean.getDept_name());
        // Shown as the raw completion value plus a percent sign, so 80 becomes 80%.
        holder.tv_class_count.setText(bean.getCompletion() + "%");
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ButtonUtil.isDoubleClick reports as repeats are ignored, so one double
                // tap starts only one activity.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                Intent intent = new Intent(mActivity, JSTeacherDetailActivity.class);
                // The page address carries the corp chosen at login and this shop's dept id as
                // query parameters. The shop's name and code go along as separate extras.
                intent.putExtra("IP", "https://h5.example/#/storeindex?cid=" + MyApplication.LoginBean.getChose_corp() + "&display=1&dept_id=" + bean.getDept_id());
                intent.putExtra("TYPE", 1);
                intent.putExtra("SHOPNAME", bean.getDept_name());
                intent.putExtra("SHOPCODE", bean.getDept_code());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<SuperVisorShopBean.ListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public boolean isIs_search() {
        return is_search;
    }

    /**
     * Redraws all rows so the rank views follow the new flag immediately.
     */
    public void setIs_search(boolean is_search) {
        this.is_search = is_search;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all;
        private AutoTextView tv_rank;
        private RoundImageView riv_overseer;
        private RoundImageView riv_face;
        private TextView tv_name;
        private TextView tv_shop;
        private TextView tv_class_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            riv_overseer = itemView.findViewById(R.id.riv_overseer);
            riv_face = itemView.findViewById(R.id.riv_face);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_shop = itemView.findViewById(R.id.tv_shop);
            tv_class_count = itemView.findViewById(R.id.tv_class_count);
            // Reads the adapter's current flag when the row is created. onBindViewHolder sets
            // these views again on every bind, so this only decides their state before the first
            // bind.
            if (is_search) {
                tv_rank.setVisibility(View.GONE);
                riv_overseer.setVisibility(View.GONE);
            } else {
                tv_rank.setVisibility(View.VISIBLE);
                riv_overseer.setVisibility(View.VISIBLE);
            }
        }
    }
}
