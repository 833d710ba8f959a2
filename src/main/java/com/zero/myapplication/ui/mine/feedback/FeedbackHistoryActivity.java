/*
 * Shows the signed-in user's past feedback entries as a paged, pull-to-refresh list, and opens an
 * entry in FeedbackActivity when it is tapped. initListener wires pull-to-refresh, which reloads
 * from page 0, and a bottom-of-list scroll check, which loads the next page; initData attaches the
 * adapter and requests page 0. getBackList posts the page request, and its callback merges the
 * rows into feedbacksBeans, the list the adapter reads. The callback also stores the server total
 * in totle so the scroll listener knows when to stop. initListener and initData both use views
 * that initUI finds, so initUI has to run first.
 */
package com.zero.myapplication.ui.mine.feedback;

import android.content.Context;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.FeedBackListBean;
import com.zero.myapplication.bean.Filter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 操作反馈历史记录
 */
public class FeedbackHistoryActivity extends MyBaseActivity {

    private RefreshLayout srl_refresh;
    private LinearLayout lay_title_bar;
    private Myadapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; page 0 results replace its contents and later pages are appended.
     */
    private List<FeedBackListBean.FeedbacksBean> feedbacksBeans = new ArrayList<>();
    /**
     * Zero-based page index sent to the server. It is raised before a next-page request and
     * stepped back if that request fails, so the next scroll asks for the same page again.
     */
    private int onPage = 0;
    /**
     * Sent as a string; at 10 per page, a total of 23 needs pages 0, 1 and 2.
     */
    private String page_size = "10";
    /**
     * Total count reported by the server, compared with the number of loaded rows to decide
     * whether another page exists.
     */
    private int totle = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_feedback_history;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "历史反馈", "");
        srl_refresh = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rlv_view);
    }

    @Override
    public void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onPage = 0;
                getBackList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three tests must hold: scrolling has stopped, the list cannot move further
                // down, and it can still move up. The last test means the content is taller than
                // the screen, so a short list that fits on screen never triggers paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && //停止滚动
                        !recyclerView.canScrollVertically(1) && //向下滚动的时候到底部
                        recyclerView.canScrollVertically(-1)) { // 向上滚动 不在顶部
                    // Example with totle 23: after pages 0 and 1 there are 20 rows, so page 2 is
                    // requested; once all 23 rows are loaded, the toast is shown instead.
                    if (feedbacksBeans.size() >= totle) {
                        ToastUtil.showToast("没有更多数据了");
                    } else {
                        onPage++;
                        getBackList();
                    }

                }
            }
        });
    }

    @Override
    public void initData() {
        // A one-column staggered grid lays the rows out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mAdapter = new Myadapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        getBackList();
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String err) {
    }

    /**
     * Requests page onPage of the current user's feedback; nothing is sent when there is no login
     * bean, no token or an empty uid.
     */
    private void getBackList() {
        if (MyApplication.LoginBean == null ||
                MyApplication.LoginBean.getAccess_token() == null ||
                StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())) {

            return;
        }
        // The progress dialog is skipped during a pull-to-refresh, which already shows its own
        // indicator.
        if (srl_refresh != null && !srl_refresh.isRefreshing())
            showProgressDialog(this, "加载中", 0);
        Map map = new HashMap();
        map.put("page", "" + onPage);
        map.put("page_size", page_size);
        // The filter carries the uid checked above, so the request only ever goes out with a
        // non-empty uid.
        Filter filter = new Filter(MyApplication.LoginBean.getAccess_token().getUid());
        map.put("filters", filter);
        String json = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/study/feed/back/list", json, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    // The dialog and refresh indicator are dismissed before parsing, so they close
                    // even when the response is rejected or parsing throws.
                    cancelDialog(mActivity);
                    if (srl_refresh != null)
                        srl_refresh.finishRefresh();
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "BackList");
                    // checkRequRequest returns null for a response it rejects, and the list is
                    // then left unchanged.
                    if (responseBean == null) return;
                    FeedBackListBean listBean = JSON.parseObject(responseBean.getResult(), FeedBackListBean.class);
                    // A non-numeric total throws NumberFormatException, which lands in the catch
                    // below like any other parse failure.
                    totle = Integer.parseInt(listBean.getTotal());
                    // Page 0 means a first load or a refresh, so the old rows are dropped before
                    // the new ones are added.
                    if (onPage == 0)
                        feedbacksBeans.clear();

                    feedbacksBeans.addAll(listBean.getFeedbacks());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Undoes the increment made by the scroll listener so that the same page is
                    // requested next time; page 0 stays 0.
                    if (onPage > 0)
                        onPage--;
                    ToastUtil.showToast("网络异常，请重试！");
                }
            }

            @Override
            public void failed(String e) {
                cancelDialog(mActivity);
                if (onPage > 0)
                    onPage--;
                ToastUtil.showToast("网络异常，获取历史反馈列表失败");
                if (srl_refresh != null)
                    srl_refresh.finishRefresh();
            }
        });
    }


    private class Myadapter extends RecyclerView.Adapter<Myadapter.ViewHolder> {
        Context mContext;

        private Myadapter(Context context) {
            this.mContext = context;
        }

        @NonNull
        @Override
        public Myadapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feedlback_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FeedBackListBean.FeedbacksBean bean = feedbacksBeans.get(position);
            // Maps the replay_type codes "0", "1" and "2" to category labels; any other value sets
            // no title text.
            switch (bean.getReplay_type()) {
                case "0":
                    holder.tv_feedback_title.setText("功能故障");
                    break;
                case "1":
                    holder.tv_feedback_title.setText("产品建议");
                    break;
                case "2":
                    holder.tv_feedback_title.setText("其他问题");
                    break;
            }
            // Keeps only the text before the first space in ctime, so a value of the form "day
            // time" shows as "day"; ctime is expected to contain a space.
            String aa = bean.getCtime().substring(0, bean.getCtime().indexOf(" "));
            holder.tv_time.setText(aa);
            holder.tv_content.setText(bean.getContent());
            // Opens FeedbackActivity with the row as JSON under BEAN, TYPE 1 and the row's id.
            // This differs from the add-feedback entry in FeedbackListActivity, which passes no
            // extras. The handler returns early when ButtonUtil.isDoubleClick reports true.
            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isDoubleClick(mContext))return;
                    Intent intent = new Intent(mActivity, FeedbackActivity.class);
                    intent.putExtra("BEAN", JSON.toJSONString(bean));
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("ID", bean.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return feedbacksBeans.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout lay_all;
            private RoundImageView riv_icon;
            private TextView tv_feedback_title;
            private TextView tv_time;
            private TextView tv_content;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                riv_icon = itemView.findViewById(R.id.riv_icon);
                tv_feedback_title = itemView.findViewById(R.id.tv_feedback_title);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_content = itemView.findViewById(R.id.tv_content);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the feedback/history key to MyTrackHelper on every resume, including returns from
        // FeedbackActivity.
        MyTrackHelper.postTrack(this, "feedback/history", "feedback/history");
    }
}
