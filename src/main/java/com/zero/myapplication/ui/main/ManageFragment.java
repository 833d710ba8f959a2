/*
 * Shows the main task screen: a collapsing header with the user's name, company name, logo and a
 * blurred company background, above one IndexBrokerFragment held in a pager that cannot be swiped.
 * initUI binds the views and calls initTop, which fills the header from MyApplication.userBean and
 * rebuilds the pager. A worker thread loads the background image and hands it to the handler,
 * which blurs it on the handler's thread. Pull-to-refresh asks MainActivity to reload data,
 * setRefresh rebuilds the header, and initData fetches notice counts that control the red dot.
 */
package com.zero.myapplication.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.index.IndexBrokerFragment;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StatusBarUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.NoScrollViewPager;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

import razerdp.blur.FastBlur;

public class ManageFragment extends BaseFragment {
    public ManageFragment taskFragment;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private MyPager myPager;
    private List<UserBean.UserInfoBean.IdentityBean> identityBeans;
    private NoScrollViewPager fly_pager;
    private FragmentManager fm;
    private RelativeLayout rlay_top;
    private LinearLayout lay_search;
    private LinearLayout lay_logo;
    private List<String> roles = new ArrayList<>();
    private IndexBrokerFragment indexBrokerFragment;
    private CollapsingToolbarLayout collapsing;
    private TextView tv_company_name;
    private RoundImageView riv_logo;
    private ImageView iv_bg_company;
    private ImageView iv_infro_more;
    private String task_notice_num;
    private String review_notice_num;
    private FrameLayout lay_role;
    private TextView tv_role;
    private RefreshLayout srl_refresh;
    private TextView tv_user_name;
    private TextView tv_name;
    private RelativeLayout rlay_user;
    private ImageView iv_logo;
    private ImageView iv_search;
    public Toolbar toolbar;
    /**
     * Static, so getAppbar returns the app bar of the fragment whose initUI ran most recently.
     */
    private static AppBarLayout appbar;
    private MainActivity mActivity;
    private View view;
    /**
     * Written by the loadBlur worker thread and read by the handler once that thread has posted
     * message 1.
     */
    private Bitmap bitmap;
    private String[] mTitles;
    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * fragment. That lets initBackGround touch views there rather than on the loader thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (bitmap == null) return;
                initBackGround(bitmap);
            }
        }
    };

    public static AppBarLayout getAppbar() {
        return appbar;
    }

    public static void setAppbar(AppBarLayout appbar) {
        ManageFragment.appbar = appbar;
    }

    /**
     * Overwritten by initBackGround for each image, so the starting value of 4 is never used to
     * scale a picture.
     */
    private float scaleFactor = 4;//图片的缩放系数
    private float blur = 1;//模糊半径
    /**
     * Passed to the IndexBrokerFragment constructor. setRefresh sets it to true and initTop clears
     * it once the new child exists.
     */
    boolean isRefresh = false;

    /**
     * Can run again from onActivityResult on the same root view. It then re-binds every view and
     * rebuilds the header and pager.
     */
    @Override
    protected void initUI(View view) {
        taskFragment = this;
        this.mActivity = MyApplication.getMainActivity();
        this.view = view;
        lay_logo = view.findViewById(R.id.lay_logo);
        rlay_top = view.findViewById(R.id.rlay_top);
        rlay_user = view.findViewById(R.id.rlay_user);
        appbar = view.findViewById(R.id.appbar);
        toolbar = view.findViewById(R.id.toolbar);
        fly_pager = view.findViewById(R.id.fly_pager);
        // With swiping turned off, the pager shows only the page it is given.
        fly_pager.setNoScroll(true);
        collapsing = view.findViewById(R.id.collapsing);
        tv_company_name = view.findViewById(R.id.tv_company_name);//运营商
        lay_search = view.findViewById(R.id.lay_search);//搜索
        riv_logo = view.findViewById(R.id.riv_logo);//LOGO图标
        iv_bg_company = view.findViewById(R.id.iv_bg_company);//背景图片
        iv_infro_more = view.findViewById(R.id.iv_infro_more);//红点
        lay_role = view.findViewById(R.id.lay_role);//切换身份
        tv_role = view.findViewById(R.id.tv_role);//切换身份
        srl_refresh = view.findViewById(R.id.srl_refresh);//刷新
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_name = view.findViewById(R.id.tv_name);//用户名
        iv_logo = view.findViewById(R.id.iv_logo);//头像图标
        iv_search = view.findViewById(R.id.iv_search);//搜索图标
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The child manager must be assigned before initTop, because MyPager passes fm to its
        // super constructor.
        fm = getChildFragmentManager();
        initTop();
    }

    private void initTop() {
        // Returns early when the views are not bound yet, for example if setRefresh is called
        // before initUI.
        if (tv_user_name == null) return;
        // Uses the mobile number when the full name is empty.
        if (StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())) {
            tv_user_name.setText(MyApplication.userBean.getUser_info().getMobile());
        } else {
            tv_user_name.setText(MyApplication.userBean.getUser_info().getFullname());
        }
        // No company id means a personal account, so the company name is hidden.
        if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            tv_company_name.setVisibility(View.GONE);
        } else {
            tv_company_name.setVisibility(View.VISIBLE);
            tv_company_name.setText(MyApplication.userBean.getCorp_info().getName());//运营商
        }
        lay_logo.setOnClickListener(null);
        ViewGroup.LayoutParams layoutParams = iv_logo.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2Px(27);
        layoutParams.width = ScreenUtil.dp2Px(27);
        iv_logo.setLayoutParams(layoutParams);
        if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getLogo())) {
            iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_logo_1, null));//LOGO
        } else {
            GlideEngine.loadImage(iv_logo, MyApplication.userBean.getCorp_info().getLogo(), R.drawable.icon_logo_1);//LOGO
            GlideEngine.loadImage(riv_logo, MyApplication.userBean.getCorp_info().getLogo(), R.drawable.icon_logo_1);//LOGO
        }
        // Sized from the identity count but never filled in this class.
        mTitles = new String[MyApplication.userBean.getUser_info().getIdentity().size()];

        identityBeans = MyApplication.userBean.getUser_info().getIdentity();
        lay_search.setVisibility(View.INVISIBLE);

        // commitNow removes the old children at once, so they have left the child manager before
        // the new adapter is set.
        for (Fragment fragment : fragments) {
            fm.beginTransaction().remove(fragment).commitNow();
        }
        fragments.clear();
        indexBrokerFragment = null;
        indexBrokerFragment = new IndexBrokerFragment(isRefresh);
        // Reads the first identity, so the user must have at least one identity or this throws.
        indexBrokerFragment.setSet(identityBeans.get(0).getSet());
        fragments.add(indexBrokerFragment);
        lay_role.setVisibility(View.GONE);
        // The adapter holds the same list object as fragments, so later clear and add calls change
        // the pager's data too.
        myPager = new MyPager(fragments);
        fly_pager.setAdapter(myPager);
        loadBlur(MyApplication.userBean.getCorp_info().getBackground());
        isRefresh = false;
    }

    /**
     * GlideEngine.loadBitmap can throw InterruptedException or ExecutionException, so it runs on a
     * new thread. On either exception the thread returns without posting, and the background stays
     * unchanged.
     */
    private void loadBlur(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = GlideEngine.loadBitmap(url);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    return;
                }
                // Posted only after bitmap has been set, so the handler reads the new image.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Shrinks the image, then blurs the small copy; blurring fewer pixels costs less. Example: a
     * 1200×800 image gets factor 8 and becomes 150×100, a 800-wide image gets factor 4, and a
     * 500-wide image gets factor 2.
     */
    private void initBackGround(Bitmap image) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        if (imageWidth > 1024)  //根据图片分辩率大小按比例设定缩放系数，使各种分辩率都能达到较好的效果
        {
            scaleFactor = 8;
        } else if (imageWidth > 600) {
            scaleFactor = 4;
        } else {
            scaleFactor = 2;
        }

        // Float division followed by an int cast truncates, so a width of 1001 with factor 8 gives
        // 125.
        int width = (int) (imageWidth / scaleFactor);
        int height = (int) (imageHeight / scaleFactor);

        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//输出的位图
        Canvas canvas = new Canvas(scaledBitmap);
        // Scaling the canvas by the inverse factor makes the full-size drawBitmap at 0,0 fit the
        // smaller bitmap exactly. The filter flag smooths the downsampling.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(image, 0, 0, paint);

        Bitmap blurBitmap = FastBlur.doBlur(scaledBitmap, (int) blur, false);//对缩小的图片进行模糊化
        // Skips the update if the view is gone or the blur returned nothing.
        if (iv_bg_company != null && blurBitmap != null) {
            iv_bg_company.setImageDrawable(new BitmapDrawable(mActivity.getResources(), blurBitmap));
        }
    }

    @Override
    protected void initListener() {
        lay_search.setOnClickListener(this);
        lay_role.setOnClickListener(this);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh that comes too quickly after the last one is closed at once with a
                // toast and sends no request.
                if (ButtonUtil.isDoubleClick(getContext())) {
                    ToastUtil.showToast("刷新速度太快啦！");
                    refreshLayout.finishRefresh();
                    return;
                }
                // Closed mode reloads through initOSS, and the other mode reloads user info. This
                // method never finishes the refresh itself on this path.
                if (mActivity.isClosedMode()) {
                    mActivity.initOSS();
                } else
                    mActivity.getUserInfo();
            }
        });
        // state starts as null, so the first offset callback always counts as a change. Offset 0
        // means fully expanded, and an offset at least equal to the total scroll range means
        // collapsed; header and status-bar changes run only when the state changes. In between,
        // only the toolbar is hidden.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {//展开状态
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                        toolbar.setVisibility(View.INVISIBLE);
                        rlay_user.setVisibility(View.VISIBLE);
                        StatusBarUtil.setLightType(mActivity);
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                        toolbar.setVisibility(View.VISIBLE);
                        rlay_user.setVisibility(View.INVISIBLE);
                        StatusBarUtil.statusBarLightMode(mActivity);
                    }
                } else {
                    //中间状态
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                        toolbar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Passes a null view, so the view == null returns in the callbacks always stop there.
        getNoticeNum(null);
    }


    /**
     * Sets isRefresh before initTop so the rebuilt IndexBrokerFragment is built in refresh mode.
     * It then records a Matomo event and calls dispatch to send queued events at once.
     */
    @Override
    public void setRefresh() {
        super.setRefresh();
        isRefresh = true;
        initTop();
        if (mActivity == null) return;
        Tracker tracker = ((MyApplication) mActivity.getApplication()).getTracker();
        TrackHelper.track().event("category", "action").name("label").value(1000f).with(tracker);
        tracker.dispatch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair rebuilds the screen. Every result is still
        // forwarded to each child fragment below.
        if (requestCode == 10053 && resultCode == 10086) {
            initUI(view);
        }
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While the screen is shown, the status-bar style follows the header state. A null or
        // intermediate state leaves it unchanged, and hiding always switches to the light-mode
        // call.
        if (!hidden) {
            if (state == CollapsingToolbarLayoutState.EXPANDED) {
                StatusBarUtil.setLightType(mActivity);
            } else if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                StatusBarUtil.statusBarLightMode(mActivity);
            }
        } else {
            StatusBarUtil.statusBarLightMode(mActivity);
        }
        if (mActivity.isClosedMode() && !ishidden) {
            mActivity.getSurveyTrigger();
        }

        // Posts a page track on every hide and show, with the path built from the current role.
        MyTrackHelper.postTrack(mActivity, "tasks/" + MyApplication.role, "tasks");
    }

    @Override
    public void onResume() {
        super.onResume();
        // setTop runs before the mActivity check. indexBrokerFragment.refresh needs initTop to
        // have built the child already.
        setTop();
        if (mActivity == null) return;
        if (mActivity.isClosedMode() && !ishidden) {
            mActivity.getSurveyTrigger();
        }
        indexBrokerFragment.refresh();
        lay_search.setVisibility(View.INVISIBLE);
    }

    private void setTop() {
        if (MyApplication.userBean == null) return;
        // Personal accounts show the avatar at 20dp, and company accounts show the company logo at
        // 27dp.
        if (MyApplication.userBean != null && StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {//个人
            ViewGroup.LayoutParams layoutParams = iv_logo.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2Px(20);
            layoutParams.width = ScreenUtil.dp2Px(20);
            iv_logo.setLayoutParams(layoutParams);
            // The placeholder follows the header state, using the dark icon when the toolbar is
            // collapsed.
            if (state == CollapsingToolbarLayoutState.COLLAPSED)
                GlideEngine.loadImage(iv_logo, MyApplication.userBean.getUc_user_info().getAvatar(), R.drawable.icon_touxiang_black);
            else
                GlideEngine.loadImage(iv_logo, MyApplication.userBean.getUc_user_info().getAvatar(), R.drawable.icon_touxiang);
        } else {
            lay_logo.setOnClickListener(null);
            ViewGroup.LayoutParams layoutParams = iv_logo.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2Px(27);
            layoutParams.width = ScreenUtil.dp2Px(27);
            iv_logo.setLayoutParams(layoutParams);
            GlideEngine.loadImage(iv_logo, MyApplication.userBean.getCorp_info().getLogo(), R.drawable.icon_logo_1);
        }

        // Both the header and toolbar name labels use the full name, or the mobile number when it
        // is empty.
        if (StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())) {
            tv_user_name.setText(MyApplication.userBean.getUser_info().getMobile());
            tv_name.setText(MyApplication.userBean.getUser_info().getMobile());
        } else {
            tv_user_name.setText(MyApplication.userBean.getUser_info().getFullname());
            tv_name.setText(MyApplication.userBean.getUser_info().getFullname());
        }

        if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            tv_company_name.setVisibility(View.GONE);
        } else {
            tv_company_name.setVisibility(View.VISIBLE);
            tv_company_name.setText(MyApplication.userBean.getCorp_info().getName());//运营商
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void setError(String msg, int code) {

    }

    private enum CollapsingToolbarLayoutState {
        EXPANDED,// 展开状态
        COLLAPSED,// 折叠状态
        INTERNEDIATE// 中间状态
    }

    /**
     * Starts as null until the app bar reports its first offset.
     */
    private CollapsingToolbarLayoutState state;// 记录CollapsingToolbarLayout状态

    /**
     * Looks the view up again when the field is still null, so the root view must exist first.
     */
    public RefreshLayout getSrl_refresh() {
        if (srl_refresh == null) {
            srl_refresh = view.findViewById(R.id.srl_refresh);//刷新
        }
        return srl_refresh;
    }

    public void setSrl_refresh(RefreshLayout srl_refresh) {
        this.srl_refresh = srl_refresh;
    }

    private void getNoticeNum(View view) {
        // The progress dialog is closed in both success and failed.
        this.mActivity.showProgressDialog(this.mActivity, "加载中", 0);
        ArrayMap<String, Object> dataMap = new ArrayMap<>();
        dataMap.put("cid", MyApplication.userBean.getCorp_info().getCid());
        dataMap.put("uid", MyApplication.userBean.getUser_info().getUid());

        NetUtils.getInstance().postJson("https://stapi.example/tenant/task/notice-num",
                JSON.toJSONString(dataMap), this.mActivity, new RequestCallback<String>() {

                    @Override
                    public void success(String data) throws JSONException {
                        mActivity.cancelDialog(mActivity);
                        // A null bean means checkRequRequest rejected the response, and the badge
                        // is left as it was.
                        ResponseBean bean = NetUtils.checkRequRequest(mActivity, data, "CourseList");
                        if (bean == null) return;
                        JSONObject object = JSON.parseObject(bean.getResult());
                        // Both counts come from the result's "list" object, as strings.
                        task_notice_num = object.getObject("list", JSONObject.class).getString("task_notice_num");
                        review_notice_num = object.getObject("list", JSONObject.class).getString("review_notice_num");
                        // Only role 0 updates the dot. A review count of "3" shows it, while "0"
                        // or an empty value hides it; other roles leave it unchanged.
                        if (MyApplication.role == 0) {
                            if (!StringUtils.isEmpty(review_notice_num) && !review_notice_num.equals("0"))
                                iv_infro_more.setVisibility(View.VISIBLE);
                            else
                                iv_infro_more.setVisibility(View.GONE);
                        }
                        if (view == null) return;
                    }

                    @Override
                    public void failed(String msg) {
                        // A failed request hides the dot whatever the role.
                        iv_infro_more.setVisibility(View.GONE);
                        mActivity.cancelDialog(mActivity);
                        if (view == null) return;
                    }
                });
    }


    /**
     * Pages come straight from the shared list on the child manager fm. Item changes show only
     * when a new adapter is set, as initTop does.
     */
    class MyPager extends FragmentPagerAdapter {
        private List<BaseFragment> mFragments;

        public MyPager(List<BaseFragment> list) {
            super(fm);
            mFragments = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
