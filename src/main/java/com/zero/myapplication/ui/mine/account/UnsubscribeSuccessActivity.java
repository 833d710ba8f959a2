/*
 * Final screen shown once the account has been cancelled. The done button, the title-bar back
 * button and the hardware back key all call clear() before leaving. The done button then finishes
 * this activity.
 */
package com.zero.myapplication.ui.mine.account;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;

/**
 * 注销成功
 */
public class UnsubscribeSuccessActivity extends MyBaseActivity {
    private TextView tv_done;

    @Override
    public void initUI() {
        initTitleBar(0, "注销账号", "");
        tv_done = (TextView) findViewById(R.id.tv_done);
    }

    @Override
    public void initListener() {
        tv_done.setOnClickListener(this);
    }

    @Override
    public void getConnect() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_done:
                // clear() runs before finish(), so the screen is not closed until clear() has been
                // called.
                clear();
                finish();
                break;
        }
    }

    @Override
    public void setError(String msg) {
    }

    @Override
    public void leftButtonClicked() {
        super.leftButtonClicked();
        clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed through leftButtonClicked so clear() also runs on this path,
            // and returning true consumes the key event.
            leftButtonClicked();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MyTrackHelper.postTrack(this, "revoke/success", "revoke/success");

    }

    @Override
    public int getLayout() {
        return R.layout.activity_unsubscribe_successfully;
    }

    @Override
    public void initData() {

    }
}
