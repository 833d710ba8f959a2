/*
 * Serves as the abstract base for the app's screens. onCreate adjusts the window, restores cached
 * login and user beans from SPUtils, calls initUI, then either restarts at SplashActivity or
 * finishes startup, depending on MyApplication.flag and the stored is_submit value. Subclasses
 * inherit title-bar setup, dialogs, version checks with update prompts, surveys, logout and push
 * routing, and image and file helpers. Session state is shared through static MyApplication and
 * Constant fields and SPUtils keys such as LOGINBEAN, USERBEAN and h5_version, which several
 * methods read, rewrite or wipe. One progress AlertDialog field is reused across calls.
 */
package com.zero.myapplication.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.utils.VcPlayerLog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.AccessTokenBean;
import com.zero.myapplication.bean.AgreeBean;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SurveyTriggerBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.manager.MyActivityManager;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.aliplay.SeriesClassActivity;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkActivity;
import com.zero.myapplication.ui.login.LoginFragment;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.MassageActivity;
import com.zero.myapplication.ui.mine.leave.LeaveCheckActivity;
import com.zero.myapplication.ui.mine.leave.LeaveDetailActivity;
import com.zero.myapplication.ui.photo.ShowBigPhotoActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.DataCleanManager;
import com.zero.myapplication.util.FileUtils;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StatusBarUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import icepick.Icepick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.OnInitUiListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import org.json.JSONException;
import org.matomo.sdk.Tracker;

import update.UpdateAppUtils;

/**
 * 所有activity的基类
 * onCreate中依次：setContentView(getLayout())、initUI，
 * 用户已同意隐私协议时再执行 initListener、initData、getConnect。
 */
public abstract class MyBaseActivity extends FragmentActivity implements View.OnClickListener, Application.ActivityLifecycleCallbacks {
    /**
     * Message tags carried in Message.arg1 rather than Message.what; MyHandler switches on them,
     * and only POST_CONNECT is posted here, by the retry button in showError.
     */
    private static final int START_LOGIN = 2873;
    private static final int POST_CONNECT = 2874;
    private static final String TAG = "MyBaseActivity";
    public int REQUEST_CODE_GALLERY = 0x3AA0;
    public int REQUEST_CODE_CAMERA = 0x3AA1;
    public LinearLayout lay_back;
    /**
     * Holds the application context from MyApplication, not this activity; it is used for
     * resources, toasts, Glide and starts that add FLAG_ACTIVITY_NEW_TASK.
     */
    public Context mContext;
    /**
     * Set to false in onStop once MyActivityManager reports the app has left the foreground;
     * nothing in this class sets it back to true.
     */
    public boolean isActive;
    public MyBaseActivity mActivity;
    public View view;
    public LinearLayout lay_right;
    public DialogCallBack callback;
    /**
     * Latest result parsed by postConnect; the retry button in startUpload downloads from its URL,
     * so it must be set before that dialog can appear.
     */
    public AccessTokenBean.VersionBean versionBean;
    public File file;
    /**
     * Optional receiver of isClear when the bottom picker from showBottomDialog closes.
     */
    public onCancel onCancelInterface;
    public int MAXPHOTO = 1;
    /**
     * Created once by showLoginDialog and reused on later calls.
     */
    public LoginFragment loginFragment;
    /**
     * Absolute path of the app-specific external files directory, always ending in a slash, set in
     * onCreate; setPicToView, cropPhoto and the H5 cache wipe in postConnect build their paths by
     * appending to it.
     */
    public String path;

    /**
     * Static handler that holds the activity only weakly, so a delayed retry message cannot keep a
     * finished activity in memory; created during construction, it binds to that thread's Looper.
     */
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Shared progress dialog: created lazily by showProgressDialog, dismissed by cancelDialog, and
     * dismissed and nulled in onDestroy so the destroyed window is not kept.
     */
    AlertDialog dialog;
    /**
     * Set by cropPhoto to the file URI the crop result is written to, so the result handler can
     * read the cropped image back.
     */
    public Uri uritempFile = null;
    private OnCenterItemClickListener listener;
    private AgreeBean mAgreeBean;
    /**
     * Stays true unless gallery or camera was picked in the bottom dialog; showBottomDialog resets
     * it to true on every opening.
     */
    private boolean isClear = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation fix must happen before super.onCreate, because Activity.onCreate is
        // where the check on ActivityInfo.screenOrientation takes place.
        StatusBarUtil.transparencyBar(this);
        //8.0上透明或浮动主题的activity重置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        // Icepick restores subclass fields marked for saving right after super.onCreate and before
        // any hook reads them.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // When the launcher starts this activity while the task already has activities below it,
        // the new instance finishes and returns at once, so the existing task is shown instead of
        // a second entry screen; none of the setup below runs then.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        mContext = MyApplication.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        mActivity = this;
        List<Activity> activityList = ActivityUtils.getActivityList();

        // Built before setContentView so initUI and all later helpers can rely on path; mkdirs
        // creates the directory when it is missing.
        path = mContext.getExternalFilesDir(null).getAbsolutePath() + "/";
        File file = new File(path);
        if (!file.exists()) file.mkdirs();

        // The layout is set before initUI so subclasses can find their views there, and before the
        // title-bar helpers, which look up shared view ids in it.
        setContentView(getLayout());

