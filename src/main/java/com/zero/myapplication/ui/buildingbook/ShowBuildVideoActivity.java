/*
 * Plays one video from a VOD service in a full-screen AliyunVodPlayerView. initUI parses the
 * "data" extra into a media bean, hides some player controls, registers player listeners and
 * copies global player and cache settings into the view. initData then sends the bean's media URL
 * as "video_id" to fetch a play auth, which becomes the player's VidAuth source; once the player
 * is prepared, onPrepared shows an animated cover and starts playback. Player callbacks reach the
 * activity through static listener classes holding weak references. The last screen mode is kept
 * in a static field so onResume can reapply the bottom bar state.
 */
package com.zero.myapplication.ui.buildingbook;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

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
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.svideo.common.utils.FileUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.buildingbook.BuildingBookImageBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StatusBarUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;

public class ShowBuildVideoActivity extends MyBaseActivity {

    private LinearLayout lay_back;
    private AliyunVodPlayerView ali_play;
    private Intent intent;
    private int which;
    /**
     * Parsed from the "data" extra. When it is null, initUI stopped early and ali_play was never
     * looked up.
     */
    private BuildingBookImageBean.InfoBean.MediaListBean mediaListBean;
    private AlivcShowMoreDialog showMoreDialog;

    /**
     * System brightness read in initUI, before the player view is set up, then handed to the
     * player's setScreenBrightness.
     */
    private int mCurrentBrightValue;

    /**
     * Static, so it is shared with MyOrientationChangeListener without a strong link to the
     * activity and outlives a single instance. It is null until the first orientation change.
     */
    private static AliyunScreenMode mCurrentMode = null;

    @Override
    public int getLayout() {
        return R.layout.activity_show_build_video;
    }

    @Override
    public void initUI() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setManualBright();
        // This read must come before initAliyunPlayerView, which passes mCurrentBrightValue to the
        // player.
        mCurrentBrightValue = getCurrentBrightValue();
        mActivity = this;
        getResources();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        lay_back = findViewById(R.id.lay_back);

        intent = getIntent();
        String data = intent.getStringExtra("data");
        // Missing data ends setup after a toast and leaves ali_play null; initListener and
        // initData test for that.
        if (StringUtils.isEmpty(data)) {
            ToastUtil.showToast("网络异常，请返回重试。");
            return;
        }
        mediaListBean = JSON.parseObject(data, BuildingBookImageBean.InfoBean.MediaListBean.class);
        // A null parse result is handled the same way as missing data.
        if (mediaListBean == null) {
            ToastUtil.showToast("网络异常，请返回重试。");
            return;
        }

        ali_play = (AliyunVodPlayerView) findViewById(R.id.ali_player);
        ali_play.setActivity(mActivity);
        ali_play.mControlView.video_speed.setVisibility(View.GONE);
        ali_play.mControlView.video_speed_big.setVisibility(View.GONE);
        ali_play.mControlView.iv_collect.setVisibility(View.GONE);
        ali_play.mControlView.setTitleBarCanShow(false);
        // Listeners and display settings are applied here, before initData gives the player a
        // source.
        initAliyunPlayerView();

