/*
 * Shows a fixed help text listing three reasons an SMS verification code may not arrive, under a
 * gray status bar and a back title bar, and posts a tracking event each time the screen resumes.
 */
package com.zero.myapplication.ui.login;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;

public class CantReceiveAuthActivity extends MyBaseActivity {
    private TextView tvtext;
    /**
     * Numbered points are separated by a blank line (two newlines each); initUI puts this text
     * into tv_text unchanged.
     */
    private String tipText="1.网络通讯异常可能会造成短信丢失，请您耐心等待或稍后重新获取；\n" +
            "\n" +
            "2.检查应用软件的短信拦截，或者更换一部手机\n" +
            "\n" +
            "3.请核实您的手机是否是能够接收短信的状态，停机或者欠费状态不能够接收短信";
    @Override
    public void initUI() {
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this,R.color.bg_Gray));
        initTitleBar(R.drawable.icon_back_normal,"收不到验证码","");
        tvtext=findViewById(R.id.tv_text);
        tvtext.setText(tipText);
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
        MyTrackHelper.postTrack(this,"authcode/failed","authcode/failed");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_cant_receive_auth;
    }

}
