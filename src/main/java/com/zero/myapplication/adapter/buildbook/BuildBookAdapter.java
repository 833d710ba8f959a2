/*
 * Binds a list of building-book entries into rows, each with a title that can be highlighted, an
 * update date, a nested three-column grid of series cells plus one media cell, and a collect
 * toggle. A tap in the nested grid opens the image screen for the media cell or the detail screen
 * for a series cell; a series tap can also report task completion to the server. The collect
 * button posts to the server and, on success, flips the entry's collect flag locally and redraws
 * the list. In collection mode an entry that is uncollected is removed from the list, and an empty
 * list asks the activity to refresh. Each row keeps one nested adapter that is reused and fed new
 * data when the row is recycled.
 */
package com.zero.myapplication.adapter.buildbook;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.buildingbook.BuildingBookBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.buildingbook.BuildBookBaseActivity;
import com.zero.myapplication.ui.buildingbook.BuildingBookDetailActivity;
import com.zero.myapplication.ui.buildingbook.BuildingBookImageActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TextColorSizeHelper;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BuildBookAdapter extends RecyclerView.Adapter<BuildBookAdapter.ViewHolder> {

    private BuildBookBaseActivity mActivity;
    private List<BuildingBookBean.ListBean> listBeans = new ArrayList<>();
    /**
     * A value of 1 makes postCollect remove an entry from the list once it is uncollected, and
     * call the activity's setRefresh when the list becomes empty.
     */
    private int mType; //判断是否是收藏页面
    /**
     * Read only in onBindViewHolder, so a new value shows only after rows are bound again. When
     * non-empty, matches in each title are drawn in color_d2af73.
     */
    private String replace;

    /**
     * term_id and task_id must both be non-empty, with MyApplication.role 0, for a series tap to
     * post task completion. tool_id is only sent in that request.
     */
    private String term_id = "";//考核id
    private String task_id = "";//任务id
    private String tool_id = "";//工具id

    public String getReplace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    /**
     * Keeps the caller's list reference, so the removals made in postCollect also change the
     * caller's list.
     */
    public BuildBookAdapter(BuildBookBaseActivity mActivity, List<BuildingBookBean.ListBean> listBeans,
                            int type, String term_id, String task_id, String tool_id) {
        this.mActivity = mActivity;
        this.listBeans = listBeans;
        this.mType = type;
        this.term_id = term_id;
        this.task_id = task_id;
        this.tool_id = tool_id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_buildingbook, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind dismisses the activity's dialog. This is how the progress dialog from a
        // successful collect request closes, because that path only calls notifyDataSetChanged.
        mActivity.cancelDialog(mActivity);
        final BuildingBookBean.ListBean listBean = listBeans.get(position);
        // Both branches add the same four leading spaces so the titles line up. If getTextSpan
        // returns null, the title text is left as it was.
        if (!StringUtils.isEmpty(replace)){
            SpannableStringBuilder builder = TextColorSizeHelper.getTextSpan(mActivity,mActivity.getResources().getColor(R.color.color_d2af73),
                    "    "+listBean.getEb_title(),new String[]{replace});
            if (builder!=null){
                holder.tv_building_title.setText(builder);
            }
        }else {
            holder.tv_building_title.setText("    "+listBean.getEb_title());
        }

        // Only the part before the first space is shown, normally the date of a date-time string.
        // If mtime has no space, the whole string is shown.
        String[] timeS = listBean.getMtime().split(" ");
        holder.tv_update_time.setText("更新于: " + timeS[0]);
        // The nested adapter is created once per holder and then rebound with setData. The adapter
        // is attached again if the grid has lost it.
        if (holder.buildBookDetailAdapter == null) {
            holder.buildBookDetailAdapter = new BuildBookDetailAdapter(mActivity, listBean);
            holder.gv_detail.setAdapter(holder.buildBookDetailAdapter);
        } else {
            if (holder.gv_detail.getAdapter() == null) {
                holder.gv_detail.setAdapter(holder.buildBookDetailAdapter);
            }
            holder.buildBookDetailAdapter.setData(listBean);
        }

        // Only "0" and "1" are styled. Any other value leaves a recycled row with the previous
        // entry's collect styling.
        if (listBean.getCollect().equals("0")) {
            holder.lay_collection.setBackground(mActivity.getDrawable(R.drawable.btn_hollow_cccccc));
            holder.iv_collection.setImageResource(R.drawable.icon_inner_collect);
            holder.tv_collection.setText("添加收藏");
            holder.tv_collection.setTextColor(mActivity.getResources().getColor(R.color.color_b5b5b5));
        } else if (listBean.getCollect().equals("1")) {
            holder.lay_collection.setBackground(mActivity.getDrawable(R.drawable.btn_hollow_6dc781));
            holder.iv_collection.setImageResource(R.drawable.icon_inner_collected);
            holder.tv_collection.setText("已收藏");
            holder.tv_collection.setTextColor(mActivity.getResources().getColor(R.color.color_6dc781));
        }

        // The listener is replaced on every bind, so it always acts on the entry now in this row.
        // The button stays unclickable until postCollect's callback makes it clickable again,
        // which blocks repeat requests.
        holder.lay_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    ToastUtil.showToast("点击速度太快啦！！");
                } else {
                    holder.lay_collection.setClickable(false);
                    postCollect(listBean, holder.lay_collection);
                }
            }
        });

        // The nested grid puts the series cells first and the media cell last. With 3 series,
        // positions 0 to 2 open details and position 3 opens images.
        holder.buildBookDetailAdapter.setOnItemClickListener(new BuildBookDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                // with no series, the only item is the media cell
                if (listBean.getEb_series() == null || position1 >= listBean.getEb_series().size()) {
                    Intent intent = new Intent(mActivity, BuildingBookImageActivity.class);
                    intent.putExtra("TITLE", listBean.getEb_title());
                    intent.putExtra("ID", listBean.getId());
                    mActivity.startActivity(intent);
                    mActivity.refrsh = 0;
                    MyTrackHelper.postTrack(mActivity, "estatebook/media/" + listBean.getId(), "estatebook/media/" + listBean.getId());
                } else {
                    // The report is sent without waiting and does not block opening the detail
                    // screen.
                    if (!StringUtils.isEmpty(term_id) && !StringUtils.isEmpty(task_id) && MyApplication.role == 0) {
                        //作业内容，发送任务完成请求
                        postTaskBuildFinish(listBean);
                    }


                    mActivity.refrsh = 1;
                    Intent intent = new Intent(mActivity, BuildingBookDetailActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    // The chosen series entry is passed as a fastjson string in "BEAN", along with
                    // its title and TYPE 1.
                    intent.putExtra("BEAN", JSON.toJSONString(listBean.getEb_series().get(position1)));
                    intent.putExtra("TITLE", listBean.getEb_series().get(position1).getSeries_title());
                    intent.putExtra("TYPE", 1);
                    mActivity.startActivity(intent);

                    MyTrackHelper.postTrack(mActivity, "estatebook/series/" + listBean.getId(), "estatebook/series/" + listBean.getId());
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_building_title;//标题
        private TextView tv_update_time;
        private RecyclerView gv_detail;
        private LinearLayout lay_collection;//收藏
        private ImageView iv_collection;
        private TextView tv_collection;
        private BuildBookDetailAdapter buildBookDetailAdapter;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_building_title = itemView.findViewById(R.id.tv_building_title);
            tv_update_time = itemView.findViewById(R.id.tv_update_time);
            gv_detail = itemView.findViewById(R.id.gv_detail);
            lay_collection = itemView.findViewById(R.id.lay_collection);
            iv_collection = itemView.findViewById(R.id.iv_collection);
            tv_collection = itemView.findViewById(R.id.tv_collection);
            // Three vertical columns with vertical scrolling turned off, so the grid shows all its
            // cells inside the row and the outer list handles scrolling.
            gv_detail.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    //是否可以滚动
                    return false;
                }

            });

        }
    }

    /**
     * 作业，任务完成上报
     *
     * @param listBean
     */
    private void postTaskBuildFinish(BuildingBookBean.ListBean listBean) {
        // The body carries the company, the user and the three ids from the constructor. The
        // response only goes through checkRequRequest, and a failure is silently ignored.
        HashMap map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        map.put("term_id", term_id);
        map.put("task_id", task_id);
        map.put("tool_id", tool_id);
        NetUtils.getInstance().postJson("https://api.example/tenant/estatebook/task-finish", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                if (NetUtils.checkRequRequest(mActivity, response, "") == null) {

                }
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    private void postCollect(final BuildingBookBean.ListBean bean, final View view) {
        // On the success path the dialog closes through the rebind in onBindViewHolder. The
        // check-failure and network-failure paths close it directly.
        mActivity.showProgressDialog(mActivity, "请稍后", 1);
        HashMap map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        map.put("id", bean.getId());
        map.put("b", TimeUtil.getCurTimeLongAll() + "");
        NetUtils.getInstance().postJson("https://api.example/estatebook/collect/add", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                if (NetUtils.checkRequRequest(mActivity, response, "") == null) {
                    mActivity.cancelDialog(mActivity);
                    view.setClickable(true);
                    return;
                }

                // The same endpoint is called for both adding and removing. The previous flag
                // picks the toast and is flipped: "0" becomes "1", and "1" becomes "0".
                if (bean.getCollect().equals("0")) {
                    ToastUtil.showToast("添加收藏成功");
                    bean.setCollect("1");
                } else if (bean.getCollect().equals("1")) {
                    ToastUtil.showToast("取消收藏成功");
                    bean.setCollect("0");
                    if (mType == 1) {
                        listBeans.remove(bean);
                        if (listBeans.size() == 0) {
                            mActivity.setRefresh();
                        }
                    }
                }
                // Redraws every row, which applies the new collect styling and, through
                // onBindViewHolder, dismisses the progress dialog.
                notifyDataSetChanged();
                view.setClickable(true);
            }

            @Override
            public void failed(String message) {
                view.setClickable(true);
                mActivity.cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，请重试！");
            }

        });
    }

}
