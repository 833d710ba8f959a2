/*
 * Shows one course: it loads the course by ID, fills in the intro, a lesson list and a paged
 * comment list, and plays the chosen lesson in an Aliyun player view or downloads its PDF
 * manuscript and opens it in a document screen. initUI looks up the views and configures the
 * player, initListener attaches the scroll, tab and playback listeners, and initData reads the
 * intent and calls getCourseInfo, which loads the first comment page and installs the lesson
 * adapter. The current lesson (onResourceBean) and the last reported playback position (time) are
 * shared state that postPlayRecord reads whenever it reports progress. The tab strip and the
 * scroll view steer each other through the section list listLay.
 */
package com.zero.myapplication.ui.class_play;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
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
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.okhttp.callback.FileCallBack;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.broker.ClassEvaluateActivity;
import com.zero.myapplication.ui.jswebview.MyDocumentActivity;
import com.zero.myapplication.ui.tablayout.entity.TabEntity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.CustomScrollView;
import com.zero.myapplication.view.LayoutNone;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;

public class Course_ClassPlayActivity extends MyBaseActivity {

    /**
     * Set at the start of initUI; onResume reloads comments only once this is non-null.
     */
    private Course_ClassPlayActivity mActivity;

    private AliyunVodPlayerView ali_play;
    private RelativeLayout lv_top;

    /**
     * Brightness read from system settings in initUI, before initAliyunPlayerView passes it to the
     * player.
     */
    private int mCurrentBrightValue;
    /**
     * Video id of the prepared media, filled in onPrepared from the player's MediaInfo.
     */
    private String mCurrentVideoId;

    /**
     * Last playback position in milliseconds, taken from the player's CurrentPosition info events.
     * postPlayRecord turns it into whole seconds.
     */
    private long time;

    private TextView tv_none;

    private ImageView iv_collect;
    private ImageView iv_cover;
    private LinearLayout lay_see_more;
    private LinearLayout lay_common;
    private LinearLayout lay_manuscript;
    private LinearLayout lay_grade;
    private LinearLayout lay_info;
    private LinearLayout lay_directory;
    private TextView tv_line;
    private LayoutNone lay_none_all;
    private LinearLayout lay_ctb;
    private CommonTabLayout ctb_tab;
    /**
     * Course key for the course info request: a value starting with "K" is sent as "sid", anything
     * else as "id".
     */
    private String ID;
    /**
     * Tab titles (intro, directory, comments). Each index must match the section at the same index
     * in listLay.
     */
    private String[] mTitles = {"介绍", "目录", "评论"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ClassPlayBean.CourseInfoBean courseInfoBean;
    private TextView tv_class_title;
    private TextView tv_writer;
    private CustomScrollView nsl_scroll;
    private TextView tv_teacher_info;
    private TextView tv_class_info;
    private RecyclerView rv_list;

    /**
     * Lesson list. getCourseInfo replaces this reference with the course's own list, and MyAdapter
     * always reads it through this field.
     */
    private List<ClassPlayBean.CourseInfoBean.ResourceListBean> resourceListBeans = new ArrayList<>();
    /**
     * Created only when the course has at least one lesson, so callers that run before then find
     * it null.
     */
    private MyAdapter myAdapter;

    /**
     * One-shot layout listener that initViewTree registers and removes again after its first call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    private boolean isunder = false;
    /**
     * How the screen was opened: 0 means a task JSON in "BEAN", 1 means a plain "ID" extra. It
     * also gates progress posting in onPause.
     */
    private int mType;

    /**
     * Lesson currently selected for playing or reading. postPlayRecord, onPrepared and the
     * completion handler all read it, so it must be set before playback starts.
     */
    private ClassPlayBean.CourseInfoBean.ResourceListBean onResourceBean;
    private FavorListBean.ListsBean favorsBean;
    private int lastPos;

    /**
     * Intro, directory and comment sections, in tab order, used to map tabs to scroll offsets and
     * back.
     */
    private List<LinearLayout> listLay = new ArrayList<>();
    private RecyclerView rv_common;
    /**
     * True after the user touches the scroll view, false after a tab tap. Only user-driven scrolls
     * update the selected tab.
     */
    private boolean isScroll = false;
    private LinearLayout lay_all_view;

    private LinearLayout lay_play_info;
    /**
     * Latest speed dialog. The speed buttons and the cancel button dismiss whichever dialog is
     * stored here.
     */
    private Dialog dialog;
    /**
     * Current playback rate. showBottomDialog highlights the matching button by comparing its text
     * form.
     */
    private float speed = 1.0f;
    /**
     * Role used by onPause. MyApplication.push_role replaces MyApplication.role unless it is -1.
     */
    private int ROLE;
    private LinearLayout lay_start;
    //播放状态:URL播放,STS播放,无
    private GlobalPlayerConfig.PLAYTYPE mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType;
    private AlivcShowMoreDialog showMoreDialog;
    private TextView tv_common_count;
    /**
     * Zero-based comment page index. It is incremented before a load and rolled back when a later
     * page comes back empty.
     */
    private int page = 0;
    private int page_size = 20;
    private CommonBean commonBean;
    private List<CommonBean.RateListBean> rateListBeans = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Comment count reported by the server. The scroll listener stops paging once rateListBeans
     * reaches this size.
     */
    private int totalCommon = 0;
    /**
     * Set while a comment page request is in flight, so that repeated bottom-of-scroll events
     * don't start a second one.
     */
    private boolean isRateLoading = false;
    private TaskTypeVideoBean taskTypeVideoBean;
    private LinearLayout lay_look;
    private LinearLayout lay_test;

    @Override
    public int getLayout() {
        return R.layout.activity_ali_class_play;
    }

    @Override
    public void initUI() {
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initTitleBar(R.drawable.icon_back_white, "", "");

        // Switches the system brightness mode to manual before the current brightness is read for
        // the player. Any failure, such as missing settings permission, is caught inside.
        setManualBright();
        mCurrentBrightValue = getCurrentBrightValue();

        mActivity = this;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screens 1280 px tall or shorter hide the status bar to leave more room.
        if (dm.heightPixels <= 1280) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        iv_collect = findViewById(R.id.iv_collect);
        ali_play = findViewById(R.id.jiaozi_player);
        // Player height is 16:9 of the screen width, e.g. width 1080 gives 1080 * 9 / 16 = 607 px.
        int height = ScreenUtil.getCurrentScreenWidth() * 9 / 16;
        ali_play.getLayoutParams().height = height;

        iv_cover = findViewById(R.id.iv_cover);
        lv_top = findViewById(R.id.lv_top);
        // The cover image is 4:3 of the width, e.g. 1080 gives 810 px.
        int height2 = ScreenUtil.getCurrentScreenWidth() * 3 / 4;
        iv_cover.getLayoutParams().height = height2;

        lay_none_all = findViewById(R.id.lay_none_all);
        lay_ctb = findViewById(R.id.lay_ctb);
        ctb_tab = findViewById(R.id.ctb_tab);

        lay_grade = findViewById(R.id.lay_grade);
        tv_class_title = findViewById(R.id.tv_class_title);
        tv_writer = findViewById(R.id.tv_writer);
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
        lay_play_info = findViewById(R.id.lay_play_info);
        lay_common = findViewById(R.id.lay_common);
        lay_directory = findViewById(R.id.lay_directory);
        lay_info = findViewById(R.id.lay_info);

        tv_line = findViewById(R.id.tv_line);

        lay_manuscript = findViewById(R.id.lay_manuscript);
        TextView tv_manuscript = findViewById(R.id.tv_manuscript);
        // Underlines the manuscript link text and antialiases it.
        tv_manuscript.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_manuscript.getPaint().setAntiAlias(true);

        tv_none = findViewById(R.id.tv_none);

        // Both lists sit inside nsl_scroll with their own vertical scrolling turned off. The outer
        // scroll view therefore takes every gesture, and its bottom-reached check drives comment
        // paging.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //滑动改为false即可
                return false;
            }
        };
        rv_list.setLayoutManager(manager);

