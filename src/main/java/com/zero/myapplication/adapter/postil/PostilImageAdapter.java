/*
 * Binds an image-type question row in a MultiType list: the question number and title, plus a
 * nested vertical list of the user's answer photos built with PostilPhotoAdapter2. The photo
 * adapter gets the display type, the form id and the task id stored on this binder, and the image
 * id parsed from the question bean. setTask_id and setFormId only take effect for rows bound after
 * they are called.
 */
package com.zero.myapplication.adapter.postil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.adapter.PostilPhotoAdapter2;
import com.zero.myapplication.bean.FormTypeFloorBean;
import com.zero.myapplication.ui.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class PostilImageAdapter extends ItemViewBinder<FormTypeFloorBean, PostilImageAdapter.ViewHolder> {

    /**
     * Replaced on every bind, so it holds the answers of the row bound most recently and is shared
     * by all rows.
     */
    private List<FormTypeFloorBean.UserAnswerBean> mList = new ArrayList<>();
    private MyBaseActivity mActivity;
    private int mType;
    private int task_id;
    /**
     * Empty until setFormId is called, and passed to each photo adapter when it is created at bind
     * time.
     */
    private String formId = "";

    public PostilImageAdapter(MyBaseActivity activity, int type) {
        mActivity = activity;
        mType = type;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_type2, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, FormTypeFloorBean formTypeFloorBean) {
        holder.tv_question.setText(formTypeFloorBean.getNumber() + ": " + formTypeFloorBean.getTitle());
        List<FormTypeFloorBean.UserAnswerBean> temp = formTypeFloorBean.getUserAnswerBeans();
        mList = temp;
        // The recording area shows only when the question has at least one answer and the type is
        // not 3; this runs on every bind.
        if (temp != null && temp.size() > 0 && mType != 3) {
            holder.lay_recording.setVisibility(View.VISIBLE);
        } else {
            holder.lay_recording.setVisibility(View.GONE);
        }
        // A new photo adapter is created on each bind, so nothing carries over from the row this
        // holder showed before.
        holder.imageDotAdapter = new PostilPhotoAdapter2(mActivity, mList, mType, formId);
        holder.rv_list.setAdapter(holder.imageDotAdapter);
        holder.imageDotAdapter.notifyDataSetChanged();

        // The question id is a string parsed as an int, so a non-numeric id throws
        // NumberFormatException here.
        holder.imageDotAdapter.setmImgID(Integer.parseInt(formTypeFloorBean.getId()));
        holder.imageDotAdapter.setTaskID(task_id);
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_question;
        private LinearLayout lay_recording;
        private RecyclerView rv_list;

        private PostilPhotoAdapter2 imageDotAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            rv_list = (RecyclerView) itemView.findViewById(R.id.rv_list);
            lay_recording = (LinearLayout) itemView.findViewById(R.id.lay_recording);
            // Vertical scrolling is turned off so the photo list grows with the row inside the
            // outer list.
            rv_list.setLayoutManager(new LinearLayoutManager(mActivity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Type 1 hides the recording area when the holder is created, but onBindViewHolder
            // sets its visibility again on every bind.
            if (mType == 1) {
                lay_recording.setVisibility(View.GONE);
            }
        }
    }
}
