/*
 * Binds a choice-question row in a MultiType list, showing "number: title" and the user's answers
 * below it. An answer value of "0" renders as 错误 ("wrong") and "1" as 正确 ("correct"), each on its
 * own line. Any other value renders as "value. title", so choice options appear as lettered lines
 * indented to match.
 */
package com.zero.myapplication.adapter.postil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.FormTypeChooseBean;

import me.drakeet.multitype.ItemViewBinder;

public class PostilChooseAdapter extends ItemViewBinder<FormTypeChooseBean, PostilChooseAdapter.ViewHolder> {

    private Context mContext;

    public PostilChooseAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, FormTypeChooseBean s) {
        viewHolder.tv_question.setText(s.getNumber() + ": " + s.getTitle() );
        // Built up with one line per user answer.
        String answer = "";
        for (FormTypeChooseBean.UserAnswerBean temp : s.getUserAnswerBeans()) {
            // Values "0" and "1" are true/false answers and print their label only, without a
            // title.
            if (temp.getValue().equals("0")) {
                viewHolder.tv_question.setText(s.getNumber() + ": " + s.getTitle());
                answer += "错误" + "\n";
            } else if (temp.getValue().equals("1")) {
                viewHolder.tv_question.setText(s.getNumber() + ": " + s.getTitle());
                answer += "正确" + "\n";
            } else {
                // After each option line come four spaces, so the next line lines up with the
                // indent added at display. Example: answers A "Yes" and B "No" display as "    A.
                // Yes\n    B. No\n    ".
                answer += temp.getValue() + ". " + temp.getTitle() + "\n    ";
            }
        }
        // With no answers, the answer view shows only the four leading spaces.
        viewHolder.tv_answer.setText("    " + answer);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_task_type3, viewGroup, false);
        return new ViewHolder(root);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_question, tv_answer;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}
