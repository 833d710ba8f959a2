/*
 * Shows a list of common questions whose answers expand and collapse on tap, with entries for
 * writing new feedback and for opening the feedback history. initData attaches the adapter and
 * calls getQuestionTypeList, which posts a request filtered to status 0 and, on success, puts the
 * returned questions into questionsBeans for the adapter. Pull-to-refresh resets page to 0 and
 * reloads. page is never advanced in this class, so every load replaces the list with the first
 * page of up to 20. onClick sends lay_add_feedback to FeedbackActivity and lay_right to
 * FeedbackHistoryActivity.
 */
package com.zero.myapplication.ui.mine.feedback;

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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.QuestionListBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FeedbackListActivity extends MyBaseActivity {

    private MyAdapter myAdapter;
    private RecyclerView rv_list;
    /**
     * Last parsed response; only its question list is used.
     */
    private QuestionListBean questionListBean;
    private LinearLayout lay_add_feedback;
    private RefreshLayout srl_fresh;
    private List<QuestionListBean.QuestionsBean> questionsBeans = new ArrayList<>();
    /**
     * Sent as a number in the request body, whereas FeedbackHistoryActivity sends its page as a
     * string.
     */
    private int page = 0;
    private String page_size = "20";

    @Override
    public int getLayout() {
        return R.layout.activity_feedback_list;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "意见反馈", "历史反馈");
        lay_add_feedback = findViewById(R.id.lay_add_feedback);
        srl_fresh = findViewById(R.id.srl_refresh);
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    public void initListener() {
        // The activity itself handles this click; see onClick.
        lay_add_feedback.setOnClickListener(this);
        srl_fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                getQuestionTypeList();
            }
        });
    }

    @Override
    public void initData() {
        myAdapter = new MyAdapter();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(myAdapter);
        getQuestionTypeList();
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String err) {

    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; the two ids below then open either the compose screen,
        // with no extras, or the history list.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_add_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.lay_right:
                startActivity(new Intent(this, FeedbackHistoryActivity.class));
                break;

        }
    }

    /**
     * Builds a body of page, page_size and filters {status: 0}, posts it, and on success fills
     * questionsBeans.
     */
    private void getQuestionTypeList() {
        // The dialog is shown only when a pull-to-refresh is not already showing its own
        // indicator.
        if (srl_fresh != null && !srl_fresh.isRefreshing())
            showProgressDialog(this, "加载中", 0);
        Map map = new HashMap();
        map.put("page", page);
        map.put("page_size", page_size);
        Map map1 = new HashMap();
        map1.put("status", 0);
        map.put("filters", map1);
        String jsonString = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/study/question/list", jsonString, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    // Both indicators are closed first so that they also close on rejected or
                    // unparsable responses.
                    cancelDialog(mActivity);
                    if (srl_fresh != null)
                        srl_fresh.finishRefresh();
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "QuestionList");
                    if (responseBean == null) return;
                    questionListBean = JSON.parseObject(responseBean.getResult(), QuestionListBean.class);

                    // A missing result object or question list leaves the current rows in place
                    // and only shows a toast.
                    if (questionListBean == null) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    if (questionListBean.getQuestions() == null) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    // page is always 0 here, so this always clears, and rows are replaced rather
                    // than appended.
                    if (page == 0)
                        questionsBeans.clear();
                    questionsBeans.addAll(questionListBean.getQuestions());
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Unlike the history screen, there is no page counter to roll back on failure.
                    ToastUtil.showToast("网络异常，请重试！");
                }

            }

            @Override
            public void failed(String e) {
                // As on success, the refresh indicator and the dialog are closed whatever the
                // outcome.
                if (srl_fresh != null)
                    srl_fresh.finishRefresh();
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，获取历史反馈失败！");

            }
        });
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_question_type_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            QuestionListBean.QuestionsBean bean = questionsBeans.get(position);
            holder.tv_question.setText(bean.getTitle());
            holder.tv_content.setText(bean.getAnswer());
            // Holders are recycled, so each bind resets the row to collapsed; an expanded row that
            // scrolls away comes back collapsed.
            holder.isdonw = false;
            holder.iv_down.setImageDrawable(getResources().getDrawable(R.drawable.icon_down, null));
            holder.tv_content.setVisibility(View.GONE);
            // Toggles isdonw and flips the arrow icon and the answer's visibility together, so the
            // icon always matches whether the answer is showing.
            holder.lay_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.isdonw = !holder.isdonw;
                    if (holder.isdonw) {
                        holder.iv_down.setImageDrawable(getResources().getDrawable(R.drawable.icon_up, null));
                        holder.tv_content.setVisibility(View.VISIBLE);
                    } else {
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
            /**
             * The expanded flag belongs to the holder, that is to the view, not to the question it
             * shows.
             */
            private boolean isdonw;
            private LinearLayout lay_question;
            private TextView tv_question, tv_number;
            private ImageView iv_down;
            private TextView tv_content;
            RelativeLayout rlay_no;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_question = itemView.findViewById(R.id.lay_question);
                tv_question = itemView.findViewById(R.id.tv_question);
                tv_number = itemView.findViewById(R.id.tv_number);
                iv_down = itemView.findViewById(R.id.iv_down);
                tv_content = itemView.findViewById(R.id.tv_content);
                rlay_no = itemView.findViewById(R.id.rlay_no);
                // The rlay_no section is hidden in every row of this list.
                rlay_no.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the feedback key to MyTrackHelper each time the screen resumes.
        MyTrackHelper.postTrack(this, "feedback", "feedback");
    }
}
