/*
 * A custom LinearLayout lets a user leave a comment either as typed text or as a voice clip
 * recorded while holding a button, then play back or delete that clip. Pressing lay_recording
 * checks permissions through Acp, then records a WAV through IdealRecorder into a "voice" folder
 * under the app's external files directory. The StatusListener callbacks drive the overlay
 * lay_all_all and the Chronometer, and onStopRecording decides whether to keep the clip based on
 * its length and the send flag. mType records which kind of comment is present (0 none, 1 voice, 2
 * text), and together with hasFrom it picks the background of an optional outside submit button.
 * setLay_all_all must be called before any recording, because the overlay and its prompt views are
 * only assigned there.
 */
package com.zero.myapplication.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

public class PostilLayout extends LinearLayout implements View.OnClickListener {
    private ImageView iv_del;
    private EditText et_evaluation;
    private RoundImageView riv_face;
    /**
     * Folder for recordings, set in initView; each new file is this path plus fileName.
     */
    private String voicePath = "";
    /**
     * Path of the last saved recording as reported by onFileSaveSuccess; playback reads it, and
     * delete and discard remove the file it names.
     */
    private String voiceUri = "";
    /**
     * Whether the current press should keep its recording: set from the permission state in
     * checkPermission, switched by vertical drag distance in the touch listener, and read by
     * onStopRecording to keep or delete the clip.
     */
    private boolean send;
    private IdealRecorder idealRecorder;
    private IdealRecorder.RecordConfig recordConfig;
    private RelativeLayout lay_all_all;
    private ImageView iv_call;
    private TextView tv_call;
    private View lay_call;
    private TextView tv_countdown;
    /**
     * Can be null after a delete or stop, which release and null it; every user re-creates it when
     * null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private ImageView iv_voice;
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_submit;
    private TextView tv_text;
    /**
     * 0 means no comment, 1 a kept voice clip, 2 non-empty text.
     */
    private int mType = 0;
    private TextView tv_out_submit;//外面提交可用
    /**
     * 0 or 2 give the outside submit button the d2af73 background once content exists; any other
     * value leaves it c7c7c7.
     */
    private int hasFrom = 0;
    private Chronometer chr_time;
    private LinearLayout lay_recording_all;
    private LinearLayout lay_recording;
    private LinearLayout lay_voice;
    private LinearLayout lay_record;
    private LinearLayout lay_text;
    private LinearLayout lay_only_one2;
    private TextView tv_remark_on;
    private LinearLayout lay_voice_all;
    /**
     * Recording limit in seconds; multiplied by 1000 for the recorder and used to compute the
     * countdown text.
     */
    private long maxTime = 120;

    public void setTv_out_submit(TextView tv_out_submit) {
        this.tv_out_submit = tv_out_submit;
    }

    public void mSetVisibility(int visibility) {
        setVisibility(visibility);
    }

    public int isHasFrom() {
        return hasFrom;
    }

    public void setHasFrom(int hasFrom) {
        this.hasFrom = hasFrom;
        // Only switches to the active background when content already exists; it never resets to
        // grey here, so the earlier background stays otherwise.
        if ((hasFrom == 2 || hasFrom == 0) && mType > 0) {
            if (tv_out_submit != null) {
                tv_out_submit.setBackground(getResources().getDrawable(R.drawable.btn_d2af73, null));
            }
        }
    }

