/*
 * Hosts the app's bottom tab bar and the fragments behind it, building both from the logged-in
 * user's company and menu flags. Loading runs initData, then initOSS, then either getCompany
 * followed by getUserInfo (logged in) or initFragments straight away (guest); getUserInfo stores
 * the user, sets closedMode from the company's closed flag and calls initFragments, which fills
 * the tab entities through initTab and binds them to the fragment list by index. State is shared
 * through static fields on MyApplication and Constant, so the tab listener, login dialog, back key
 * and other screens all read and write the same selected position and role. closedMode chooses
 * between an open layout that starts with the home tab and a closed layout without home or course
 * tabs.
 */
package com.zero.myapplication.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.CompanyBean;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.jswebview.WebActivity;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkFragment;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StatusBarUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.matomo.sdk.extra.DimensionQueue;
import org.matomo.sdk.extra.TrackHelper;

import update.UpdateAppUtils;

/**
 * 主界面
 */
public class MainActivity extends MyBaseActivity {

    /**
     * Static so code outside this class can reach the bar; initUI reassigns it to this activity's
     * view each time it runs.
     */
    public static CommonTabLayout ctb_tab;
    /**
     * Default three-tab titles. initTab replaces this array, and its length decides how many
     * TabEntity objects are built, so it must stay as long as both icon arrays.
     */
    public static String[] mTitles = {"首页", "课程", "我的"};
    /**
     * Request code that onActivityResult forwards to every fragment in the current list.
     */
    public static int MAINRESULT = 10034;
    private MainFragment mainFragment;
    private MineFragment mineFragment;
    private CurriculumFragment curriculumFragment;
    private TaskFragment taskFragment;
    private ManageFragment manageFragment;
    private H5ToolTalkFragment h5ToolTalkFragment;
    /**
     * Time of the last back press that showed the exit toast; a second press less than 2000 ms
     * later closes the activity.
     */
    private long mExitTime;
    /**
     * Selected and unselected icon ids, parallel to mTitles by index; initTab swaps all three
     * together.
     */
    private int[] mIconSelectIds = {
            R.drawable.icon_main_on, R.drawable.icon_bottom_class_on, R.drawable.icon_bottom_my_on};
    private int[] mIconUnselectIds = {
            R.drawable.icon_main_off, R.drawable.icon_bottom_class, R.drawable.icon_bottom_my};
    /**
     * mTabEntities and fragments are bound by index in setTabData, so entry i of one must be the
     * screen for entry i of the other.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;
    /**
     * Set in initUI and onNewIntent; network and OSS callbacks use it as the context for
     * runOnUiThread, Glide and cancelDialog.
     */
    private MainActivity mainActivity;
    private int onIndex = 0;
    /**
     * Starts true; initUI sets it false, and getUserInfo sets it from the company's closed flag,
     * "0" giving false and "1" giving true, with any other value leaving it unchanged.
     */
    private boolean closedMode = true;
    /**
     * Company list filled by getCompany; getUserInfo takes the first entry when the user info
     * comes back without a company id.
     */
    private List<CompanyBean.TenantsBean> corpsBeans;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Replaces the stored intent so getUserInfo later reads the new target, targetValue and msg_id
     * extras, then reruns the whole load through initData.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mainActivity = this;
        initData();
    }

    /**
     * Runs at setup: opens a pending activity page, sends an app-open tracking event, and may show
     * the home fragment before any network result arrives.
     */
    @Override
    public void initUI() {
        // Opens WebActivity on the pending activity's page only when both an activityId and a user
        // id exist; the inner test appends the uid only if it is still present when the runnable
        // runs.
        if (!StringUtils.isEmpty(MyApplication.activityId) && !(MyApplication.LoginBean == null || MyApplication.LoginBean.getAccess_token() == null || StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid()))) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    String s = "https://h5.example/#/activity/info?id=" + MyApplication.activityId;
                    intent.putExtra("IP", MyApplication.LoginBean == null || MyApplication.LoginBean.getAccess_token() == null || StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid()) ? s : s+ "&uid=" + MyApplication.LoginBean.getAccess_token().getUid());
                    mActivity.startActivity(intent);
                }
            });
        }
        UpdateAppUtils.getInstance().deleteInstalledApk();
        // Resets the shared selected-tab index so a fresh start opens on the first tab.
        Constant.onPosition = 0;
        mainActivity = this;
        ctb_tab = findViewById(R.id.ctb_tab);
        fm = getSupportFragmentManager();

        // Registers this instance with MyApplication.
        MyApplication.setMainActivity(this);
        // Assumes getAccess_token() is non-null once LoginBean is set; the uid becomes the
        // tracker's user id.
        if (MyApplication.LoginBean != null && !StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())) {
            getTracker().setUserId(MyApplication.LoginBean.getAccess_token().getUid());
        }
        // set the CustomDimension on tracker
        DimensionQueue queue = new DimensionQueue(getTracker());
        // Custom dimension 1 carries the chosen company id when there is one; dimension 2 always
        // carries the current network state.
        if (MyApplication.LoginBean != null && !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            queue.add(1, MyApplication.LoginBean.getChose_corp());
        }
        queue.add(2, NetUtils.getNetworkState(mContext));

        // OpenType is 0 for a plain launch and 1 when the intent carries a "target" extra, the
        // same extra getUserInfo later passes to pushJump.
        if (StringUtils.isEmpty(getIntent().getStringExtra("target"))) {
            TrackHelper.track().event("App", "Open").name("OpenType").value(0f).with(getTracker());
        } else {
            TrackHelper.track().event("App", "Open").name("OpenType").value(1f).with(getTracker());
        }
        // Sends the queued tracking data now rather than waiting for the tracker's own dispatch.
        getTracker().dispatch();
        // Open mode until getUserInfo learns the company's real closed flag.
        closedMode = false;
        // Shows the home fragment early: from the cached USERBEAN only when its company is not
        // closed ("0"), and always when nothing is cached. initFragments later reuses this
        // instance instead of making a new one.
        if (mainFragment == null) {
            String loginJson = SPUtils.getInstance().getString("USERBEAN");
            if (!StringUtils.isEmpty(loginJson)) {
                UserBean bean = JSON.parseObject(loginJson, UserBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.getCorp_info() != null && bean.getCorp_info().getClosed().equals("0") && mainFragment == null) {
                    mainFragment = MainFragment.newInstance(getIntent());
                    getSupportFragmentManager().beginTransaction().add(R.id.fly_pager, mainFragment).show(mainFragment)
                            .commitAllowingStateLoss();
                }
            } else {
                if (mainFragment == null) {
                    mainFragment = MainFragment.newInstance(getIntent());
                    getSupportFragmentManager().beginTransaction().add(R.id.fly_pager, mainFragment).show(mainFragment)
                            .commitAllowingStateLoss();
                }
            }
        } else {
            // A second pass with mainFragment already set drops the reference, so the next
            // initFragments builds a fresh home fragment.
            mainFragment = null;
        }

    }

    /**
     * Opens the login dialog and, once it is dismissed, chooses which tab to show. For a logged-in
     * user, position 2 maps to the last tab (mine) and anything else to 0; with Constant.login set
     * it always jumps to the last tab. Example: five tabs with onPosition 2 gives onPosition 4.
     */
    public void setLogin() {
        showLoginDialog(Constant.login);
        // loginFragment is filled by showLoginDialog; when no dialog was created there is nothing
        // to listen to.
        if (loginFragment == null) {
            return;
        }
        loginFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A user with a company requirement or a chosen company lands on mine or home and
                // the bar is moved there.
                if (MyApplication.LoginBean != null && (MyApplication.LoginBean.getChoose_corp_required() != 0 || !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()))) {
                    if (Constant.onPosition == 2) {
                        Constant.onPosition = fragments.size() - 1;
                    } else {
                        Constant.onPosition = 0;
                    }
                    if (Constant.login) {
                        Constant.onPosition = fragments.size() - 1;
                        ctb_tab.setCurrentTab(Constant.onPosition);
                    }
                    ctb_tab.setCurrentTab(Constant.onPosition);
                } else if (MyApplication.LoginBean != null && StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
                    // Logged in but no company chosen: the position is updated, but the bar only
                    // moves when Constant.login is set.
                    if (Constant.onPosition == 2) {
                        Constant.onPosition = fragments.size() - 1;
                    } else {
                        Constant.onPosition = 0;
                    }
                    if (Constant.login) {
                        Constant.onPosition = fragments.size() - 1;
                        ctb_tab.setCurrentTab(Constant.onPosition);
                    }
                } else {
                    // Still not logged in: a pending move to index 2, the guest bar's mine tab,
                    // falls back to home.
                    if (Constant.onPosition == 2) {
                        Constant.onPosition = 0;
                        ctb_tab.setCurrentTab(0);
                    } else {
                        ctb_tab.setCurrentTab(Constant.onPosition);
                    }
                }
                // Cleared so a later dismissal does not jump to the last tab again.
                Constant.login = false;
            }
        });
    }


    /**
     * Empties the fragment list so the next initFragments takes its full-build path, then installs
     * the tab listener that keeps Constant.onPosition and MyApplication.role in step with the
     * selected tab.
     */
    @Override
    public void initListener() {
        if (fragments.size() != 0) {
            fragments.clear();
        }
        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.e("login", "=====ctb_tab: " + position);
                StatusBarUtil.statusBarLightMode(mActivity);
                // A guest tapping index 2, the mine tab in the guest bar, gets the login dialog
                // instead. The bar is put back on the previous tab, and onPosition is set to 2 so
                // the dismiss listener in setLogin knows mine was requested.
                if (MyApplication.userBean != null) {
                    Constant.onPosition = position;
                } else {
                    if (position == 2) {
                        setLogin();
                        if (loginFragment == null) {
                            ctb_tab.setCurrentTab(Constant.onPosition);
                            return;
                        } else {
                            ctb_tab.setCurrentTab(Constant.onPosition);
                            Constant.onPosition = position;
                        }
                    } else {
                        Constant.onPosition = position;
                    }
                }
                // The home tab starts the survey check only in open mode; index 1 in a four-tab
                // bar switches the status bar to the light style.
                if (position == 0) {
                    if (!isClosedMode()) {
                        mActivity.getSurveyTrigger();
                    }
                }else if (position==1){
                    if (ctb_tab.getTabCount() == 4) {
                        StatusBarUtil.setLightType(mActivity);
                    }
                }
                // Role updates differ by layout because closed mode has no home tab, which moves
                // every other tab down by one.
                if (!closedMode) {
                    if (MyApplication.LoginBean != null && (MyApplication.LoginBean.getChoose_corp_required() != 0 || !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()))) {
                        if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                            if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                                // In every branch, role 0 goes with the tab holding
                                // ManageFragment, and the chosen role row's role with the tab
                                // holding TaskFragment. With both flags, position 1 is
                                // ManageFragment and position 2 is TaskFragment.
                                if (position == 1) {
                                    MyApplication.role = 0;
                                    Map<String, String> map = new HashMap();
                                    map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                                    map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                                } else if (position == 2) {
                                    MyApplication.role = Integer.parseInt(taskFragment.getRoleId(Constant.onTaskPosition));
                                    Map<String, String> map = new HashMap();
                                    map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                                    map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                                } else if (position == 3) {
                                    Map<String, String> map = new HashMap();
                                    map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                                    map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                                }
                            } else {
                                if (position == 1) {
                                    MyApplication.role = 0;
                                    Map<String, String> map = new HashMap();
                                    map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                                    map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                                } else if (position == 2) {
                                    Map<String, String> map = new HashMap();
                                    map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                                    map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                                }
                            }
                        } else {
                            if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                                if (position == 1) {
                                    MyApplication.role = Integer.parseInt(taskFragment.getRoleId(Constant.onTaskPosition));
                                    Map<String, String> map = new HashMap();
                                    map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                                    map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                                } else if (position == 2) {
                                    Map<String, String> map = new HashMap();
                                    map.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
                                    map.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
                                }
                            }
                        }
                    }
                } else {
                    // Closed mode: with both flags ManageFragment sits at 0 (role 0) and
                    // TaskFragment at 1; with only the task flag ManageFragment is at 0; with only
                    // the manage flag TaskFragment is at 0 and its chosen role row supplies the
                    // role.
                    if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            if (position == 0) {
                                MyApplication.role = 0;
                            } else if (position == 1) {
                                MyApplication.role = Integer.parseInt(taskFragment.getRoleId(Constant.onTaskPosition));
                            }
                        } else {
                            if (position == 0) {
                                MyApplication.role = 0;
                            }
                        }
                    } else {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            if (position == 0) {
                                MyApplication.role = Integer.parseInt(taskFragment.getRoleId(Constant.onTaskPosition));
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Removes every built fragment from the manager, one transaction each, nulls each reference
     * and empties the list, so initFragments rebuilds from scratch. It does nothing when
     * mineFragment is null, which means no list has been built yet.
     */
    public void clearFragment() {
        if (mineFragment == null) {
            return;
        }
        if (mainFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mainFragment).commitAllowingStateLoss();
            mainFragment = null;
        }
        if (taskFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(taskFragment).commitAllowingStateLoss();
            taskFragment = null;
        }
        if (manageFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(manageFragment).commitAllowingStateLoss();
            manageFragment = null;
        }
        if (h5ToolTalkFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(h5ToolTalkFragment).commitAllowingStateLoss();
            h5ToolTalkFragment = null;
        }
        if (curriculumFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(curriculumFragment).commitAllowingStateLoss();
            curriculumFragment = null;
        }
        // MineFragment goes last because it is the one fragment every built list holds.
        getSupportFragmentManager().beginTransaction().remove(mineFragment).commitAllowingStateLoss();
        mineFragment = null;
        fragments.clear();
    }

    /**
     * Fetches OSS credentials and then continues the load. A null client ends the chain here, so
     * no tabs are built. A logged-in user goes on to getCompany; a guest builds the tabs at once
     * on the UI thread, since the callback builds views.
     */
    public void initOSS() {
        new OSSFile(this).postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                if (oss == null) {
                    return;
                }
                if (MyApplication.LoginBean != null) {
                    getCompany();
                } else {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initFragments();
                        }
                    });
                }

                // A pending login request reopens the login dialog after the load has started.
                if (Constant.login) {
                    setLogin();
                }
            }
        });
    }

    /**
     * Entry point of the load chain; onNewIntent, getUserInfo's logout paths and onActivityResult
     * all restart here or at initOSS.
     */
    @Override
    public void initData() {
        initOSS();
    }

    @Override
    public void getConnect() {
        // Delegates to postConnect.
        postConnect();
    }

    /**
     * Shows the no-network layout. Tapping it retries getCompany only when a user is logged in; a
     * guest's tap changes just the layout's state.
     */
    @Override
    public void setError(String errorCode) {
        LayoutNone layoutNone = (LayoutNone) findViewById(R.id.lay_none);
        layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        layoutNone.setVisibility(View.VISIBLE);
        layoutNone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
                if (MyApplication.LoginBean != null) {
                    getCompany();
                }
            }
        });
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        // Chooses titles and icons from closedMode, login and company state, the task and manage
        // menu flags and, in closed mode, walkman_set. Open mode gives home, then task if
        // Task_is_show is 1, then manage if Manage_is_show is 1, then course and mine. Closed mode
        // needs at least one identity: walkman_set "0" gives task, manage and mine, and "1" adds
        // the 话术 tab before mine. If no closed-mode branch matches, the three arrays keep their
        // previous values. Every list ends with 我的.
        mTabEntities.clear();
        if (!closedMode) {
            if (MyApplication.LoginBean != null && (MyApplication.LoginBean.getChoose_corp_required() != 0 || !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()))) {
                if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                    if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                        mTitles = new String[]{"首页", "任务", "管理", "课程", "我的"};
                        mIconSelectIds = new int[]{
                                R.drawable.icon_main_on, R.drawable.icon_bottom_task_on, R.drawable.ic_home_gl_on, R.drawable.icon_bottom_class_on, R.drawable.icon_bottom_my_on};
                        mIconUnselectIds = new int[]{
                                R.drawable.icon_main_off, R.drawable.icon_bottom_task, R.drawable.ic_home_gl_off, R.drawable.icon_bottom_class, R.drawable.icon_bottom_my};
                    } else {
                        mTitles = new String[]{"首页", "任务", "课程", "我的"};
                        mIconSelectIds = new int[]{
                                R.drawable.icon_main_on, R.drawable.icon_bottom_task_on, R.drawable.icon_bottom_class_on, R.drawable.icon_bottom_my_on};
                        mIconUnselectIds = new int[]{
                                R.drawable.icon_main_off, R.drawable.icon_bottom_task, R.drawable.icon_bottom_class, R.drawable.icon_bottom_my};
                    }
                } else {
                    if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                        mTitles = new String[]{"首页", "管理", "课程", "我的"};
                        mIconSelectIds = new int[]{
                                R.drawable.icon_main_on, R.drawable.ic_home_gl_on, R.drawable.icon_bottom_class_on, R.drawable.icon_bottom_my_on};
                        mIconUnselectIds = new int[]{
                                R.drawable.icon_main_off, R.drawable.ic_home_gl_off, R.drawable.icon_bottom_class, R.drawable.icon_bottom_my};
                    } else {
                        mTitles = new String[]{"首页", "课程", "我的"};
                        mIconSelectIds = new int[]{
                                R.drawable.icon_main_on, R.drawable.icon_bottom_class_on, R.drawable.icon_bottom_my_on};
                        mIconUnselectIds = new int[]{
                                R.drawable.icon_main_off, R.drawable.icon_bottom_class, R.drawable.icon_bottom_my};
                    }
                }
            } else {
                mTitles = new String[]{"首页", "课程", "我的"};
                mIconSelectIds = new int[]{
                        R.drawable.icon_main_on, R.drawable.icon_bottom_class_on, R.drawable.icon_bottom_my_on};
                mIconUnselectIds = new int[]{
                        R.drawable.icon_main_off, R.drawable.icon_bottom_class, R.drawable.icon_bottom_my};
            }
        } else {
            // Closed mode also requires a non-empty identity list; without one, the previous
            // titles and icons are reused.
            if (MyApplication.LoginBean != null && (MyApplication.LoginBean.getChoose_corp_required() != 0 || !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) && (MyApplication.userBean != null && MyApplication.userBean.getUser_info().getIdentity().size() > 0)) {
                if (!StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getWalkman_set()) && MyApplication.userBean.getCorp_info().getWalkman_set().equals("0")) {
                    if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            mTitles = new String[]{"任务", "管理", "我的"};
                            mIconSelectIds = new int[]{
                                    R.drawable.icon_bottom_task_on, R.drawable.ic_home_gl_on, R.drawable.icon_bottom_my_on};
                            mIconUnselectIds = new int[]{
                                    R.drawable.icon_bottom_task, R.drawable.ic_home_gl_off, R.drawable.icon_bottom_my};
                        } else {
                            mTitles = new String[]{"任务", "我的"};
                            mIconSelectIds = new int[]{
                                    R.drawable.icon_bottom_task_on, R.drawable.icon_bottom_my_on};
                            mIconUnselectIds = new int[]{
                                    R.drawable.icon_bottom_task, R.drawable.icon_bottom_my};
                        }
                    } else {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            mTitles = new String[]{"管理", "我的"};
                            mIconSelectIds = new int[]{
                                    R.drawable.ic_home_gl_on, R.drawable.icon_bottom_my_on};
                            mIconUnselectIds = new int[]{
                                    R.drawable.ic_home_gl_off, R.drawable.icon_bottom_my};
                        } else {
                            mTitles = new String[]{"我的"};
                            mIconSelectIds = new int[]{
                                    R.drawable.icon_bottom_my_on};
                            mIconUnselectIds = new int[]{
                                    R.drawable.icon_bottom_my};
                        }
                    }
                } else if (!StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getWalkman_set()) && MyApplication.userBean.getCorp_info().getWalkman_set().equals("1")) {

                    if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            mTitles = new String[]{"任务", "管理", "话术", "我的"};
                            mIconSelectIds = new int[]{
                                    R.drawable.icon_bottom_task_on, R.drawable.ic_home_gl_on, R.drawable.icon_bottom_verbal_on, R.drawable.icon_bottom_my_on};
                            mIconUnselectIds = new int[]{
                                    R.drawable.icon_bottom_task, R.drawable.ic_home_gl_off, R.drawable.icon_bottom_verbal, R.drawable.icon_bottom_my};
                        } else {
                            mTitles = new String[]{"任务", "话术", "我的"};
                            mIconSelectIds = new int[]{
                                    R.drawable.icon_bottom_task_on, R.drawable.icon_bottom_verbal_on, R.drawable.icon_bottom_my_on};
                            mIconUnselectIds = new int[]{
                                    R.drawable.icon_bottom_task, R.drawable.icon_bottom_verbal, R.drawable.icon_bottom_my};
                        }
                    } else {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            mTitles = new String[]{"管理", "话术", "我的"};
                            mIconSelectIds = new int[]{
                                    R.drawable.ic_home_gl_on, R.drawable.icon_bottom_verbal_on, R.drawable.icon_bottom_my_on};
                            mIconUnselectIds = new int[]{
                                    R.drawable.ic_home_gl_off, R.drawable.icon_bottom_verbal, R.drawable.icon_bottom_my};
                        } else {
                            mTitles = new String[]{"话术", "我的"};
                            mIconSelectIds = new int[]{
                                    R.drawable.icon_bottom_verbal_on, R.drawable.icon_bottom_my_on};
                            mIconUnselectIds = new int[]{
                                    R.drawable.icon_bottom_verbal, R.drawable.icon_bottom_my};
                        }
                    }
                }
            }
        }

        // Indexes all three arrays by mTitles.length, so a shorter icon array would throw here.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Bar styling: text colors, 12-size text, a 20 dp indicator and transparent 15-wide
        // dividers.
        ctb_tab.setTextSelectColor(getResources().getColor(R.color.new_light_yellow));
        ctb_tab.setTextUnselectColor(getResources().getColor(R.color.in_reservation));
        ctb_tab.setTextsize(12f);
        ctb_tab.setIndicatorWidth(ScreenUtil.dp2Px(20));
        ctb_tab.setDividerWidth(15f);
        ctb_tab.setDividerColor(getResources().getColor(R.color.transparent));
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        // Frees Glide's memory cache before rebuilding, then brings the tab entities up to date so
        // the fragment list below can be built to match them.
        Glide.get(mainActivity).clearMemory();
        initTab();
        if (!closedMode) {
            // The 话术 fragment exists only in the closed layout, so finding it means the list must
            // be rebuilt from scratch for open mode.
            if (h5ToolTalkFragment != null && fragments.contains(h5ToolTalkFragment)) {
                clearFragment();
            }
            // Full build order: home, ManageFragment when Task_is_show is 1, TaskFragment when
            // Manage_is_show is 1, course, mine. Example: both flags set gives five fragments
            // against initTab's five titles.
            if (fragments.size() == 0) {
                if (mainFragment == null) {
                    mainFragment = MainFragment.newInstance(new Intent());
                } else {
                    mainFragment.setRefresh();
                }

                fragments.add(mainFragment);


                // Middle fragments are added only when a company id is present; without one, the
                // list is home, course, mine, matching the three-title branch.
                if (MyApplication.LoginBean != null && MyApplication.userBean != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
                    if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                        manageFragment = null;
                        manageFragment = new ManageFragment();
                        fragments.add(manageFragment);
                    }
                    if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                        taskFragment = null;
                        taskFragment = new TaskFragment();
                        fragments.add(taskFragment);
                    }
                }
                curriculumFragment = new CurriculumFragment();
                if (!fragments.contains(curriculumFragment)) {
                    fragments.add(curriculumFragment);
                }
                mineFragment = new MineFragment();
                fragments.add(mineFragment);
            } else {
                // Existing list with a company and an identity: every fragment is refreshed and
                // any missing middle fragment is inserted at index 1 or 2, keeping the order of
                // the full build.
                if (MyApplication.LoginBean != null && MyApplication.userBean != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid()) && MyApplication.userBean.getUser_info().getIdentity().size() > 0) {
                    for (Fragment fragment : fragments) {
                        ((BaseFragment) fragment).setRefresh();
                    }

                    if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                            if (!fragments.contains(manageFragment)) {
                                manageFragment = new ManageFragment();
                                fragments.add(1, manageFragment);
                            }
                            if (!fragments.contains(taskFragment)) {
                                taskFragment = new TaskFragment();
                                fragments.add(2, taskFragment);
                            }
                        } else {
                            if (!fragments.contains(manageFragment)) {
                                manageFragment = new ManageFragment();
                                fragments.add(1, manageFragment);
                            }
                        }
                    } else {
                        if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1 && !fragments.contains(taskFragment)) {
                            taskFragment = new TaskFragment();
                            fragments.add(1, taskFragment);

                        }
                    }
                } else {
                    // Existing list without a company or identity: TaskFragment stays only if all
                    // conditions hold; otherwise it is dropped from the list and the manager
                    // before the rest are refreshed.
                    if (MyApplication.LoginBean != null && MyApplication.userBean != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid()) && MyApplication.userBean.getUser_info().getIdentity().size() > 0 && fragments.contains(taskFragment)) {
                        for (Fragment fragment : fragments) {
                            ((BaseFragment) fragment).setRefresh();
                        }
                    } else {
                        fragments.remove(taskFragment);
                        if (taskFragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(taskFragment).commitAllowingStateLoss();
                            taskFragment = null;
                        }
                        for (Fragment fragment : fragments) {
                            ((BaseFragment) fragment).setRefresh();
                        }
                    }
                }
            }
        } else {
            // A home fragment in the list means the open layout was built, so it is cleared before
            // the closed layout is made.
            if (mainFragment != null && fragments.contains(mainFragment)) {
                clearFragment();
            }
            // Closed build: middle fragments first (ManageFragment at 0, TaskFragment next), then
            // the 话术 fragment when walkman_set is "1", then mine. role starts at 0; with no task
            // flag it is Constant.onTaskPosition + 1.
            if (fragments.size() == 0) {
                MyApplication.role = 0;
                if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                    if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                        if (!fragments.contains(manageFragment)) {
                            manageFragment = new ManageFragment();
                            fragments.add(0, manageFragment);
                        }
                        if (!fragments.contains(taskFragment)) {
                            taskFragment = new TaskFragment();
                            fragments.add(1, taskFragment);
                        }
                    } else {
                        if (!fragments.contains(manageFragment)) {
                            manageFragment = new ManageFragment();
                            fragments.add(0, manageFragment);
                        }
                    }
                } else {
                    MyApplication.role = Constant.onTaskPosition + 1;
                    if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1 && !fragments.contains(taskFragment)) {
                        taskFragment = new TaskFragment();
                        fragments.add(0, taskFragment);
                    }
                }

                if (!StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getWalkman_set()) && MyApplication.userBean.getCorp_info().getWalkman_set().equals("1")) {
                    // With the 話术 tab present, a stored position of 1 is moved back to the first
                    // tab.
                    if (Constant.onPosition==1){
                        Constant.onPosition=0;
                    }
                    h5ToolTalkFragment = new H5ToolTalkFragment();
                    fragments.add(h5ToolTalkFragment);
                }

                mineFragment = new MineFragment();
                fragments.add(mineFragment);
            } else {
                for (Fragment fragment : fragments) {
                    ((BaseFragment) fragment).setRefresh();
                }
            }
            // A stored position of 1 is not kept in closed mode, so the bar opens on the first
            // tab.
            if (Constant.onPosition == 1 ) {
                Constant.onPosition = 0;
            }
        }
        try {
            // setTabData binds mTabEntities to fragments by index inside R.id.fly_pager. Both
            // lists must have the same length and order when this runs.
            // The served tab layout adds every fragment to the container itself, so the ones
            // already added (the early home page, an earlier build) are taken out first, and put
            // back at once, so that no answer meets a fragment taken out.
            getSupportFragmentManager().executePendingTransactions();
            FragmentTransaction added = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) if (fragment.isAdded()) added.remove(fragment);
            added.commitNowAllowingStateLoss();
            ctb_tab.setTabData(mTabEntities, this, R.id.fly_pager, fragments);
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
        }

        // Clamps the shared position to the new list. Example: onPosition 4 from a five-tab bar,
        // rebuilt into three fragments, becomes 2.
        if (Constant.onPosition >= fragments.size()) {
            Constant.onPosition = fragments.size() - 1;
        }
        ctb_tab.setCurrentTab(Constant.onPosition);

        // The first tab starts the survey check, matching what the tab listener does for position
        // 0.
        if (Constant.onPosition == 0) {
            getSurveyTrigger();
        }
    }

    //获取个人信息
    public void getUserInfo() {
        // Loads the user's profile and company, then drives the rest of the load: badge, cached
        // user data, closed flag, push registration, fragments and any jump the intent asks for.
        if (MyApplication.LoginBean == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        // cid is sent only when a company is chosen; with_corp and with_uc ask for company and uc
        // user data in the same reply.
        if (!StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            param.put("cid", MyApplication.LoginBean.getChose_corp());
        }
        param.put("with_corp", "1");
        param.put("with_uc", "1");
        NetUtils.getInstance().postJson("https://api.example/tenant/user/info", JSON.toJSONString(param), this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
                Log.e("个人信息", "=====" + s.toString());
                try {
                    // A rejected reply logs the user out locally: both user objects are nulled and
                    // every SPUtils key is cleared, including USERBEAN, so initOSS then takes the
                    // guest path.
                    ResponseBean res = NetUtils.checkRequRequest(mActivity, s, "UserInfo");
                    if (res == null) {
                        MyApplication.userBean = null;
                        MyApplication.LoginBean = null;
                        SPUtils.getInstance().clear();
                        initOSS();
                        return;
                    }
                    UserBean bean = JSON.parseObject(res.getResult(), UserBean.class);
                    // A reply without user_info is treated as an expired session and logged out
                    // the same way, with a toast.
                    if (bean == null || bean.getUser_info() == null) {
                        ToastUtil.showToast("您的身份信息已过期，请重新登录！");
                        MyApplication.userBean = null;
                        MyApplication.LoginBean = null;
                        SPUtils.getInstance().clear();
                        initOSS();
                        return;
                    }
                    MyApplication.userBean = bean;
                    // The badge request needs LoginBean, which is still set here.
                    getMessage();
                    // With no company in the reply, the first company from getCompany is copied
                    // into both LoginBean and the user's company info.
                    if (StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid()) && corpsBeans != null && corpsBeans.size() >= 1) {
                        MyApplication.LoginBean.setChose_corp(corpsBeans.get(0).getCid());
                        MyApplication.userBean.getCorp_info().setCid(corpsBeans.get(0).getCid());
                        MyApplication.userBean.getCorp_info().setLogo(corpsBeans.get(0).getLogo());
                        MyApplication.userBean.getCorp_info().setName(corpsBeans.get(0).getName());
                    }

                    // Empty phone, name and company id are stored as fixed placeholder strings, so
                    // these keys always hold a value.
                    if (!StringUtils.isEmpty(bean.getUc_user_info().getMobile())) {
                        SPUtils.getInstance().put("UM_PHONE", bean.getUc_user_info().getMobile());
                    } else {
                        SPUtils.getInstance().put("UM_PHONE", "phone_null_date");
                    }
                    if (!StringUtils.isEmpty(bean.getUc_user_info().getFullname())) {
                        SPUtils.getInstance().put("UM_NAME", bean.getUc_user_info().getFullname());
                    } else {
                        SPUtils.getInstance().put("UM_NAME", "name_null_date");
                    }
                    if (!StringUtils.isEmpty(bean.getCorp_info().getCid())) {
                        SPUtils.getInstance().put("UM_CID", bean.getCorp_info().getCid());
                    } else {
                        SPUtils.getInstance().put("UM_CID", "cid_null_date");
                    }
                    // Cached so the next initUI can decide from the company's closed flag whether
                    // to show home before the network load.
                    SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(bean));

                    if (bean.getCorp_info().getClosed().equals("0")) {
                        closedMode = false;
                    } else if (bean.getCorp_info().getClosed().equals("1")) {
                        closedMode = true;
                    }

                    MyApplication.bindAccount(bean.getUser_info().getMobile());
                    postCreatPush();
                    // Fragments are built before pushJump so a jump has tabs to land on.
                    initFragments();
                    Intent intent = getIntent();
                    String target = intent.getStringExtra("target");
                    String targetValue = intent.getStringExtra("targetValue");
                    String mId = intent.getStringExtra("msg_id");

                    pushJump(target, targetValue, mId);

                    // Course jumps apply only in open mode; closed mode drops any pending course
                    // by nulling Constant.classBean.
                    if (!closedMode) {
                        jumpClass();
                    } else if (closedMode) {
                        Constant.classBean = null;
                    }
                    // A login that just completed lands on the last tab, mine, and the flag is
                    // cleared.
                    if (Constant.login) {
                        ctb_tab.setCurrentTab(fragments.size() - 1);
                        Constant.login = false;
                    }
                } catch (Exception e) {
                    // Any exception in handling the reply shows the no-network layout with a retry
                    // action.
                    System.out.println(e.getMessage());
                    cancelDialog(mainActivity);
                    ToastUtil.showToast(getResources().getString(R.string.interface_error));
                    setError("");
                }
            }

            @Override
            public void failed(String s) {
                cancelDialog(mainActivity);
                ToastUtil.showToast(getResources().getString(R.string.interface_error));
                setError("");
            }
        });
    }

    /**
     * 获取所在企业
     */
    private void getCompany() {
        // Loads the user's companies and checks the chosen company against them before getUserInfo
        // runs. Every path calls getUserInfo except the one that logs the user out.
        Map<String, String> param = new HashMap<>();
        param.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        param.put("type", "2");
        NetUtils.getInstance().postJson("https://api.example/study/user/tenant", JSON.toJSONString(param), this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
                ResponseBean res = NetUtils.checkRequRequest(mActivity, s, "UserTenant");
                if (res == null) {
                    getUserInfo();
                    return;
                }
                CompanyBean bean = JSON.parseObject(res.getResult(), CompanyBean.class);
                if (bean == null) {
                    ToastUtil.showToast("获取企业列表网络异常，请重试！！");
                    getUserInfo();
                    return;
                }
                // A missing tenant list becomes an empty list, so the loop and size checks below
                // never see null.
                corpsBeans = bean.getTenants() == null ? new ArrayList<>() : bean.getTenants();
                boolean corpsBean = false;
                for (CompanyBean.TenantsBean corp : corpsBeans) {
                    if (corp.getCid().equals(MyApplication.LoginBean.getChose_corp())) {
                        corpsBean = true;
                    }
                }
                // && binds tighter than ||, so the user is logged out whenever a company is chosen
                // but missing from the list. Example: chosen "A" with tenants [B] gives corpsBean
                // false, so the logout path runs and getUserInfo is not called.
                if ((corpsBeans == null || corpsBeans.size() == 0) && !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()) || !corpsBean && !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
                    MyApplication.LoginBean.setChose_corp("");
                    ToastUtil.showToast("当前账号已被企业移除，请重新登录。");
                    clearMessage(mContext);
                    postLoginOut(1);
                    postDeviceClean();
                } else {
                    // With no company chosen, the first one is chosen, saved under LOGINBEAN and
                    // sent to the server; getUserInfo runs without waiting for that request.
                    if (StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()) && corpsBeans.size() > 0) {
                        MyApplication.LoginBean.setChose_corp(corpsBeans.get(0).getCid());
                        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(MyApplication.LoginBean));
                        postSelectCompany();
                    }
                    getUserInfo();
                }
            }

            @Override
            public void failed(String s) {
                // A failed request still continues the load through getUserInfo.
                getUserInfo();
                cancelDialog(mainActivity);
                ToastUtil.showToast("网络异常，获取企业列表网络异常，请重试！！");
            }
        });
    }

    /**
     * Back in closed mode with walkman_set "1" is consumed without any toast while the 话术 tab is
     * selected: index 2 with both flags (任务, 管理, 话术, 我的), index 1 with one flag. With neither flag
     * 话术 is at 0, so nothing is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closedMode && MyApplication.userBean.getCorp_info().getWalkman_set().equals("1")) {
                if (MyApplication.userBean.getMenu_module().getTask_is_show() == 1) {
                    if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                        if (Constant.onPosition == 2) {
                            return true;
                        }
                    } else {
                        if (Constant.onPosition == 1) {
                            return true;
                        }
                    }
                } else {
                    if (MyApplication.userBean.getMenu_module().getManage_is_show() == 1) {
                        if (Constant.onPosition == 1) {
                            return true;
                        }
                    }
                }
            }

            // Two presses are needed to leave. Example: presses at 0 ms and 1500 ms exit; presses
            // at 0 ms and 2500 ms show the toast again and restart the window.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                // Unbinds the push account and resets the shared position before the activity
                // closes.
                MyApplication.unBindAccount();
                finish();
                Constant.onPosition = 0;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the MAINRESULT result to every fragment in the list; each element is cast to
        // BaseFragment.
        if (requestCode == MainActivity.MAINRESULT) {
            for (Fragment fragment : fragments) {
                ((BaseFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }

        // This request and result code pair restarts the full load.
        if (requestCode == 10053 && resultCode == 10086) {
            initOSS();
        }
    }

    /**
     * 注册推送服务
     */
    private void postCreatPush() {
        // Registers this device for push under the user's uid and Constant.DeviceId with
        // device_type "1"; a success reply is ignored, and only failure shows a toast.
        Map<String, String> param = new HashMap<>();
        param.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        param.put("device_id", Constant.DeviceId);
        param.put("device_type", "1");
        NetUtils.getInstance().postJson("https://api.example/push/device/create", JSON.toJSONString(param), this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {

            }

            @Override
            public void failed(String s) {
                ToastUtil.showToast("网络异常，推送注册失败！");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge only once a user is loaded and the bar has tabs, since getMessage
        // marks index getTabCount() - 1.
        if (mainActivity != null && MyApplication.userBean != null && ctb_tab != null && ctb_tab.getTabCount() > 0) {
            getMessage();
        }
    }

    //获取未读消息
    private void getMessage() {
        // Fetches the unread count for the chosen company and user (type -1) and marks the last
        // tab, which is mine in every layout initTab builds.
        if (MyApplication.LoginBean == null) {
            return;
        }
        Map<String, Object> param1 = new HashMap<>();
        param1.put("cid", MyApplication.LoginBean.getChose_corp());
        param1.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        param1.put("type", -1);
        NetUtils.getInstance().postJson("https://api.example/push/message/user-badge", JSON.toJSONString(param1), this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
                ResponseBean res = NetUtils.checkRequRequest(mActivity, s, "");
                if (res == null) {
                    return;
                }
                JSONObject object = JSON.parseObject(res.getResult());
                int numBadge = object.getIntValue("badge");
                // A positive count shows a 10 dp dot on the last tab; zero or less hides it.
                if (numBadge > 0) {
                    ctb_tab.showDot(ctb_tab.getTabCount() - 1);
                    MsgView rtv_2_2 = ctb_tab.getMsgView(ctb_tab.getTabCount() - 1);
                    if (rtv_2_2 != null) {
                        UnreadMsgUtils.setSize(rtv_2_2, ScreenUtil.dp2Px(10));
                    }
                } else {
                    ctb_tab.hideMsg(ctb_tab.getTabCount() - 1);
                }
            }

            @Override
            public void failed(String s) {
                ToastUtil.showToast("获取未读消息失败！");
            }
        });
    }

    //切换到课程tab并设置课程中心
    public void setCtbClassCenter(String feedID, String type) {
        // Switches to the course tab, always next to last, and opens a course center item. A bar
        // of 3, 4 or 5 tabs moves to index 1, 2 or 3, while Constant.onPosition is set to 1 in
        // each case; other counts do not switch tabs. It does nothing when no course fragment has
        // been built.
        if (curriculumFragment == null) {
            return;
        }
        if (ctb_tab.getTabCount() == 3) {
            Constant.onPosition = 1;
            ctb_tab.setCurrentTab(1);
        } else if (ctb_tab.getTabCount() == 4) {
            Constant.onPosition = 1;
            ctb_tab.setCurrentTab(2);
        } else if (ctb_tab.getTabCount() == 5) {
            Constant.onPosition = 1;
            ctb_tab.setCurrentTab(3);
        }
        curriculumFragment.setClassCenter(feedID, type);
    }


    //选择企业
    private void postSelectCompany() {

        // Sends the chosen company with uid, access token and type "2"; both callbacks are empty,
        // so the result never changes local state.
        Map<String, String> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("access_token", MyApplication.LoginBean.getAccess_token().getToken_key());
        map.put("type", "2");
        NetUtils.getInstance().postJson("https://api.example/tenant/user/choose-corp", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {
            }

            @Override
            public void failed(String s) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes first to the 话术 fragment while it is visible, then through normal
        // dispatch as well.
        if (h5ToolTalkFragment != null && !h5ToolTalkFragment.isHidden()) {
            h5ToolTalkFragment.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Read by the tab listener so the home survey check runs only in open mode.
     */
    public boolean isClosedMode() {
        return closedMode;
    }


}
