/*
 * Builds the home screen: a collapsing header with the user or company identity, an ad carousel, a
 * to-do/approval card, a live-course card, a tool grid and an embedded course-center fragment. On
 * creation it first draws JSON strings passed in through the arguments, under the same Constant
 * keys that the server fetches later write to SharedPreferences. reset() then re-fetches each
 * section on the main thread, and each parsed reply replaces the field, redraws its view and is
 * cached again. The to-do request chains into the approval request, and mTitle records which of
 * the two returned data so the radio tabs know which card to show. Pull-to-refresh hands off to
 * mActivity.initOSS(), while setRefresh() and returning activity results reload through reset().
 */
package com.zero.myapplication.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.BannerBean;
import com.zero.myapplication.bean.BannerLiveBean;
import com.zero.myapplication.bean.Filter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.ToolBean;
import com.zero.myapplication.bean.UndoneApproveBean;
import com.zero.myapplication.bean.UndoneTaskBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.index.IndexVisitorFragment;
import com.zero.myapplication.ui.jswebview.WebActivity;
import com.zero.myapplication.ui.main.tool.ToolFragment;
import com.zero.myapplication.ui.manager.RegionRankActivity;
import com.zero.myapplication.ui.supervisor.SupervisorRankActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.DebugUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TextColorSizeHelper;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArcLayout;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.matomo.sdk.extra.TrackHelper;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 主页
 */
public class MainFragment extends BaseFragment {

    private View view;//加载界面的view
    private MainActivity mActivity;//activity对象

    /**
     * Only getEntrance's callbacks, on success or failure, call finishRefresh in this class;
     * reset() fetches banners and the live card only when this view exists and is not mid-refresh.
     */
    public RefreshLayout srl_refresh;//刷新的view
    public NestedScrollView getNsl_scroll() {
        return nsl_scroll;
    }

    public void setNsl_scroll(NestedScrollView nsl_scroll) {
        this.nsl_scroll = nsl_scroll;
    }

    private NestedScrollView nsl_scroll;//滚动view
    private ImageView iv_search;//搜索view
    private Banner banner;//广告栏view
    private LinearLayout lay_undone;//待办view
    private LinearLayout lay_search;
    private LinearLayout lay_logo_background;
    private LinearLayout lay_logo;
    private LinearLayout lay_undone_detial;//任务view
    private LinearLayout lay_live;//直播view
    private ImageView iv_play;//直播状态view

    private TextView tv_task_status;//待办完成状态
    private TextView tv_task_title;//待办标题
    private TextView tv_lbl;//任务状态lbl
    private TextView tv_time;//任务结束时间
    private RoundImageView riv_live;//直播图片view
    private LinearLayout lay_live_status;//直播状态
    private TextView tv_live_status;//直播状态view
    private TextView tv_live_title;//直播标题
    private TextView tv_live_subtitle;//直播副标题
    private TextView tv_live_time;//直播时间
    private RadioGroup rg_status;//任务类型
    private RadioButton rb_undone;//待办
    private RadioButton rb_unApprove;//待审批
    private TextView tv_user_name;//用户名view
    private TextView tv_company_name;//公司名view
    private ImageView iv_logo;//用户logo

    /**
     * Package-private rather than private because the Icepick injector writes it on restore. A
     * non-null value makes initDefaultView skip the cached arguments, and lets reset() reload even
     * when mType is not 0.
     */
    BannerBean bannerBean;
    private UndoneTaskBean undoneTaskBean;
    private UndoneApproveBean undoneApproveBean;
    private BannerLiveBean bannerLiveBean;
    private IndexVisitorFragment indexVisitorFragment;//课程中心窗口
    private ToolFragment mToolFragment;//工具栏窗口
    private AppBarLayout appbar;//appbar
    private LinearLayout lay_company_name;//公司名lay
    
    /**
     * Names of the to-do tabs that have data, in arrival order: "待完成" from the task reply, then
     * "待处理" from the approval reply. It is cleared at the start of each task reply. Size 0 makes
     * the radio listener do nothing, and the first entry decides which tab setUnDoneApprove
     * selects.
     */
    private List<String> mTitle = new ArrayList<>();//待办标题
    /**
     * Both are filled from the arguments inside initDefaultView's main-thread task. They reach
     * IndexVisitorFragment.getInstance only when initData first creates that fragment, so later
     * changes never reach an existing instance.
     */
    private String courseTitle;
    private String courseCenter;
    private ArcLayout arclayout;
    private CollapsingToolbarLayout collapsing;
    /**
     * Last header state applied by the offset listener. It starts null, so the first callback
     * always restyles, and later callbacks restyle only when the state actually changes.
     */
    private CollapsingToolbarLayoutState state;

    /**
     * 刷新类型
     */
    private int mType = 0;

