/*
 * Binds task or message notification rows into a RecyclerView and turns a tap on a row into
 * navigation. The list it reads is the same instance the owning fragment appends pages to, so new
 * rows appear after notifyDataSetChanged. In task mode (type 0) each row shows its content with a
 * highlighted "立即查看" suffix, and a tap is routed through jumpActivity by the bean's target. In
 * message mode a tap opens the message detail screen with the bean id. Every tap first flips the
 * bean's is_read to "1" and redraws the list, then posts the read state to the server.
 */
package com.zero.myapplication.ui.mine;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.MessageBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.leave.LeaveCheckActivity;
import com.zero.myapplication.ui.mine.leave.LeaveDetailActivity;
import com.zero.myapplication.ui.teacher.ToReadActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TextColorSizeHelper;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Shared with the caller rather than copied, so rows added or cleared there show up here once
     * a notify call is made.
     */
    private List<MessageBean.MessagesBean> mList;
    private MyBaseActivity mActivity;
    /**
     * Any value other than 0 takes the message branch in both binding and click handling.
     */
    private int mType = 0;//0 任务  1 消息

    public MessageAdapter(MyBaseActivity activity, List<MessageBean.MessagesBean> list, int type) {
        mActivity = activity;
        mList = list;
        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_message, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind dismisses the activity's loading dialog, so a dialog opened for a page load
        // closes once rows are drawn.
        mActivity.cancelDialog(mActivity);
        MessageBean.MessagesBean bean = mList.get(position);
        // Empty values are cleared explicitly because a recycled holder may still show the text of
        // an earlier row.
        if (!StringUtils.isEmpty(bean.getCtime())) {
            String time = bean.getCtime();
            holder.tv_time.setText(time);
        } else {
            holder.tv_time.setText("");
        }
        if (!StringUtils.isEmpty(bean.getTitle())) {
            holder.tv_message_title.setText(bean.getTitle());
        } else {
            holder.tv_message_title.setText("");
        }
        if (mType == 0) {
            if (!StringUtils.isEmpty(bean.getContent())) {
                holder.tv_message_content.setText(bean.getContent());
                holder.tv_message_content.setVisibility(View.VISIBLE);
            } else {
                holder.tv_message_content.setText("");
            }
            SpannableStringBuilder textSpan = null;
            if (bean.getIs_read().equals("0")) {
                // Content is treated as "" when null, and "立即查看" is appended; the helper colours
                // the listed substring with color_b08c4f, so the suffix stands out at the end of
                // the content.
                textSpan = TextColorSizeHelper.getTextSpan(mActivity, mActivity.getResources().getColor(R.color.color_b08c4f), (bean.getContent() == null ? "" : bean.getContent()) + "立即查看", new String[]{"立即查看"});
            } else {
                textSpan = TextColorSizeHelper.getTextSpan(mActivity, mActivity.getResources().getColor(R.color.color_b08c4f), (bean.getContent() == null ? "" : bean.getContent()) + "立即查看", new String[]{"立即查看"});
            }
            // The span replaces the plain content text set just above.
            holder.tv_message_content.setText(textSpan);
            holder.tv_message_title.setTextSize(14);
        } else {
            // Message rows show only the title and time; the content view is hidden.
            holder.tv_message_title.setText(bean.getTitle() == null ? "" : bean.getTitle());
            holder.tv_message_title.setTextSize(13);
            holder.tv_message_content.setVisibility(View.GONE);
        }
        // Only the exact string "0" counts as unread; any other value hides the dot.
        if (bean.getIs_read().equals("0")) {
            holder.tv_red_dot.setVisibility(View.VISIBLE);
        } else {
            holder.tv_red_dot.setVisibility(View.GONE);
        }
        /**
         * 条目点击事件
         */
        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap the helper reports as a repeat does nothing: no navigation, no read flag
                // and no server call.
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    //请勿重复点击
                    return;
                }
                // The bean is marked read locally before navigating so that the redraw below drops
                // the red dot at once, without waiting for the server reply.
                bean.setIs_read("1");
                //跳转到需要的界面
                if (mType == 0) {
                    jumpActivity(bean);
                } else {
                    Intent intent = new Intent(mActivity, MassageDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    mActivity.startActivity(intent);
                }
                // Redraws every row, not only the tapped one, so the changed dot is picked up
                // whatever its position.
                notifyDataSetChanged();
                //调取已读接口
                setRead(bean.getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lay_all;
        private RoundImageView riv_icon;
        private TextView tv_time, tv_message_title, tv_message_content;
        private TextView tv_red_dot;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_all = itemView.findViewById(R.id.lay_all);
            riv_icon = itemView.findViewById(R.id.riv_icon);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_message_title = itemView.findViewById(R.id.tv_message_title);
            tv_message_content = itemView.findViewById(R.id.tv_message_content);
            tv_red_dot = itemView.findViewById(R.id.tv_red_dot);
        }
    }

    /**
     * 未讀變已讀
     */
    public void setRead(String id) {
        // Body is a JSON object with the message id and the current user's uid from the user info.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        // The call is not awaited. On success the reply goes through checkRequRequest with an
        // empty tag; on failure only a toast is shown and the local is_read stays "1".
        NetUtils.getInstance().postJson("https://stapi.sample.example/push/message/user-reading",
                JSON.toJSONString(map), MyApplication.getMainActivity(), new RequestCallback<String>() {
                    @Override
                    public void success(String result) throws JSONException {
                        NetUtils.checkRequRequest(mActivity, result, "");
                    }

                    @Override
                    public void failed(String error) {
                        ToastUtil.showToast("消息阅读失败！");

                    }
                });
    }

    /**
     * One intent is built for every destination, so the targetValue and PUSH extras are present
     * whichever screen is started; a null or empty target returns before any screen opens.
     */
    private void jumpActivity(MessageBean.MessagesBean bean) {
        Intent intent = new Intent();
        intent.putExtra("targetValue", bean.getTarget_value());
        intent.putExtra("PUSH", true);
        if (StringUtils.isEmpty(bean.getTarget())) {
            return;
        }
        switch (bean.getTarget()) {
            // CLEAR_TOP brings an existing MainActivity to the front and closes screens above it.
            case "home"://首页push
                intent.setClass(mActivity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
                break;
            case "subtasks":
                // Without a login, or with no company chosen while choose_corp_required is 0, no
                // screen opens; only a toast is shown, picked by the phrase in the title, and a
                // title with neither phrase does nothing.
                if (MyApplication.LoginBean == null || (MyApplication.LoginBean.getChoose_corp_required() == 0 && StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()))) {
                    if (bean.getTitle().indexOf("快去批阅吧") != -1) {
                        // 没有管理权限
                        ToastUtil.showToast("您当前企业下没有管理权限，切换下企业试试吧！");
                    } else if (bean.getTitle().indexOf("快来查看吧") != -1) {
                        // 没有新任务
                        ToastUtil.showToast("您当前企业下没有新任务哦，切换下企业试试吧！");
                    }
                } else {
                    //执行 管理 判断
                    if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                        //直接切换
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            // Both task and manage menus shown: a "快去批阅吧" title sets role 1 and
                            // onPosition 2, and a "快来查看吧" title sets role 0 and onPosition 1.
                            // These static fields are set before MainActivity starts.
                            if (bean.getTitle().indexOf("快去批阅吧") != -1) {
                                //有管理权限,有执行权限,跳到管理主页
                                MyApplication.role = 1;
                                Constant.onPosition = 2;
                                intent.setClass(mActivity, MainActivity.class);
                                mActivity.startActivity(intent);
                            } else if (bean.getTitle().indexOf("快来查看吧") != -1) {
                                //点击消息中的任务通知,跳到执行主页
                                MyApplication.role = 0;
                                Constant.onPosition = 1;
                                intent.setClass(mActivity, MainActivity.class);
                                mActivity.startActivity(intent);
                            }
                        } else {
                            //只有执行权限
                            if (bean.getTitle().indexOf("快去批阅吧") != -1) {
                                // 没有管理权限
                                ToastUtil.showToast("您当前企业下没有管理权限，切换下企业试试吧！");
                            } else if (bean.getTitle().indexOf("快来查看吧") != -1) {
                                //点击消息中的任务通知,跳到执行主页
                                Constant.onPosition = 1;
                                // Only the task menu is shown: review titles get a toast, and task
                                // titles go to MainActivity with role 0 at position 1.
                                MyApplication.role = 0;
                                intent.setClass(mActivity, MainActivity.class);
                                mActivity.startActivity(intent);
                            }
                        }
                    } else {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            // 只有管理
                            if (bean.getTitle().indexOf("快去批阅吧") != -1) {
                                // 点击消息中的任务通知,跳到管理主页
                                Constant.onPosition = 1;
                                // Only the manage menu is shown: review titles use position 1
                                // rather than 2, with role 1.
                                MyApplication.role = 1;
                                intent.setClass(mActivity, MainActivity.class);
                                mActivity.startActivity(intent);
                            } else if (bean.getTitle().indexOf("快来查看吧") != -1) {
                                //只有管理权限,没有执行权限
                                ToastUtil.showToast("您当前企业下没有新任务哦，切换下企业试试吧！");
                            }
                        } else {
                            // 执行 管理 都没有
                            if (bean.getTitle().indexOf("快去批阅吧") != -1) {
                                // 没有管理权限
                                ToastUtil.showToast("您当前企业下没有管理权限，切换下企业试试吧！");
                            } else if (bean.getTitle().indexOf("快来查看吧") != -1) {
                                // 没有执行权限
                                ToastUtil.showToast("您当前企业下没有新任务哦，切换下企业试试吧！");
                            }
                        }
                    }
                }
                break;
            case "leave":
                // For leave, targetValue is a JSON string. A state of "0" opens
                // LeaveCheckActivity; any other or missing state opens LeaveDetailActivity. The
                // leave_id and state are passed as ID and STATE.
                String targetValue = intent.getStringExtra("targetValue");//请假信息
                if (!StringUtils.isEmpty(targetValue)) {
                    JSONObject jsonObject = JSON.parseObject(targetValue);
                    if (!StringUtils.isEmpty(jsonObject.getString("state"))) {
                        if (jsonObject.getString("state").equals("0")) {
                            intent.setClass(MyApplication.getMainActivity(), LeaveCheckActivity.class);
                        } else {
                            intent.setClass(MyApplication.getMainActivity(), LeaveDetailActivity.class);
                        }
                    } else {
                        intent.setClass(MyApplication.getMainActivity(), LeaveDetailActivity.class);
                    }
                    intent.putExtra("ID", jsonObject.getString("leave_id"));
                    intent.putExtra("STATE", jsonObject.getString("state"));
                    // NEW_TASK is set because the intent's class is resolved against the main
                    // activity while it is started from this adapter's activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
                break;
            case "applets":
                String value = intent.getStringExtra("targetValue");
                if (!StringUtils.isEmpty(value)) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    if (jsonObject != null) {
                        // Hands appid and url to the main activity's small-program launcher.
                        MyApplication.getMainActivity().jumpSmallProgram(jsonObject.getString("appid"), jsonObject.getString("url"));
                    }
                }
                // MainActivity is started at position 0 even when targetValue is empty and no
                // small program was opened.
                Constant.onPosition = 0;
                intent.setClass(mActivity, MainActivity.class);
                mActivity.startActivity(intent);
                break;
            case "walkman_msg":
                intent.setClass(mActivity, H5ToolTalkActivity.class);
                String value2 = intent.getStringExtra("targetValue");
                if (StringUtils.isEmpty(value2)) {
                    ToastUtil.showToast("获取推送信息出错！");
                    return;
                }
                JSONObject jsonObject2 = JSON.parseObject(value2);
                // reply_id, uid and cid from the push JSON are appended as query parameters, with
                // is_push=1, to build the page address passed in the IP extra.
                String url = "https://sth5.sample.example/#/walkman/comment?reply_id=" + jsonObject2.getString("reply_id") + "&uid=" + jsonObject2.getString("uid") + "&cid=" + jsonObject2.getString("cid") + "&is_push=1";
                intent.putExtra("IP", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                break;
            case "review":
                //待批阅页面
                intent.setClass(MyApplication.getMainActivity(), ToReadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike most other branches, this one is started from the main activity.
                MyApplication.getMainActivity().startActivity(intent);
                break;
            case "url":
                intent.setClass(MyApplication.getMainActivity(), JSStudentInfoActivity.class);
                String url2 = intent.getStringExtra("targetValue");
                if (StringUtils.isEmpty(url2)) {
                    ToastUtil.showToast("获取推送信息出错！");
                    return;
                } else {
                    // For url targets, targetValue is itself the page address and is passed
                    // unchanged in the IP extra.
                    intent.putExtra("IP", url2);
                    mActivity.startActivity(intent);
                }
                break;
            case "msg":
                // msg targets only get the read marking done in the click handler; no screen
                // opens.
                break;
            default:
                // Unknown targets fall back to MainActivity at position 0.
                Constant.onPosition = 0;
                intent.setClass(mActivity, MainActivity.class);
                mActivity.startActivity(intent);
        }
    }
}
