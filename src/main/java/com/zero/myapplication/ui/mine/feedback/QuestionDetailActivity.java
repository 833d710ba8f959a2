/*
 * Shows a single question and its answer handed over by another screen. initData reads the BEAN
 * extra, parses it as a QuestionsBean and wraps it in a one-element list that the adapter renders
 * as one row. onResume passes the qa key to MyTrackHelper.
 */
package com.zero.myapplication.ui.mine.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.QuestionListBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends MyBaseActivity {

    private RecyclerView rv_list;
    private MyAdapter myAdapter;
    /**
     * Holds at most one entry, the parsed extra, and stays empty when the extra is missing.
     */
    private List<QuestionListBean.QuestionsBean> beans = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "常见问题", "");
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        String bean = getIntent().getStringExtra("BEAN");
        // With no BEAN extra, the toast is shown and no adapter is attached, so the list stays
        // blank.
        if (StringUtils.isEmpty(bean)) {
            ToastUtil.showToast("网络异常，请重试！");
            return;
        }
        // The extra must be the JSON form of a QuestionsBean, such as JSON.toJSONString produces,
        // for the fields to map back.
        QuestionListBean.QuestionsBean b=JSON.parseObject(bean, QuestionListBean.QuestionsBean.class);
        beans.add(b);
        myAdapter = new MyAdapter();
        // With one column, the single item spans the width as a plain list row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(myAdapter);
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String err) {

    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_question_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position is always 0 here, because beans holds only the one parsed item.
            QuestionListBean.QuestionsBean bean = beans.get(position);
            holder.tv_question.setText(bean.getTitle());
            holder.tv_answer.setText(bean.getAnswer());
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_question, tv_answer;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_question = itemView.findViewById(R.id.tv_question);
                tv_answer = itemView.findViewById(R.id.tv_answer);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // qa is the tracking key used for this screen on every resume.
        MyTrackHelper.postTrack(this, "qa","qa");
    }
}
