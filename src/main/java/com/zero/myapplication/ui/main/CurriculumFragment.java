/*
 * Builds a course screen with three parts: a header holding search and "mine" entries, a rounded
 * image banner filled from a banner-list request, and a tab strip kept in step with a ViewPager of
 * CourseCenterFragment pages. initUI sizes the header and banner, then calls setViewPager.
 * setViewPager builds one page, or two when MyApplication.userBean has corp info with a non-empty
 * cid. initListener links tab taps and page swipes in both directions, and initData sets up the
 * banner and sends the request, whose result is applied on the main thread. setRefresh and
 * setClassCenter pass work on to the child pages held in the shared fragments list.
 */
package com.zero.myapplication.ui.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.BannerBean;
import com.zero.myapplication.bean.ColumnBean;
import com.zero.myapplication.bean.Filter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.course_center.CourseCenterFragment;
import com.zero.myapplication.ui.jswebview.WebActivity;
import com.zero.myapplication.ui.mine.myclass.MyClassActivity;
import com.zero.myapplication.ui.search.SearchActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CurriculumFragment extends BaseFragment {
    private MainActivity mActivity;
    private CommonTabLayout ctb_tab;
    public ViewPager fly_pager;
    private String[] mTitle;
    /**
     * setViewPager appends to this list and passes it to ctb_tab.setTabData, so the tab strip
     * shows one entry per item.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Child pages owned by this fragment; MyPagerAdapter reads its size and items directly, so it
     * must stay the same length as mTitle.
     */
    private ArrayList<CourseCenterFragment> fragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private FragmentManager fm;
    private RelativeLayout rlay_right;
    private LinearLayout lay_search, lay_tab;
    private TextView tv_title;
    private ImageView iv_right;
    private Banner banner;
    private LinearLayout lay_top;
    private RelativeLayout rly_top;
    private TextView tv_red_dot;
    private AppBarLayout appbar;
    private BannerBean bannerBean;
    /**
     * Starts true, and setViewPager clears it on entry, so onHiddenChanged rebuilds the pages only
     * if setViewPager has not yet run.
     */
    private boolean fristComein = true;

    @Override
    protected int getLayout() {
        return R.layout.fragment_class;
    }

    private List<ColumnBean.CourseTypeListBean> courseTypeListBeans = new ArrayList<>();

    @Override
    protected void initUI(View view) {//初始化视图
        // Registers this instance with MyApplication and takes the main activity from there;
        // mActivity is later used for every intent, the banner request and tracking.
        MyApplication.setCurriculumFragment(this);
        mActivity = MyApplication.getMainActivity();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        lay_search = (LinearLayout) view.findViewById(R.id.lay_search);
        rly_top = (RelativeLayout) view.findViewById(R.id.rly_top);

        lay_tab = (LinearLayout) view.findViewById(R.id.lay_tab);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rly_top.getLayoutParams();
        // Pushes the header below the status bar by its height plus 10dp. For example, a 72px
        // status bar with dp2Px(10) = 30 gives a 102px top margin.
        layoutParams.topMargin = statusBarHeight + ScreenUtil.dp2Px(10);
        rly_top.setLayoutParams(layoutParams);
        lay_top = (LinearLayout) view.findViewById(R.id.lay_top);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        rlay_right = (RelativeLayout) view.findViewById(R.id.rlay_right);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        tv_red_dot = (TextView) view.findViewById(R.id.tv_red_dot);
        ctb_tab = (CommonTabLayout) view.findViewById(R.id.ctb_tab);
        fly_pager = (ViewPager) view.findViewById(R.id.fly_pager);
        banner = (Banner) view.findViewById(R.id.banner_view);
        ViewGroup.LayoutParams layoutParams1 = banner.getLayoutParams();
        // Banner width is the screen width minus 20dp on each side, and its height is one fifth of
        // that, for a 5:1 box. For example, a 1080px screen with dp2Px(20) = 60 gives 960 by 192.
        int i = ScreenUtil.getCurrentScreenWidth() - ScreenUtil.dp2Px(20) - ScreenUtil.dp2Px(20);
        int j = i / 5;
        layoutParams1.width = i;
        layoutParams1.height = j;
        banner.setLayoutParams(layoutParams1);
        iv_right.setImageDrawable(mActivity.getDrawable(R.drawable.icon_class_top_right));
        // With no user the "mine" entry is hidden; its click listener is still attached but cannot
        // be reached while the view is gone.
        if (MyApplication.userBean == null) {
            rlay_right.setVisibility(View.GONE);
        }
        setViewPager();

    }

    //设置ViewPager标题
    private void setViewPager() {
        fristComein = false;
        fm = getChildFragmentManager();
        // A missing user, missing corp info or empty cid gives only the platform page and hides
        // the tab strip; otherwise a second, enterprise page is added.
        if (MyApplication.userBean == null || MyApplication.userBean.getCorp_info() == null
                || StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            mTitle = new String[]{"平台课程"};
            lay_tab.setVisibility(View.GONE);
        } else {
            mTitle = new String[]{"平台课程", "企业课程"};
        }
        // Cleared first so that a second call does not stack duplicate pages behind the adapter.
        fragments.clear();
        for (int i = 0; i < mTitle.length; i++) {
            mTabEntities.add(new TabEntity(mTitle[i], R.drawable.icon_course_tab_on, 0));
            // Each page gets its index, so page 0 is the platform page and page 1 the enterprise
            // page, matching the order of mTitle.
            fragments.add(CourseCenterFragment.newInstance(i));
        }
        ctb_tab.setTabData(mTabEntities);
        mAdapter = new MyPagerAdapter(fm);
        fly_pager.setAdapter(mAdapter);
        // The pager does not save or restore its own state, so after recreation it starts from the
        // first page set just below.
        fly_pager.setSaveEnabled(false);
        // The limit equals the page count, so every page (one or two) stays attached while swiping
        // instead of being destroyed and rebuilt.
        fly_pager.setOffscreenPageLimit(fragments.size());//预加载
        fly_pager.setCurrentItem(0);
        ctb_tab.setCurrentTab(0);
        // Applies the selected and unselected title sizes (18 and 16) for the first tab at
        // startup.
        setTabChange(0);
    }

    //tab切换
    private void setTabChange(int i) {
        //自身改变范围
        ctb_tab.getTitleView(i).setTextSize(18);
        //改变别的tab
        if (i == 0 && ctb_tab.getTabCount() >= 2)//0且有2个table
            ctb_tab.getTitleView(1).setTextSize(16);
        else
            ctb_tab.getTitleView(0).setTextSize(16);
    }

    @Override
    protected void setError(String msg, int tag) {

    }

    @Override
    protected void initListener() {
        // Both views send clicks to onClick below, which chooses the action by view id.
        rlay_right.setOnClickListener(this);
        lay_search.setOnClickListener(this);
        // A tab tap moves the pager and resizes the titles.
        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                fly_pager.setCurrentItem(position);
                setTabChange(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // A swipe moves the tab indicator, so the two controls stay in step whichever one the user
        // touches.
        fly_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ctb_tab.setCurrentTab(i);
                setTabChange(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        // Banner settings are applied before the request, so they are already in place when the
        // callback sets the adapter and starts playback.
        banner.setLoopTime(8000);
        banner.setBannerRound(ScreenUtil.dp2Px(5));
        banner.setIndicatorGravity(1);
        getBannerList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlay_right://我的
                // Opens MyClassActivity with TYPE set to 0.
                Intent intent = new Intent(mActivity, MyClassActivity.class);
                intent.putExtra("TYPE", 0);
                mActivity.startActivity(intent);
                break;
            case R.id.lay_search://搜索
                intent = new Intent(mActivity, SearchActivity.class);
                mActivity.startActivity(intent);
                break;

        }
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // Passes the refresh on to every child page, whether there are one or two.
        for (CourseCenterFragment colunmFragment : fragments) {
            colunmFragment.setRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //ViewPager适配器
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private void getBannerList() {
        HashMap<String, Object> params = new HashMap<>();
        Filter filter;
        // The filter carries the user's corp cid, or an empty string when there is no user or no
        // corp info.
        if (MyApplication.userBean == null)
            filter = new Filter(2, 1, "");
        else {
            filter = new Filter(2, 1, MyApplication.userBean.getCorp_info() != null ? MyApplication.userBean.getCorp_info().getCid() : "");
        }
        params.put("filters", filter);
        String jsonParams = JSON.toJSONString(params);
        // The body is JSON of the form {"filters": filter}. The success callback moves its work to
        // the main thread because it touches views, and a failure is ignored, so the banner keeps
        // its current visibility.
        NetUtils.getInstance().postJson("https://stapi.app.example/study/banner/list", jsonParams, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result ends processing and leaves the banner unchanged.
                        ResponseBean bean = NetUtils.checkRequRequest(mActivity, data, "BannerList");
                        if (bean == null)
                            return;
                        bannerBean = JSON.parseObject(bean.getResult(), BannerBean.class);
                        // A missing or empty banner list hides the banner instead of showing an
                        // empty carousel.
                        if (bannerBean == null || bannerBean.getBanners() == null || bannerBean.getBanners().size() == 0) {
                            banner.setVisibility(View.GONE);
                            return;
                        }
                        banner.setVisibility(View.VISIBLE);
                        List<String> bannerImageList = new ArrayList<>();
                        for (BannerBean.BannersBean imageBean : bannerBean.getBanners()) {
                            bannerImageList.add(imageBean.getCover());
                        }
                        // The adapter gets the same list object that the click handler below
                        // indexes into, so a position maps straight to its BannersBean.
                        ImageAdapter mAdapter = new ImageAdapter(bannerBean.getBanners());
                        banner.setAdapter(mAdapter);
                        mAdapter.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                BannerBean.BannersBean bean = bannerBean.getBanners().get(position);
                                // Type "4" opens a mini program using the banner's appid and url.
                                // Type "1" opens WebActivity with the url under the "IP" extra.
                                // Any other type does nothing.
                                if (bean.getType().equals("4")) {
                                    mActivity.jumpSmallProgram(bean.getAppid(), bean.getUrl());
                                }
                                if (bean.getType().equals("1")) {
                                    Intent intent = new Intent(mActivity, WebActivity.class);
                                    intent.putExtra("IP", bean.getUrl());
                                    mActivity.startActivity(intent);
                                }
                            }
                        });
                        // Starts auto-play only after the adapter and click listener are in place.
                        banner.start();
                    }
                });
            }

            @Override
            public void failed(String message) {
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The track event is posted on every hidden-state change, both when hiding and when
        // showing.
        MyTrackHelper.postTrack(mActivity, "courses", "courses");
        // Pages are rebuilt only when the fragment becomes visible, the activity is set and
        // setViewPager has not run yet.
        if (hidden == false && mActivity != null) {
            if (fristComein) {
                setViewPager();
            }
        }
    }

    /**
     * Slides the top block away or back. Hiding moves it up by its own height over 100ms and marks
     * it GONE when the animation ends; showing makes it VISIBLE and slides it down from that
     * offset. The visibility checks make a repeated call in the same direction do nothing.
     */
    public void setScroll(boolean isShow) {
        if (!isShow && lay_top.getVisibility() == View.VISIBLE) {
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f);
            ta.setDuration(100);
            lay_top.startAnimation(ta);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lay_top.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (isShow && lay_top.getVisibility() == View.GONE) {
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            ta.setDuration(100);
            // Made visible before the animation starts, because a GONE view would not draw the
            // slide-in.
            lay_top.setVisibility(View.VISIBLE);
            lay_top.startAnimation(ta);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Passes res to a chosen page and switches to it. Id "0" selects the platform page; id "5"
     * selects the enterprise page only when it exists, and any other id is ignored. If there are
     * no pages at all, the method returns at once.
     */
    public void setClassCenter(String res, String id) {
        if (fragments == null || fragments.size() == 0)
            return;
        if (id.equals("0")) {
            ctb_tab.setCurrentTab(0);
            fly_pager.setCurrentItem(0);
            fragments.get(0).setClassCenter(res);
        }
        if (id.equals("5") && fragments.size() > 1) {
            ctb_tab.setCurrentTab(1);
            fly_pager.setCurrentItem(1);
            fragments.get(1).setClassCenter(res);
        }

    }

    /**
     * Binds each banner's cover into a full-size ImageView through GlideEngine; clicks are handled
     * by the listener set in getBannerList.
     */
    private class ImageAdapter extends BannerAdapter<BannerBean.BannersBean, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<BannerBean.BannersBean> datas) {
            //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
            super(datas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Center crop fills the 5:1 banner box and trims whatever part of the cover does not
            // fit.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, BannerBean.BannersBean data, int position, int size) {
            // Only the cover is loaded here; type, url and appid are read from bannerBean when a
            // banner is clicked.
            GlideEngine.loadImage(holder.imageView, data.getCover());

        }

        /**
         * Keeps the ImageView so onBindView can load into it without looking it up again.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }


}
