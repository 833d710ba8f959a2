/*
 * An Application subclass that records the application context and starts the app's third-party
 * services, but only when the shared-preference value "is_submit" equals "1". Those services are
 * the HTTP client, analytics, feedback, HTTP DNS, hotfix patching, the X5 web environment, crash
 * reporting and cloud push. It also serves as a static holder that other screens read and write:
 * login data, role and push-target values, and references to the main activity and the curriculum
 * fragment. bindAccount and unBindAccount drive the push service once it has been set up, and
 * getTracker lazily builds a single Matomo tracker.
 */
package com.zero.myapplication.ui.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.okhttp.OkHttpUtils;

import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.main.CurriculumFragment;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;
import org.matomo.sdk.Matomo;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

public class MyApplication extends LitePalApplication {
    public String TAG;
    /**
     * Set in onCreate from getApplicationContext; getContext returns null before that.
     */
    private static Context context;
    private Tracker tracker;
    public static int flag = -1;
    public static String push_target;
    public static String push_targetValue;
    public static String BROKE_USE_TERM_ID ="";//大师选修 真实的TermID
    public static String TEACHER_USE_TERM_ID ="";//大师选修 真实的TermID
    public static String STUDENT_UID ="";//大师选修 真实的Uid
    public static String push_term_id ="";//推送
    public static String push_trainer_uid ="";//推送
    public static String push_master_uid  ="";//推送
    public static String push_director_uid ="";//推送
    public static String push_task ="";//推送
    public static String activityId ;

    public static UserBean userBean;//新版登录
    public static LoginBean LoginBean;//所有信息
    public static LoginBean.AccessTokenBean AccessTokenBean;//access_token信息
    public static SharedPreferences sharedPreferences;//存贮工具类
    /**
     * Both role and push_role start at -1 until a value is stored.
     */
    public static int role = -1; //记录用户的角色
    public static int push_role = -1;
    public static String ENDPOINT; //用户的所属域名

    public static Context getContext() {
        return context;
    }

    /**
     * 埋点
     */
    private void initManService() {
        // Analytics is set up with debug on, a fixed version string and a fixed channel. Automatic
        // page tracking is off, so pages are recorded only by explicit calls.
        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().turnOnDebug();
        manService.getMANAnalytics().setAppVersion("3.0");
        manService.getMANAnalytics().init(this, context);
        manService.getMANAnalytics().turnOffAutoPageTrack();
        manService.getMANAnalytics().setChannel("某渠道");
    }

