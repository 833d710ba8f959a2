/*
 * Hosts a two-tab course screen in which a CommonTabLayout and a ViewPager stay in step, with each
 * page a fragment served by MyPager. initUI builds the tab entries, reads the starting tab from
 * the TYPE intent extra and creates the fragments. initData then attaches the adapter and selects
 * that starting tab. The listeners in initListener mirror each selection to the other widget, and
 * changeCtb enlarges the selected tab's title.
 */
package com.zero.myapplication.ui.mine.myclass;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;

import java.util.ArrayList;

/**
 * 个人课程页
 */
public class MyClassActivity extends MyBaseActivity {
    private CommonTabLayout ctb_tab;
    private ViewPager vp_pager;
    /**
     * The order of these titles fixes each fragment's page index in intiFragment and the index
     * checks in changeCtb.
     */
    private String[] mTitles = {"我的学习", "收藏"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private BaseFragment[] fragments;
    private MyPager myPager;
    private FragmentManager fm;
    /**
     * Starting tab index from the TYPE extra, defaulting to 0.
     */
    private int no;

    private MyClassFragment fragment1;
    private MyFavorFragment fragment3;
    private MyClassActivity myClassActivity;

    @Override
    public void initUI() {
        myClassActivity = MyClassActivity.this;
        initTitleBar(R.drawable.icon_back_normal, "我的课程", "");
        ctb_tab = (CommonTabLayout) findViewById(R.id.ctb_tab);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        ctb_tab.setTabData(mTabEntities);
        no = getIntent().getIntExtra("TYPE", 0);
        intiFragment();
    }

    @Override
    public void initListener() {
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page swipes drive the tab strip and the tab listener below does the reverse, so
                // either way of switching leaves both widgets on the same index.
                ctb_tab.setCurrentTab(position);
                changeCtb(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp_pager.setCurrentItem(position);
                changeCtb(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initData() {
        // fm must be set before MyPager is built, because its constructor passes fm to
        // FragmentPagerAdapter.
        fm = getSupportFragmentManager();
        // Relies on fragments already filled by intiFragment during initUI; with a null array,
        // getCount would throw.
        myPager = new MyPager(fragments);
        vp_pager.setAdapter(myPager);
        vp_pager.setOffscreenPageLimit(3);
        // Tab, page and title sizes all take the same start index, so TYPE 1 opens the second page
        // with its title at 16.
        ctb_tab.setCurrentTab(no);
        vp_pager.setCurrentItem(no);
        changeCtb(no);
    }

    /**
     * @param pos 改变tablayout字体大小
     */
    private void changeCtb(int pos) {
        // The selected title gets 16 and the other gets 14; pos 0 picks the first title and any
        // other value picks the second.
        if (pos == 0) {
            ctb_tab.getTitleView(0).setTextSize(16);
            ctb_tab.getTitleView(1).setTextSize(14);
        } else {
            ctb_tab.getTitleView(0).setTextSize(14);
            ctb_tab.getTitleView(1).setTextSize(16);
        }
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    /**
     * 初始化fragment
     */
    private void intiFragment() {
        // Type 0 makes MyClassFragment load its category list before its courses; the array order
        // must match mTitles.
        fragment1 = MyClassFragment.newInstance(0);
        fragment3 = new MyFavorFragment();
        fragments = new BaseFragment[]{fragment1, fragment3};
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_class;
    }

    @Override
    public void setError(String message) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the same path to MyTrackHelper on every resume, including returns from other
        // screens.
        MyTrackHelper.postTrack(MyClassActivity.this, "i/courses", "i/courses");
    }

    class MyPager extends FragmentPagerAdapter {
        private BaseFragment[] mFragments;

        public MyPager(BaseFragment[] list) {
            super(fm);
            mFragments = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
