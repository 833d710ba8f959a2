/*
 * Hosts three ranking lists in a ViewPager kept in step with a CommonTabLayout: two
 * SupervisorRankFragment instances (types 0 and 1) and one SupervisorShopRankFragment. A search
 * box above them pushes the submitted text to all three. The launching intent supplies the
 * starting tab, a type, the department id and name passed to every fragment, and whether the
 * screen was opened for searching. initUI reads those extras and builds the fragments, and
 * initData needs both that fragment array and fm to create the pager, so initUI must run first.
 * With type 1, an empty search or cancel collapses the search box back to the title.
 */
package com.zero.myapplication.ui.supervisor;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;

import java.util.ArrayList;

public class SupervisorRankActivity extends MyBaseActivity {
    private LinearLayout lay_back, lay_search;
    private TextView tv_title;
    private EditText et_search;
    private CommonTabLayout ctb_tab;
    private ViewPager vp_pager;
    /**
     * Both come from intent extras and go unchanged to all three fragments; dept_name is also the
     * title text.
     */
    private String dept_id, dept_name;
    /**
     * mType is the TYPE extra and only decides whether search collapses back to the title; onCtb
     * is the starting tab index and must lie between 0 and 2, matching the three titles.
     */
    private int mType, onCtb;
    private boolean is_search;//判断是否是搜索跳转过来的
    /**
     * One tab per entry, in the same order as the fragments array, so tab index and page index
     * match.
     */
    private String[] mTitles = {"学员", "师父", "门店"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private BaseFragment[] fragments;
    private MyPager myPager;
    private SupervisorRankFragment sudentRankFragment, teacherRankFragment;
    private SupervisorShopRankFragment shopRankFragment;
    private FragmentManager fm;

    @Override
    public int getLayout() {
        return R.layout.activity_supervisor_rank;
    }

    @Override
    public void initUI() {
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        tv_title=(TextView) findViewById(R.id.tv_title);
        lay_search = (LinearLayout) findViewById(R.id.lay_search);
        et_search = (EditText) findViewById(R.id.et_search);
        ctb_tab = (CommonTabLayout) findViewById(R.id.ctb_tab);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);

        // Each tab entity carries only a title; both of its other values are 0.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        ctb_tab.setTabData(mTabEntities);
        Intent intent = getIntent();
        onCtb = intent.getIntExtra("CURRENT", 0);
        mType = intent.getIntExtra("TYPE", 0);
        dept_id = intent.getStringExtra("dept_id");
        dept_name = intent.getStringExtra("dept_name");
        is_search = intent.getBooleanExtra("ISSEARCH", false);
        // Fragments are built after the extras are read, because each one receives the department
        // and the search flag.
        intiFragment();
        // When the screen is opened for searching, the box takes focus and the window is asked to
        // keep the soft keyboard shown.
        if (is_search) {
            et_search.setFocusable(true);
            et_search.setFocusableInTouchMode(true);
            et_search.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        tv_title.setText(dept_name);
        // The search box is expanded on every start, so the title set just above stays hidden
        // until hideSearch runs.
        showSearch();
    }

    /**
     * Expanded state: title hidden, gray rounded background, box stretched to full width and 40dp
     * tall.
     */
    private void showSearch() {
        tv_title.setVisibility(View.GONE);
        lay_search.setBackground(getResources().getDrawable(R.drawable.bg_rounded_gray, null));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lay_search.getLayoutParams();
        et_search.setVisibility(View.VISIBLE);
        et_search.setHint("搜索学员/师父/门店");
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtil.dp2Px(40);
        lay_search.setLayoutParams(layoutParams);
    }

    /**
     * Collapsed state: title shown, box emptied and hidden, and the search area shrunk to 40dp
     * wide by 35dp tall.
     */
    private void hideSearch() {
        tv_title.setVisibility(View.VISIBLE);
        lay_search.setBackground(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lay_search.getLayoutParams();
        et_search.setVisibility(View.GONE);
        et_search.setText("");
        layoutParams.width = ScreenUtil.dp2Px(40);
        layoutParams.height = ScreenUtil.dp2Px(35);
        lay_search.setLayoutParams(layoutParams);
    }

    @Override
    public void initListener() {
        lay_search.setOnClickListener(this);
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Swiping selects the matching tab, sets its title to 18 and every other title to 15,
            // the same styling the tab listener applies, so swiping and tapping look alike.
            @Override
            public void onPageSelected(int position) {
                ctb_tab.setCurrentTab(position);
                ctb_tab.getTitleView(position).setTextSize(18f);
                for (int j = 0; j < ctb_tab.getTabCount(); j++) {
                    if (j != position) {
                        ctb_tab.getTitleView(j).setTextSize(15f);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager; when the page actually changes, onPageSelected
                // also runs and applies the same sizes again.
                vp_pager.setCurrentItem(position);
                ctb_tab.getTitleView(position).setTextSize(18f);
                for (int j = 0; j < ctb_tab.getTabCount(); j++) {
                    if (j != position) {
                        ctb_tab.getTitleView(j).setTextSize(15f);
                    }
                }
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action submits; other editor actions are ignored.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String key = et_search.getText().toString();
                    // With type 1 an empty submission also collapses the box; in every case the
                    // key, empty or not, goes to all three lists.
                    if (StringUtil.isEmpty(key) && mType == 1) {
                        hideSearch();
                    }
                    search(key);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus, including through clearFocus on cancel, hides the soft keyboard.
                if (!b) {
                    hideSoftInput(view);
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                StringUtils.isEmpty(editable.toString());
            }
        });
    }

    /**
     * Needs the fragments built by intiFragment; every list receives the same key, and an empty
     * key is what cancel sends to drop the filter.
     */
    private void search(String key) {
        sudentRankFragment.setSearch(key);
        teacherRankFragment.setSearch(key);
        shopRankFragment.setSearch(key);
    }

    @Override
    public void initData() {
        // fm must be assigned before MyPager is created, because its constructor passes fm to the
        // superclass.
        fm = getSupportFragmentManager();
        ctb_tab.setCurrentTab(onCtb);
        // The starting tab is enlarged here because the listeners restyle titles only on later
        // selections.
        ctb_tab.getTitleView(onCtb).setTextSize(18f);
        myPager = new MyPager(fragments);
        vp_pager.setAdapter(myPager);
        // A limit of three pages on each side keeps all three fragments alive, so a search reaches
        // every list, not only the visible one and its neighbors.
        vp_pager.setOffscreenPageLimit(3);
        vp_pager.setCurrentItem(onCtb);
    }

    private void intiFragment() {
        sudentRankFragment = SupervisorRankFragment.newInstance(0, dept_id, dept_name, is_search);
        teacherRankFragment = SupervisorRankFragment.newInstance(1, dept_id, dept_name, is_search);
        shopRankFragment = SupervisorShopRankFragment.newInstance(dept_id, dept_name, is_search);
        fragments = new BaseFragment[]{sudentRankFragment, teacherRankFragment, shopRankFragment};
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String getsStr) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Cancel collapses the box only for type 1, then clears focus and text and sends an
            // empty key so every list drops its filter.
            case R.id.tv_cancel:
                if (mType == 1) {
                    hideSearch();
                }
                et_search.clearFocus();
                et_search.setText("");
                search("");
                break;
            // Clearing only empties the text; the lists keep the last submitted key until the next
            // submission.
            case R.id.iv_clear:
                et_search.setText("");
                break;
            // Tapping the search area expands it, focuses the box and asks for the keyboard.
            case R.id.lay_search:
                showSearch();
                et_search.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
        }
    }

    @Override
    public void leftButtonClicked() {
        finish();
    }

    /**
     * Pages come straight from the fixed array built in intiFragment, so each position maps to the
     * tab title at the same index.
     */
    class MyPager extends FragmentPagerAdapter {
        private BaseFragment[] mFragments;

        public MyPager(BaseFragment[] list) {
            super(fm);
            mFragments = list;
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
    public void onResume() {
        super.onResume();
        // Records a visit to this screen with the tracking helper on each resume, passing the same
        // path for both arguments.
        MyTrackHelper.postTrack(this,"tasks/director-rankinglist","tasks/director-rankinglist");
    }
}
