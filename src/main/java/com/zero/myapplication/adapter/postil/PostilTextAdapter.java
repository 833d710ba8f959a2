/*
 * Binds a text-question row in a MultiType list, showing "number: title" and, indented by four
 * spaces, the value of the user's first answer.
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
import com.zero.myapplication.bean.FormTypeTextBean;

import me.drakeet.multitype.ItemViewBinder;

public class PostilTextAdapter extends ItemViewBinder<FormTypeTextBean, PostilTextAdapter.ViewHolder> {

    private Context mContext;

    public PostilTextAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, FormTypeTextBean s) {
        viewHolder.tv_question.setText(s.getNumber() + ": " + s.getTitle() );
        // Only the first answer is shown, so the answer list must hold at least one entry or
        // get(0) throws.
        viewHolder.tv_answer.setText("    " + s.getUserAnswerBeans().get(0).getValue());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_task_type1, viewGroup, false);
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
