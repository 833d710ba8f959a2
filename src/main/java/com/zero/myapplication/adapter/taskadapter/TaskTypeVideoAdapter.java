/*
 * Binds one video course of a task into a RecyclerView row for a multitype list: cover, title,
 * lecturer, a divider line and an exam-status line. The exam-status text depends on the test
 * state, the pass result and the user's role, read from MyApplication. Tapping the row does one of
 * two things. If the course is flagged deleted for a submitted task, it shows a toast. Otherwise
 * it opens AliClassPlayActivity with the entry serialized as JSON and may report a linked notice
 * as read through the hosting activity.
 */
package com.zero.myapplication.adapter.taskadapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.taskbean.TaskTypeVideoBean;
import com.zero.myapplication.ui.aliplay.AliClassPlayActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TextColorSizeHelper;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.AutoTextView;
import com.zero.myapplication.view.RoundImageView;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

public class TaskTypeVideoAdapter extends ItemViewBinder<TaskTypeVideoBean, TaskTypeVideoAdapter.ViewHolder> {
    /**
     * Chooses the failing-exam wording in intView: true drops the retake hint, false keeps it.
     */
    private boolean isSubmit = false;
    /**
     * Typed as MyBaseActivity rather than a plain Context because the click handler calls its
     * postNoticeRead.
     */
    private MyBaseActivity mContext;
    private int mType;
    private String um_task_name;

    public TaskTypeVideoAdapter(MyBaseActivity mContext, boolean isSubmit, String um_task_name) {
        this.mContext = mContext;
        this.isSubmit = isSubmit;
        this.um_task_name = um_task_name;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final TaskTypeVideoBean entity) {
        GlideEngine.loadImage(holder.riv_vod, entity.getCover());

        holder.tv_class_title.setText(entity.getTitle());
        holder.tv_name.setText(entity.getLecturer_name());
        // Hides the divider only on the final row; with 5 items, position 4 hides it and positions
        // 0 to 3 show it. Both branches set visibility because holders are recycled.
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            holder.tv_line.setVisibility(View.GONE);
        } else {
            holder.tv_line.setVisibility(View.VISIBLE);
        }
        // An if_test of 0 means the course has no exam, so the whole test section is hidden; any
        // other value shows it.
        if (entity.getIf_test() == 0) {
            holder.lay_has_test.setVisibility(View.GONE);
        } else {
            holder.lay_has_test.setVisibility(View.VISIBLE);
            if (entity.getTest_status() == 1) {
                holder.tv_status.setText("有考试");
            } else if (entity.getTest_status() == 2) {
                // A push_role other than -1 takes precedence over the regular role when choosing
                // how the finished-exam result is shown.
                if (MyApplication.push_role != -1) {
                    intView(MyApplication.push_role,entity,holder);
                } else {
                    intView(MyApplication.role,entity,holder);
                }
            }
        }

        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the debounce window of ButtonUtil are ignored, so the
                // player is not opened twice.
                if (ButtonUtil.isDoubleClick(mContext)) {
                    return;
                } else {
                    // Blocks playback only when all three hold: is_deleted is non-empty, it is not
                    // "0", and the entry belongs to a submitted task. An empty is_deleted counts
                    // as not deleted.
                    if (!StringUtils.isEmpty(entity.getIs_deleted()) && !entity.getIs_deleted().equals("0") && entity.getIsSubmit() == 1) {
                        ToastUtil.showToast(mContext.getResources().getString(R.string.isdelete));
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME") + "/" + um_task_name + "/" + entity.getTitle());
                        map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME") + "/" + um_task_name + "/" + entity.getTitle());
                        Intent intent = new Intent(mContext, AliClassPlayActivity.class);
                        // The player receives the whole entry as a fastjson string under "BEAN"
                        // and must parse it back; TYPE 0 is passed alongside it.
                        intent.putExtra("BEAN", JSON.toJSONString(entity));
                        intent.putExtra("TYPE", 0);
                        // NEW_TASK is set on the intent before it is started.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        // Marks the linked notice read only when a notice id other than "0" exists
                        // and the regular role, not push_role, is 0; a null not_id would throw
                        // here.
                        if (!entity.getNot_id().equals("0")&&MyApplication.role==0) {
                            mContext.postNoticeRead(entity.getNot_id());
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the finished-exam result into tv_status. Role 0 gets coloured spans: the fail phrase
     * in one colour, or the score in another when passed. Any other role gets plain text with the
     * score.
     */
    private void intView(int role,TaskTypeVideoBean entity,ViewHolder holder) {
        if (role == 0) {
            if (entity.getIs_pass() == 0) {
                String wei = isSubmit == true ? "已考试: 未及格" : "已考试: 未及格(需重新考试)";
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                SpannableStringBuilder builder = TextColorSizeHelper.getTextSpan(mContext, mContext.getResources().getColor(R.color.color_dd3422), wei, new String[]{"未及格(需重新考试)"});
                // When getTextSpan returns null, the text is left unchanged, so a recycled row can
                // keep its earlier status.
                if (builder != null)
                    holder.tv_status.setText(builder);
            } else {
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                String ok = "已考试: " + entity.getScore() + "分";
                // The score is passed as the substring to colour; with a score of 85 the text is
                // "已考试: 85分" and "85" is highlighted.
                SpannableStringBuilder builder = TextColorSizeHelper.getTextSpan(mContext, mContext.getResources().getColor(R.color.color_b08c4f), ok, new String[]{"" + entity.getScore()});
                if (builder != null)
                    holder.tv_status.setText(builder);
            }
        } else {
            holder.tv_status.setText("已考试: " + entity.getScore() + "分");
        }
    
    }
    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so layout params resolve.
        return new ViewHolder(inflater.inflate(R.layout.item_task_type_video, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all;
        private RoundImageView riv_vod;
        private TextView tv_class_title;
        private ImageView iv_status;
        private TextView tv_name;
        private AutoTextView tv_status;
        private LinearLayout lay_has_test;
        private TextView tv_line;

        public ViewHolder(View itemView) {
            super(itemView);

            lay_all = itemView.findViewById(R.id.lay_all);
            lay_has_test = itemView.findViewById(R.id.lay_has_test);
            riv_vod = itemView.findViewById(R.id.riv_vod);
            tv_class_title = itemView.findViewById(R.id.tv_class_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The status field is bound to the view with id tv_status_time.
            tv_status = itemView.findViewById(R.id.tv_status_time);
            iv_status = itemView.findViewById(R.id.iv_status);
            tv_line = itemView.findViewById(R.id.tv_line);
        }
    }
}
