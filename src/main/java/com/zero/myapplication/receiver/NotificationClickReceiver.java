/*
 * Routes a notification click to a screen chosen by the "target" extra, forwarding the same
 * incoming intent so its extras reach that screen. An empty target opens the message list, and
 * "applets" opens a mini program; neither branch checks login. Every other target needs a
 * logged-in user with a uid. After a successful route, setRead posts a read mark when MSG_ID is
 * present. Without a login, the receiver shows a toast and opens the splash screen. Most launches
 * go through MyApplication.getMainActivity(), so that activity must exist when a click arrives.
 */
package com.zero.myapplication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.MassageActivity;
import com.zero.myapplication.ui.mine.leave.LeaveCheckActivity;
import com.zero.myapplication.ui.mine.leave.LeaveDetailActivity;
import com.zero.myapplication.ui.teacher.ToReadActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 通知栏消息点击广播接收者
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String target = intent.getStringExtra("target");
        String MSG_ID = intent.getStringExtra("MSG_ID");
        // PUSH is set before any branch, so every screen started from this intent receives it.
        intent.putExtra("PUSH",true);
        if (StringUtils.isEmpty(target)) {//不是跳转信息
            intent.setClass(MyApplication.getMainActivity(), MassageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getMainActivity().startActivity(intent);
            return;
        }
        // targetValue must be JSON with appid and url; a null parse result or an empty value does
        // nothing.
        if (target.equals("applets")) {
            String targetValue = intent.getStringExtra("targetValue");
            if (!StringUtils.isEmpty(targetValue)) {
                JSONObject jsonObject = JSON.parseObject(targetValue);
                if (jsonObject != null)
                    MyApplication.getMainActivity().jumpSmallProgram(jsonObject.getString("appid"), jsonObject.getString("url"));
            }
            return;
        }
        // The same user_info uid is read again in setRead, so this check also guards that call.
        if(MyApplication.userBean!=null&&MyApplication.userBean.getUser_info()!=null&&
                !StringUtils.isEmpty(MyApplication.userBean.getUser_info().getUid())) {
            switch (target) {
                case "subtasks"://跳转至作业页面
                    intent.setClass(MyApplication.getMainActivity(), TaskCompleteActivity.class);
                    // Clearing the flags and starting for result from the main activity sends the
                    // result back to it with request code MAINRESULT.
                    intent.setFlags(0);
                    MyApplication.getMainActivity().startActivityForResult(intent, MainActivity.MAINRESULT);
                    break;
                case "review"://跳转阅读页面
                    intent.setClass(MyApplication.getMainActivity(), ToReadActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getMainActivity().startActivity(intent);
                    break;
                case "msg"://跳转消息通知页面
                    intent.setClass(MyApplication.getMainActivity(), MassageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getMainActivity().startActivity(intent);
                    break;
                case "walkman_msg"://walkman消息
                    intent.setClass(MyApplication.getMainActivity(), H5ToolTalkActivity.class);
                    String targetValue = intent.getStringExtra("targetValue");
                    // This return leaves onReceive entirely, so setRead is skipped for this
                    // message as well.
                    if (StringUtils.isEmpty(targetValue)) {
                        ToastUtil.showToast("获取推送信息出错！");
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(targetValue);
                    // Builds the comment page address from reply_id, uid and cid in targetValue,
                    // and marks it with is_push=1.
                    intent.putExtra("IP", "https://sth5.example/#/walkman/comment?" +
                            "reply_id=" + jsonObject.getString("reply_id") + "&uid=" + jsonObject.getString("uid") + "&cid=" + jsonObject.getString("cid")
                        +"&is_push=1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyApplication.getMainActivity().startActivity(intent);
                    break;
                case "home"://跳转首页
                    // This branch starts from the receiver's own context, unlike the others, so
                    // NEW_TASK is added on top of CLEAR_TOP.
                    intent.setClass(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case "url":
                    intent.setClass(MyApplication.getMainActivity(), JSStudentInfoActivity.class);
                    String targetValue0 = intent.getStringExtra("targetValue");
                    // An empty address shows a toast and returns, so no read mark is sent.
                    if (StringUtils.isEmpty(targetValue0)) {
                        ToastUtil.showToast("获取推送信息出错！");
                        return;
                    }
                    intent.putExtra("IP", targetValue0);
                    MyApplication.getMainActivity().startActivity(intent);
                    break;
                case "leave"://跳转请假申请详情页
                    String targetValue1 = intent.getStringExtra("targetValue");
                    if (!StringUtils.isEmpty(targetValue1)) {
                        JSONObject leave = JSON.parseObject(targetValue1);
                        // State "0" opens the check page and any other state opens the detail
                        // page; both get leave_id as ID and state as STATE. An empty targetValue
                        // opens nothing, but the read mark is still sent.
                        if (leave.getString("state").equals("0"))//更具审核状态跳转
                            intent.setClass(MyApplication.getMainActivity(), LeaveCheckActivity.class);
                        else
                            intent.setClass(MyApplication.getMainActivity(), LeaveDetailActivity.class);
                        intent.putExtra("ID", leave.getString("leave_id"));
                        intent.putExtra("STATE", leave.getString("state"));
                        MyApplication.getMainActivity().startActivity(intent);
                    }
                    break;
                default:
                    // Any unrecognised target falls back to MainActivity, started from the
                    // receiver context with NEW_TASK.
                    intent.setClass(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
            // This is reached only when the switch ran without returning early; a missing MSG_ID
            // means nothing to mark.
            if(StringUtils.isEmpty(MSG_ID))
                return;
            setRead(MSG_ID);
        }else {
            ToastUtil.showToast("请先登录!");
            // The original intent, extras included, is passed to the splash screen.
            intent.setClass(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // 标记消息已读
    public void setRead(String MSG_ID) {
        // Posts {"id": MSG_ID, "uid": current uid} as JSON. A response is passed to
        // NetUtils.checkRequRequest; a failure only shows a toast. It needs MyApplication.userBean
        // and its user_info to be non-null.
        HashMap<String, String> maps = new HashMap();
        maps.put("id", MSG_ID);
        maps.put("uid", MyApplication.userBean.getUser_info().getUid());
        NetUtils.getInstance().postJson("https://stapi.example/push/message/user-reading",
                JSON.toJSONString(maps), MyApplication.getMainActivity(), new RequestCallback<String>() {
                    @Override
                    public void success(String response) throws JSONException {
                        NetUtils.checkRequRequest(MyApplication.getMainActivity(), response, "");
                    }

                    @Override
                    public void failed(String errMsg) {
                        ToastUtil.showToast("消息阅读失败！");
                    }
                });
    }
}
