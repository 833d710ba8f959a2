/*
 * Binds one form item of a task list in a multitype RecyclerView: onCreateViewHolder inflates the
 * row, the ViewHolder caches its views and the title's original colours, and onBindViewHolder
 * paints the done or pending state and attaches a click handler. The click path depends on the
 * global MyApplication.role. Role 0 opens either the saved-form viewer or a web form page, then
 * marks a linked notice read through the host activity. Other roles first post a browse record via
 * getTaskRecord and then open the viewer only for submitted items. The host activity supplies
 * resources, every launch and the notice call.
 */
package com.zero.myapplication.adapter.taskadapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.taskbean.TaskTypeNoApproveFloorBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.teacher.postil.LookFormActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ScreenUtil;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONException;

/**
 *
 * (本次作业类型 单个列表适配器，没有审核楼层节点的 录入/审核 列表）
 */

public class TaskTypeNoApproveFloorsAdapter extends ItemViewBinder<TaskTypeNoApproveFloorBean, TaskTypeNoApproveFloorsAdapter.ViewHolder> {

    /**
     * Host screen, used for resource lookups, every startActivity call and postNoticeRead.
     */
    private TaskCompleteActivity mContext;
    /**
     * Decides the TYPE extra when a non-student role opens a submitted, saved form: 0 sends TYPE 4
     * and any other value sends TYPE 3.
     */
    private int mType;
    /**
     * Passed unchanged as the TERM_ID extra to the form viewer and as the term_id query parameter
     * of the web form page.
     */
    private String term_id;

