/*
 * Base for player screens that fills every MyBaseActivity hook with a no-op. getLayout returns 0,
 * and refreshRate is an empty hook subclasses can override to refresh play time.
 */
package com.zero.myapplication.ui.aliplay;

import com.zero.myapplication.ui.base.MyBaseActivity;

/**
 * 播放父级类
 */
public class PlayParentActivity extends MyBaseActivity {

    //刷新当前播放时间
    public void refreshRate(){

    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setError(String msg) {

    }

    @Override
    public void getConnect() {

    }

    @Override
    public void initListener() {

    }

}
