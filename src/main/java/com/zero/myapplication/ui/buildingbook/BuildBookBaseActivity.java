/*
 * Base class for the building-book screens: stubs the base hooks, provides a no-op setRefresh that
 * BuildingBookCollectActivity overrides to reload without a dialog, and a public refrsh flag that
 * BuildingBookActivity.onResume checks before reloading.
 */
package com.zero.myapplication.ui.buildingbook;

import com.zero.myapplication.ui.base.MyBaseActivity;

public class BuildBookBaseActivity extends MyBaseActivity {

    public int refrsh = 0;

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void getConnect() {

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
    public void setError(String type) {

    }

    public void setRefresh() {

    }
}