    /**
     * 获取实例
     * @param intent
     * @return
     */
    public static MainFragment newInstance(Intent intent){
        // Copies each cached JSON string from the launching Intent into the arguments under the
        // same key. Bundle.getString with a "" default returns "" for a missing extra, so
        // initDefaultView skips that section. TYPE defaults to 0, which makes initDefaultView
        // start a full reload.
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.MAIN_BANNER_BEAN,intent.getStringExtra(Constant.MAIN_BANNER_BEAN));
        bundle.putString(Constant.MAIN_BANNER_LIVE_BEAN,intent.getStringExtra(Constant.MAIN_BANNER_LIVE_BEAN));
        bundle.putString(Constant.MAIN_BANNER_UNDONE_TASK_BEAN,intent.getStringExtra(Constant.MAIN_BANNER_UNDONE_TASK_BEAN));
        bundle.putString(Constant.MAIN_BANNER_UNDONE_APPROVE_BEAN,intent.getStringExtra(Constant.MAIN_BANNER_UNDONE_APPROVE_BEAN));
        bundle.putString(Constant.MAIN_TOOL_BEAN,intent.getStringExtra(Constant.MAIN_TOOL_BEAN));
        bundle.putString(Constant.MAIN_COURSE_CENTER_TITLE_BEAN,intent.getStringExtra(Constant.MAIN_COURSE_CENTER_TITLE_BEAN));
        bundle.putString(Constant.MAIN_COURSE_CENTER_BEAN,intent.getStringExtra(Constant.MAIN_COURSE_CENTER_BEAN));
        bundle.putInt("TYPE",intent.getIntExtra("TYPE",0));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
    }

    /**
     * Binds every view by id, sizes the header from the screen width and pushes the toolbar below
     * the status bar, then hands off to initDefaultView to draw cached data. mActivity is taken
     * from MyApplication rather than the host, and later methods assume it is set.
     */
    @Override
    protected void initUI(View view) {
        mActivity = MyApplication.getMainActivity();
        this.view = view;
        lay_logo = view.findViewById(R.id.lay_logo);
        lay_logo_background = view.findViewById(R.id.lay_logo_background);

        //动态设置appbarlayout的高度为屏幕宽度的9：16
        appbar = view.findViewById(R.id.appbar);
        ViewGroup.LayoutParams layoutParams = appbar.getLayoutParams();
        int currentScreenWidth = ScreenUtil.getCurrentScreenWidth();
        // Divides before multiplying, so the fraction is dropped first: a 1080-pixel width gives
        // 1080 / 16 = 67, then 67 * 9 = 603 rather than 607.
        int height = (currentScreenWidth / 16) * 9;
        layoutParams.width = currentScreenWidth;
        layoutParams.height = height;
        appbar.setLayoutParams(layoutParams);

        collapsing = view.findViewById(R.id.collapsing);
        arclayout = view.findViewById(R.id.arclayout);
        // The arc depth is 4% of that header height, truncated to an int: 603 * 0.04 = 24.12
        // becomes 24.
        arclayout.setArcHeight((int) (height * 0.04));
        lay_company_name = view.findViewById(R.id.lay_company_name);
        tv_company_name = view.findViewById(R.id.tv_company_name);
        lay_search = view.findViewById(R.id.lay_search);
        srl_refresh = view.findViewById(R.id.srl_refresh);
        banner = view.findViewById(R.id.banner_view);
        lay_undone = view.findViewById(R.id.lay_undone);
        lay_undone_detial = view.findViewById(R.id.lay_undone_detial);
        tv_task_status = view.findViewById(R.id.tv_task_status);
        tv_task_title = view.findViewById(R.id.tv_task_title);
        tv_lbl = view.findViewById(R.id.tv_lbl);
        tv_time = view.findViewById(R.id.tv_time);
        lay_live = view.findViewById(R.id.lay_live);
        lay_live_status = view.findViewById(R.id.lay_live_status);
        iv_play = view.findViewById(R.id.iv_play);
        tv_live_status = view.findViewById(R.id.tv_live_status);
        riv_live = view.findViewById(R.id.riv_live);
        tv_live_title = view.findViewById(R.id.tv_live_title);
        tv_live_subtitle = view.findViewById(R.id.tv_live_subtitle);
        tv_live_time = view.findViewById(R.id.tv_live_time);
        rg_status = view.findViewById(R.id.rg_status);
        rb_undone = view.findViewById(R.id.rb_undone);
        rb_unApprove = view.findViewById(R.id.rb_unapprove);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        iv_logo = view.findViewById(R.id.iv_logo);
        iv_search = view.findViewById(R.id.iv_search);
        nsl_scroll = view.findViewById(R.id.nsl_scroll);

        //设置toolbar与状态栏之间的距离
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams layoutParams1 = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // The top margin is the status-bar height plus 18dp, so the toolbar content sits below the
        // status bar.
        layoutParams1.topMargin = ScreenUtil.getStatusBarHeight(mActivity) + ScreenUtil.dp2Px(18);
        toolbar.setLayoutParams(layoutParams1);

        // Must run after every view above is bound, because the cached data it applies touches the
        // banner, live, to-do and tool views.
        initDefaultView();
    }

    /**
     * Wires the search box, pull-to-refresh, header collapse styling and to-do tab switching. The
     * detail card and the live card also route to this fragment's onClick.
     */
    @Override
    protected void initListener() {
        //点击事件
        lay_search.setOnClickListener(this);

        //刷新属性
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //防止重复刷新
                if(ButtonUtil.isDoubleClick(getContext())){ToastUtil.showToast("刷新速度太快啦！");refreshLayout.finishRefresh();return;}
                // A refresh fired too soon after the last one is ended at once with a toast.
                // Otherwise the reload is started in the activity, and the spinner keeps running
                // until a getEntrance callback finishes it.
                mActivity.initOSS();
            }
        });

        //appbar layout滚动变化监听
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // verticalOffset is 0 when the header is fully expanded and reaches minus the total
            // scroll range when fully collapsed. Anything in between is INTERNEDIATE and changes
            // no styling. Each state restyles only on entry, so repeated scroll callbacks do no
            // work.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
               //展开
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        tv_user_name.setTextColor(mActivity.getResources().getColor(R.color.white));
                        tv_company_name.setTextColor(mActivity.getResources().getColor(R.color.white));
                        iv_search.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_search_white, null));
                        // Logged out, the white placeholder avatar is shown. Logged in, the avatar
                        // is reloaded only when LoginBean exists and has no chosen corporation;
                        // otherwise iv_logo keeps whatever setTop put there.
                        if (MyApplication.userBean == null) {
                            iv_logo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_touxiang, null));
                        } else {
                            if (MyApplication.LoginBean != null && StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
                                // Uses the mobile number as the name when the full name is empty,
                                // the same fallback setTop uses for the name text.
                                GlideEngine.loadImageFaceIndex(iv_logo, MyApplication.userBean.getUc_user_info().getAvatar(), StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname()) ? MyApplication.userBean.getUser_info().getMobile() : MyApplication.userBean.getUser_info().getFullname(), R.drawable.icon_touxiang);
                            }
                        }
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        tv_user_name.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
                        tv_company_name.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
                        iv_search.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_search_black, null));
                        // Same choices as the expanded branch, but with text_lbl text, the black
                        // search icon and the black placeholder avatar for the collapsed bar.
                        if (MyApplication.userBean == null) {
                            iv_logo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_touxiang_black, null));
                        } else {
                            if (MyApplication.LoginBean != null && StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
                                GlideEngine.loadImageFaceIndex(iv_logo, MyApplication.userBean.getUc_user_info().getAvatar(), StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname()) ? MyApplication.userBean.getUser_info().getMobile() : MyApplication.userBean.getUser_info().getFullname(), R.drawable.icon_touxiang_black);
                            }
                        }
                    }

                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        }

                        state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
            }
        });

        //待办切换监听
        rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               // The size check keeps tab changes from reading undoneTaskBean or undoneApproveBean
               // before any reply has produced data. setUnDone checks its button before adding its
               // title, so that first check is ignored here and setUnDone draws the card itself.
               if(mTitle.size() > 0)
                    switch (checkedId) {
                        case R.id.rb_undone:
                            setUnDoneBean();
                            rb_undone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            rb_unApprove.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            break;
                        case R.id.rb_unapprove:
                            setUndoneApproveBean();
                            rb_undone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            rb_unApprove.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            break;
                    }
            }
        });

        lay_undone_detial.setOnClickListener(this);
        lay_live.setOnClickListener(this);
    }

    /**
     * Configures the carousel with an 8-second loop and a circle indicator, and attaches the
     * course-center fragment into flay_class once. On later calls the same instance is only shown,
     * or added again if it is no longer attached. commitAllowingStateLoss lets the transaction run
     * even after state is saved.
     */
    @Override
    protected void initData() {
        //设置广告轮播属性
        banner.setLoopTime(8000L);
        banner.setIndicator(new CircleIndicator(mActivity));
        banner.setIndicatorGravity(1);

        FragmentManager childFragmentManager = getChildFragmentManager();
        //课程中心窗口未创建时新建并添加
        if(indexVisitorFragment == null){
            indexVisitorFragment = IndexVisitorFragment.getInstance(courseTitle,courseCenter);
            childFragmentManager.beginTransaction().add(R.id.flay_class, indexVisitorFragment).show(indexVisitorFragment).commitAllowingStateLoss();
        }else{
            //若已add，则直接显示，否则添加并显示
            if(indexVisitorFragment.isAdded())
            childFragmentManager.beginTransaction().show(indexVisitorFragment).commitAllowingStateLoss();
            else
                childFragmentManager.beginTransaction().add(R.id.flay_class,indexVisitorFragment).show(indexVisitorFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void setRefresh() {
        super.setRefresh();
        // Forces mType to 0, so reset() takes the full reload path and setTop fetches the to-do
        // data again, whatever TYPE the fragment was opened with.
        mType = 0;
        reset();
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // lay_search, lay_undone_detial and lay_live are registered in initListener. lay_logo is
        // registered only while no user is logged in, because setTop clears its listener in the
        // other two states.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.lay_search://搜索框
                // Role 2 opens the supervisor ranking in search mode under request code 10053,
                // which onActivityResult reloads on. Role 3 opens the region ranking in search
                // mode without waiting for a result. Any other role does nothing.
                if(MyApplication.role ==2) {
                    Intent intent = new Intent(mActivity, SupervisorRankActivity.class);
                    intent.putExtra("TYPE",0);
                    intent.putExtra("ISSEARCH", true);
                    mActivity.startActivityForResult(intent, 10053);
                }
                if(MyApplication.role ==3){
                    Intent intent = new Intent(mActivity, RegionRankActivity.class);
                    intent.putExtra("TYPE",1);
                    intent.putExtra("ISSEARCH", true);
                    mActivity.startActivity(intent);
                }
                break;

            case R.id.lay_logo://登录
                mActivity.setLogin();
                break;

            case R.id.lay_live://直播
                // Opens the live course as a mini program through the activity. Nothing happens
                // until getBannerLive or the cached arguments have filled bannerLiveBean with an
                // info block.
                if(bannerLiveBean != null)
                    if(bannerLiveBean.getInfo() != null){
                        mActivity.jumpSmallProgram(bannerLiveBean.getInfo().getAppid(),bannerLiveBean.getInfo().getUrl());
                    }
                break;

            case R.id.lay_undone_detial://待办
                // The checked tab picks the target. For a task, a missing info block or an empty
                // term id ends onClick here. Otherwise the term id is stored in MyApplication,
                // role is set to 0 and TaskCompleteActivity starts under MAINRESULT, a code
                // onActivityResult reloads on.
                if(rb_undone.isChecked()) {//经纪人待办
                    if (undoneTaskBean == null || undoneTaskBean.getInfo() == null
                            || StringUtils.isEmpty(undoneTaskBean.getInfo().getTerm_id())) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, TaskCompleteActivity.class);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("TASK_ID", undoneTaskBean.getInfo().getTask_id());
                    intent.putExtra("TERM_ID", undoneTaskBean.getInfo().getTerm_id());
                    MyApplication.BROKE_USE_TERM_ID = undoneTaskBean.getInfo().getTerm_id();
                    MyApplication.role = 0;
                    mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                }

                // For approvals, role becomes 1 and the main tab bar jumps to index 2 when it has
                // five titles, or to index 1 when it has four. Any other count leaves the tab
                // unchanged.
                if(rb_unApprove.isChecked()){//上级待审批
                    MyApplication.role = 1;
                    if(MainActivity.mTitles.length == 5) {
                        MainActivity.ctb_tab.setCurrentTab(2);
                    }else{
                        if (MainActivity.mTitles.length == 4) {
                            MainActivity.ctb_tab.setCurrentTab(1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Banner广告轮播
     */
    private void getBannerList() {

        // Posts a Filter carrying the user's company id, or "" when logged out or without
        // corp_info. A parsed reply replaces bannerBean and redraws the carousel, and is cached
        // under MAIN_BANNER_BEAN when preferences exist. A failed request leaves the old carousel
        // in place.
        Map<String,Object> values = new HashMap<>();
        Filter filter = null;
        if(MyApplication.userBean == null){
            filter = new Filter(0,1,"");
        }else{
            filter = new Filter(0,1,MyApplication.userBean.getCorp_info()!=null?MyApplication.userBean.getCorp_info().getCid():"");
        }
        values.put("filters",filter);
        String toJSONString = JSON.toJSONString(values);
        NetUtils.getInstance().postJson("https://api.myapp.example/study/banner/list", toJSONString, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                DebugUtil.debugLarge("bannerBean", data.toString());
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "BannerList");
                // A null from checkRequRequest stops here, keeping the previous bannerBean and
                // carousel.
                if (responseBean == null) return;
                bannerBean = JSON.parseObject(responseBean.getResult(), BannerBean.class);
                setBanner();
                if(MyApplication.sharedPreferences == null) return;
                SharedPreferences.Editor edit = MyApplication.sharedPreferences.edit();
                edit.putString(Constant.MAIN_BANNER_BEAN, JSON.toJSONString(bannerBean));
                edit.commit();
            }

            @Override
            public void failed(String message) {
            }
        });
    }

    /**
     * 各个fragment界面返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads through reset() when the supervisor search started from onClick returns with
        // result code 10086, or when the MAINRESULT request returns with any result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10053 && resultCode == 10086) {
            reset();
        } else if(requestCode == MainActivity.MAINRESULT){
            reset();
        }
    }

    //fragment界面切换
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sends a "home" page track on every hide or show change, not only when the page becomes
        // visible.
        MyTrackHelper.postTrack(mActivity, "home", "home");
        if(MyApplication.userBean != null && MyApplication.userBean.getCorp_info() != null)
            //是否已绑定企业
            if(StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {

            }
    }

    @Override
    public void onResume() {
        super.onResume();
        //防止广告无数据
        if(bannerBean == null) return;
        // The survey trigger fires only once banner data exists, the activity is known and the
        // course fragment exists. Even then it needs the activity not to be in closed mode and
        // this page not to be hidden.
        if(mActivity == null) return;
        //防止课程中心为空
        if(indexVisitorFragment == null) return;
        //如果不是关闭模式
        if (!mActivity.isClosedMode() && !ishidden) {
            mActivity.getSurveyTrigger();
        }
    }

    /**
     * 重置界面数据
     */
    private void reset() {//刷新状态栏，判断用户信息
        // setTop redraws the header, and for users with a company id it starts the to-do chain
        // when mType is 0. The rest runs only if mType is 0 or banner data exists. Mid-refresh, or
        // with no refresh view, only the tool entrance reloads; otherwise entrance, banners, live
        // card and course center all reload. With mType 1 and no bannerBean, only the header is
        // redrawn.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setTop();
                if(mType == 0 || bannerBean != null) {
                    if(srl_refresh == null || srl_refresh.isRefreshing()){
                        getEntrance();
                        return;
                    }else{
                        getEntrance();
                        getBannerList();
                        getBannerLive();
                        //防空处理
                        if(indexVisitorFragment == null) return;
                        indexVisitorFragment.setRefresh();
                    }
                }
            }
        });
    }

    /**
     * 设置userbean（已注册未绑定/注册已绑定/未注册）
     */
    private void setTop() {// 登陆注册
        //userBean为空，未登陆
        if (MyApplication.userBean == null) {
            // First of three header states. Logged out: role -1, a 20dp placeholder logo, the
            // company row hidden and the logo area turned into a login button.
            MyApplication.role = -1;
            //设置logo样式
            ViewGroup.LayoutParams slp = iv_logo.getLayoutParams();
            slp.height = ScreenUtil.dp2Px(20);
            slp.width= ScreenUtil.dp2Px(20);
            lay_company_name.setVisibility(View.GONE);
            lay_logo_background.setBackground(null);
            iv_logo.setLayoutParams(slp);
            iv_logo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_touxiang, null));
            tv_user_name.setText("登录/注册");
            // Registers the click that onClick routes to mActivity.setLogin(); the other two
            // states set this listener to null.
            lay_logo.setOnClickListener(MainFragment.this);
            //如果是注册状态，是未绑定企业
        } else if (MyApplication.userBean != null) {
            // Logged in but with no corp_info or an empty company id: role -1, the name or mobile
            // number, a 27dp avatar and no click on the logo.
            if(MyApplication.userBean.getCorp_info() == null || StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())&& MyApplication.userBean != null){
                MyApplication.role = -1;
                //设置logo样式
                lay_logo.setOnClickListener(null);
                lay_logo_background.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_btn_white,null));
                //设置名字
                if(StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())){
                    tv_user_name.setText(MyApplication.userBean.getUser_info().getMobile());
                }else{
                    tv_user_name.setText(MyApplication.userBean.getUser_info().getFullname());
                }
                if (MyApplication.userBean.getCorp_info() == null || StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
                    lay_company_name.setVisibility(View.GONE);
                } else {
                    lay_company_name.setVisibility(View.VISIBLE);
                    tv_company_name.setText(MyApplication.userBean.getCorp_info().getName());
                }
                ViewGroup.LayoutParams lp = iv_logo.getLayoutParams();
                lp.height = ScreenUtil.dp2Px(27);
                lp.width= ScreenUtil.dp2Px(27);
                iv_logo.setLayoutParams(lp);
                GlideEngine.loadImageFaceIndex(iv_logo,MyApplication.userBean.getUc_user_info().getAvatar(),StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())?MyApplication.userBean.getUser_info().getMobile():MyApplication.userBean.getUser_info().getFullname(),R.drawable.icon_touxiang);

            }else{
                // Logged in with a company id: role is left as it is, the name and company row are
                // shown, and the company logo is loaded, with icon_logo_1 when the logo URL is
                // empty. Only this state starts getUndoneTask, and only when mType is 0.
                lay_logo_background.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_btn_white,null));
                //用户信息设置
                //设置名字
                if(StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())){
                    tv_user_name.setText(MyApplication.userBean.getUser_info().getMobile());
                }else{
                    tv_user_name.setText(MyApplication.userBean.getUser_info().getFullname());
                }
                //设置公司名字
                if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
                    lay_company_name.setVisibility(View.GONE);
                } else {
                    lay_company_name.setVisibility(View.VISIBLE);
                    tv_company_name.setText(MyApplication.userBean.getCorp_info().getName());
                }
                lay_logo.setOnClickListener(null);
                ViewGroup.LayoutParams lp = iv_logo.getLayoutParams();
                lp.height = ScreenUtil.dp2Px(27);
                lp.width= ScreenUtil.dp2Px(27);
                iv_logo.setLayoutParams(lp);
                //设置logo
                if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getLogo())) {
                    iv_logo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_logo_1, null));
                } else {
                    GlideEngine.loadImage(iv_logo, MyApplication.userBean.getCorp_info().getLogo(),R.drawable.icon_logo_1);
                }
                if(mType == 0) {
                    getUndoneTask();
                }
            }
        }
    }

    /**
     * 获取频道数据
     */
    private void getEntrance() {

        // Sends the chosen company id when one is set and the uid when logged in; logged out, the
        // body is an empty object. A non-null LoginBean is assumed to carry an access token.
        Map<String, Object> values = new HashMap<>();
        if(MyApplication.LoginBean != null) {
            if(!StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())){
                values.put("cid",MyApplication.LoginBean.getChose_corp());
            }
            values.put("uid",MyApplication.LoginBean.getAccess_token().getUid());
        }
        String toJSONString = JSON.toJSONString(values);
        NetUtils.getInstance().postJson("https://api.myapp.example/study/channel/entrance", toJSONString, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                try{
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if(srl_refresh != null){
                                srl_refresh.finishRefresh();
                            }
                            // finishRefresh runs before the reply is checked, so a rejected reply
                            // still stops the spinner. A parsed reply rebuilds or updates the tool
                            // grid and is cached under MAIN_TOOL_BEAN.
                            ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                            if (responseBean == null)
                                return;
                            ToolBean channelBean = JSON.parseObject(responseBean.getResult(), ToolBean.class);
                            setmToolFragment(channelBean);
                            SharedPreferences.Editor edit = MyApplication.sharedPreferences.edit();
                            edit.putString(Constant.MAIN_TOOL_BEAN, JSON.toJSONString(channelBean));//将数据加入缓存
                            edit.commit();
                        }
                    });
                }catch (Exception e){}
            }
            @Override
            public void failed(String message) {
                if(srl_refresh != null){srl_refresh.finishRefresh();}
            }
        });
    }

    /**
     * 获取待办任务
     */
    private void getUndoneTask() {

        // Needs a LoginBean and sends its chosen company id and uid. Whether the reply is
        // rejected, parsed or throws, it leads into getUnDoneApprove, so the approval card is
        // fetched after the task card has settled. A failed request fetches neither card.
        if(MyApplication.LoginBean == null) return;
        Map<String, Object> values = new HashMap<>();
        values.put("cid",MyApplication.LoginBean.getChose_corp());
        values.put("uid",MyApplication.LoginBean.getAccess_token().getUid());
        String toJSONString = JSON.toJSONString(values);
        NetUtils.getInstance().postJson("https://api.myapp.example/tenant/task/undone-task", toJSONString, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing here, before either card adds its title again, keeps titles
                        // from piling up across reloads. The approval reply appends after this.
                        mTitle.clear();
                        try{
                            ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                            if (responseBean == null) {
                                //设置待办审批
                              getUnDoneApprove();
                                return;
                            }
                            undoneTaskBean = JSON.parseObject(responseBean.getResult(), UndoneTaskBean.class);
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    //设置任务空间
                                    setUnDone();
                                }
                            });
                            //将数据加入缓存
                            SharedPreferences.Editor edit = MyApplication.sharedPreferences.edit();
                            edit.putString(Constant.MAIN_BANNER_UNDONE_TASK_BEAN, JSON.toJSONString(undoneTaskBean));
                            edit.commit();
                        }catch (Exception e){

                        }
                        //设置待办审批
                        getUnDoneApprove();
                    }
                });
            }
            @Override
            public void failed(String message) {
            }
        });
    }

    /**
     * 设置待办界面
     */
    private void setUnDone() {
        // Without an info block only the task tab is hidden. lay_undone_detial is left for the
        // approval reply to show or hide.
        if (undoneTaskBean == null || undoneTaskBean.getInfo() == null) {
            rb_undone.setVisibility(View.GONE);
            return;
        }

        lay_undone_detial.setVisibility(View.VISIBLE);
        rb_undone.setVisibility(View.VISIBLE);
        // The button is checked before "待完成" is added, so the group listener sees an empty mTitle
        // on a fresh load and skips. setUnDoneBean below draws the card instead.
        rb_undone.setChecked(true);
        mTitle.add("待完成");

        //设置界面数据

        setUnDoneBean();
    }

    /**
     * 设置待办界面
     */
    private void setUnDoneBean() {
        // Highlights the task tab with 17sp text_lbl text and dims the approval tab to 16sp
        // color_999999. It then fills the shared title, status, label and time views from
        // undoneTaskBean, so callers must ensure its info block is non-null.
        rb_undone.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
        rb_undone.setTextSize(17);
        rb_unApprove.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
        rb_unApprove.setTextSize(16);

        //是否有任务更新
        if(!undoneTaskBean.getInfo().getIs_up().equals("0")) {
            // Any is_up other than "0" prefixes the title with an icon_task_update image span;
            // is_up must not be null here.
            tv_task_title.setText(TextColorSizeHelper.getImageSpan(MyApplication.getContext(),
                    R.drawable.icon_task_update,
                    0,
                    0,
                    ScreenUtil.sp2Px(18),
                    ScreenUtil.dp2Px(16),
                    undoneTaskBean.getInfo().getTitle()
            ));
        }else{
            tv_task_title.setText(undoneTaskBean.getInfo().getTitle());
        }

        tv_task_status.setVisibility(View.VISIBLE);
        tv_task_status.setText(undoneTaskBean.getInfo().getFinish_status());
        // Status id 0 uses the overdue background, 1 the completed one and 2 the in-progress one
        // with color_b08c4f text. Any other id keeps the previous background and color, while the
        // status text still updates.
        switch (undoneTaskBean.getInfo().getFinish_status_id()) {//任务状态
            case 0:
                tv_task_status.setBackground(((MainActivity) mActivity).mActivity.getResources().getDrawable(R.drawable.icon_home_task_overdue_bg, null));
                tv_task_status.setTextColor(mActivity.getResources().getColor(R.color.white));
                break;
            //代办为已完成
            case 1:
                tv_task_status.setBackground(((MainActivity) mActivity).mActivity.getResources().getDrawable(R.drawable.icon_home_task_completed_bg, null));
                tv_task_status.setTextColor(mActivity.getResources().getColor(R.color.white));
                break;
            case 2:
                tv_task_status.setBackground(((MainActivity) mActivity).mActivity.getResources().getDrawable(R.drawable.icon_task_underway, null));
                tv_task_status.setTextColor(mActivity.getResources().getColor(R.color.color_b08c4f));
                break;
        }
        tv_lbl.setText("截止至:");
        // Concatenating with "" turns the value into text, so a null end date shows as "null".
        tv_time.setText("" + undoneTaskBean.getInfo().getTask_end_date());
    }

    /**
     * 上级待审批
     */
    private void getUnDoneApprove() {

        // Uses the same request body as getUndoneTask and runs only after the task reply, so
        // mTitle already shows whether a task card exists. If one exists the to-do section is
        // shown; if not, the detail card stays hidden until an approval arrives. A failed request
        // toasts its message, and an exception while parsing or drawing toasts a network error.
        if(MyApplication.LoginBean == null) return;

        Map<String,Object> values = new HashMap<>();
        values.put("cid",MyApplication.LoginBean.getChose_corp());
        values.put("uid",MyApplication.LoginBean.getAccess_token().getUid());
        String toJSONString = JSON.toJSONString(values);
        NetUtils.getInstance().postJson("https://api.myapp.example/tenant/task/undone-approve", toJSONString, mActivity, new RequestCallback<String>() {

            @Override
            public void success(String data) throws JSONException {
                Log.e("主页数据","=====: "+data.toString());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mTitle.size() >0){
                            lay_undone.setVisibility(View.VISIBLE);
                        }else{
                            lay_undone_detial.setVisibility(View.GONE);
                        }
                        try{
                            ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                            if (responseBean == null) {
                                return;
                            }
                            undoneApproveBean = JSON.parseObject(responseBean.getResult(), UndoneApproveBean.class);

                            setUnDoneApprove();

                            //将数据加入缓存
                            SharedPreferences.Editor edit = MyApplication.sharedPreferences.edit();
                            edit.putString(Constant.MAIN_BANNER_UNDONE_APPROVE_BEAN, JSON.toJSONString(undoneApproveBean));
                            edit.commit();
                        }catch (Exception e){
                            ToastUtil.showToast("网络异常，请重试！");
                        }
                    }
                });
            }

            @Override
            public void failed(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * 设置待审批界面
     */
    private void setUnDoneApprove() {
        // Appends "待处理" after any "待完成", so the approval tab is selected only when it is the first
        // entry. Example: task and approval give ["待完成", "待处理"] and the task card stays. Approval
        // alone gives ["待处理"] and the approval card is drawn.
        if (undoneApproveBean == null || undoneApproveBean.getInfo()==null) {
            rb_unApprove.setVisibility(View.GONE);
            return;
        }

        lay_undone_detial.setVisibility(View.VISIBLE);
        mTitle.add("待处理");
        rb_unApprove.setVisibility(View.VISIBLE);
        lay_undone.setVisibility(View.VISIBLE);
        //设置【待处理】选中
        if(mTitle.get(0).equals("待处理")){
            // If the button was not already checked, checking it fires the group listener, which
            // with mTitle now non-empty calls setUndoneApproveBean. The direct call after it draws
            // the same data again.
            rb_unApprove.setChecked(true);
            setUndoneApproveBean();
            rb_unApprove.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

    }

    /**
     * 设置待审批界面数据
     */
    private void setUndoneApproveBean() {
        // Mirrors setUnDoneBean: the approval tab is highlighted, the task tab dimmed and the
        // status badge hidden. The label and time views are reused for the term code and the full
        // name. Requires undoneApproveBean with a non-null info block.
        rb_unApprove.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
        rb_unApprove.setTextSize(17);
        rb_undone.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
        rb_undone.setTextSize(16);

        tv_task_title.setText(""+undoneApproveBean.getInfo().getTitle());
        tv_task_status.setVisibility(View.GONE);
        tv_lbl.setText(""+undoneApproveBean.getInfo().getTerm_code());
        tv_time.setText(""+undoneApproveBean.getInfo().getFullname());
    }

    /**
     * 轮播直播间
     */
    private void getBannerLive() {


        // Sends the chosen company id, or "" when none is chosen. A parsed reply is drawn by
        // setBannerLive, cached under MAIN_BANNER_LIVE_BEAN, and then mActivity.cancelDialog is
        // called. A rejected reply or a parsing exception hides the live card, and a failed
        // request changes nothing.
        Map<String,Object> values = new HashMap<>();
        if(MyApplication.LoginBean != null && !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())){
            values.put("cid", MyApplication.LoginBean.getChose_corp());
        }else{
            values.put("cid","");
        }
        String toJSONString = JSON.toJSONString(values);
        NetUtils.getInstance().postJson("https://api.myapp.example/study/banner/live", toJSONString, mActivity, new RequestCallback<String>() {

            @Override
            public void success(String data) throws JSONException {
                try{
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                    if (responseBean == null) {
                        lay_live.setVisibility(View.GONE);
                        return;
                    }
                    bannerLiveBean = JSON.parseObject(responseBean.getResult(), BannerLiveBean.class);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //设置界面数据
                            setBannerLive();
                            //将数据加入缓存
                            SharedPreferences.Editor edit = MyApplication.sharedPreferences.edit();
                            edit.putString(Constant.MAIN_BANNER_LIVE_BEAN, JSON.toJSONString(bannerLiveBean));
                            edit.commit();

                            mActivity.cancelDialog(mActivity);
                        }
                    });
                }catch (Exception e){
                    lay_live.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(String message) {
            }
        });
    }

    /**
     * 设置轮播直播间界面
     */
    private void setBannerLive() {
        // Shows the card only when an info block exists. The status text picks the style: "回看" and
        // "未开始" get the grey label and no play icon, and "直播中" gets the btn_d2af73 label, white
        // text and the play GIF. Any other status keeps the previous styling.
        if (bannerLiveBean == null || bannerLiveBean.getInfo() == null) {
            lay_live.setVisibility(View.GONE);
            return;
        }
        //设置数据
        lay_live.setVisibility(View.VISIBLE);
        //设置图片
        GlideEngine.loadImage(riv_live, bannerLiveBean.getInfo().getCover(),R.drawable.icon_img_placeholder);
        //设置页面的状态
        tv_live_status.setText(bannerLiveBean.getInfo().getLive_status());
        switch (bannerLiveBean.getInfo().getLive_status()) {
            case "回看":
                lay_live_status.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_lbl_gray, null));
                iv_play.setVisibility(View.GONE);
                tv_live_status.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                break;
            case "直播中":
                lay_live_status.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_d2af73, null));
                // The next line casts iv_play's drawable to GifDrawable, so the layout must give
                // it a GIF. A loop count of 0 makes it repeat without end.
                iv_play.setVisibility(View.VISIBLE);
                ((GifDrawable)iv_play.getDrawable()).setLoopCount(0);
                tv_live_status.setTextColor(mActivity.getResources().getColor(R.color.white));
                break;
            case "未开始":
                lay_live_status.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_lbl_gray, null));
                iv_play.setVisibility(View.GONE);
                tv_live_status.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                break;
        }
        //设置直播间标题
        tv_live_title.setText("" + bannerLiveBean.getInfo().getCourse_title());
        tv_live_subtitle.setText("" + bannerLiveBean.getInfo().getCourse_subtitle());
        //直播间时间处理
        String course_start_time = bannerLiveBean.getInfo().getCourse_start_time();
        // Replaces the first three hyphens in turn with 年, 月 and 日. A value "a-b-c" with only two
        // hyphens becomes "a年b月c", because the third replaceFirst finds nothing. The start time
        // must not be null.
        course_start_time = course_start_time.replaceFirst("-","年");
        course_start_time = course_start_time.replaceFirst("-","月");
        course_start_time = course_start_time.replaceFirst("-","日");
        tv_live_time.setText("开课时间: "+course_start_time);
    }

    /**
     * 设置轮播广告
     */

    private void setBanner() {
        // Runs on the main thread whichever caller it comes from. A missing or empty banner list
        // hides the carousel; otherwise a new ImageAdapter replaces the old one and autoplay
        // starts again.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(bannerBean !=null && bannerBean.getBanners()!=null && bannerBean.getBanners().size()!=0){
                            banner.setVisibility(View.VISIBLE);
                            List<String> list = new ArrayList<>();
                            ImageAdapter imageAdapter = new ImageAdapter(bannerBean.getBanners());

                            banner.setAdapter(imageAdapter);
                            imageAdapter.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {
                                    if(ButtonUtil.isDoubleClick(mActivity)) return;

                                    // Reads the banner from the bannerBean field by position when
                                    // the click happens. Type "4" opens a mini program, "1" opens
                                    // the url in WebActivity and "6" opens the activity page with
                                    // the url as its id. Other types only record the click.
                                    BannerBean.BannersBean bannersBean = bannerBean.getBanners().get(position);
                                    //小程序
                                    if (bannersBean.getType().equals("4")) {
                                        mActivity.jumpSmallProgram(bannersBean.getAppid(),bannersBean.getUrl());
                                    }
                                    //链接
                                    if (bannersBean.getType().equals("1")) {
                                        Intent intent = new Intent(mActivity, WebActivity.class);
                                        intent.putExtra("IP",bannersBean.getUrl());
                                        mActivity.startActivity(intent);
                                    }
                                    if (bannersBean.getType().equals("6")) {
                                        Intent intent = new Intent(mActivity, WebActivity.class);
                                        String url = "https://h5.myapp.example/#/activity/info?id=" + bannersBean.getUrl();
                                        // Appends "&uid=" and the uid only when LoginBean, its
                                        // access token and a non-empty uid all exist; otherwise
                                        // the bare page URL is passed.
                                        intent.putExtra("IP", MyApplication.LoginBean != null ? MyApplication.LoginBean.getAccess_token() != null ? !StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())?url + "&uid=" + MyApplication.LoginBean.getAccess_token().getUid() : url : url : url);
                                        mActivity.startActivity(intent);
                                    }
                                    // The banner id is parsed as a float for the Matomo event
                                    // value. A non-numeric or null id throws and skips all three
                                    // tracking calls, but navigation has already happened.
                                    float id = 0;
                                    try{
                                        id = Float.parseFloat(bannersBean.getId());
                                        TrackHelper.track().event("Home", "BannerClick").name("bannerId").value(id).with(mActivity.getTracker());
                                        mActivity.getTracker().dispatch();
                                        MyTrackHelper.postTrack(mActivity,"home/banner/click?bannerId="+bannersBean.getId(),"home/banner/click?bannerId="+bannersBean.getId());
                                    }catch (Exception e){
                                    }

                                }
                            });
                            banner.start();
                        }else{
                            banner.setVisibility(View.GONE);
                        }
            }
        });
    }

    /**
     * 设置工具栏
     * @param channelBean
     */
    private void setmToolFragment(final ToolBean channelBean) {
        // A null channel list leaves the grid untouched. The fragment is created and attached into
        // flay_tool once, and later calls only give it new data. The click callback is set again
        // on every call, passing classId and moduleId to mActivity.setCtbClassCenter.
        final List channelBeans = channelBean.getChannel();
        if(channelBeans == null) return;//防空处理

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A reply can arrive while a rebuild of the tabs has this page removed.
                if (!isAdded()) return;
                if(mToolFragment == null){
                    mToolFragment = ToolFragment.newInstance(channelBeans);
                    getChildFragmentManager().beginTransaction().add(R.id.flay_tool,mToolFragment).show(mToolFragment).commitAllowingStateLoss();
                }else{
                    mToolFragment.setData(channelBeans);
                }

                mToolFragment.toolClickCallBack = new ToolFragment.ToolClickCallBack() {
                    @Override
                    public void onClick(String classId, String moduleId) {
                        mActivity.setCtbClassCenter(classId,moduleId);
                    }
                };
            }
        });
    }

    /**
     * 设置默认界面数据
     * @param
     */
    private void initDefaultView() {
        // A bannerBean already present, from restored state or an earlier pass, skips the cached
        // arguments entirely.
        if(bannerBean != null) return;

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                Bundle arguments = getArguments();
                if(arguments == null) return;
                boolean refreshing = false;
                if(srl_refresh != null)
                    refreshing = srl_refresh.isRefreshing();

                // TYPE 0, the default, starts a full reload through reset() before the cached JSON
                // is drawn; any other TYPE only draws the cache here. The value stays in mType and
                // steers reset() and setTop later.
                mType = arguments.getInt("TYPE", 0);
                if (mType == 0) {
                    reset();
                }

                String bannerJson = arguments.getString(Constant.MAIN_BANNER_BEAN, "");
                if (!StringUtils.isEmpty(bannerJson)) {
                    bannerBean = JSON.parseObject(bannerJson, BannerBean.class);
                    // Each section returns early if its JSON parses to null. That also skips every
                    // section after it, including the course title and center read at the end.
                    if(bannerBean == null) return;
                    setBanner();
                }

                String liveJson = arguments.getString(Constant.MAIN_BANNER_LIVE_BEAN, "");
                if (!StringUtils.isEmpty(liveJson)) {
                    bannerLiveBean = JSON.parseObject(liveJson, BannerLiveBean.class);
                    if(bannerLiveBean == null) return;
                    setBannerLive();
                }

                // The cached to-do and approval cards are drawn only for a user with a company id,
                // the same users setTop fetches them for. The task card is drawn first, so mTitle
                // has the same order as on a live reload.
                if(MyApplication.userBean != null && MyApplication.userBean.getCorp_info()!=null) {
                    if(!StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
                        String undoneJson = arguments.getString(Constant.MAIN_BANNER_UNDONE_TASK_BEAN, "");
                        if (!StringUtils.isEmpty(undoneJson)) {
                            undoneTaskBean = JSON.parseObject(undoneJson, UndoneTaskBean.class);
                            if(undoneTaskBean == null) return;
                            setUnDone();
                        }

                        String unApproveJson = arguments.getString(Constant.MAIN_BANNER_UNDONE_APPROVE_BEAN, "");
                        if (!StringUtils.isEmpty(unApproveJson)) {
                            undoneApproveBean = JSON.parseObject(unApproveJson, UndoneApproveBean.class);
                            if(undoneApproveBean == null) return;
                            setUnDoneApprove();
                        }

                    }
                }

                String toolJson = arguments.getString(Constant.MAIN_TOOL_BEAN, "");
                if (!StringUtils.isEmpty(toolJson)) {
                    ToolBean toolBean = JSON.parseObject(toolJson, ToolBean.class);
                    if(toolBean == null) return;
                    setmToolFragment(toolBean);
                }

                courseTitle = arguments.getString(Constant.MAIN_COURSE_CENTER_TITLE_BEAN,"");
                courseCenter = arguments.getString(Constant.MAIN_COURSE_CENTER_BEAN,"");
            }
        });

    }

    @Override
    protected void setError(String str, int type) {
    }

    /**
     * 轮播广告
     */
    private class ImageAdapter extends BannerAdapter<BannerBean.BannersBean,ImageAdapter.BannerViewHolder> {
        /**
         * Pages one full-size, center-cropped ImageView per BannersBean and loads its cover.
         * Clicks are handled by the listener setBanner attaches.
         */
        public ImageAdapter(List<BannerBean.BannersBean> datas) {
            super(datas);
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            public BannerViewHolder(ImageView view) {
                super(view);
                imageView = view;
            }
        }


        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, BannerBean.BannersBean data, int position, int size) {
            GlideEngine.loadImage(holder.imageView, data.getCover());
        }
    }

    /**
     * Header states tracked by the offset listener; only EXPANDED and COLLAPSED change styling
     * when entered.
     */
    private enum CollapsingToolbarLayoutState {
        /**
         * 展开
         */
         EXPANDED,
        /**
         * 折叠
         */
         COLLAPSED,
        /**
         * 中间
         */
         INTERNEDIATE
    }
}