        LinearLayoutManager manager2 = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //滑动改为false即可
                return false;
            }
        };
        rv_common.setLayoutManager(manager2);

        // Each tab entry gets its title and zero for both icon arguments.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        ctb_tab.setTabData(mTabEntities);

        // Order must match mTitles, because tab position i scrolls to listLay.get(i).
        listLay.add(lay_info);
        listLay.add(lay_directory);
        listLay.add(lay_common);

        // Listeners and view options go on before the buffer and cache config.
        // initAliyunPlayerView uses mCurrentBrightValue, which is read above.
        initAliyunPlayerView();
        initPlayerConfig();

        // A push role of -1 means none is set, so the login role is used.
        if (MyApplication.push_role == -1) {
            ROLE = MyApplication.role;
        } else {
            ROLE = MyApplication.push_role;
        }
    }


    @Override
    public void initListener() {
        lay_manuscript.setOnClickListener(this);
        lay_grade.setOnClickListener(this);
        lay_see_more.setOnClickListener(this);
        nsl_scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the content height is at most scrollY plus the
                // viewport height, e.g. content 3000, viewport 1800, scrollY 1200 triggers a load
                // of the next page.
                if (nsl_scroll.getChildAt(0).getHeight() <= scrollY + nsl_scroll.getHeight()) {
                    if (rateListBeans.size() == totalCommon || isRateLoading) {
                        return;
                    }
                    isRateLoading = true;
                    // The page is advanced before the request. getRateList moves it back if that
                    // page turns out empty.
                    page++;
                    getRateList();
                }

            }
        });
        // The player's overlay star and the page star both go to onClick, so the favor toggle
        // works in full screen too.
        ali_play.mControlView.iv_collect.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        ali_play.mControlView.video_speed.setOnClickListener(this);
        lay_start.setOnClickListener(this);
        lay_look.setOnClickListener(this);
        // When a lesson ends it is marked completed, its progress is posted, and the lesson after
        // it in the list is started. A manuscript lesson is not started; a dialog offers to open
        // it instead.
        ali_play.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                onResourceBean.setCompleted("1");
                postPlayRecord(onResourceBean.getId());
                onResourceBean.setPlay(false);
                // Every item up to and including the finished one loses its playing flag while the
                // scan looks for the finished lesson by id.
                for (int i = 0; i < resourceListBeans.size(); i++) {
                    resourceListBeans.get(i).setPlay(false);
                    if (resourceListBeans.get(i).getId().equals(onResourceBean.getId())) {
                        if ((i + 1) < resourceListBeans.size()) {
                            onResourceBean = resourceListBeans.get(i + 1);
                            onResourceBean.setPlay(true);
                            // Media lessons start at once through setPlay. A manuscript next (type
                            // "0") only becomes the current lesson and waits for the user to
                            // choose in the dialog.
                            if (!onResourceBean.getResource_type().equals("0")) {
                                setPlay(onResourceBean);
                            } else {
                                showCelDialog("提示", "即将进入文稿课程！是否进入或者播放下一节视频课程？", "文稿学习", "取消", new DialogCallBack() {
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
                            // Returns right after moving on, so the rest of the list keeps its
                            // flags.
                            return;
                        } else {
                            // The finished lesson was the last one, so the player is hidden and
                            // the cover header comes back.
                            lv_top.setVisibility(View.VISIBLE);
                            ali_play.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        ali_play.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only position events are kept. They update time, which postPlayRecord later
                // turns into seconds.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    time = infoBean.getExtraValue();
                    isunder = false;
                }
            }
        });

        ctb_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Clears isScroll so the smooth scroll this tap starts doesn't re-pick the tab
                // while it moves.
                isScroll = false;
                lay_ctb.setAlpha(1);
                // Scrolls to the section's top minus the tab bar height, so the section starts
                // just below the pinned tab bar.
                int top = listLay.get(position).getTop() - ctb_tab.getLayoutParams().height;
                nsl_scroll.smoothScrollTo(0, top);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        nsl_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isScroll = true;
                }
                // Returning false leaves the touch to the scroll view; the listener only notes
                // that the user started the scroll.
                return false;
            }
        });
        nsl_scroll.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int l, int y, int oldl, int oldy) {
                lay_ctb.setVisibility(View.VISIBLE);
                // The tab bar fades in as the scroll nears tv_line, e.g. with tv_line top 600 and
                // y 300 the alpha is 0.5. At y 0 it is hidden again.
                if (y <= tv_line.getTop() + ctb_tab.getLayoutParams().height) {
                    float a = (float) y / tv_line.getTop();
                    lay_ctb.setAlpha(a);
                    if (y == 0) {
                        lay_ctb.setVisibility(View.GONE);
                    }
                }
                if (isScroll) {
                    // Scans from the last section upward and selects the first one whose top, less
                    // the tab height, is above y. E.g. tops 0, 900, 2000, tab height 100 and y
                    // 1000 select tab 1.
                    for (int i = mTitles.length - 1; i >= 0; i--) {
                        if (y > listLay.get(i).getTop() - ctb_tab.getLayoutParams().height) {
                            ctb_tab.setCurrentTab(i);
                            break;
                        }
                    }
                }

            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String taskBean = intent.getStringExtra("BEAN");
        mType = intent.getIntExtra("TYPE", -1);
        // Task mode needs a parseable task JSON; its res_id becomes the course ID. Missing or
        // unparsable data shows a toast and loads nothing.
        if (mType == 0) {
            if (StringUtils.isEmpty(taskBean)) {
                ToastUtil.showToast("数据错误！");
                return;
            }
            taskTypeVideoBean = JSON.parseObject(taskBean, TaskTypeVideoBean.class);
            if (taskTypeVideoBean == null) {
                ToastUtil.showToast("数据错误！");
                return;
            }
            ID = taskTypeVideoBean.getRes_id();
        } else if (mType == 1) {
            ID = intent.getStringExtra("ID");
        }

        // Only sets up the error content of the full-page empty view; the failure paths make it
        // visible.
        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
        // The comment adapter shares rateListBeans by reference, so getRateList changes that list
        // in place and then notifies this adapter.
        commonAdapter = new CommonAdapter(mActivity, rateListBeans);
        rv_common.setAdapter(commonAdapter);
        getCourseInfo();

    }

    /**
     * Network reconnect hook from the base activity, passed straight on to postConnect.
     */
    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError() {
        // Shows the network error content in the page's lay_none view.
        LayoutNone lay_none = findViewById(R.id.lay_none);
        lay_none.setNone(R.drawable.icon_no_web, "网络异常，请退出重试", false);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent = null;
        // Many views share this handler: the speed dialog buttons, the favor stars, the rating
        // entry, "see more" and the manuscript link.
        switch (v.getId()) {
            case R.id.video_speed:
                showBottomDialog(0);
                break;
            case R.id.video_speed_big:
                showBottomDialog(1);
                break;
            case R.id.iv_collect:
                // Chooses add or cancel from the course's current favor flag. The success
                // callbacks update that flag, so each tap toggles it.
                if (!courseInfoBean.isFavor()) {
                    postFavorAdd();
                } else {
                    postFavorCancel();
                }
                break;
            case R.id.lay_grade:
                // Opens the evaluation screen with the course JSON under request code 10010;
                // onActivityResult handles what comes back.
                intent = new Intent(Course_ClassPlayActivity.this, ClassEvaluateActivity.class);
                intent.putExtra("BEAN", JSON.toJSONString(courseInfoBean));
                intent.putExtra("TYPE", 123);
                startActivityForResult(intent, 10010);
                break;
            case R.id.lay_see_more:
                // Expands the lesson list from its first five rows to all of them, and removes the
                // button.
                myAdapter.size = resourceListBeans.size();
                myAdapter.notifyDataSetChanged();
                lay_see_more.setVisibility(View.GONE);
                break;
            case R.id.lay_manuscript:
                if (!StringUtils.isEmpty(courseInfoBean.getManuscript())) {
                    showProgressDialog("加载中...");
                    // The course manuscript opens with document type 1; a single lesson's
                    // manuscript uses type 0.
                    downloadPDF(MyApplication.ENDPOINT + courseInfoBean.getManuscript(), "文稿", 1);
                }
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_0f5:
                upPlaySpeed(0.5f);
                break;
            case R.id.tv_1f0:
                upPlaySpeed(1.0f);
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
                upPlaySpeed(2.0f);
                break;
        }
    }

    @Override
    public void leftButtonClicked() {
        super.leftButtonClicked();
        // Progress is posted before closing only when a playable resource has been chosen; a
        // manuscript's progress comes back from its viewer.
        if (onResourceBean == null || onResourceBean.getResource_type().equals("0")) {
            finish();
            return;
        }
        postPlayRecord(onResourceBean.getId());
        finish();
    }

    /**
     * Only reached from buttons inside the speed dialog, so dialog is already set. The label shows
     * the rate as a float, e.g. 1.25f gives "1.25倍速".
     */
    private void upPlaySpeed(float s) {
        speed = s;
        ali_play.changeSpeed(speed);
        ali_play.mControlView.video_speed.setText(s + "倍速");
        dialog.dismiss();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Clears the flag that onStop and onPause set.
        isunder = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isunder = true;
        // If background playback is off, auto play is turned off and the player is stopped when
        // the screen goes out of view.
        if (GlobalPlayerConfig.PlayConfig.mEnablePlayBackground == false) {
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

    @Override
    protected void onPause() {
        super.onPause();
        isunder = true;
        if (ali_play != null) {
            // Progress is posted on pause only for a URL-played lesson (type "1") opened as a task
            // (mType 0) by a user whose role is 0.
            if (onResourceBean != null && !onResourceBean.getResource_type().equals("0")) {
                if (mType == 0) {
                    if (ROLE == 0) {
                        if (onResourceBean != null && onResourceBean.getResource_type().equals("1")) {
                            postPlayRecord(onResourceBean.getId());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isunder = false;
        // On return to the screen the comment list is reloaded from page 0 once a lesson has been
        // selected, e.g. after a rating was posted from another screen.
        if (mActivity != null) {
            if (onResourceBean != null) {
                page = 0;
                getRateList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity itself is torn down.
        if (ali_play != null) {
            ali_play.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Loads a lesson into the player. Type "3" first fetches play authorization for its VOD id,
     * and getVodPlayInfo starts playback asynchronously. Other types play ENDPOINT + filepath as a
     * URL, and type "2" also turns on the player's cover view.
     */
    private void setPlay(ClassPlayBean.CourseInfoBean.ResourceListBean resourceListBean) {
        ali_play.setCoverView(false);
        if (resourceListBean.getResource_type().equals("3")) {
            getVodPlayInfo(resourceListBean.getVideo_id());
        } else {
            // The URL is also stored in the global player config, where other player components
            // read the current source.
            GlobalPlayerConfig.mUrlPath = MyApplication.ENDPOINT + resourceListBean.getFilepath();
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(GlobalPlayerConfig.mUrlPath);
            ali_play.setLocalSource(urlSource);
            if (resourceListBean.getResource_type().equals("2")) {
                ali_play.setCoverView(true);
            }
        }
        if (resourceListBean.getCompleted().equals("1")) {

        }
    }

    /**
     * Opens the downloaded file in the document screen with the current lesson and the course as
     * JSON. Request code 10020 brings back reading progress.
     */
    private void jumpManscripts(String path, String title, int type) {
        Intent intent = new Intent(Course_ClassPlayActivity.this, MyDocumentActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(path));
        intent.putExtra("BEAN", JSON.toJSONString(onResourceBean));
        intent.putExtra("TITLE", title);
        intent.putExtra("COURSE_INFO_BEAN", JSON.toJSONString(courseInfoBean));
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, 10020);
    }

    /**
     * 获取课程详情请求
     */
    private void getCourseInfo() {
        showProgressDialog("加载中...");
        HashMap map = new HashMap();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        // IDs that start with "K" are sent as "sid", others as "id".
        if (ID.startsWith("K")) {
            map.put("sid", "" + ID);
        } else {
            map.put("id", "" + ID);
        }
        NetUtils.getInstance().postJson("https://api.example/tenant/task/course-info", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                try {
                    // Each load starts from the cover header with the player hidden.
                    ali_play.setVisibility(View.GONE);
                    lv_top.setVisibility(View.VISIBLE);
                    // A null result means the response failed its checks, so the full-page error
                    // view is shown and the progress dialog closed.
                    ResponseBean bean = NetUtils.checkRequRequest(response, "courseinfo");
                    if (bean == null) {
                        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                        lay_none_all.setVisibility(View.VISIBLE);
                        cancelDialog();
                        return;
                    }
                    //课程信息
                    ClassPlayBean classPlayBean = JSON.parseObject(bean.getResult(), ClassPlayBean.class);
                    if (classPlayBean == null) {
                        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                        lay_none_all.setVisibility(View.VISIBLE);
                        cancelDialog();
                        return;
                    }
                    lay_none_all.setVisibility(View.GONE);
                    iv_collect.setVisibility(View.VISIBLE);
                    courseInfoBean = classPlayBean.getCourse_info();
                    // Loads comment page 0 for this course; the progress dialog opened above is
                    // closed in that request's callback.
                    getRateList();
                    if (!StringUtils.isEmpty(courseInfoBean.getManuscript())) {
                        lay_manuscript.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE, so the header layout keeps its shape when
                        // there is no manuscript.
                        lay_manuscript.setVisibility(View.INVISIBLE);
                    }
                    tv_class_title.setText(courseInfoBean.getTitle());
                    tv_writer.setText(courseInfoBean.getLecturer_name());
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
                    // Both star icons reflect the favor state, in the page header and in the
                    // player overlay.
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


                    //目录
                    resourceListBeans = courseInfoBean.getResource_list();
                    // Without lessons no adapter is created and the cover header stays.
                    if (resourceListBeans == null || resourceListBeans.size() == 0) {
                        lay_see_more.setVisibility(View.GONE);
                        ali_play.setVisibility(View.GONE);
                        lv_top.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        myAdapter = new MyAdapter();
                        // More than five lessons show only the first five, with "see more" to
                        // expand, e.g. 8 lessons show 5 until it is tapped.
                        if (resourceListBeans.size() > 5) {
                            lay_see_more.setVisibility(View.VISIBLE);
                            myAdapter.size = 5;
                        } else {
                            lay_see_more.setVisibility(View.GONE);
                            myAdapter.size = resourceListBeans.size();
                        }
                        // The player stays hidden until a lesson is chosen.
                        if (onResourceBean == null) {
                            ali_play.setVisibility(View.GONE);
                            lv_top.setVisibility(View.VISIBLE);
                        }
                        getRateList();
                        rv_list.setAdapter(myAdapter);
                    }
                } catch (Exception e) {
                    cancelDialog();
                    lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                    lay_none_all.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String error) {
                cancelDialog();
                lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                lay_none_all.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Requests one page of comments for the loaded course, using page and page_size. Page 0
     * replaces the list and later pages append to it. It needs courseInfoBean, so it is only
     * useful after getCourseInfo succeeds.
     */
    private void getRateList() {
        HashMap map = new HashMap();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("id", "" + courseInfoBean.getId());
        map.put("page", "" + page);
        map.put("page_size", "" + page_size);
        String rateJson = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/tenant/course/rate-list", rateJson, this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                // Closes the progress dialog shared with the course and manuscript loads, and
                // frees the paging guard.
                cancelDialog();
                isRateLoading = false;
                ResponseBean bean = NetUtils.checkRequRequest(response, "RateList");
                if (bean == null) {
                    return;
                }
                commonBean = JSON.parseObject(bean.getResult(), CommonBean.class);
                // The server total drives both the count label and the paging stop check.
                totalCommon = Integer.parseInt(commonBean.getTotal());
                tv_common_count.setText(totalCommon + " 评论");
                if (page == 0) {
                    rateListBeans.clear();
                    commonAdapter.notifyDataSetChanged();
                }
                // An empty first page shows the "no comments" text. An empty later page rolls back
                // page and caps totalCommon at the loaded count, e.g. a total of 45 with 40 loaded
                // becomes 40, which stops further paging.
                if (commonBean.getRate_list() == null || commonBean.getRate_list().size() == 0) {
                    if (page == 0) {
                        tv_none.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                        totalCommon = rateListBeans.size();
                        ToastUtil.showToast("没有更多评论了！");
                    }
                } else {
                    tv_none.setVisibility(View.GONE);
                    rateListBeans.addAll(commonBean.getRate_list());
                    commonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(String error) {
                isRateLoading = false;
                cancelDialog();
                ToastUtil.showToast("网络异常，获取评论列表失败！请重试！");
            }
        });
    }

    /**
     * Holds the activity weakly so the player's callback doesn't keep a finished activity in
     * memory; it forwards to onPrepared only while the activity is still reachable.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<Course_ClassPlayActivity> activityWeakReference;

        public MyPrepareListener(Course_ClassPlayActivity playViewActivity) {
            activityWeakReference = new WeakReference<Course_ClassPlayActivity>(playViewActivity);
        }

        @Override
        public void onPrepared() {
            Course_ClassPlayActivity playViewActivity = activityWeakReference.get();
            if (playViewActivity != null) {
                playViewActivity.onPrepared();
            }
        }
    }

    /**
     * Of the track menus, only the definition (quality) click reaches the activity; the subtitle,
     * audio and bitrate clicks do nothing.
     */
    private static class MyOnTrackInfoClickListener implements ControlView.OnTrackInfoClickListener {
        private WeakReference<Course_ClassPlayActivity> weakReference;

        public MyOnTrackInfoClickListener(Course_ClassPlayActivity playViewActivity) {
            weakReference = new WeakReference<>(playViewActivity);
        }

        @Override
        public void onSubtitleClick(List<TrackInfo> list) {
            Course_ClassPlayActivity playViewActivity = weakReference.get();
        }

        @Override
        public void onAudioClick(List<TrackInfo> trackInfoList) {
            Course_ClassPlayActivity playViewActivity = weakReference.get();
        }

        @Override
        public void onBitrateClick(List<TrackInfo> trackInfoList) {
            Course_ClassPlayActivity playViewActivity = weakReference.get();
        }

        @Override
        public void onDefinitionClick(List<TrackInfo> trackInfoList) {
            Course_ClassPlayActivity playViewActivity = weakReference.get();
            if (playViewActivity != null) {
                playViewActivity.onDefinitionClick(trackInfoList);
            }

        }
    }

    /**
     * Closes the screen when the player returns to small-screen mode during URL playback.
     */
    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<Course_ClassPlayActivity> weakReference;

        public MyOrientationChangeListener(Course_ClassPlayActivity vodPlayerDemoActivity) {
            weakReference = new WeakReference<>(vodPlayerDemoActivity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            final Course_ClassPlayActivity playViewActivity = weakReference.get();
            if (playViewActivity != null) {
                if (currentMode == AliyunScreenMode.Small) {
                    if (GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.URL) {
                        playViewActivity.finish();
                    }
                }
            }
        }
    }


    /**
     * 下载文稿文件后打开文稿页
     */
    private void downloadPDF(String url, String title, int type) {
        String file_p = path + ".Zero/.file/";
        NetUtils.getInstance().downLoad(url, this, new FileCallBack(file_p, "pdf.pdf") {

            @Override
            public void onError(Call call, Exception e, int id) {
                cancelDialog();
                ToastUtil.showToast("获取文稿文件失败！");
            }

            @Override
            public void onResponse(File response, int id) {
                jumpManscripts(response.getAbsolutePath(), title, type);
                cancelDialog();
            }
        });
    }

    /**
     * Asks the server for play authorization for a VOD id. The "info" field of the result is the
     * auth string, used with the global region to build a VidAuth source that starts the player.
     * An empty result or a failed request only shows a toast.
     */
    private void getVodPlayInfo(String vod_id) {
        HashMap map = new HashMap();
        map.put("video_id", vod_id);
        NetUtils.getInstance().postJson("https://api.example/storage/aliyun/vod-play-info", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(response, "");
                if (bean == null) {
                    ToastUtil.showToast("获取课程视频失败！请重试！");
                    return;
                }
                if (StringUtils.isEmpty(bean.getResult())) {
                    ToastUtil.showToast("获取课程视频失败！请重试！");
                    return;
                }
                JSONObject obj = JSONObject.parseObject(bean.getResult());
                String playAuth = obj.getString("info");
                if (!StringUtils.isEmpty(playAuth)) {
                    ali_play.setVisibility(View.VISIBLE);
                    // The auth is also kept in the global player config.
                    GlobalPlayerConfig.mPlayAuth = playAuth;
                    VidAuth vidAuth = new VidAuth();
                    vidAuth.setVid(vod_id);
                    vidAuth.setPlayAuth(playAuth);
                    vidAuth.setRegion(GlobalPlayerConfig.mRegion);
                    ali_play.setAuthInfo(vidAuth);
                } else {
                    ToastUtil.showToast("获取课程视频失败！请重试！");
                }
            }

            @Override
            public void failed(String error) {
                ToastUtil.showToast("获取课程视频失败！请重试！");
            }
        });
    }

    /**
     * Runs after the player has prepared a source. It records the video id and resumes from the
     * saved position unless 99% or more was already watched.
     */
    private void onPrepared() {
        if (ali_play != null) {
            MediaInfo mediaInfo = ali_play.getMediaInfo();
            if (mediaInfo != null) {
                mCurrentVideoId = mediaInfo.getVideoId();
            }
            if (!(onResourceBean.getPlay_percent() >= 99)) {
                // play_duration is in seconds, and seekTo takes milliseconds, e.g. "125" seeks to
                // 125000.
                ali_play.seekTo(Integer.parseInt(onResourceBean.getPlay_duration()) * 1000);
            }
            // Type "2" lessons play with an animated cover image. A loop count of 0 makes the GIF
            // loop without end.
            if (onResourceBean.getResource_type().equals("2")) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.icon_voice_cover);
                    gifDrawable.setLoopCount(0);
                    ali_play.mCoverView.setImageDrawable(gifDrawable);
                    ali_play.mCoverView.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the global buffering, timeout, retry, referrer, proxy and SEI settings into the
     * player's config object. The config takes effect only when it is handed back through
     * setPlayerConfig, and the cache setup follows.
     */
    private void initPlayerConfig() {
        if (ali_play != null) {
            //硬解码模式
            ali_play.setEnableHardwareDecoder(GlobalPlayerConfig.mEnableHardDecodeType);
            //镜像
            ali_play.setRenderMirrorMode(GlobalPlayerConfig.mMirrorMode);
            //旋转
            ali_play.setRenderRotate(GlobalPlayerConfig.mRotateMode);
            PlayerConfig mPlayConfig = ali_play.getPlayerConfig();
            mPlayConfig.mStartBufferDuration = GlobalPlayerConfig.PlayConfig.mStartBufferDuration;
            mPlayConfig.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration;
            mPlayConfig.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration;
            mPlayConfig.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime;
            mPlayConfig.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout;
            mPlayConfig.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize;
            mPlayConfig.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer;
            mPlayConfig.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy;
            mPlayConfig.mNetworkRetryCount = GlobalPlayerConfig.PlayConfig.mNetworkRetryCount;
            mPlayConfig.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei;
            mPlayConfig.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop;
            ali_play.setPlayerConfig(mPlayConfig);

            initCacheConfig();
        }
    }

    /**
     * Builds the cache config from the global cache settings and points the cache directory at the
     * app directory plus CACHE_DIR_PATH. It writes that directory back into the global settings
     * too.
     */
    private void initCacheConfig() {
        CacheConfig mCacheConfig = new CacheConfig();
        GlobalPlayerConfig.PlayCacheConfig.mDir = FileUtils.getDir(this) + GlobalPlayerConfig.CACHE_DIR_PATH;
        //开启缓存功能
        mCacheConfig.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache;
        mCacheConfig.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir;
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        mCacheConfig.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS;
        //能够缓存的单个文件大小限制。超过此长度则不缓存
        mCacheConfig.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB;
        ali_play.setCacheConfig(mCacheConfig);
    }


    /**
     * Reads the system brightness, 0 to 255. The setting defaults to 255 when absent, and the
     * method returns 0 if reading throws.
     */
    private int getCurrentBrightValue() {
        int brightValue = 0;
        ContentResolver cr = getContentResolver();
        try {
            brightValue = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 255);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightValue;
    }

    public void setManualBright() {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SDK中的View
     */
    private void initAliyunPlayerView() {
        //保持屏幕常亮
        ali_play.setKeepScreenOn(true);
        //设置主题
        ali_play.setTheme(Theme.Yellow);
        //自动播放，开启
        ali_play.setAutoPlay(true);
        //播放准备监听
        ali_play.setOnPreparedListener(new MyPrepareListener(this));
        ali_play.setOrientationChangeListener(new MyOrientationChangeListener(this));
        ali_play.setOnTrackInfoClickListener(new MyOnTrackInfoClickListener(this));
        ali_play.setOnBackListener(new AliyunVodPlayerView.OnBackListener() {
            @Override
            public void onClick() {
                if (onResourceBean == null || onResourceBean.getResource_type().equals("0")) {
                    finish();
                    return;
                }
                postPlayRecord(onResourceBean.getId());
                finish();
            }
        });
        //开启原生日志
        ali_play.enableNativeLog();
        //设置当前屏幕亮度值，0~255
        ali_play.setScreenBrightness(mCurrentBrightValue);
        //开启网络状态监听
        ali_play.startNetWatch();
    }

    /**
     * An empty track list opens nothing. Otherwise a dialog lists the definitions with the current
     * VOD track marked, and picking one switches the player to that track.
     */
    private void onDefinitionClick(final List<TrackInfo> trackInfoList) {
        if (trackInfoList.size() < 1) {
            return;
        }
        showMoreDialog = new AlivcShowMoreDialog(this);
        TrackInfoView qualityItemView = new TrackInfoView(this);
        qualityItemView.setTrackInfoLists(trackInfoList);
        qualityItemView.setCurrentTrackInfo(ali_play.currentTrack(TrackInfo.Type.TYPE_VOD));
        showMoreDialog.setContentView(qualityItemView);
        showMoreDialog.show();

        qualityItemView.setOnDefinitionChangedListener(new TrackInfoView.OnDefinitionChangedListrener() {
            @Override
            public void onDefinitionChanged(TrackInfo info) {
                if (ali_play != null) {
                    ali_play.selectTrack(info);
                }
            }
        });
    }

    private void setSpeedBig() {
        new ArrayList<>();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10010 comes back from the evaluation screen and 10020 from the document screen. Each
        // result code changes course state differently.
        switch (requestCode) {
            case 10010:
                // Result 10082 swaps the start entry for the look entry. It stores the returned
                // "ID" as the user exam id, and as the exam term id only when the course has none
                // yet.
                if (resultCode == 10082) {
                    lay_start.setVisibility(View.GONE);
                    lay_look.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(courseInfoBean.getExam_term_id())) {
                        if (!StringUtils.isEmpty(data.getStringExtra("ID"))) {
                            courseInfoBean.setExam_term_id(data.getStringExtra("ID"));
                        }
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
                break;
            case 10020:
                if (onResourceBean != null) {
                    // Result 111111 leaves the lesson as it is. Otherwise the returned progress is
                    // copied into the current lesson (result 10089 also marks it completed) and
                    // the next lesson is offered, if there is one.
                    if (resultCode != 111111) {
                        if (resultCode == 10089) {
                            int play_percent = data.getIntExtra("play_percent", 0);
                            onResourceBean.setPlay_percent(play_percent);
                            int play_duration = data.getIntExtra("play_duration", 0);
                            int page = data.getIntExtra("page", 0);
                            onResourceBean.setPlay_duration("" + play_duration);
                            onResourceBean.setPage(page);
                            onResourceBean.setCompleted("1");
                        } else if (resultCode == 10090) {
                            int play_percent = data.getIntExtra("play_percent", 0);
                            onResourceBean.setPlay_percent(play_percent);
                            int play_duration = data.getIntExtra("play_duration", 0);
                            int page = data.getIntExtra("page", 0);
                            onResourceBean.setPage(page);
                            onResourceBean.setPlay_duration("" + play_duration);
                        }
                        myAdapter.notifyDataSetChanged();
                        // Finds the current lesson's index. The last lesson matches no case, so no
                        // dialog is shown after it.
                        for (int i = 0; i < resourceListBeans.size(); i++) {
                            if (onResourceBean.getId().equals(resourceListBeans.get(i).getId())
                                    && i < resourceListBeans.size() - 1) {
                                // Copies the index into a final local so the dialog callback can
                                // use it.
                                int finalI = i;
                                showCelDialog("提示", "是否进入下一小节的学习？", "进入下一小节", "取消", new DialogCallBack() {
                                    @Override
                                    public void cancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void positive(DialogInterface dialog) {
                                        onResourceBean = resourceListBeans.get(finalI + 1);
                                        // A manuscript lesson is downloaded and opened; any other
                                        // type starts in the player.
                                        if (resourceListBeans.get(finalI + 1).getResource_type().equals("0")) {
                                            showProgressDialog("加载中...");
                                            downloadPDF(MyApplication.ENDPOINT + resourceListBeans.get(finalI + 1).getFilepath(), onResourceBean.getTitle(), 0);
                                        } else {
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
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the course to the user's favorites by its sid. The favor id returned on success is
     * stored, because cancelling needs it.
     */
    private void postFavorAdd() {
        HashMap map = new HashMap();
        map.put("type", "1");
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("sid", "" + courseInfoBean.getSid());
        String favorAddJson = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/study/user/course/add", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(response, "favoradd");
                if (bean == null) {
                    return;
                }
                FavorBean favorBean = JSON.parseObject(bean.getResult(), FavorBean.class);
                courseInfoBean.setFavor(true);
                courseInfoBean.setFavor_id(favorBean.getInfo().getId());
                ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                ToastUtil.showToast("收藏成功！");
            }

            @Override
            public void failed(String error) {
                ToastUtil.showToast(error + " 错误码: favoradd");
            }
        });
    }

    /**
     * Removes the favorite using the stored favor id. On success the id is reset to "0" and both
     * stars show the unfavored icon again.
     */
    private void postFavorCancel() {
        HashMap map = new HashMap();
        map.put("type", "0");
        map.put("id", "" + courseInfoBean.getFavor_id());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        NetUtils.getInstance().postJson("https://api.example/study/user/course/cancel", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(response, "FavorCancel");
                if (bean == null) {
                    return;
                }
                courseInfoBean.setFavor(false);
                courseInfoBean.setFavor_id("0");
                ali_play.mControlView.iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                ToastUtil.showToast("收藏已取消！");

            }

            @Override
            public void failed(String error) {
                ToastUtil.showToast(error + " 错误码: FavorCancel");
            }
        });
    }


    /**
     * 选择播放倍速的BottomDialog
     */
    public void showBottomDialog(int type) {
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

        // Type 1 is a dark side panel on the right, 28% of the screen wide, with no cancel button;
        // type 0 is a full-width sheet at the bottom.
        if (type == 1) {
            lay_speed_all.setBackgroundColor(getResources().getColor(R.color.deep_black));
            tv_cancel.setVisibility(View.GONE);
            tv_0f5.setTextColor(getResources().getColor(R.color.white));
            tv_1f0.setTextColor(getResources().getColor(R.color.white));
            tv_1f25.setTextColor(getResources().getColor(R.color.white));
            tv_1f5.setTextColor(getResources().getColor(R.color.white));
            tv_1f75.setTextColor(getResources().getColor(R.color.white));
            tv_2f0.setTextColor(getResources().getColor(R.color.white));
            window.setGravity(Gravity.RIGHT);
            window.setLayout((int) (ScreenUtil.getCurrentScreenWidth() * 0.28), WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        int i = -1;
        // Matches the float's string form, e.g. 1.25f prints "1.25" and picks index 2. A rate
        // outside this list leaves i at -1, so no button is highlighted.
        switch (speed + "") {
            case "0.5":
                i = 0;
                break;
            case "1.0":
                i = 1;
                break;
            case "1.25":
                i = 2;
                break;
            case "1.5":
                i = 3;
                break;
            case "1.75":
                i = 4;
                break;
            case "2.0":
                i = 5;
                break;
        }

        switch (i) {
            case 0:
                tv_0f5.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case 1:
                tv_1f0.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case 2:
                tv_1f25.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case 3:
                tv_1f5.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case 4:
                tv_1f75.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
            case 5:
                tv_2f0.setTextColor(getResources().getColor(R.color.color_b08c4f));
                break;
        }


        window.setWindowAnimations(R.style.share_animation);  //添加动画
        dialog.show();
    }


    /**
     * Reports the current lesson's progress for the given id: time is converted to seconds, and
     * the completed flag comes from the lesson. The lesson's own duration and percent are updated
     * too, so the list shows the new progress. onResourceBean must be non-null.
     */
    private void postPlayRecord(String id) {
        HashMap map = new HashMap();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("id", id);
        map.put("uid", Constant.AccessTokenBean.getUid());
        // Milliseconds become whole seconds by long division, e.g. 90500 gives 90.
        map.put("play_duration", time / 1000);
        onResourceBean.setPlay_duration((time / 1000) + "");
        int total_duration = Integer.parseInt(onResourceBean.getTotal_duration());
        // Percent watched, e.g. 90 s of a 600 s lesson is 15. The total duration string must be
        // numeric and non-zero for this to come out meaningful.
        float play_percent = ((time / 1000f) / total_duration) * 100;
        onResourceBean.setPlay_percent((int) (play_percent));
        map.put("completed", onResourceBean.getCompleted());
        NetUtils.getInstance().postJson("https://api.example/tenant/course/play-record", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(response, "play_record");
                if (bean == null) {
                    return;
                }
            }

            @Override
            public void failed(String error) {
            }
        });
    }

    /**
     * Lesson list adapter. It shows the first size entries of resourceListBeans, and tapping a row
     * makes that lesson the current one.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Visible row count: 5 or the full list, as set by getCourseInfo and "see more".
         */
        int size = 0;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_class_play_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ClassPlayBean.CourseInfoBean.ResourceListBean bean = resourceListBeans.get(position);
            holder.tv_title.setText(bean.getTitle());
            // The divider is hidden under the last visible row.
            if ((position + 1) == size) {
                holder.tv_line.setVisibility(View.GONE);
            } else {
                holder.tv_line.setVisibility(View.VISIBLE);
            }
            // For play status 0 or 1, media lessons with a non-zero saved duration get a "上次学到 N%"
            // badge. Manuscripts get the badge only when their percent is non-zero.
            if ((bean.getPlay_status() == 0) || (bean.getPlay_status() == 1)) {
                if (bean.getResource_type().equals("1") || bean.getResource_type().equals("2") || bean.getResource_type().equals("3")) {
                    if (!bean.getPlay_duration().equals("0")) {
                        holder.tv_play_history.setBackgroundResource(R.drawable.bg_round_b08c4f);
                        holder.tv_play_history.setText("上次学到" + bean.getPlay_percent() + "%");
                        holder.tv_play_history.setTextColor(getResources().getColor(R.color.white));
                        holder.tv_play_history.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_play_history.setText("");
                        holder.tv_play_history.setVisibility(View.VISIBLE);
                        holder.tv_play_history.setBackgroundColor(getResources().getColor(R.color.transparent));
                        holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_999999));
                        holder.tv_play_history.setTextSize(13);
                    }
                } else if (bean.getResource_type().equals("0")) {
                    holder.iv_play.setImageDrawable(getResources().getDrawable(R.drawable.icon_manuscripts_list, null));
                    if (bean.getPlay_percent() != 0) {
                        holder.tv_play_history.setBackgroundResource(R.drawable.bg_round_b08c4f);
                        holder.tv_play_history.setText("上次学到" + bean.getPlay_percent() + "%");
                        holder.tv_play_history.setTextColor(getResources().getColor(R.color.white));
                        holder.tv_play_history.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_play_history.setVisibility(View.GONE);
                    }
                }
            }
            holder.tv_title.setText(bean.getTitle());
            // A completed lesson shows "已学完", replacing the progress badge set above.
            if (bean.getCompleted().equals("1")) {
                holder.tv_play_history.setText("已学完");
                holder.tv_play_history.setVisibility(View.VISIBLE);
                holder.tv_play_history.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_999999));
                holder.tv_play_history.setTextSize(13);
            }
            // Rows not playing get an icon by type: play for "1" and "3", audio for "2",
            // manuscript otherwise. The playing row is highlighted with the playing icon and "播放".
            if (!bean.isPlay()) {
                if (bean.getResource_type().equals("1") || bean.getResource_type().equals("3")) {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_play));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(20);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(20);
                } else if (bean.getResource_type().equals("2")) {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_audio));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(14);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(15);
                } else {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.text_lbl));
                    holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_manuscripts_list));
                    holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(14);
                    holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(15);
                }
            } else {
                holder.tv_title.setTextColor(getResources().getColor(R.color.color_b08c4f));
                holder.tv_play_history.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.tv_play_history.setTextColor(getResources().getColor(R.color.color_b08c4f));
                holder.tv_play_history.setText("播放");
                holder.tv_play_history.setTextSize(13);
                holder.tv_play_history.setVisibility(View.VISIBLE);
                holder.iv_play.setImageDrawable(getDrawable(R.drawable.icon_playing));
                holder.iv_play.getLayoutParams().width = ScreenUtil.dp2Px(20);
                holder.iv_play.getLayoutParams().height = ScreenUtil.dp2Px(20);
            }


            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the URL lesson that is already playing does nothing.
                    if (bean.isPlay() && bean.getResource_type().equals("1")) {
                        return;
                    }
                    // A course whose can_play is "0" has not started yet, so no lesson opens.
                    if (courseInfoBean.getCan_play().equals("0")) {
                        ToastUtil.showToast("未到开课时间！");
                        return;
                    }
                    // Progress of the played item being left is posted before the current item is
                    // switched. postPlayRecord reads onResourceBean, so this order matters.
                    if (onResourceBean != null && !onResourceBean.getResource_type().equals("0")) {
                        postPlayRecord(onResourceBean.getId());
                    }
                    if (onResourceBean != null) {
                        onResourceBean.setPlay(false);
                    }
                    onResourceBean = bean;
                    // A manuscript lesson becomes current and opens in the document screen. The
                    // player and the list highlight stay as they were.
                    if (bean.getResource_type().equals("0")) {
                        showProgressDialog("加载中...");
                        downloadPDF(MyApplication.ENDPOINT + onResourceBean.getFilepath(), onResourceBean.getTitle(), 0);
                    } else {
                        // Media lessons take the header slot, get the playing flag and start, and
                        // the list is redrawn to move the highlight.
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

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout lay_all;
            private TextView tv_title;
            private LinearLayout lay_play;
            private ImageView iv_play;
            private TextView tv_line;
            private TextView tv_play_history;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                tv_title = itemView.findViewById(R.id.tv_title);
                iv_play = itemView.findViewById(R.id.iv_play);
                lay_play = itemView.findViewById(R.id.lay_play);
                tv_play_history = itemView.findViewById(R.id.tv_play_history);
                tv_line = itemView.findViewById(R.id.tv_line);
            }
        }
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height above the scroll content: the system status bar dimension, when present, plus the
     * cover header or the player, whichever is visible.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        if (lv_top.getVisibility() == View.VISIBLE) {
            result = result + lv_top.getLayoutParams().height;
        } else if (ali_play.getVisibility() == View.VISIBLE) {
            result = result + ali_play.getLayoutParams().height;
        }
        return result;
    }

    /**
     * Once, after the first layout, makes the last section (comments) at least as tall as the
     * screen minus the top area, the tab bar and 48 px. Tapping the last tab can then scroll it to
     * the top.
     */
    private void initViewTree() {
        lay_all_view = findViewById(R.id.lay_all_view);
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 获得屏幕高度
                int screenHeight = getScreenHeight();
                // 获得状态栏及顶部播放区域高度
                int statusBarHeight = getStatusBarHeight(Course_ClassPlayActivity.this);
                // 获得自己布局高度
                int tb_height = ctb_tab.getHeight();
                // E.g. screen 2340, status plus player 687, tab bar 120: the minimum height is
                // 2340 - 687 - 120 - 48 = 1485 px.
                int i = screenHeight - statusBarHeight - tb_height - 48;
                if (listLay.get(listLay.size() - 1).getHeight() < i) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = i;
                    listLay.get(listLay.size() - 1).setLayoutParams(params);
                }
                // 解除根布局的视图树监听器
                lay_all_view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        };
        lay_all_view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
