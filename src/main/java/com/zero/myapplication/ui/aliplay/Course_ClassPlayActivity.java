/*
 * Runs the course screen: it fetches a course by id, fills the header, intro and comment sections,
 * and lists the course's resources in a non-scrolling RecyclerView inside a custom scroll view
 * whose tabs track the sections. Picking a resource either plays it in the Aliyun player (a URL
 * source, or a VOD id with a fetched play auth) or downloads it as a PDF and opens a document
 * viewer for a result. While media plays, position ticks update the shared `time`, which
 * `postPlayRecord` reports and turns into a percent on the current item; a local history database
 * gets writes every ten seconds and after seeks. `onResourceBean`, `resourceListBeans` and their
 * play, last-play and completed flags are shared by completion, row clicks and activity results,
 * and the adapter renders from them. `courseInfoBean` is null until the course request succeeds,
 * and the comment, favor and play paths read it.
 */
package com.zero.myapplication.ui.aliplay;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.zero.myapplication.bean.FavorBean;
import com.zero.myapplication.bean.FavorListBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.taskbean.TaskTypeVideoBean;
import com.zero.myapplication.database.VideoHistoryDataBase;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.okhttp.callback.FileCallBack;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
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
import com.zero.myapplication.widget.CommonBottomDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Screen-level activity; the base class supplies the layout, init hooks, progress dialogs, confirm
 * dialogs and the download target folder used here.
 */
public class Course_ClassPlayActivity extends PlayParentActivity {

    /**
     * Set to this in initUI; used as the context in network callbacks and as a readiness check in
     * onResume.
     */
    private Course_ClassPlayActivity mActivity;

    private ImageView iv_back, iv_collect, iv_cover;
    private RelativeLayout lv_top, rlay_play;
    private LinearLayout lay_all_view, lay_see_more, lay_common, lay_play_info, lay_look, lay_start, lay_test, lay_info, lay_manuscript;
    private AliyunVodPlayerView ali_play;
    private CustomScrollView nsl_scroll;
    private TextView tv_class_title, tv_teacher_info, tv_class_info, tv_line, tv_writer, tv_common_count, tv_none, tv_common_content;
    private TextView tv_subtitle;
    private LayoutNone lay_none_all;
    private RecyclerView rv_list;
    private RecyclerView rv_common;
    private RoundImageView riv_my_face;
    private CommonAdapter commonAdapter;
    private CommonBean commonBean;
    private FavorListBean.ListsBean favorsBean;
    private CommonBottomDialog bottomSheetDialog;
    /**
     * Handle from VideoHistoryDataBase.resumePlayback, set only after a non-empty resource list
     * loads; until then it is null and every history write is skipped by its null check.
     */
    private SQLiteDatabase mDB;
    /**
     * 当前播放的视频ID
     */
    private String mCurrentVideoId;
    /**
     * 当前屏幕模式
     */
    private static AliyunScreenMode mCurrentMode;
    private CommonTabLayout ctb_tab;
    private LinearLayout lay_ctb;
    /**
     * Parsed from the BEAN extra only when TYPE is 0; its resource id becomes the course ID.
     */
    protected TaskTypeVideoBean taskTypeVideoBean;
    /**
     * Course identifier for the course-info request: a value starting with "K" is sent as sid, any
     * other value as id, and a null or empty value sends neither.
     */
    String ID;
    /**
     * Speed picker dialog, rebuilt on each showBottomDialog call; upPlaySpeed and the cancel item
     * dismiss it, so those clicks rely on it having been created first.
     */
    private Dialog dialog;
    private int lastPos;
    /**
     * Kept in a field so the global layout callback can remove itself after its first run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * Tab titles; tab index i scrolls to listLay entry i, so the order here must match the order
     * sections are added to listLay in initUI.
     */
    protected String[] mTitles = {"目录", "介绍"};
    protected ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Null until the course-info request parses; clicks on favor, manuscript and comments
     * dereference it.
     */
    ClassPlayBean.CourseInfoBean courseInfoBean;
    /**
     * The resource currently selected or playing; completion, row clicks, seeks and activity
     * results all replace or update it, and postPlayRecord writes progress into it.
     */
    ClassPlayBean.CourseInfoBean.ResourceListBean onResourceBean;
    private MyAdapter myAdapter;
    /**
     * Replaced by reference with the course's resource list on load, so the adapter, completion
     * handler and next-item dialogs all index the same list.
     */
    List<ClassPlayBean.CourseInfoBean.ResourceListBean> resourceListBeans = new ArrayList<>();   // 课程 目录/文档资源列表

    private boolean isunder = false;    //是否切换到后台
    /**
     * Current playback position in whole seconds, from position ticks or from postVideoRecord;
     * postPlayRecord sends it as play_duration. setPlay resets it to 0.
     */
    long time;
    /**
     * Sections the tabs scroll to, in the order directory, info, comments; initViewTree stretches
     * the last one.
     */
    private List<LinearLayout> listLay = new ArrayList<>();
    /**
     * Becomes true on a touch-down in the scroll view and false on a tab tap, so only finger
     * scrolling moves the selected tab and a tab's own smooth scroll does not fight the chosen
     * tab.
     */
    private boolean isScroll = false;

    /**
     * System brightness read in initUI before the player is set up, then passed to the player.
     */
    int mCurrentBrightValue;
    /**
     * Last chosen playback rate; showBottomDialog highlights an item by matching its string form,
     * e.g. 1.25f gives "1.25" and 1f gives "1.0".
     */
    private float speed = 1;

    /**
     * Copied from the global player config when the activity is created and again in onStop.
     */
    private GlobalPlayerConfig.PLAYTYPE mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType;
    /**
     * Zero-based comment page; scroll paging increments it before the request and an empty later
     * page decrements it back.
     */
    private int page = 0;
    private int page_size = 20;
    /**
     * True while a scroll-triggered comment request is in flight, so reaching the bottom again
     * does not start a second one.
     */
    private boolean isLoadingRate = false;
    /**
     * Uses the push role when it is set, i.e. not -1; otherwise the application role.
     */
    int ROLE;
    private LinearLayout lay_directory;
    /**
     * Backing list of commonAdapter; cleared when page 0 loads and appended to for later pages.
     */
    private List<CommonBean.RateListBean> rateListBeans = new ArrayList<>();
    /**
     * Server's comment total; paging stops once the list reaches it, and an empty later page sets
     * it to the current list size so paging stops there too.
     */
    private int totalCommon = 0;
    /**
     * TYPE extra: 0 reads a task bean, 1 reads a plain ID, and the default -1 leaves ID null.
     * onPause posts records only for 0.
     */
    int mType;
    /**
     * Draft comment text kept between openings of the comment sheet.
     */
    private String commonStr = "";
    /**
     * Seek positions in milliseconds. seekStart is only taken when it is 0, so for seeks in a row
     * the first start is kept until postVideoRecord resets it to 0.
     */
    private int seekStart = 0;
    private int seekEnd = 0;

