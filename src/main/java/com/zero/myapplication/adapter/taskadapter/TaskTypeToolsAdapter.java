/*
 * Binds one tool item of a task list: each row shows the tool's title, icon, optional level tag
 * and pass state, and a tap opens H5ToolTalkActivity on a web page whose address setIp builds. The
 * click handler picks the role passed to setIp, preferring MyApplication.push_role over
 * MyApplication.role whenever push_role is not -1, then reports a linked notice as read for role
 * 0. The adapter-wide is_sumbit flag, set in the constructor and changeable through the setter, is
 * read at tap time, so it decides the student's page without any rebinding.
 */
package com.zero.myapplication.adapter.taskadapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.taskbean.TaskTypeToolBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.RoundImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 *
 * (本次作业类型-工具  单个列表适配器)
 */

public class TaskTypeToolsAdapter extends ItemViewBinder<TaskTypeToolBean, TaskTypeToolsAdapter.ViewHolder> {

    /**
     * Held as the base activity though the constructor takes a TaskCompleteActivity; used for
     * resources, showCelDialog, postNoticeRead and launches.
     */
    private MyBaseActivity mContext;
    private String term_id;
    /**
     * 0 lets a student's tap depend on the item's clearance and is_finished; any other value sends
     * every student tap to the break page with is_submit=1.
     */
    private int is_sumbit;


