/*
 * Runs a course screen that plays a course's lessons and reports learning progress. Video and
 * audio lessons play in the embedded player, either from a URL or by VOD auth. Document lessons
 * are downloaded and opened in a separate viewer. initUI binds the views and configures the
 * player, initListener wires the player, scroll and click callbacks, and initData reads the launch
 * intent and calls getCourseInfo. That response fills the header, the lesson list, the exam
 * buttons and the local history database, and then requests the first page of comments.
 * onResourceBean is the current lesson shared by every handler: list taps, playback completion and
 * results from launched activities change it, while setPlay, postPlayRecord and the position
 * listener read it.
 */
package com.zero.myapplication.ui.aliplay;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.view.choice.AlivcShowMoreDialog;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.more.TrackInfoView;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.svideo.common.utils.FileUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.CommonAdapter;
import com.zero.myapplication.bean.ClassPlayBean;
import com.zero.myapplication.bean.CommonBean;
import com.zero.myapplication.bean.ExamTriggerBean;
import com.zero.myapplication.bean.FavorBean;
import com.zero.myapplication.bean.FavorListBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.eventbus.PlayMessageEvent;
import com.zero.myapplication.bean.taskbean.TaskTypeVideoBean;
import com.zero.myapplication.database.VideoHistoryDataBase;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.okhttp.callback.FileCallBack;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.jswebview.H5ExamActivity;
import com.zero.myapplication.ui.jswebview.MyDocumentActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StatusBarUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.CustomScrollView;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Inherits mContext, path, the progress and confirm dialogs, postConnect and refreshRate from its
 * parent activity. Progress goes to the server through postPlayRecord and postVideoRecord, and
 * into a local history table every fifth second. Both of these are mostly gated on ROLE being 0 in
 * the completion, position, back and pause paths. In-lesson exams fetched by postLearning are
 * opened by jumpExam.
 */
public class AliClassPlayActivity extends PlayParentActivity {

    /**
     * The lesson currently selected or playing. It is null until a list row or the cover is
     * tapped. Listeners that only fire after playback has started, such as position and
     * completion, read it directly.
     */
    ClassPlayBean.CourseInfoBean.ResourceListBean onResourceBean;
    ClassPlayBean.CourseInfoBean courseInfoBean;
    /**
     * Launch type from the intent's "TYPE" extra, -1 when absent. Type 0 parses a
     * TaskTypeVideoBean from "BEAN". Types 1 and 2 read "ID" and hide the test section. Type 4
     * reads term and task ids and forces MyApplication.role to 0. Only types 0 and 4 enable the
     * completion, exam and back-press record logic.
     */
    int mType;
    /**
     * Course identifier sent to the server. getCourseInfo sends values starting with "K" as "sid"
     * and all others as "id".
     */
    String ID;
    /**
     * History database returned by VideoHistoryDataBase.resumePlayback on the first course load
     * when ROLE is 0. For other roles it stays null, so every local history write is skipped.
     */
    private SQLiteDatabase mDB;
    private RecyclerView rv_list, rv_common;
    private RoundImageView riv_my_face;
    private TextView tv_class_title, tv_subtitle, tv_teacher_info, tv_class_info, tv_common_count,
            tv_writer, tv_common_content, tv_none, tv_replace;
    private LinearLayout lay_see_more, lay_manuscript, lay_start, lay_result, lay_test, lay_replace, lay_common;
    private LinearLayout lay_ctb, lay_directory, lay_info;
    private RelativeLayout lv_top, rlay_play;
    private ImageView iv_back,iv_collect, iv_cover,iv_replace;
    private LayoutNone lay_none_all;
    private LinearLayout lay_none;
    private CustomScrollView nsl_scroll;
    private LinearLayout lay_look;
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    private LinearLayout lay_all_view;
    private Chronometer cho_time;
    private TextView tv_line;
    private AliClassPlayActivity mActivity;
    private LinearLayout lay_play_info;

    /**
     * Static, so it survives across instances of this screen. MyOrientationChangeListener writes
     * it on each orientation change, and onResume reads it to show or hide the navigation bar
     * again.
     */
    private static AliyunScreenMode mCurrentMode;
    private AliyunVodPlayerView ali_play;
    private CommonTabLayout ctb_tab;
    /**
     * Two tab titles whose indexes match the order of listLay: directory section first, info
     * section second.
     */
    private String[] mTitles = {"目录", "介绍"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Replaced wholesale by the server's resource list on every course load. MyAdapter binds rows
     * from it by position, so the two must stay in step.
     */
    List<ClassPlayBean.CourseInfoBean.ResourceListBean> resourceListBeans = new ArrayList<>();
    private MyAdapter myAdapter;
    TaskTypeVideoBean taskTypeVideoBean;
    String task_id;
    /**
     * Playback position in whole seconds. It is set from CurrentPosition info events, reset to 0
     * by setPlay, and overwritten with the seek end by postVideoRecord. postPlayRecord sends it as
     * play_duration.
     */
    long time;
    /**
     * True from onPause or onStop until onStart, onResume or the next position event. While it is
     * true, every info event pauses the player.
     */
    boolean isunder = false;
    int ROLE;//  获取内容时当前角色
    /**
     * Section layouts in tab order. Tab selection and the scroll callbacks use their tops to map
     * between tabs and scroll offsets.
     */
    private List<LinearLayout> listLay = new ArrayList<>();
    private Dialog dialog;
    /**
     * Armed by setPlay so that only the first position event after a lesson loads seeks to the
     * saved play_duration. The info listener clears it after that seek.
     */
    private boolean fristPlay = false;
    /**
     * Counts chronometer ticks, one per second, while the chronometer runs. postPlayRecord sends
     * the count as real_time and then resets it to 0.
     */
    private int real_time = 0;
    /**
     * Millisecond position where a seek drag began. onSeekStart only stores it while it is 0, so
     * it keeps the first start until postVideoRecord resets it.
     */
    private int seekStart = 0;
    /**
     * Millisecond position where the last seek ended, written by onSeekEnd. postVideoRecord reads
     * it for both the play record and the seek report.
     */
    private int seekEnd = 0;
    /**
     * True once a finger touches the scroll view, false after a tab tap. This keeps the
     * programmatic smooth scroll from a tab tap from re-selecting tabs along the way.
     */
    private boolean isScroll = false;
    /**
     * Current playback speed. showBottomDialog highlights the matching option by comparing its
     * string form, such as "1.25".
     */
    private float speed = 1.0f;
    private GlobalPlayerConfig.PLAYTYPE mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType;
    private CommonAdapter commonAdapter;
    /**
     * Zero-based comment page. Page 0 replaces the list; any higher page appends to it.
     */
    private int page = 0;
    private int page_size = 20;
    private List<CommonBean.RateListBean> rateListBeans = new ArrayList<>();
    private CommonBean commonBean;
    /**
     * Comment total reported by the server. When rateListBeans reaches this size, scrolling to the
     * bottom no longer requests pages.
     */
    private int totalCommon = 0;
    /**
     * Set while a comment request is in flight, so bottom-scroll events arriving meanwhile do not
     * request the same page twice.
     */
    private boolean isLoadingRate = false;
    /**
     * Unsent comment text. It is saved when the comment sheet closes and passed back in when the
     * sheet opens again.
     */
    private String commonStr = "";
    private FavorListBean.ListsBean favorsBean;
    /**
     * In-lesson exam triggers from the postLearning response, reloaded on each setPlay for ROLE 0.
     * jumpExam removes an entry once it opens it, so each trigger opens at most once per load.
     */
    List<ExamTriggerBean.ExamTrigger> examTriggers;

    //播放,刷新相关
    private String mCurrentVideoId;
    /**
     * Brightness read in initUI before initAliyunPlayerView runs, then passed to the player so the
     * player's brightness control starts from the system value.
     */
    int mCurrentBrightValue;



    @Override
    public void initUI() {

        // Registration is matched by the unregister call in onDestroy. It is needed for
        // onMessageEvent to receive PlayMessageEvent posts.
        EventBus.getDefault().register(AliClassPlayActivity.this);

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Switches the system brightness mode to manual before the current value is read. A
        // failure, such as a missing settings-write permission, is caught and printed inside
        // setManualBright.
        setManualBright();
        mCurrentBrightValue = getCurrentBrightValue();

        mActivity = this;
        getResources().getDisplayMetrics();
        //设置全屏播放
        int fullScreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Passing the same flag as both value and mask turns fullscreen on without touching any
        // other window flag.
        getWindow().setFlags(fullScreenFlag, fullScreenFlag);
        // 设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        iv_back = findViewById(R.id.iv_back);
        iv_collect = findViewById(R.id.iv_collect);
        ali_play = findViewById(R.id.jiaozi_player);
        int screenWidth = ScreenUtil.getCurrentScreenWidth();
        // Sizes the player 16:9 to the screen width with integer division. For example, 1080 px
        // wide gives 1080 * 9 / 16 = 607 px tall.
        int viewHeight = screenWidth * 9 / 16;
        ali_play.getLayoutParams().height = viewHeight;
        ali_play.setActivity(this);
        iv_cover = findViewById(R.id.iv_cover);
        lv_top = findViewById(R.id.lv_top);

        screenWidth = ScreenUtil.getCurrentScreenWidth();
        // The cover image and its container use a 3:4 height instead. For example, 1080 px wide
        // gives 810 px tall.
        viewHeight = screenWidth * 3 / 4;
        iv_cover.getLayoutParams().height = viewHeight;
        rlay_play = findViewById(R.id.rlay_play);
        rlay_play.getLayoutParams().height = viewHeight;

        cho_time = findViewById(R.id.cho_time);
        tv_writer = findViewById(R.id.tv_writer);
        lay_ctb = findViewById(R.id.lay_ctb);
        ctb_tab = findViewById(R.id.ctb_tab);
        tv_class_title = findViewById(R.id.tv_class_title);
        tv_subtitle = findViewById(R.id.tv_play_subtitle);
        nsl_scroll = findViewById(R.id.nsl_scroll);
        lay_see_more = findViewById(R.id.lay_see_more);
        tv_teacher_info = findViewById(R.id.tv_teacher_info);
        tv_class_info = findViewById(R.id.tv_class_info);
        rv_list = findViewById(R.id.rv_list);
        tv_common_count = findViewById(R.id.tv_common_count);
        rv_common = findViewById(R.id.rv_common);
        lay_start = findViewById(R.id.lay_start);
        lay_look = findViewById(R.id.lay_look);
        lay_replace = findViewById(R.id.lay_replace);
        lay_result = findViewById(R.id.lay_result);
        iv_replace = findViewById(R.id.iv_replace);
        tv_replace = findViewById(R.id.tv_replace);
        lay_test = findViewById(R.id.lay_test);
        lay_none_all = findViewById(R.id.lay_none_all);
        lay_play_info = findViewById(R.id.lay_play_info);
        lay_common = findViewById(R.id.lay_common);
        riv_my_face = findViewById(R.id.riv_my_face);
        tv_common_content = findViewById(R.id.tv_common_content);
        lay_directory = findViewById(R.id.lay_directory);
        lay_info = findViewById(R.id.lay_info);
        tv_line = findViewById(R.id.tv_line);
        lay_manuscript = findViewById(R.id.lay_manuscript);
        TextView tv_manuscript = findViewById(R.id.tv_manuscript);
        // setFlags replaces every paint flag, including anti-aliasing. That is why the next line
        // turns anti-aliasing back on after the underline is set.
        tv_manuscript.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_manuscript.getPaint().setAntiAlias(true);// 抗锯齿
        tv_none = findViewById(R.id.tv_none_common);
        lay_none = findViewById(R.id.lay_none);
        // Loads the user's avatar. The fallback label is the full name, or the mobile number when
        // the full name is empty.
        GlideEngine.loadImageFace(riv_my_face, MyApplication.userBean.getUc_user_info().getAvatar(), StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname()) ? MyApplication.userBean.getUser_info().getMobile() : MyApplication.userBean.getUser_info().getFullname());

        // Both lists refuse vertical scrolling, so they lay out at full height inside nsl_scroll.
        // The outer view then does all scrolling and drives comment paging.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_list.setLayoutManager(manager);
        manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_common.setLayoutManager(manager);
        // One tab entity per title with no icons. Tab positions therefore line up with mTitles and
        // listLay.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        ctb_tab.setTabData(mTabEntities);
        listLay.add(lay_directory);
        listLay.add(lay_info);
        // Player view listeners, theme and brightness are set before initPlayerConfig, which also
        // applies the cache settings.
        initAliyunPlayerView();
        initPlayerConfig();
        // A pushed role, anything other than -1, takes precedence over the stored role for this
        // screen. ROLE 0 enables the learning, record and exam logic throughout.
        if (MyApplication.push_role != -1) {
            ROLE = MyApplication.push_role;
        } else {
            ROLE = MyApplication.role;
        }
    }

