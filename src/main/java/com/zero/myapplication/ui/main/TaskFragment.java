/*
 * Builds the task home screen for the signed-in user from MyApplication.userBean: a header with
 * name, company, logo and a blurred background, a pager that holds one index page per identity
 * whose role_id is not "0", and a popup list for switching between those roles. initUI binds the
 * views and calls initTop, which rebuilds the pages and the role rows and starts loadBlur. A
 * worker thread there loads the background image and posts message 1 to the handler, which blurs
 * it on the handler's thread. Constant.onTaskPosition and MyApplication.role are shared static
 * state: the row position picks the pager page, and the role decides whether search is shown and
 * where it leads. Tapping the role selector first fetches notice counts and then opens the popup,
 * whose rows show those counts.
 */
package com.zero.myapplication.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.index.IndexManagerFragment;
import com.zero.myapplication.ui.index.IndexShopFragment;
import com.zero.myapplication.ui.index.IndexSupervisorFragment;
import com.zero.myapplication.ui.index.IndexTeacherFragment;
import com.zero.myapplication.ui.manager.RegionRankActivity;
import com.zero.myapplication.ui.supervisor.SupervisorRankActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StatusBarUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.MyPopupWindow;
import com.zero.myapplication.view.NoScrollViewPager;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

import razerdp.blur.FastBlur;

/**
 * Overrides the BaseFragment hooks initUI, initListener, initData, setRefresh, setError and
 * getLayout, and handles its own clicks through onClick.
 */
