/*
 * Lists items to review in three tabs, each a SuperToReadFragment created with its tab index 0, 1
 * or 2. initUI builds the fragments and the tab entries in one loop. It passes both to
 * CommonTabLayout with the fly_pager container, so the tab layout shows the selected tab's
 * fragment in that frame. Each onResume posts a tracking event for this screen through
 * MyTrackHelper.
 */
package com.zero.myapplication.ui.supervisor;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;

import java.util.ArrayList;

/**
 * 待点评列表
 */
public class SuperToReadActivity extends MyBaseActivity {

    private CommonTabLayout stb_tab;
    private FrameLayout fly_pager;

    /**
     * Fragment i is shown under mTitles[i], so the titles must stay in the order of the fragment
     * indices 0, 1 and 2.
     */
    private String[] mTitles = {"全部", "已点评", "待点评"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "待点评列表", "");
        stb_tab = (CommonTabLayout) findViewById(R.id.stb_tab);
        fly_pager = (FrameLayout) findViewById(R.id.fly_pager);
        fm = getSupportFragmentManager();
        for (int i = 0; i < mTitles.length; i++) {
            Fragment fragment = SuperToReadFragment.newInstance(i);
            fragments.add(fragment);
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        // This overload receives the activity, the container ID and the fragment list, so tabs and
        // fragments must line up one for one; the shared loop above guarantees that.
        stb_tab.setTabData(mTabEntities, this, R.id.fly_pager, fragments);
    }

    @Override
    public void initListener() {
        stb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                setTab(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String error) {
    }

    private void setTab(int type) {
        stb_tab.getTitleView(type);
        for (int i = 0; i < stb_tab.getTabCount(); i++) {
            if (i != type) {
                stb_tab.getTitleView(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            fragments.size();
        }
        // Runs on every resume, not only the first, so returning to this screen posts the event
        // again.
        MyTrackHelper.postTrack(this, "tasks/director-todos", "tasks/director-todos");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_to_read;
    }
}
