/*
 * Shows the account-security screen as three rows, each retitled in initUI and each opening its
 * own activity when tapped. The base class drives the getLayout, initUI, initListener and initData
 * calls. The activity registers itself as the click listener for every row, so onClick picks the
 * target screen by view id. onResume reports a page view to the tracking helper each time the
 * screen comes back to the front.
 */
package com.zero.myapplication.ui.mine.account;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;

public class AccountSalfActivity extends MyBaseActivity {

    private LinearLayout lay_set_password,lay_change_phone,lay_unsubscribe;

    @Override
    public void getConnect() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_account_salf;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal,"账户安全","");
        lay_set_password = findViewById(R.id.lay_set_password);
        ((TextView)lay_set_password.findViewById(R.id.tv_title)).setText("设置密码");
        lay_change_phone = findViewById(R.id.lay_change_phone);
        ((TextView)lay_change_phone.findViewById(R.id.tv_title)).setText("更换手机号码");
        lay_unsubscribe = findViewById(R.id.lay_unsubscribe);
        ((TextView)lay_unsubscribe.findViewById(R.id.tv_title)).setText("注销账号");
    }

    @Override
    public void initListener() {
        lay_set_password.setOnClickListener(this);
        lay_change_phone.setOnClickListener(this);
        lay_unsubscribe.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.lay_set_password:
                Intent intent = new Intent(this,SettingPasswordActivity.class);
                // SettingPasswordActivity receives TYPE 1 through the intent extras.
                intent.putExtra("TYPE",1);
                startActivity(intent);
                break;
            case R.id.lay_change_phone:
                startActivity(new Intent(this,ChangePhoneActivity.class));
                break;
            case R.id.lay_unsubscribe:
                startActivity(new Intent(this,UnsubscribeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from any of the three sub-screens logs the
        // page again.
        MyTrackHelper.postTrack(this,"settings/safety","settings/safety");
    }

    @Override
    public void setError(String str) {

    }
}
