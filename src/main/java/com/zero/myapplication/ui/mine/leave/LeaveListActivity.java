/*
 * Shows leave records, approval records, or both, as LeaveListFragment pages in a ViewPager,
 * chosen by MineFragment.getVacationEnterType(): "1" gives one page from newInstance(0), "2" one
 * page from newInstance(1) titled 审批记录, and "3" both pages behind a two-tab bar. Tab taps and page
 * swipes both go through setText, so the tab styling follows the visible page. The title-bar right
 * action opens LeaveActivity with request 11000, and onActivityResult passes 11006 results to the
 * pages as request 10000.
 */
package com.zero.myapplication.ui.mine.leave;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.main.MineFragment;
import com.zero.myapplication.util.ScreenUtil;

/**
 *  我的，(请假/审批)记录 界面
 */
public class LeaveListActivity extends MyBaseActivity {

    private LinearLayout lay_tab;//整个 tab 界面
    private TextView tv_tab_1;//请假
    private TextView tv_tab_2;//审批

    /**
     * In modes "1" and "2" this holds the only page, which in mode "2" is the approval list from
     * newInstance(1).
     */
    private LeaveListFragment fragment1;//请假记录 fragment
    /**
     * Only created in mode "3"; stays null otherwise, so onActivityResult checks it.
     */
    private LeaveListFragment fragment2;
    private LeaveListFragment[] fragments;//fragment 数组
    private MyPager myPager;
    private FragmentManager fm;
    private ViewPager vp_pager;

    @Override
    public void getConnect() {

    }

    @Override
    public void setError(String str) {

    }

    @Override
    public void initUI() {

        lay_tab = (LinearLayout)findViewById(R.id.lay_tab);
        tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
        tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);

    }

    /**
     * The mode "2" branch of initData calls initTitleBar again, and its 审批记录 title only shows if
     * it runs after this call.
     */
    @Override
    public void initListener() {
        //显示标题栏
        initTitleBar(R.drawable.icon_back_normal, "请假记录", R.drawable.icon_caidan_qingjia);

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("请假");
        ImageView btn_title_bar_right = (ImageView) findViewById(R.id.btn_title_bar_right);
        // Sizes the right icon to 19 by 18 dp, converted to pixels.
        btn_title_bar_right.getLayoutParams().width = ScreenUtil.dp2Px(19);
        btn_title_bar_right.getLayoutParams().height = ScreenUtil.dp2Px(18);

        //设置tab 事件
        //点击第一个 tab，选中并切换
        tv_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles the tabs at once; the pager's onPageSelected then applies the same
                // style again.
                setText(0);
                vp_pager.setCurrentItem(0);
            }
        });
        //绑定点击事件
        tv_tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setText(1);
                vp_pager.setCurrentItem(1);
            }
        });
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab styling in step when the user swipes instead of tapping.
                switch (i) {
                    case 0:
                        setText(0);
                        break;
                    case 1:
                        setText(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void initData() {
        // getVacationEnterType() must return non-null, since equals is called on its result.
        if (MineFragment.getVacationEnterType().equals("1")){//等于1 只有请假无审批
            lay_tab.setVisibility(View.GONE);
            fragments = new LeaveListFragment[]{
                    fragment1 = LeaveListFragment.newInstance(0)
            };
        }else if (MineFragment.getVacationEnterType().equals("2")){//等于2 只有审批无请假
            initTitleBar(R.drawable.icon_back_normal, "审批记录", "");
            lay_tab.setVisibility(View.GONE);
            // Hiding lay_right also means the onClick branch that opens a new leave can't be
            // reached in this mode.
            lay_right.setVisibility(View.GONE);
            fragments = new LeaveListFragment[]{
                    fragment1 = LeaveListFragment.newInstance(1)
            };
        }else if (MineFragment.getVacationEnterType().equals("3")){//等于3 有请假有审批
            lay_tab.setVisibility(View.VISIBLE);
            fragment1 = LeaveListFragment.newInstance(0);
            fragment2 = LeaveListFragment.newInstance(1);
            //默认选中tab
            setText(0);

            fragments = new LeaveListFragment[]{
                    fragment1, fragment2
            };
        }

        //没有匹配的入口类型 直接 return
        if (fragments == null) {
            return;
        }

        // fm has to be set before MyPager is built, because its constructor hands fm to
        // FragmentPagerAdapter.
        fm = getSupportFragmentManager();
        myPager = new MyPager(fragments);
        vp_pager.setAdapter(myPager);
        vp_pager.setCurrentItem(0);



    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.lay_right:
                Intent intent = new Intent(LeaveListActivity.this,LeaveActivity.class);
                startActivityForResult(intent,11000);
                break;
        }
    }

    /**
     * pager适配器
     */
    class MyPager extends FragmentPagerAdapter {
        private LeaveListFragment[] mFragments;

        /**
         * Keeps the given array as is; page position n shows mFragments[n].
         */
        public MyPager(LeaveListFragment[] list) {
            super(fm);
            mFragments = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            return mFragments[arg0];
        }

        @Override
        public int getCount() {
            // A null array gives zero pages.
            return mFragments == null ? 0 : mFragments.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * 设置tab ui切换
     */
    private void setText(int viewNo) {
        // 0 selects the first tab (15sp, bold, text_lbl colour) and any other value selects the
        // second, while the unselected tab gets 14sp, normal weight and color_666666.
        if(viewNo == 0){

            tv_tab_1.setTextSize(15);
            tv_tab_1.setTextColor(getResources().getColor(R.color.text_lbl));
            tv_tab_1.getPaint().setFakeBoldText(true);

            tv_tab_2.setTextSize(14);
            tv_tab_2.setTextColor(getResources().getColor(R.color.color_666666));
            tv_tab_2.getPaint().setFakeBoldText(false);
        }else {

            tv_tab_2.setTextSize(15);
            tv_tab_2.setTextColor(getResources().getColor(R.color.text_lbl));
            tv_tab_2.getPaint().setFakeBoldText(true);

            tv_tab_1.setTextSize(14);
            tv_tab_1.setTextColor(getResources().getColor(R.color.color_666666));
            tv_tab_1.getPaint().setFakeBoldText(false);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11006 results for request 10000 are passed to every page that exists.
        if (requestCode == 10000) {
            if (resultCode == 11006) {
                if (fragment1!=null) {
                    fragment1.onActivityResult(requestCode, 11006, data);
                }
                if (fragment2!=null) {
                    fragment2.onActivityResult(requestCode, 11006, data);
                }


            }
        } else if (requestCode == 11000){//从新增请假界面返回
            // After a new leave is submitted from the form, only fragment1 is told, under request
            // 10000, so it handles the result as it would its own.
            if (resultCode == 11006) {
                if (fragment1!=null){
                    fragment1.onActivityResult(10000, 11006, data);
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sends a tracking event named i/leave-list each time the screen comes to the front.
        MyTrackHelper.postTrack(LeaveListActivity.this, "i/leave-list", "i/leave-list");

    }

    @Override
    public int getLayout() {
        return R.layout.activity_leave_list;
    }

}
