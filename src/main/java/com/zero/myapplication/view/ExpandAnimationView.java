/*
 * A floating audio-player widget that plays a single audio URI through ExoPlayer and can be
 * dragged around inside its parent. A tap toggles it between a wide form and a 57 dp narrow form
 * using an AnimatorSet. setVoice_str builds the player, which starts playing once it reaches
 * READY. While playing, a one-second Timer reads the position on the main thread, feeds mProgress
 * to a horizontal bar and a circular indicator, and records seekTo. mIsExpanding, mProgress,
 * seekTo and player are shared between the touch, animation and playback paths.
 */
package com.zero.myapplication.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zero.myapplication.R;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.util.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ExpandAnimationView extends LinearLayout {
    private Context mContext;
    /**
     * Replaced with a fresh set on every toggle, so it only ever holds the latest expand or
     * collapse animation.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private LinearLayout lay_suspension_view;
    private  LinearLayout lay_container;
    private int mExpandWidth = 0;
    private RoundImageView riv_music;
    private ProgressBar pb_progress;
    private CircularProgressView cpv_progress;
    private TextView tv_dp_4;
    private int mProgress = 0;
    /**
     * Milliseconds; used both for the toggle animations and as the second argument to
     * cpv_progress.setProgress.
     */
    private int duration = 700;
    /**
     * Expanded width in dp; the collapsed width is fixed at 57 dp in collapse() and expand().
     */
    private int viewWhith=200;
    private ImageView iv_sus_pause;

    /**
     * True while the widget is wide or animating towards wide; it starts true, so the first tap
     * collapses.
     */
    private boolean mIsExpanding = true;
    /**
     * Parent size and window top, refreshed on every ACTION_DOWN and used to bound and clamp
     * dragging.
     */
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;
    /**
     * Set once the finger has moved at least 2 px; an ACTION_UP without it counts as a tap.
     */
    private boolean isDrug = false;
    private long upTime = 0;
    private float mLastRawX, mLastRawY;
    private float screenWidth;
    private OnExpandViewClickListener mClickListener;

    private ObjectAnimator alphaAnimation;
    private ObjectAnimator collapseAnim;
    private ObjectAnimator translationAnim;
    private ObjectAnimator rotateAnimation;
    private String filepath="";
    private String fileName="";
    private boolean pause = false;

    public ExpandAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    public ExpandAnimationView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated without a root and then added as the only child, so every view is
     * looked up on the inflated view. initExpandView must run after this because its listeners use
     * these views.
     */
    private void initViews(Context context) {
        mContext=context;
        View view = LayoutInflater.from(context).inflate(R.layout.lay_suspension_view, null);
        lay_suspension_view= (LinearLayout) view.findViewById(R.id.lay_suspension_view);
        lay_container= (LinearLayout) view.findViewById(R.id.lay_container);
        riv_music= (RoundImageView) view.findViewById(R.id.riv_music);
        tv_sus_title=view.findViewById(R.id.tv_sus_title);
        tv_sus_time=view.findViewById(R.id.tv_sus_time);
        iv_sus_pause=view.findViewById(R.id.iv_sus_pause);
        tv_dp_4=view.findViewById(R.id.tv_dp_4);
        pb_progress=view.findViewById(R.id.pb_progress);
        // The circular indicator has the id pb_2.
        cpv_progress = view.findViewById(R.id.pb_2);
        addView(view);
        initExpandView();
    }

    /**
     * Null until setPlayer runs; it is set back to null when playback ends or destroyMedia
     * releases it.
     */
    private SimpleExoPlayer player;

    private void initExpandView() {
        iv_sus_pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(player!=null&&player.isPlaying()){
                    stopMedia();
                }else{
                    // A seekTo of 0 means there is no saved position (fresh start or finished
                    // playback). In that case a new player is built, and it starts itself on
                    // READY; otherwise the paused player resumes.
                    if(seekTo==0){
                        setPlayer();
                    }else{
                        startMedia();
                    }
                }
            }
        });
        // Two full turns per 8-second cycle, with 8000 restarts, so the cover keeps spinning until
        // cancel() resets it through the listener below.
        rotateAnimation = ObjectAnimator.ofFloat(riv_music, "rotation", 0f, 720f);

        rotateAnimation.setDuration(8 * 1000);
        rotateAnimation.setRepeatCount(8*1000);
        rotateAnimation.setRepeatMode(ObjectAnimator.RESTART);
        mExpandWidth = lay_suspension_view.getWidth();
        // Pushes the initial mProgress to whichever indicator is visible.
        setProgress(mProgress);
        rotateAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束时，将旋转角度设置为0
                riv_music.setRotation(0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画取消时，将旋转角度设置为0
                riv_music.setRotation(0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Setter reached by reflection from the "expandWidth" ObjectAnimator, so its name must stay.
     * It sets the inner layout's width in pixels, truncating the animated float.
     */
    public void setExpandWidth(float expandWidth) {
        LayoutParams layoutParams = (LayoutParams)lay_suspension_view.getLayoutParams();
        layoutParams.width=(int)expandWidth;
        lay_suspension_view.setLayoutParams(layoutParams);
    }

    public void startAnimation() {
        // Returns early when ButtonUtil.isDoubleClick reports true, which filters out rapid repeat
        // toggles.
        if (ButtonUtil.isDoubleClick(getContext())) return;
        if (mIsExpanding)
            collapse();
        else
            expand();
    }

    private void collapse() {
        // The flag flips before the animation starts, so a second call during the animation does
        // nothing.
        if (!mIsExpanding) return;
        mIsExpanding = false;
        // Listeners are removed before cancel so that cancelling the running set fires none of its
        // Expand or Collapse callbacks.
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
        mAnimatorSet = new AnimatorSet();
        // 开启透明度属性动画
        alphaAnimation = ObjectAnimator.ofFloat(lay_container, "alpha", 1f, 0.f);
        // 开启宽度属性动画
        collapseAnim = ObjectAnimator.ofFloat(this, "expandWidth", ScreenUtil.dp2Px(viewWhith),ScreenUtil.dp2Px(57));
        float translationX = getTranslationX();
        // Animates translationX from its current value to the same value, which holds the
        // horizontal position while the width shrinks.
        translationAnim = ObjectAnimator.ofFloat(this, "translationX",translationX,translationX);
        // Each play() call is independent, so the fade, width and position animations all start
        // together and share the duration.
        mAnimatorSet.play(alphaAnimation);
        mAnimatorSet.play(collapseAnim);
        mAnimatorSet.play(translationAnim);
        mAnimatorSet.setDuration(duration);
        if (mAnimatorSet.getListeners() != null)
            mAnimatorSet.getListeners().clear();
        mAnimatorSet.addListener(new Collapse());
        mAnimatorSet.start();
        // Notified when the animation starts, not when it finishes.
        if (mClickListener != null) mClickListener.onCollapse();

    }

    private void expand() {
        if (mIsExpanding) return;
        mIsExpanding = true;
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
        mAnimatorSet = new AnimatorSet();
        // 开启透明度属性动画
        alphaAnimation = ObjectAnimator.ofFloat(lay_container, "alpha", 0.f, 1f);
        // 开启宽度属性动画
        collapseAnim = ObjectAnimator.ofFloat(this, "expandWidth", ScreenUtil.dp2Px(57),ScreenUtil.dp2Px(viewWhith));

        float translationX = getX();
        // If the space between the view's left edge and the screen's right edge is less than the
        // expanded width, the view slides left so its right edge meets the screen edge. For
        // example, a 1080 px screen with x = 950 and a 600 px expanded width gives 130 < 600, so x
        // animates from 950 to 480.
        if(ScreenUtil.getCurrentScreenWidth()-translationX<ScreenUtil.dp2Px(viewWhith)){
            translationAnim = ObjectAnimator.ofFloat(this, "x",translationX, ScreenUtil.getCurrentScreenWidth()-ScreenUtil.dp2Px(viewWhith));
            mAnimatorSet.play(alphaAnimation);
            mAnimatorSet.play(collapseAnim);
            mAnimatorSet.play(translationAnim);
        }else{
            translationAnim = ObjectAnimator.ofFloat(this, "x",translationX,translationX);
            mAnimatorSet.play(alphaAnimation);
            mAnimatorSet.play(collapseAnim);
            mAnimatorSet.play(translationAnim);
        }
        mAnimatorSet.setDuration(duration);
        if (mAnimatorSet.getListeners() != null)
            mAnimatorSet.getListeners().clear();
        mAnimatorSet.addListener(new Expand());
        mAnimatorSet.start();
        if (mClickListener != null) mClickListener.onExpand();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 51 dp at density
     * 2.75 gives 140.25 + 0.5, which truncates to 140.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnExpandViewClickListener(OnExpandViewClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 将高度固定为51dp
        int defaultHeight = dip2px(51);
        // The measured width is kept and the height is forced to 51 dp regardless of the height
        // spec.
        setMeasuredDimension(getMeasuredWidth(), defaultHeight);
        screenWidth = ScreenUtil.getCurrentScreenWidth();
    }

    /**
     * Stops only the toggle animation; the player and timer are left to destroyMedia.
     */
    public void destroy() {
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
    }

    /**
     * Runs while widening: the container and bar are shown before the width grows, and the
     * circular indicator is hidden only at the end.
     */
    private class Expand implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            try {
                lay_container.setVisibility(View.VISIBLE);
                pb_progress.setVisibility(View.VISIBLE);
                pb_progress.setProgress(mProgress);
                tv_dp_4.setVisibility(View.GONE);
                time = duration / mProgress;
                cpv_progress.setProgress(0, duration);
            } catch (Exception e) {
            }
        }

        /**
         * After expanding, only the horizontal bar remains visible.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            // 完全动画结束后回收动画
            cpv_progress.setVisibility(View.GONE);
            mAnimatorSet.cancel();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mAnimatorSet.cancel();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Mirrors Expand: the circular indicator is shown and set to mProgress at the start, while the
     * bar is hidden only at the end, so both are visible during the animation.
     */
    private class Collapse implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            try {
                cpv_progress.setVisibility(View.VISIBLE);
                cpv_progress.setProgress(mProgress, duration);
            } catch (Exception e) {
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pb_progress.setVisibility(View.GONE);
            // 完全动画结束后回收动画
            mAnimatorSet.cancel();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mAnimatorSet.cancel();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the event as handled whatever the children or onTouchEvent returned, so the rest
        // of the gesture keeps coming to this view.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-relative, so the deltas stay correct while the view itself
        // moves under the finger.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                upTime = TimeUtil.getCurTimeLongAll();
                isDrug = false;
                mLastRawX = rawX;
                mLastRawY = rawY;
                ViewGroup parent = (ViewGroup)getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);
                    mRootMeasuredHeight = parent.getMeasuredHeight();
                    mRootMeasuredWidth = parent.getMeasuredWidth();
                    mRootTopY = location[1];
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the parent's bounds are dropped without updating the last
                // position. When the finger comes back, the next delta spans the whole gap and is
                // then clamped.
                if (rawX < 0 || rawX > mRootMeasuredWidth || rawY < mRootTopY || rawY > mRootMeasuredHeight + mRootTopY) {
                    break;
                }
                float dx = rawX - mLastRawX;
                float dy = rawY - mLastRawY;
                if (!isDrug) {
                    // 手指抖动有时也会产生move事件，这里容错处理
                    double sqrt = Math.sqrt(dx * dx + dy * dy);
                    if (sqrt < 2) {
                        isDrug = false;
                    }else{
                        isDrug = true;
                    }
                }
                float tranX = this.getX();
                float tranY = this.getY();
                float nextX = tranX + dx;
                float nextY = tranY + dy;

                // Clamps the view inside the parent. With a parent 1080 px wide and a view 400 px
                // wide, x is limited to 0..680, so a nextX of 700 becomes 680.
                float maxWidth = mRootMeasuredWidth - getWidth();
                float maxHeight = mRootMeasuredHeight - getHeight();
                // x轴方向越界后处理
                if (nextX < 0) {
                    nextX = 0;
                } else if (nextX > maxWidth) {
                    nextX = maxWidth;
                }
                // y轴方向越界后处理
                if (nextY < 0) {
                    nextY = 0;
                } else if (nextY > maxHeight) {
                    nextY = maxHeight;
                }
                this.setX(nextX);
                this.setY(nextY);
                mLastRawX = rawX;
                mLastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                TimeUtil.getCurTimeLongAll();
                // A press that never passed the 2 px threshold toggles expand or collapse.
                if (!isDrug) {
                    startAnimation();
                }
                break;
            default:
                break;
        }

        return true;
    }

    private void adsorbAnim(float x, float y) {
        if (x >= screenWidth / 2f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", screenWidth - getWidth());
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(400L);
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", 0);
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(400L);
            animator.start();
        }
    }

    /**
     * The value is always stored, but only visible indicators are updated; a hidden one picks up
     * mProgress when the Expand or Collapse start callback shows it.
     */
    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
        if (pb_progress.getVisibility() == View.VISIBLE) {
            pb_progress.setProgress(mProgress);
        }
        if (cpv_progress.getVisibility() == View.VISIBLE) {
            cpv_progress.setProgress(mProgress);
        }
    }

    private Timer mTimer;
    private TimerTask timerTask;
    private TextView tv_sus_title;
    private TextView tv_sus_time;
    /**
     * Playback position in milliseconds, written by each timer tick; 0 makes the pause button
     * build a new player.
     */
    public long seekTo;

    public TextView getTv_sus_title() {
        return tv_sus_title;
    }

    public void setTv_sus_title(TextView tv_sus_title) {
        this.tv_sus_title = tv_sus_title;
    }

    public TextView getTv_sus_time() {
        return tv_sus_time;
    }

    public void setTv_sus_time(TextView tv_sus_time) {
        this.tv_sus_time = tv_sus_time;
    }
    /**
     * Both callbacks fire when the toggle animation starts.
     */
    public interface OnExpandViewClickListener {
        void onExpand();

        void onCollapse();
    }

    private final MyHandle myHandle = new MyHandle();

    /**
     * Splits mProgress between the two indicators. Message 1 gives the circle arg1 and the bar the
     * remainder, message 2 does the reverse; for example, mProgress 60 with arg1 20 gives 20 and
     * 40.
     */
    private class MyHandle extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    cpv_progress.setProgress(msg.arg1);
                    pb_progress.setProgress(mProgress - msg.arg1);
                    break;
                case 2:
                    pb_progress.setProgress(msg.arg1);
                    cpv_progress.setProgress(mProgress - msg.arg1);
                    break;
            }
        }
    }

    private int time;

    public String getVoice_str() {
        return voice_str;
    }

    /**
     * URI string that is passed to MediaItem.fromUri.
     */
    private String voice_str;
    private MediaItem mediaItem;
    private boolean prepared;

    /**
     * Any previous player is released first, so only one instance holds the media at a time.
     */
    private void setPlayer(){
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(mContext).build();
        mediaItem = MediaItem.fromUri(voice_str);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                error.printStackTrace();
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
                if (error != null) {
                    error.printStackTrace();
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        // 播放器未准备好
                        break;
                    case Player.STATE_BUFFERING:
                        // 缓冲中
                        break;
                    // READY can be reached again after a seek or after buffering; each time,
                    // startMedia runs again, which restarts the timer rather than adding a second
                    // one.
                    case Player.STATE_READY:
                        // 播放准备完毕，可以开始播放
                        startMedia();
                        if (seekTo > 0) {
                            player.seekTo(seekTo);
                        }
                        long duration = player.getDuration();
                        tv_sus_time.setText(TimeUtil.getFormatMS(duration));
                        break;
                    case Player.STATE_ENDED:
                        // 播放完毕
                        if(mProgress==0)return;
                        player.release();
                        player = null;
                        iv_sus_pause.setImageResource(R.drawable.icon_voice_play);
                        seekTo = 0;
                        setProgress(100);
                        stopTimeTask();
                        rotateAnimation.cancel();
                        riv_music.setImageResource(R.drawable.icon_accessory_voice);
                        break;
                }
            }
        });

    }
    /**
     * Assigning a source builds a player straight away, and that player starts playing when it
     * becomes READY.
     */
    public void setVoice_str(String vioce_str) {
        this.voice_str=vioce_str;
        setPlayer();
    }
    /**
     * The stop icon and the rotation start even when there is no player.
     */
    public void  startMedia(){
        if(player!=null){
            player.play();
            startTimeTask();
        }
        iv_sus_pause.setImageResource(R.drawable.icon_voice_stop);
        rotateAnimation.start();
    }
    /**
     * Pausing keeps the player and seekTo, so the next tap resumes through startMedia.
     */
    public void stopMedia(){
        if(player!=null&&player.isPlaying()){
            player.pause();
            stopTimeTask();
        }
        iv_sus_pause.setImageResource(R.drawable.icon_voice_play);
        rotateAnimation.cancel();
        riv_music.setImageResource(R.drawable.icon_accessory_voice);
    }

    /**
     * Does nothing when the player is already null. The timer references are dropped, so the next
     * startTimeTask creates new ones.
     */
    public void destroyMedia(){
        if (player == null) return;
        player.release();
        player=null;
        stopTimeTask();
        mTimer=null;
        timerTask=null;
    }
    public void startTimeTask(){
        // Any running timer is cancelled first, so only one task ticks at a time.
        stopTimeTask();
        mTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread posts the work to the main thread, where the player and the
                // views are accessed.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null && player.isPlaying()) {
                            // Percentage of the duration; for example, 45000 ms of 120000 ms gives
                            // 37.5, which setProgress receives as 37. Values above 99.9 snap to
                            // 100 and pause.
                            double currentProgress = (double)player.getCurrentPosition() / player.getDuration() * 100;
                            if (currentProgress > 99.9) {
                                setProgress(100);
                                stopMedia();
                            } else {
                                setProgress((int)(currentProgress));
                            }
                            seekTo = player.getCurrentPosition();
                        }
                    }
                });
            }
        };
        // The first tick runs immediately, then one runs every 1000 ms.
        mTimer.schedule(timerTask, 0,1000);
    }
    public void stopTimeTask(){
        if(mTimer!=null){
            // Both the Timer and its task are cancelled, but the fields are kept, so calling this
            // again is harmless.
            mTimer.cancel();
            timerTask.cancel();
        }
    }

    public SimpleExoPlayer getMediaPlayer() {
        return player;
    }

    /**
     * Replaces the reference only; the pause button and the timer then act on whichever player was
     * set.
     */
    public void setMediaPlayer(SimpleExoPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

}
