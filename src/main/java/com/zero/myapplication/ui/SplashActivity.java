/*
 * Drives app start-up: on a first run it shows a four-page guide pager, otherwise it contacts the
 * connect endpoint and routes to the main screen or to company selection. Every route into the
 * connect step goes through a POST_CONNECT message on MyHandler, which waits three seconds and
 * calls start(), and start() calls setConnect() only when the stored is_submit flag is "1".
 * setConnect() stores the returned token and version data in MyApplication, may reconnect after
 * saving a new protocol version, and then either shows an update dialog or goes on through
 * initOSS(). Navigation is deferred through handler messages whose arg1 carries the START_* code,
 * and failures surface through a retry-or-close dialog.
 */
package com.zero.myapplication.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSSClient;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.AccessTokenBean;
import com.zero.myapplication.bean.AgreeBean;
import com.zero.myapplication.bean.CacheImageBean;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.NetworkChange;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.permission.Permission;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.fragment_guide.Fragment_four;
import com.zero.myapplication.ui.fragment_guide.Fragment_one;
import com.zero.myapplication.ui.fragment_guide.Fragment_three;
import com.zero.myapplication.ui.fragment_guide.Fragment_two;
import com.zero.myapplication.ui.login.CompanySelectActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.DataCleanManager;
import com.zero.myapplication.util.MyBitmapUtils;
import com.zero.myapplication.util.PrivateConstants;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.util.UUID_Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends MyBaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Not read anywhere in this class.
     */
    private static final int PERMISSION_CODES = 0x3E9;
    private LinearLayout frameLayout;
    /**
     * Set to this in initUI so anonymous callbacks can pass the activity where a SplashActivity or
     * Context is needed.
     */
    private SplashActivity mActivity;
    private ImageView iv_guang_gao;
    private TextView tv_login;
    /**
     * True while the guide pager is shown; the POST_CONNECT handler and onPermissionsDenied both
     * skip connecting while it is set.
     */
    private boolean isFrist;
    private LinearLayout lay_frist;
    private FragmentManager fm;
    private MyPagerAdapter myPagerAdapter;
    private ViewPager viewPager;
    private TextView tv1, tv2, tv3, tv4;
    /**
     * Handler codes carried in Message.arg1, not Message.what; MyHandler switches on arg1, so a
     * message posted with only what set falls through every case.
     */
    private static final int START_COMPANY = 0xB37;
    private static final int START_MAIN = 0xB38;
    private static final int START_LOGIN = 0xB39;
    private static final int POST_CONNECT = 0xB3A;
    private static final int UPDATE_ERROR = 0xB3B;
    /**
     * Filled by setConnect from the server response; the update-error retry in MyHandler reads its
     * URL, so that path needs a successful connect first.
     */
    private AccessTokenBean.VersionBean versionBean;
    private ProgressDialog progressDialog;
    public AlertDialog versionDialog;
    private AlertDialog alertDialog;
    private MyBitmapUtils myBitmapUtils;
    private static final String TAG = SplashActivity.class.getSimpleName();
    private AgreeBean mAgreeBean;
    /**
     * Holds the activity only weakly, so delayed messages still queued after the activity is
     * destroyed do not keep it in memory.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private List<Fragment> fragments = new ArrayList<>();
    private String imagUrl = "";
    /**
     * Network listener registered in initUI and removed in onDestroy; on loss it shows the network
     * error, and on regaining mobile or wifi it refreshes the logout flag and, if login info is
     * stored, queues another connect attempt.
     */
    private NetworkChange.OnNetWorkChange home_onChange = new NetworkChange.OnNetWorkChange() {
        @Override
        public void onChange(int wifi, int mobile, int none, int oldStatus, int newStatus) {
            if (newStatus == none) {
                NetUtils.showNetError(SplashActivity.this);
            }
            if (newStatus == mobile) {
                PrivateConstants.islogout = SPUtils.getInstance().getBoolean("ISLOGOUT");
                // With no stored login info nothing is queued, so a user who never logged in does
                // not get an automatic reconnect here.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("loginInfo")))
                    return;
                checkPerm();
            }
            if (newStatus == wifi) {
                PrivateConstants.islogout = SPUtils.getInstance().getBoolean("ISLOGOUT");
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("loginInfo")))
                    return;
                checkPerm();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // The else-if chain dismisses at most one dialog: the progress dialog first, then the
        // version dialog, then the error dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        } else if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public int getLayout() {
        // Runs whenever the layout id is requested, and as a side effect clears every notification
        // this app has posted.
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        return R.layout.activity_splash;
    }

    @Override
    public void initUI() {
        // Resets the role and flag values on MyApplication so each start begins from the same
        // state.
        MyApplication.role = -1;
        mActivity = this;
        MyApplication.flag = 0;
        // Registered before anything else so a network change during start-up is already seen by
        // home_onChange.
        registerReceiver();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        frameLayout = findViewById(R.id.flay_splash);
        iv_guang_gao = findViewById(R.id.iv_guang_gao);
        viewPager = findViewById(R.id.vp_pager);
        tv_login = findViewById(R.id.tv_login);
        isFrist = getIsFirstRun(this, "isFirstRun");
        lay_frist = findViewById(R.id.lay_frist);

        tv1 = findViewById(R.id.tv_1);
        tv2 = findViewById(R.id.tv_2);
        tv3 = findViewById(R.id.tv_3);
        tv4 = findViewById(R.id.tv_4);
        // Queues a connect even on first run; the handler ignores it while isFrist is true, and
        // the guide's login button queues a new one later.
        checkPerm();
        // Only on a first run do the guide fragments exist and the pager get an adapter; otherwise
        // the plain splash layout stays visible.
        if (isFrist) {
            frameLayout.setVisibility(View.GONE);
            lay_frist.setVisibility(View.VISIBLE);
            fragments.add(new Fragment_one());
            fragments.add(new Fragment_two());
            fragments.add(new Fragment_three());
            fragments.add(new Fragment_four());
            fm = getSupportFragmentManager();
            myPagerAdapter = new MyPagerAdapter(fm);
            viewPager.setAdapter(myPagerAdapter);
        }
    }


    @Override
    public void initListener() {
        if (tv1 != null) {
            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            tv3.setOnClickListener(this);
            tv4.setOnClickListener(this);
        } else {
            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            tv3.setOnClickListener(this);
            tv4.setOnClickListener(this);

        }
        // The guide's login button: the double-click guard drops repeated taps, then a connect is
        // queued and isFrist cleared at once, so by the time the 100 ms message runs the handler
        // no longer skips it.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isDoubleClick(mContext)) {
                    return;
                } else {
                    Message msg = Message.obtain();
                    msg.arg1 = POST_CONNECT;
                    mHandler.sendMessageDelayed(msg, 100);
                    lay_frist.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    isFrist = false;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index 3 is the last of the four guide fragments; the login button is hidden
                // there and shown on the other pages.
                if (position == 3) {
                    tv_login.setVisibility(View.GONE);
                } else {
                    tv_login.setVisibility(View.VISIBLE);
                }
                setCheck(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        // Restores the saved token into MyApplication; if nothing usable was stored the field may
        // be null, and setConnect checks that before adding access_token.
        MyApplication.AccessTokenBean = JSON.parseObject(
                SPUtils.getInstance().getString("ACCESS_TOKEN"), LoginBean.AccessTokenBean.class);
    }

    /**
     * Resets all four indicator tabs to the unselected background, then gives the tab at position
     * the selected one; a position outside 0 to 3 leaves all four unselected.
     */
    private void setCheck(int position) {
        tv1.setBackground(getResources().getDrawable(R.drawable.btn_e5e5e5, null));
        tv2.setBackground(getResources().getDrawable(R.drawable.btn_e5e5e5, null));
        tv3.setBackground(getResources().getDrawable(R.drawable.btn_e5e5e5, null));
        tv4.setBackground(getResources().getDrawable(R.drawable.btn_e5e5e5, null));
        switch (position) {
            case 0:
                tv1.setBackground(getResources().getDrawable(R.drawable.btn_d2af73, null));
                break;
            case 1:
                tv2.setBackground(getResources().getDrawable(R.drawable.btn_d2af73, null));
                break;
            case 2:
                tv3.setBackground(getResources().getDrawable(R.drawable.btn_d2af73, null));
                break;
            case 3:
                tv4.setBackground(getResources().getDrawable(R.drawable.btn_d2af73, null));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // setCheck is called directly as well as through onPageSelected, because selecting the
        // page already shown does not fire the page listener and the highlight would not refresh.
        switch (v.getId()) {
            case R.id.tv_1:
                viewPager.setCurrentItem(0);
                setCheck(0);
                break;
            case R.id.tv_2:
                viewPager.setCurrentItem(1);
                setCheck(1);
                break;
            case R.id.tv_3:
                viewPager.setCurrentItem(2);
                setCheck(2);
                break;
            case R.id.tv_4:
                viewPager.setCurrentItem(3);
                setCheck(3);
                break;
        }
    }

    private void registerReceiver() {
        NetworkChange.getInstance().setOnNetWorkChange(home_onChange);
    }

    private void unregisterReceiver() {
        NetworkChange.getInstance().delOnNetWorkChange(home_onChange);
    }

    /**
     * Writes isFirstRun as false to the "share" preferences; commit() writes synchronously before
     * returning.
     */
    private static void saveFirstRun(Context context) {
        context.getSharedPreferences("share", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
    }


    /**
     * Builds the main-screen intent by forwarding the push extras from the launching intent
     * (target, targetValue, msg_id) and every cached home-page JSON string found in
     * MyApplication.sharedPreferences, then finishes the splash.
     */
    public void jumpToMainActivity() {
        Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
        intent.putExtra("target", getIntent().getStringExtra("target"));
        intent.putExtra("targetValue", getIntent().getStringExtra("targetValue"));
        intent.putExtra("msg_id", getIntent().getStringExtra("msg_id"));
        // sharedPreferences is chosen earlier by initOSS or setConnect (per-user or visitor file);
        // if it is still null, only the three push extras are passed on.
        if (MyApplication.sharedPreferences != null) {
            String bannerBeanJson = MyApplication.sharedPreferences.getString(Constant.MAIN_BANNER_BEAN, "");
            if (!StringUtils.isEmpty(bannerBeanJson)) {
                intent.putExtra(Constant.MAIN_BANNER_BEAN, bannerBeanJson);
                // TYPE 1 is added only when cached banner JSON exists, so an empty cache starts
                // the main screen without TYPE.
                intent.putExtra("TYPE", 1);
            }
            String bannerLiveBeanJson = MyApplication.sharedPreferences.getString(Constant.MAIN_BANNER_LIVE_BEAN, "");
            if (!StringUtils.isEmpty(bannerLiveBeanJson)) {
                intent.putExtra(Constant.MAIN_BANNER_LIVE_BEAN, bannerLiveBeanJson);
            }
            String undoneTaskBean = MyApplication.sharedPreferences.getString(Constant.MAIN_BANNER_UNDONE_TASK_BEAN, "");
            if (!StringUtils.isEmpty(undoneTaskBean)) {
                intent.putExtra(Constant.MAIN_BANNER_UNDONE_TASK_BEAN, undoneTaskBean);
            }
            String undoneApproveBean = MyApplication.sharedPreferences.getString(Constant.MAIN_BANNER_UNDONE_APPROVE_BEAN, "");
            if (!StringUtils.isEmpty(undoneApproveBean)) {
                intent.putExtra(Constant.MAIN_BANNER_UNDONE_APPROVE_BEAN, undoneApproveBean);
            }
            String toolBean = MyApplication.sharedPreferences.getString(Constant.MAIN_TOOL_BEAN, "");
            if (!StringUtils.isEmpty(toolBean)) {
                intent.putExtra(Constant.MAIN_TOOL_BEAN, toolBean);
            }
            String courseCenterTitleBean = MyApplication.sharedPreferences.getString(Constant.MAIN_COURSE_CENTER_TITLE_BEAN, "");
            if (!StringUtils.isEmpty(courseCenterTitleBean)) {
                intent.putExtra(Constant.MAIN_COURSE_CENTER_TITLE_BEAN, courseCenterTitleBean);
            }
            String courseCenterBean = MyApplication.sharedPreferences.getString(Constant.MAIN_COURSE_CENTER_BEAN, "");
            if (!StringUtils.isEmpty(courseCenterBean)) {
                intent.putExtra(Constant.MAIN_COURSE_CENTER_BEAN, courseCenterBean);
            }
        }
        startActivity(intent);
        finish();
    }

    private void jumpToLoginActivity() {

    }


    /**
     * Opens company selection with TYPE 1 and finishes the splash so back does not return here.
     */
    private void jumpCompany() {
        Intent intent = new Intent(this, CompanySelectActivity.class);
        intent.putExtra("TYPE", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the previously saved device id before the request, so the callback can compare it with
     * the current Constant.DeviceId.
     */
    public void initOSS() {
        final String DeviceId = SPUtils.getInstance().getString("DeviceId");
        new OSSFile(this).postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                cancelDialog(mActivity);
                // No uid means an anonymous token, so the message posted is START_LOGIN, which
                // MyHandler handles by opening the main screen.
                if (StringUtils.isEmpty(MyApplication.AccessTokenBean.getUid())) {
                    Message msg = Message.obtain();
                    msg.arg1 = START_LOGIN;
                    mHandler.sendMessageDelayed(msg, 100);
                } else {
                    // Persists the token and current device id before any branch below, so the
                    // next launch restores them in initData.
                    SPUtils.getInstance().put("ACCESS_TOKEN", JSON.toJSONString(MyApplication.AccessTokenBean));
                    SPUtils.getInstance().put("DeviceId", Constant.DeviceId);
                    String loginJson = SPUtils.getInstance().getString("LOGINBEAN");
                    // With a uid but no stored LOGINBEAN the callback stops here and posts no
                    // navigation message.
                    if (StringUtils.isEmpty(loginJson)) {
                        return;
                    }
                    MyApplication.LoginBean = JSON.parseObject(loginJson, LoginBean.class);
                    // A LOGINBEAN that parses to null selects the visitor preferences and stops
                    // without navigating.
                    if (MyApplication.LoginBean == null) {
                        MyApplication.sharedPreferences = getSharedPreferences(Constant.MAIN_VISITOR, Context.MODE_PRIVATE);
                        return;
                    }
                    // A different non-empty saved device id means the login came from another
                    // device install, so START_LOGIN is posted instead of a normal entry.
                    if (!StringUtils.isEmpty(DeviceId) && !DeviceId.equals(Constant.DeviceId)) {
                        Message msg = Message.obtain();
                        msg.arg1 = START_LOGIN;
                        mHandler.sendMessageDelayed(msg, 100);
                    } else {
                        // The company step is needed only when the login says a choice is required
                        // (value 1) and none has been made; both branches switch to preferences
                        // named after the uid.
                        if (MyApplication.LoginBean.getChoose_corp_required() == 1 && StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
                            MyApplication.sharedPreferences = getSharedPreferences
                                    (MyApplication.LoginBean.getAccess_token().getUid(), Context.MODE_PRIVATE);
                            Message msg = Message.obtain();
                            msg.arg1 = START_COMPANY;
                            mHandler.sendMessageDelayed(msg, 100);
                            // finish() runs before the queued START_COMPANY message; the handler
                            // can still reach this activity object through its weak reference
                            // while it has not been collected.
                            finish();
                        } else {
                            MyApplication.sharedPreferences = getSharedPreferences(MyApplication.LoginBean.getAccess_token().getUid(), Context.MODE_PRIVATE);
                            Message msg = Message.obtain();
                            msg.arg1 = START_MAIN;
                            mHandler.sendMessageDelayed(msg, 100);
                        }
                    }
                }
            }
        });
    }

    /**
     * Any is_submit value other than "1" leaves the splash as it is; only with "1" is the first
     * run marked done and the connect sent.
     */
    public void start() {
        String is_submit = StringUtils.getSharaPreferences(mActivity, "is_submit");
        if (is_submit.equals("1")) {
            saveFirstRun(MyApplication.getContext());
            setConnect();
        }
    }

    /**
     * Counts connect responses received during this activity's life; each success callback,
     * including those from the reconnect in the protocol-version branch, adds one.
     */
    private int i = 0;

    /**
     * Saves the device id, then posts device type, OS, app version name and, when a token is held,
     * its key; the JSON reply drives every later navigation step.
     */
    public void setConnect() {
        SPUtils.getInstance().put("androidID", UUID_Util.getDeviceId(this));
        Map<String, String> map = new HashMap<>();
        map.put("device_type", "mobile");
        map.put("os_type", "android");
        map.put("os_ver", AppUtils.getAppVersionName());
        if (MyApplication.AccessTokenBean != null) {
            map.put("access_token", MyApplication.AccessTokenBean.getToken_key());
        }
        NetUtils.getInstance().postJson("https://stapi.example/connect", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String object) throws JSONException {
                i++;
                // On the tenth response the activity shows a network toast and finishes, which
                // caps the reconnect loop below at ten responses.
                if (i >= 10) {
                    ToastUtil.showToast("网络异常，请检查网络连接后重启应用！错误码 :connnect");
                    finish();
                    return;
                }
                if (StringUtils.isEmpty(object)) {
                    showError(getString(R.string.interface_error));
                    return;
                }
                ResponseBean bean;
                // A null result from checkRequRequest ends the callback without an error dialog.
                if ((bean = NetUtils.checkRequRequest(SplashActivity.this, object, "")) == null) {
                    return;
                }
                if (bean.getCode() != 0) {
                    showError(bean.getError());
                    // Drops the token after a server error so the retry connects without
                    // access_token.
                    MyApplication.AccessTokenBean = null;
                    return;
                }
                if (StringUtils.isEmpty(bean.getResult())) {
                    showError(getString(R.string.interface_error));
                    return;
                }
                try {
                    AccessTokenBean data = JSON.parseObject(bean.getResult(), AccessTokenBean.class);
                    if (data == null) {
                        showError(getString(R.string.interface_error));
                        return;
                    }
                    if (data.getAccess_token() == null) {
                        showError(getString(R.string.interface_error));
                        return;
                    }
                    String protocol_versions = StringUtils.getSharaPreferences(mActivity, "protocol_version");
                    // Converts the response token into LoginBean.AccessTokenBean by serializing it
                    // to JSON and parsing it back into that type.
                    MyApplication.AccessTokenBean = JSON.parseObject(JSON.toJSONString(data.getAccess_token()), LoginBean.AccessTokenBean.class);
                    versionBean = data.getVersion();
                    String h5_version = SPUtils.getInstance().getString("h5_version");
                    // A changed or missing H5 version clears app data under path before the new
                    // version is stored; for example stored "3" and received "4" clears and saves
                    // "4", as does an empty stored value.
                    if (StringUtils.isEmpty(h5_version) || !h5_version.equals(versionBean.getH5_version())) {
                        DataCleanManager.cleanApplicationData(SplashActivity.this, path);
                        SPUtils.getInstance().put("h5_version", versionBean.getH5_version());
                    }
                    // Precedence is (A || B) && C || D: with no stored protocol version the branch
                    // is always taken; with one stored, isUpgrade must report true and the token
                    // must carry a uid. The branch saves the received version and connects again,
                    // and the next response compares against the saved value.
                    if ((StringUtils.isEmpty(protocol_versions) || ScreenUtil.isUpgrade(protocol_versions, versionBean.getProtocol_version()))
                            && !StringUtils.isEmpty(MyApplication.AccessTokenBean.getUid())
                            || StringUtils.isEmpty(protocol_versions)) {
                        StringUtils.setSharedPreferences(mActivity, "protocol_version", versionBean.getProtocol_version());
                        setConnect();
                    } else {
                        // When isUpgrade does not report the app version behind the server
                        // version, start-up goes on without a dialog: visitors with no uid get
                        // START_LOGIN, users with a uid go through initOSS.
                        if (!ScreenUtil.isUpgrade(AppUtils.getAppVersionName(), versionBean.getVersion())) {
                            if (StringUtils.isEmpty(MyApplication.AccessTokenBean.getUid())) {
                                MyApplication.sharedPreferences = getSharedPreferences(Constant.MAIN_VISITOR, Context.MODE_PRIVATE);
                                Message msg = Message.obtain();
                                msg.arg1 = START_LOGIN;
                                mHandler.sendMessageDelayed(msg, 100);
                            } else {
                                initOSS();
                            }
                        } else {
                            // Only the cancel button is handled in this listener; it sets
                            // Constant.noUpdata and continues exactly as the no-update path does.
                            showDialog(versionBean, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.btn_update_cancel:
                                            Constant.noUpdata = true;
                                            if (StringUtils.isEmpty(MyApplication.AccessTokenBean.getUid())) {
                                                MyApplication.sharedPreferences = getSharedPreferences(Constant.MAIN_VISITOR, Context.MODE_PRIVATE);
                                                Message msg = Message.obtain();
                                                msg.arg1 = START_LOGIN;
                                                mHandler.sendMessageDelayed(msg, 100);
                                            } else {
                                                initOSS();
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or routing the response ends in the
                    // retry-or-close dialog.
                    showError("网络异常，请重试");
                }
            }

            @Override
            public void failed(String e) {
                ToastUtil.showToast(e);
                showError("服务器连接失败,请检查网络。");
            }
        });
    }

    /**
     * Skipped while the activity is finishing, since a dialog shown then could not attach to the
     * window.
     */
    private void showError(String error) {
        if (isFinishing())
            return;
        // The dialog cannot be cancelled, so the user must pick retry, which queues POST_CONNECT
        // and so calls start() about three seconds later, or close, which finishes the activity.
        alertDialog = new AlertDialog.Builder(this).setTitle("提示").setCancelable(false)
                .setMessage(error + "\n请选择关闭应用或重试。")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Message msg = Message.obtain();
                        msg.arg1 = POST_CONNECT;
                        mHandler.sendMessageDelayed(msg, 100);
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void setError(String str) {

    }

    /**
     * Empty, so back does nothing on the splash and the user leaves only through the dialogs or
     * navigation.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Opens an APK for installation; from API 24 a FileProvider content URI with a read grant is
     * used, whose authority is the package name plus ".fileprovider", and older versions use a
     * plain file URI.
     */
    @Override
    public void openFile(File file, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本是否在7.0以上
            Uri uri = FileProvider.getUriForFile(context, MyApplication.getContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // If no activity can handle the intent, the exception is caught and an install-failed
        // toast is shown instead of crashing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("安装失败!");
        }
    }

    @Override
    public void getConnect() {
    }

    /**
     * Static so it holds no implicit reference to the activity; every case first checks that the
     * weak reference still resolves.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.arg1) {

                    case START_LOGIN:
                        // START_LOGIN opens the main screen through jumpToMainActivity, the same
                        // as START_MAIN.
                        activity.jumpToMainActivity();
                        break;
                    case UPDATE_ERROR:
                        // Shown after a failed download: cancel finishes, the positive button
                        // opens system settings and finishes, and the negative button dismisses
                        // and starts the download again with the version URL.
                        activity.showCelDialog("提示", "下载失败，请检查网络连接。", "检查网络", "重新下载",
                                new MyBaseActivity.DialogCallBack() {
                                    @Override
                                    public void cancel(DialogInterface dialog) {
                                        activity.finish();
                                    }

                                    @Override
                                    public void positive(DialogInterface dialog) {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        activity.startActivity(intent);
                                        activity.finish();
                                    }

                                    @Override
                                    public void negative(DialogInterface dialog) {
                                        dialog.dismiss();
                                        activity.startUpload(activity.versionBean.getUrl());
                                    }
                                });
                        break;
                    case START_MAIN:
                        activity.jumpToMainActivity();
                        break;
                    case START_COMPANY:
                        activity.jumpCompany();
                        break;
                    // Code 100 expects a CacheImageBean in msg.obj and puts its bitmap into its
                    // grid image view on the main thread.
                    case 100:
                        CacheImageBean cacheImageBean = (CacheImageBean) msg.obj;
                        cacheImageBean.getGridImage().setImageBitmap(cacheImageBean.getBitmapFile());
                        break;
                    case POST_CONNECT:
                        // Posts start() three seconds later, so the main thread goes on meanwhile.
                        // While the guide is showing, the message does nothing.
                        if (!activity.isFrist)
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Exceptions from start() are swallowed, so a failure here
                                        // leaves the splash on screen with no dialog.
                                        activity.start();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 3000);
                        break;
                }
            }
        }
    }

    /**
     * Queues a connect after 100 ms, so the handler's three-second wait starts from a message
     * rather than from the caller.
     */
    private void checkPerm() {
        Message msg = Message.obtain();
        msg.arg1 = POST_CONNECT;
        mHandler.sendMessageDelayed(msg, 100);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Message msg = Message.obtain();
        msg.arg1 = POST_CONNECT;
        mHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the phone permission is missing and the guide is not showing, connects at once,
        // skipping both the three-second delay and the is_submit check in start().
        if (!EasyPermissions.hasPermissions(this, Permission.PHONE) && !isFrist) {
            setConnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a map keyed by the stored UM_CID and UM_PHONE values, each mapped to UM_NAME;
        // equal keys would collapse into one entry.
        Map<String, String> uMapParams = new HashMap<>();
        uMapParams.put(SPUtils.getInstance().getString("UM_CID"), SPUtils.getInstance().getString("UM_NAME"));
        uMapParams.put(SPUtils.getInstance().getString("UM_PHONE"), SPUtils.getInstance().getString("UM_NAME"));
    }

    /**
     * Pages over the shared fragments list, so the count is the number of guide fragments added in
     * initUI; titles are always empty.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