    private void initListener() {
        et_evaluation.addTextChangedListener(new MyTextWatcher());
        iv_del.setOnClickListener(this);
        lay_voice.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        lay_record.setOnClickListener(this);
        VoiceTouch(lay_recording);
        // Elapsed time is counted by adding 1000 ms per tick rather than reading the chronometer
        // base; onStopRecording resets it to 0. Example: after 30 ticks currentMilliseconds is
        // 30000, tv_time shows the formatted 30 s and the countdown shows 120 - 30 = 90".
        chr_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                currentMilliseconds += 1000;
                String time = TimeUtil.getFormatHMS(currentMilliseconds);
                tv_time.setText(time);
                // At 120000 ms the recorder is stopped and the overlay hidden, matching the 120 s
                // maxTime also passed to setMaxRecordTime.
                if (currentMilliseconds >= 120 * 1000) {
                    idealRecorder.stop();
                    lay_all_all.setVisibility(GONE);
                } else {
                    tv_countdown.setText(maxTime - (currentMilliseconds / 1000) + "\"");
                }
            }
        });
    }

    private Subscription subscribe;
    /**
     * Length in whole seconds of the last finished recording, computed in onStopRecording and
     * exposed through getSeconds.
     */
    private int seconds = 0;
    private long currentMilliseconds = 0;
    /**
     * Recorder callbacks touch lay_all_all, so the overlay has to be set through setLay_all_all
     * before record() runs.
     */
    private StatusListener statusListener = new StatusListener() {
        @Override
        public void onStartRecording() {
            lay_all_all.setVisibility(VISIBLE);
            chr_time.start();
        }

        @Override
        public void onRecordData(short[] data, int length) {
            super.onRecordData(data, length);
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
            lay_all_all.setVisibility(GONE);
            super.onRecordError(code, errorMsg);
        }

        @Override
        public void onFileSaveFailed(String error) {
            lay_all_all.setVisibility(GONE);
            ToastUtil.showToast("文件保存失败");
        }

        @Override
        public void onFileSaveSuccess(String fileUri) {
            // Keeps the saved path so playback, delete and the too-short check can find the file;
            // the player is prepared right away, though playTape later builds its own player from
            // voiceUri.
            voiceUri = fileUri;
            //创建MediaPlayer对象
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.reset();
                //为MediaPlayer设置需要播放的音频文件
                mediaPlayer.setDataSource(voiceUri);
                //准备
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStopRecording() {
            chr_time.stop();
            lay_all_all.setVisibility(GONE);
            // The counter grows in 1000 ms steps, so the division is exact: 15 ticks give 15000 ms
            // and seconds = 15.
            seconds = (int) (currentMilliseconds / 1000);
            currentMilliseconds = 0;
            if (subscribe != null && !subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
            // Clips under ten seconds are deleted and the record button comes back no matter what
            // send says.
            if (seconds < 10) {
                ToastUtil.showToast("录音时长不能小于十秒！");
                lay_voice.setVisibility(GONE);
                lay_recording_all.setVisibility(VISIBLE);
                FileUtils.delete(voiceUri);
            } else {
                // send is false when the finger was dragged more than 100 px away, so the clip is
                // deleted and the text input shown again.
                if (send) {
                    lay_voice.setVisibility(VISIBLE);
                    lay_recording_all.setVisibility(GONE);
                    tv_time.setText(seconds + "\"");
                    lay_text.setVisibility(GONE);
                    // Marks a kept voice comment; the text input is hidden so only one kind of
                    // comment exists at a time.
                    mType = 1;
                    if (tv_out_submit != null) {
                        if (hasFrom == 2 || hasFrom == 0) {
                            tv_out_submit.setBackground(getResources().getDrawable(R.drawable.btn_d2af73, null));
                        } else {
                            tv_out_submit.setBackground(getResources().getDrawable(R.drawable.btn_c7c7c7, null));
                        }
                    }
                } else {
                    lay_voice.setVisibility(GONE);
                    lay_recording_all.setVisibility(VISIBLE);
                    FileUtils.delete(voiceUri);
                    lay_text.setVisibility(VISIBLE);
                }
            }
        }
    };
    private float startY;
    private float endY;
    private boolean isLongPress = false;

    /**
     * initView must run before initListener because the listeners are attached to views found
     * during inflation.
     */
    public PostilLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        // Inflating with this as the root makes the layout's views children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_postil, this);
        tv_remark_on = findViewById(R.id.tv_remark_on);
        tv_remark_on.setText("语音点评");
        tv_only_one = findViewById(R.id.tv_only_one);
        lay_recording_all = findViewById(R.id.lay_recording_all);
        lay_recording = findViewById(R.id.lay_recording);
        lay_voice = findViewById(R.id.lay_voice);
        lay_record = findViewById(R.id.lay_record);
        lay_text = findViewById(R.id.lay_text);
        tv_text = findViewById(R.id.tv_text);
        lay_voice_all = findViewById(R.id.lay_voice_all);
        riv_face = findViewById(R.id.riv_face);
        iv_voice = findViewById(R.id.iv_voice);
        iv_voice.setBackgroundResource(R.drawable.voice);
        tv_time = findViewById(R.id.tv_time);
        tv_name = findViewById(R.id.tv_name);
        tv_submit = findViewById(R.id.tv_submit);
        iv_del = findViewById(R.id.iv_del);
        lay_only_one2 = findViewById(R.id.lay_only_one2);
        et_evaluation = findViewById(R.id.et_evaluation);
        chr_time = findViewById(R.id.chr_time);
        idealRecorder = IdealRecorder.getInstance();
        // Microphone input at 22050 Hz, mono, 16-bit PCM.
        recordConfig = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The app-specific external directory; the voice subfolder is created if it does not
        // exist.
        voicePath = getContext().getExternalFilesDir(null).getAbsolutePath() + "/voice";
        File file = new File(voicePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // When the app-wide user is missing, it is rebuilt from the JSON stored under "USERBEAN";
        // if nothing is stored, the method returns early and no avatar is loaded.
        if (MyApplication.userBean == null || MyApplication.userBean.getUc_user_info() == null) {
            String curr_info = SPUtils.getInstance().getString("USERBEAN");
            if (StringUtils.isEmpty(curr_info)) {
                return;
            }
            MyApplication.userBean = JSON.parseObject(curr_info, UserBean.class);
        }
        GlideEngine.loadImage(riv_face, MyApplication.userBean.getUc_user_info().getAvatar());
    }

    private void setVoiceStop() {
        // Relies on the background being an AnimationDrawable, which R.drawable.voice provides in
        // initView; setting the resource again afterwards puts the icon back to its initial state.
        AnimationDrawable drawable = (AnimationDrawable) iv_voice.getBackground();
        drawable.stop();
        iv_voice.clearAnimation();
        iv_voice.setBackgroundResource(R.drawable.voice);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete stops and releases playback, removes the file, restores the record and text
            // controls, clears mType and greys the outside submit button.
            case R.id.iv_del:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (iv_voice != null) {
                    setVoiceStop();
                }
                FileUtils.delete(voiceUri);
                lay_recording_all.setVisibility(VISIBLE);
                lay_voice.setVisibility(GONE);
                lay_text.setVisibility(VISIBLE);
                mType = 0;
                if (tv_out_submit != null) {
                    tv_out_submit.setBackground(getResources().getDrawable(R.drawable.btn_c7c7c7, null));
                }
                break;
            // Tapping the clip toggles playback: start when idle, stop and release when playing.
            case R.id.lay_record:
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                if (!mediaPlayer.isPlaying()) {
                    playTape();
                } else {
                    setStop();
                }
                break;
        }
    }

    /**
     * Reports false once the player has been released and nulled by delete or stop.
     */
    public boolean getPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public void setStop() {
        // Acts only while audio is playing; the player is released and nulled, so the next play
        // creates a new one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            setVoiceStop();
        }
    }

    private void checkPermission(View v) {
        // send records the permission state before the request: denied means this press will not
        // record.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            send = false;
        } else {
            send = true;
        }
        Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // If permission was only just granted, this press does not record; send is
                        // set and the user is asked to long-press again.
                        if (!send) {
                            send = true;
                            ToastUtil.showToast("请重新长按按钮录音");
                        } else {
                            send = true;
                            // With permission already held, the overlay is shown with the normal
                            // prompt and recording starts at once.
                            lay_all_all.setVisibility(VISIBLE);
                            changeAudioDialogCancel(false);
                            v.setClickable(true);
                            readyRecord();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // On denial send stays false, so no recording is kept from this press.
                        send = false;
                        ToastUtil.showToast("请授权,否则无法录音");
                        SnackbarUtils.dismiss();
                    }
                });
    }

    private void readyRecord() {
        // Removes the previous recording, if its file still exists, before starting a new one.
        if (new File(voiceUri).exists()) {
            FileUtils.delete(voiceUri);
        }
        record();
    }

    private String fileName;

    private void record() {
        idealRecorder.init(getContext());
        // The current time in milliseconds gives each recording its own name; voiceUri changes
        // only when the save succeeds.
        fileName = "/recode" + System.currentTimeMillis() + ".wav";
        idealRecorder.setRecordFilePath(voicePath + fileName);
        // maxTime of 120 becomes a limit of 120000 ms.
        idealRecorder.setRecordConfig(recordConfig).setMaxRecordTime(maxTime * 1000).setVolumeInterval(200);
        idealRecorder.setStatusListener(statusListener);
        idealRecorder.start();
    }

    private void countDownTimer() {
        subscribe = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });

    }

    /**
     * Builds a fresh MediaPlayer on each play, reads voiceUri through a file descriptor, and
     * starts both the audio and the speaker animation.
     */
    private void playTape() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the animation is stopped and the icon reset.
                if (!mp.isPlaying()) {
                    setVoiceStop();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false from an error listener makes MediaPlayer call the completion
                // listener, which then stops the animation.
                mediaPlayer.reset();
                return false;
            }
        });
        try {
            FileInputStream fileInputStream = new FileInputStream(voiceUri);
            mediaPlayer.setDataSource(fileInputStream.getFD());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
        AnimationDrawable drawable = (AnimationDrawable) iv_voice.getBackground();
        drawable.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks every ancestor not to intercept touches, so a scrolling parent cannot take over the
        // vertical drag used to cancel.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    // 语音监听
    @SuppressLint("ClickableViewAccessibility")
    private void VoiceTouch(View view) {
        // The listener returns true for lay_recording so it keeps getting MOVE and UP events after
        // DOWN.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.lay_recording:
                        isLongPress = true;
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startY = event.getY();
                                // 按下时检查权限并开始录音
                                checkPermission(v);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Vertical distance from the press point, in pixels and in either
                                // direction. Example: down at y = 400, moved to y = 280 gives 120
                                // > 100, so cancel is shown and send becomes false; moving back to
                                // y = 350 gives 50, restoring send = true.
                                int distance = (int) Math.abs(event.getY() - startY);
                                v.setClickable(true);
                                if (distance > 100) {
                                    changeAudioDialogCancel(true);
                                    send = false;
                                } else {
                                    changeAudioDialogCancel(false);
                                    send = true;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // 当手指离开按钮时候
                                endY = event.getY();
                                // Lifting the finger stops the recorder; whether the clip is kept
                                // is decided later in onStopRecording from send and the length.
                                if (idealRecorder != null) {
                                    idealRecorder.stop();
                                }
                                v.setClickable(true);
                                lay_all_all.setVisibility(GONE);
                                break;
                        }
                        return true;
                    default:
                        break;
                }
                // Touches on any other view are not consumed, so normal handling goes on.
                isLongPress = false;
                return false;
            }
        });

    }

    public void setRiv_face(String uri, String name) {
        GlideEngine.loadImageFace(riv_face, uri, name);
    }

    /**
     * Switches the overlay prompt text, background and icon between the cancel state (true) and
     * the normal recording state (false).
     */
    private void changeAudioDialogCancel(boolean isCancel) {
        if (isCancel) {
            tv_call.setText("松开手指，取消录音");
            lay_call.setBackground(getResources().getDrawable(R.drawable.bg_f35c57, null));
            iv_call.setImageDrawable(getResources().getDrawable(R.drawable.icon_voice_cancel, null));
        } else {
            tv_call.setText("手指上滑，取消录音");
            lay_call.setBackground(getResources().getDrawable(R.drawable.bg_alpha_black, null));
            iv_call.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_call_white, null));
        }
    }

    public RelativeLayout getLay_all_all() {
        return lay_all_all;
    }

    /**
     * The overlay lies outside this layout, so its prompt and countdown views are found here;
     * tapping it stops recording and hides it.
     */
    public void setLay_all_all(RelativeLayout lay_all_all) {
        this.lay_all_all = lay_all_all;
        lay_call = this.lay_all_all.findViewById(R.id.lay_call);
        tv_call = this.lay_all_all.findViewById(R.id.tv_call);
        iv_call = this.lay_all_all.findViewById(R.id.iv_call);
        tv_countdown = this.lay_all_all.findViewById(R.id.tv_countdown);
        this.lay_all_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idealRecorder != null)
                    idealRecorder.stop();
                lay_all_all.setVisibility(View.GONE);
            }
        });
    }

    public EditText getEt_evaluation() {
        return et_evaluation;
    }

    public void setEt_evaluation(EditText et_evaluation) {
        this.et_evaluation = et_evaluation;
    }

    public String getVoiceUri() {
        return voiceUri;
    }

    public void setVoiceUri(String voiceUri) {
        this.voiceUri = voiceUri;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public TextView getTv_submit() {
        return tv_submit;
    }

    public void setTv_submit(TextView tv_submit) {
        this.tv_submit = tv_submit;
    }

    public TextView getTv_name() {
        return tv_name;
    }

    public void setTv_name(TextView tv_name) {
        this.tv_name = tv_name;
    }

    public LinearLayout getLay_only_one2() {
        return lay_only_one2;
    }

    public void setLay_only_one2(LinearLayout lay_only_one2) {
        this.lay_only_one2 = lay_only_one2;
    }

    public TextView getTv_remark_on() {
        return tv_remark_on;
    }

    public void setTv_remark_on(TextView tv_remark_on) {
        this.tv_remark_on = tv_remark_on;
    }

    private TextView tv_only_one;

    public TextView getTv_only_one() {
        return tv_only_one;
    }

    public void setTv_only_one(TextView tv_only_one) {
        this.tv_only_one = tv_only_one;
    }

    public TextView getTv_text() {
        return tv_text;
    }

    public void setTv_text(TextView tv_text) {
        this.tv_text = tv_text;
    }

    /**
     * Text and voice exclude each other: non-empty text hides the voice section and sets mType 2,
     * while empty text shows it again and sets mType 0.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 0) {
                lay_voice_all.setVisibility(VISIBLE);
                mType = 0;
                if (tv_out_submit != null) {
                    tv_out_submit.setBackground(getResources().getDrawable(R.drawable.btn_c7c7c7, null));
                }
            } else {
                lay_voice_all.setVisibility(GONE);
                mType = 2;
                if (tv_out_submit != null) {
                    // Text content enables the outside button only when hasFrom is 0 or 2, the
                    // same rule used for a voice clip.
                    if (hasFrom == 2 || hasFrom == 0) {
                        tv_out_submit.setBackground(getResources().getDrawable(R.drawable.btn_d2af73, null));
                    } else {
                        tv_out_submit.setBackground(getResources().getDrawable(R.drawable.btn_c7c7c7, null));
                    }
                }
            }
        }
    }
}
