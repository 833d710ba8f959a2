/*
 * Shows one pushed message. initData reads the message id from the launching intent, then fires
 * two independent requests: one fetches the title and content to display, and the other marks the
 * message as read for the current user. The two replies may arrive in either order, and neither
 * failure callback shows anything.
 */
package com.zero.myapplication.ui.mine;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.MessageDetailBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MassageDetailActivity extends MyBaseActivity {


    private TextView tv_message_title;
    private TextView tv_massage_detail;
    private String id;

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "消息详情", "");
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        tv_massage_detail = (TextView) findViewById(R.id.tv_massage_detail);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        // The id comes from the "id" string extra; when it is missing or empty, postMessageInfo
        // sends nothing, while postReaded still posts with that id.
        id = getIntent().getStringExtra("id");

        postMessageInfo();

        postReaded();

    }

    @Override
    public void getConnect() {

    }

    @Override
    public void setError(String message) {

    }

    private void postMessageInfo() {

        if (StringUtils.isEmpty(id)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        String url = "https://api.app.example/push/message/info";

        NetUtils.getInstance().postJson(url, JSON.toJSONString(map), this, new RequestCallback<String>() {

            @Override
            public void success(String ret) throws JSONException {

                // A null from checkRequRequest ends handling without touching the views.
                ResponseBean Reponseresult = NetUtils.checkRequRequest(mActivity, ret, "");
                if (null == Reponseresult) {
                    return;
                }

                // Nothing is shown when the result does not parse or contains no message_info.
                MessageDetailBean info = JSON.parseObject(Reponseresult.getResult(), MessageDetailBean.class);
                if (null == info || null == info.getMessage_info()) {
                    return;
                }

                tv_message_title.setText(info.getMessage_info().getTitle());
                tv_massage_detail.setText(info.getMessage_info().getContent());

            }

            @Override
            public void failed(String msg) {

            }
        });

    }

    private void postReaded(){
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The uid is read through MyApplication.userBean, so user info must already be loaded when
        // this screen opens.
        map.put("uid", MyApplication.userBean.getUser_info().getUid());

        String url = "https://api.app.example/push/message/user-reading";

        NetUtils.getInstance().postJson(url, JSON.toJSONString(map), this, new RequestCallback<String>() {

            @Override
            public void success(String ret) throws JSONException {

                // The read-mark reply is only checked; nothing on screen depends on it.
                ResponseBean Reponseresult = NetUtils.checkRequRequest(mActivity, ret, "");
                if (null == Reponseresult) {
                    return;
                }

            }

            @Override
            public void failed(String msg) {

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_massage_detail;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports a page view each time the screen returns to the foreground.
        MyTrackHelper.postTrack(this, "message", "message");
    }
}
