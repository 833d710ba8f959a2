/*
 * Shows the broker's training tasks for the selected term as month tabs, each holding a grouped
 * task list with sticky headers, under a header with completion progress, ranking and a term
 * picker. refresh() clears state and calls getTrainerList. Its response reuses or rebuilds one
 * StickyHeaderLayout page per month, then initTab binds a MagicIndicator to the ViewPager; the
 * same response starts getTrainerCenter, which calls getUserTerm to fill the header and the term
 * list. The selected term id lives in MyApplication.BROKE_USE_TERM_ID and the selected tab in the
 * static mPosition, so both survive rebuilds. Scroll listeners hand vertical scrolling between the
 * outer StickyScrollView and the current page's RecyclerView, depending on whether the progress
 * area is still on screen. Picking a term, returning from a task screen with the expected result,
 * or calling setRefresh reloads everything.
 */
package com.zero.myapplication.ui.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.BrokerTaskBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.TermBean;
import com.zero.myapplication.bean.TrainerCenterBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.broker.PastTaskActivity;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.ManageFragment;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.DebugUtil;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.BadgePagerTitleView;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.MyPopupWindow;
import com.zero.myapplication.view.ScaleTextView;
import com.zero.myapplication.view.StickyScrollView;
import com.zero.myapplication.view.ViewPagerHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.json.JSONException;

public class IndexBrokerFragment extends BaseFragment {

    private StickyScrollView nsl_scroll;
    private LayoutNone lay_none_all;
    private LinearLayout lay_broken_all;
    private ArrayList<StickyHeaderLayout> stickyHeaderLayout = new ArrayList<>();
    private RecyclerView onRecyclerView;

    /**
     * 选中的tab角标
     */
    private static int mPosition = 0;
    /**
     * Built by initTab over the shared stickyHeaderLayout list, so refresh and the term picker can
     * call notifyDataSetChanged on it after that list changes.
     */
    private MyPageAdapter myPageAdapter;
    /**
     * True until the first load finishes. onHiddenChanged uses it to start loading when the
     * fragment first becomes visible, and to decide whether cached content may be shown again
     * without a request.
     */
    private boolean fristComein = true;
    private LinearLayout rlay_process;
    private TextView tv_process;
    /**
     * Read by onBindChildViewHolder: a value above 200 becomes the fixed height of every visible
     * task row, and anything else leaves rows at wrap_content.
     */
    public static int height = 0;
    private ImageView iv_batch;
    private LinearLayout lay_my_task;
    private TextView tv_percent;
    private TextView tv_ranking;
    /**
     * 题目名称
     */
    private TextView tv_task_title;
    private TrainerCenterBean.TrainerInfoBean trainerInfoBean;
    private LinearLayout lay_batch;
    private TextView tv_batch;

    private List<BrokerTaskBean.ListBeanXX> listBeans = new ArrayList<>();
    private FragmentManager fm;
    /**
     * Set while a task-list request is in flight, so a second getTrainerList call returns at once.
     * It is cleared in the failure callback and in the success runnable.
     */
    private boolean isloading = false;
    private LayoutNone lay_none;
    /**
     * 红点记录
     */
    private List<Integer> status = new ArrayList<>();
    /**
     * 批次记录
     */
    private List<TermBean.ListBean> termList = new ArrayList<>();
    private int isall = 0;
    private MagicIndicator tab_view;
    private LayoutInflater inflater;
    private ViewPager flay_list;
    /**
     * getTrainerList resets entries 1 to 3 to 0 at its start, and sets entry 1 to 1 once a
     * non-empty month list arrives.
     */
    public static int[] guideList = new int[]{1, 0, 0, 0};
    /**
     * Static, so setViePager measures it once and later instances reuse the value; MyPageAdapter
     * also sizes each page to it.
     */
    private static int viewPagerHeight = 0;
    /**
     * Non-null only between showPopWindow and the dismiss listener, which sets it back to null.
     */
    private MyPopupWindow popupWindow = null;
    private View mView;
    private ManageFragment taskFragment;
    /**
     * Compared with "1" and "0" in onHiddenChanged to choose between re-showing content and the
     * no-class state.
     */
    private String set;
    private MainActivity mActivity;
    /**
     * When false, the next task-list load selects the last month marked open and scrolls to the
     * first in-progress task; when true, the current tab is kept. Each completed load sets it back
     * to false.
     */
    public boolean isRefresh;

    public void setSet(String set) {
        this.set = set;
    }

    public IndexBrokerFragment() {
    }