    public TaskTypeNoApproveFloorsAdapter(TaskCompleteActivity context,int type,String term_id) {
        this.mContext = context;
        this.mType=type;
        this.term_id=term_id;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final TaskTypeNoApproveFloorBean taskTypeNoApproveFloorBean) {

        viewHolder.tv_excel.setText(taskTypeNoApproveFloorBean.getTitle());
        //判断是否已提交
        if (taskTypeNoApproveFloorBean.getIs_submit()){
            // Submitted rows hide the time block and show the grey done label; the status views
            // touched here are also set in the pending branch, because holders are recycled
            // between items in different states.
            viewHolder.lay_status.setVisibility(View.GONE);
            viewHolder.tv_status_2.setText("已完成");
            viewHolder.tv_status_2.setTextColor(mContext.getResources().getColor(R.color.line_gray));
            viewHolder.tv_status_2.setBackground(mContext.getResources().getDrawable(R.drawable.btn_hollow_e5e5e5,null));
            // For non-student roles the submitted title is greyed; the pending branch puts back
            // the colours saved in the holder, so a recycled row does not keep this grey.
            if (MyApplication.role!=0){
                viewHolder.tv_excel.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            }

        }else {
            viewHolder.lay_status.setVisibility(View.VISIBLE);
            // Shows the string stored under the ENTIME key of the default SharedPreferences,
            // padded with one space on each side; it is the same for every row.
            viewHolder.tv_status.setText(" "+ SPUtils.getInstance().getString("ENTIME")+" ");
            //处理提交时间按钮
            if (taskTypeNoApproveFloorBean.getCan_submit()==1){
                // A can_submit value of exactly 1 picks the e3c485 label and outline with b08c4f
                // text; any other value, including 0, picks the ccc set with 999999 text.
                viewHolder.tv_lbl.setBackground(mContext.getResources().getDrawable(R.drawable.btn_half_left_e3c485,null));
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_b08c4f));
                viewHolder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.btn_hollow_half_right_e3c485,null));
            }else {
                viewHolder.tv_lbl.setBackground(mContext.getResources().getDrawable(R.drawable.btn_half_left_ccc,null));
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                viewHolder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.btn_hollow_half_right_ccc,null));
            }

            viewHolder.tv_status_2.setText("未完成");
            viewHolder.tv_status_2.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            viewHolder.tv_status_2.setBackground(mContext.getResources().getDrawable(R.drawable.btn_hollow_e5e5e5,null));
            if (MyApplication.role!=0){
                // Non-student roles get a lighter pending label, and the title gets back the
                // colour list captured in the ViewHolder constructor, undoing grey a submitted
                // item may have left on this recycled view.
                viewHolder.tv_status_2.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                viewHolder.tv_excel.setTextColor(viewHolder.excelColors);
            }

        }
        //当该位置最后一位时，不显示分隔线
        if (getPosition(viewHolder) == getAdapter().getItemCount()-1 ) {
            // getPosition gives this holder's adapter position, so only the final row hides its
            // divider; both branches set visibility because a recycled view may have been the last
            // row before.
            viewHolder.tv_line.setVisibility(View.GONE);
        }else {
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        }

        //点击跳转至相关详情
        viewHolder.lay_all.setOnClickListener(new View.OnClickListener() {
            // A new listener is made on each bind and closes over the final bean parameter, so a
            // tap acts on the item most recently bound to this row.
            @Override
                    public void onClick(View v) {
                        // When ButtonUtil.isDoubleClick reports true the tap ends here with no
                        // action.
                        if (ButtonUtil.isDoubleClick(mContext)){
                            return;
                        }
                        //学员操作
                        if (MyApplication.role==0){

                            //学员-判断是否已保存
                            if (taskTypeNoApproveFloorBean.getTask_submit()!=0){
                                // A non-zero task_submit opens LookFormActivity with the whole
                                // bean serialised by fastjson, TYPE 1 and the sample; a zero value
                                // opens the web form page instead.
                                Intent intent = new Intent(mContext, LookFormActivity.class);
                                intent.putExtra("BEAN", JSON.toJSONString(taskTypeNoApproveFloorBean));
                                intent.putExtra("TASK_ID", taskTypeNoApproveFloorBean.getTask_id());
                                intent.putExtra("ROLE", MyApplication.role);
                                intent.putExtra("TERM_ID", term_id);
                                intent.putExtra("TYPE", 1);
                                intent.putExtra("SAMPLE", taskTypeNoApproveFloorBean.getSample());
                                mContext.startActivity(intent);
                            }else {
                                Intent intent = new Intent(mContext, JSStudentInfoActivity.class);
                                // The page address carries the uid from the login token, the
                                // chosen corp as cid, the form, task and user-form ids and the
                                // term, joined as plain query parameters.
                                intent.putExtra("IP", "https://h5.app.example/#/form-index?uid=" + MyApplication.LoginBean.getAccess_token().getUid()
                                        + "&cid=" + MyApplication.LoginBean.getChose_corp() + "&form_id=" + taskTypeNoApproveFloorBean.getForm_id() + "&task_id=" + taskTypeNoApproveFloorBean.getTask_id() +
                                        "&user_form_id=" + taskTypeNoApproveFloorBean.getUser_form_id() + "&term_id=" + term_id);
                                intent.putExtra("TYPE", 1);
                                intent.putExtra("SAMPLE", taskTypeNoApproveFloorBean.getSample());
                                intent.putExtra("INTRO",taskTypeNoApproveFloorBean.getDeliver_intro());
                                mContext.startActivity(intent);
                            }
                            // Runs after either launch; any not_id other than the string "0" is
                            // reported read through the host, and getNot_id is expected to be
                            // non-null because equals is called on it.
                            if (!taskTypeNoApproveFloorBean.getNot_id().equals("0")&&MyApplication.role==0){
                                mContext.postNoticeRead(taskTypeNoApproveFloorBean.getNot_id());
                            }

                            //老师、企管、经纪人操作
                        }else {
                            //添加浏览记录
                            getTaskRecord(taskTypeNoApproveFloorBean);
                            //判断是否已提交
                            if (!taskTypeNoApproveFloorBean.getIs_submit()){
                                // The browse record above is posted before this check, so tapping
                                // a pending item still records a view but opens nothing.
                                return;
                            }
                            if (taskTypeNoApproveFloorBean.getTask_submit()!=0){
                                Intent intent = new Intent(mContext, LookFormActivity.class);
                                intent.putExtra("BEAN", JSON.toJSONString(taskTypeNoApproveFloorBean));
                                intent.putExtra("TASK_ID", taskTypeNoApproveFloorBean.getTask_id());
                                intent.putExtra("ROLE", MyApplication.role);
                                intent.putExtra("TERM_ID", term_id);
                                // Only in this branch does mType matter; the viewer also receives
                                // the SAMPLE extra here.
                                if (mType==0){
                                    intent.putExtra("TYPE", 4);

                                }else {
                                    intent.putExtra("TYPE", 3);
                                }
                                intent.putExtra("SAMPLE", taskTypeNoApproveFloorBean.getSample());
                                mContext.startActivity(intent);
                            }else {

                                    // With task_submit 0 the viewer gets TYPE 3 whatever mType is,
                                    // and no SAMPLE extra.
                                    Intent intent = new Intent(mContext, LookFormActivity.class);
                                    intent.putExtra("BEAN", JSON.toJSONString(taskTypeNoApproveFloorBean));
                                    intent.putExtra("TASK_ID", taskTypeNoApproveFloorBean.getTask_id());
                                    intent.putExtra("TYPE", 3);
                                    intent.putExtra("TERM_ID", term_id);
                                intent.putExtra("ROLE", MyApplication.role);
                                    mContext.startActivity(intent);

                            }
                        }

                    }
                });
         }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_task_2, viewGroup, false));
    }

    /**
     * Caches the row's views once per inflated layout; tv_status is bound to the tv_status_time
     * id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all,lay_status;
        private TextView tv_excel,tv_status_2,tv_status,tv_line,tv_lbl;
        private ColorStateList excelColors;


        public ViewHolder(View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            // Gives every row built by this binder a 4 dp left inset, converted to pixels.
            lay_all.setPadding(ScreenUtil.dp2Px(4),0,0,0);
            tv_excel = itemView.findViewById(R.id.tv_excel);
            // Captured before any bind changes the colour, so it keeps the layout's own colour
            // list for restoring pending titles.
            excelColors = tv_excel.getTextColors();
            tv_status = itemView.findViewById(R.id.tv_status_time);
            tv_status_2 = itemView.findViewById(R.id.tv_status_2);
            tv_lbl = itemView.findViewById(R.id.tv_lbl);
            lay_status = itemView.findViewById(R.id.lay_status);
            tv_line=itemView.findViewById(R.id.tv_line);
            //添加下划线
            tv_excel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
           //抗锯齿
            tv_excel.getPaint().setAntiAlias(true);

        }
    }

    /**添加表格浏览记录 仅企管、经纪人、老师
     * **/
    private void getTaskRecord(TaskTypeNoApproveFloorBean taskTypeNoApproveFloorBean) {
        // Request body is cid, uid and user_form_id; cid is the logged-in user's chosen corp,
        // while uid is the uid stored on the item, not the viewer's.
        HashMap<String,Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", taskTypeNoApproveFloorBean.getUID());
        map.put("user_form_id", taskTypeNoApproveFloorBean.getUser_form_id());
        String parm = JSON.toJSONString(map);
        // Posted as a JSON string to the task record endpoint with the host as context; the reply
        // is only logged and the failure callback is empty, so the click never waits on or reacts
        // to the result.
        NetUtils.getInstance().postJson("https://api.app.example/tenant/task/record", parm, mContext, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                Log.e("mmmmm", "success: "+data.toString() );
            }

            @Override
            public void failed(String message) {
            }
        });
    }
}