        initPlayerConfig();

    }

    @Override
    public void initListener() {
        lay_back.setOnClickListener(this);
        // When setup stopped early, only the back area gets a listener.
        if (ali_play == null) return;
        ali_play.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // On completion only the control bar is reset, to position 0 and not playing; the
                // player itself is not rewound here.
                ali_play.mControlView.setVideoPosition(0);
                ali_play.mControlView.setPlayState(ControlView.PlayState.NotPlaying);
            }
        });
        ali_play.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(int playerState) {
                // 播放完成后重新从头开始
                if (playerState == 6) {
                    // Rewinding the player is done here on the play press, since the completion
                    // listener does not seek.
                    ali_play.seekTo(0);

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back while playing in a mode other than Small only returns to Small mode. In Small mode,
        // when not playing, or with no player, the activity closes.
        if (view.getId() == R.id.lay_back) {
            if (ali_play != null) {
                if (ali_play.isPlaying()) {
                    if (ali_play.getScreenMode() == AliyunScreenMode.Small) {
                        finish();
                    } else {
                        ali_play.changeScreenMode(AliyunScreenMode.Small, false);
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void initData() {
        if (mediaListBean == null) return;
        // The id sent to the server is the bean's media URL field.
        String url = mediaListBean.getMedia_url();
        getVodPlayInfo(url);
    }

    @Override
    public void getConnect() {

    }

    @Override
    public void setError(String str) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ali_play != null) {
            // The player is released after the base class has run its own teardown.
            ali_play.onDestroy();
        }
    }

    /**
     * Runs asynchronously. On success, the "info" string of the result object is the play auth; it
     * is stored in GlobalPlayerConfig.mPlayAuth and, with the id and the global region, set as the
     * player's VidAuth. An empty result or an empty "info" shows a toast, and failed() does
     * nothing.
     */
    private void getVodPlayInfo(String vodId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id",vodId);
        NetUtils.getInstance().postJson("https://api.example/storage/aliyun/vod-play-info", JSON.toJSONString(params), ShowBuildVideoActivity.this, new RequestCallback<String>() {
            @Override
            public void success(String tData) throws JSONException {
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, tData, "");
                // A null from checkRequRequest ends handling here.
                if (responseBean == null) return;
                if (StringUtils.isEmpty(responseBean.getResult())) {
                    ToastUtil.showToast("获取视频失败！请重试！");
                    return;
                }
                JSONObject object = JSONObject.parseObject(responseBean.getResult());
                String str = object.getString("info");
                if (!StringUtils.isEmpty(str)) {
                    // ali_play is non-null here, because initData only sends the request after
                    // initUI has parsed the bean and looked up the player.
                    ali_play.setVisibility(View.VISIBLE);

                    GlobalPlayerConfig.mPlayAuth = str;
                    VidAuth vidAuth = new VidAuth();
                    vidAuth.setVid(vodId);
                    vidAuth.setPlayAuth(str);
                    vidAuth.setRegion(GlobalPlayerConfig.mRegion);
                    ali_play.setAuthInfo(vidAuth);
                } else {
                    ToastUtil.showToast("获取视频失败！请重试！");
                }
            }

            @Override
            public void failed(String result) {

            }
        });
    }

    /**
     * Reads SCREEN_BRIGHTNESS with 255 as the fallback when the setting is absent; any exception
     * leaves the result at 0.
     */
    private int getCurrentBrightValue() {
        int value = 0;
        ContentResolver cr = this.getContentResolver();
       try {
           value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 255);
       } catch (Exception e) {
           e.printStackTrace();
       }
        return value;
    }

    /**
     * Switches the system brightness mode to manual. Writing system settings can throw, for
     * example without the WRITE_SETTINGS permission, and the exception is only printed.
     */
    public void setManualBright() {
        try {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies decoder, mirror, rotation, buffering, network, proxy and SEI settings from the static
     * GlobalPlayerConfig into the player's PlayerConfig, then applies it with setPlayerConfig
     * before the cache settings.
     */
    private void initPlayerConfig() {
        if (ali_play != null) {
            ali_play.setEnableHardwareDecoder(GlobalPlayerConfig.mEnableHardDecodeType);
            ali_play.setRenderMirrorMode(GlobalPlayerConfig.mMirrorMode);
            ali_play.setRenderRotate(GlobalPlayerConfig.mRotateMode);

            PlayerConfig playConfig = ali_play.getPlayerConfig();
            playConfig.mStartBufferDuration = GlobalPlayerConfig.PlayConfig.mStartBufferDuration;
            playConfig.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration;
            playConfig.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration;
            playConfig.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime;
            playConfig.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout;
            playConfig.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize;

            playConfig.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer;
            playConfig.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy;
            playConfig.mNetworkRetryCount = GlobalPlayerConfig.PlayConfig.mNetworkRetryCount;
            playConfig.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei;
            playConfig.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop;
            ali_play.setPlayerConfig(playConfig);

            initCacheConfig();
        }
    }

    private void initCacheConfig() {
        // Called only from initPlayerConfig after its null check, which is why ali_play is used
        // here without one.
        CacheConfig cacheConfig = new CacheConfig();
        // The cache directory is built from this app's directory and stored back into
        // GlobalPlayerConfig as well as used here.
        GlobalPlayerConfig.PlayCacheConfig.mDir = FileUtils.getDir(ShowBuildVideoActivity.this) + GlobalPlayerConfig.CACHE_DIR_PATH;
        cacheConfig.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache;
        cacheConfig.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir;
        cacheConfig.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS;
        cacheConfig.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB;
        ali_play.setCacheConfig(cacheConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ali_play != null) {
            // Playback pauses on leaving the foreground; onResume does not restart it and only
            // reapplies the bar state.
            ali_play.pause();
        }
    }
    private void onPrepared() {
        if (ali_play != null) {
            try {
                // The animated cover loops without end (loop count 0). An IOException while
                // loading it is printed, and playback still starts below.
                GifDrawable  gifDrawable = new GifDrawable(getResources(), R.drawable.icon_voice_cover);
                gifDrawable.setLoopCount(0);
                ali_play.mCoverView.setImageDrawable(gifDrawable);
                ali_play.mCoverView.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }

            ali_play.start();
        }
    }
    private void initAliyunPlayerView() {
        ali_play.setKeepScreenOn(true);
        ali_play.setTheme(Theme.Yellow);
        ali_play.setAutoPlay(true);
        // The listeners are registered before any source exists, so the first prepared event
        // already reaches onPrepared.
        ali_play.setOnPreparedListener(new MyPrepareListener(this));

        ali_play.setOrientationChangeListener(new MyOrientationChangeListener(this));

        ali_play.setOnTrackInfoClickListener(new MyOnTrackInfoClickListener(this));

        ali_play.setOnBackListener(new AliyunVodPlayerView.OnBackListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        ali_play.enableNativeLog();

        // Uses the brightness read in initUI before this method ran.
        ali_play.setScreenBrightness(mCurrentBrightValue);

        ali_play.startNetWatch();
    }
    /**
     * Static and holding only a weak reference, so the player view's listener does not keep the
     * activity reachable; once the activity is collected, callbacks do nothing.
     */
    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<ShowBuildVideoActivity> weakReference;

        public MyOrientationChangeListener(ShowBuildVideoActivity activity) {
            weakReference = new WeakReference<ShowBuildVideoActivity>(activity);
        }

        @Override
        public void orientationChange(boolean fromPortrait, AliyunScreenMode currentMode) {
            ShowBuildVideoActivity activity = weakReference.get();
            if (activity != null) {
                // The mode is stored statically before the bars are adjusted, so onResume can make
                // the same choice again.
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
     * Forwards the player's prepared event to the activity's private onPrepared through a weak
     * reference.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {

        private WeakReference<ShowBuildVideoActivity> activityWeakReference;

        public MyPrepareListener(ShowBuildVideoActivity skinActivity) {
            activityWeakReference = new WeakReference<ShowBuildVideoActivity>(skinActivity);
        }

        @Override
        public void onPrepared() {
            ShowBuildVideoActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            // mCurrentMode stays null until an orientation change is reported, and then the bars
            // are left as they are.
            if (mCurrentMode != null) {
                if (mCurrentMode == AliyunScreenMode.Small) {
                    StatusBarUtil.setShowBottom(this);
                } else {
                    StatusBarUtil.setHideBottom(this);
                }
            }
        }
    }
    /**
     * Only definition clicks reach the activity; the subtitle, audio and bitrate callbacks just
     * read the reference.
     */
    private static class MyOnTrackInfoClickListener implements ControlView.OnTrackInfoClickListener {

        private WeakReference<ShowBuildVideoActivity> weakReference;

        public MyOnTrackInfoClickListener(ShowBuildVideoActivity activity) {
            weakReference = new WeakReference<ShowBuildVideoActivity>(activity);
        }

        @Override
        public void onSubtitleClick(List<TrackInfo> subtitleTrackInfoList) {
            ShowBuildVideoActivity activity = weakReference.get();
        }

        @Override
        public void onAudioClick(List<TrackInfo> audioTrackInfoList) {
            ShowBuildVideoActivity activity = weakReference.get();
        }

        @Override
        public void onBitrateClick(List<TrackInfo> bitrateTrackInfoList) {
            ShowBuildVideoActivity activity = weakReference.get();
        }

        @Override
        public void onDefinitionClick(List<TrackInfo> definitionTrackInfoList) {
            ShowBuildVideoActivity activity = weakReference.get();
            if (activity != null) {
                activity.onDefinitionClick(definitionTrackInfoList);
            }
        }

    }

    private void onDefinitionClick(List<TrackInfo> definitionTrackInfoList) {
        // An empty list opens no dialog.
        if (definitionTrackInfoList.size() < 1) {
            return;
        }
        // A new dialog and track view are built on each click, with the current VOD track marked
        // as selected.
        showMoreDialog = new AlivcShowMoreDialog(this);
        TrackInfoView trackInfoView = new TrackInfoView(this);
        trackInfoView.setTrackInfoLists(definitionTrackInfoList);
        trackInfoView.setCurrentTrackInfo(ali_play.currentTrack(TrackInfo.Type.TYPE_VOD));
        showMoreDialog.setContentView(trackInfoView);
        showMoreDialog.show();

        // The listener is attached after show(); a chosen definition goes to selectTrack while the
        // player exists.
        trackInfoView.setOnDefinitionChangedListener(new TrackInfoView.OnDefinitionChangedListrener() {
            @Override
            public void onDefinitionChanged(TrackInfo selectTrackInfo) {
                if (ali_play != null) {
                    ali_play.selectTrack(selectTrackInfo);
                }
            }

        });
    }
}