    @Override
    public void initListener() {
        ali_play.setOnActivitySeekListener(new AliyunVodPlayerView.OnActivitySeekListener() {
            @Override
            public void onSeekEnd(int position) {
                // Keeps the seek end and writes it, in seconds, to local history together with
                // maxProgress. For example, 95400 ms is stored as "95". postVideoRecord then
                // reports the seek.
                seekEnd = position;
                if (mDB != null) {
                    VideoHistoryDataBase.updataPlayHistory(mDB, MyApplication.userBean.getUser_info().getUid(), MyApplication.userBean.getCorp_info().getCid(), onResourceBean.getRid(), onResourceBean.getTask_id(), MyApplication.BROKE_USE_TERM_ID, seekEnd / 1000 + "", ali_play.mControlView.maxProgress + "");
                }
                postVideoRecord();
            }

            @Override
            public void onSeekStart(int position) {
                // Only the first start of a drag run is kept. Later starts are ignored until
                // postVideoRecord resets seekStart to 0.
                if (seekStart == 0) {
                    seekStart = position;
                }
            }

            @Override
            public void onProgressChanged(int progress) {

            }
        });
        lay_manuscript.setOnClickListener(this);
        lay_see_more.setOnClickListener(this);
        rlay_play.setOnClickListener(this);
        tv_common_content.setOnClickListener(this);
        cho_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Runs once per chronometer tick, so real_time counts seconds since the last play
                // record. It only counts between onStart and onStop/onPause, or between a play
                // click and a pause click.
                real_time++;
            }
        });
        nsl_scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                // The content is at the bottom once its height no longer exceeds scrollY plus the
                // viewport height. Another page is requested unless every comment is already
                // loaded or a page is still loading.
                if (nsl_scroll.getChildAt(0).getHeight() > i1 + nsl_scroll.getHeight()) {
                    //未滚动到底部
                } else {
                    //滚动底部了  做加载更多操作
                    if (rateListBeans.size() == totalCommon || isLoadingRate) {
                        return;
                    }
                    // The page is incremented before the request. getRateList decrements it again
                    // if that page comes back empty.
                    page++;
                    getRateList();
                }
            }
        });
        //返回
        ali_play.setOnTipsViewBackClickListener(new OnTipsViewBackClickListener() {
            @Override
            public void onBackClick() {
                // The back arrow on the player's tips view takes the same path as the toolbar back
                // button, posting a play record first when required.
                leftButtonClicked();
            }
        });
        // The favorite, back, speed and exam buttons all route to this activity's onClick. The two
        // speed buttons open differently styled dialogs for small and full screen.
        ali_play.mControlView.iv_collect.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        ali_play.mControlView.video_speed.setOnClickListener(this);
        ali_play.mControlView.video_speed_big.setOnClickListener(this);
        lay_start.setOnClickListener(this);
        lay_replace.setOnClickListener(this);
        lay_result.setOnClickListener(this);
        ali_play.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
               // For types 0 and 4 with ROLE 0, the finished lesson is marked complete and
               // reported. jumpExam(-1) then opens the first remaining trigger, but only when that
               // first trigger's type is "0".
               if ((mType == 0 || mType == 4)&&ROLE == 0) {
                    onResourceBean.setCompleted("1");
                    onResourceBean.setPlay(false);
                    postPlayRecord(onResourceBean.getId());// 提交给服务器播放记录
                    if (examTriggers != null && examTriggers.size() > 0) {
                        if (examTriggers.get(0).getTrigger_type().equals("0")) {
                            jumpExam(-1);
                        }
                    }
                }
                // Clears the play flags of each entry up to the finished lesson, then moves to the
                // entry after it. For example, with three lessons and index 1 finished, index 2
                // becomes current. Resource types 1, 2 and 3 play at once; any other type asks
                // before downloading the document.
                for (int i = 0; i < resourceListBeans.size(); i++) {
                    resourceListBeans.get(i).setPlay(false);
                    resourceListBeans.get(i).setLast_play("0");
                    if (resourceListBeans.get(i).getId().equals(onResourceBean.getId())) {
                        if (i + 1 < resourceListBeans.size()) {
                            onResourceBean = resourceListBeans.get(i + 1);
                            onResourceBean.setLast_play("1");
                            if (onResourceBean.getResource_type().equals("1") || onResourceBean.getResource_type().equals("2") || onResourceBean.getResource_type().equals("3")) {
                                onResourceBean.setPlay(true);

                                setPlay(onResourceBean);
                            } else {
                                showCelDialog("提示", "是否进入下一小节的学习？", "进入下一节", "取消", new MyBaseActivity.DialogCallBack() {
                                    @Override
                                    public void cancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        lv_top.setVisibility(View.VISIBLE);
                                        ali_play.setVisibility(View.GONE);
                                        ali_play.changeScreenMode(AliyunScreenMode.Small, true);
                                    }

                                    @Override
                                    public void positive(DialogInterface dialog) {
                                        // Accepting downloads the next lesson's document and opens
                                        // it in the viewer as type 0, handled through request code
                                        // 10020.
                                        downloadPDF(MyApplication.ENDPOINT + onResourceBean.getFilepath(), onResourceBean.getTitle(), 0);
                                    }

                                    @Override
                                    public void negative(DialogInterface dialog) {
                                        dialog.dismiss();
                                        lv_top.setVisibility(View.VISIBLE);
                                        ali_play.setVisibility(View.GONE);
                                        ali_play.changeScreenMode(AliyunScreenMode.Small, true);
                                    }
                                });
                            }
                            myAdapter.notifyDataSetChanged();
                            break;
                        } else {
                            //播放完关闭播放界面回复竖屏播放状态
                            lv_top.setVisibility(View.VISIBLE);
                            ali_play.setVisibility(View.GONE);
                            ali_play.changeScreenMode(AliyunScreenMode.Small, true);
                        }
                    }
                }
                // Refreshes rows for every outcome, including the last-lesson case where no next
                // lesson was chosen.
                myAdapter.notifyDataSetChanged();
            }
        });
        ali_play.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(int playerState) {
                // Player state 4 starts the chronometer and state 3 stops it. Any other state
                // leaves it as it is.
                if (cho_time != null && playerState == 4) {
                    cho_time.start();
                } else if (cho_time != null && playerState == 3) {
                    cho_time.stop();
                }
            }
        });
        ali_play.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Pauses the player on any info event while the screen is backgrounded. The
                // CurrentPosition branch below clears the flag, so only events up to the first
                // position event after backgrounding pause it.
                if (isunder) {
                    //app切到后台暂停播放
                    ali_play.pause();
                }
                if (infoBean.getCode().equals(InfoCode.CurrentPosition)) {
                    // The event's extra value is the position in milliseconds, converted to whole
                    // seconds. For example, 123900 becomes 123.
                    time = infoBean.getExtraValue() / 1000;
                    isunder = false;
                    int play_duration = Integer.parseInt(onResourceBean.getPlay_duration());
                    // One-time resume seek after setPlay: the saved position must be positive,
                    // ahead of the current time, and the lesson below 100 percent. For example,
                    // saved 120 at time 0 seeks to 120000 ms.
                    if (play_duration > 0 && time < play_duration && onResourceBean.getPlay_percent() < 100 && fristPlay) {
                        ali_play.seekTo(play_duration * 1000);
                        fristPlay = false;
                    }
                    if (ROLE == 0) {
                        // Posts a record when real_time equals exactly 60. postPlayRecord resets
                        // the counter, so this repeats after another 60 ticks.
                        if (real_time == 60) {
                            postPlayRecord(onResourceBean.getId());
                        }
                        if (!StringUtils.isEmpty(onResourceBean.getTotal_duration())) {
                            Long total_duration = Long.parseLong(onResourceBean.getTotal_duration());
                            // Completion is detected two seconds before the end. For example, with
                            // a total of 300, the event at time 298 marks the lesson completed and
                            // posts it. An empty total skips this check.
                            if (total_duration - 2 == time) {
                                onResourceBean.setCompleted("1");
                                postPlayRecord(onResourceBean.getId());// 提交给服务器播放记录
                            }
                        }
                        // Writes local history whenever the second is a multiple of 5. First
                        // maxProgress is raised to the current millisecond position if that
                        // position has reached or passed it, so the stored limit only grows.
                        if (time % 5 == 0) {//每5秒记录一次
                            if (mDB != null) {
                                if (infoBean.getExtraValue() >= ali_play.mControlView.maxProgress) {
                                    ali_play.mControlView.maxProgress = Integer.parseInt(infoBean.getExtraValue() + "");
                                }
                                VideoHistoryDataBase.updataPlayHistory(mDB, MyApplication.userBean.getUser_info().getUid(), MyApplication.userBean.getCorp_info().getCid(), onResourceBean.getRid(), onResourceBean.getTask_id(), MyApplication.BROKE_USE_TERM_ID, time + "", ali_play.mControlView.maxProgress + "");
                            }
                        }
                        if (examTriggers != null && examTriggers.size() != 0) {
                            // Passes the current second, so jumpExam opens the first trigger whose
                            // second has been reached.
                            jumpExam(time);
                        }
                    }

                }
            }
        });
        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                isScroll = false;
                // Scrolls so the section's top sits just below the tab bar. For example, a section
                // at 900 px with a 120 px bar scrolls to 780.
                int top = listLay.get(position).getTop() - ctb_tab.getLayoutParams().height;
                nsl_scroll.smoothScrollTo(0, top);
                lay_ctb.setAlpha(1);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        nsl_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //User touched the View
                    isScroll = true;
                }
                // Returning false leaves the touch to the scroll view. The listener only records
                // that the user, not code, started this scroll.
                return false;
            }
        });
        // 根据滚动位置计算标签栏透明度并同步选中的标签
        nsl_scroll.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                lay_ctb.setVisibility(View.VISIBLE);
                // Fades the tab bar in over the distance above the directory section, using alpha
                // t / directory top. For example, top 600 and t 300 give 0.5. At t 0 the bar is
                // removed from the layout.
                if (t <= lay_directory.getTop() + ctb_tab.getLayoutParams().height) {
                    float av = (float) t / lay_directory.getTop();
                    lay_ctb.setAlpha(av);
                    if (t == 0) {
                        lay_ctb.setVisibility(View.GONE);
                    }
                }
                if (isScroll) {
                    // Scans sections from last to first and selects the first whose top, less the
                    // bar height, lies above the scroll offset. This only happens for user
                    // scrolls.
                    for (int i = mTitles.length - 1; i >= 0; i--) {
                        if (t > listLay.get(i).getTop() - ctb_tab.getLayoutParams().height) {
                            ctb_tab.setCurrentTab(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 打开随堂考试，time 为 -1 时直接打开第一个，否则打开第一个已到触发时间的考试
     */
    private void jumpExam(long time) {

        // At most one exam opens per call because of the break. With -1 it opens the first entry
        // as it stands. Otherwise it opens the first entry in list order whose second is positive
        // and reached; for example, with triggers at 30 and 90 and time 95, the 30 one opens.
        for (int i = 0; i < examTriggers.size(); i++) {
            if (time == -1) {
                Intent main_intent = null;
                // 设置Intent意图
                main_intent = new Intent(mActivity, H5ExamActivity.class);
                // The exam page query carries the chosen corp, uid, term id, the trigger's exam
                // term id and the course task id. The result comes back through onActivityResult
                // with request code 10010.
                main_intent.putExtra("IP", "https://h5.example/#/examstart?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid=" + MyApplication.LoginBean.getAccess_token().getUid() + "&term_id=" + MyApplication.BROKE_USE_TERM_ID + "&type=2&id=" + examTriggers.get(i).getExam_term_id() + "&task_id=" + courseInfoBean.getTask_id() + "&exam_term_id=" + examTriggers.get(i).getExam_term_id());
                main_intent.putExtra("BEAN", JSON.toJSONString(courseInfoBean));
                main_intent.putExtra("ExamTrigger", JSON.toJSONString(examTriggers.get(i)));
                main_intent.putExtra("is_required", examTriggers.get(i).getIs_required());
                main_intent.putExtra("TYPE", 2);
                mActivity.startActivityForResult(main_intent, 10010);
                // Removes the opened trigger so later position events and jumpExam(-1) move on to
                // the remaining ones.
                examTriggers.remove(i);
                break;
            } else if (examTriggers.get(i).getSec() <= time && examTriggers.get(i).getSec() > 0) {
                // 到时间后暂停播放并进入考试
                ali_play.pause();
                Intent main_intent = null;
                // 设置Intent意图
                main_intent = new Intent(mActivity, H5ExamActivity.class);
                main_intent.putExtra("IP", "https://h5.example/#/examstart?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid=" + MyApplication.LoginBean.getAccess_token().getUid() + "&term_id=" + MyApplication.BROKE_USE_TERM_ID + "&type=2&id=" + examTriggers.get(i).getExam_term_id() + "&task_id=" + courseInfoBean.getTask_id() + "&exam_term_id=" + examTriggers.get(i).getExam_term_id());
                main_intent.putExtra("BEAN", JSON.toJSONString(courseInfoBean));
                main_intent.putExtra("ExamTrigger", JSON.toJSONString(examTriggers.get(i)));
                main_intent.putExtra("is_required", examTriggers.get(i).getIs_required());
                main_intent.putExtra("TYPE", 2);
                mActivity.startActivityForResult(main_intent, 10010);
                examTriggers.remove(i);
                break;
            }
        }
    }

    @Override
    public void initData() {
        //获取对应的课程信息
        Intent intent = getIntent();
        String course_info = intent.getStringExtra("BEAN");
        // Defaults to -1 when the intent carries no type. That value shows a toast and returns
        // before the adapter is created and before any request is made.
        mType = intent.getIntExtra("TYPE", -1);
        if (mType == 0) {
            // For type 0, a missing or unparseable BEAN also returns early. In that case
            // commonAdapter stays null and no course request is sent.
            if (StringUtils.isEmpty(course_info)) {
                ToastUtil.showToast("网络异常，请重试！！");
                return;
            }
            taskTypeVideoBean = JSON.parseObject(course_info, TaskTypeVideoBean.class);
            if (taskTypeVideoBean == null) {
                ToastUtil.showToast("网络异常，请重试！！");
                return;
            }
            ID = taskTypeVideoBean.getRes_id();
            task_id = taskTypeVideoBean.getTask_id();
            // Favorite buttons are hidden for task launches. getCourseInfo later sets both to
            // invisible for every type.
            ali_play.mControlView.iv_collect.setVisibility(View.GONE);
            iv_collect.setVisibility(View.INVISIBLE);
        } else if (mType == 1) {
            ID = intent.getStringExtra("ID");
            lay_test.setVisibility(View.GONE);
        } else if (mType == 2) {
            ID = intent.getStringExtra("ID");
            lay_test.setVisibility(View.GONE);
        } else if (mType == -1) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        } else if (mType == 4) {
            // Type 4 writes the global role and term id in MyApplication, which getCourseInfo and
            // MyAdapter then read.
            MyApplication.role = 0;
            MyApplication.BROKE_USE_TERM_ID = intent.getStringExtra("term_id");
            task_id = intent.getStringExtra("task_id");
            ID = intent.getStringExtra("ID");
        }
        // Presets the placeholder's image and text. The error paths in getCourseInfo only need to
        // make it visible.
        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
        commonAdapter = new CommonAdapter(mActivity, rateListBeans);
        rv_common.setAdapter(commonAdapter);
        // Runs after commonAdapter is attached, because the course response immediately requests
        // the first comment page into it.
        getCourseInfo();
        if (taskTypeVideoBean != null) {
            // Tracking is only posted for task launches whose bean has a non-empty sid. The path
            // combines that sid with the global role.
            if (!StringUtils.isEmpty(taskTypeVideoBean.getSid())) {
                MyTrackHelper.postTrack(this, "task/course/" + taskTypeVideoBean.getSid() + "/" + MyApplication.role, "task/course/" + taskTypeVideoBean.getSid() + "/" + MyApplication.role);
            }
        }
    }

    @Override
    public void getConnect() {
        postConnect();

    }

    @Override
    public void setError(String des) {
        LayoutNone view = findViewById(R.id.lay_none);
        // Looks up the lay_none view as a LayoutNone and shows the network-error state in it.
        view.setNone(R.drawable.icon_no_web, "网络异常，请退出重试", false);
    }

    @Override
    public void onClick(View view) {
        // The parent handles the click first, then this switch adds the screen-specific actions.
        super.onClick(view);
        int count;
        switch (view.getId()) {
            case R.id.iv_back:
                leftButtonClicked();
                break;
            case R.id.lay_replace://再次考试
                // A retake overwrites the previous score. Accepting opens the exam page with
                // type=1 and the course's exam term id, returning through request code 10010.
                showCelDialog("提示", "再次考试后将覆盖原成绩，任务状态也将改变，是否重新考试？", "是", "否", new MyBaseActivity.DialogCallBack() {
                    @Override
                    public void cancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void positive(DialogInterface dialog) {
                        Intent main_intent = null;
                        // 设置Intent意图
                        main_intent = new Intent(mActivity, H5ExamActivity.class);
                        main_intent.putExtra("IP", "https://h5.example/#/testindex?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid=" + MyApplication.LoginBean.getAccess_token().getUid() + "&term_id=" + MyApplication.BROKE_USE_TERM_ID + "&type=1&id=" + courseInfoBean.getExam_term_id() + "&task_id=" + courseInfoBean.getTask_id() + "&exam_term_id=" + courseInfoBean.getExam_term_id());
                        main_intent.putExtra("BEAN", JSON.toJSONString(courseInfoBean));
                        mActivity.startActivityForResult(main_intent, 10010);
                    }

                    @Override
                    public void negative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.video_speed_big:
                showBottomDialog(1);
                break;
            case R.id.video_speed:
                showBottomDialog(0);
                break;
            case R.id.tv_cancel:
                // The speed dialog's buttons are wired to this activity by showBottomDialog.
                // dialog therefore always holds that dialog when these cases run.
                dialog.dismiss();
                break;
            case R.id.tv_1f25:
                upPlaySpeed(1.25f);
                break;
            case R.id.tv_1f75:
                upPlaySpeed(1.75f);
                break;
            case R.id.tv_2f0:
                upPlaySpeed(2.0f);
                break;
            case R.id.tv_1f5:
                upPlaySpeed(1.5f);
                break;
            case R.id.tv_1f0:
                upPlaySpeed(1.0f);
                break;
            case R.id.tv_0f5:
                upPlaySpeed(0.5f);
                break;
            case R.id.tv_common_content:
                showSheetDialog1();
                break;
            case R.id.rlay_play:
                // This local flag only records whether a last-played lesson was found. It does not
                // touch the fristPlay field used by setPlay.
                boolean fristPlay = false;
                // Resumes the lesson marked last_play "1". When none is marked, it falls back to
                // the first lesson, then plays or opens it through startPlay.
                for (int i = 0; i < resourceListBeans.size(); i++) {
                    if (resourceListBeans.get(i).getLast_play().equals("1")) {
                        onResourceBean = resourceListBeans.get(i);
                        rlay_play.setVisibility(View.VISIBLE);
                        fristPlay = true;
                        break;
                    }
                }
                if (!fristPlay) {
                    if (resourceListBeans != null && resourceListBeans.size() > 0) {
                        onResourceBean = resourceListBeans.get(0);
                    }
                }
                startPlay();
                break;
            case R.id.lay_see_more:
                if (resourceListBeans != null && myAdapter != null) {
                    // Lifts the five-row limit so every lesson shows, then hides the button.
                    // Without an adapter, the error placeholder is shown instead.
                    myAdapter.size = resourceListBeans.size();
                    myAdapter.notifyDataSetChanged();
                    lay_see_more.setVisibility(View.GONE);
                } else {
                    lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                    lay_none_all.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lay_result:
                Intent intent = new Intent(this, H5ExamActivity.class);
                String ip = "https://h5.example/#/resultView?uid=" + MyApplication.LoginBean.getAccess_token().getUid() + "&cid=" + MyApplication.LoginBean.getChose_corp() + "&id=" + courseInfoBean.getUser_exam_id() + "&role=" + ROLE;
                // Adds tutor=1 to the result page query when the viewer is not ROLE 0 or the exam
                // has been submitted.
                if (ROLE != 0 || courseInfoBean.getIs_submit() == 1) {
                    ip += "&tutor=1";
                }
                intent.putExtra("IP", ip);
                intent.putExtra("TYPE", 1);
                intent.putExtra("BEAN", JSON.toJSONString(courseInfoBean));
                mActivity.startActivityForResult(intent, 10010);
                break;
            case R.id.lay_start:
                count = 0;
                // The exam starts only when every lesson is completed. For example, with 4 of 5
                // completed, a toast shows and nothing opens.
                for (int i = 0; i < resourceListBeans.size(); i++) {
                    if (resourceListBeans.get(i).getCompleted().equals("1")) {
                        ++count;
                    }
                }
                if (count < resourceListBeans.size()) {
                    ToastUtil.showToast("需完成全部课程学习才可以考试！");
                    return;
                }
                Intent main_intent = null;
                // 设置Intent意图
                main_intent = new Intent(this, H5ExamActivity.class);
                main_intent.putExtra("IP", "https://h5.example/#/testindex?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid=" + MyApplication.LoginBean.getAccess_token().getUid() + "&term_id=" + MyApplication.BROKE_USE_TERM_ID + "&type=1&id=" + courseInfoBean.getExam_term_id() + "&task_id=" + courseInfoBean.getTask_id() + "&exam_term_id=" + courseInfoBean.getExam_term_id());
                main_intent.putExtra("BEAN", JSON.toJSONString(courseInfoBean));
                mActivity.startActivityForResult(main_intent, 10010);
                break;
            case R.id.lay_manuscript:
                if (!StringUtils.isEmpty(courseInfoBean.getManuscript())) {
                    showProgressDialog(mActivity, "加载中", 0);
                    // The manuscript opens in the document viewer as type 1, while lesson
                    // documents use type 0.
                    downloadPDF(MyApplication.ENDPOINT + courseInfoBean.getManuscript(), "文稿", 1);
                }
                break;

        }
    }

    @Override
    public void leftButtonClicked() {
        // Types 0 and 4 with ROLE 0 post the current lesson's progress before finishing. With no
        // lesson chosen, the screen simply closes.
        super.leftButtonClicked();
        if (onResourceBean == null) {
            this.finish();
            return;
        }
        if ((mType == 0 || mType == 4) && ROLE == 0) {
            postPlayRecord(onResourceBean.getId());// 退出播放的时候提交给服务器播放记录
        }
        this.finish();
    }

    private void upPlaySpeed(float svalue) {
        // Stores the speed for the dialog highlight, applies it to the player, and labels the
        // small-screen button with the value, such as "1.5", followed by a suffix.
        speed = svalue;
        ali_play.changeSpeed(svalue);
        ali_play.mControlView.video_speed.setText(svalue + "倍速");
        dialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the background flag and restarts the per-second counter that feeds real_time.
        isunder = false;
        if (cho_time != null) {
            cho_time.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isunder = true;
        // Unless background playback is enabled, the player is stopped with autoplay off and the
        // current play type is saved. The chronometer stops in both cases.
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (ali_play != null) {
                ali_play.setAutoPlay(false);
                ali_play.onStop();
            }
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType;
        }
        if (cho_time != null) {
            cho_time.stop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Document lessons, or no lesson at all, return before posting. Only type 0 with ROLE 0
        // posts a record here, unlike the back paths, which also include type 4.
        isunder = true;
        if (cho_time != null) {
            cho_time.stop();
        }
        if (ali_play != null) {
            if (onResourceBean == null || onResourceBean.getResource_type().equals("0")) {
                return;
            }
            if (mType == 0 && ROLE == 0) {
                if (onResourceBean != null) {
                    postPlayRecord(onResourceBean.getId());// 提交给服务器播放记录
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isunder = false;
        // Skipped on the first resume, before any course has loaded. Comment paging restarts from
        // page 0.
        if (mActivity != null && courseInfoBean != null) {
            page = 0;
            if (onResourceBean != null) {
                // After a document lesson, the whole course reloads so list progress is refreshed.
                // Otherwise only the comments reload.
                if (onResourceBean.getResource_type().equals("0")) {
                    getCourseInfo();
                } else {
                    getRateList();
                }
            } else {
                getCourseInfo();
            }
        }
        // Reapplies the navigation bar state for the last orientation, shown in small mode and
        // hidden otherwise.
        if (mActivity != null && mCurrentMode != null) {
            if (mCurrentMode == AliyunScreenMode.Small) {
                StatusBarUtil.setShowBottom(this);
            } else {
                StatusBarUtil.setHideBottom(this);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayMessageEvent event) {
        if (!StringUtils.isEmpty(event.getMessage())) {
            // A "reset" message zeroes the stored position and maxProgress of every lesson in
            // local history. This only happens when the database is open, which means ROLE 0.
            if (event.getMessage().equals("reset")) {
                if (mDB != null) {
                    for (ClassPlayBean.CourseInfoBean.ResourceListBean bean : resourceListBeans) {
                        VideoHistoryDataBase.updataPlayHistory(mDB, MyApplication.userBean.getUser_info().getUid(), MyApplication.userBean.getCorp_info().getCid(), bean.getRid(), bean.getTask_id(), MyApplication.BROKE_USE_TERM_ID, 0 + "", 0 + "");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before the player is destroyed and the static history database is closed.
        EventBus.getDefault().unregister(AliClassPlayActivity.this);
        if (ali_play != null) {
            ali_play.onDestroy();
        }
        VideoHistoryDataBase.close();// 关闭播放记录数据库
    }

    private void startPlay() {
        if (courseInfoBean == null) {
            return;
        }
        // Lessons are blocked with a toast while the course's can_play is "0".
        if (courseInfoBean.getCan_play().equals("0")) {
            ToastUtil.showToast("未到开课时间！");
            return;
        }
        if (onResourceBean != null) {
            onResourceBean.setPlay(false);
            // Type "0" lessons are documents: they are downloaded and opened in the viewer. All
            // other types switch to the player and refresh the rows if the adapter exists.
            if (onResourceBean.getResource_type().equals("0")) {
                showProgressDialog(mActivity, "加载中", 0);
                downloadPDF(MyApplication.ENDPOINT + onResourceBean.getFilepath(), onResourceBean.getTitle(), 0);
            } else {
                lv_top.setVisibility(View.GONE);
                ali_play.setVisibility(View.VISIBLE);
                onResourceBean.setPlay(true);
                setPlay(onResourceBean);
                if (myAdapter == null) {
                    return;
                }
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setPlay(ClassPlayBean.CourseInfoBean.ResourceListBean onResourceBean) {
        // The parameter shadows the field. postLearning and the maximum-position read use the
        // field, the rest uses the parameter. Each caller passes the field itself, so both are the
        // same lesson.
        fristPlay = true;
        //内部判断不是终端用户  不调用
        if (ROLE == 0) {
            postLearning(this.onResourceBean.getId());
        }
        time = 0;
        ali_play.setCoverView(false);
        // For an unfinished lesson in an unfinished course viewed as ROLE 0, seeking is locked to
        // maxProgress. That limit is max_play_duration when non-zero; otherwise it is
        // play_duration seconds times 1000, so 45 becomes 45000. Anyone else can seek freely.
        if (!onResourceBean.getCompleted().equals("1") && courseInfoBean.getIs_finished() == 0 && ROLE == 0) {
            ali_play.mControlView.setSeekBar(false);
            ali_play.canSeek = false;
            int seekableTo = Integer.parseInt(this.onResourceBean.getMax_play_duration());
            if (seekableTo == 0) {
                //最大可播放时长
                ali_play.mControlView.maxProgress = Integer.parseInt(this.onResourceBean.getPlay_duration()) * 1000;
            } else {
                //最大可播放位置
                ali_play.mControlView.maxProgress = seekableTo;
            }
        } else {
            ali_play.mControlView.setSeekBar(true);
            ali_play.canSeek = true;
        }
        // Type "3" plays by VOD auth, with filepath used as the video id. When 2 seconds or fewer
        // remain, for example total 300 and played 299, play_duration resets to "0" so the resume
        // seek does not fire. Parse failures leave it unchanged.
        if (onResourceBean.getResource_type().equals("3")) {
            try {
                int total_duration = Integer.parseInt(onResourceBean.getTotal_duration());
                int play_duration = Integer.parseInt(onResourceBean.getPlay_duration());
                int shengyu = total_duration - play_duration;
                if (shengyu <= 2 || shengyu == 0) {
                    onResourceBean.setPlay_duration("0");
                }
            } catch (Exception e) {
            }

            getVodPlayInfo(onResourceBean.getFilepath());
        } else {

            // Other types play from the endpoint plus filepath, and that URL is also stored
            // globally. Type "2" additionally shows the player's cover view.
            GlobalPlayerConfig.mUrlPath = MyApplication.ENDPOINT + onResourceBean.getFilepath();
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(GlobalPlayerConfig.mUrlPath);
            ali_play.setLocalSource(urlSource);
            if (onResourceBean.getResource_type().equals("2")) {
                ali_play.setCoverView(true);
            }
        }
        onResourceBean.getCompleted().equals("1");
    }

    /**
     * 跳转预览文件
     *
     * @param path
     */
    private void jumpManscripts(String path, String title, int type) {

        // The viewer gets the downloaded file path as data, plus the current lesson, the course,
        // the title and the type. Results come back with request code 10020.
        Intent intent = new Intent(this, MyDocumentActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(path));
        intent.putExtra("BEAN", JSON.toJSONString(onResourceBean));
        intent.putExtra("TITLE", title);
        intent.putExtra("COURSE_INFO_BEAN", JSON.toJSONString(courseInfoBean));
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, 10020);
    }

    /**
     * 获取视频详情
     */
    private void getCourseInfo() {
        // The loading dialog is dismissed on every exit of the callback: null response, null body,
        // no lessons, exception and failure.
        showProgressDialog(mActivity, "加载中", 0);
        Map<String, String> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
       // Type 0 sends the uid from the task bean, while other types send the logged-in uid.
       if (mType == 0) {
            map.put("uid", taskTypeVideoBean.getUID());
        } else {
            map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        }
        if (!StringUtils.isEmpty(ID)) {
            if (ID.startsWith("K")) {
                map.put("sid", ID + "");
            } else {
                map.put("id", ID + "");
            }
        }
        if (mType == 0) {
            // Writes term_id up to three times, and the last write wins. A pushed role overrides
            // the role-based choice; for example, role 0 with push_role 2 sends push_term_id.
            map.put("task_id", taskTypeVideoBean.getTask_id() + "");
            if (MyApplication.role == 0) {
                map.put("term_id", MyApplication.BROKE_USE_TERM_ID);
            }
            if (MyApplication.role != 0) {
                map.put("term_id", MyApplication.TEACHER_USE_TERM_ID);
            }
            if (MyApplication.push_role != -1) {
                map.put("term_id", MyApplication.push_term_id);
            }
        }
        if (mType == 4) {
            // Type 4 forces the global role to 0 again on each load and always sends the shared
            // term id.
            MyApplication.role = 0;
            map.put("task_id", task_id + "");
            map.put("term_id", MyApplication.BROKE_USE_TERM_ID);
        }
        String postString = JSON.toJSONString(map);

        NetUtils.getInstance().postJson("https://api.example/tenant/task/course-info", postString, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {

                    // Each load returns to the cover view, hiding the player until a lesson is
                    // chosen again.
                    ali_play.setVisibility(View.GONE);
                    lv_top.setVisibility(View.VISIBLE);

                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "courseinfo");
                    if (responseBean == null) {
                        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                        lay_none_all.setVisibility(View.VISIBLE);
                        cancelDialog(mActivity);
                        return;
                    }
                    ClassPlayBean classPlayBean = JSON.parseObject(responseBean.getResult(), ClassPlayBean.class);
                    if (classPlayBean == null) {
                        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                        lay_none_all.setVisibility(View.VISIBLE);
                        cancelDialog(mActivity);
                        return;
                    }
                    lay_none_all.setVisibility(View.GONE);
                    courseInfoBean = classPlayBean.getCourse_info();
                    // Comments restart from page 0 once the course id is known, because
                    // getRateList reads it from courseInfoBean.
                    page = 0;
                    getRateList();

                    if (!StringUtils.isEmpty(courseInfoBean.getManuscript())) {
                        lay_manuscript.setVisibility(View.VISIBLE);
                    } else {
                        lay_manuscript.setVisibility(View.INVISIBLE);
                    }
                    tv_class_title.setText(courseInfoBean.getTitle() + "    " + courseInfoBean.getLecturer_name());
                    if (StringUtils.isEmpty(courseInfoBean.getSubtitle())) {
                        tv_subtitle.setVisibility(View.GONE);
                    } else {
                        tv_subtitle.setVisibility(View.VISIBLE);
                        tv_subtitle.setText(courseInfoBean.getSubtitle());
                    }
                    if (StringUtils.isEmpty(courseInfoBean.getLecturer_name())) {
                        tv_writer.setVisibility(View.GONE);
                    } else {
                        tv_writer.setVisibility(View.VISIBLE);
                        tv_writer.setText(courseInfoBean.getLecturer_name());
                    }
                    if (StringUtils.isEmpty(courseInfoBean.getLecturer_intro())) {
                        tv_teacher_info.setText("暂无介绍");
                        tv_teacher_info.setTextColor(getResources().getColor(R.color.color_666666));
                    } else {
                        tv_teacher_info.setText(courseInfoBean.getLecturer_intro());
                    }
                    if (StringUtils.isEmpty(courseInfoBean.getSummary())) {
                        tv_class_info.setText("暂无介绍");
                        tv_class_info.setTextColor(getResources().getColor(R.color.color_666666));
                    } else {
                        tv_class_info.setText(courseInfoBean.getSummary());
                    }
                    if (courseInfoBean.isFavor()) {
                        ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                        iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                    } else {
                        ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                        iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                    }
                    ali_play.mControlView.iv_collect.setVisibility(View.INVISIBLE);
                    iv_collect.setVisibility(View.INVISIBLE);
                    if (mType == 0 || mType == 4) {
                        // Exam buttons: with if_test 1, ROLE 0 sees start, and other roles see
                        // view but not retake once is_test is 1. Without if_test, the test section
                        // hides. The ROLE 0 block below then overrides this when is_test is 1.
                        if (courseInfoBean.getIf_test() == 1) {
                            if (ROLE == 0) {
                                lay_test.setVisibility(View.VISIBLE);
                                lay_start.setVisibility(View.VISIBLE);
                                lay_look.setVisibility(View.GONE);
                            } else if (courseInfoBean.getIs_test() == 1) {
                                lay_test.setVisibility(View.VISIBLE);
                                lay_start.setVisibility(View.GONE);
                                lay_look.setVisibility(View.VISIBLE);
                                lay_replace.setVisibility(View.GONE);
                            }
                        } else {
                            lay_test.setVisibility(View.GONE);
                            lay_start.setVisibility(View.VISIBLE);
                            lay_look.setVisibility(View.GONE);
                        }
                        if (ROLE == 0) {
                            // ROLE 0 with a taken exam shows view and retake. Retake is styled one
                            // way when is_pass is 0 and another way otherwise, and is hidden once
                            // the exam is submitted.
                            if (courseInfoBean.getIs_test() == 1) {
                                lay_test.setVisibility(View.VISIBLE);
                                lay_start.setVisibility(View.GONE);
                                lay_look.setVisibility(View.VISIBLE);
                                lay_replace.setVisibility(View.VISIBLE);
                                if (courseInfoBean.getIs_pass() == 0) {
                                    lay_replace.setBackground(getResources().getDrawable(R.drawable.btn_hollow_f35c57, null));
                                    tv_replace.setTextColor(getResources().getColor(R.color.color_f35c57));
                                    iv_replace.setImageDrawable(getResources().getDrawable(R.drawable.icon_test_bot_repeat_red, null));
                                } else {
                                    lay_replace.setBackground(getResources().getDrawable(R.drawable.btn_hollow_44465f, null));
                                    tv_replace.setTextColor(getResources().getColor(R.color.color_44465f));
                                    iv_replace.setImageDrawable(getResources().getDrawable(R.drawable.icon_test_bot_repeat_blue, null));
                                }
                                if (courseInfoBean.getIs_submit() == 1) {
                                    lay_replace.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    GlideEngine.loadImage(iv_cover, courseInfoBean.getCover());
                    resourceListBeans = courseInfoBean.getResource_list();
                    // A course with no lessons stops here, after the header and exam buttons are
                    // filled. The list adapter is left as it was.
                    if (resourceListBeans == null || resourceListBeans.size() == 0) {
                        lay_see_more.setVisibility(View.GONE);
                        ali_play.setVisibility(View.GONE);
                        lv_top.setVisibility(View.VISIBLE);
                        //没有课节
                        return;
                    }
                    if (ROLE == 0) {
                        // The history database is opened once per screen and keyed by task and
                        // term. Later reloads reuse it.
                        if (mDB == null) {
                            mDB = VideoHistoryDataBase.resumePlayback(mActivity, resourceListBeans, courseInfoBean.getTask_id(), MyApplication.BROKE_USE_TERM_ID, 1);
                        }
                    }
                    myAdapter = new MyAdapter();
                    // Long lists start collapsed. For example, 8 lessons show 5 rows plus the
                    // see-more button.
                    if (resourceListBeans.size() > 5) {
                        lay_see_more.setVisibility(View.VISIBLE);
                        myAdapter.size = 5;
                    } else {
                        lay_see_more.setVisibility(View.GONE);
                        myAdapter.size = resourceListBeans.size();
                    }
                    if (onResourceBean == null) {
                        ali_play.setVisibility(View.GONE);
                        lv_top.setVisibility(View.VISIBLE);
                    }
                    rv_list.setAdapter(myAdapter);
                    cancelDialog(mActivity);
                } catch (Exception e) {
                    cancelDialog(mActivity);
                    lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                    lay_none_all.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String des) {
                cancelDialog(mActivity);
                lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                lay_none_all.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getRateList() {
        showProgressDialog(mActivity, "加载中", 0);
        // The in-flight flag is cleared by both success and failure, so the scroll listener can
        // request again.
        isLoadingRate = true;
        Map<String, String> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("id", courseInfoBean.getId() + "");
        map.put("page", page + "");
        map.put("page_size", page_size + "");
        String postString = JSON.toJSONString(map);

        NetUtils.getInstance().postJson("https://api.example/tenant/course/rate-list", postString, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    cancelDialog(mActivity);
                    isLoadingRate = false;
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "RateList");
                    if (responseBean == null) {
                        return;
                    }
                    commonBean = JSON.parseObject(responseBean.getResult(), CommonBean.class);
                    // The total drives the count label and the paging stop test in the scroll
                    // listener.
                    totalCommon = Integer.parseInt(commonBean.getTotal());
                    tv_common_count.setText(totalCommon + " 评论");
                    // The first page replaces the list, and later pages append to it. An empty
                    // first page shows the placeholder, while an empty later page stops paging
                    // and shows a toast.
                    if (page == 0) {
                        rateListBeans.clear();
                        commonAdapter.notifyDataSetChanged();
                    }
                    if (commonBean.getRate_list() == null || commonBean.getRate_list().size() == 0) {
                        //如果为空说明评论没数据
                        if (page == 0) {
                            //如果为第一次就显示空布局
                            tv_none.setVisibility(View.VISIBLE);
                            rv_common.setVisibility(View.GONE);
                        } else {
                            // An empty later page undoes the increment and caps the total at the
                            // loaded size. For example, at page 2 with 40 loaded, page returns to
                            // 1 and the total becomes 40, so scrolling stops requesting.
                            page--;
                            totalCommon = rateListBeans.size();
                            ToastUtil.showToast("没有更多评论了！");
                        }
                        return;
                    }
                    tv_none.setVisibility(View.GONE);
                    //成功把数据加载到rv中
                    rateListBeans.addAll(commonBean.getRate_list());
                    commonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    cancelDialog(mActivity);
                    ToastUtil.showToast("网络异常，获取评论列表失败！请重试！");
                }
            }

            @Override
            public void failed(String des) {
                isLoadingRate = false;
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，获取评论列表失败！请重试！");
            }
        });
    }

    @Override
    public void refreshRate() {
        super.refreshRate();
        // Clears the list before the request so the old comments disappear at once, then loads
        // page 0.
        page = 0;
        rateListBeans.clear();
        commonAdapter.notifyDataSetChanged();
        getRateList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10010) {
            // Exam results on 10010: 10082 reloads the course, 10083 marks the current lesson
            // complete, 10085 reloads comments, and 10089 posts progress before offering the
            // remaining exams.
            if (resultCode == 10082) {
                getCourseInfo();
            }
            if (resultCode == 10083) {
                onResourceBean.setCompleted("1");
                myAdapter.notifyDataSetChanged();
            }
            if (resultCode == 10085) {
                page = 0;
                getRateList();
            }
            if (resultCode == 10089) {// 随堂考
                postPlayRecord(onResourceBean.getId());// 提交给服务器播放记录
                if (examTriggers != null && examTriggers.size() != 0) {
                    // The prompt includes how many triggers are left, for example 2. Accepting
                    // opens the first one through jumpExam(-1).
                    showCelDialog("提示", "您有" + examTriggers.size() + "个随堂考试需要完成。" + "\n是否现在完成？", "确定", "取消", new MyBaseActivity.DialogCallBack() {
                        @Override
                        public void cancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void positive(DialogInterface dialog) {
                            jumpExam(-1);
                        }

                        @Override
                        public void negative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
        if (requestCode == 10020) {
            // Document viewer results: 111111 is ignored. 10089 copies percent, duration and page,
            // sets status 2 and marks the lesson complete. 10090 copies progress only.
            if (onResourceBean != null && resultCode != 111111) {
                if (resultCode == 10089) {
                    int play_percent = data.getIntExtra("play_percent", 0);
                    onResourceBean.setPlay_percent(play_percent);
                    int play_duration = data.getIntExtra("play_duration", 0);
                    int page = data.getIntExtra("page", 0);
                    onResourceBean.setPlay_duration(play_duration + "");
                    onResourceBean.setPage(page);
                    onResourceBean.setPlay_status(2);
                    onResourceBean.setCompleted("1");
                }
                if (resultCode == 10090) {
                    int play_percent = data.getIntExtra("play_percent", 0);
                    onResourceBean.setPlay_percent(play_percent);
                    int play_duration = data.getIntExtra("play_duration", 0);
                    int page = data.getIntExtra("page", 0);
                    onResourceBean.setPage(page);
                    onResourceBean.setPlay_duration(play_duration + "");
                }
                myAdapter.notifyDataSetChanged();
                // Finds the current lesson and, unless it is last, offers the next one. For
                // example, at index 1 of 3, accepting makes index 2 current and downloads or plays
                // it.
                for (int i = 0; i < resourceListBeans.size(); i++) {
                    if (onResourceBean.getId().equals(resourceListBeans.get(i).getId())) {
                        if (i < resourceListBeans.size() - 1) {
                            // 进入下一个
                            int finalI = i;
                            showCelDialog("提示", "是否进入下一小节的学习？", "进入下一节", "取消", new MyBaseActivity.DialogCallBack() {
                                @Override
                                public void cancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void positive(DialogInterface dialog) {
                                    onResourceBean = resourceListBeans.get(finalI + 1);
                                    if (resourceListBeans.get(finalI + 1).getResource_type().equals("0")) {
                                        showProgressDialog(mActivity, "加载中", 0);
                                        downloadPDF(MyApplication.ENDPOINT + resourceListBeans.get(finalI + 1).getFilepath(), onResourceBean.getTitle(), 0);
                                    } else {
                                        lv_top.setVisibility(View.GONE);
                                        ali_play.setVisibility(View.VISIBLE);
                                        onResourceBean.setPlay(true);
                                        setPlay(onResourceBean);
                                    }
                                }

                                @Override
                                public void negative(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                            break;
                        }
                    }
                }
            }
        }

        // The parent result handling runs after this screen's own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void postFavorAdd() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("course_id", courseInfoBean.getId() + "");
        String postString = JSON.toJSONString(map);

        NetUtils.getInstance().postJson("https://api.example/study/user/course/add", postString, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "favoradd");
                    if (responseBean == null) {
                        return;
                    }
                    FavorBean favorBean = JSON.parseObject(responseBean.getResult(), FavorBean.class);
                    // Keeps the returned favor id on the course, because the cancel request sends
                    // that id.
                    courseInfoBean.setFavor(true);
                    courseInfoBean.setFavor_id(favorBean.getInfo().getId());
                    ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                    iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                    ToastUtil.showToast("收藏成功！");
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，收藏失败！请重试！");
                }
            }

            @Override
            public void failed(String des) {
                ToastUtil.showToast("网络异常，收藏失败，请重试！");
            }
        });
    }

    private void postFavorCancel() {
        Map<String, String> map = new HashMap<>();
        // Sends the stored favor id. On success the id resets to "0" and both star icons revert.
        map.put("id", courseInfoBean.getFavor_id() + "");
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        String postString = JSON.toJSONString(map);

        NetUtils.getInstance().postJson("https://api.example/study/user/course/cancel", postString, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "FavorCancel");
                if (responseBean == null) {
                    return;
                }
                courseInfoBean.setFavor(false);
                courseInfoBean.setFavor_id("0");
                ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                ToastUtil.showToast("收藏已取消！");
            }

            @Override
            public void failed(String des) {
                ToastUtil.showToast("网络异常，操作失败！请重试！");
            }
        });
    }

    private void postLearning(String id) {
        // Only task launches, which carry taskTypeVideoBean, report learning. setPlay calls this
        // only for ROLE 0.
        if (taskTypeVideoBean == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", MyApplication.userBean.getUser_info().getUid());
            map.put("id", id);
            // Uses the pushed term id when it is non-empty, otherwise the shared term id.
            map.put("term_id", StringUtils.isEmpty(MyApplication.push_term_id) ? MyApplication.BROKE_USE_TERM_ID : MyApplication.push_term_id);
            map.put("task_id", taskTypeVideoBean.getTask_id() + "");
            NetUtils.getInstance().postJson("https://api.example/tenant/course/learning", JSON.toJSONString(map), this, new RequestCallback<String>() {
                @Override
                public void success(String response) throws JSONException {
                    Log.e("dddd", "=====" + response);
                    cancelDialog(mActivity);
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "Learning");
                    if (responseBean == null) {
                        return;
                    }
                    ExamTriggerBean examTriggerBean = JSON.parseObject(responseBean.getResult(), ExamTriggerBean.class);
                    if (examTriggerBean == null) {
                        return;
                    }
                    // Replaces any earlier triggers with this lesson's set. The position listener
                    // and completion handler then act on them.
                    examTriggers = examTriggerBean.getExam_trigger();

                }

                @Override
                public void failed(String des) {
                    ToastUtil.showToast("获取课程学习情况失败！本次学习可能不会被记录！");
                }
            });
        } catch (Exception e) {
            cancelDialog(mActivity);
            ToastUtil.showToast("获取课程学习情况失败！本次学习可能不会被记录！");
        }
    }

    public void showBottomDialog(int taype) {
        // Each call creates a new dialog in the field. upPlaySpeed and the cancel button dismiss
        // whichever dialog was shown last.
        dialog = new Dialog(this, R.style.dialog_bottom_full);

        //点击外部取消dialog
        dialog.setCanceledOnTouchOutside(true);
        //返回键可取消
        dialog.setCancelable(true);
        Window window = dialog.getWindow();

        //获取布局
        View view = View.inflate(this, R.layout.dialog_vide_speed, null);
        LinearLayout lay_speed_all = view.findViewById(R.id.lay_speed_all);
        TextView tv_0f5, tv_1f0, tv_1f25, tv_1f5, tv_1f75, tv_2f0;
        tv_0f5 = view.findViewById(R.id.tv_0f5);
        tv_1f0 = view.findViewById(R.id.tv_1f0);
        tv_1f25 = view.findViewById(R.id.tv_1f25);
        tv_1f5 = view.findViewById(R.id.tv_1f5);
        tv_1f75 = view.findViewById(R.id.tv_1f75);
        tv_2f0 = view.findViewById(R.id.tv_2f0);
        tv_0f5.setOnClickListener(this);
        tv_1f0.setOnClickListener(this);
        tv_1f25.setOnClickListener(this);
        tv_1f5.setOnClickListener(this);
        tv_1f75.setOnClickListener(this);
        tv_2f0.setOnClickListener(this);
        TextView tv_cancel1 = view.findViewById(R.id.tv_cancel);
        tv_cancel1.setOnClickListener(this);
        //set布局到window中
        window.setContentView(view);

        // Type 1 is the full-screen style: a dark, white-text panel docked right at 28 percent of
        // the width, for example 655 px of 2340. Any other value gives a bottom sheet with a
        // cancel button.
        if (taype == 1) {
            lay_speed_all.setBackgroundColor(getResources().getColor(R.color.deep_black));
            tv_cancel1.setVisibility(View.GONE);
            tv_0f5.setTextColor(getResources().getColor(R.color.white));
            tv_1f0.setTextColor(getResources().getColor(R.color.white));
            tv_1f25.setTextColor(getResources().getColor(R.color.white));
            tv_1f5.setTextColor(getResources().getColor(R.color.white));
            tv_1f75.setTextColor(getResources().getColor(R.color.white));
            tv_2f0.setTextColor(getResources().getColor(R.color.white));
            // 设置窗口在右侧
            window.setGravity(Gravity.RIGHT);
            window.setLayout((int) (ScreenUtil.getCurrentScreenWidth() * 0.28), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The float's string form selects the row: 1.0f gives "1.0" and 1.25f gives "1.25". Speed
        // only takes the six button values, so one row is highlighted.
        switch (speed + "") {
            case "0.5":
                tv_0f5.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case "1.0":
                tv_1f0.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case "1.25":
                tv_1f25.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case "1.5":
                tv_1f5.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case "1.75":
                tv_1f75.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case "2.0":
                tv_2f0.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
        }
        window.setWindowAnimations(R.style.share_animation);//添加动画

        //显示dialog
        dialog.show();
    }

    //播放记录
    private void postPlayRecord(String id) {
        // Document lessons are never reported here. Their progress comes back from the viewer
        // instead.
        if (onResourceBean.getResource_type().equals("0")) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("id", id);
        map.put("uid", MyApplication.AccessTokenBean.getUid());
        //判断是否为终端用户
        if (ROLE == 0) {
            // The task id is only attached for ROLE 0. The term id is only attached for types 0
            // and 4.
            map.put("task_id", courseInfoBean.getTask_id());
        }
        map.put("real_time", real_time);
        map.put("play_duration", time);
        onResourceBean.setPlay_duration(time + "");
        int total_duration = Integer.parseInt(onResourceBean.getTotal_duration());
        float f = 0f;
        // Derives the local percentage from seconds played. For example, 90 of 300 gives 30. A
        // zero total makes the float division give NaN or infinity, which the int cast turns into
        // 0 or Integer.MAX_VALUE.
        f = time / (float) total_duration;
        f *= 100;
        onResourceBean.setPlay_percent((int) f);
        map.put("completed", onResourceBean.getCompleted());
        if (mType == 0 || mType == 4) {
            map.put("term_id", MyApplication.BROKE_USE_TERM_ID);
        }
        // The tick counter resets before the request, so seconds are not sent twice even if the
        // request fails.
        real_time = 0;

        NetUtils.getInstance().postJson("https://api.example/tenant/course/play-record", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "play_record");
                if (responseBean == null) {
                    return;
                }
            }

            @Override
            public void failed(String des) {
            }
        });
    }

    private void initViewTree() {
        lay_all_view = findViewById(R.id.lay_all_view);
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取可见区域高度
                int height = ScreenUtil.getCurrentScreenHeight() - ScreenUtil.getStatusHeight(AliClassPlayActivity.this) - ctb_tab.getHeight() - 48;
                LinearLayout lay_last = listLay.get(listLay.size() - 1);
                if (lay_last.getHeight() < height) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = height;
                    lay_last.setLayoutParams(layoutParams);
                }
                //移除监听
                lay_all_view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        };
        lay_all_view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_ali_class_play;
    }

    /**
     * Shows the first size lessons, either 5 or all of them, binding each row from
     * resourceListBeans at the same position.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        int size = 0;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_class_play_detail, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final ClassPlayBean.CourseInfoBean.ResourceListBean bean = resourceListBeans.get(position);
            // Binding writes the task and term ids into each lesson. The history writes read them
            // from the current lesson.
            bean.setTask_id(courseInfoBean.getTask_id());
            if (MyApplication.push_role != -1) {
                bean.setTerm_id(MyApplication.push_term_id);
            } else {
                if (MyApplication.role == 0) {
                    bean.setTerm_id(MyApplication.BROKE_USE_TERM_ID);
                } else {
                    bean.setTerm_id(MyApplication.TEACHER_USE_TERM_ID);
                }
            }
            // Hides the divider on the last visible row. For example, with size 5 that is the row
            // at position 4.
            if (position + 1 == size) {
                holder.tv_line.setVisibility(View.GONE);
            } else {
                holder.tv_line.setVisibility(View.VISIBLE);
            }
            holder.lay_duration.setVisibility(View.VISIBLE);
/*
        0 未学习
        1 学习中
        2 已学完
        */
            holder.tv_duration.setText(TimeUtil.getFormatMSCN(Long.parseLong(bean.getTotal_duration()) * 1000));
            holder.tv_title.setText(bean.getTitle());

            // Later checks overwrite earlier ones: play status sets the base text, completion
            // overrides it, and the playing state overrides both.
            if (bean.getPlay_status() == 0) {
                if (bean.getResource_type().equals("1") || bean.getResource_type().equals("2") || bean.getResource_type().equals("3")) {
                    holder.iv_icon.setVisibility(View.GONE);
                    holder.tv_play_history.setText("未学习");
                    holder.tv_play_history.setVisibility(View.VISIBLE);
                    holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_999999));
                    holder.tv_play_history.setTextSize(13);
                } else if (bean.getResource_type().equals("0")) {
                    holder.iv_icon.setVisibility(View.GONE);
                    holder.lay_duration.setVisibility(View.GONE);
                    holder.iv_play.setImageDrawable(getResources().getDrawable(R.drawable.icon_manuscripts_list, null));
                    holder.tv_play_history.setText("未学习");
                    holder.tv_play_history.setVisibility(View.VISIBLE);
                    holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_999999));
                    holder.tv_play_history.setTextSize(13);
                }
            }
            if (bean.getPlay_status() == 1) {
                if (bean.getResource_type().equals("1") || bean.getResource_type().equals("2") || bean.getResource_type().equals("3")) {
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    holder.tv_play_history.setText("上次学到" + bean.getPlay_percent() + "%");
                    holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_b08c4f));
                    holder.tv_play_history.setVisibility(View.VISIBLE);
                } else if (bean.getResource_type().equals("0")) {
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    holder.lay_duration.setVisibility(View.GONE);
                    holder.iv_play.setImageDrawable(getResources().getDrawable(R.drawable.icon_manuscripts_list, null));
                    holder.tv_play_history.setText("上次学到" + bean.getPlay_percent() + "%");
                    holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_b08c4f));
                    holder.tv_play_history.setVisibility(View.VISIBLE);
                }
            }
            if (bean.getCompleted().equals("1")) {
                if (bean.getResource_type().equals("0")) {
                    holder.lay_duration.setVisibility(View.GONE);
                } else {
                    holder.lay_duration.setVisibility(View.VISIBLE);
                }
                holder.iv_icon.setVisibility(View.GONE);
                holder.tv_play_history.setText("已学完");
                holder.tv_play_history.setVisibility(View.VISIBLE);
                holder.tv_play_history.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_999999));
                holder.tv_play_history.setTextSize(13);
            }
            // The playing row gets the highlight color, the playing icon and its own label. Other
            // rows get an icon for their type: types 1 and 3 one icon, type 2 another, and
            // documents a third.
            if (bean.isPlay()) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                holder.tv_title.setTextColor(getResources().getColor(R.color.color_b08c4f));
                holder.tv_play_history.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_b08c4f));
                holder.tv_play_history.setText("正在播放");
                holder.tv_play_history.setTextSize(13);
                holder.tv_play_history.setVisibility(View.VISIBLE);
                holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_playing));
                holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(19);
                holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(19);
            } else {
                if (bean.getResource_type().equals("1") || bean.getResource_type().equals("3")) {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_play));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(19);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(19);
                } else if (bean.getResource_type().equals("2")) {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_audio));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(19);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(19);
                } else {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_manuscripts_list));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(19);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(19);
                }
            }

            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isPlay() && !bean.getResource_type().equals("0")) {// 如果是音视频，并且还在播放则不给点击，如果是文档则可再次观看
                        return;
                    }
                    if (courseInfoBean.getCan_play().equals("0")) {
                        ToastUtil.showToast("未到开课时间！");
                        return;
                    }
                    // Reports the previous lesson's progress and clears its flags before
                    // switching. Unlike the back paths, this does not check ROLE.
                    if (onResourceBean != null) {
                        postPlayRecord(onResourceBean.getId());// 切换前提交给服务器播放记录
                        onResourceBean.setPlay(false);
                        onResourceBean.setLast_play("0");
                    }
                    onResourceBean = bean;
                    onResourceBean.setLast_play("1");

                    // Marks an unstarted lesson as started locally, so its row shows progress
                    // instead of the not-started label.
                    if (onResourceBean.getPlay_status() == 0) {
                        onResourceBean.setPlay_status(1);//已观看
                    }
                    if (bean.getResource_type().equals("0")) {
                        showProgressDialog(mActivity, "加载中", 0);
                        downloadPDF(MyApplication.ENDPOINT + onResourceBean.getFilepath(), onResourceBean.getTitle(), 0);
                    } else {
                        lv_top.setVisibility(View.GONE);
                        ali_play.setVisibility(View.VISIBLE);
                        bean.setPlay(true);
                        setPlay(bean);
                        MyAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return size;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout lay_all, lay_duration, lay_play;
            private TextView tv_title, tv_duration, tv_play_history, tv_line;
            private ImageView iv_play, iv_icon;

            public ViewHolder(View view) {
                super(view);
                lay_all = (LinearLayout) view.findViewById(R.id.lay_all);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                lay_duration = (LinearLayout) view.findViewById(R.id.lay_duration);
                tv_duration = (TextView) view.findViewById(R.id.tv_duration);
                iv_play = (ImageView) view.findViewById(R.id.iv_play);
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                lay_play = (LinearLayout) view.findViewById(R.id.lay_play);
                tv_play_history = (TextView) view.findViewById(R.id.tv_play_history);
                tv_line = (TextView) view.findViewById(R.id.tv_line);
            }
        }
    }

    private void showSheetDialog1() {

        // Opens the comment sheet with the saved draft. The dismiss listener is only attached when
        // the sheet was created.
        final ShowCommonDialog showCommonDialog = new ShowCommonDialog(this, courseInfoBean.getId(), commonStr);
        showCommonDialog.showSheetDialog();
        if (showCommonDialog.getBottomSheetDialog() != null) {
            showCommonDialog.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 保存未发送的评论内容
                    commonStr = showCommonDialog.getEditText().getText().toString();
                }
            });
        }
    }

    /**
     * 下载文件并跳转预览
     *
     * @param pdfPath
     */
    private void downloadPDF(String pdfPath, final String title, final int type) {
        // Every download writes the same file name under the app folder below path, so each new
        // document replaces the previous one.
        String pdf_path = path + ".Zero/.file/";

        NetUtils.getInstance().downLoad(pdfPath, this, new FileCallBack(pdf_path, "pdf.pdf") {

            @Override
            public void onError(Call call, Exception e, int id) {
                cancelDialog(mActivity);
                ToastUtil.showToast("获取文稿文件失败！");
            }

            @Override
            public void onResponse(File response, int id) {
                // Opens the downloaded file in the viewer with the given title and type. Both
                // outcomes dismiss the loading dialog.
                jumpManscripts(response.getAbsolutePath(), title, type);
                cancelDialog(mActivity);
            }

        });
    }

    public void onInfo(InfoBean infoBean) {
        InfoCode.CurrentPosition.equals(infoBean.getCode());
    }

    /**
     * 获取视频播放信息
     */
    private void getVodPlayInfo(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", id);
        NetUtils.getInstance().postJson("https://api.example/storage/aliyun/vod-play-info", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {

                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "");
                    if (responseBean == null) {
                        return;
                    }
                    if (StringUtils.isEmpty(responseBean.getResult())) {
                        ToastUtil.showToast("获取课程视频失败！请重试！");
                        return;
                    }
                    JSONObject object = JSONObject.parseObject(responseBean.getResult());
                    // The "info" field of the result is used as the play auth. An empty value
                    // shows a toast instead of playing.
                    String playAuth = object.getString("info");
                    if (!StringUtils.isEmpty(playAuth)) {
                        ali_play.setVisibility(View.VISIBLE);
                        VidAuth vidAuth = new VidAuth();
                        vidAuth.setVid(id);
                        vidAuth.setPlayAuth(playAuth);
                        vidAuth.setRegion(GlobalPlayerConfig.mRegion);

                        // With autoplay on, setting the auth source leads to the prepared
                        // callback, which starts playback.
                        ali_play.setAuthInfo(vidAuth);
                    } else {
                        ToastUtil.showToast("获取课程视频失败！请重试！");
                        return;
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("获取课程失败，请重试！");
                }
            }

            @Override
            public void failed(String des) {
                ToastUtil.showToast("获取课程视频失败！请重试！");
            }
        });
    }

    /**
     * aliplay
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {

        /**
         * Holds the activity weakly, so the listener kept by the player view does not keep a
         * finished screen in memory.
         */
        private WeakReference<AliClassPlayActivity> activityWeakReference;

        public MyPrepareListener(AliClassPlayActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onPrepared() {
            // 准备成功之后可以调用start方法开始播放。
            AliClassPlayActivity skinActivity = activityWeakReference.get();
            if (skinActivity != null) {
                skinActivity.onPrepared();
            }
        }
    }

    private void onPrepared() {
        if (ali_play == null) {
            return;
        }
        MediaInfo mediaInfo = ali_play.getMediaInfo();
        if (mediaInfo != null) {
            // Remembers the media's video id whenever the player reports media info.
            mCurrentVideoId = mediaInfo.getVideoId();
        }
        // Audio lessons show an animated cover in place of video frames. A failure to load the
        // image is printed and playback still starts.
        if (onResourceBean.getResource_type().equals("2")) {//音频
            try {
                final GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.icon_voice_cover);
                gifDrawable.setLoopCount(0);
                ali_play.mCoverView.setImageDrawable(gifDrawable);
                ali_play.mCoverView.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ali_play.start();

    }

    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<AliClassPlayActivity> weakReference;

        public MyOrientationChangeListener(AliClassPlayActivity weakReference) {
            this.weakReference = new WeakReference<>(weakReference);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            AliClassPlayActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                // Writes the static mode so onResume can restore the navigation bar after the
                // screen returns.
                mCurrentMode = currentMode;
                if (currentMode == AliyunScreenMode.Small) {
                    StatusBarUtil.setShowBottom(skinActivity);
                } else {
                    StatusBarUtil.setHideBottom(skinActivity);
                }
            }
        }
    }

    /**
     * bitrate, definition
     */
    private static class MyOnTrackInfoClickListener implements ControlView.OnTrackInfoClickListener {

        /**
         * Only definition clicks are forwarded to the activity.
         */
        private WeakReference<AliClassPlayActivity> weakReference;

        public MyOnTrackInfoClickListener(AliClassPlayActivity skinActivity) {
            this.weakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onSubtitleClick(List<TrackInfo> subtitleTrackInfoList) {
            AliClassPlayActivity skinActivity = weakReference.get();
        }

        @Override
        public void onAudioClick(List<TrackInfo> audioTrackInfoList) {
            AliClassPlayActivity skinActivity = weakReference.get();
        }

        @Override
        public void onBitrateClick(List<TrackInfo> bitrateTrackInfoList) {
            AliClassPlayActivity skinActivity = weakReference.get();
        }

        @Override
        public void onDefinitionClick(List<TrackInfo> definitionTrackInfoList) {
            AliClassPlayActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.onDefinitionClick(definitionTrackInfoList);
            }
        }
    }

    /**
     * 初始化配置
     */
    private void initPlayerConfig() {
        if (ali_play != null) {
            // Applies decoder, mirror and rotation settings, then copies buffer, network and proxy
            // values from GlobalPlayerConfig.PlayConfig into the player's current config and
            // writes it back.
            ali_play.setEnableHardwareDecoder(GlobalPlayerConfig.mEnableHardDecodeType);
            ali_play.setRenderMirrorMode(GlobalPlayerConfig.mMirrorMode);
            ali_play.setRenderRotate(GlobalPlayerConfig.mRotateMode);
            PlayerConfig playerConfig = ali_play.getPlayerConfig();
            playerConfig.mStartBufferDuration = GlobalPlayerConfig.PlayConfig.mStartBufferDuration;
            playerConfig.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration;
            playerConfig.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration;
            playerConfig.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime;
            playerConfig.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout;
            playerConfig.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize;
            playerConfig.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer;
            playerConfig.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy;
            playerConfig.mNetworkRetryCount = GlobalPlayerConfig.PlayConfig.mNetworkRetryCount;
            playerConfig.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei;
            playerConfig.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop;
            ali_play.setPlayerConfig(playerConfig);
            // Cache settings follow the player config and need ali_play, so they are inside the
            // null check.
            initCacheConfig();
        }
    }

    /**
     * 初始化缓存配置
     */
    private void initCacheConfig() {
        CacheConfig cacheConfig = new CacheConfig();
        //缓存目录
        GlobalPlayerConfig.PlayCacheConfig.mDir = FileUtils.getDir(this) + GlobalPlayerConfig.CACHE_DIR_PATH;
        cacheConfig.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache;
        cacheConfig.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir;
        cacheConfig.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS;
        cacheConfig.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB;
        ali_play.setCacheConfig(cacheConfig);
    }


    /**
     * 获取当前屏幕亮度值  0--255
     */
    private int getCurrentBrightValue() {
        ContentResolver contentResolver = getContentResolver();
        int defVal = 0;
        try {
            // Falls back to 255 when the setting is absent and returns 0 if reading throws.
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    /**
     * 设置页面亮度
     */
    public void setManualBright() {
        try {
            // Writing system settings fails without permission to modify them. The error is
            // printed and the brightness mode is left unchanged.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化播放控件
     */
    private void initAliyunPlayerView() {
        //屏幕常亮
        ali_play.setKeepScreenOn(true);
        ali_play.setTheme(Theme.Yellow);
        ali_play.setAutoPlay(true);

        // Each player listener holds this activity weakly through a static nested class.
        ali_play.setOnPreparedListener(new MyPrepareListener(this));
        ali_play.setOrientationChangeListener(new MyOrientationChangeListener(this));
        ali_play.setOnTrackInfoClickListener(new MyOnTrackInfoClickListener(this));
        ali_play.setOnBackListener(new AliyunVodPlayerView.OnBackListener() {
            @Override
            public void onClick() {
                // The player's back button follows the same rules as leftButtonClicked but
                // finishes directly, without calling the parent handler.
                if (onResourceBean == null) {
                    mActivity.finish();
                    return;
                }
                if ((mType == 0 || mType == 4) && ROLE == 0) {
                    postPlayRecord(onResourceBean.getId());// 退出播放的时候提交给服务器播放记录
                }
                mActivity.finish();
            }
        });

        ali_play.enableNativeLog();
        //亮度同步
        ali_play.setScreenBrightness(mCurrentBrightValue);
        //网络监听
        ali_play.startNetWatch();
    }

    /**
     * 清晰度显示
     *
     * @param definitionTrackInfoList
     */
    private void onDefinitionClick(List<TrackInfo> definitionTrackInfoList) {

        // An empty track list opens nothing. Otherwise the dialog lists the tracks, marks the
        // current one, and applies the chosen track to the player.
        if (definitionTrackInfoList.size() < 1) {
            return;
        }
        showMoreDialog = new AlivcShowMoreDialog(this);
        TrackInfoView trackInfoView = new TrackInfoView(this);
        trackInfoView.setTrackInfoLists(definitionTrackInfoList);
        TrackInfo currentTrack = ali_play.currentTrack(TrackInfo.Type.TYPE_VOD);
        trackInfoView.setCurrentTrackInfo(currentTrack);
        showMoreDialog.setContentView(trackInfoView);
        showMoreDialog.show();
        trackInfoView.setOnDefinitionChangedListener(new TrackInfoView.OnDefinitionChangedListrener() {
            @Override
            public void onDefinitionChanged(TrackInfo selectTrackInfo) {
                if (ali_play != null) {
                    ali_play.selectTrack(selectTrackInfo);
                }
            }
        });

    }

    private AlivcShowMoreDialog showMoreDialog;

    private void postVideoRecord() {
        // Moves the reported position to the seek end, for example 90000 ms becomes 90, then posts
        // a play record, which also resets real_time.
        time = seekEnd / 1000;
        postPlayRecord(onResourceBean.getId());// 提交给服务器播放记录
        Map<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.userBean.getUser_info().getUid());
        if(MyApplication.userBean.getCorp_info()!=null) {
            if (!StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
                map.put("cid", MyApplication.userBean.getCorp_info().getCid());
            }
        }
        map.put("rid", onResourceBean.getRid());
        map.put("sid", courseInfoBean.getSid());
        map.put("start", seekStart / 1000);
        map.put("end", seekEnd / 1000);
        // 起点大于终点为快退(0)，小于终点为快进(1)
        if (seekStart > seekEnd) {
            map.put("direction", 0);
        } else if (seekStart < seekEnd) {
            map.put("direction", 1);
        } else {
            seekStart = 0;
            return;
        }
        NetUtils.getInstance().postJson("https://api.example/study/user/study/video-record", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {

                // Resetting in both callbacks lets the next drag record a fresh start position.
                seekStart = 0;
            }

            @Override
            public void failed(String des) {
                seekStart = 0;
            }
        });
    }
}