    /**
     * Layout inflated by the base activity for this screen.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_ali_class_play;
    }

    /**
     * Binds views, sizes the player and cover areas, sets up the tab bar and its sections, and
     * configures the player; the player must be found before initAliyunPlayerView and
     * initPlayerConfig use it.
     */
    @Override
    public void initUI() {
        // Keeps the display awake for the whole screen, not only while the player view is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Switches system brightness to manual before reading the value; Settings.System.putInt
        // throws when the app may not write system settings, and that exception is caught inside.
        setManualBright();
        mCurrentBrightValue = getCurrentBrightValue();

        mActivity = this;
        getResources().getDisplayMetrics();
        //设置 不显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //沉浸式状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        iv_back = findViewById(R.id.iv_back);
        iv_collect = findViewById(R.id.iv_collect);
        ali_play = findViewById(R.id.jiaozi_player);
        // 16:9 player height from screen width, using integer division; e.g. width 1080 gives
        // 9*1080/16 = 607 px.
        int vHeight = 9 * ScreenUtil.getCurrentScreenWidth() / 16;

        ali_play.getLayoutParams().height = vHeight;
        ali_play.setActivity(this);
        iv_cover = findViewById(R.id.iv_cover);
        lv_top = findViewById(R.id.lv_top);
        // Cover and play area are three quarters of the width tall; e.g. width 1080 gives 810 px.
        int coverWidth = 3 * ScreenUtil.getCurrentScreenWidth() / 4;
        iv_cover.getLayoutParams().height = coverWidth;
        rlay_play = findViewById(R.id.rlay_play);
        rlay_play.getLayoutParams().height = coverWidth;

        tv_writer = findViewById(R.id.tv_writer);
        lay_none_all = findViewById(R.id.lay_none_all);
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
        lay_test = findViewById(R.id.lay_test);
        iv_cover = findViewById(R.id.iv_cover);
        lv_top = findViewById(R.id.lv_top);
        riv_my_face = findViewById(R.id.riv_my_face);
        tv_common_content = findViewById(R.id.tv_common_content);
        lay_play_info = findViewById(R.id.lay_play_info);
        lay_common = findViewById(R.id.lay_common);
        lay_directory = findViewById(R.id.lay_directory);
        lay_info = findViewById(R.id.lay_info);
        tv_line = findViewById(R.id.tv_line);
        lay_manuscript = findViewById(R.id.lay_manuscript);
        TextView tvManuscript = findViewById(R.id.tv_manuscript);
        // Underlines the manuscript link text and smooths the glyph edges.
        tvManuscript.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvManuscript.getPaint().setAntiAlias(true);//抗锯齿

        tv_none = findViewById(R.id.tv_none_common);

        // Loads the user's avatar, passing the full name, or the mobile number when the full name
        // is empty, as the fallback label.
        GlideEngine.loadImageFace(riv_my_face, MyApplication.userBean.getUc_user_info().getAvatar(), StringUtils.isEmpty(MyApplication.userBean.getUser_info().getFullname()) ? MyApplication.userBean.getUser_info().getMobile() : MyApplication.userBean.getUser_info().getFullname());

        // Vertical scrolling is turned off so the outer scroll view does all scrolling and the
        // list lays out every row at full height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_list.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_common.setLayoutManager(linearLayoutManager2);

        // One tab per title, with no icons.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        ctb_tab.setTabData(mTabEntities);
        // Order here must match mTitles indices for tab taps and scroll tracking.
        listLay.add(lay_directory);
        listLay.add(lay_info);
        listLay.add(lay_common);
        // Listeners and theme are set on the player before its buffer and cache configuration is
        // applied.
        initAliyunPlayerView();
        initPlayerConfig();

        if (MyApplication.push_role != -1) {
            ROLE = MyApplication.push_role;
        } else {
            ROLE = MyApplication.role;
        }
    }

