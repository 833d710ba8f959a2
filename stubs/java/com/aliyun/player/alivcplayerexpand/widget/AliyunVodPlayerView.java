/* Stand-in for the Aliyun player view (not served here; a renderer and native player that can't be rebuilt): keeps its source (setLocalSource / setAuthInfo),
 * reports it prepared, then while started ticks the position up once a second (times the speed) on the main looper, reporting each step as an InfoBean
 * with InfoCode.CurrentPosition, and reports completion at the media duration. It draws no video. The duration is the Java system property
 * app.player.duration in milliseconds (10000 when unset). */
package com.aliyun.player.alivcplayerexpand.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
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

public class AliyunVodPlayerView extends FrameLayout {

    private static final int TICK_MS = 1000;

    public ControlView mControlView;
    public ImageView mCoverView;
    public boolean canSeek = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private PlayerConfig playerConfig = new PlayerConfig();
    private CacheConfig cacheConfig;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private boolean autoPlay;
    private float speed = 1.0f;
    private int playerState = IPlayer.idle;
    private Object source;
    private MediaInfo mediaInfo;
    private long position;
    private TrackInfo currentTrack;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private OnActivitySeekListener onActivitySeekListener;
    private OnOrientationChangeListener orientationChangeListener;

    public interface OnActivitySeekListener {
        void onSeekEnd(int position);

        void onSeekStart(int position);

        void onProgressChanged(int progress);
    }

    public interface OnPlayStateBtnClickListener {
        /** playerState is the IPlayer state at the moment of the click. */
        void onPlayBtnClick(int playerState);
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnBackListener {
        void onClick();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + (long) (TICK_MS * speed), mediaInfo.getDuration());
            mControlView.setVideoPosition((int) position);
            if (onInfoListener != null) {
                InfoBean infoBean = new InfoBean();
                infoBean.setCode(InfoCode.CurrentPosition);
                infoBean.setExtraValue(position);
                onInfoListener.onInfo(infoBean);
            }
            if (playerState != IPlayer.started) {
                return;
            }
            if (position >= mediaInfo.getDuration()) {
                playerState = IPlayer.completion;
                mControlView.setPlayState(ControlView.PlayState.NotPlaying);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverView = new ImageView(context);
        mCoverView.setVisibility(GONE);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mControlView = new ControlView(context);
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mControlView.setOnPlayStateClickListener(new ControlView.OnPlayStateClickListener() {
            @Override
            public void onPlayStateClick() {
                if (onPlayStateBtnClickListener != null) {
                    onPlayStateBtnClickListener.onPlayBtnClick(playerState);
                }
                if (playerState == IPlayer.started) {
                    pause();
                } else {
                    start();
                }
            }
        });
        mControlView.setOnSeekListener(new ControlView.OnSeekListener() {
            @Override
            public void onSeekStart(int position) {
                if (onActivitySeekListener != null) {
                    onActivitySeekListener.onSeekStart(position);
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                if (onActivitySeekListener != null) {
                    onActivitySeekListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onSeekEnd(int position) {
                seekTo(position);
                if (onActivitySeekListener != null) {
                    onActivitySeekListener.onSeekEnd(position);
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLocalSource(UrlSource urlSource) {
        setSource(urlSource, null);
    }

    public void setAuthInfo(VidAuth vidAuth) {
        setSource(vidAuth, vidAuth.getVid());
    }

    private void setSource(Object newSource, final String videoId) {
        handler.removeCallbacksAndMessages(null);
        source = newSource;
        mediaInfo = null;
        position = 0;
        playerState = IPlayer.initalized;
        mControlView.setVideoPosition(0);
        mControlView.setPlayState(ControlView.PlayState.NotPlaying);
        handler.post(new Runnable() {
            @Override
            public void run() {
                mediaInfo = new MediaInfo(videoId, Long.getLong("app.player.duration", 10000L));
                mControlView.setDuration((int) mediaInfo.getDuration());
                playerState = IPlayer.prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void start() {
        if (mediaInfo == null || playerState == IPlayer.started) {
            return;
        }
        playerState = IPlayer.started;
        mControlView.setPlayState(ControlView.PlayState.Playing);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (playerState != IPlayer.started) {
            return;
        }
        handler.removeCallbacks(tick);
        playerState = IPlayer.paused;
        mControlView.setPlayState(ControlView.PlayState.NotPlaying);
    }

    public void seekTo(int positionMs) {
        if (mediaInfo == null) {
            return;
        }
        position = Math.max(0, Math.min(positionMs, mediaInfo.getDuration()));
        mControlView.setVideoPosition((int) position);
    }

    public boolean isPlaying() {
        return playerState == IPlayer.started;
    }

    public void changeSpeed(float speed) {
        this.speed = speed;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        // Unlike the real view, which stops and releases its player, this only drops pending posts
        // and clears the source and media info.
        handler.removeCallbacksAndMessages(null);
        playerState = IPlayer.stopped;
        source = null;
        mediaInfo = null;
    }

    public void setCoverView(boolean show) {
        mCoverView.setVisibility(show ? VISIBLE : GONE);
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    public void changeScreenMode(AliyunScreenMode targetMode, boolean isReverse) {
        if (targetMode == screenMode) {
            return;
        }
        boolean fromPort = screenMode == AliyunScreenMode.Small;
        screenMode = targetMode;
        if (activity != null) {
            if (targetMode == AliyunScreenMode.Full) {
                activity.setRequestedOrientation(isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(fromPort, targetMode);
        }
    }

    public void setScreenBrightness(int brightness) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness / 255f;
            activity.getWindow().setAttributes(lp);
        }
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        // Only stored and returned by getPlayerConfig; the real view passes the config on to its
        // player.
        this.playerConfig = playerConfig;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        // Only stored; the real view hands the cache settings to its player.
        this.cacheConfig = cacheConfig;
    }

    /** The stand-in's media has no tracks: this is the last track selected, or null. */
    public TrackInfo currentTrack(TrackInfo.Type type) {
        // The type argument is ignored here, whereas the real view asks its player for the current
        // track of the given type.
        return currentTrack;
    }

    public void selectTrack(TrackInfo trackInfo) {
        // Only records the track: no stream changes and no track-changed event follows, whereas
        // the real view has its player switch to that track.
        currentTrack = trackInfo;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    public void setOnActivitySeekListener(OnActivitySeekListener listener) {
        onActivitySeekListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    // The stand-in has no title bar, track list or tips view, so these are never raised.
    public void setOnBackListener(OnBackListener listener) {
    }

    public void setOnTrackInfoClickListener(ControlView.OnTrackInfoClickListener listener) {
    }

    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
    }

    // No renderer, decoder, native log or network watcher: these settings change nothing here.
    public void setTheme(Theme theme) {
    }

    public void setEnableHardwareDecoder(boolean enable) {
    }

    public void setRenderMirrorMode(IPlayer.MirrorMode mirrorMode) {
    }

    public void setRenderRotate(IPlayer.RotateMode rotateMode) {
    }

    public void enableNativeLog() {
    }

    public void startNetWatch() {
    }
}