    public TaskTypeToolsAdapter(TaskCompleteActivity context,String term_id ,int is_submit) {
        this.mContext = context;
        this.term_id=term_id;
        this.is_sumbit=is_submit;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final TaskTypeToolBean taskTypeToolBean) {
        viewHolder.tv_title.setText(taskTypeToolBean.getWords());
        //为每个item映射各自的 icon
        GlideEngine.loadImage(viewHolder.riv_status, taskTypeToolBean.getIcon(),R.drawable.icon_toolicon_gray);
        final TaskTypeToolBean.WordsTypeBean words_type = taskTypeToolBean.getWords_type();

        //当该位置最后一位时，不显示分隔线
        if (getPosition(viewHolder) == getAdapter().getItemCount()-1 ) {
            // Only the adapter's last row hides the divider; the else branch restores it on
            // recycled views.
            viewHolder.tv_line.setVisibility(View.GONE);
        }else {
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        }
        //查看是否有集合类型 等级 ，有的话则显示，反之，隐藏对应标签
        if (words_type!=null){
            // A null words_type hides the level tag; otherwise the tag shows its title.
            viewHolder.lay_lbl.setVisibility(View.VISIBLE);
            viewHolder.tv_icon_name.setText(words_type.getTitle());
        }else {
            viewHolder.lay_lbl.setVisibility(View.GONE);
        }
        //查看工具完成状态
        switch (taskTypeToolBean.getIs_finished()){
            // is_finished maps 0 to not yet passed, 1 to passed and 2 to failed, each with its own
            // text colour.
            case 0:
                viewHolder.tv_status.setText("未通关");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
            case 1:
                viewHolder.tv_status.setText("通关成功");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_b08c4f));
                break;
            case 2:
                viewHolder.tv_status.setText("通关失败");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_f35c57));
                break;
        }
        //点击跳转工具 拼h5地址 （需要根据老师，学员的状态进行不同地址拼接）
        viewHolder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View v) {
                        // When ButtonUtil.isDoubleClick reports true the tap ends here with no
                        // action.
                        if (ButtonUtil.isDoubleClick(mContext)){
                            return;
                        }
                        //已删除且已提交时提示
                        if (taskTypeToolBean.getIs_deleted()!=0&&taskTypeToolBean.getIs_submit()==1){
                            // Only an item that is both deleted (non-zero is_deleted) and
                            // submitted (is_submit 1) is stopped with the isdelete message; a
                            // deleted but unsubmitted item still opens.
                            ToastUtil.showToast(mContext.getResources().getString(R.string.isdelete));
                            return;
                        }

                        //经纪人发布工具作业时 根据当前角色身份做切换
                        if (MyApplication.push_role !=-1){
                            // Any push_role other than -1 overrides the login role, so push_role 0
                            // with role 2 opens the student page.
                            setIp(MyApplication.push_role,taskTypeToolBean);
                        }else {
                            setIp(MyApplication.role,taskTypeToolBean);
                        }

                        //判断当前是否传递了消息id
                        if (!taskTypeToolBean.getNot_id().equals("0")&&MyApplication.role==0){
                            // Runs after setIp returns, even when setIp stopped early with a toast
                            // or a pending dialog; it checks MyApplication.role, not push_role.
                            mContext.postNoticeRead(taskTypeToolBean.getNot_id());
                        }
                    }
                });
    }

    private void setIp(int role, final TaskTypeToolBean taskTypeToolBean) {
        // Every path that reaches the IP extra assigns ip first, so the empty start value is never
        // sent.
        String ip="";
        //创建意图
        final Intent intent=new Intent(mContext, H5ToolTalkActivity.class);

        if (role==0){

            //1、非提交态下学员可以操作
                if (is_sumbit==0){

                    //判断最大通关次数为1 且当前为没通过 则执行一次警告操作
                    if (taskTypeToolBean.getClearance()==1&&taskTypeToolBean.getIs_finished()==0){
                        // With one allowed attempt (clearance 1) and nothing finished yet, the
                        // student must confirm first; only the negative callback launches, while
                        // cancel and positive just dismiss.
                        mContext.showCelDialog("","当前通关只有一次机会哦，请认真作答！", "取消", "确定", new MyBaseActivity.DialogCallBack() {
                            @Override
                            public void cancel(DialogInterface dialog) {
                                dialog.dismiss();

                            }

                            @Override
                            public void positive(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void negative(DialogInterface dialog) {
                                    // Built when the callback runs, from the bean and the current
                                    // is_sumbit, with is_tea=1 and clearance=1 fixed.
                                    String breakIp="https://h5.app.example/#/walkman/break?reply_id="+taskTypeToolBean.getWid()+ "&uid="+taskTypeToolBean.getUID() +
                                            "&cid="+ MyApplication.userBean.getCorp_info().getCid()+"&task_id="+taskTypeToolBean.getTask_id()+"&term_id="+term_id+
                                            "&tool_id="+taskTypeToolBean.getRes_id()+"&is_submit="+ is_sumbit+ "&is_tea=1&clearance=1";
                                    Log.e("tongguan","=====1"+breakIp);

                                intent.putExtra("is_sumbit",is_sumbit);
                                intent.putExtra("clearance",1);
                                intent.putExtra("TYPE", 1);
                                intent.putExtra("IP", breakIp);
                                mContext.startActivity(intent);
                                //关闭弹框
                                dialog.dismiss();
                            }
                        });
                        // Returns so the shared launch at the end does not fire; the page opens
                        // only from the dialog callback.
                        return;

                    }else if (taskTypeToolBean.getClearance()==1&&taskTypeToolBean.getIs_finished()!=0){

                        // Single-attempt tool already finished: break page with is_submit forced
                        // to 1 and clearance=1, launched here with an is_sumbit extra of 1 rather
                        // than the adapter value.
                        ip="https://h5.app.example/#/walkman/break?reply_id="+taskTypeToolBean.getWid()+ "&uid="+taskTypeToolBean.getUID() +
                                "&cid="+ MyApplication.userBean.getCorp_info().getCid()+"&task_id="+taskTypeToolBean.getTask_id()+"&term_id="+term_id+
                                "&tool_id="+taskTypeToolBean.getRes_id()+"&is_submit="+ 1+ "&is_tea=1&clearance=1";
                        Log.e("tongguan","=====2"+ip);
                        intent.putExtra("is_sumbit",1);
                        intent.putExtra("clearance",1);
                        intent.putExtra("TYPE", 1);
                        intent.putExtra("IP", ip);
                        mContext.startActivity(intent);
                        return;
                    }else if (taskTypeToolBean.getIs_finished()==0){
                            // Clearance other than 1 and unfinished: verbalDetail page with the
                            // adapter's is_sumbit and no is_tea; for example clearance 3 with
                            // is_finished 0 gives is_submit=0.
                            ip="https://h5.app.example/#/walkman/"+ "verbalDetail?reply_id="+taskTypeToolBean.getWid()+ "&uid="+taskTypeToolBean.getUID() +
                                    "&cid="+ MyApplication.userBean.getCorp_info().getCid()+"&task_id="+taskTypeToolBean.getTask_id()+"&term_id="+term_id+
                                    "&tool_id="+taskTypeToolBean.getRes_id()+"&is_submit="+ is_sumbit;
                            Log.e("tongguan","=====3"+ip);

                    }else if (taskTypeToolBean.getIs_finished()!=0){
                            // Clearance other than 1 and finished: verbalDetail page again, now
                            // with is_submit=1 and is_tea=1.
                            ip="https://h5.app.example/#/walkman/"+ "verbalDetail?reply_id="+taskTypeToolBean.getWid()+ "&uid="+taskTypeToolBean.getUID() +
                                    "&cid="+ MyApplication.userBean.getCorp_info().getCid()+"&task_id="+taskTypeToolBean.getTask_id()+"&term_id="+term_id+
                                    "&tool_id="+taskTypeToolBean.getRes_id()+"&is_submit="+ 1+ "&is_tea=1";
                        Log.e("tongguan","=====4"+ip);
                    }
                }else {
                    // Once the adapter is marked submitted, a student always gets the break page
                    // with is_submit=1 and no clearance parameter.
                    ip="https://h5.app.example/#/walkman/break?reply_id="+taskTypeToolBean.getWid()+ "&uid="+taskTypeToolBean.getUID() +
                            "&cid="+ MyApplication.userBean.getCorp_info().getCid()+"&task_id="+taskTypeToolBean.getTask_id()+"&term_id="+term_id+
                            "&tool_id="+taskTypeToolBean.getRes_id()+"&is_submit="+ 1+ "&is_tea=1";
                    Log.e("tongguan","=====5"+ip);

                }

                // Shared by the verbalDetail and submitted paths; the is_sumbit extra is the
                // adapter value even where the address says is_submit=1.
                intent.putExtra("is_sumbit",is_sumbit);
                intent.putExtra("TYPE", 1);
                intent.putExtra("IP", ip);


        }else {
            //2、学员未作答，老师不可操作
            if (taskTypeToolBean.getIs_finished()==0){
                // Non-student roles cannot open a tool the student has not attempted (is_finished
                // 0); they get a toast and nothing launches.
                ToastUtil.showToast("学员还未进行话术通关！");
                return;
            }else {
                // Otherwise the break page gets is_submit=1, is_tea=1 and the item's own
                // clearance; this intent carries no TYPE extra.
                ip="https://h5.app.example/#/walkman/break?reply_id="+taskTypeToolBean.getWid()+ "&uid="+taskTypeToolBean.getUID() +
                        "&cid="+ MyApplication.userBean.getCorp_info().getCid()+"&task_id="+taskTypeToolBean.getTask_id()+"&term_id="+term_id+
                        "&tool_id="+taskTypeToolBean.getRes_id()+"&is_submit="+ 1+ "&is_tea=1&clearance="+taskTypeToolBean.getClearance();
                Log.e("tongguan","=====6"+ip);
                intent.putExtra("is_sumbit",1);
                intent.putExtra("IP", ip);
            }
        }
        //启动
        mContext.startActivity(intent);

    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_task_tool, viewGroup, false));
    }

    /**
     * Caches the row's views; tv_status is bound to the tv_status_time id, and the title is drawn
     * underlined with antialiasing.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all,lay_status;
        private CardView lay_lbl;
        private TextView tv_icon_name,tv_title, tv_status_lbl, tv_status,tv_line;
        private ImageView  iv_tool_2;
        private RoundImageView riv_status;


        public ViewHolder(View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            lay_lbl = itemView.findViewById(R.id.lay_lbl);
            tv_icon_name=itemView.findViewById(R.id.tv_icon_name);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_tool_2 = itemView.findViewById(R.id.iv_tool_2);
            lay_status = itemView.findViewById(R.id.lay_status);
            riv_status = itemView.findViewById(R.id.riv_status);
            tv_status_lbl = itemView.findViewById(R.id.tv_status_lbl);
            tv_status = itemView.findViewById(R.id.tv_status_time);
            //添加下划线
            tv_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //抗锯齿
            tv_title.getPaint().setAntiAlias(true);
            tv_line=itemView.findViewById(R.id.tv_line);
        }
    }

    /**
     * Returns the flag setIp reads on each tap.
     */
    public int getIs_sumbit() {
        return is_sumbit;
    }

    /**
     * Does not refresh rows, since binding never reads is_sumbit; the new value takes effect on
     * the next tap.
     */
    public void setIs_sumbit(int is_sumbit) {
        this.is_sumbit = is_sumbit;
    }

}