    /**
     * Registers click targets, comment paging on scroll, seek reporting, playback completion and
     * progress handling, and the two-way link between tabs and scroll position.
     */
    @Override
    public void initListener() {

        lay_manuscript.setOnClickListener(this);
        lay_see_more.setOnClickListener(this);
        rlay_play.setOnClickListener(this);
        nsl_scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // Bottom detection: the content height is at most scrollY plus the viewport height;
            // e.g. content 3000, viewport 1800, scrollY 1200 gives 3000 <= 3000, so the next page
            // loads.
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (nsl_scroll.getChildAt(0).getHeight() <= scrollY + nsl_scroll.getHeight()) {
                    // Stops when every comment is loaded or a request is already running.
                    if (rateListBeans.size() == totalCommon || isLoadingRate) {
                        return;
                    }
                    isLoadingRate = true;
                    page++;
                    getRateList();
                }
            }
        });

        ali_play.setOnActivitySeekListener(new AliyunVodPlayerView.OnActivitySeekListener() {
            @Override
            public void onProgressChanged(int progress) {

            }

            // Each finished seek writes the new position, in seconds, as both history values and
            // then sends the seek record; onResourceBean must be set by then.
            @Override
            public void onSeekEnd(int position) {
                seekEnd = position;
                if (mDB != null) {
                    VideoHistoryDataBase.updataPlayHistory(mDB, MyApplication.userBean.getUser_info().getUid(), MyApplication.userBean.getCorp_info().getCid(), onResourceBean.getRid(), "", "", (seekEnd / 1000) + "", (seekEnd / 1000) + "");
                }

                postVideoRecord();
            }

            @Override
            public void onSeekStart(int position) {
                // Only the first start of a seek run is kept; postVideoRecord resets it to 0 after
                // sending.
                if (seekStart == 0) {
                    seekStart = position;
                }
            }
        });

        ali_play.mControlView.iv_collect.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        ali_play.mControlView.video_speed.setOnClickListener(this);
        ali_play.mControlView.video_speed_big.setOnClickListener(this);

        tv_common_content.setOnClickListener(this);
        lay_start.setOnClickListener(this);
        lay_look.setOnClickListener(this);


        ali_play.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            // Marks the current item finished, records it, then walks the list to the item after
            // it. On the way every item up to the match has its play and last-play flags cleared.
            @Override
            public void onCompletion() {
                onResourceBean.setCompleted("1");
                onResourceBean.setPlay(false);
                postPlayRecord(onResourceBean.getId());
                for (int i = 0; i < resourceListBeans.size(); i++) {
                    resourceListBeans.get(i).setPlay(false);
                    resourceListBeans.get(i).setLast_play("0");
                    if (resourceListBeans.get(i).getId().equals(onResourceBean.getId())) {
                        // When a next item exists it becomes current: media plays at once, while a
                        // document waits for confirmation and then downloads. The break keeps
                        // items after it untouched.
                        if (i + 1 < resourceListBeans.size()) {
                            onResourceBean = resourceListBeans.get(i + 1);
                            onResourceBean.setLast_play("1");
                            if (!onResourceBean.getResource_type().equals("0")) {
                                onResourceBean.setPlay(true);
                                setPlay(onResourceBean);
                            } else {
                                showCelDialog("提示", "是否进入下一小节的学习？", "进入下一节", "取消", new MyBaseActivity.DialogCallBack() {
                                    @Override
                                    public void cancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void positive(DialogInterface dialog) {
                                        downloadPDF(MyApplication.ENDPOINT + onResourceBean.getFilepath(), onResourceBean.getTitle(), 0);
                                    }

                                    @Override
                                    public void negative(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                            myAdapter.notifyDataSetChanged();
                            break;
                        } else {
                            // The last item finished: back to the cover header and a small-screen
                            // player.
                            lv_top.setVisibility(View.VISIBLE);
                            ali_play.setVisibility(View.GONE);
                            ali_play.changeScreenMode(AliyunScreenMode.Small, false);
                        }
                    }
                }
                myAdapter.notifyDataSetChanged();
            }
        });

        ali_play.setOnInfoListener(new IPlayer.OnInfoListener() {
            // Only position ticks are handled; extra values are milliseconds, e.g. 125400 gives
            // time 125.
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode().equals(InfoCode.CurrentPosition)) {
                    time = infoBean.getExtraValue() / 1000;
                    isunder = false;
                    // On the first tick after setPlay, a saved position ahead of the current one
                    // resumes playback there unless the item was already at 100 percent; fristPlay
                    // stops repeated seeks.
                    int play_duration = Integer.parseInt(onResourceBean.getPlay_duration());
                    if (play_duration > 0 && time < play_duration) {
                        if (onResourceBean.getPlay_percent() < 100) {
                            if (fristPlay) {
                                ali_play.seekTo(play_duration * 1000);
                                fristPlay = false;
                            }
                        }
                    }
                    // Completion is recorded on the tick exactly two seconds before the end; e.g.
                    // total 300 fires at time 298.
                    if (!StringUtils.isEmpty(onResourceBean.getTotal_duration())) {
                        Long total_duration = Long.parseLong(onResourceBean.getTotal_duration());
                        //播放到距结尾两秒时记为已完成
                        if (total_duration - 2 == time) {
                            onResourceBean.setCompleted("1");
                            postPlayRecord(onResourceBean.getId());
                        }
                    }
                    // Posts progress on ticks at whole minutes, including a tick at 0, and writes
                    // local history every ten seconds.
                    if (time % 60 == 0) {
                        postPlayRecord(onResourceBean.getId());
                    }
                    if (time % 10 == 0) {
                        if (mDB != null) {
                            VideoHistoryDataBase.updataPlayHistory(mDB, MyApplication.userBean.getUser_info().getUid(), MyApplication.userBean.getCorp_info().getCid(), onResourceBean.getRid(), "", "", time + "", time + "");
                        }
                    }
                }
            }
        });
        //监听视频期间的回退操作
        ali_play.setOnTipsViewBackClickListener(new OnTipsViewBackClickListener() {
            @Override
            public void onBackClick() {
                // Back from the player's tips view behaves like the toolbar back button, including
                // the play record.
                leftButtonClicked();
            }
        });
        //设置TAB监听
        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            // A tap scrolls so the section's top sits just below the tab bar, and clears isScroll
            // so the scroll callback does not change the tab during this scroll.
            @Override
            public void onTabSelect(int position) {
                isScroll = false;
                lay_ctb.setAlpha(1);
                int top = listLay.get(position).getTop() - ctb_tab.getLayoutParams().height;
                nsl_scroll.smoothScrollTo(0, top);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        nsl_scroll.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves the event to the scroll view; the flag only marks that the
            // finger started this scroll.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isScroll = true;
                }
                return false;
            }
        });
        nsl_scroll.setCallbacks(new CustomScrollView.Callbacks() {
            // Fades the tab bar in over the area above the directory section: alpha is t divided
            // by the directory top, e.g. top 600 and t 300 give 0.5. At t 0 it is hidden.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                lay_ctb.setVisibility(View.VISIBLE);
                if (t <= lay_directory.getTop() + ctb_tab.getLayoutParams().height) {
                    float scale = (float) t / (float) (lay_directory.getTop());
                    lay_ctb.setAlpha(scale);
                    if (t == 0) {
                        lay_ctb.setVisibility(View.GONE);
                    }
                }
                // Walks sections from last to first and selects the first one whose top, less the
                // tab height, is above t; e.g. tab height 120 and info top 1500 select info at t
                // 1400.
                if (isScroll) {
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
     * Reads the course id from the intent and starts the course request; a TYPE 0 call with a
     * missing or unparsable BEAN shows a toast and loads nothing.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String string = intent.getStringExtra("BEAN");
        mType = intent.getIntExtra("TYPE", -1);
        if (mType == 0) {
            if (StringUtils.isEmpty(string)) {
                ToastUtil.showToast("网络异常，请重试！！");
                return;
            }
            taskTypeVideoBean = JSON.parseObject(string, TaskTypeVideoBean.class);
            if (taskTypeVideoBean == null) {
                ToastUtil.showToast("网络异常，请重试！！");
                return;
            }

            ID = taskTypeVideoBean.getRes_id();
        } else if (mType == 1) {
            ID = intent.getStringExtra("ID");
        }

        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
        // The comment adapter exists before any request, so comment callbacks can always notify
        // it.
        commonAdapter = new CommonAdapter(mActivity, rateListBeans);
        rv_common.setAdapter(commonAdapter);
        getCourseInfo();
    }

    /**
     * Reconnection hook from the base class; it defers to the parent's postConnect.
     */
    @Override
    public void getConnect() {
        postConnect();
    }

    /**
     * Any error reported by the base class shows the network error state in lay_none.
     */
    @Override
    public void setError(String info) {
        LayoutNone lay_none = findViewById(R.id.lay_none);
        lay_none.setNone(R.drawable.icon_no_web, "网络异常，请退出重试", false);
    }

    /**
     * Single handler for screen buttons, player control buttons and the speed dialog items, all
     * registered with this activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_see_more:
                // Expanding sets the adapter count from the first five rows to the full list;
                // without a loaded list it shows the error state instead.
                if (resourceListBeans == null || myAdapter == null) {
                    lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                    lay_none_all.setVisibility(View.VISIBLE);
                } else {
                    myAdapter.size = resourceListBeans.size();
                    myAdapter.notifyDataSetChanged();
                    lay_see_more.setVisibility(View.GONE);
                }
                break;
            // Manuscripts download with type 1 and resource documents with type 0; the type
            // reaches the viewer as its TYPE extra.
            case R.id.lay_manuscript:
                if (!StringUtils.isEmpty(courseInfoBean.getManuscript())) {
                    showProgressDialog(this, "加载中", 0);
                    downloadPDF(MyApplication.ENDPOINT + courseInfoBean.getManuscript(), "文稿", 1);
                }
                break;
            case R.id.iv_back:
                leftButtonClicked();
                break;

            // Toggles favorite from the course's current favor flag; the icon changes only after
            // the server replies.
            case R.id.iv_collect:
                if (!courseInfoBean.isFavor()) {
                    postFavorAdd();
                    return;
                }
                postFavorCancel();
                break;
            // Resumes the item flagged last_play "1", or else the first item; with an empty list
            // onResourceBean keeps its old value and startPlay skips a null one.
            case R.id.rlay_play:
                //设置播放视频
                boolean noPlay = false;
                for (int i = 0; resourceListBeans != null && i < resourceListBeans.size(); i++) {
                    if (resourceListBeans.get(i).getLast_play().equals("1")) {
                        onResourceBean = resourceListBeans.get(i);
                        noPlay = true;
                        rlay_play.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                if (!noPlay) {
                    if (resourceListBeans != null && resourceListBeans.size() > 0) {
                        onResourceBean = resourceListBeans.get(0);
                    }
                }
                startPlay();
                break;
            // The small control opens a bottom sheet (0), the fullscreen control a right-hand
            // panel (1).
            case R.id.video_speed:
                showBottomDialog(0);
                break;
            case R.id.video_speed_big:
                showBottomDialog(1);
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_0f5:
                upPlaySpeed(0.5f);
                break;
            case R.id.tv_1f0:
                upPlaySpeed(1f);

                break;
            case R.id.tv_1f25:
                upPlaySpeed(1.25f);
                break;
            case R.id.tv_1f5:
                upPlaySpeed(1.5f);
                break;
            case R.id.tv_1f75:
                upPlaySpeed(1.75f);
                break;
            case R.id.tv_2f0:
                upPlaySpeed(2f);
                break;
            case R.id.tv_common_content:
                showSheetDialog1();
                break;
        }
    }

    /**
     * Applies a rate, labels both speed buttons, e.g. 1.25f shows "1.25倍速", and dismisses the open
     * speed dialog.
     */
    private void upPlaySpeed(float speed) {
        this.speed = speed;
        ali_play.changeSpeed(speed);
        ali_play.mControlView.video_speed.setText(speed + "倍速");
        ali_play.mControlView.video_speed_big.setText(speed + "倍速");
        dialog.dismiss();
    }

    /**
     * Posts a play record before finishing, except for no selection or a document; the request is
     * sent while the activity finishes.
     */
    @Override
    public void leftButtonClicked() {
        super.leftButtonClicked();
        if (onResourceBean == null) {
            finish();
            return;
        }
        if (onResourceBean.getResource_type().equals("0")) {
            finish();
            return;
        }

        postPlayRecord(onResourceBean.getId());
        finish();

    }

    /**
     * Marks the screen as in the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        isunder = false;
    }

    /**
     * When background playback is off, disabling autoplay before stopping keeps the player from
     * starting again on its own.
     */
    @Override
    public void onStop() {
        super.onStop();
        isunder = true;
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (ali_play != null) {
                ali_play.setAutoPlay(false);
                ali_play.onStop();
            }
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Records progress only for type "1" resources opened through a task (mType 0).
     */
    @Override
    protected void onPause() {
        super.onPause();
        isunder = true;
        if (ali_play != null) {
            if (onResourceBean != null && !onResourceBean.getResource_type().equals("0") && mType == 0) {
                if (onResourceBean != null) {
                    //视频播放中
                    if (onResourceBean.getResource_type().equals("1")) {
                        postPlayRecord(onResourceBean.getId());
                    }
                }
            }
        }
    }

    /**
     * Reloads the first comment page once an item has been selected, and restores the navigation
     * bar to match the last screen mode, which the static mCurrentMode keeps across instances.
     */
    @Override
    public void onResume() {
        super.onResume();
        isunder = false;
        if (mActivity != null && onResourceBean != null) {
            page = 0;
            getRateList();
        }
        // 根据屏幕模式显示或隐藏底部导航栏
        if (mActivity != null && mCurrentMode != null) {
            if (mCurrentMode == AliyunScreenMode.Small) {
                StatusBarUtil.setShowBottom(this);
            } else {
                StatusBarUtil.setHideBottom(this);
            }
        }
    }

    /**
     * Releases the player and closes the shared history database.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ali_play != null) {
            ali_play.onDestroy();
        }
        VideoHistoryDataBase.close();
    }

    /**
     * Set by setPlay and cleared after the first resume seek in the position handler.
     */
    private boolean fristPlay = false;

    /**
     * Does nothing before the course loads and shows a toast when can_play is "0". Documents
     * download and open; media switches the header to the player and starts the item.
     */
    private void startPlay() {
        if (courseInfoBean == null) {
            return;
        }
        if (courseInfoBean.getCan_play().equals("0")) {
            ToastUtil.showToast("未到开课时间！");
            return;
        }
        if (onResourceBean != null) {
            onResourceBean.setPlay(false);
            if (onResourceBean.getResource_type().equals("0")) {
                //文稿类型，下载后打开
                showProgressDialog(mActivity, "加载中", 0);
                downloadPDF(MyApplication.ENDPOINT + onResourceBean.getFilepath(), onResourceBean.getTitle(), 0);
            } else {
                lv_top.setVisibility(View.GONE);
                ali_play.setVisibility(View.VISIBLE);
                onResourceBean.setPlay(true);
                setPlay(onResourceBean);
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets fristPlay and time so the position handler can resume once. Type "3" items play by
     * VOD id through a fetched play auth; other types play a URL built from the endpoint and file
     * path, with a cover view for type "2".
     */
    private void setPlay(ClassPlayBean.CourseInfoBean.ResourceListBean bean) {
        fristPlay = true;
        time = 0;
        ali_play.setCoverView(false);
        if (bean.getResource_type().equals("3")) {
            // A saved position within one second of the end, e.g. total 300 and saved 299 or 300,
            // restarts from 0; values that fail to parse leave the saved position as it is.
            try {
                int total_duration = Integer.parseInt(bean.getTotal_duration());
                int play_duration = Integer.parseInt(bean.getPlay_duration());
                if (total_duration - play_duration == 1 || total_duration - play_duration == 0) {
                    bean.setPlay_duration("0");
                }
            } catch (Exception e) {

            }
            getVodPlayInfo(bean.getVideo_id());
        } else {
            GlobalPlayerConfig.mUrlPath = MyApplication.ENDPOINT + bean.getFilepath();
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(GlobalPlayerConfig.mUrlPath);
            ali_play.setLocalSource(urlSource);
            if (bean.getResource_type().equals("2")) {
                ali_play.setCoverView(true);
            }
        }
        bean.getCompleted().equals("1");
    }

    /**
     * 跳转到文稿查看界面
     */
    private void jumpManscripts(String filepath, String title, int type) {
        // Hands the viewer the local file URI, the current item and course as JSON, the title and
        // the type; request code 10020 is handled in onActivityResult.
        Intent intent = new Intent(mActivity, MyDocumentActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        Uri loadfile = Uri.parse(filepath);
        intent.setData(loadfile);
        intent.putExtra("BEAN", JSON.toJSONString(onResourceBean));
        intent.putExtra("TITLE", title);
        intent.putExtra("COURSE_INFO_BEAN", JSON.toJSONString(courseInfoBean));
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, 10020);
    }

    /**
     * 获取课程详情
     */
    private void getCourseInfo() {
        // cid and uid fall back to empty strings when login data is missing.
        showProgressDialog(this, "加载中", 0);
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("cid", MyApplication.LoginBean == null ? "" : (MyApplication.LoginBean.getChose_corp() == null || StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp()) ? "" : MyApplication.LoginBean.getChose_corp()));
        stringObjectMap.put("uid", MyApplication.LoginBean == null ? "" : (MyApplication.LoginBean.getAccess_token() == null || StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid()) ? "" : MyApplication.LoginBean.getAccess_token().getUid()));
        if (!StringUtils.isEmpty(ID)) {
            if (ID.startsWith("K")) {
                stringObjectMap.put("sid", "" + ID);
            } else {
                stringObjectMap.put("id", "" + ID);
            }
        }
        NetUtils.getInstance().postJson("https://api.study.example/tenant/task/course-info", JSON.toJSONString(stringObjectMap), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    // Shows the cover header before parsing, so failures leave the player hidden.
                    ali_play.setVisibility(View.GONE);
                    lv_top.setVisibility(View.VISIBLE);
                    // A null result means the response was not accepted, and the error state is
                    // shown.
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
                    iv_collect.setVisibility(View.VISIBLE);

                    courseInfoBean = classPlayBean.getCourse_info();
                    getRateList();
                    if (!StringUtils.isEmpty(courseInfoBean.getManuscript())) {
                        lay_manuscript.setVisibility(View.VISIBLE);
                    } else {
                        lay_manuscript.setVisibility(View.GONE);
                    }

                    // Sends an analytics page event keyed by the course sid.
                    if (courseInfoBean != null && !StringUtils.isEmpty(courseInfoBean.getSid())) {
                        MyTrackHelper.postTrack(mActivity, "course/" + courseInfoBean.getSid(), "course/" + courseInfoBean.getSid());
                    }

                    // Title and lecturer share one text, separated by spaces.
                    tv_class_title.setText(courseInfoBean.getTitle() + "        " + courseInfoBean.getLecturer_name());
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
                    // The favor state sets both the player's star and the header star.
                    if (courseInfoBean.isFavor()) {
                        ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                        iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                    } else {
                        ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                        iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                    }
                    lay_look.setVisibility(View.GONE);
                    lay_test.setVisibility(View.GONE);
                    GlideEngine.loadImage(iv_cover, courseInfoBean.getCover());
                    resourceListBeans = courseInfoBean.getResource_list();
                    // With no resources the adapter is never created, which the see-more handler
                    // checks for.
                    if (resourceListBeans == null || resourceListBeans.size() == 0) {
                        lay_see_more.setVisibility(View.GONE);
                        ali_play.setVisibility(View.GONE);
                        lv_top.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The history database is opened with the resource list; position ticks and
                    // seeks write to it only after this.
                    mDB = VideoHistoryDataBase.resumePlayback(mActivity, resourceListBeans, "", "", 1);

                    myAdapter = new MyAdapter();
                    // Only the first five rows show until "see more" is tapped; e.g. 8 items show
                    // 5.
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


                    getRateList();

                    rv_list.setAdapter(myAdapter);
                } catch (Exception e) {
                    cancelDialog(mActivity);
                    lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                    lay_none_all.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String info) {
                cancelDialog(mActivity);
                lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                lay_none_all.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Lists resources from resourceListBeans, but its count is the size field, so it shows a
     * prefix of the list until see-more sets the full size.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        int size = 0;

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_class_play_detail, parent, false));
        }

        /**
         * Row state is layered: progress text by play status and type, then completed overrides
         * the text, then playing overrides colors and icon.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ClassPlayBean.CourseInfoBean.ResourceListBean bean = resourceListBeans.get(position);
            holder.tv_title.setText(bean.getTitle());
            // The divider is hidden on the last visible row.
            if (position + 1 == size) {
                holder.tv_line.setVisibility(View.GONE);
            } else {
                holder.tv_line.setVisibility(View.VISIBLE);
            }
            holder.lay_duration.setVisibility(View.VISIBLE);
            // Total duration is stored in seconds and formatted from milliseconds.
            holder.tv_duration.setText(TimeUtil.getFormatMSCN(Long.parseLong(bean.getTotal_duration()) * 1000));
            holder.tv_title.setText(bean.getTitle());

            //已学的进度
            if (bean.getPlay_status() == 0) {
                if (bean.getResource_type().equals("1") || bean.getResource_type().equals("2") || bean.getResource_type().equals("3")) {
                    holder.tv_play_history.setText("未学习");
                    holder.tv_play_history.setVisibility(View.VISIBLE);
                    holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_999999));
                    holder.tv_play_history.setTextSize(13);
                } else if (bean.getResource_type().equals("0")) {
                    holder.lay_duration.setVisibility(View.GONE);
                    holder.iv_play.setImageDrawable(getResources().getDrawable(R.drawable.icon_manuscripts_list, null));
                    holder.tv_play_history.setText("未学习");
                    holder.tv_play_history.setVisibility(View.VISIBLE);
                    holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_999999));
                    holder.tv_play_history.setTextSize(13);
                }
            } else if (bean.getPlay_status() == 1) {
                if (bean.getResource_type().equals("1") || bean.getResource_type().equals("2") || bean.getResource_type().equals("3")) {
                    holder.tv_play_history.setText("上次学到" + bean.getPlay_percent() + "%");
                    holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_b08c4f));
                    holder.tv_play_history.setVisibility(View.VISIBLE);
                } else if (bean.getResource_type().equals("0")) {
                    holder.lay_duration.setVisibility(View.GONE);
                    holder.iv_play.setImageDrawable(getResources().getDrawable(R.drawable.icon_manuscripts_list, null));
                    holder.tv_play_history.setText("上次学到" + bean.getPlay_percent() + "%");
                    holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_b08c4f));
                    holder.tv_play_history.setVisibility(View.VISIBLE);

                }
            }
            //已完成
            if (bean.getCompleted().equals("1")) {

                if (bean.getResource_type().equals("0")) {
                    holder.lay_duration.setVisibility(View.GONE);
                } else {
                    holder.lay_duration.setVisibility(View.VISIBLE);
                }
                holder.tv_play_history.setText("已学完");
                holder.tv_play_history.setVisibility(View.VISIBLE);
                holder.tv_play_history.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_999999));
                holder.tv_play_history.setTextSize(13);
            }

            //判断是否正在播放
            if (bean.isPlay()) {
                holder.tv_title.setTextColor(getResources().getColor(R.color.color_b08c4f));
                holder.tv_play_history.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_b08c4f));
                holder.tv_play_history.setText("正在播放");
                holder.tv_play_history.setTextSize(13);
                holder.tv_play_history.setVisibility(View.VISIBLE);
                holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_playing));
                holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(20);
                holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(20);
            } else {
                // Non-playing icons by type: "1" and "3" play, "2" audio, any other document.
                if (bean.getResource_type().equals("1") || bean.getResource_type().equals("3")) {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_play));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(20);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(20);
                } else if (bean.getResource_type().equals("2")) {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_audio));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(20);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(20);
                } else {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_manuscripts_list));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(20);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(20);
                }
            }

            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                // Taps on the media item already playing are ignored; a document can be opened
                // again.
                @Override
                public void onClick(View v) {
                    if (bean.isPlay()) {
                        if (!bean.getResource_type().equals("0")) {
                            return;
                        }
                    }

                    //上次播放数据 记录
                    if (onResourceBean != null) {
                        if (!onResourceBean.getResource_type().equals("0")) {
                            postPlayRecord(onResourceBean.getId());
                        }
                    }
                    //设置之前的播放被重置
                    if (onResourceBean != null) {
                        onResourceBean.setPlay(false);
                        onResourceBean.setLast_play("0");
                    }
                    //将点击项设为当前播放
                    onResourceBean = bean;
                    onResourceBean.setLast_play("1");
                    // An unstudied item becomes in-progress as soon as it is opened.
                    if(onResourceBean.getPlay_status()==0){
                        onResourceBean.setPlay_status(1);
                    }
                    if (bean.getResource_type().equals("0")) {
                        //文稿类型，下载后打开
                        showProgressDialog(mActivity, "加载中", 0);
                        downloadPDF(MyApplication.ENDPOINT + onResourceBean.getFilepath(), onResourceBean.getTitle(), 0);
                    } else {
                        lv_top.setVisibility(View.GONE);
                        ali_play.setVisibility(View.VISIBLE);
                        bean.setPlay(true);
                        setPlay(bean);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return size;
        }

        /**
         * Caches the row views found in the item layout.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout lay_all;
            private LinearLayout lay_duration;
            private TextView tv_title, tv_play_history, tv_duration, tv_line;
            private ImageView iv_play;
            private LinearLayout lay_play;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                lay_duration = itemView.findViewById(R.id.lay_duration);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_play_history = itemView.findViewById(R.id.tv_play_history);
                tv_duration = itemView.findViewById(R.id.tv_duration);
                iv_play = itemView.findViewById(R.id.iv_play);
                lay_play = itemView.findViewById(R.id.lay_play);
                tv_line = itemView.findViewById(R.id.tv_line);
            }
        }
    }


    /**
     * 获取评论列表
     */
    private void getRateList() {
        // Requires login data and a loaded course; sends the current page and page size.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("cid", MyApplication.LoginBean.getChose_corp());
        stringMap.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        stringMap.put("id", "" + courseInfoBean.getId());
        stringMap.put("page", "" + page);
        stringMap.put("page_size", "" + page_size);
        String json = JSON.toJSONString(stringMap);
        NetUtils.getInstance().postJson("https://api.study.example/tenant/course/rate-list", json, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    // The loading flag and progress dialog are cleared before parsing, so a bad
                    // response cannot block later paging.
                    isLoadingRate = false;
                    cancelDialog(mActivity);
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "RateList");
                    if (responseBean == null) {
                        return;
                    }
                    commonBean = JSON.parseObject(responseBean.getResult(), CommonBean.class);
                    totalCommon = Integer.parseInt(commonBean.getTotal());
                    tv_common_count.setText(totalCommon + " 评论");
                    // Page 0 replaces the list rather than appending.
                    if (page == 0) {
                        rateListBeans.clear();
                        commonAdapter.notifyDataSetChanged();
                    }
                    // An empty first page shows the empty state. An empty later page stops paging
                    // and shows a toast.
                    if (commonBean.getRate_list() == null || commonBean.getRate_list().size() == 0) {
                        if (page == 0) {
                            tv_none.setVisibility(View.VISIBLE);
                            rv_common.setVisibility(View.GONE);
                        } else {
                            // Stepping page back lets a later scroll request the same page again,
                            // and capping the total at the list size stops scroll paging.
                            page--;
                            totalCommon = rateListBeans.size();
                            ToastUtil.showToast("没有更多评论了！");
                        }
                        return;
                    }
                    tv_none.setVisibility(View.GONE);
                    rv_common.setVisibility(View.VISIBLE);
                    // Later pages are appended after earlier ones.
                    rateListBeans.addAll(commonBean.getRate_list());
                    commonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，获取评论列表失败！请重试！");
                }


            }

            @Override
            public void failed(String info) {
                isLoadingRate = false;
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，获取评论列表失败！请重试！");

            }
        });
    }

    /**
     * Request 10010: result 10082 shows the review button and stores the returned ID as user exam
     * id (and exam term id when none is set), 10083 marks the current item complete, 10085 reloads
     * comments, and 10089 posts a play record.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10010) {
            if (resultCode == 10082) {
                lay_start.setVisibility(View.GONE);
                lay_look.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(courseInfoBean.getExam_term_id()) && !StringUtils.isEmpty(data.getStringExtra("ID"))) {
                    courseInfoBean.setExam_term_id(data.getStringExtra("ID"));
                }
                if (!StringUtils.isEmpty(data.getStringExtra("ID"))) {
                    courseInfoBean.setUser_exam_id(data.getStringExtra("ID"));
                }
            }
            if (resultCode == 10083) {
                onResourceBean.setCompleted("1");
                myAdapter.notifyDataSetChanged();
            }
            if (resultCode == 10085) {
                page = 0;
                getRateList();
            }


            if (resultCode == 10089) {
                postPlayRecord(onResourceBean.getId());
            }

        }

        // Results from the document viewer: 111111 skips all of this. 10089 copies the returned
        // progress and marks the item complete, while 10090 copies progress only.
        if (requestCode == 10020) {
            if (onResourceBean != null && resultCode != 111111) {
                if (resultCode == 10089) {
                    int play_percent = data.getIntExtra("play_percent", 0);
                    onResourceBean.setPlay_percent(play_percent);
                    int play_duration = data.getIntExtra("play_duration", 0);
                    int page = data.getIntExtra("page", 0);
                    onResourceBean.setPlay_duration(play_duration + "");
                    onResourceBean.setPage(page);
                    onResourceBean.setCompleted("1");
                } else if (resultCode == 10090) {
                    int play_percent = data.getIntExtra("play_percent", 0);
                    onResourceBean.setPlay_percent(play_percent);
                    int play_duration = data.getIntExtra("play_duration", 0);
                    int page = data.getIntExtra("page", 0);
                    onResourceBean.setPage(page);
                    onResourceBean.setPlay_duration(play_duration + "");
                }
                //下一个
                for (int i = 0; i < resourceListBeans.size(); i++) {
                    if (onResourceBean.getId().equals(resourceListBeans.get(i).getId())) {
                        if (i < resourceListBeans.size() - 1) {
                            // j is a copy because the dialog callback can only capture an
                            // effectively final variable, and i changes.
                            int j = i;
                            showCelDialog("提示", "是否进入下一小节的学习？", "进入下一小节", "取消", new MyBaseActivity.DialogCallBack() {
                                @Override
                                public void cancel(DialogInterface dialog) {
                                    myAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }

                                @Override
                                public void positive(DialogInterface dialog) {
                                    // Confirming makes the next item current; media plays inline
                                    // and documents download and reopen the viewer.
                                    onResourceBean.setPlay(false);
                                    onResourceBean.setLast_play("0");
                                    onResourceBean = resourceListBeans.get(j + 1);
                                    onResourceBean.setLast_play("1");
                                    if (!resourceListBeans.get(j + 1).getResource_type().equals("0")) {
                                        //如果是视频
                                        lv_top.setVisibility(View.GONE);
                                        ali_play.setVisibility(View.VISIBLE);
                                        onResourceBean.setPlay(true);
                                        setPlay(onResourceBean);
                                    } else {
                                        showProgressDialog(mActivity, "加载中", 0);
                                        downloadPDF(MyApplication.ENDPOINT + resourceListBeans.get(j + 1).getFilepath(), onResourceBean.getTitle(), 0);
                                    }
                                    myAdapter.notifyDataSetChanged();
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

                // Refreshes rows for the progress copied above, whether or not a dialog was shown.
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
        // The parent sees the result after this screen updates its own state.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the course as a favorite by sid; cid is sent only when a company is chosen. The
     * returned favor id is stored for a later cancel.
     */
    private void postFavorAdd() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("type", "1");
        stringStringHashMap.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        if (!StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            stringStringHashMap.put("cid", MyApplication.LoginBean.getChose_corp());
        }
        stringStringHashMap.put("sid", courseInfoBean.getSid() + "");

        JSON.toJSONString(stringStringHashMap);
        NetUtils.getInstance().postJson("https://api.study.example/study/user/course/add", JSON.toJSONString(stringStringHashMap), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "favoradd");
                    if (responseBean == null) {
                        return;
                    }
                    FavorBean favorBean = JSON.parseObject(responseBean.getResult(), FavorBean.class);
                    courseInfoBean.setFavor(true);
                    courseInfoBean.setFavor_id(favorBean.getInfo().getId());
                    ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                    iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                    ToastUtil.showToast("收藏成功！");
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，收藏失败，请重试！");
                }


            }

            @Override
            public void failed(String error_code) {
                ToastUtil.showToast("网络异常，收藏失败，请重试！");
            }
        });
    }

    /**
     * Removes the favorite by its stored favor id, then resets the id to "0" and clears the flag.
     */
    private void postFavorCancel() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("type", "0");
        stringStringHashMap.put("id", courseInfoBean.getFavor_id() + "");
        stringStringHashMap.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        NetUtils.getInstance().postJson("https://api.study.example/study/user/course/cancel", JSON.toJSONString(stringStringHashMap), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "FavorCancel");
                    if (responseBean == null) {
                        return;
                    }
                    courseInfoBean.setFavor(false);
                    courseInfoBean.setFavor_id("0");
                    ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                    iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                    ToastUtil.showToast("收藏已取消！");
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，收藏失败！");
                }


            }

            @Override
            public void failed(String info) {
                ToastUtil.showToast(info + " 错误码: FavorCancel");
            }
        });


    }

    /**
     * 倍速选择弹框
     */
    public void showBottomDialog(int isFullScreen) {

        // Builds a new speed dialog each time and keeps it in the dialog field; every item click
        // goes to onClick, which calls upPlaySpeed.
        dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        View view = View.inflate(this, R.layout.dialog_vide_speed, null);
        LinearLayout lay_speed_all = view.findViewById(R.id.lay_speed_all);
        TextView tv_0f5 = view.findViewById(R.id.tv_0f5);
        TextView tv_1f0 = view.findViewById(R.id.tv_1f0);
        TextView tv_1f25 = view.findViewById(R.id.tv_1f25);
        TextView tv_1f5 = view.findViewById(R.id.tv_1f5);
        TextView tv_1f75 = view.findViewById(R.id.tv_1f75);
        TextView tv_2f0 = view.findViewById(R.id.tv_2f0);
        tv_0f5.setOnClickListener(this);
        tv_1f0.setOnClickListener(this);
        tv_1f25.setOnClickListener(this);
        tv_1f5.setOnClickListener(this);
        tv_1f75.setOnClickListener(this);
        tv_2f0.setOnClickListener(this);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        window.setContentView(view);
        // Fullscreen uses a dark right-hand panel 28 percent of the screen wide, e.g. 2340 px
        // gives 655, with no cancel item.
        if (isFullScreen == 1) {
            lay_speed_all.setBackgroundColor(getResources().getColor(R.color.deep_black));

            //如果是全屏
            tv_cancel.setVisibility(View.GONE);
            tv_0f5.setTextColor(getResources().getColor(R.color.white));
            tv_1f0.setTextColor(getResources().getColor(R.color.white));
            tv_1f25.setTextColor(getResources().getColor(R.color.white));
            tv_1f5.setTextColor(getResources().getColor(R.color.white));
            tv_1f75.setTextColor(getResources().getColor(R.color.white));
            tv_2f0.setTextColor(getResources().getColor(R.color.white));
            window.setGravity(Gravity.RIGHT);
            window.setLayout((int) (ScreenUtil.getCurrentScreenWidth() * 0.28), ViewGroup.LayoutParams.MATCH_PARENT);

        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Highlights the active rate by the float's string form, so only the six listed values
        // match.
        switch ("" + speed) {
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
        window.setWindowAnimations(R.style.share_animation);  //添加动画
        dialog.show();
    }

    /**
     * Sends the current time as play_duration with the item's completed flag, and first writes the
     * same progress into onResourceBean: percent is time over total times 100, truncated, e.g. 45
     * of 300 gives 15. The reply only goes through the standard check.
     */
    private void postPlayRecord(String id) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        if (!StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            stringObjectMap.put("cid", MyApplication.LoginBean.getChose_corp());
        }
        stringObjectMap.put("id", id);
        stringObjectMap.put("uid", MyApplication.AccessTokenBean.getUid());

        stringObjectMap.put("play_duration", time);
        onResourceBean.setPlay_duration(time + "");

        int tatal = Integer.parseInt(onResourceBean.getTotal_duration());
        float c = (float) time / (float) tatal * 100;
        onResourceBean.setPlay_percent((int) c);
        stringObjectMap.put("completed", onResourceBean.getCompleted());


        NetUtils.getInstance().postJson("https://api.study.example/tenant/course/play-record", JSON.toJSONString(stringObjectMap), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "");
                if (responseBean == null) {
                    return;
                }
            }

            @Override
            public void failed(String info) {
            }
        });
    }

    /*
     * 获取屏幕的高度
     */
    private int getScreenHeight() {
        // Full display height in pixels from the display metrics.
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取状态栏与顶部播放区域的高度
     *
     * @param context
     * @return
     */
    public int getStatusBarHeight(Context context) {
        // Adds the system status bar height, when the dimension exists, to the height of whichever
        // top area is visible: the cover header first, otherwise the player.
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (lv_top.getVisibility() == View.VISIBLE) {
            statusBarHeight += lv_top.getLayoutParams().height;
        } else if (ali_play.getVisibility() == View.VISIBLE) {
            statusBarHeight += ali_play.getLayoutParams().height;
        }

        return statusBarHeight;
    }

    /**
     * 初始化ViewTree
     */
    private void initViewTree() {
        // On the first layout pass, stretches the last section to at least the space under the top
        // area and tab bar, so tapping its tab can scroll it to the top; e.g. 2340 - 890 - 120 -
        // 48 = 1282 px. The listener then removes itself.
        lay_all_view = findViewById(R.id.lay_all_view);
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int i = getScreenHeight() - getStatusBarHeight(mActivity) - ctb_tab.getHeight() - 48;
                LinearLayout linearLayout = listLay.get(listLay.size() - 1);
                if (linearLayout.getHeight() < i) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = i;
                    linearLayout.setLayoutParams(layoutParams);
                }
                lay_all_view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        };
        lay_all_view.getViewTreeObserver().addOnGlobalLayoutListener(listener);

    }

    /**
     * 下载文稿文件
     */
    private void downloadPDF(String pdfPath, String title, int type) {
        // Downloads into a fixed file name under the base class's path, so each download replaces
        // the last; success opens the viewer, and either outcome closes the progress dialog.
        String path1 = path + ".Zero/.file/";
        NetUtils.getInstance().downLoad(pdfPath, this, new FileCallBack(path1, "pdf.pdf") {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelDialog(mActivity);
                ToastUtil.showToast("获取文稿文件失败！");
            }

            @Override
            public void onResponse(File response, int id) {
                jumpManscripts(response.getAbsolutePath(), title, type);
                cancelDialog(mActivity);
            }
        });
    }

    /**
     * 获取点播视频的播放凭证并开始播放
     */
    private void getVodPlayInfo(String vodId) {
        // Posts the VOD id and reads the "info" field of the result as the play auth; an empty
        // result or auth shows a toast and leaves the player source unchanged.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("video_id", vodId);
        NetUtils.getInstance().postJson("https://api.study.example/storage/aliyun/vod-play-info", JSON.toJSONString(stringObjectMap), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, response, "");
                if (responseBean == null) {
                    return;
                }
                if (StringUtils.isEmpty(responseBean.getResult())) {
                    ToastUtil.showToast("获取课程视频失败！请重试！");
                    return;
                }
                String playAuth = JSONObject.parseObject(responseBean.getResult()).getString("info");
                if (!StringUtils.isEmpty(playAuth)) {
                    ali_play.setVisibility(View.VISIBLE);
                    // The auth is also kept in the global player config alongside the region used
                    // here.
                    GlobalPlayerConfig.mPlayAuth = playAuth;
                    VidAuth vidAuth = new VidAuth();
                    vidAuth.setVid(vodId);
                    vidAuth.setPlayAuth(playAuth);
                    vidAuth.setRegion(GlobalPlayerConfig.mRegion);
                    ali_play.setAuthInfo(vidAuth);
                    return;
                }
                ToastUtil.showToast("获取课程视频失败！请重试！");
            }

            @Override
            public void failed(String info) {
                ToastUtil.showToast("获取课程视频失败！请重试！");
            }
        });
    }

    /**
     * Holds the definition picker while it is shown.
     */
    private AlivcShowMoreDialog showMoreDialog;

    /**
     * 获取当前屏幕亮度
     *
     * @return int 0--255
     */
    private int getCurrentBrightValue() {
        // Reads system brightness (0 to 255), using 255 when the setting is absent and returning 0
        // if the read throws.
        int defVal = 0;
        ContentResolver contentResolver = getContentResolver();
        int value = 0;
        try {
            defVal = 255;
            value = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Sets the system brightness mode to manual; a failed write is caught and printed.
     */
    public void setManualBright() {
        try {
            //亮度调节模式 SCREEN_BRIGHTNESS_MODE_MANUAL 手动 SCREEN_BRIGHTNESS_MODE_AUTOMATIC 自动
            Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On prepare, records the VOD id and, for type "2" items, shows a looping animated cover over
     * the player, then starts playback. It needs onResourceBean set.
     */
    private void onPrepared() {
        if (ali_play != null) {
            MediaInfo mediaInfo = ali_play.getMediaInfo();
            if (mediaInfo != null) {
                mCurrentVideoId = mediaInfo.getVideoId();
            }
            if (onResourceBean.getResource_type().equals("2")) {
                try {
                    GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.icon_voice_cover);
                    // A loop count of 0 makes the GIF repeat without end.
                    gifFromResource.setLoopCount(0);
                    ali_play.mCoverView.setImageDrawable(gifFromResource);
                    ali_play.mCoverView.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ali_play.start();


        }
    }

    /**
     * 初始化播放器和缓存配置
     */
    private void initPlayerConfig() {
        // Copies the global buffer, network, SEI and clear-on-stop settings into the player's
        // config, applies it, then sets up caching.
        if (ali_play != null) {
            //硬解码
            ali_play.setEnableHardwareDecoder(GlobalPlayerConfig.mEnableHardDecodeType);
            //设置镜像
            ali_play.setRenderMirrorMode(GlobalPlayerConfig.mMirrorMode);
            //设置旋转
            ali_play.setRenderRotate(GlobalPlayerConfig.mRotateMode);
            //播放器配置
            PlayerConfig mPlayerConfig = ali_play.getPlayerConfig();
            mPlayerConfig.mStartBufferDuration = GlobalPlayerConfig.PlayConfig.mStartBufferDuration;
            mPlayerConfig.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration;
            mPlayerConfig.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration;
            mPlayerConfig.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime;
            mPlayerConfig.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout;
            mPlayerConfig.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize;
            mPlayerConfig.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer;
            mPlayerConfig.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy;
            mPlayerConfig.mNetworkRetryCount = GlobalPlayerConfig.PlayConfig.mNetworkRetryCount;
            //sei数据
            mPlayerConfig.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei;
            mPlayerConfig.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop;
            //设置播放器配置
            ali_play.setPlayerConfig(mPlayerConfig);

            //缓存配置
            initCacheConfig();
        }
    }

    /**
     * 初始化缓存配置
     */
    private void initCacheConfig() {

        // Builds the cache folder from the app directory and writes it back into the global cache
        // config before applying it to the player.
        CacheConfig mCacheConfig = new CacheConfig();
        GlobalPlayerConfig.PlayCacheConfig.mDir =
                FileUtils.getDir(this) + GlobalPlayerConfig.CACHE_DIR_PATH;
        mCacheConfig.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache;
        mCacheConfig.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir;
        mCacheConfig.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS;
        mCacheConfig.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB;

        ali_play.setCacheConfig(mCacheConfig);
    }


    /**
     * Holds the activity through a weak reference so the player's listener does not keep it alive;
     * only the definition button leads anywhere.
     */
    private static class MyOnTrackInfoClickListener implements ControlView.OnTrackInfoClickListener {
        private WeakReference<Course_ClassPlayActivity> weakReference;

        public MyOnTrackInfoClickListener(Course_ClassPlayActivity skinActivity) {
            weakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onSubtitleClick(List<TrackInfo> subtitleTrackInfoList) {
            Course_ClassPlayActivity skinActivity = weakReference.get();
        }

        @Override
        public void onAudioClick(List<TrackInfo> audioTrackInfoList) {
            Course_ClassPlayActivity skinActivity = weakReference.get();
        }

        @Override
        public void onBitrateClick(List<TrackInfo> bitrateTrackInfoList) {
            Course_ClassPlayActivity skinActivity = weakReference.get();
        }

        @Override
        public void onDefinitionClick(List<TrackInfo> definitionTrackInfoList) {
            Course_ClassPlayActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.onDefinitionClick(definitionTrackInfoList);
            }
        }
    }

    /**
     * Forwards prepare events to the activity while it is still reachable through the weak
     * reference.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {

        private WeakReference<Course_ClassPlayActivity> activityWeakReference;

        public MyPrepareListener(Course_ClassPlayActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onPrepared() {
            Course_ClassPlayActivity mAliyunPlayerSkinActivity = activityWeakReference.get();
            if (mAliyunPlayerSkinActivity != null) {
                mAliyunPlayerSkinActivity.onPrepared();
            }
        }
    }

    /**
     * Stores the new mode in the static field so onResume can restore the matching navigation bar,
     * and shows the bottom bar only in small mode.
     */
    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<Course_ClassPlayActivity> weakReference;

        public MyOrientationChangeListener(Course_ClassPlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            Course_ClassPlayActivity activity = weakReference.get();
            if (activity != null) {
                mCurrentMode = currentMode;
                if (currentMode == AliyunScreenMode.Small) {
                    StatusBarUtil.setShowBottom(activity);
                } else {
                    StatusBarUtil.setHideBottom(activity);
                }

            }

        }
    }

    /**
     * 初始化播放器
     */
    private void initAliyunPlayerView() {
        // Sets theme, autoplay and listeners before the player is used; autoplay lets a new source
        // start once it is prepared.
        ali_play.setKeepScreenOn(true);

        //设置皮肤
        ali_play.setTheme(Theme.Yellow);

        ali_play.setAutoPlay(true);
        //设置监听
        ali_play.setOnPreparedListener(new MyPrepareListener(this));
        ali_play.setOrientationChangeListener(new MyOrientationChangeListener(this));//旋转屏幕
        ali_play.setOnTrackInfoClickListener(new MyOnTrackInfoClickListener(this));//更多按钮
        //返回按钮监听
        ali_play.setOnBackListener(new AliyunVodPlayerView.OnBackListener() {
            @Override
            public void onClick() {
                // As in leftButtonClicked, documents post no play record here.
                if (onResourceBean == null || onResourceBean.getResource_type().equals("0")) {
                    finish();
                    return;
                }
                postPlayRecord(onResourceBean.getId());
                finish();

            }
        });
        ali_play.enableNativeLog();

        // Starts the player at the system brightness read in initUI, and starts network watching.
        ali_play.setScreenBrightness(mCurrentBrightValue);
        ali_play.startNetWatch();
    }


    /**
     * An empty track list shows nothing; otherwise a new dialog opens with the current VOD track
     * preselected, and choosing one switches the player's track.
     */
    private void onDefinitionClick(List<TrackInfo> definitionTrackInfoList) {
        if (definitionTrackInfoList.size() < 1) {
            return;
        }
        showMoreDialog = new AlivcShowMoreDialog(this);
        TrackInfoView definitionView = new TrackInfoView(this);


        definitionView.setTrackInfoLists(definitionTrackInfoList);
        definitionView.setCurrentTrackInfo(ali_play.currentTrack(TrackInfo.Type.TYPE_VOD));
        showMoreDialog.setContentView(definitionView);
        showMoreDialog.show();


        //set观察者
        definitionView.setOnDefinitionChangedListener(new TrackInfoView.OnDefinitionChangedListrener() {
            @Override
            public void onDefinitionChanged(TrackInfo selectTrackInfo) {
                if (ali_play != null) {
                    ali_play.selectTrack(selectTrackInfo);
                }
            }
        });

    }

    /**
     * 评论弹框
     */
    private void showSheetDialog1() {
        // Opens the comment sheet with the saved draft and saves the edit text on dismiss, so the
        // draft survives reopening.
        ShowCommonDialog showCommonDialog = new ShowCommonDialog(this, courseInfoBean.getId(), commonStr);
        showCommonDialog.showSheetDialog();
        if (showCommonDialog.getBottomSheetDialog() != null) {
            showCommonDialog.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    commonStr = showCommonDialog.getEditText().getText().toString();
                }
            });
        }
    }

    /**
     * Called when comments change elsewhere: clears the list and reloads from page 0.
     */
    @Override
    public void refreshRate() {
        super.refreshRate();
        //刷新评论列表
        page = 0;
        rateListBeans.clear();
        commonAdapter.notifyDataSetChanged();
        getRateList();
    }

    /**
     * Sets time to the seek end in seconds and posts a play record, then reports the seek span:
     * direction 0 for backward and 1 for forward, e.g. 30000 to 90000 ms sends start 30, end 90,
     * direction 1. Equal positions send nothing and only reset seekStart.
     */
    private void postVideoRecord() {
        time = seekEnd/1000;
        postPlayRecord(onResourceBean.getId());
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("uid", MyApplication.userBean.getUser_info().getUid());
        if (MyApplication.userBean.getCorp_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid())) {
            stringObjectMap.put("cid", MyApplication.userBean.getCorp_info().getCid());
        }
        stringObjectMap.put("rid", onResourceBean.getRid());
        stringObjectMap.put("sid", courseInfoBean.getSid());
        stringObjectMap.put("start", seekStart / 1000);
        stringObjectMap.put("end", seekEnd / 1000);
        if (seekStart > seekEnd) {
            stringObjectMap.put("direction", 0);
        } else if (seekStart < seekEnd) {
            stringObjectMap.put("direction", 1);
        } else {
            seekStart = 0;
            return;
        }

        NetUtils.getInstance().postJson("https://api.study.example/study/user/study/video-record", JSON.toJSONString(stringObjectMap), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                // Either reply resets seekStart so the next seek starts a new span.
                seekStart = 0;
            }

            @Override
            public void failed(String info) {
                seekStart = 0;
            }
        });
    }
}