public class TaskFragment extends BaseFragment {
    public Toolbar toolbar;
    private RelativeLayout rlay_top, rlay_user;
    private LinearLayout lay_logo, lay_search;
    private FrameLayout lay_role;
    private TextView tv_user_name, tv_name, tv_company_name, tv_role;
    private ImageView iv_bg_company, iv_search, iv_logo;
    private CollapsingToolbarLayout collapsing;
    private RoundImageView riv_logo;
    private RefreshLayout srl_refresh;
    private NoScrollViewPager fly_pager;
    /**
     * Pages in identity order, one for each identity with role_id "1" to "4". MyPager is given
     * this same list object, so clearing or refilling it changes what the adapter reports.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private IndexTeacherFragment indexTeacherFragment;
    private IndexSupervisorFragment indexOverseerFragment;
    private IndexManagerFragment indexManagerFragment;
    private IndexShopFragment indexShopFragment;
    /**
     * Sized to the full identity count, but only the indices of identities whose role_id is not
     * "0" get a title.
     */
    private String[] mTitles;
    public TaskFragment taskFragment;
    private MainActivity mActivity;
    private MyPager myPager;
    private View view;
    private FragmentManager fm;
    /**
     * Stays null until the first offset callback. onHiddenChanged leaves the status bar alone
     * while it is null, and setTop treats null like any state other than COLLAPSED.
     */
    private CollapsingToolbarLayoutState state;
    /**
     * Display names of the role rows, one for each identity whose role_id is not "0". The popup
     * list, tv_role and the position clamp in initTop all read this list.
     */
    private List<String> roles = new ArrayList<>();
    private List<UserBean.UserInfoBean.IdentityBean> identityBeans;
    private int TaskRole;
    /**
     * Static so code outside the fragment can reach it through getAppbar. initUI reassigns it on
     * every call.
     */
    private static AppBarLayout appbar;
    /**
     * Written by the worker thread in loadBlur and read by the handler once message 1 arrives.
     */
    private Bitmap bitmap;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * initBackGround and its ImageView update run on that thread, not on the loader thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:    //刷新UI
                    // bitmap stays null when loadBitmap returns null, and then there is nothing to
                    // blur.
                    if (bitmap == null) return;
                    initBackGround(bitmap);
                    break;
            }
        }
    };
    /**
     * Count strings from the notice-num response. They are null until the first successful
     * request, and a failed request keeps the previous values.
     */
    private String task_notice_num, review_notice_num;

    public static AppBarLayout getAppbar() {
        return appbar;
    }

    public static void setAppbar(AppBarLayout appbar) {
        TaskFragment.appbar = appbar;
    }

    @Override
    protected void initUI(View view) {
        taskFragment = TaskFragment.this;
        mActivity = MyApplication.getMainActivity();
        this.view = view;
        lay_logo = (LinearLayout) view.findViewById(R.id.lay_logo);
        rlay_top = (RelativeLayout) view.findViewById(R.id.rlay_top);
        rlay_user = (RelativeLayout) view.findViewById(R.id.rlay_user);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        fly_pager = (NoScrollViewPager) view.findViewById(R.id.fly_pager);
        // The pager only changes page through setCurrentItem calls in this class.
        fly_pager.setNoScroll(true);
        collapsing = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        lay_search = (LinearLayout) view.findViewById(R.id.lay_search);
        riv_logo = (RoundImageView) view.findViewById(R.id.riv_logo);
        iv_bg_company = (ImageView) view.findViewById(R.id.iv_bg_company);
        lay_role = (FrameLayout) view.findViewById(R.id.lay_role);
        tv_role = (TextView) view.findViewById(R.id.tv_role);
        srl_refresh = (RefreshLayout) view.findViewById(R.id.srl_refresh);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The pages are nested fragments. MyPager and the removals in initTop both use this
        // manager, so they act on the same set of fragments.
        fm = getChildFragmentManager();
        initTop();
    }

    private void initTop() {
        // Returns early when the views are not bound yet, for example when setRefresh runs before
        // initUI. Past this point userBean, with its user_info and corp_info, must be non-null
        // because it is dereferenced directly.
        if (tv_user_name == null) return;
        // The mobile number stands in for the name when the full name is empty.
        if (StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname())) {
            tv_user_name.setText(MyApplication.userBean.getUser_info().getMobile());
        } else {
            tv_user_name.setText(MyApplication.userBean.getUser_info().getFullname());
        }

        // The company name is shown only when the corp has a cid.
        if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            tv_company_name.setVisibility(View.GONE);
        } else {
            tv_company_name.setVisibility(View.VISIBLE);
            tv_company_name.setText(MyApplication.userBean.getCorp_info().getName());
        }
        // Leaves lay_logo with no click listener.
        lay_logo.setOnClickListener(null);
        ViewGroup.LayoutParams ivLogoLayoutParams = iv_logo.getLayoutParams();
        ivLogoLayoutParams.height = ScreenUtil.dp2Px(27);
        ivLogoLayoutParams.width = ScreenUtil.dp2Px(27);
        iv_logo.setLayoutParams(ivLogoLayoutParams);

        // With no logo URL only iv_logo gets the bundled icon, and riv_logo keeps whatever it
        // showed before. With a URL, both views load it and fall back to the same icon.
        if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getLogo())) {
            iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_logo_1, null));
        } else {
            GlideEngine.loadImage(iv_logo, MyApplication.userBean.getCorp_info().getLogo(), R.drawable.icon_logo_1);
            GlideEngine.loadImage(riv_logo, MyApplication.userBean.getCorp_info().getLogo(), R.drawable.icon_logo_1);
        }
        mTitles = new String[MyApplication.userBean.getUser_info().getIdentity().size()];
        identityBeans = MyApplication.userBean.getUser_info().getIdentity();
        if (identityBeans != null && identityBeans.size() > 0) {
            // A saved position can outlast a shorter identity list after a refresh. Clamp it to
            // the last index.
            if (Constant.onTaskPosition >= identityBeans.size()) {
                Constant.onTaskPosition = identityBeans.size() - 1;
            }
            // Maps the role_id "1"–"4" of the row at the position to MyApplication.role 1–4.
            // Search is shown only for 2 and 3, matching the two targets in onClick. Any other id
            // leaves role and search visibility unchanged.
            switch (getRoleId(Constant.onTaskPosition)) {
                case "1":
                    MyApplication.role = 1;
                    lay_search.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                    MyApplication.role = 2;
                    lay_search.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    lay_search.setVisibility(View.VISIBLE);
                    MyApplication.role = 3;
                    break;
                case "4":
                    lay_search.setVisibility(View.INVISIBLE);
                    MyApplication.role = 4;
                    break;
            }
            // Old pages are removed with commitNow before the list is refilled.
            // FragmentPagerAdapter finds an existing fragment by a tag built from the position and
            // reattaches it, so without this removal a rebuilt pager would show the old page at
            // each position instead of the new one.
            roles.clear();
            for (Fragment fragment : fragments) {
                fm.beginTransaction().remove(fragment).commitNow();
            }
            fragments.clear();
            // Each identity whose role_id is not "0" adds one row. A page is added only for ids
            // "1" to "4", so any other id gives a row with no page and roles can outnumber
            // fragments. Example: ids ["0","1","3"] give two rows and the pages [Teacher,
            // Manager].
            for (int i = 0; i < identityBeans.size(); i++) {
                if (!identityBeans.get(i).getRole_id().equals("0")) {
                    mTitles[i] = identityBeans.get(i).getRole_name();
                    roles.add(identityBeans.get(i).getRole_name());
                    switch (identityBeans.get(i).getRole_id()) {
                        case "1":
                            // Each typed field keeps the last page created for its role id. If two
                            // identities share an id, both pages go into the list but the field
                            // holds only the later one.
                            indexTeacherFragment = null;
                            indexTeacherFragment = new IndexTeacherFragment();
                            indexTeacherFragment.setSet(identityBeans.get(i).getSet());
                            fragments.add(indexTeacherFragment);
                            break;
                        case "2":
                            indexOverseerFragment = null;
                            indexOverseerFragment = new IndexSupervisorFragment();
                            indexOverseerFragment.setSet(identityBeans.get(i).getSet());
                            fragments.add(indexOverseerFragment);
                            break;
                        case "3":
                            indexManagerFragment = null;
                            indexManagerFragment = new IndexManagerFragment();
                            indexManagerFragment.setSet(identityBeans.get(i).getSet());
                            fragments.add(indexManagerFragment);
                            break;
                        case "4":
                            indexShopFragment = null;
                            indexShopFragment = new IndexShopFragment();
                            indexShopFragment.setSet(identityBeans.get(i).getSet());
                            fragments.add(indexShopFragment);
                            break;
                    }
                }
            }
        }
        if (fragments.size() > 0) {
            // Identities with role_id "0" get no row, so a position kept inside the identity list
            // above can still be past the last row.
            if (Constant.onTaskPosition >= roles.size()) {
                Constant.onTaskPosition = roles.size() - 1;
            }
            tv_role.setText(roles.get(Constant.onTaskPosition));
        }
        // The selector is hidden only when there is exactly one page. With zero pages it is still
        // shown.
        if (fragments.size() == 1) {
            lay_role.setVisibility(View.GONE);
        } else {
            lay_role.setVisibility(View.VISIBLE);
        }
        // A new adapter is made on every rebuild, over the same fragments list.
        myPager = new MyPager(fragments);
        fly_pager.setAdapter(myPager);
        fly_pager.setCurrentItem(Constant.onTaskPosition);

        // Runs asynchronously, so the background updates after initTop has returned.
        loadBlur(MyApplication.userBean.getCorp_info().getBackground());
        // setRefresh sets this flag just before calling initTop, and initTop clears it once the
        // rebuild is done.
        isRefresh = false;
    }

    /**
     * The role_id of the identity behind the role row at the position. Rows skip identities with
     * role_id "0", so a row position is no index into identityBeans. Past the last row this is the
     * last row's role_id, the row initTop clamps to; with no rows it is "0".
     */
    String getRoleId(int position) {
        String roleId = "0";
        for (UserBean.UserInfoBean.IdentityBean identityBean : identityBeans) {
            if (identityBean.getRole_id().equals("0")) continue;
            roleId = identityBean.getRole_id();
            // Trace for position 1 over ids ["0","1","3"]: "0" is skipped, "1" is taken and
            // position drops from 1 to 0 without a break, then "3" is taken and 0 == 0 breaks, so
            // the result is "3".
            if (position-- == 0) break;
        }
        return roleId;
    }

    /**
     * The load runs on a new thread because GlideEngine.loadBitmap blocks and can throw
     * InterruptedException or ExecutionException. On either exception the thread returns without
     * posting, so the background keeps its previous image.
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
                // Hands the result to the handler's thread, since the view update must not run on
                // this worker thread.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Downscales by a factor chosen from the source width, then blurs the small bitmap. When the
     * ImageView stretches it back up, the low resolution adds to the blur. Example: 1200×800 uses
     * factor 8 and gives 150×100; 800 wide uses 4; 500 wide uses 2.
     */
    private void initBackGround(Bitmap image) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        if (sourceWidth > 1024) {
            scaleFactor = 8f;
        } else if (sourceWidth > 600) {
            scaleFactor = 4f;
        } else {
            scaleFactor = 2f;
        }
        Bitmap inputBitmap = Bitmap.createBitmap((int) (sourceWidth / scaleFactor),
                (int) (sourceHeight / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inputBitmap);
        // Scaling the canvas by 1/factor draws the whole source into the smaller bitmap.
        // FILTER_BITMAP_FLAG smooths the pixels as they shrink.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(image, 0, 0, paint);
        // The radius is blur cast to int, 1 here, applied to the downscaled bitmap.
        Bitmap outputBitmap = FastBlur.doBlur(inputBitmap, (int) blur, false);
        if (iv_bg_company == null || outputBitmap == null) return;
        iv_bg_company.setImageDrawable(new BitmapDrawable(mActivity.getResources(), outputBitmap));
    }

    /**
     * initBackGround sets scaleFactor on every call before reading it. blur is the radius handed
     * to FastBlur.
     */
    private float scaleFactor = 4.0f;
    private float blur = 1.0f;

    @Override
    protected void initListener() {
        // Only lay_search and lay_role are routed to onClick.
        lay_search.setOnClickListener(this);
        lay_role.setOnClickListener(this);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh that comes too soon after the last one is finished right away. This is
                // the only path on which this method itself finishes the refresh.
                if (ButtonUtil.isDoubleClick(getContext())) {
                    ToastUtil.showToast("刷新速度太快啦！");
                    refreshLayout.finishRefresh();
                    return;
                }
                // In closed mode the refresh goes through initOSS, otherwise through getUserInfo.
                if (mActivity.isClosedMode()) {
                    mActivity.initOSS();
                } else {
                    mActivity.getUserInfo();
                }
            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and reaches minus the total scroll range
                // when fully collapsed. Example: with a range of 300, -300 counts as collapsed and
                // -120 as intermediate. Checking state first means the views and the status bar
                // change only once per transition, not on every scroll frame.
                if (verticalOffset == 0) {
                    // Collapsing toolbar is expanded.
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        toolbar.setVisibility(View.INVISIBLE);
                        rlay_user.setVisibility(View.VISIBLE);
                        StatusBarUtil.setLightType(mActivity);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // Collapsing toolbar is collapsed.
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        toolbar.setVisibility(View.VISIBLE);
                        rlay_user.setVisibility(View.INVISIBLE);
                        StatusBarUtil.statusBarLightMode(mActivity);
                    }
                } else {
                    // Collapsing toolbar is intermediate.
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                        toolbar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A null view fetches and stores the counts without opening the popup.
        getNoticeNum(null);
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        isRefresh = true;
        initTop();
        // The check comes after initTop, which does not need mActivity. The Matomo event below
        // needs the activity's Application to get the tracker.
        if (mActivity == null) return;
        MyApplication github = (MyApplication) mActivity.getApplication();
        Tracker tracker = github.getTracker();

        // Tracks a fixed event with category "category", action "action", name "label" and value
        // 1000. dispatch then sends the queued events right away instead of waiting for the
        // tracker's own interval.
        TrackHelper.track().event("category", "action")
                .name("label")
                .value(1000.0f)
                .with(tracker);

        tracker.dispatch();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_logo:
                mActivity.showLoginDialog(false);
                break;
            case R.id.lay_role:
                // The popup opens only from getNoticeNum's callback, on success or failure, so its
                // rows show fresh counts when the request succeeds.
                getNoticeNum(v);
                break;
            case R.id.lay_search:
                Intent intent;
                // Search opens SupervisorRankActivity with TYPE 0 for role 2 and
                // RegionRankActivity with TYPE 1 for role 3. Any other role does nothing.
                switch (MyApplication.role) {
                    case 2:
                        intent = new Intent(mActivity, SupervisorRankActivity.class);
                        intent.putExtra("TYPE", 0);
                        intent.putExtra("ISSEARCH", true);
                        mActivity.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(mActivity, RegionRankActivity.class);
                        intent.putExtra("TYPE", 1);
                        intent.putExtra("ISSEARCH", true);
                        mActivity.startActivity(intent);
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // When both codes match the pair checked here, the header and pages are rebuilt from the
        // stored root view before the result is passed on.
        if (requestCode == 10053 && resultCode == 10086) {
            initUI(view);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Each page gets the result too, since nested fragments started from here report back to
        // this fragment.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment restores the status bar style for the last collapse state.
            // Hiding it always switches to light mode.
            if (state == CollapsingToolbarLayoutState.EXPANDED) {
                StatusBarUtil.setLightType(mActivity); //状态栏白底黑字
            } else if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                StatusBarUtil.statusBarLightMode(mActivity);
            }
            if (fragments != null && fragments.size() > 0) {
                // Only the page the pager shows is told about the visibility change.
                fragments.get(fly_pager.getCurrentItem()).onHiddenChanged(false);
            }
        } else {
            StatusBarUtil.statusBarLightMode(mActivity);
            if (fragments != null && fragments.size() > 0) {
                fragments.get(fly_pager.getCurrentItem()).onHiddenChanged(true);
            }
        }
        // In closed mode the survey trigger runs only while the inherited ishidden flag is false.
        if (mActivity.isClosedMode() && !ishidden) {
            mActivity.getSurveyTrigger();
        }
        //埋点上传
        MyTrackHelper.postTrack(mActivity, "tasks/" + MyApplication.role, "tasks");
    }

    @Override
    public void onResume() {
        super.onResume();
        // setTop runs before the mActivity check because it reads only userBean and views.
        setTop();
        if (mActivity == null) return;
        if (mActivity.isClosedMode() && !ishidden) {
            mActivity.getSurveyTrigger();
        }
    }

    private void setTop() {
        // Unlike initTop, this method also sets tv_name and picks what iv_logo shows from the cid.
        if (MyApplication.userBean == null) return;
        // With no cid, the logo slot shows the user's avatar at 20dp. Its placeholder is the black
        // icon when collapsed and the plain icon in every other state, including null.
        if (MyApplication.userBean != null && StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            ViewGroup.LayoutParams ivLogoLayoutParams = iv_logo.getLayoutParams();
            ivLogoLayoutParams.height = ScreenUtil.dp2Px(20);
            ivLogoLayoutParams.width = ScreenUtil.dp2Px(20);
            iv_logo.setLayoutParams(ivLogoLayoutParams);
            if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                GlideEngine.loadImage(iv_logo, MyApplication.userBean.getUc_user_info().getAvatar(), R.drawable.icon_touxiang_black);
            } else {
                GlideEngine.loadImage(iv_logo, MyApplication.userBean.getUc_user_info().getAvatar(), R.drawable.icon_touxiang);
            }
        } else {
            // With a cid, the slot shows the company logo at 27dp, the same size initTop uses.
            lay_logo.setOnClickListener(null);
            ViewGroup.LayoutParams ivLogoLayoutParams = iv_logo.getLayoutParams();
            ivLogoLayoutParams.height = ScreenUtil.dp2Px(27);
            ivLogoLayoutParams.width = ScreenUtil.dp2Px(27);
            iv_logo.setLayoutParams(ivLogoLayoutParams);
            GlideEngine.loadImage(iv_logo, MyApplication.userBean.getCorp_info().getLogo(), R.drawable.icon_logo_1);
        }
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
            tv_company_name.setText(MyApplication.userBean.getCorp_info().getName());
        }
    }

    @Override
    protected void setError(String str, int number) {

    }

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    boolean isRefresh = false;

    /**
     * Its count and items follow the shared fragments list, so the list must not change without a
     * new adapter being set.
     */
    class MyPager extends FragmentPagerAdapter {
        private List<BaseFragment> mFragments;

        public MyPager(List<BaseFragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /*
         * 获取当前viewpager页面个数
         */
        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }
    }

    /**
     * Null whenever no popup is showing, because the dismiss listener clears it.
     */
    private MyPopupWindow popupWindow = null;

    /**
     * Does nothing when there are no role rows, and returns while a popup is already showing so
     * two popups cannot open at once.
     */
    private void showPopWindow(View view) {
        if (roles.size() > 0) {
            if (popupWindow != null && popupWindow.isShowing()) {
                return;
            }
            View contentView = getLayoutInflater().inflate(R.layout.dialog_role, null, false);
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            RecyclerView rv_list = (RecyclerView) contentView.findViewById(R.id.rv_list);
            LinearLayout lay = (LinearLayout) contentView.findViewById(R.id.lay);
            LinearLayout lay_all = (LinearLayout) contentView.findViewById(R.id.lay_all);
            // A staggered grid with one span lays the rows out as a plain vertical list.
            rv_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            rv_list.setAdapter(new DropDownListAdapter());

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int locX = location[0];
            int locY = location[1];
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);

            // The popup fills the screen, and the role panel inside it is placed by hand: its top
            // sits at the anchor's screen y plus the status bar height plus 10dp, and its left
            // edge sits 155dp in from the right screen edge. Example: a 1080px screen with 3px per
            // dp gives x = 1080 − 465 = 615.
            lay_all.setY(locY + ScreenUtil.getStatusBarHeight(getContext()) + ScreenUtil.dp2Px(10));
            lay_all.setX(ScreenUtil.getCurrentScreenWidth() - ScreenUtil.dp2Px(155));

            popupWindow = new MyPopupWindow(contentView, ScreenUtil.getCurrentScreenWidth(), ScreenUtil.getScreenHeight(getContext()));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            // Tapping lay dismisses the popup, and the dismiss listener then clears the field.
            lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Looks the view up again if the field is null, which needs the root view stored by initUI.
     */
    public RefreshLayout getSrl_refresh() {
        if (srl_refresh == null)
            srl_refresh = (RefreshLayout) view.findViewById(R.id.srl_refresh);
        return srl_refresh;
    }

    public void setSrl_refresh(RefreshLayout srl_refresh) {
        this.srl_refresh = srl_refresh;
    }

    /**
     * Binds one item per role row, and each item carries its notice badge and click handling.
     */
    private class DropDownListAdapter extends RecyclerView.Adapter<DropDownListAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_role, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String role = roles.get(position);
            // The badge is hidden first because holders are reused, so a count from an earlier row
            // does not carry over.
            holder.tv_count.setVisibility(View.GONE);
            // Scans every identity whose name matches the row, so a later match can overwrite the
            // badge set by an earlier one. With role 1 active, only a match with role_id "0" shows
            // task_notice_num. With a higher role, "0" shows task_notice_num and "1" shows
            // review_notice_num. Example: role 2 active, the row matches an identity with role_id
            // "1", and review_notice_num is "3", so the badge reads 3.
            for (UserBean.UserInfoBean.IdentityBean identityBean : identityBeans) {

                if (identityBean.getRole_name().equals(role)) {
                    if (MyApplication.role == 1 && identityBean.getRole_id().equals("0")) {
                        if (StringUtils.isEmpty(task_notice_num) || task_notice_num.equals("0")) {
                            holder.tv_count.setVisibility(View.GONE);
                        } else {
                            holder.tv_count.setText(task_notice_num);
                            holder.tv_count.setVisibility(View.VISIBLE);
                        }
                    }
                    if (MyApplication.role > 1) {
                        if (identityBean.getRole_id().equals("0")) {
                            if (StringUtils.isEmpty(task_notice_num) || task_notice_num.equals("0")) {
                                holder.tv_count.setVisibility(View.GONE);
                            } else {
                                holder.tv_count.setText(task_notice_num);
                                holder.tv_count.setVisibility(View.VISIBLE);
                            }
                        }
                        if (identityBean.getRole_id().equals("1")) {
                            if (StringUtils.isEmpty(review_notice_num) || review_notice_num.equals("0")) {
                                holder.tv_count.setVisibility(View.GONE);
                            } else {
                                holder.tv_count.setText(review_notice_num);
                                holder.tv_count.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            holder.tv_name.setText(role);
            // The current row is found by comparing names with tv_role's text, not by position.
            if (role.equals(tv_role.getText().toString())) {
                holder.tv_name.setTextColor(getResources().getColor(R.color.color_b08c4f));
            } else {
                holder.tv_name.setTextColor(getResources().getColor(R.color.text_lbl));
            }
            // The last row drops its divider.
            if (holder.getBindingAdapterPosition() == roles.size() - 1) {
                holder.tv_line.setVisibility(View.GONE);
            }
            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and label are saved first. Switching the page and the role
                    // happens only while a popup is still held.
                    Constant.onTaskPosition = holder.getBindingAdapterPosition();
                    tv_role.setText(roles.get(holder.getBindingAdapterPosition()));
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        // Rows can outnumber pages when an identity's role_id is outside "1"–"4".
                        // A tap past the last page then goes one page back. Example: 3 rows and 2
                        // pages, tapping row 2 shows page 1.
                        if (holder.getBindingAdapterPosition() >= fragments.size()) {
                            fly_pager.setCurrentItem(holder.getBindingAdapterPosition() - 1);
                        } else {
                            fly_pager.setCurrentItem(holder.getBindingAdapterPosition());
                        }
                        // All pages are marked hidden before the page the pager now shows is marked
                        // visible, so exactly one page is flagged visible.
                        for (Fragment fragment : fragments) {
                            BaseFragment baseFragment = (BaseFragment) fragment;
                            baseFragment.ishidden = true;
                        }
                        fragments.get(fly_pager.getCurrentItem()).ishidden = false;
                        // Maps the chosen row's role_id to MyApplication.role ("1"→1, "2"→2,
                        // "3"→3, "4"→4) and shows search only for roles 2 and 3.
                        switch (getRoleId(holder.getBindingAdapterPosition())) {
                            case "1":
                                MyApplication.role = 1;
                                lay_search.setVisibility(View.INVISIBLE);
                                break;
                            case "2":
                                MyApplication.role = 2;
                                lay_search.setVisibility(View.VISIBLE);
                                break;
                            case "3":
                                lay_search.setVisibility(View.VISIBLE);
                                MyApplication.role = 3;
                                break;
                            case "4":
                                MyApplication.role = 4;
                                lay_search.setVisibility(View.INVISIBLE);
                                break;
                        }
                        //埋点上传
                        MyTrackHelper.postTrack(mActivity, "tasks/" + MyApplication.role, "tasks/" + MyApplication.role);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return roles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lay_all;
            TextView tv_name;
            TextView tv_count;
            TextView tv_line;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_all = (LinearLayout) itemView.findViewById(R.id.lay_all);
                // The name text in the item layout has the id tv_role, not tv_name.
                tv_name = (TextView) itemView.findViewById(R.id.tv_role);
                tv_line = (TextView) itemView.findViewById(R.id.tv_line);
                tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_task;
    }

    /**
     * Shows a progress dialog, then posts the corp cid and user uid as JSON. On success the dialog
     * is closed, and checkRequRequest returns null to stop here with the counts unchanged.
     * Otherwise both counts are read from the "list" object in the result. A non-null view then
     * opens the role popup anchored to it.
     */
    private void getNoticeNum(View v) {
        mActivity.showProgressDialog(mActivity, "加载中", 0);
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("cid", MyApplication.userBean.getCorp_info().getCid());
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        NetUtils.getInstance().postJson("https://api.example/tenant/task/notice-num", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
                Log.e("消息", "====" + s.toString());
                mActivity.cancelDialog(mActivity);
                ResponseBean userLogin = NetUtils.checkRequRequest(mActivity, s, "CourseList");
                if (userLogin == null) return;
                JSONObject jsonObject = JSON.parseObject(userLogin.getResult());
                task_notice_num = jsonObject.getObject("list", JSONObject.class).getString("task_notice_num");
                review_notice_num = jsonObject.getObject("list", JSONObject.class).getString("review_notice_num");
                // A null view comes from initData, which only wants the counts stored.
                if (v == null) return;
                showPopWindow(v);
            }

            @Override
            public void failed(String str) {
                // On failure the dialog still closes and the popup still opens, showing the counts
                // from the last successful request.
                mActivity.cancelDialog(mActivity);
                if (v == null) return;
                showPopWindow(v);
            }
        });
    }
}