    /**
     * 反馈 弹出提示框
     */
    private void initFeedbackService() {
        // Feedback errors reach the user as a toast; the leave callback only writes a log line.
        FeedbackAPI.addErrorCallback(new FeedbackErrorCallback() {
            @Override
            public void onError(Context context, String errorMessage, ErrorCode type) {
                ToastUtil.showToast("ErrMsg is: " + errorMessage);
            }
        });
        FeedbackAPI.addLeaveCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                Log.d("DemoApplication", "custom leave callback");
                return null;
            }
        });

        FeedbackAPI.init(MyApplication.this);

        /* 在反馈会话中透传用户信息，如用户账号显示 */

        JSONObject extInfo = new JSONObject();
        try {
            extInfo.put("loginTime", "登录时间");
            extInfo.put("visitPath", "登陆，关于，反馈");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(extInfo);
        // 设置关联用户账号，方便在反馈列表显示
        FeedbackAPI.setDefaultUserContactInfo("13800000000");
        // 定制化Material Design页面
        // 设置标题栏通透
        FeedbackAPI.setTranslucent(true);
        // 自定义历史数据记录字号大小
        FeedbackAPI.setHistoryTextSize(20f);
        // 自定义title大小
        FeedbackAPI.setTitleBarHeight(100);
    }


    private void initHttpDnsService() {
        // This only obtains the DNS service for the context; the returned instance is not kept.
        HttpDns.getService(context);
    }

    private void initHotfix() {
        // Fallback value used when the package lookup throws; that exception is swallowed.
        String appVersion = "1.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
        }
        // The resolved version name is passed to the patch manager; the load-status callback
        // ignores every result it receives.
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setAesKey(null)
                .setEnableDebug(true)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                    }
                }).initialize();
    }

    /**
     * Assigned in initCloudChannel, and read by the register callback to fetch the device id.
     */
    private CloudPushService pushService;

    /**
     * 云推送
     *
     */
    private void initCloudChannel(Context applicationContext) {
        // The notification channel is created before any push registration starts.
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
                System.out.println("");
                // The returned device id is discarded.
                pushService.getDeviceId();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        //小米、华为、oppo、vivo 初始化配置
        MiPushRegister.register(
                context,
                Constant.MIPushAppID,
                Constant.MIPushAppKEY
        );
        // The four device-vendor push registrations run right after the generic register call; the
        // Mi and Oppo calls also take ids and keys from Constant.
        HuaWeiRegister.register(this);
        VivoRegister.register(applicationContext);
        OppoRegister.register(
                applicationContext,
                Constant.OPPOAppKey,
                Constant.OPPOAppSecret
        );

    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; older devices skip this block, and no
        // channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道的id
            String id = Constant.Channel_id;
            String name = "空·白";
            // 用户可以看到的通知渠道的描述
            String description = "空白学习平台";
            // 重要性
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪光灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // Durations are in milliseconds and alternate between wait and vibrate, starting with
            // a 100 ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            //  最后在notificationmanager中创建该通知渠道
            NotificationManager mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * okhttputils  初始化
     */
    private void initOkhttputils() {
        // The connect and read timeouts are both 10 seconds. The connection specs allow modern
        // TLS, fall back to compatible TLS, and also permit plain HTTP.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                        ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .build();
        // The built client is handed to OkHttpUtils, so requests made through it use these
        // timeouts and specs.
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * These static references hold whatever was last set through their setters, and stay null
     * until a setter runs.
     */
    protected static CurriculumFragment curriculumFragment;

    public static void setCurriculumFragment(CurriculumFragment curriculumFragment) {
        MyApplication.curriculumFragment = curriculumFragment;
    }

    public static CurriculumFragment getCurriculumFragment() {
        return curriculumFragment;
    }

    private static MainActivity mainActivity;

    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setConsoleText(String log) {
        MainActivity mainActivity = MyApplication.getMainActivity();
    }

    private static SplashActivity splashActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Every service below starts only when the stored value is "1"; otherwise onCreate only
        // records the context. The call's result must be non-null, because equals is called on it.
        if (StringUtils.getSharaPreferences(context,"is_submit").equals("1")){
            initOkhttputils();
            initManService();
            initFeedbackService();
            initHttpDnsService();
            initHotfix();
            QbSdk.initX5Environment(context, null);
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
            // Push setup runs last, and uses the context assigned at the top of onCreate.
            initCloudChannel(context);
        }
    }

    /**
     * 消息推送-阿里云APP 绑定账号
     */
    public static void bindAccount(String account) {
        // This requires PushServiceFactory to have been set up in initCloudChannel. Success is
        // ignored, and a failure shows the code and message as a toast.
        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(code + "     " + message);
            }
        });
    }

    /**
     * 消息推送-阿里云APP 解绑定账号
     */
    public static void unBindAccount() {
        // The same precondition holds here; on failure, the error code and message are shown in a
        // toast.
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                ToastUtil.showToast("bind account failed." + "errorCode: " + errorCode +
                        ", errorMsg:" + errorMsg + "\n");
            }
        });
    }

    /**
     * Synchronizing the null check means concurrent callers all receive one tracker, built on
     * first use from the endpoint and id passed to createDefault.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            TrackerBuilder builder = TrackerBuilder.createDefault("https://tracker.example/matomo.php",7);
            // set up tracker
            tracker = builder.build(Matomo.getInstance(this));
            // The callback reads an empty key from each TrackMe and returns it unchanged, so
            // tracking proceeds as built.
            tracker.addTrackingCallback(new Tracker.Callback() {
                @Override
                public TrackMe onTrack(final TrackMe trackMe) {
                    trackMe.get("");
                    return trackMe;
                }
            });
        }
        return tracker;
    }
}