    public IndexBrokerFragment(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * Caches the views from the inflated layout, with mActivity as the context for views, requests
     * and dialogs. The parent fragment must be a ManageFragment or the cast throws; later code
     * calls it for the pull-to-refresh control and the app bar.
     */
    @Override
    protected void initUI(View view) {

        mActivity = MyApplication.getMainActivity();
        taskFragment = (ManageFragment) getParentFragment();
        mView = view;
        nsl_scroll = view.findViewById(R.id.nsl_scroll);
        lay_none_all = view.findViewById(R.id.lay_none_all);
        lay_broken_all = view.findViewById(R.id.lay_broker_all);
        tv_process = view.findViewById(R.id.tv_process);
        iv_batch = view.findViewById(R.id.iv_batch);
        lay_my_task = view.findViewById(R.id.lay_my_task);
        lay_batch = view.findViewById(R.id.lay_batch);
        tv_batch = view.findViewById(R.id.tv_batch);
        tv_percent = view.findViewById(R.id.tv_percent);
        tv_ranking = view.findViewById(R.id.tv_ranking);
        tv_task_title = view.findViewById(R.id.tv_task_title);
        lay_none = view.findViewById(R.id.lay_none_);
        rlay_process = view.findViewById(R.id.rlay_process);
        tab_view = view.findViewById(R.id.tab_view);

        inflater = LayoutInflater.from(mActivity);

        flay_list = view.findViewById(R.id.flay_list);
    }

    /**
     * 初始化 MagicIndicator 以及 ViewPager
     */
    private void initTab() {

        // initTab runs after every successful load and attaches a fresh navigator each time, so
        // old title views are cleared first.
        tab_view.removeAllViews();

        // 初始化 MagicIndicator
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // The adapter reads listBeans and status at the moment titles are built, so both must be
        // filled before initTab runs.
        commonNavigator.setAdapter(new MyCommonNavigatorAdapter());
        tab_view.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable built with no color is transparent, so this divider only adds a 10 dp
        // gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 10);
            }
        });

        // 初始化 ViewPager
        myPageAdapter = new MyPageAdapter(stickyHeaderLayout);
        // The adapter holds the same list object as stickyHeaderLayout rather than a copy, so
        // later changes to the cache reach it.
        flay_list.setAdapter(myPageAdapter);
        // Keeps every month page inside the offscreen limit, so the pager never destroys and
        // re-creates pages; destroyItem never removes views, so every page has to stay live.
        flay_list.setOffscreenPageLimit(listBeans.size());

        // Tab 与 ViewPager 绑定, 如果不绑定 ViewPager , Tab 将不会联动
        ViewPagerHelper.bind(tab_view, flay_list);
    }

    // Tab adapter
    class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

        /**
         * The tab count follows listBeans while the page count follows stickyHeaderLayout;
         * getTrainerList keeps the two equal by trimming the page list.
         */
        @Override
        public int getCount() {
            return null == listBeans ? 0 : listBeans.size();
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {
            BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
            SimplePagerTitleView titleView = new ScaleTextView(mActivity);
            // Removes the characters 个, 第 and 月 from the month title and puts what is left between
            // 第 and 月 in a large, dark font, so only the number stands out; a title 第3个月 leaves 3
            // and the tab reads 第3月.
            String html = "第<font color='#222222'><big>" + listBeans.get(index).getTitle()
                    .replace("个", "").replace("第", "").replace("月", "") + "</big></font>月";
            titleView.setText(Html.fromHtml(html));
            titleView.setTextSize(15);
            titleView.setNormalColor(getResources().getColor(R.color.color_666666));
            titleView.setSelectedColor(getResources().getColor(R.color.black));
            // Tapping a title only moves the pager; the tab highlight follows through the
            // ViewPagerHelper binding.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flay_list.setCurrentItem(index);
                }
            });
            badgePagerTitleView.setInnerPagerTitleView(titleView);

            // status holds the indexes of months whose is_undone is "1". A title whose index
            // appears there gets a red-dot badge, anchored to the right edge of the text with
            // offset -5 and to its top edge.
            for (int i = 0; i < status.size(); i++) {
                if (status.get(i) == index) {
                    badgePagerTitleView.setBadgeView((ImageView) LayoutInflater.from(context)
                            .inflate(R.layout.simple_red_dot_badge_layout, null));
                    BadgeRule badgeRule = new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -5);
                    badgePagerTitleView.setXBadgeRule(badgeRule);
                    badgePagerTitleView.setYBadgeRule(
                            new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                }
            }

            badgePagerTitleView.setAutoCancelBadge(true);
            return badgePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Draws a fixed 30 dp by 4 dp rounded line under the selected title in color_ecbe6c.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setStartInterpolator(new AccelerateDecelerateInterpolator());
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 4));
            indicator.setLineWidth(UIUtil.dip2px(context, 30));
            indicator.setRoundRadius(UIUtil.dip2px(context, 3));

            // This start interpolator replaces the one set above, so the line's leading edge
            // accelerates and its trailing edge decelerates with factor 2.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(getResources().getColor(R.color.color_ecbe6c));
            return indicator;
        }

    }

    /**
     * Registers the term-picker click and two scroll listeners. Together they decide whether the
     * current page's RecyclerView or the outer StickyScrollView takes vertical drags.
     */
    @Override
    protected void initListener() {
        fm = getChildFragmentManager();
        lay_batch.setOnClickListener(this);
        flay_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换页面时设置父类的 RecyclerView 竖直方向不可滚动
                // 如果子类滚动到顶部将不会处在吸顶悬停状态, 所以此时需要把 RecyclerView 的竖直滚动置为可滚动
                mPosition = position;
                // mPosition is static, so the last tab chosen is restored on the next load. The
                // page list index must match the pager position, which getTrainerList ensures by
                // building pages in month order.
                onRecyclerView = stickyHeaderLayout.get(position).findViewById(R.id.rlv_view);
                Rect rect = new Rect();
                // getLocalVisibleRect returns true while any part of the progress area is on
                // screen. In that case the outer view must scroll first, so the inner list's
                // nested scrolling is turned off and the list is reset to its top; once the header
                // has scrolled away, the inner list may scroll itself.
                if (rlay_process.getLocalVisibleRect(rect)) {
                    if (onRecyclerView != null) {
                        onRecyclerView.setNestedScrollingEnabled(false);
                        onRecyclerView.smoothScrollToPosition(0);
                    }
                } else {
                    if (onRecyclerView != null) {
                        onRecyclerView.setNestedScrollingEnabled(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nsl_scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Applies the same visibility rule on every outer scroll, and the two boundary
                // checks below then override it.
                Rect rect = new Rect();
                if (rlay_process.getLocalVisibleRect(rect)) {
                    if (onRecyclerView != null) {
                        onRecyclerView.setNestedScrollingEnabled(false);
                    }
                } else {
                    if (onRecyclerView != null) {
                        onRecyclerView.setNestedScrollingEnabled(true);
                    }
                }

                // 滚动悬停到顶部后不可滚动
                if (scrollY == 0 && onRecyclerView != null) {
                    // At the very top the inner list is locked, so a drag first moves the outer
                    // view.
                    onRecyclerView.setNestedScrollingEnabled(false);
                }
                // scrollY equals child height minus viewport height only at the outer view's
                // maximum scroll. A 2400 px child in a 1600 px view reaches it at 800, and from
                // there the inner list takes over.
                if (scrollY == nsl_scroll.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (onRecyclerView != null) {
                        onRecyclerView.setNestedScrollingEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Opens or closes the term popup and flips the arrow icon; the popup's dismiss listener also
     * restores the pulldown icon.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.lay_batch) {
            if (popupWindow != null && popupWindow.isShowing()) {
                iv_batch.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_patch_pulldown, null));
                popupWindow.dismiss();
            } else {
                // time is set when the popup is dismissed. A tap within 100 of that time, as read
                // by TimeUtil.getCurTimeLongAll, is ignored, so the touch that closed the popup as
                // an outside touch does not reopen it at once.
                if (TimeUtil.getCurTimeLongAll() - time < 100) {
                    return;
                }
                iv_batch.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                showPopWindow(lay_my_task);
            }
        }

    }

    /**
     * Loads only when visible; a fragment added hidden is loaded from onHiddenChanged instead.
     */
    @Override
    protected void initData() {
        if (!isHidden()) loadData();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_broker_index;
    }

    protected void loadData() {
        refresh();
    }

    /**
     * 设置页面高度
     */
    private void setViePager() {

        // refresh calls this before it checks mActivity, so it can run before initUI has found the
        // pager; the null check covers that.
        if (flay_list == null) return;

        // Posting waits until the pager and header blocks are measured; reading the heights
        // earlier would give 0.
        flay_list.post(new Runnable() {
            @Override
            public void run() {
                // Computed only while the static value is still 0. The page height is the pager's
                // own height plus the progress and my-task blocks, so a page can fill the space
                // those blocks leave once scrolled out: 1200 + 150 + 200 gives 1550.
                if (viewPagerHeight == 0) {
                    viewPagerHeight = flay_list.getMeasuredHeight();
                    int myTaskHeight = lay_my_task.getMeasuredHeight();
                    int processHeight = rlay_process.getMeasuredHeight();
                    if (MyApplication.userBean.getCorp_info().getClosed().equals("1")) {
                        viewPagerHeight = viewPagerHeight + processHeight + myTaskHeight;
                    } else {
                        viewPagerHeight = viewPagerHeight + processHeight + myTaskHeight;
                    }
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flay_list.getLayoutParams();
                // Adds 10 dp on top of the stored height and writes it into the pager's existing
                // LayoutParams object.
                layoutParams.height = viewPagerHeight + ScreenUtil.dp2Px(10);
            }
        });
    }

    /**
     * viewPager适配器
     */
    class MyPageAdapter extends PagerAdapter {

        /**
         * Pages are the prebuilt StickyHeaderLayout views themselves, not fragments, and this list
         * is the fragment's shared page cache.
         */
        List<StickyHeaderLayout> mList;

        public MyPageAdapter(List<StickyHeaderLayout> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(mList.get(position));
            StickyHeaderLayout stickyHeaderLayout = mList.get(position);

            // Each page and its inner RecyclerView are forced to viewPagerHeight, so the inner
            // list is exactly one page tall and scrolls inside it.
            int bheight = stickyHeaderLayout.getLayoutParams().height;
            stickyHeaderLayout.getLayoutParams().height = viewPagerHeight;
            stickyHeaderLayout.findViewById(R.id.rlv_view).getLayoutParams().height = viewPagerHeight;

            return mList.get(position);
        }

        /**
         * Views stay in the container here; getTrainerList detaches old pages with
         * flay_list.removeAllViews instead.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * instantiateItem returns the page view itself, so an identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Full-page error that hides all broker content. With type 0 a tap retries through refresh;
     * any other type installs an empty listener, so a retry listener left by an earlier error no
     * longer fires.
     */
    @Override
    protected void setError(final String str, final int type) {
        lay_none_all.setNone(R.drawable.icon_no_web, str, false);
        lay_none_all.setVisibility(View.VISIBLE);
        lay_broken_all.setVisibility(View.GONE);
        if (type == 0) {
            lay_none_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        } else {
            lay_none_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    /**
     * 设置进度
     *
     * @param percent
     */
    private void setProcess(float percent) {

        // The track width is the screen width minus 28 dp per side and 3 dp per side, 62 dp in
        // all. On a 1080 px screen at density 3 that is 1080 − 186 = 894 px, and percent 0.45
        // makes the filled bar 402 px; percent is expected between 0 and 1.
        int wigth = ScreenUtil.getCurrentScreenWidth()
                - ScreenUtil.dp2Px(28) - ScreenUtil.dp2Px(28)
                - ScreenUtil.dp2Px(3) - ScreenUtil.dp2Px(3);

        ViewGroup.LayoutParams layoutParams = tv_process.getLayoutParams();
        layoutParams.width = (int) (wigth * percent);
        tv_process.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Task screens are launched through mActivity.startActivityForResult, so their result
        // reaches here only when the host activity passes it on. Only result code 12255 reloads,
        // and isRefresh is set first so the current tab is kept and no auto-scroll runs.
        if (requestCode == MainActivity.MAINRESULT) {
            // 成功提交刷新 任务列表
            if (resultCode == 12255) {
                isRefresh = true;
                refresh();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Any open term popup is closed whenever visibility changes, and nothing more is done
        // until the parent ManageFragment is known.
        if(popupWindow != null) popupWindow.dismiss();
        if(taskFragment == null) {
            return;
        }
        // With set "1", terms already loaded and a first load done, the cached content is shown
        // again without a request.
        if (!StringUtils.isEmpty(set)
                && set.equals("1")
                && termList.size() > 0
                && !fristComein) {
            lay_none_all.setVisibility(View.GONE);
            lay_broken_all.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(set)
                && set.equals("0")
                && termList.size() == 0) {

            // With set "0" and no terms, the no-class state replaces the content and the parent's
            // pull refresh is ended.
            lay_none_all.setNone(R.drawable.icon_task_nonegrade, "暂无班级", false);
            lay_none_all.setVisibility(View.VISIBLE);
            lay_broken_all.setVisibility(View.GONE);
            if (taskFragment.getSrl_refresh() != null)
                taskFragment.getSrl_refresh().finishRefresh();
        } else {
            // In every other case only a running pull refresh is ended, and only while the
            // fragment is not hidden.
            if (!ishidden) {
                if (taskFragment.getSrl_refresh() != null)
                    taskFragment.getSrl_refresh().finishRefresh();
            }
        }

        // Starts the first load when the fragment becomes visible before any load has completed.
        if (!isHidden() && fristComein) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listBeans != null && listBeans.size() != 0) {
            if (!ishidden) {
            }
        }
    }

    /**
     * 获取任务
     */
    private void getTrainerList() {

        // The guide flags are cleared before the in-flight check, so they are reset even when this
        // call is skipped.
        guideList[1] = 0;
        guideList[2] = 0;
        guideList[3] = 0;

        if (isloading) {
            return;
        }
        isloading = true;
        HashMap<String, Object> map = new HashMap<>();
        // Also records the signed-in uid in MyApplication.STUDENT_UID.
        MyApplication.STUDENT_UID = MyApplication.LoginBean.getAccess_token().getUid();
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        // term_id is sent only once a term is selected; without it, the server's choice comes back
        // and getTrainerCenter stores it.
        if (!StringUtils.isEmpty(MyApplication.BROKE_USE_TERM_ID)) {
            map.put("term_id", MyApplication.BROKE_USE_TERM_ID);
        }
        map.put("visiter_role", "0");
        NetUtils.getInstance().postJson("https://api.example/tenant/task/trainer-list", JSON.toJSONString(map), mActivity,
                new RequestCallback<String>() {
                    @Override
                    public void success(final String data) throws JSONException {
                        // The pull refresh is ended at once, before the response is checked. All
                        // later work touches views and goes through ThreadUtils.runOnMainThread.
                        DebugUtil.debugLarge("任务list", data.toString());
                        taskFragment.getSrl_refresh().finishRefresh();
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                lay_none_all.setVisibility(View.GONE);
                                lay_broken_all.setVisibility(View.VISIBLE);

                                // Requested for every response, even empty or invalid ones, so
                                // progress, ranking and the term list refresh whatever the task
                                // result.
                                getTrainerCenter();

                                // The in-flight flag is cleared inside the runnable rather than at
                                // the start of the callback, so it stays set until the runnable
                                // runs.
                                isloading = false;
                                // checkRequRequest yields null for a response the code cannot use;
                                // the month area then shows the no-task state while the header
                                // stays visible.
                                ResponseBean bean2 = NetUtils.checkRequRequest(mActivity, data, "TrainerList");
                                if (bean2 == null) {
                                    flay_list.setVisibility(View.GONE);
                                    lay_none.setNone(R.drawable.icon_no_task, "暂无任务！", false);
                                    tv_task_title.setText("");
                                    taskFragment.getSrl_refresh().finishRefresh();
                                    mActivity.cancelDialog(mActivity);
                                    return;
                                }

                                lay_broken_all.setVisibility(View.VISIBLE);
                                try {
                                    //解析数据
                                    BrokerTaskBean taskBean = JSON.parseObject(bean2.getResult(), BrokerTaskBean.class);
                                    // A result without term_id means the user has no class, so the
                                    // whole content is swapped for the no-class state.
                                    if (taskBean == null || StringUtils.isEmpty(taskBean.getTerm_id())) {
                                        flay_list.setVisibility(View.GONE);
                                        lay_none_all.setNone(R.drawable.icon_task_nonegrade, "暂无班级", false);
                                        lay_none_all.setVisibility(View.VISIBLE);
                                        lay_broken_all.setVisibility(View.GONE);
                                        tv_task_title.setText("");
                                        taskFragment.getSrl_refresh().finishRefresh();
                                        mActivity.cancelDialog(mActivity);
                                        return;
                                    }
                                    // When the server answers for a different term than the one
                                    // sent, the requested term is treated as disabled. The toast
                                    // reports the class as disabled and switched, the server's
                                    // term becomes the selected one, and the header stats are
                                    // fetched again for it.
                                    if (!StringUtils.isEmpty(MyApplication.BROKE_USE_TERM_ID)
                                            && !StringUtils.isEmpty(taskBean.getTerm_id())
                                            && !MyApplication.BROKE_USE_TERM_ID.equals(taskBean.getTerm_id())) {
                                        ToastUtil.showToast("您的班级已禁用，已自动为您切换班级。");
                                        MyApplication.BROKE_USE_TERM_ID = taskBean.getTerm_id();
                                        getTrainerCenter();
                                    }
                                    tv_task_title.setText(taskBean.getSeq_title());
                                    if (taskBean == null) {
                                        lay_none.setNone(R.drawable.icon_no_task, "网络异常，请重试！", false);
                                        lay_none.setVisibility(View.VISIBLE);
                                        flay_list.setVisibility(View.GONE);
                                        ToastUtil.showToast("数据返回出错！");
                                        taskFragment.getSrl_refresh().finishRefresh();
                                        mActivity.cancelDialog(mActivity);
                                        return;
                                    }

                                    // If the response has no list, addAll throws and the catch
                                    // below shows the no-task state; an empty list takes the
                                    // branch right after.
                                    listBeans.clear();
                                    // 存储所有以list为key的部分
                                    listBeans.addAll(taskBean.getList());
                                    if (listBeans == null || listBeans.size() == 0) {
                                        lay_none.setNone(R.drawable.icon_no_task, "暂无任务", false);
                                        lay_none.setVisibility(View.VISIBLE);
                                        tab_view.setVisibility(View.GONE);
                                        flay_list.setVisibility(View.GONE);
                                        taskFragment.getSrl_refresh().finishRefresh();
                                        mActivity.cancelDialog(mActivity);
                                        return;
                                    }
                                    tab_view.setVisibility(View.VISIBLE);
                                    guideList[1] = 1;
                                    lay_none.setVisibility(View.GONE);
                                    // 实例化子项数据并保存
                                    flay_list.removeAllViews();


                                    // The pager's child views were just removed so instantiateItem
                                    // can attach the pages again; the badge indexes are rebuilt
                                    // from this response.
                                    status.clear();

                                    int s = -1;
                                    String title;
                                    // for循环遍历:
                                    for (int i = 0; i < listBeans.size(); i++) {
                                        title = listBeans.get(i).getTitle();
                                        // On a first load, s ends at the last month whose is_open
                                        // is "1": with flags 0, 1, 1 it becomes 2. On refresh
                                        // loads it stays -1 and mPosition is left as it was.
                                        if (!isRefresh) {
                                            if (listBeans.get(i).getIs_open().equals("1")) {
                                                s = i;
                                            }
                                        }
                                        // Months with is_undone "1" get a red dot on their tab.
                                        if (!StringUtils.isEmpty(listBeans.get(i).getIs_undone())
                                                && listBeans.get(i).getIs_undone().equals("1")) {
                                            status.add(i);
                                        }
                                        // 实例化一个stickLayout
                                        View view = inflater.inflate(R.layout.layout_recyclerview, null);
                                        view.setId(i);
                                        //如果界面没有key 先创建一个界面并缓存
                                        if (i < stickyHeaderLayout.size()) {
                                            // A cached page at this index is reused by handing
                                            // this month's groups to its existing
                                            // IndexTask1Adapter. With 3 cached pages and 5 months,
                                            // indexes 0 to 2 are updated in place and 3 and 4 are
                                            // built new.
                                            RecyclerView rlvView = stickyHeaderLayout.get(i).findViewById(R.id.rlv_view);
                                            if (rlvView != null) {
                                                RecyclerView.Adapter adapter = rlvView.getAdapter();
                                                if (adapter != null && adapter instanceof IndexTask1Adapter) {
                                                    ((IndexTask1Adapter) rlvView.getAdapter())
                                                            .setData(listBeans.get(i).getList());
                                                    continue;
                                                } else {
                                                    stickyHeaderLayout.clear();
                                                }

                                            } else {
                                                stickyHeaderLayout.clear();
                                            }
                                            // A page that cannot be reused empties the whole
                                            // cache. i-- cancels the loop's increment, so the same
                                            // index is visited again with the cache now empty and
                                            // falls to the else branch to build a fresh page.
                                            i--;
                                        } else {
                                            // setRecyclerView appends, so pages are built only in
                                            // increasing index order, which keeps page index equal
                                            // to month index.
                                            setRecyclerView(null, view, i);
                                        }

                                    }
                                    // Drops cached pages beyond the new month count: 5 cached
                                    // pages and 3 months leave pages 0 to 2.
                                    while (stickyHeaderLayout.size() > listBeans.size()) {
                                        stickyHeaderLayout.remove(stickyHeaderLayout.size() - 1);
                                    }
                                    // With no page there is nothing to show, so the tabs and pager
                                    // are hidden and loading ends.
                                    if (stickyHeaderLayout.size() == 0) {
                                        tab_view.setVisibility(View.GONE);
                                        flay_list.setVisibility(View.GONE);
                                        taskFragment.getSrl_refresh().finishRefresh();
                                        mActivity.cancelDialog(mActivity);
                                        return;
                                    }
                                    tab_view.setVisibility(View.VISIBLE);
                                    flay_list.setVisibility(View.VISIBLE);

                                    // Rebuilds the tab titles and the pager adapter from
                                    // listBeans, status and the page list, which now agree.
                                    initTab();
                                    // A first load moves to the open month; otherwise the previous
                                    // tab is kept.
                                    if (s >= 0) {
                                        mPosition = s;
                                    }

                                    // After the month count shrinks, the previous tab can lie past
                                    // the end: mPosition 4 with 3 pages becomes 2.
                                    if (mPosition >= stickyHeaderLayout.size()) {
                                        mPosition = stickyHeaderLayout.size() - 1;
                                    }

                                    // Both the indicator and the pager are told, and
                                    // onRecyclerView is set directly below rather than left to the
                                    // page-change listener.
                                    tab_view.onPageSelected(mPosition);
                                    flay_list.setCurrentItem(mPosition);

                                    onRecyclerView = stickyHeaderLayout.get(mPosition).findViewById(R.id.rlv_view);
                                    // Finds the adapter position of the first task whose
                                    // finish_status_id is 2. Grouped positions run header, its
                                    // children, next header, so count adds one per header and one
                                    // per child. If group 0 has 2 tasks at positions 0 to 2 and
                                    // group 1's header is 3, its first task at 4 gives count 5,
                                    // and the list scrolls to position 4.
                                    if (!isRefresh) {// //首次进来计算位置
                                        int count = 0;
                                        for (int i = 0; i < listBeans.get(mPosition).getList().size(); i++) {
                                            count++;
                                            List<BrokerTaskBean.ListBeanXX.ListBeanX> list1 = listBeans.get(mPosition).getList();

                                            for (int j = 0; j < list1.get(i).getList().size(); j++) {

                                                BrokerTaskBean.ListBeanXX.ListBeanX.ListBean bean1 = list1.get(i).getList().get(j);
                                                count++;
                                                if (bean1.getFinish_status_id() == 2) {// //进行中的
                                                    int finalCount = count;
                                                    if (finalCount > 1) {
                                                        // Collapses the parent's app bar, pushes the outer
                                                        // view down 500 px and lets the inner list scroll
                                                        // itself, then smooth-scrolls to the task. The
                                                        // layout manager from setRecyclerView marks that
                                                        // scroll, so its idle listener later closes the
                                                        // loading dialog.
                                                        ThreadUtils.runOnMainThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                taskFragment.getAppbar().setExpanded(false, true);
                                                                nsl_scroll.scrollBy(0, 500);
                                                                onRecyclerView.setNestedScrollingEnabled(true);
                                                                onRecyclerView.smoothScrollToPosition(finalCount - 1);
                                                                fristComein = false;
                                                            }
                                                        });

                                                        // Returns before the dialog is closed below, since
                                                        // the idle listener does that after the scroll;
                                                        // fristComein is cleared inside the posted runnable.
                                                        isRefresh = false;
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Normal end of a load: the dialog is closed and both flags
                                    // are cleared. With isRefresh back to false, a later load
                                    // re-selects the open month unless a caller sets it again.
                                    mActivity.cancelDialog(mActivity);
                                    fristComein = false;
                                    isRefresh = false;
                                } catch (Exception e) {
                                    // Any exception while parsing or building pages ends in the
                                    // no-task state, with the tabs and pager hidden.
                                    Log.e("error", String.valueOf(e.getMessage()));
                                    lay_none.setNone(R.drawable.icon_no_task, "暂无任务", false);
                                    lay_none.setVisibility(View.VISIBLE);
                                    tab_view.setVisibility(View.GONE);
                                    flay_list.setVisibility(View.GONE);
                                    taskFragment.getSrl_refresh().finishRefresh();
                                    mActivity.cancelDialog(mActivity);
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(String message) {
                        isloading = false;
                        taskFragment.getSrl_refresh().finishRefresh();
                        setError("网络错误，点击重试！", 0);
                    }
                });
    }

    //设置子RecyclerView
    private void setRecyclerView(RecyclerView adapter, View StickView, final int i) {

        // The inflated root must be a StickyHeaderLayout that holds rlv_view, as the cast at the
        // end requires.
        RecyclerView rlvView = StickView.findViewById(R.id.rlv_view);
        TopLinearSmoothScroller scroller = new TopLinearSmoothScroller(rlvView.getContext());
        // A one-element array lets the anonymous layout manager and the scroll listener share a
        // mutable flag.
        final boolean[] scroll = {false};
        // smoothScrollToPosition lets the default scroller start, then starts the custom scroller
        // for the same position, which takes over, and flags that a programmatic scroll is
        // running.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                super.smoothScrollToPosition(recyclerView, state, position);

                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
                scroll[0] = true;
            }
        };
        rlvView.setLayoutManager(layoutManager);

        // RecyclerView的适配器需要监听父类的 RecyclerView 的滚动状态，控制当前 RecyclerView 是否可以竖直滚动
        rlvView.setNestedScrollingEnabled(false);

        // Nested scrolling starts off, and the listeners in initListener switch it. The adapter
        // keeps this month's group list itself, which setData later refills.
        IndexTask1Adapter task1Adapter = new IndexTask1Adapter(mActivity, listBeans.get(i).getList());
        rlvView.setAdapter(task1Adapter);

        rlvView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When a flagged programmatic scroll settles, the list is moved back 24 dp toward
                // the top once and the loading dialog is closed. Ordinary user scrolls leave the
                // flag false, so nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (scroll[0]) {
                                recyclerView.smoothScrollBy(0, ScreenUtil.dp2Px(-24));
                                mActivity.cancelDialog(mActivity);
                                scroll[0] = false;
                            }
                        }
                    });
                }
            }
        });

        // Sticky headers are turned on and the page is appended to the shared cache.
        StickyHeaderLayout stickyHeaderParent = (StickyHeaderLayout) StickView;
        stickyHeaderParent.setSticky(true);
        stickyHeaderLayout.add(stickyHeaderParent);
    }

    @Override
    public void setRefresh() {
        // Keeps the selected tab and skips the auto-scroll on this reload.
        isRefresh = true;
        refresh();
    }

    /**
     * Runs setViePager first, then stops if initUI has not yet supplied the activity.
     */
    public void refresh() {
        setViePager();
        if (mActivity == null) {
            return;
        }
        //数据初始化
        listBeans.clear();
        // Clears month and term data before the request. The page cache is kept, so getTrainerList
        // can reuse pages whose adapters match.
        termList.clear();
        // Lets the pager re-read its count, which still follows the kept page list.
        if (myPageAdapter != null) myPageAdapter.notifyDataSetChanged();
        getTrainerList();
    }

    /**
     * 获取选择批次
     */
    private void getUserTerm() {

        // Without a chosen corp id there is nothing to ask for.
        if (StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()))
            return;

        HashMap<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        NetUtils.getInstance().postJson("https://api.example/tenant/term/user-term", JSON.toJSONString(map), mActivity,
                new RequestCallback<String>() {
                    @Override
                    public void success(final String data) throws JSONException {
                        //解析数据
                        ResponseBean bean = NetUtils.checkRequRequest(mActivity, data, "UserTerm");
                        // bean is captured by the runnable below; a null result leaves the term
                        // list unchanged.
                        if (bean == null) return;
                        try {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A missing body shows the month-area error; a body without a
                                    // list only shows a toast.
                                    TermBean list = JSON.parseObject(bean.getResult(), TermBean.class);
                                    if (list == null) {
                                        ToastUtil.showToast("网络异常，请重试！");
                                        setError(R.drawable.icon_no_task, "暂无批次");
                                        return;
                                    }
                                    if (list.getList() == null) {
                                        ToastUtil.showToast("网络异常，请重试！");
                                        return;
                                    }
                                    // termList is replaced by the response's list object, which
                                    // DropDownListAdapter reads through the field on every bind.
                                    termList = list.getList();

                                    // The my-task block and term picker are shown only when at
                                    // least one term exists.
                                    if (termList.size() > 0) {
                                        lay_my_task.setVisibility(View.VISIBLE);
                                        lay_batch.setVisibility(View.VISIBLE);
                                    } else {
                                        lay_my_task.setVisibility(View.GONE);
                                        lay_batch.setVisibility(View.GONE);
                                    }

                                    // The term whose id equals the selected term id is marked
                                    // checked and its code shown in the picker bar.
                                    for (TermBean.ListBean s3 : termList) {
                                        if (s3.getTerm_id().equals(MyApplication.BROKE_USE_TERM_ID)) {
                                            tv_batch.setText(s3.getTerm_code());
                                            s3.setCheck(true);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            ToastUtil.showToast("网络异常，请重试！");
                        }

                    }

                    @Override
                    public void failed(String message) {
                        setError("网络异常，班级获取失败！", 0);
                    }
                });
    }

    /**
     * Error inside the month area only: the header stays, while tabs and pager are hidden.
     * setError(String, int) hides the whole content instead.
     */
    private void setError(int errImage, String errString) {
        lay_none.setNone(errImage, errString, false);
        lay_none.setVisibility(View.VISIBLE);
        tab_view.setVisibility(View.GONE);
        flay_list.setVisibility(View.GONE);
    }

    /**
     * Fetches progress, ranking and term name for the selected term. Each task-list response
     * starts it, and it runs again when the server switched terms.
     */
    private void getTrainerCenter() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        if (!StringUtils.isEmpty(MyApplication.BROKE_USE_TERM_ID)) {
            map.put("term_id", MyApplication.BROKE_USE_TERM_ID);
        }

        NetUtils.getInstance().postJson("https://api.example/tenant/user/trainer-center", JSON.toJSONString(map), mActivity,
                new RequestCallback<String>() {
                    @Override
                    public void success(final String data) throws JSONException {
                        try {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The term list is requested before this response is checked.
                                    // getUserTerm marks the term matching BROKE_USE_TERM_ID when
                                    // its own response is handled, so it relies on the id stored
                                    // further down.
                                    getUserTerm();
                                    //解析数据
                                    ResponseBean bean = NetUtils.checkRequRequest(mActivity, data, "TrainerCenter");
                                    if (bean == null) return;
                                    TrainerCenterBean bean1 = JSON.parseObject(bean.getResult(), TrainerCenterBean.class);
                                    if (bean1 == null) {
                                        ToastUtil.showToast("网络异常，请重试！！");
                                        return;
                                    }
                                    trainerInfoBean = bean1.getTrainer_info();
                                    if (trainerInfoBean == null) {
                                        ToastUtil.showToast("网络异常，请重试！！");
                                        return;
                                    }
                                    try {
                                        // finish_percent is turned into text, parsed and divided
                                        // by 100, so a value of 45 fills 45% of the progress
                                        // track. A non-numeric value throws and is caught below
                                        // with a toast.
                                        setProcess(Float.parseFloat(trainerInfoBean.getFinish_percent() + "") / 100);
                                        tv_ranking.setText("当前排名第" + trainerInfoBean.getRank() + "名 (共" + trainerInfoBean.getAll_trainer() + "人)");
                                        tv_batch.setText(bean1.getTrainer_info().getTerm_name());
                                        // The server's term becomes the selected one, so later
                                        // task-list and stats requests send it as term_id.
                                        MyApplication.BROKE_USE_TERM_ID = bean1.getTrainer_info().getTerm_id();
                                        tv_percent.setText(trainerInfoBean.getFinish_percent() + "");
                                    } catch (Exception e) {
                                        ToastUtil.showToast("网络异常，请重试！");
                                    }

                                }
                            });
                        } catch (Exception e) {
                            setError("网络异常！", 0);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        setError("网络异常！", 0);
                    }
                });
    }

    /**
     * Lists termList in the popup; the checked term is drawn in color_b08c4f with a check mark.
     */
    private class DropDownListAdapter extends RecyclerView.Adapter<DropDownListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_batch, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final TermBean.ListBean bean = termList.get(position);
            holder.tv_name.setText(bean.getTerm_code());
            if (bean.isCheck()) {
                holder.tv_name.setTextColor(mActivity.getResources().getColor(R.color.color_b08c4f));
                holder.iv_check.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setTextColor(mActivity.getResources().getColor(R.color.text_lbl));
                holder.iv_check.setVisibility(View.GONE);
            }


            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap selects only the tapped term, found by the holder's current adapter
                    // position, and stores its id. mPosition goes back to 0, so the new term opens
                    // on its first month unless an open month is found.
                    tv_batch.setText(bean.getTerm_code());
                    for (int i = 0; i < termList.size(); i++) {
                        if (i == holder.getBindingAdapterPosition()) {
                            mPosition = 0;
                            termList.get(i).setCheck(true);
                            MyApplication.BROKE_USE_TERM_ID = termList.get(i).getTerm_id();
                        } else {
                            termList.get(i).setCheck(false);
                        }
                    }
                    // The reload runs only while the popup is open. The popup is dismissed, the
                    // page cache is emptied so every page is rebuilt, and refresh runs with
                    // isRefresh false, so the open month and in-progress task are selected again.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        stickyHeaderLayout.clear();
                        if (myPageAdapter != null) myPageAdapter.notifyDataSetChanged();
                        isRefresh = false;
                        refresh();
                    }


                }
            });
        }

        @Override
        public int getItemCount() {
            return termList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout lay_all;
            ImageView iv_1;
            TextView tv_name;
            ImageView iv_check;

            public ViewHolder(View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                iv_1 = itemView.findViewById(R.id.iv_1);
                tv_name = itemView.findViewById(R.id.tv_name);
                iv_check = itemView.findViewById(R.id.iv_check);
            }

        }
    }

    /**
     * 批次列表弹出框
     */
    private void showPopWindow(View view) {
        // A second call while the popup is showing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.dialog_batch, null, false);

        RecyclerView rv_list = contentView.findViewById(R.id.rv_list);
        LinearLayout lay_all = contentView.findViewById(R.id.lay_all);
        // A one-column staggered grid acts as a plain vertical list.
        rv_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_list.setAdapter(new DropDownListAdapter());

        // Full width and full screen height, dropped below the my-task block; outside touches
        // close it.
        popupWindow = new MyPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Records the dismiss time for the guard in onClick, restores the arrow, and
                // clears the field so later checks find no popup.
                time = TimeUtil.getCurTimeLongAll();
                iv_batch.setImageDrawable(MyApplication.getContext().getResources().getDrawable(R.drawable.icon_patch_pulldown, null));
                popupWindow = null;
            }
        });

        // A tap on the popup's own lay_all area closes it, just like an outside touch.
        lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Time of the last popup dismissal, as returned by TimeUtil.getCurTimeLongAll.
     */
    private long time;


    /**
     * Grouped adapter for one month: each group is a ListBeanX shown as a header followed by its
     * ListBean tasks, with no footers. The auto-scroll count in getTrainerList follows its flat
     * position order of header, children, next header.
     */
    class IndexTask1Adapter extends GroupedRecyclerViewAdapter {
        private List<BrokerTaskBean.ListBeanXX.ListBeanX> listBeanXX;
        private Handler mHandler;

        public IndexTask1Adapter(Context ctx, List<BrokerTaskBean.ListBeanXX.ListBeanX> listBeanXX) {
            super(ctx);
            this.listBeanXX = listBeanXX;
        }


        /**
         * Group and child counts read the list held since construction, so setData must refill
         * that same list object.
         */
        @Override
        public int getGroupCount() {
            return listBeanXX.size();
        }

        /**
         * Every group's getList() must be non-null.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return listBeanXX.get(groupPosition).getList().size();
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.item_broker_task_header;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return 0;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.item_broker_task_detail;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
            // Binding also rewrites is_open. For an inactive group (status_id 1), "1" becomes "0";
            // for any other group, "0" becomes "1". So the states the server sends settle as
            // collapsed for inactive groups and expanded for the rest, while "2" and "3" are the
            // user-chosen states set by the click listener below.
            final BrokerTaskBean.ListBeanXX.ListBeanX bean = listBeanXX.get(groupPosition);
            ArrayMap<String, Object> map = new ArrayMap<>();
            holder.setText(R.id.tv_time, bean.getTitle());
            //0是关闭 正常
            //1 是打开 正常
            //2 是关闭 未完成
            //3 是打开 未完成
            map.put("status_id", bean.getStatus_id());
            // The tag map copies status_id, status and title, plus fold: 2 for an inactive group
            // in state "0" or "1", 1 for the other matched cases, and 0 if is_open matches no
            // case.
            map.put("status", bean.getStatus());
            map.put("title", bean.getTitle());
            map.put("fold", 0);
            ImageView iv_down = holder.get(R.id.iv_down);

            // Collapsed headers are 40 dp tall, with the pulldown arrow and a status pill;
            // expanded ones are 30 dp, with the pack-up arrow, no pill and no background.
            if (bean.getIs_open().equals("0")) {
                if (bean.getStatus_id() == 1) {// //未激活
                    holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(40);
                    iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_patch_pulldown, null));
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_d7d7d7_e8e8e8);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);
                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_666666));
                    map.put("fold", 2);
                } else {
                    holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(30);
                    iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setVisible(R.id.tv_status, false);
                    holder.setBackgroundColor(R.id.lay_broker_task_header, 0);
                    bean.setIs_open("1");
                    map.put("fold", 1);
                }
            } else if (bean.getIs_open().equals("1")) {
                if (bean.getStatus_id() == 1) {// //未激活
                    holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(40);
                    iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_patch_pulldown, null));
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_d7d7d7_e8e8e8);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);
                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_666666));
                    bean.setIs_open("0");
                    map.put("fold", 2);
                } else {
                    holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(30);
                    iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setVisible(R.id.tv_status, false);
                    holder.setBackgroundColor(R.id.lay_broker_task_header, 0);
                    bean.setIs_open("1");
                    map.put("fold", 1);
                }
            } else if (bean.getIs_open().equals("2")) {
                // User-collapsed group: the pill and background follow status_id, with 0 showing
                // red overdue text, 1 and 2 gray, and 3 green; other status_id values change no
                // styling here.
                holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(40);
                iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_patch_pulldown, null));

                if (bean.getStatus_id() == 0) {//已逾期
                    holder.setVisible(R.id.tv_status, true);
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.deep_black));
                    holder.setText(R.id.tv_status, Html.fromHtml("任务<font color='#e14540'>有逾期</font>"));
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.bg_f8e8e7);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_f37570_fff1f1);
                } else if (bean.getStatus_id() == 1) {// //未激活
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_d7d7d7_e8e8e8);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);
                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_666666));
                } else if (bean.getStatus_id() == 3) {// //即将开启
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_91c37a_c8e2bc);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);
                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.deep_black));
                } else if (bean.getStatus_id() == 2) {// //正常开启
                    holder.setBackgroundRes(R.id.tv_status, R.drawable.btn_d7d7d7_e8e8e8);
                    holder.setBackgroundRes(R.id.lay_broker_task_header, R.drawable.bg_ececec_f9f9f9);
                    holder.setVisible(R.id.tv_status, true);
                    holder.setText(R.id.tv_status, bean.getStatus());
                    holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.text_lbl));
                }
                map.put("fold", 1);
            } else if (bean.getIs_open().equals("3")) {
                // User-expanded group: the same look as an expanded active group, whatever
                // status_id is.
                holder.get(R.id.lay_broker_task_header_all).getLayoutParams().height = ScreenUtil.dp2Px(30);
                iv_down.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_batch_packup, null));
                holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.deep_black));
                holder.setVisible(R.id.tv_status, false);
                holder.setBackgroundColor(R.id.lay_broker_task_header, 0);
                map.put("fold", 1);
            }
            // Tags the header row with the map built above.
            holder.get(R.id.lay_broker_task_header_all).setTag(map);
            holder.get(R.id.lay_broker_task_header_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles between the user states: "1" or "3" becomes "2", and "0" or
                    // "2" becomes "3". An active group bound as "1" collapses to "2" on the first
                    // tap and expands to "3" on the second.
                    if (bean.getIs_open().equals("1") || bean.getIs_open().equals("3")) {
                        bean.setIs_open("2");
                    } else if (bean.getIs_open().equals("0") || bean.getIs_open().equals("2")) {
                        bean.setIs_open("3");
                    }
                    // notifyGroupChanged rebinds the header and its children, so both re-read
                    // is_open.
                    notifyGroupChanged(groupPosition);
                    notifyChildChanged(groupPosition, getChildrenCount(groupPosition));
                }
            });

        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

        }


        @Override
        public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, int childPosition) {

            // 设置子项中的内容

            final BrokerTaskBean.ListBeanXX.ListBeanX.ListBean bean = listBeanXX.get(groupPosition).getList().get(childPosition);
            // The row's layout params are changed in place at the end of this method to hide or
            // show the row.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.get(R.id.rlay_task_detail).getLayoutParams();
            ProgressBar pbar_view = holder.get(R.id.pbar_view);
            holder.setText(R.id.tv_task_title, bean.getTitle());
            // Used for the remaining and overdue times below, where a task's end date is read as
            // ending at 23:59:59.
            Date nowTime = new Date(System.currentTimeMillis());

            // res_type "5" tasks use pass_status instead of finish_status_id: 0 shows progress 0
            // with remaining time, and 1 shows completed at 100%.
            if (bean.getRes_type().equals("5")) {
                holder.setVisible(R.id.lay_time, View.GONE);
                holder.setVisible(R.id.tv_status_time, View.VISIBLE);

                if (bean.getPass_status() == 0) {
                    pbar_view.setProgress(0);
                    holder.setText(R.id.tv_status_time, "进行中");
                    holder.setText(R.id.tv_status_time, bean.getFinish_status());

                    holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.color_666666));
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_task_unsubmit);
                    holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_home_task_completed_bg);
                    holder.setText(R.id.tv_percent, "完成0%");
                    holder.setText(R.id.tv_time_tip, "剩余时间: ");
                    //日期天数
                    try {
                        // The millisecond diff from TimeUtil.dateDiff is split into whole days and
                        // leftover hours: 129,600,000 ms gives 1 day and 36 − 24 = 12 hours. Here
                        // more than one day is colored in_use, otherwise no_use.
                        long diff = TimeUtil.dateDiff(nowTime, TimeUtil.StringToDate(bean.getTask_end_date() + " " + "23:59:59"));
                        long days = diff / (1000 * 60 * 60 * 24);// 天
                        long num = (diff / (1000 * 60 * 60)) - (days * 24);// 时
                        holder.setText(R.id.tv_tian, days + "");
                        holder.setText(R.id.tv_shi, num + "");

                        if (days > 1) {
                            holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.in_use));
                            holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.in_use));
                        } else {
                            holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.no_use));
                            holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.no_use));
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (bean.getPass_status() == 1) {
                    pbar_view.setProgress(100);
                    holder.setText(R.id.tv_status_time, "已完成");
                    holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.color_666666));
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_task_unsubmit);
                    holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
                    holder.setText(R.id.tv_percent, "完成100%");
                }
            } else {
                // All other task types: the bar shows finish_percent, and the title gets an update
                // icon on its right whenever is_up is not "0".
                pbar_view.setProgress(bean.getFinish_percent());
                pbar_view.setProgressDrawable(mActivity.getDrawable(R.drawable.pb_corner_single));
                holder.setText(R.id.tv_percent, "完成" + bean.getFinish_percent() + "%");
                if (!bean.getIs_up().equals("0")) {
                    Drawable right = mActivity.getResources().getDrawable(R.drawable.icon_task_update, null);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    TextView textView = holder.get(R.id.tv_task_title);
                    textView.setCompoundDrawables(null, null, right, null);
                } else {
                    TextView textView = holder.get(R.id.tv_task_title);
                    textView.setCompoundDrawables(null, null, null, null);
                }
                // Row defaults before the status blocks below, which may override them; each block
                // is a separate if that tests a different finish_status_id.
                holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_white);
                holder.setVisible(R.id.lay_time, View.GONE);
                holder.setVisible(R.id.tv_status_time, View.VISIBLE);
                holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.white));

                if (bean.getFinish_status_id() == 0) {// 逾期
                    holder.setText(R.id.tv_status_time, bean.getFinish_status());
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_home_task_overdue_bg);
                    pbar_view.setProgressDrawable(mActivity.getDrawable(R.drawable.pb_corner_delate));
                    holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
                    holder.setVisible(R.id.lay_done_time, View.VISIBLE);
                    holder.setText(R.id.tv_time_tip, "逾期时间: ");
                    holder.setText(R.id.tv_tian_dw, "天");
                    holder.setText(R.id.tv_shi_dw, "时");
                    //日期天数
                    try {
                        // Overdue: dateDiff gets its arguments in the opposite order from the
                        // remaining-time case, and both days and hours are colored in_use.
                        long diff = TimeUtil.dateDiff(TimeUtil.StringToDate(bean.getTask_end_date() + " " + "23:59:59"), nowTime);
                        long days = diff / (1000 * 60 * 60 * 24);// 天
                        long num = (diff / (1000 * 60 * 60)) - (days * 24);// 时
                        holder.setText(R.id.tv_tian, days + "");
                        holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.in_use));
                        holder.setText(R.id.tv_shi, num + "");
                        holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.in_use));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (bean.getFinish_status_id() == 2) {// 进行中
                    holder.setVisible(R.id.tv_status_time, View.GONE);
                    // A nonzero count_down starts a countdown chronometer inside lay_time.
                    if (bean.getCount_down() != 0) {

                        holder.setVisible(R.id.lay_time, View.VISIBLE);
                        // The counter lives in an int array stored as the Chronometer's tag, so
                        // the single listener on a recycled view always reads the counter of the
                        // task bound last.
                        int[] timerBean = {bean.getCount_down()};
                        Chronometer chro_time = holder.get(R.id.chro_time);
                        chro_time.setTag(timerBean);
                        // The tick listener is added only on a view's first bind; later binds just
                        // swap the tag.
                        if (chro_time.getOnChronometerTickListener() == null) {
                            chro_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                @Override
                                public void onChronometerTick(Chronometer chronometer) {
                                    int[] current = (int[]) chronometer.getTag();
                                    // Each tick shows the current value, then decrements it: a
                                    // count_down of 3 shows 3, 2, 1, 0 and stops once the counter
                                    // falls below 0.
                                    String cTime = TimeUtil.getFormatHMS(current[0]--);
                                    holder.setText(R.id.tv_day_week, cTime);
                                    if (current[0] < 0) {
                                        chronometer.stop();
                                    }
                                }
                            });
                        }


                        // Each bind restarts the chronometer from the current time.
                        chro_time.setBase(TimeUtil.getCurTimeLong());
                        chro_time.start();
                    }
                    holder.setVisible(R.id.tv_status_time, View.VISIBLE);
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_home_task_completed_bg);
                    holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.black));

                    holder.setText(R.id.tv_status_time, "进行中");
                    holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_white_green);
                    holder.setVisible(R.id.lay_done_time, View.VISIBLE);
                    holder.setText(R.id.tv_time_tip, "剩余时间: ");
                    holder.setText(R.id.tv_tian_dw, "天");
                    holder.setText(R.id.tv_shi_dw, "时");
                    //日期天数
                    try {
                        // In progress: less than a day left is colored in_use, and a day or more
                        // no_use.
                        long diff = TimeUtil.dateDiff(nowTime, TimeUtil.StringToDate(bean.getTask_end_date() + " " + "23:59:59"));
                        long days = diff / (1000 * 60 * 60 * 24);// 天
                        long num = (diff / (1000 * 60 * 60)) - (days * 24);// 时
                        holder.setText(R.id.tv_tian, days + "");
                        holder.setText(R.id.tv_shi, num + "");

                        if (days < 1) {
                            holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.in_use));
                            holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.in_use));
                        } else {
                            holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.no_use));
                            holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.no_use));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                if (bean.getFinish_status_id() == 3) {// 未开始

                    holder.setText(R.id.tv_status_time, bean.getFinish_status());

                    holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.color_999999));
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_home_task_unstart_bg);

                    holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
                    holder.setVisible(R.id.lay_done_time, View.VISIBLE);
                    holder.setText(R.id.tv_time_tip, "开始时间: ");

                    // Not started: shows the start month and day from characters 5–6 and 8–9 of
                    // task_start_date, which must be in yyyy-MM-dd form, with 月 and 日 as units.
                    holder.setText(R.id.tv_tian, bean.getTask_start_date().substring(5, 7));
                    holder.setText(R.id.tv_shi, bean.getTask_start_date().substring(8, 10));
                    holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.no_use));
                    holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.no_use));
                    holder.setText(R.id.tv_tian_dw, "月");
                    holder.setText(R.id.tv_shi_dw, "日");
                }
                // Awaiting submission: the time block is hidden.
                if (bean.getFinish_status_id() == 1) {// 待提交

                    holder.setText(R.id.tv_status_time, bean.getFinish_status());

                    holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.color_666666));
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_task_unsubmit);
                    holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
                    holder.setVisible(R.id.lay_done_time, View.GONE);
                }
                if (bean.getFinish_status_id() == 4) {// 待审核

                    holder.setText(R.id.tv_status_time, bean.getFinish_status());

                    holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.text_lbl));
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_task_unsubmit);
                    holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
                    holder.setVisible(R.id.lay_done_time, View.VISIBLE);
                    holder.setText(R.id.tv_tian_dw, "天");
                    holder.setText(R.id.tv_shi_dw, "时");
                    //计算逾期时间或者剩余时间
                    try {
                        // Awaiting review: a positive diff is shown as remaining time; zero or
                        // negative recomputes with the arguments swapped and shows overdue time.
                        long diff = TimeUtil.dateDiff(nowTime, TimeUtil.StringToDate(bean.getTask_end_date() + " " + "23:59:59"));
                        if (diff > 0) {
                            holder.setText(R.id.tv_time_tip, "剩余时间: ");
                            long days = diff / (1000 * 60 * 60 * 24);// 天
                            long num = (diff / (1000 * 60 * 60)) - (days * 24);// 时
                            holder.setText(R.id.tv_tian, days + "");
                            holder.setText(R.id.tv_shi, num + "");
                            if (days > 1) {
                                holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.in_use));
                                holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.in_use));
                            } else {
                                holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.no_use));
                                holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.no_use));
                            }
                        } else {
                            holder.setText(R.id.tv_time_tip, "逾期时间: ");
                            diff = TimeUtil.dateDiff(TimeUtil.StringToDate(bean.getTask_end_date() + " " + "23:59:59"), nowTime);
                            long days = diff / (1000 * 60 * 60 * 24);// 天
                            long num = (diff / (1000 * 60 * 60)) - (days * 24);// 时
                            holder.setText(R.id.tv_tian, days + "");
                            holder.setTextColor(R.id.tv_tian, getResources().getColor(R.color.in_use));
                            holder.setText(R.id.tv_shi, num + "");
                            holder.setTextColor(R.id.tv_shi, getResources().getColor(R.color.in_use));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // No answer needed: status text and a read background, with no time block.
                if (bean.getFinish_status_id() == 5) {// 无需做答

                    holder.setText(R.id.tv_status_time, bean.getFinish_status());

                    holder.setTextColor(R.id.tv_status_time, mActivity.getResources().getColor(R.color.color_999999));
                    holder.setBackgroundRes(R.id.tv_status_time, R.drawable.icon_task_readed);
                    holder.setBackgroundRes(R.id.lay_all, R.drawable.bg_hollow_e5e5e5);
                    holder.setVisible(R.id.lay_done_time, View.GONE);
                }
            }
            holder.get(R.id.lay_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Double taps are dropped, and when a task date is present it is saved under
                    // the ENTIME preference as month 月 day 日.
                    if (ButtonUtil.isDoubleClick(mActivity)) return;
                    if (!(bean.getTask_date() == null)) {
                        SPUtils.getInstance().put("ENTIME", bean.getTask_date().getMonth() + "月" + bean.getTask_date().getDay() + "日");
                    }
                    // res_type "5" tasks open PastTaskActivity with resource_task_id, and others
                    // open TaskCompleteActivity with task_id and TYPE 1. Both pass the current
                    // term id and use MAINRESULT, so a matching result reloads the list through
                    // onActivityResult.
                    if (bean.getRes_type().equals("5")) {
                        Intent intent = new Intent(mActivity, PastTaskActivity.class);
                        intent.putExtra("UID", MyApplication.userBean.getUser_info().getUid());
                        intent.putExtra("TASK_ID", bean.getResource_task_id());
                        intent.putExtra("TERM_ID", MyApplication.BROKE_USE_TERM_ID);
                        intent.putExtra("Trainee_uid", bean.getTrainee_uid());

                        mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                    } else {
                        Intent intent = new Intent(mActivity, TaskCompleteActivity.class);
                        intent.putExtra("TYPE", 1);// ///首页进的 传1
                        intent.putExtra("TASK_ID", bean.getTask_id());
                        intent.putExtra("TERM_ID", MyApplication.BROKE_USE_TERM_ID);// ///批次id
                        intent.putExtra("Trainee_uid", bean.getTrainee_uid());// ///受训者Id

                        intent.putExtra("UID", MyApplication.userBean.getUser_info().getUid());

                        mActivity.startActivityForResult(intent, MainActivity.MAINRESULT);
                    }

                }
            });

            // Binding the last task of a group ends the parent's pull refresh.
            if (childPosition == listBeanXX.get(groupPosition).getList().size() - 1)
                taskFragment.getSrl_refresh().finishRefresh();
            // Recycled holders may carry a collapsed row, so every state sets width, height and
            // visibility explicitly. Inactive groups in states "0" and "1", and every group in
            // "2", collapse the row to 0 by 0; inactive rows also keep their old height as a tag.
            if (listBeanXX.get(groupPosition).getIs_open().equals("0")) {
                if (listBeanXX.get(groupPosition).getStatus_id() == 1) {
                    holder.setVisible(R.id.rlay_task_detail, false);
                    holder.get(R.id.rlay_task_detail).setTag(layoutParams.height);
                    holder.get(R.id.rlay_task_detail).setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    holder.get(R.id.rlay_task_detail).setLayoutParams(layoutParams);
                    return;
                } else {
                    // Visible rows take the static height when it is above 200, else wrap_content,
                    // and fill the width.
                    if (height > 200) {
                        layoutParams.height = height;
                    } else {
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    holder.get(R.id.rlay_task_detail).setVisibility(View.VISIBLE);
                    holder.get(R.id.rlay_task_detail).setLayoutParams(layoutParams);
                }
            } else if (listBeanXX.get(groupPosition).getIs_open().equals("1")) {
                if (listBeanXX.get(groupPosition).getStatus_id() == 1) {
                    holder.setVisible(R.id.rlay_task_detail, false);
                    holder.get(R.id.rlay_task_detail).setTag(layoutParams.height);
                    holder.get(R.id.rlay_task_detail).setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    holder.get(R.id.rlay_task_detail).setLayoutParams(layoutParams);
                    return;
                } else {
                    if (height > 200) {
                        layoutParams.height = height;
                    } else {
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    holder.get(R.id.rlay_task_detail).setVisibility(View.VISIBLE);
                    holder.get(R.id.rlay_task_detail).setLayoutParams(layoutParams);
                }
            } else if (listBeanXX.get(groupPosition).getIs_open().equals("2")) {
                holder.setVisible(R.id.rlay_task_detail, false);
                holder.get(R.id.rlay_task_detail).setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
                holder.get(R.id.rlay_task_detail).setLayoutParams(layoutParams);
            } else if (listBeanXX.get(groupPosition).getIs_open().equals("3")) {
                // User-expanded groups always show their tasks, whatever status_id is.
                if (height > 200) {
                    layoutParams.height = height;
                } else {
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                holder.get(R.id.rlay_task_detail).setVisibility(View.VISIBLE);
                holder.get(R.id.rlay_task_detail).setLayoutParams(layoutParams);
            }
        }


        /**
         * Empties and refills the list this adapter was built with, then rebinds every group and
         * child.
         */
        public void setData(List<BrokerTaskBean.ListBeanXX.ListBeanX> data) {
            listBeanXX.clear();
            listBeanXX.addAll(data);

            notifyDataChanged();
        }

    }

}
