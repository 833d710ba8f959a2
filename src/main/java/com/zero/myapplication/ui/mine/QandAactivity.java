/*
 * Shows a list of frequently asked questions fetched from a JSON endpoint, with each answer hidden
 * until its row is tapped. The base activity's hooks drive the flow: initUI finds the refresh
 * layout and list, initData attaches the adapter and sends the first request, and initListener
 * makes pull-to-refresh reset the page and request again. The network callback writes into
 * questionsBeans, the one list the adapter reads for both its count and its rows, and then tells
 * the adapter to redraw.
 */
package com.zero.myapplication.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.QuestionListBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QandAactivity extends MyBaseActivity {
    /**
     * The request callback and the adapter share this list. It is changed in place, with clear and
     * addAll, and each change is followed by notifyDataSetChanged so the adapter's count and bound
     * rows stay in step.
     */
    private List<QuestionListBean.QuestionsBean> questionsBeans = new ArrayList<>();
    private RecyclerView rv_list;
    private MyAdapter myAdapter;
    private QuestionListBean questionListBean;
    private RefreshLayout srl_fresh;
    /**
     * Zero-based page index sent in the request body; while it is 0, the next successful response
     * replaces the list instead of adding to it.
     */
    private int page = 0;
    /**
     * Kept as a String, so fastjson writes it as a quoted JSON string, while page goes out as a
     * number.
     */
    private String page_size = "20";
    @Override
    public int getLayout() {
        return R.layout.activity_q_and_a;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "常见问题", "");
        srl_fresh = findViewById(R.id.srl_refresh);
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    public void setError(String errorCode) {

    }

    @Override
    public void initListener() {
        srl_fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting again from page 0 makes the success handler clear the old rows rather
                // than append duplicates.
                page = 0;
                getQuestionTypeList();
            }
        });
    }

    @Override
    public void initData() {
        myAdapter = new MyAdapter();
        // A staggered manager with one vertical span lays rows out as a plain single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(myAdapter);
        getQuestionTypeList();
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    private void getQuestionTypeList(){
        // During pull-to-refresh the header already shows progress, so the blocking dialog is
        // skipped; on the first load from initData the layout is not refreshing, so the dialog
        // appears.
        if (srl_fresh != null && !srl_fresh.isRefreshing())
            showProgressDialog(this, "加载中", 0);
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("page", page);
        bodyMap.put("page_size", page_size);
        // The filter is nested as its own object, giving a body such as
        // {"page":0,"page_size":"20","filters":{"status":0}}.
        Map<String, Object> filters = new HashMap<>();
        filters.put("status", 0);
        bodyMap.put("filters", filters);
        NetUtils.getInstance().postJson("https://api.example/study/question/list", JSON.toJSONString(bodyMap), this, new RequestCallback<String>(){
            @Override
            public void success(String response) throws JSONException {
                try {
                    // Both indicators are closed before any parsing, so every exit below,
                    // including the early returns and the catch, leaves the screen idle.
                    cancelDialog(mActivity);
                    if (srl_fresh != null) {
                        srl_fresh.finishRefresh();
                    }
                    // A null result means the shared check rejected the response; this method then
                    // returns without a toast of its own.
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "QuestionList");
                    if (responseBean == null) {
                        return;
                    }
                    questionListBean = JSON.parseObject(responseBean.getResult(), QuestionListBean.class);
                    if (questionListBean == null) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    if (questionListBean.getQuestions() == null) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    // Only page 0 replaces the current rows; any other page value appends the new
                    // questions after them.
                    if (page == 0)
                        questionsBeans.clear();
                    questionsBeans.addAll(questionListBean.getQuestions());
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception while parsing or updating the list ends in this one generic
                    // toast.
                    ToastUtil.showToast("网络异常，请重试！");
                }
            }

            @Override
            public void failed(String errorCode) {
                // On failure the list is left as it was, so questions loaded earlier stay visible
                // under the error toast.
                if (srl_fresh != null) {
                    srl_fresh.finishRefresh();
                }
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，无法获取常见问题列表。");
            }
        });
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_question_type_list, parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Position indexes straight into the shared list, which is valid because getItemCount
            // returns the size of that same list.
            QuestionListBean.QuestionsBean questionsBean = questionsBeans.get(position);
            holder.tv_question.setText(questionsBean.getTitle());
            // Numbers count from one by adapter position, so the first row reads "Q1"; they follow
            // list order, not any field of the data.
            holder.tv_number.setText("Q"+(position+1));
            holder.tv_content.setText(questionsBean.getAnswer());
            // A recycled holder may still be expanded from another row, so each bind forces the
            // down icon and a hidden answer before attaching a new listener.
            holder.isdonw = false;
            holder.iv_down.setImageDrawable(getResources().getDrawable(R.drawable.icon_down, null));
            holder.tv_content.setVisibility(View.GONE);
            // The listener captures this holder, so a tap only toggles the row now bound to it; an
            // expanded row closes again once it scrolls out and is rebound.
            holder.lay_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open/closed flag lives on the holder and is reset to closed on each
                    // bind.
                    holder.isdonw = !holder.isdonw;
                    if (holder.isdonw){
                        holder.iv_down.setImageDrawable(getResources().getDrawable(R.drawable.icon_up, null));
                        holder.tv_content.setVisibility(View.VISIBLE);
                    }else {
                        holder.iv_down.setImageDrawable(getResources().getDrawable(R.drawable.icon_down, null));
                        holder.tv_content.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return questionsBeans.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout lay_question;
            private TextView tv_question, tv_number,tv_content;
            private ImageView iv_down;
            /**
             * True while this row's answer is visible.
             */
            private boolean isdonw;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_question = itemView.findViewById(R.id.lay_question);
                tv_question = itemView.findViewById(R.id.tv_question);
                tv_number = itemView.findViewById(R.id.tv_number);
                iv_down = itemView.findViewById(R.id.iv_down);
                tv_content = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
