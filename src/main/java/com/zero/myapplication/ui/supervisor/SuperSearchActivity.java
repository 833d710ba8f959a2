/*
 * Shows three ranking pages in a ViewPager under a CommonTabLayout and keeps the tab, the page and
 * the title sizes in step. initUI builds the tab entries, reads the starting index from the
 * CURRENT extra and creates the fragments. initData must run after it, because it sets fm and then
 * builds MyPager over that fragment array before selecting the start tab. initListener links both
 * directions: swiping a page selects its tab, and tapping a tab moves the pager, with the chosen
 * title at size 18 and the rest at 16.
 */
package com.zero.myapplication.ui.supervisor;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;

import java.util.ArrayList;

public class SuperSearchActivity extends MyBaseActivity {

    private LinearLayout lay_back;
    private EditText et_search;
    private ImageView iv_clear;

    private CommonTabLayout ctb_tab;
    private ViewPager vp_pager;
    /**
     * Tab and page index to open on, taken from the CURRENT extra and 0 when absent; it is
     * expected to index one of the three tabs.
     */
    private int onCtb;
    private int mType;

    private SupervisorRankFragment sudentRankFragment;
    private SupervisorRankFragment teacherRankFragment;
    private SupervisorShopRankFragment shopRankFragment;
    /**
     * Page order matches mTitles index for index: the two SupervisorRankFragment instances at 0
     * and 1, the shop fragment at 2.
     */
    private BaseFragment[] fragments;

    private String[] mTitles = {"学员", "师父", "门店"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FragmentManager fm;
    private MyPager myPager;

    @Override
    public void initUI() {
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);

        ctb_tab = (CommonTabLayout) findViewById(R.id.ctb_tab);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        ctb_tab.setTabData(mTabEntities);

        Intent intent = getIntent();
        onCtb = intent.getIntExtra("CURRENT", 0);
        mType = intent.getIntExtra("TYPE", 0);

        // Fragments are created here rather than in initData, so fragments is already non-null
        // when initData wraps it in MyPager.
        intiFragment();
    }

    @Override
    public void initListener() {
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab strip in step when the user swipes instead of tapping.
                ctb_tab.setCurrentTab(i);//页面顶部的标题
                updateTitleSize(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                //切换过程
                vp_pager.setCurrentItem(i);//ViewPager内容
                // Title sizes are set here and again in onPageSelected, which setCurrentItem
                // triggers when the page actually changes; both use 18 for the chosen tab and 16
                // for the rest.
                ctb_tab.getTitleView(i).setTextSize(18);
                for (int j = 0; j < ctb_tab.getTabCount(); j++) {
                    if (j != i) {
                        ctb_tab.getTitleView(j).setTextSize(16);
                    }
                }


            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }

    @Override
    public void initData() {
        // fm must be assigned before new MyPager, whose constructor passes it to
        // FragmentPagerAdapter.
        fm = getSupportFragmentManager();
        // Tab 0 is selected and enlarged first, then the tab, the sizes and the page are moved to
        // onCtb. For onCtb 2, the end state is tab 2 at 18 and tabs 0 and 1 at 16.
        ctb_tab.setCurrentTab(0);
        ctb_tab.getTitleView(0).setTextSize(18);
        myPager = new MyPager(fragments);
        vp_pager.setAdapter(myPager);
        // With three pages, a limit of 3 keeps every fragment created while paging, so switching
        // tabs does not rebuild them.
        vp_pager.setOffscreenPageLimit(3);
        ctb_tab.setCurrentTab(onCtb);//页面顶部的标题
        updateTitleSize(onCtb);
        vp_pager.setCurrentItem(onCtb);//ViewPager内容
    }

    private void intiFragment() {
        sudentRankFragment = SupervisorRankFragment.newInstance(0, null, null, true);
        teacherRankFragment = SupervisorRankFragment.newInstance(1, null, null, true);
        shopRankFragment = SupervisorShopRankFragment.newInstance(null, null, true);
        fragments = new BaseFragment[]{sudentRankFragment, teacherRankFragment, shopRankFragment};
    }

    /**
     * Example: for i 1, the three tabs get sizes 16, 18 and 16.
     */
    private void updateTitleSize(int i) {
        for (int j = 0; j < ctb_tab.getTabCount(); j++) {
            ctb_tab.getTitleView(j).setTextSize(j == i ? 18 : 16);
        }
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String error) {
    }

    /**
     * Inner class so its constructor can read the activity's fm; pages come straight from the
     * array, so getCount is its length, 3 here.
     */
    class MyPager extends FragmentPagerAdapter {

        private BaseFragment[] mFragments;

        public MyPager(BaseFragment[] list) {
            super(fm);
            this.mFragments = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            return mFragments[arg0];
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

    @Override
    public int getLayout() {
        return R.layout.activity_supervisor_rank;
    }
}