        // Content is drawn under the status bar and dark status-bar icons are requested; the light
        // status bar flag takes effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //LoginBean为空时从缓存恢复
        if (MyApplication.LoginBean == null||MyApplication.LoginBean.getAccess_token()==null) {
            // Cached JSON is parsed with fastjson; an empty or missing key leaves the bean as it
            // was, possibly null, so later code still has to check it.
            String accessToken = SPUtils.getInstance().getString("LOGINBEAN");
            if (!StringUtils.isEmpty(accessToken)) {
                MyApplication.LoginBean = JSON.parseObject(accessToken, LoginBean.class);
            }
        }
        //userBean为空时从缓存恢复
        if (MyApplication.userBean == null||MyApplication.userBean.getCorp_info()==null) {
            String accessToken = SPUtils.getInstance().getString("USERBEAN");
            if (!StringUtils.isEmpty(accessToken)) {
                MyApplication.userBean = JSON.parseObject(accessToken, UserBean.class);
            }
        }
        // initUI runs on every path that reaches this point, including the ones that skip initData
        // below, so subclasses must not depend on initData inside it.
        initUI();
        // A flag of -1 sends the user to SplashActivity instead of finishing setup; onResume
        // repeats the same check.
        if (MyApplication.flag==-1){
            protectApp();
        }else {
            // Full startup runs only when the stored is_submit value equals "1": initListener,
            // initData, registration with MyActivityManager, then getConnect. Otherwise only
            // SplashActivity shows the privacy dialog, and any other subclass is left with just
            // initUI.
            if (StringUtils.getSharaPreferences(mActivity,"is_submit").equals("1")){
                initListener();
                initData();
                // Only activities that finished full startup are pushed here, while onDestroy
                // calls removeActivity for every instance.
                MyActivityManager.getActivityManager().pushActivity(this);
                getConnect();
            }else {
                // The comparison uses the fully qualified class name as a string literal, so
                // moving or renaming SplashActivity stops the privacy prompt from appearing.
                if (this.getClass().getName().equals("com.zero.myapplication.ui.SplashActivity")){
                    showPrivacyDialog(new OnCenterItemClickListener() {
                        @Override
                        public void OnCenterItemClick(AlertDialog dialog, View view) {
                            switch (view.getId()) {
                                case R.id.tv_submit:
                                    // On acceptance the listener and data hooks run and the flag
                                    // is stored, but this instance neither calls getConnect nor
                                    // registers with MyActivityManager; those happen on the next
                                    // onCreate that finds the flag set.
                                    initListener();
                                    initData();
                                    StringUtils.setSharedPreferences(mActivity,"is_submit","1");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing SplashActivity in the task when
     * there is one; this screen then finishes itself. Subclasses may override the method.
     */
    protected void protectApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes its entries into the same bundle after the framework state, and onCreate
        // reads them back from there.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * 初始化UI
     */
    public abstract void initUI();

    /**
     * 他类跳我类
     */
    public void initData(Intent getIntent) {
    }

    /**
     * 监听
     */
    public abstract void initListener();

    /**
     * 数据
     */
    public abstract void initData();

    /**
     * 取布局文件
     */
    public abstract int getLayout();

    /**
     * Abstract error hook each subclass must supply; it is not called from this class.
     */
    public abstract void setError(String errorInfo);
    /**
     * 点击事件，返回按钮关闭页面
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Subclasses that override onClick and call super get the back handling for R.id.lay_back
        // and a toast whenever ButtonUtil.isDoubleClick reports a repeat; the toast does not stop
        // any subclass code that follows.
        switch (v.getId()) {
            case R.id.lay_back:
                leftButtonClicked();
                break;

            default:
                if (ButtonUtil.isDoubleClick(mContext)) {
                    ToastUtil.showToast("点击频率太快啦！");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title-bar back button and is consumed, so
        // onBackPressed is not reached; subclasses change back behaviour by overriding
        // leftButtonClicked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leftButtonClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard, finishes, then releases the global player in Constant.MEDIAPLAYER if one
     * exists, so leaving any screen by back stops shared audio.
     */
    public void leftButtonClicked() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
        }
        finish();
        if (Constant.MEDIAPLAYER == null) return;
        // stop throws IllegalStateException in states where it is not allowed, such as idle; the
        // player is released either way and the field is cleared so no screen reuses a released
        // instance.
        try {
            Constant.MEDIAPLAYER.stop();
        } catch (IllegalStateException ignored) {
            // 尚未准备好的播放器直接释放
        }
        Constant.MEDIAPLAYER.release();
        Constant.MEDIAPLAYER = null;
    }

    /**
     * 设置标题栏
     */
    public void initTitleBar(int id, String title, String text) {
        setBackIcon(id);
        setTitleText(title);
        setRightBtnText(text);
    }

    public void initTitleBar(int id, String title, int text) {
        setBackIcon(id);
        setTitleText(title);
        setImageViewDrawable(text);
    }

    /**
     * viewID is a drawable resource id; the right-hand title image is made visible after it is
     * set.
     */
    private void setImageViewDrawable(int viewID) {
        ImageView iv_image = findViewById(R.id.btn_title_bar_right);
        iv_image.setImageDrawable(mContext.getResources().getDrawable(viewID, null));
        iv_image.setImageResource(viewID);
        iv_image.setVisibility(View.VISIBLE);
    }

    /**
     * Casts getApplication to MyApplication, which supplies the Matomo Tracker.
     */
    public Tracker getTracker() {
        MyApplication baseApp = (MyApplication) getApplication();
        return baseApp.getTracker();
    }

    public void setTitleText(String title) {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * An id of 0 means no back button: the area is hidden and disabled. The method also stores
     * lay_right and lay_back, so it must run before code that uses those fields.
     */
    public void setBackIcon(int id) {
        lay_right = findViewById(R.id.lay_right);
        lay_back = findViewById(R.id.lay_back);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(id);
        lay_back.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
        lay_back.setEnabled(id != 0);
    }

    /**
     * Empty text hides and disables the right-hand label. The exact text "提交" also shows
     * btn_title_bar_right and tv_back and greys the label with color_cccccc.
     */
    public void setRightBtnText(String text) {
        TextView right = findViewById(R.id.tv_right);
        right.setText(text);
        right.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        right.setEnabled((!TextUtils.isEmpty(text)));
        if (text.equals("提交")) {
            ImageView btn_title_bar_right = findViewById(R.id.btn_title_bar_right);
            btn_title_bar_right.setVisibility(View.VISIBLE);
            TextView tv_back = findViewById(R.id.tv_back);
            tv_back.setVisibility(View.VISIBLE);
            right.setTextColor(getResources().getColor(R.color.color_cccccc));
        }
    }

    /**
     * color is a resolved ARGB int handed to setTextColor, not a color resource id.
     */
    public void setRightBtnText(String text, int color) {
        final TextView right = findViewById(R.id.tv_right);
        right.setTextColor(color);
        right.setText(text);
        right.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        right.setEnabled((!TextUtils.isEmpty(text)));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so a screen brought back after MyApplication.flag became
        // -1 restarts at SplashActivity.
        if (MyApplication.flag==-1){
            protectApp();
        }
    }

    /**
     * 登录信息丢失时：清除账号信息并回到启动页
     */
    private void resume() {
        MyApplication.userBean = null;
        MyApplication.LoginBean = null;
        SPUtils.getInstance().clear();
        if (MyApplication.getMainActivity() != null) {
            MyApplication.getMainActivity().finish();
        }
        this.finish();
        Intent intent2 = new Intent(this, SplashActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2);
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every entry of getInstalledPackages(0) for the package name com.tencent.mm and
        // returns false when the list is null.
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dismisses the shared progress dialog only while the given activity is neither finishing nor
     * destroyed; the field stays set so showProgressDialog can reuse the dialog.
     */
    public void cancelDialog(MyBaseActivity mActivity) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from MyActivityManager and dismisses the progress dialog, nulling the field
        // so the destroyed window is not kept.
        super.onDestroy();
        MyActivityManager.getActivityManager().removeActivity(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Empty hook called by the gallery button of the bottom picker; subclasses override it, and
     * doCamera below, to start the actual pick.
     */
    public void doAlbum() {
    }

    public void doCamera() {
    }

    /**
     * 保存bitmap
     *
     * @param mBitmap
     */
    public String setPicToView(Bitmap mBitmap, String headName) {
        // Writes mBitmap as PNG to path + headName and returns that path when external storage is
        // mounted, otherwise an empty string. PNG is lossless, so the quality value 100 has no
        // effect; the stream is flushed and closed in finally.
        String url = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            file.mkdirs();// 创建文件夹
            String fileName = path + headName;// 保存路径
            FileOutputStream b = null;
            try {
                b = new FileOutputStream(fileName);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, b);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (b != null) {
                    try {
                        b.flush();
                        b.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            url = fileName;
        } else {
            url = "";
        }
        return url;
    }

    /**
     * 显示软键盘
     *
     * @param mActivity
     * @param mEtEdit
     */
    public static void showSoftInputFromWindow(Activity mActivity, EditText mEtEdit) {
        // The field is made focusable and given focus before showSoftInput, which only acts on the
        // view that currently has focus.
        mEtEdit.setFocusable(true);
        mEtEdit.setFocusableInTouchMode(true);
        mEtEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtEdit, 0);
    }

    /**
     * Reflects into Activity.mActivityInfo and sets screenOrientation to -1,
     * SCREEN_ORIENTATION_UNSPECIFIED, so the API 26 check in super.onCreate passes; returns false
     * if the hidden field cannot be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the internal Window styleable array and calls the hidden static
     * ActivityInfo.isTranslucentOrFloating with this activity's theme attributes; any reflection
     * failure yields false, which skips fixOrientation.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Starts the system crop intent with request code 3, which onActivityResult must match.
        // For example, the extras ask for a 1:1 aspect and a 150 x 150 pixel JPEG written to path
        // + head.jpg, whose URI stays in uritempFile.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("output", uritempFile = Uri.parse("file:///" + path + "head.jpg"));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * 取消软键盘显示
     */
    public void hideSoftInput(View view) {
        // The view must be attached to a window; its window token tells the input method manager
        // which input to hide.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 跳转到通知设置
     */
    public void gotoSet() {
        // Three API ranges: 26 and later use EXTRA_APP_PACKAGE, 21 to 25 pass the app_package and
        // app_uid extras, and older releases open the app details page instead.
        // FLAG_ACTIVITY_NEW_TASK is added in every branch.
        Intent localIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra("app_package", getPackageName());
            localIntent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }

    /**
     * 显示登录
     */
    public void showLoginDialog(boolean noQuit) {
        // One LoginFragment is created lazily and reused, so noQuit only takes effect on the first
        // call.
        if (loginFragment == null) {
            loginFragment=LoginFragment.newInstance("", "", noQuit);
            loginFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }

            });
        }
        // Removing a fragment that is already added avoids the IllegalStateException from adding
        // it twice, and commitAllowingStateLoss lets the removal pass after onSaveInstanceState.
        if (loginFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
        }
        loginFragment.show(getSupportFragmentManager(), loginFragment.getClass().getName());
    }

    /**
     * 弹出底部选择图片
     */
    public void showBottomDialog(int select, int count) {
        // isClear starts true on each opening; the gallery and camera buttons set it false before
        // dismiss, so the dismiss listener reports false only for those picks and true for cancel,
        // an outside tap or back.
        isClear=true;
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);// 点击dialog之外空间，dialog消失
        dialog.setCancelable(true); // 点击返回按钮，dialog消失
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View v) {
                doAlbum();
                isClear=false;
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                doCamera();
                isClear=false;
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClear=true;
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onCancelInterface!=null)onCancelInterface.cancel(isClear);
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Nothing is shown when the host is finishing or destroyed, where show would throw
        // BadTokenException; the built dialog is dropped.
        if (mActivity.isFinishing()||mActivity.isDestroyed()){
            return;
        }
        dialog.show();
    }

    /**
     * 通用dialog
     */
    public void showCelDialog(String title, String msg, String positiveMsg, String nagMsg) {
        // Neither back nor an outside tap closes it; the positive button dismisses and finishes
        // this activity, the negative one only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setCancelable(false)
                .setMessage(msg).setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton(nagMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 显示对话框
     *
     * @param title      标题
     * @param msg        提示语
     * @param positiveMsg
     * @param nagMsg
     * @param callBack   回调{positive 确定按钮, negative 取消按钮, cancel 对话框关闭}
     */
    public void showCelDialog(String title, String msg, String positiveMsg, String nagMsg, final DialogCallBack callBack) {
        // The buttons do not dismiss explicitly, but AlertDialog dismisses after any button click,
        // so callBack.cancel runs after positive or negative as well as on other dismissals. The
        // dismiss listener is attached after show, which still works because dismissal comes
        // later.
        AlertDialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon_logo_1).setTitle(title).setCancelable(false)
                .setMessage(msg).setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.positive(dialog);
                        }
                    }
                }).setNegativeButton(nagMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.negative(dialog);
                        }
                    }
                }).create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.cancel(dialog);
                }
            }
        });
    }

    /**
     * isClear is true when the picker closed without a gallery or camera pick.
     */
    public interface onCancel{
        void cancel(boolean isClear);
    }

    /**
     * Used by showCelDialog: positive and negative run from the buttons, and cancel runs
     * afterwards on every dismissal.
     */
    public interface DialogCallBack {
        void cancel(DialogInterface dialog);
        void positive(DialogInterface dialog);
        void negative(DialogInterface dialog);
    }

    /**
     * 问卷调查
     */
    public void getSurveyTrigger(){
        // Both session beans are required. cid is sent only when the user's corp info has a
        // non-empty cid, but the value sent is LoginBean.getChose_corp. Only the first survey in
        // the returned list is shown, an empty or null list shows nothing, and failures stay
        // silent.
        if (MyApplication.LoginBean==null||MyApplication.userBean==null)return;
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        if (MyApplication.userBean != null && MyApplication.userBean.getCorp_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            map.put("cid", MyApplication.LoginBean.getChose_corp());
        }
        NetUtils.getInstance().postJson("https://api.learn.example/survey/survey/trigger", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "");
                if (bean == null) return;
                SurveyTriggerBean surveyTriggerBean = JSON.parseObject(bean.getResult(), SurveyTriggerBean.class);
                List<SurveyTriggerBean.SurveysBean> surveysList = surveyTriggerBean.getSurveys();
                if (surveysList!=null&&surveysList.size()>0){
                    showQuestionnaire(surveysList.get(0));
                }
            }

            @Override
            public void failed(String error) {
            }
        });
    }

    /**
     * 检查更新
     */
    public void postConnect() {
        // Sends the device type, the app version name and, when logged in, the token key to the
        // version endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("device_type", "android");
        String appVersionName = AppUtils.getAppVersionName();
        map.put("os_ver", appVersionName);
        String deviceId = SPUtils.getInstance().getString("DeviceId");
        //已登录时附带access_token
        if (MyApplication.LoginBean != null && MyApplication.LoginBean.getAccess_token() != null) {
            map.put("access_token", MyApplication.LoginBean.getAccess_token().getToken_key());
        }
        NetUtils.getInstance().postJson("https://api.learn.example/base/app/version", JSON.toJSONString(map), this,
                new RequestCallback<String>() {
                    @Override
                    public void success(String s) throws JSONException {
                        if (StringUtils.isEmpty(s)) {
                            showError(getString(R.string.interface_error));
                            return;
                        }
                        // An empty body, a null bean, a non-zero code or an empty result all route
                        // to showError, whose retry posts POST_CONNECT and reruns this method 100
                        // ms later.
                        ResponseBean bean = JSON.parseObject(s, ResponseBean.class);
                        if (bean == null) {
                            showError(getString(R.string.interface_error));
                            return;
                        } else {
                            if (bean.getCode() != 0) {
                                showError(bean.getError());
                                return;
                            }
                            if (StringUtils.isEmpty(bean.getResult())) {
                                showError(getString(R.string.interface_error));
                                return;
                            }
                            try {
                                versionBean = JSON.parseObject(bean.getResult(), AccessTokenBean.VersionBean.class);
                                if (versionBean == null) {
                                    showError(getString(R.string.interface_error));
                                    return;
                                }
                                // A changed or first-seen h5_version wipes the cache under path
                                // through DataCleanManager and stores the new value, so the wipe
                                // happens once per server version.
                                String h5_version = SPUtils.getInstance().getString("h5_version");
                                if (StringUtils.isEmpty(h5_version)||!h5_version.equals(versionBean.getH5_version())){
                                   //清除缓存
                                    DataCleanManager.cleanApplicationData(mActivity,path);//清除h5缓存
                                    SPUtils.getInstance().put("h5_version",versionBean.getH5_version());
                                }
                                String protocol_version = StringUtils.getSharaPreferences(mActivity, "protocol_version");
                                // When the stored protocol_version is empty or
                                // ScreenUtil.isUpgrade(stored, server) is true, and
                                // AccessTokenBean has a uid, the method returns before the app
                                // update check.
                                if (StringUtils.isEmpty(protocol_version)||ScreenUtil.isUpgrade(protocol_version, versionBean.getProtocol_version())){
                                    if (!StringUtils.isEmpty(MyApplication.AccessTokenBean.getUid())){
                                        return;
                                    }
                                }
                                // The update prompt appears when ScreenUtil.isUpgrade(local
                                // version name, server version) is true and Constant.noUpdata is
                                // false; its cancel button sets noUpdata, which suppresses later
                                // prompts until clearData resets it.
                                if (ScreenUtil.isUpgrade(appVersionName, versionBean.getVersion())) {
                                    if (Constant.noUpdata) return;
                                    showDialog(versionBean, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Constant.noUpdata=true;
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast("网络异常，请重试");
                            }
                        }
                    }

                    @Override
                    public void failed(String error) {
                        ToastUtil.showToast("网络异常，请重试");
                    }
                });
    }
    /**
     * Configures UpdateAppUtils with the custom dialog_version layout, then calls update. The
     * previous download folder under the cache directory is deleted first. is_forcing "1" makes
     * the update forced; any other value leaves it optional.
     */
    public void showDialog(AccessTokenBean.VersionBean versionBean, View.OnClickListener onBtnClickListener) {
        // A one-element array lets the anonymous UI callback store the cancel button, which Java's
        // effectively-final rule forbids for a plain local; the cancel listener then hands it to
        // onBtnClickListener.
        final TextView[] btn_update_cancel = new TextView[1];
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.dialog_version);

        UpdateConfig updateConfig = new UpdateConfig();
        String path = mContext.getCacheDir().getPath() + "/Zero/file/";
        FileUtils.deleteDir(path);
        updateConfig.setApkSavePath(path);
        updateConfig.setApkSaveName("Example_learner");
        if (versionBean.getIs_forcing().equals("1")) {
            updateConfig.setForce(true);
        } else {
            updateConfig.setForce(false);
        }
        updateConfig.setCheckWifi(true);
        updateConfig.setShowDownloadingToast(false);
        //设置是否总是显示下载安装对话框
        updateConfig.setAlwaysShowDownLoadDialog(true);
        updateConfig.setShowNotification(true);
        updateConfig.setNotifyImgRes(R.drawable.icon_logo_1);
        UpdateAppUtils.getInstance()
                .apkUrl(versionBean.getUrl())
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setOnInitUiListener(new OnInitUiListener() {
                    @Override
                    public void onInitUpdateUi(View view, UpdateConfig updateConfig, UiConfig uiData) {
                        // The dialog is sized from the screen: on 1080 x 1920 pixels, 0.8 and 0.54
                        // give 864 x 1036 after truncation.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.width = (int) (ScreenUtil.getCurrentScreenWidth() * 0.8);
                        layoutParams.height = (int) (ScreenUtil.getCurrentScreenHeight() * 0.54);
                        view.setLayoutParams(layoutParams);
                        TextView tv_version_no = view.findViewById(R.id.tv_version_no);
                        TextView tv_version_big = view.findViewById(R.id.tv_version_big);
                        TextView tv_content = view.findViewById(R.id.tv_content);
                        tv_version_no.setText("版本号: " + versionBean.getVersion());
                        tv_version_big.setText("大小: " + versionBean.getSize() + "M");
                        btn_update_cancel[0] = view.findViewById(R.id.btn_update_cancel);
                        tv_content.setText(versionBean.getContent());
                    }
                })//自定义ui回调
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownload(int progress) {
                        // Writes the progress into the button text held by uiConfig; for example,
                        // 42 gives 下载中42%.
                        uiConfig.setUpdateBtnText("下载中" + progress + "%");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                })
                .setCancelBtnClickListener(new listener.OnBtnClickListener() {
                    @Override
                    public boolean onClick() {
                        onBtnClickListener.onClick(btn_update_cancel[0]);
                        return false;
                    }

                })
                .update();
    }

    /**
     * 打开文件
     *
     * @param file
     */
    public void openFile(File file, Context mContext) {
        Intent intent = new Intent();
        //开启Intent的ACTION_VIEW动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


            //参数二:在AndroidManifest.xml中配置的authorities
            Uri contentUri = FileProvider.getUriForFile(mContext, getApplicationContext().getPackageName() + ".fileprovider", file);

            //给目标应用一个临时授予权限。
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //设置Uri和类型
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {

            //设置Uri和类型
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            //启动.apk安装界面
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("安装失败!");
        }
    }

    /**
     * 开始下载
     */
    public void startUpload(String downloadUrl) {
        // Downloads the APK into a hidden folder on shared external storage behind a horizontal
        // progress dialog from 0 to 100 that cannot be cancelled. Success dismisses the dialog and
        // hands the file to openFile; failure offers settings or a retry.
        String savePath = Environment.getExternalStorageDirectory()
                .getPath() + "/.Zero/.file/";
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.downloading));
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        NetUtils.getInstance().download(downloadUrl, savePath, "Example_learner.apk", new NetUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                //下载成功
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                openFile(file, mActivity);
            }

            @Override
            public void onDownloading(final int progress) {
                // Progress is posted through runOnUiThread, since ProgressDialog must be updated
                // on the main thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // retry tells the retry button apart from other closes: negative sets it
                        // before dismiss, so the cancel callback that follows the dismissal does
                        // not finish the activity. Positive opens system settings and finishes.
                        // The retry downloads versionBean.getUrl(), not the downloadUrl argument.
                        showCelDialog("提示", "下载失败，请检查网络连接。", "检查网络", "重新下载", new DialogCallBack() {
                            private boolean retry;

                            @Override
                            public void cancel(DialogInterface dialog) {
                                if (!retry) finish();
                            }

                            @Override
                            public void positive(DialogInterface dialog) {
                                Intent mIntent = new Intent("android.settings.SETTINGS");
                                startActivity(mIntent);
                                finish();
                            }

                            @Override
                            public void negative(DialogInterface dialog) {
                                retry = true;
                                dialog.dismiss();
                                startUpload(versionBean.getUrl());
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 服务异常
     */
    private void showError(String error) {
        // Not cancelable. Retry posts a Message with arg1 POST_CONNECT 100 ms later through
        // mHandler, which calls postConnect if the activity still exists; close finishes this
        // activity.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setCancelable(false)
                .setMessage(error + "  请选择关闭应用或重试。").setPositiveButton("重试", new DialogInterface.OnClickListener() {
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
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Switches on arg1; a message whose activity has already been collected is dropped, and
     * unmatched arg1 values do nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyBaseActivity> mActivity;

        public MyHandler(MyBaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyBaseActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.arg1) {
                    case START_LOGIN://显示登录
                        activity.showLoginDialog(false);
                        break;
                    case POST_CONNECT://检查接口
                        activity.postConnect();
                        break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Repeats the LOGINBEAN restore from onCreate, so a bean cleared while this screen was
        // stopped is reloaded from SPUtils if it is still cached.
        super.onStart();
        if (MyApplication.LoginBean==null||MyApplication.LoginBean.getAccess_token()==null) {
            String accessToken = SPUtils.getInstance().getString("LOGINBEAN");
            if (StringUtils.isEmpty(accessToken)) return;
            MyApplication.LoginBean = JSON.parseObject(accessToken, LoginBean.class);
        }
    }

    /**
     * 检查是否是第一次运行
     *
     * @param context
     * @param firstRunStr
     * @return
     */
    public static boolean getIsFirstRun(Context context, String firstRunStr) {
        // Reads a boolean stored under firstRunStr in the share preferences file; a key never
        // written reads as true, so it returns true until SetFirstRun has run for the same key.
        SharedPreferences sharefile = context.getSharedPreferences("share", MODE_PRIVATE);
        String isFirstRun = firstRunStr;
        boolean IsFirstRun = sharefile.getBoolean(isFirstRun, true);
        if (IsFirstRun) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置在第一次进入产品之后
     *
     * @param context
     * @param isFirstRun
     */
    public static void SetFirstRun(Context context, String isFirstRun) {
        // commit writes synchronously, so a getIsFirstRun call right after already sees false.
        SharedPreferences preferences = context.getSharedPreferences("share", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isFirstRun, false);
        editor.commit();
    }

    /**
     * 清除通知栏
     *
     * @param context
     */
    public static void clearMessage(Context context) {
        // cancelAll removes every notification this app has posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * 消息已读状态改变
     */
    public void setRead(String msg_id) {
        // Marks a pushed message read for the current user, so MyApplication.userBean and its user
        // info must be set; MainActivity, not this screen, is passed as the request's activity
        // argument.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", msg_id);
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        NetUtils.getInstance().postJson("https://api.learn.example/push/message/user-reading", JSON.toJSONString(map), MyApplication.getMainActivity(), new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                NetUtils.checkRequRequest(mActivity, response, "");
            }

            @Override
            public void failed(String error) {
                ToastUtil.showToast("消息阅读失败！");
            }
        });
    }

    /**
     * 处理推送的跳转
     */

    public void pushJump(String push_type, String push_value, String msg_id) {
        // All three arguments must be non-empty or nothing happens. push_value goes into the
        // targetValue extra for every target, and after routing the message is marked read through
        // setRead.
        if (StringUtils.isEmpty(push_type))return;
        if (StringUtils.isEmpty(push_value))return;
        if (StringUtils.isEmpty(msg_id))return;
        Intent intent=new Intent();
        intent.putExtra("targetValue",push_value);
        switch (push_type) {
            // home, applets and unknown types start MainActivity from the application context:
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context, and
            // FLAG_ACTIVITY_CLEAR_TOP drops screens above an existing MainActivity.
            case "home":
                intent.setClass(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case "msg":
                // msg, leave, walkman_msg, subtasks and url all start from
                // MyApplication.getMainActivity, so MainActivity must exist at that moment.
                intent.setClass(MyApplication.getMainActivity(),MassageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getMainActivity().startActivity(intent);
                break;
            case "leave":
                if (!StringUtils.isEmpty(push_value)) {
                    // push_value is JSON here; state "0" opens LeaveCheckActivity and any other
                    // state LeaveDetailActivity, both receiving leave_id as ID and state as STATE.
                    // Example: {"state":"0","leave_id":"7"} opens the check screen with ID 7.
                    JSONObject parseObject = JSON.parseObject(push_value);
                    if (parseObject.getString("state").equals("0")){
                        intent.setClass(MyApplication.getMainActivity(),LeaveCheckActivity.class);
                    }else {
                        intent.setClass(MyApplication.getMainActivity(),LeaveDetailActivity.class);
                    }
                    intent.putExtra("ID",parseObject.getString("leave_id"));
                    intent.putExtra("STATE",parseObject.getString("state"));
                    MyApplication.getMainActivity().startActivity(intent);
                }
                break;
            case "walkman_msg":
                intent.setClass(MyApplication.getMainActivity(),H5ToolTalkActivity.class);
                // The JSON supplies reply_id, uid and cid, appended as query parameters to the H5
                // comment page address together with is_push=1.
                JSONObject object = JSON.parseObject(push_value);
                intent.putExtra("IP","https://h5.learn.example/#/walkman/comment?reply_id="+object.getString("reply_id")+"&uid="+object.getString("uid")+"&cid="+object.getString("cid")+"&is_push=1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MyApplication.getMainActivity().startActivity(intent);
                break;
            case "subtasks":
                intent.setClass(MyApplication.getMainActivity(),TaskCompleteActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getMainActivity().startActivity(intent);
                break;
            case "url":
                intent.setClass(MyApplication.getMainActivity(),JSStudentInfoActivity.class);
                intent.putExtra("IP",push_value);
                MyApplication.getMainActivity().startActivity(intent);
                break;
            case "applets":
                if (!StringUtils.isEmpty(push_value)) {
                    // Launches the mini program from the appid and url fields, then still brings
                    // MainActivity forward.
                    JSONObject smallObject = JSON.parseObject(push_value);
                    if (smallObject!=null){
                        jumpSmallProgram(smallObject.getString("appid"),smallObject.getString("url"));
                    }
                }
                intent.setClass(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            default:
                intent.setClass(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
        }
        if (StringUtils.isEmpty(msg_id)) return;
        setRead(msg_id);
    }

    /**
     * 跳转小程序
     */
    public void jumpSmallProgram(String appid,String appurl){
        // The API object is created with the app id from Constant, while the appid argument
        // becomes req.userName, the mini program's id; the release build is opened. Without the
        // client installed a toast is shown and nothing is sent.
        String appId = Constant.WX_Small_program_APPID;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mActivity, appId);  //创建api
        if (!iwxapi.isWXAppInstalled()){
            ToastUtil.showToast("您还没有安装微信！");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appid; // 填小程序原始id
        req.path = appurl;  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
    }

    /**
     * 跳转课程分类
     */
    public void jumpClass() {
        // Consumes Constant.classBean: course_type "0" opens Course_ClassPlayActivity and "1"
        // SeriesClassActivity, both with the bean as JSON, its sid as ID and TYPE 1, and the
        // static is cleared so the jump happens once. Other types leave the bean in place.
        if (Constant.classBean==null) return;
        if (Constant.classBean.getCourse_type().equals("0")){
            Intent intent = new Intent(this, Course_ClassPlayActivity.class);
            intent.putExtra("BEAN", JSON.toJSONString(Constant.classBean));
            intent.putExtra("ID", Constant.classBean.getSid());
            intent.putExtra("TYPE",  1);
            startActivity(intent);
            Constant.classBean=null;
        }else if (Constant.classBean.getCourse_type().equals("1")){
            Intent intent = new Intent(this, SeriesClassActivity.class);
            intent.putExtra("BEAN", JSON.toJSONString(Constant.classBean));
            intent.putExtra("ID", Constant.classBean.getSid());
            intent.putExtra("TYPE",  1);
            startActivity(intent);
            Constant.classBean=null;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Requests user info with corp and uc data for the chosen corp, sending an empty cid when
        // none is chosen; a valid result replaces MyApplication.userBean and is cached as USERBEAN
        // JSON, the key onCreate restores from.
        if (MyApplication.LoginBean == null)return;
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        if (StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            map.put("cid", "");
        } else {
            map.put("cid", MyApplication.LoginBean.getChose_corp());
        }
        map.put("with_corp", "1");
        map.put("with_uc", "1");
        NetUtils.getInstance().postJson("https://api.learn.example/tenant/user/info", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "UserInfo");
                    if (bean == null) return;
                    UserBean userBean = JSON.parseObject(bean.getResult(), UserBean.class);
                    if (userBean == null || userBean.getUser_info() == null) {
                        ToastUtil.showToast("获取个人信息出错！");
                        return;
                    }
                    MyApplication.userBean = userBean;
                    SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(userBean));
                } catch (Exception exception) {
                    ToastUtil.showToast("网络异常，请重试！");
                }
            }

            @Override
            public void failed(String error) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isActive turns false only when the whole app leaves the foreground, not when moving
        // between its own screens; Glide's memory cache is cleared on every stop.
        if (!MyActivityManager.isAppOnForeground(this)) {  //app 进入后台
            isActive = false;        //记录当前已经进入后台
        }
        Glide.get(mContext).clearMemory();       //清理内存缓存
    }

    /**
     * Logout teardown in order: pops all tracked activities, unbinds the account, closes the
     * progress dialog, wipes all SPUtils keys, then resets the static session and push fields and
     * the Constant flags. Constant.login ends false, so a caller that needs it true sets it
     * afterwards.
     */
    private void clearData() {
        // 退出详细逻辑
        MyActivityManager.getActivityManager().popAllActivity();
        Constant.onPosition = 0;
        MyApplication.unBindAccount();
        cancelDialog(mActivity);
        SPUtils.getInstance().clear();
        MyApplication.LoginBean = null;
        MyApplication.userBean = null;
        MyApplication.BROKE_USE_TERM_ID = "";
        MyApplication.TEACHER_USE_TERM_ID = "";
        MyApplication.STUDENT_UID = "";
        MyApplication.ENDPOINT = "";
        MyApplication.role = -1;
        MyApplication.push_role = -1;
        MyApplication.push_task = "";
        MyApplication.push_term_id = "";
        MyApplication.push_trainer_uid = "";
        MyApplication.push_master_uid = "";
        MyApplication.push_director_uid = "";
        Constant.noUpdata = false;
        Constant.onPosition = 0;
        Constant.login = false;
    }
    /**
     * Needs MainActivity to exist; finishes it, opens SplashActivity and finishes this screen.
     */
    public void clear() {
        clearData();
        MyApplication.getMainActivity().finish();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    public void clear2() {
        clear();
    }

    public void clearAndLogin() {
        // Constant.login is set after clearData, which resets it to false, so SplashActivity sees
        // true.
        clearData();
        Intent intent = new Intent(mActivity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Constant.login = true;
        mActivity.startActivity(intent);
        finish();
    }

    /**
     * code selects what follows the logout request. On success 0 clears and toasts, 1 clears and
     * returns to SplashActivity with the login flag, 2 clears silently. On failure 0 clears, 1
     * toasts and clears with the login flag, and 2 or any other code only closes the progress
     * dialog.
     */
    public void postLoginOut(int code) {
        showProgressDialog(mActivity, "退出登录", 1);
        NetUtils.getInstance().postJson("https://api.learn.example/uc/auth/logout", JSON.toJSONString(""), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                cancelDialog(mActivity);
                if (code==0){
                    clear();
                    ToastUtil.showToast("退出成功！");
                }else if (code == 1) {
                    clearAndLogin();
                }else if (code==2){
                    clear();
                }
            }

            @Override
            public void failed(String error) {
                cancelDialog(mActivity);
                if (code==0){
                    clear();
                }else if (code == 1) {
                    ToastUtil.showToast("退出成功！");
                    clearAndLogin();
                }
            }
        });
    }

    public void postDeviceClean() {
        // Needs a token; posts uid and Constant.DeviceId and ignores the outcome.
        if (MyApplication.LoginBean==null||MyApplication.LoginBean.getAccess_token()==null)return;
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("device_id", Constant.DeviceId);
        NetUtils.getInstance().postJson("https://api.learn.example/push/device/clean", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {

            }

            @Override
            public void failed(String error) {
            }
        });
    }

    /**
     * Case-insensitive match of Build.DEVICE against a fixed list, where two entries also require
     * a specific Build.MANUFACTURER; the result is logged through VcPlayerLog on every call.
     */
    public boolean isStrangePhone() {
        boolean isStrang = false;
        if ("mx5".equalsIgnoreCase(Build.DEVICE) || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE) || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE) || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))) {
            isStrang = true;
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrang);
        return isStrang;
    }

    public void postNoticeRead(String not_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("not_id", not_id);
        // The raw RequestCallback ignores both outcomes, so the read report is fire-and-forget.
        NetUtils.getInstance().postJson("https://api.learn.example/tenant/notice/read", JSON.toJSONString(map), mActivity, new RequestCallback() {
            @Override
            public void success(Object response) throws JSONException {
            }

            @Override
            public void failed(String error) {
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Set by onActivityPaused and onActivityResumed from whichever activity those callbacks
     * report, and used together to detect a return from background.
     */
    private boolean mMainOnPaused = false;
    private boolean mMainOnResumed = false;
    @Override
    public void onActivityResumed(Activity activity) {
        // A return counts only when the last paused activity and this resumed one are both
        // MainActivity, for example MainActivity paused by the home button and later resumed.
        // Moving from MainActivity to another screen breaks the pair, because that screen's resume
        // sets mMainOnResumed false.
        mMainOnResumed = activity instanceof MainActivity;
        if (this.mMainOnPaused && mMainOnResumed) {
            //从后台到前台
            if (mActivity == null) return;
            // Without a usable login in memory, LOGINBEAN and then ACCESS_TOKEN must both be
            // cached; either one missing calls resume, which logs out to SplashActivity. Otherwise
            // the beans are restored and getConnect refreshes the screen's data.
            if (MyApplication.LoginBean==null||MyApplication.LoginBean.getAccess_token()==null) {
                String accessToken = SPUtils.getInstance().getString("LOGINBEAN");
                if (StringUtils.isEmpty(accessToken)) {
                    resume();
                    return;
                } else {
                    MyApplication.LoginBean = JSON.parseObject(accessToken, LoginBean.class);
                    //恢复缓存的AccessToken
                    String accessToken2 = SPUtils.getInstance().getString("ACCESS_TOKEN");
                    if (StringUtils.isEmpty(accessToken2)) {
                        resume();
                        return;
                    }else {
                        MyApplication.AccessTokenBean = JSON.parseObject(accessToken2, LoginBean.AccessTokenBean.class);
                    }
                }
            }
            if (MyApplication.userBean==null){
                String userBean = SPUtils.getInstance().getString("USERBEAN");
                MyApplication.userBean = JSON.parseObject(userBean, UserBean.class);
            }
            getConnect();
        }
    }

    public void showQuestionnaire(SurveyTriggerBean.SurveysBean bean) {
        // Built on MainActivity's context but shown only while this activity is alive. Back is
        // swallowed and outside taps do not close it; the close icon appears only when can_pass is
        // "1" and submits an empty answer rather than just closing.
        final AlertDialog questionnaireDialog = new AlertDialog.Builder(MyApplication.getMainActivity()).create();
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogContent = inflater.inflate(R.layout.dialog_questionnaire, null);
        LinearLayout lay_all = dialogContent.findViewById(R.id.lay_all);
        LinearLayout lay_questionnaire = dialogContent.findViewById(R.id.lay_questionnaire);
        ImageView iv_close = dialogContent.findViewById(R.id.iv_close);
        ImageView iv_submit = dialogContent.findViewById(R.id.iv_submit);
        iv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the survey H5 page with uid, cid (empty when the corp has none) and the
                // survey id, plus TYPE 3, CANPASS and SV_ID extras, then dismisses.
                Intent intent=new Intent(MyApplication.getMainActivity(), JSStudentInfoActivity.class);
                String cid="";
                if (MyApplication.userBean != null && MyApplication.userBean.getCorp_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
                    cid = MyApplication.userBean.getCorp_info().getCid();
                }
                intent.putExtra("IP","https://h5.learn.example/#/survey/index?uid="+MyApplication.userBean.getUser_info().getUid()+"&cid="+cid+"&id="+bean.getId());
                intent.putExtra("TYPE",3);
                intent.putExtra("CANPASS",bean.getCan_pass());
                intent.putExtra("SV_ID",bean.getId());
                MyApplication.getMainActivity().startActivity(intent);
                questionnaireDialog.dismiss();
            }
        });
        questionnaireDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        if (!mActivity.isFinishing()&&!mActivity.isDestroyed()){
            questionnaireDialog.show();
        }
        questionnaireDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_DOWN == event.getAction()) {
                    return true;
                }
                return false;
            }
        });
        iv_close.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(bean.getCan_pass())&&bean.getCan_pass().equals("1")){
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postAnswerSubmit(bean,questionnaireDialog);
                }
            });
        }
        Window window = questionnaireDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(dialogContent);
        WindowManager.LayoutParams params = questionnaireDialog.getWindow().getAttributes();
        // Both sizes derive from screen width, keeping the card's ratio: on a 1080-pixel-wide
        // screen 0.6377 gives 688 and 0.764268 gives 825. When closable, the window gains 10 dp in
        // each direction and the inner card gets a -10 dp top margin.
        if (!StringUtils.isEmpty(bean.getCan_pass())&&bean.getCan_pass().equals("1")){
            params.width = (int) (ScreenUtil.getCurrentScreenWidth() * 0.6377)+ScreenUtil.dp2Px(10);
            params.height = (int) (ScreenUtil.getCurrentScreenWidth()*0.764268)+ScreenUtil.dp2Px(10);
        }else {
            params.width = (int) (ScreenUtil.getCurrentScreenWidth() * 0.6377);
            params.height = (int) (ScreenUtil.getCurrentScreenWidth()*0.764268);
        }
        questionnaireDialog.setCanceledOnTouchOutside(false);
        questionnaireDialog.getWindow().setAttributes(params);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)lay_questionnaire.getLayoutParams();
        layoutParams.width= (int) (ScreenUtil.getCurrentScreenWidth() * 0.6377);
        layoutParams.height= (int) (ScreenUtil.getCurrentScreenWidth()*0.764268);
        if (!StringUtils.isEmpty(bean.getCan_pass())&&bean.getCan_pass().equals("1")) {
            layoutParams.topMargin = ScreenUtil.dp2Px(-10);
        }
        // The submit image is 60% by 18% of the card, 412 x 148 pixels in the 1080-wide example.
        LinearLayout.LayoutParams layoutSubmit = (LinearLayout.LayoutParams)iv_submit.getLayoutParams();
        layoutSubmit.width= (int) (layoutParams.width*0.6);
        layoutSubmit.height= (int) (layoutParams.height*0.18);
    }
    /**
     * Posts the survey id, uid, cid and an empty answer; the dialog closes only when
     * checkRequRequest accepts the response.
     */
    private void postAnswerSubmit(SurveyTriggerBean.SurveysBean bean,AlertDialog dialog) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sv_id", bean.getId());
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        String cid="";
        if (MyApplication.userBean != null && MyApplication.userBean.getCorp_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            cid = MyApplication.userBean.getCorp_info().getCid();
        }
        map.put("cid",cid);
        map.put("answer","");
        NetUtils.getInstance().postJson("https://api.learn.example/survey/user/answer/submit",JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "");
                if (bean == null) return;
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
            @Override
            public void failed(String error) {
                ToastUtil.showToast("请求失败！");
            }
        });
    }
    /**
     * Reuses the single dialog field, creating it on first use with the given activity's context,
     * and returns early only when it is showing and mActivity is null. If it is already showing,
     * the freshly inflated content is not attached, so a new title does not replace the visible
     * one. width 0 gives a transparent card, any other value the bg_corner_20black background.
     */
    public void showProgressDialog(MyBaseActivity mActivity, String title, int width) {
        if (dialog!=null){
            if (dialog.isShowing()&&mActivity==null)return;
        }
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogContent = inflater.inflate(R.layout.dialog_progress, null);
        LinearLayout lay_progress = dialogContent.findViewById(R.id.lay_progress);
        ImageView iv_progress = dialogContent.findViewById(R.id.iv_progress);
        TextView tv_process_title = dialogContent.findViewById(R.id.tv_process_title);
        tv_process_title.setText(title);
        iv_progress.setBackgroundResource(R.drawable.inner_loading);
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mActivity).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (iv_progress!=null){
                        iv_progress.clearAnimation();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
        }
        if (width == 0) {
            lay_progress.setBackground(new ColorDrawable(0));
        } else {
            lay_progress.setBackground(getDrawable(R.drawable.bg_corner_20black));
        }
        if (mActivity!=null&&!mActivity.isFinishing()&&!mActivity.isDestroyed()&&!dialog.isShowing()) {
            // Content is set after show because AlertDialog installs its own layout during the
            // first show, which would replace an earlier setContentView. The loading frames come
            // from the AnimationDrawable background, and the card is fixed at 80 x 80 dp.
            dialog.show();
            Window window = dialog.getWindow();
            window.setDimAmount(0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(dialogContent);
            dialog.setCanceledOnTouchOutside(false);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getBackground();
            animationDrawable.start();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lay_progress.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2Px(80);
            layoutParams.height = ScreenUtil.dp2Px(80);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Records whether the activity just paused is MainActivity, for the check in
        // onActivityResumed.
        this.mMainOnPaused= activity instanceof MainActivity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public abstract void getConnect();

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public Resources getResources() {
        // Each call overwrites the resources' configuration with Configuration defaults, whose
        // fontScale is 1, so the system font-size setting does not scale this app's text.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public boolean isNotificationEnabled(Context mContext) {
        boolean isOpened = false;
        try {
            // Returns false when the check throws.
            isOpened = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }
    public void showBigPhoto(ArrayList<ImageItem> list, int position, int requestCode,String title) {
        // Opens the viewer for a result with the list, start index and title; the caller's
        // requestCode comes back in onActivityResult.
        Intent intent = new Intent(this, ShowBigPhotoActivity.class);
        intent.putExtra("list_data", list);
        intent.putExtra("which", position);
        intent.putExtra("TITLE", title);
        startActivityForResult(intent, requestCode);
    }

    public void showPrivacyDialog(OnCenterItemClickListener listener) {
        // Declining finishes every activity in ActivityUtils' list. Agreeing, through tv_submit or
        // tv_radom, reports tv_submit to the listener and then dismisses. Outside taps are
        // ignored, but back closes it without either path, since cancelable keeps its default.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogContent = inflater.inflate(R.layout.dialog_privacy, null);
        TextView tv_content = dialogContent.findViewById(R.id.tv_content);
        TextView tv_cancel = dialogContent.findViewById(R.id.tv_cancel);
        TextView tv_submit = dialogContent.findViewById(R.id.tv_submit);
        TextView tv_radom = dialogContent.findViewById(R.id.tv_radom);
        SpannableStringBuilder spannable = new SpannableStringBuilder("        尊敬的示例用户您好：示例APP平台非常重视用户个人信息及隐私权的保护，因此我们制订了《隐私协议》和《用户协议》，您在使用本app前，请务必仔细阅读，示例APP系指专注于为用户提供经纪行业培训服务及咨询管理服务的综合性服务平台，如您对协议有任何问题或建议，请发送邮件至（service@mail.example） 或拨打客服电话（010-00000000）等方式与我们联系。");
        // The offsets are fixed character indexes into the text above, end exclusive, so each span
        // covers six characters: 50 to 56 for the first link and 57 to 63 for the second. Editing
        // the text shifts which characters become links.
        spannable.setSpan(new TopicClickableSpan("https://promote.learn.example/#/privacy",getResources().getColor(R.color.new_light_yellow)),50,56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分文字点击事件
        spannable.setSpan(new TopicClickableSpan("https://promote.learn.example/#/protocolUser",getResources().getColor(R.color.new_light_yellow)),57,63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分文字点击事件
        tv_content.setText(spannable);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isDoubleClick(mContext)) return;
                List<Activity> activityList = ActivityUtils.getActivityList();
                for (Activity activity : activityList) {
                    activity.finish();
                }
                dialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.OnCenterItemClick(dialog, tv_submit);
                }
                dialog.dismiss();
            }
        });
        tv_radom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.OnCenterItemClick(dialog, tv_submit);
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Content is set after show for the same reason as in showProgressDialog; the width is 80%
        // of screen width, 864 pixels on a 1080-wide screen.
        window.setContentView(dialogContent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (ScreenUtil.getCurrentScreenWidth() * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);

    }
    /**
     * Opens its URL with ACTION_VIEW from the application context, hence FLAG_ACTIVITY_NEW_TASK;
     * taps that ButtonUtil.isDoubleClick flags as repeats are ignored, and the text is drawn in
     * the given color with an underline.
     */
    class TopicClickableSpan extends ClickableSpan {
        private String protocolsBeanStr;
        private int mColor;

        public TopicClickableSpan(String protocolsBeanStr, int color) {
            this.protocolsBeanStr = protocolsBeanStr;
            mColor = color;
        }

        @Override
        public void onClick(View widget) {
            if (ButtonUtil.isDoubleClick(mContext)) return;
            Intent mIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse(protocolsBeanStr));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(mIntent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
            ds.setUnderlineText(true);//下划线
        }
    }
    public interface OnBtnClickListener {
        boolean onClick();
    }

    /**
     * Receives the dialog and the view treated as clicked; showPrivacyDialog passes tv_submit for
     * both of its agreeing buttons.
     */
    public interface OnCenterItemClickListener {
        void OnCenterItemClick(AlertDialog dialog, View view);
    }
}
