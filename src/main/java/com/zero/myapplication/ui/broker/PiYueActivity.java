/*
 * Uses the same activity_past_task layout as PastTaskActivity but leaves every hook empty, so no
 * views are bound, no listeners set and no request sent.
 */
package com.zero.myapplication.ui.broker;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyBaseActivity;

public class PiYueActivity extends MyBaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_past_task;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void getConnect() {

    }

    @Override
    public void setError(String s) {

    }
}
