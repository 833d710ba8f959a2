/*
 * Binds each TaskTypeExamBean row: it underlines the title, shows the score of a taken exam and
 * the attempts left on a limited exam, and hides the divider under the last row. A tap launches
 * H5ExamActivity for result through TaskCompleteActivity with request code 10010. It passes a
 * built web address under IP and the bean serialized to JSON under BEAN. For role 0 it opens the
 * exam entry page or the result page, depending on whether a user exam id exists, then posts the
 * notice read. Any other role may only view an existing result.
 */
package com.zero.myapplication.adapter.taskadapter;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.taskbean.TaskTypeExamBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.jswebview.H5ExamActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import me.drakeet.multitype.ItemViewBinder;

public class TaskTypeExamAdapter extends ItemViewBinder<TaskTypeExamBean, TaskTypeExamAdapter.ViewHolder> {

    /**
     * TaskCompleteActivity is required here because the click handler calls startActivityForResult
     * and postNoticeRead on it.
     */
    private TaskCompleteActivity mContext;
    private int mType;
    private String term_id;

    public TaskTypeExamAdapter(TaskCompleteActivity context, int type, String term_id) {
        this.mContext = context;
        this.mType = type;
        this.term_id = term_id;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, TaskTypeExamBean taskTypeExamBean) {
        // A row with an empty title is cleared and returns here before any other text, visibility
        // or click listener is set.
        if (StringUtils.isEmpty(taskTypeExamBean.getTitle())) {
            viewHolder.tv_title.setText("");
            viewHolder.tv_finish.setVisibility(View.GONE);
            viewHolder.tv_num.setVisibility(View.GONE);
            viewHolder.lay_all.setOnClickListener(null);
            return;
        }
        viewHolder.tv_title.setText(taskTypeExamBean.getTitle());
        // A user_exam_id of "0" is treated as no attempt and hides the line; any other id shows
        // the score, e.g. score 85 gives 已考试  85分 in color_b08c4f.
        if (!taskTypeExamBean.getUser_exam_id().equals("0")) {
            viewHolder.tv_finish.setVisibility(View.VISIBLE);
            viewHolder.tv_finish.setText("已考试  " + taskTypeExamBean.getScore() + "分");
            viewHolder.tv_finish.setTextColor(mContext.getResources().getColor(R.color.color_b08c4f));
        } else {
            viewHolder.tv_finish.setVisibility(View.GONE);
        }
        // A limit_rule of "0" shows the remaining count, e.g. limit_num_end 2 gives 剩余考试次数:2次; any
        // other rule hides it, and setting both states keeps recycled holders from showing a stale
        // count.
        if (taskTypeExamBean.getLimit_rule().equals("0")) {
            viewHolder.tv_num.setVisibility(View.VISIBLE);
            viewHolder.tv_num.setText("剩余考试次数:" + taskTypeExamBean.getLimit_num_end() + "次");
        } else {
            viewHolder.tv_num.setVisibility(View.GONE);
        }
        // Only the final row, judged by the adapter's current item count, hides its divider; every
        // other row shows it again after recycling.
        if (getPosition(viewHolder) == getAdapter().getItemCount() - 1) {
            viewHolder.tv_line.setVisibility(View.GONE);
        } else {
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        }
        viewHolder.lay_all.setOnClickListener(v -> {
            if (ButtonUtil.isDoubleClick(mContext)) {
                return;
            }
            // Role is checked first, so the if_test guard below blocks only role 0; other roles go
            // straight to the attempt check and the result page.
            if (MyApplication.role == 0) {// 经纪人
                if (taskTypeExamBean.getIf_test() == 0) {
                    ToastUtil.showToast("试卷未生成，需联系后台管理员生成试卷！");
                    return;
                }
                if (taskTypeExamBean.getUser_exam_id().equals("0")) { // 经纪人未考试，进入考试
                    // The entry page query carries the chosen corp, the user id from the login
                    // token, the term id held in MyApplication, the row's exam_term_id twice (as
                    // id and exam_term_id), the task id and clearance=1, and clearance is also
                    // sent as a separate extra.
                    Intent intent2 = new Intent(mContext, H5ExamActivity.class);
                    String url = "https://h5.app.example/#/testindex?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid="
                            + MyApplication.LoginBean.getAccess_token().getUid() + "&term_id=" + MyApplication.BROKE_USE_TERM_ID + "&type=" + 1 + "&id="
                            + taskTypeExamBean.getExam_term_id() + "&task_id=" + taskTypeExamBean.getTask_id() + "&exam_term_id=" + taskTypeExamBean.getExam_term_id() + "&clearance=1";
                    intent2.putExtra("IP", url);
                    intent2.putExtra("BEAN", JSON.toJSONString(taskTypeExamBean));
                    intent2.putExtra("clearance", 1);
                    mContext.startActivityForResult(intent2, 10010);
                    Log.e("考试H5", "=====" + url);

                } else { // 经纪人已交卷
                    // The result page is keyed by user_exam_id rather than the exam term, adds
                    // role and tutor=1 to the query, and sends TYPE 1, which the entry branch does
                    // not.
                    Intent intent = new Intent(mContext, H5ExamActivity.class);
                    String url = "https://h5.app.example/#/resultView?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid="
                            + MyApplication.LoginBean.getAccess_token().getUid() + "&id=" + taskTypeExamBean.getUser_exam_id() + "&role=" + MyApplication.role + "&tutor=1";
                    intent.putExtra("IP", url);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("BEAN", JSON.toJSONString(taskTypeExamBean));
                    mContext.startActivityForResult(intent, 10010);
                    Log.e("结果H5", "=====" + url);
                }
//            点击之后更改为已读
                mContext.postNoticeRead(taskTypeExamBean.getNot_id());
            } else {
                // Other roles cannot start an exam: with no attempt they get a toast; otherwise
                // they get the same result page and extras as role 0, with no read mark posted.
                if (taskTypeExamBean.getUser_exam_id().equals("0")) {
                    ToastUtil.showToast("学员还未进行考试！");
                    return;
                }
                Intent intent = new Intent(mContext, H5ExamActivity.class);
                intent.putExtra("IP", "https://h5.app.example/#/resultView?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid="
                        + MyApplication.LoginBean.getAccess_token().getUid() + "&id=" + taskTypeExamBean.getUser_exam_id() + "&role=" + MyApplication.role + "&tutor=1");
                intent.putExtra("TYPE", 1);
                intent.putExtra("BEAN", JSON.toJSONString(taskTypeExamBean));
                mContext.startActivityForResult(intent, 10010);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false so RecyclerView attaches the inflated row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_task_exam, viewGroup, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all;
        private TextView tv_title;
        private TextView tv_finish;
        private TextView tv_line;
        private TextView tv_num;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_finish = itemView.findViewById(R.id.tv_finish);
            tv_line = itemView.findViewById(R.id.tv_line);
            tv_num = itemView.findViewById(R.id.tv_num);
            // setFlags leaves only underline on the title paint, so anti-aliasing is switched on
            // again right after.
            tv_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_title.getPaint().setAntiAlias(true);
        }
    }
}
