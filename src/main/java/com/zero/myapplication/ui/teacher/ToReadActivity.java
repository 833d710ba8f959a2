/*
 * Hosts three tabs of review lists, each a ToReadFragment created with its tab index, which the
 * fragment turns into the status filter it requests. CommonTabLayout receives the fragments and
 * the fly_pager container and switches between them when a tab is chosen. Every time the activity
 * resumes, it tells each fragment to reload from its first page.
 */
package com.zero.myapplication.ui.teacher;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;

import java.util.ArrayList;

public class ToReadActivity extends MyBaseActivity {
    private CommonTabLayout stb_tab;
    private FrameLayout fly_pager;
    /**
     * Title order matches the index passed to newInstance, so tab 0, 1 and 2 request status 0, 1
     * and 2.
     */
    private String[] mTitles = {"全部", "已批阅", "待批阅"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;

    @Override
    public int getLayout() {
        return R.layout.activity_to_read;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "待批阅列表", "");
        stb_tab = findViewById(R.id.stb_tab);
        fly_pager = findViewById(R.id.fly_pager);
        fm = getSupportFragmentManager();
        for (int i = 0; i < mTitles.length; i++) {
            fragments.add(ToReadFragment.newInstance(i));
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        // The tab layout owns the switching: it places the fragments in the R.id.fly_pager
        // container, one per tab entry.
        stb_tab.setTabData(mTabEntities, this, R.id.fly_pager, fragments);
    }

    @Override
    public void initListener() {
        stb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void setError(String str) {
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    private void setTab(int position) {
        stb_tab.getTitleView(position);
        for (int x = 0; x < stb_tab.getTabCount(); x++) {
            if (x != position) {
                stb_tab.getTitleView(x);
            }
        }
    }

    /**
     * Runs on every resume, so each tab drops its rows and re-requests page 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            if (fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    // The cast holds because initUI fills fragments only with ToReadFragment
                    // instances.
                    ToReadFragment toReadFragment = (ToReadFragment) fragment;
                    toReadFragment.setRefresh();
                }
            }
        }
    }
}
