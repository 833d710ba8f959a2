/*
 * Hosts the message centre: a two-tab strip over a ViewPager holding two MessageFragment pages
 * created with indexes 0 and 1. A banner asks the user to enable notifications when they are off.
 * initUI builds the tabs, sets the banner and fills the fragment list; initData then creates the
 * pager adapter over that same list, so the list must be filled before the adapter is attached.
 * Tab taps and page swipes each drive the other, and both paths enlarge the selected title, while
 * onResume rechecks the notification setting so the banner follows changes made in system
 * settings.
 */
package com.zero.myapplication.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;

public class MassageActivity extends MyBaseActivity {

    private LinearLayout lay_set_push;
    private TextView btn_set_push;
    private ImageView iv_close;
    private ViewPager fly_pager;
    /**
     * The order of these titles fixes the tab order and must match the order of fragments added in
     * intiFragment.
     */
    private String[] mTitles = {"任务通知", "系统通知"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout tab_lay;
    /**
     * Assigned in initData before MyPager is constructed, because the adapter's constructor passes
     * it to its superclass.
     */
    private FragmentManager fm;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MyPager myPager;

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "", "");
        tab_lay = (CommonTabLayout) findViewById(R.id.ctb_tab);
        lay_set_push = (LinearLayout) findViewById(R.id.lay_set_push);
        btn_set_push = (TextView) findViewById(R.id.btn_set_push);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        fly_pager = (ViewPager) findViewById(R.id.fly_pager);

        initTab();
        // The banner is hidden when isNotificationEnabled returns true and shown when it returns
        // false.
        if(isNotificationEnabled(this)){
            lay_set_push.setVisibility(View.GONE);
        }else {
            lay_set_push.setVisibility(View.VISIBLE);
        }
        intiFragment();
    }

    @Override
    public void initListener() {
        btn_set_push.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        fly_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab strip in step. The selected title gets size 16 and the
                // other 15, and this works only for the two indexes 0 and 1.
                tab_lay.setCurrentTab(position);
                if (position == 0) {
                    tab_lay.getTitleView(0).setTextSize(16);
                    tab_lay.getTitleView(1).setTextSize(15);
                } else {
                    tab_lay.getTitleView(0).setTextSize(15);
                    tab_lay.getTitleView(1).setTextSize(16);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab_lay.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager and apply the same 16/15 title sizing as swipes.
                fly_pager.setCurrentItem(position);
                if (position == 0) {
                    tab_lay.getTitleView(0).setTextSize(16);
                    tab_lay.getTitleView(1).setTextSize(15);
                } else {
                    tab_lay.getTitleView(0).setTextSize(15);
                    tab_lay.getTitleView(1).setTextSize(16);
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initData() {
        fm = getSupportFragmentManager();

        myPager = new MyPager(fragments);
        fly_pager.setAdapter(myPager);
        // A limit of 3 covers both of the two pages, so neither falls outside the pager's retained
        // range.
        fly_pager.setOffscreenPageLimit(3);

        tab_lay.setCurrentTab(0);
        fly_pager.setCurrentItem(0);
    }

    private void intiFragment() {

        // The argument to newInstance distinguishes the pages: 0 backs the first tab and 1 the
        // second.
        MessageFragment fragment = MessageFragment.newInstance(0);
        fragments.add(fragment);

        MessageFragment fragment2 = MessageFragment.newInstance(1);
        fragments.add(fragment2);

    }

    @Override
    public void getConnect() {

        postConnect();
    }

    @Override
    public void setError(String message) {

        // On error, the placeholder shows the no-network image and retry text with the last
        // argument false; tapping it sets the same image and text with true.
        LayoutNone layoutNone = (LayoutNone) findViewById(R.id.lay_none);
        layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
            }
        });
    }

    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tab_lay.setTextSelectColor(getResources().getColor(R.color.text_lbl));
        tab_lay.setTextUnselectColor(getResources().getColor(R.color.text_lbl));
        // Every title starts at size 16; the page and tab listeners later shrink the unselected
        // one to 15.
        tab_lay.setTextsize(16);
        tab_lay.setIndicatorWidth(15);
        tab_lay.setIndicatorColor(getResources().getColor(R.color.new_light_yellow));
        tab_lay.setIndicatorHeight(4);
        tab_lay.setIndicatorCornerRadius(100);
        tab_lay.setTabData(mTabEntities);

        tab_lay.setCurrentTab(0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_set_push:
                gotoSet();
                break;
            case R.id.iv_close:
                // Closing only hides the banner for now; onResume sets its visibility again from
                // the notification setting.
                lay_set_push.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check skips the banner update when the view has not been looked up yet.
        if(lay_set_push != null){
            if(isNotificationEnabled(this)){
                lay_set_push.setVisibility(View.GONE);
            }else {
                lay_set_push.setVisibility(View.VISIBLE);
            }
        }

        MyTrackHelper.postTrack(this, "messages", "messages");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_massage;
    }

    /**
     * Pager adapter over the activity's fragments list; it stores the same list reference, so its
     * count follows that list.
     */
    class MyPager extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragments;

        public MyPager(ArrayList<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from the pager, which asks only for 0 up to getCount() minus one.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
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
