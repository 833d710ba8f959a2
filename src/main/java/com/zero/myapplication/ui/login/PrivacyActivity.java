/*
 * Displays one protocol passed as JSON in the Protocolsbean intent extra. The JSON is parsed into
 * AgreeBean.ProtocolsBean, whose title fills both the title bar and the heading and whose content
 * goes into a scrollable text view. A null parse result finishes the activity and returns before
 * any view is set up, and a tracking event is posted each time the screen resumes.
 */
package com.zero.myapplication.ui.login;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.AgreeBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

public class PrivacyActivity extends MyBaseActivity {
    private AgreeBean.ProtocolsBean protocolsBean;
    private TextView tv_deal_title, tv_content;

    @Override
    public void initUI() {
        String protocol_content = getIntent().getStringExtra("Protocolsbean");
        // An empty or missing extra shows a parameter-error toast and calls finish.
        if (StringUtils.isEmpty(protocol_content)) {
            ToastUtil.showToast("参数错误，请重试");
            finish();
        }
        protocolsBean = JSON.parseObject(protocol_content, AgreeBean.ProtocolsBean.class);
        if (protocolsBean == null) {
            finish();
            return;
        }
        initTitleBar(R.drawable.icon_back_normal, protocolsBean.getProtocol_title(), "");

        tv_deal_title = findViewById(R.id.tv_deal_title);
        tv_content = findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets the TextView itself scroll content longer than its height.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_deal_title.setText(protocolsBean.getProtocol_title());
        tv_content.setText(protocolsBean.getProtocol_content());


    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String msgCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MyTrackHelper.postTrack(this, "license", "license");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_privacy;
    }

}
