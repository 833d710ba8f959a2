/*
 * A LinearLayout that shows a reviewer's annotation on a task, either as text or as a voice clip,
 * and plays that clip when the voice row is tapped. A tap goes through onClick and setPlay: if
 * nothing is playing, checkPermission asks for storage access, and once it is granted playTape
 * builds a player and prepares it asynchronously behind a progress dialog. onPrepared starts
 * playback and the speaker animation, and completion or setStop resets the icon. The layout's own
 * views, the shared mediaPlayer, voiceUri and mActivity are the state these methods share;
 * voiceUri and mActivity must be set before the first tap.
 */
package com.zero.myapplication.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SnackbarUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ChildTaskBean;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ToastUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class PostilInfoLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Used only to show and cancel the loading dialog in playTape, so playback needs it set
     * through setmActivity first.
     */
    private MyBaseActivity mActivity;
    /**
     * Created lazily by setPlay or playTape and replaced on every new playback; setStop sets it to
     * null, which getPlaying reports as not playing.
     */
    private MediaPlayer mediaPlayer;
    private LinearLayout lay_postil;//整个view 有批注的时候显示
    private LinearLayout lay_user;
    private LinearLayout lay_voiceline;
    private LinearLayout lay_voice_to_text;
    private RoundImageView riv_face;
    private RoundImageView riv_face2;//用户批注 头像
    private TextView tv_name;//用户批注 名字
    private TextView tv_time;//用户批注 提交时间
    private TextView tv_second;//语音时长
    private ImageView iv_voice;
    private TextView tv_time_out;
    private TextView tv_content;//用户批注 内容
    private TextView tv_voice_time;//语音播放时间
    /**
     * A value containing "storage" is read as a local file, anything else is parsed as a URI; it
     * is empty until setVoiceUri is called.
     */
    private String voiceUri = "";//批注路径

    public PostilInfoLayout(Context context) {
        super(context);
        initview(context, null, 0);
    }

    public PostilInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context, attrs, 0);
    }

    public PostilInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostilInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initview(context, attrs, defStyleAttr);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public MyBaseActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(MyBaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    private void initview(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated with no parent and then added with match-parent width and
        // wrap-content height, so its own root layout params are not used.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_postil_info, null);
        lay_postil = view.findViewById(R.id.lay_postil);
        lay_user = view.findViewById(R.id.lay_user);
        lay_voiceline = view.findViewById(R.id.lay_voiceline);
        lay_voice_to_text = view.findViewById(R.id.lay_voice_to_text);
        iv_voice = view.findViewById(R.id.iv_voice);
        // onPrepared and setVoiceStop cast this background to AnimationDrawable, so
        // R.drawable.voice has to be an animation drawable.
        iv_voice.setBackgroundResource(R.drawable.voice);
        riv_face = view.findViewById(R.id.riv_face);
        riv_face2 = view.findViewById(R.id.riv_face2);
        tv_name = view.findViewById(R.id.tv_name);
        tv_time = view.findViewById(R.id.tv_time);
        tv_voice_time = view.findViewById(R.id.tv_voice_time);
        // Searching only inside lay_voiceline picks out the tv_time view in the voice row, apart
        // from the tv_time found from the root.
        tv_second = lay_voiceline.findViewById(R.id.tv_time);
        tv_time_out = view.findViewById(R.id.tv_time_out);
        tv_content = view.findViewById(R.id.tv_content);
        // The voice row is the only view wired to onClick, so it is the only place where a tap
        // starts or stops playback.
        lay_voiceline.setOnClickListener(this);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void playTape() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        // A second tap during playback never reaches this point, because setPlay routes it to
        // setStop; this check only guards direct calls.
        if (mediaPlayer.isPlaying())
            return;
        // The old player is released and a new one built, so each clip starts from a fresh idle
        // player, including after an earlier clip has finished or failed.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            //播放
            if (voiceUri.indexOf("storage") != -1) {
                //本地资源
                FileInputStream fs = new FileInputStream(voiceUri);
                try {
                    mediaPlayer.setDataSource(fs.getFD());
                } finally {
                    // setDataSource with a FileDescriptor no longer needs the descriptor once it
                    // returns, so the stream is closed in finally whether or not the call throws.
                    fs.close();
                }
            } else {
                //网络资源
                Uri uri = Uri.parse(voiceUri);
                mediaPlayer.setDataSource(getContext(), uri);
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Puts the speaker icon back to its idle image once the clip has ended.
                    if (!mediaPlayer.isPlaying()) {
                        setVoiceStop();
                    }
                }
            });
            MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // The dialog is cancelled here in case preparation fails. Returning false
                    // makes MediaPlayer also call the completion listener, so the icon is reset as
                    // well.
                    mActivity.cancelDialog(mActivity);
                    mediaPlayer.reset();
                    return false;
                }
            };
            mediaPlayer.setOnErrorListener(onErrorListener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mActivity.cancelDialog(mActivity);
                    mp.setLooping(false);//不循环
                    // Playback starts only after async preparation succeeds, never directly after
                    // prepareAsync.
                    mp.start();

                    // The animation runs only while the clip plays, and setVoiceStop stops it
                    // again.
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getBackground();
                    animationDrawable.start();
                }
            });
            // prepareAsync() loads in the background while the dialog shows. The dialog is
            // cancelled when preparation finishes, on an error, and on the IOException path.
            mActivity.showProgressDialog(this.mActivity, "加载中", 0);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // This path catches a missing local file or a bad data source; the dialog may not have
            // been shown yet, but it is cancelled either way before the toast.
            mActivity.cancelDialog(this.mActivity);
            e.printStackTrace();
            ToastUtil.showToast("播放地址失效！");
            return;
        }
    }

    private void setVoiceStop() {
        // Stopping the animation and setting the drawable again returns the icon to its first
        // frame for the next playback.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getBackground();
        animationDrawable.stop();
        iv_voice.clearAnimation();
        iv_voice.setBackgroundResource(R.drawable.voice);
    }

    public LinearLayout getLay_user() {
        return lay_user;
    }

    public void setLay_user(LinearLayout lay_user) {
        this.lay_user = lay_user;
    }

    public TextView getTv_voice_time() {
        return tv_voice_time;
    }

    public void setSTOP() {
        // Unlike setStop, this only stops the player and neither releases it nor resets the icon;
        // a later playTape releases and replaces it.
        mediaPlayer.stop();
    }

    public void setTv_voice_time(TextView tv_voice_time) {
        this.tv_voice_time = tv_voice_time;
    }

    public void setFace(String url, String name) {
        GlideEngine.loadImageFace(riv_face, url, name);
    }

    public void setFace2(String url, String name) {
        GlideEngine.loadImageFace(riv_face2, url, name);
    }

    public LinearLayout getLay_postil() {
        return lay_postil;
    }

    public void setLay_postil(LinearLayout lay_postil) {
        this.lay_postil = lay_postil;
    }

    public LinearLayout getLay_voiceline() {
        return lay_voiceline;
    }

    public void setLay_voiceline(LinearLayout lay_voiceline) {
        this.lay_voiceline = lay_voiceline;
    }

    public LinearLayout getLay_voice_to_text() {
        return lay_voice_to_text;
    }

    public void setLay_voice_to_text(LinearLayout lay_voice_to_text) {
        this.lay_voice_to_text = lay_voice_to_text;
    }

    public RoundImageView getRiv_face() {
        return riv_face;
    }

    public void setRiv_face(RoundImageView riv_face) {
        this.riv_face = riv_face;
    }

    public RoundImageView getRiv_face2() {
        return riv_face2;
    }

    public void setRiv_face2(RoundImageView riv_face2) {
        this.riv_face2 = riv_face2;
    }

    public TextView getTv_name() {
        return tv_name;
    }

    public void setTv_name(TextView tv_name) {
        this.tv_name = tv_name;
    }

    public TextView getTv_time() {
        return tv_time;
    }

    public void setTv_time(TextView tv_time) {
        this.tv_time = tv_time;
    }

    public TextView getTv_second() {
        return tv_second;
    }

    public void setTv_second(TextView tv_second) {
        this.tv_second = tv_second;
    }

    public TextView getTv_content() {
        return tv_content;
    }

    public void setTv_content(TextView tv_content) {
        this.tv_content = tv_content;
    }

    public void setTv_time_out(String time_out) {
        // The label is made visible on every call, and nothing in this class hides it again.
        this.tv_time_out.setVisibility(VISIBLE);
        this.tv_time_out.setText(time_out);
    }

    public String getVoiceUri() {
        return voiceUri;
    }

    public void setVoiceUri(String voiceUri) {
        this.voiceUri = voiceUri;
    }

    private void checkPermission() {
        // Playback waits for WRITE_EXTERNAL_STORAGE. On denial a toast is shown, any snackbar is
        // dismissed and nothing plays.
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build();
        Acp.getInstance(getContext()).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                playTape();
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtil.showToast("请授权,否则无法录音");
                SnackbarUtils.dismiss();
            }
        });
    }

    //view设置
    public void setPostil(ChildTaskBean.TaskInfoBean taskInfoBean) {
        // is_review 0 hides the whole annotation block. Otherwise review_type 0 shows the comment
        // as text and hides both voice rows, and any other type shows the voice-to-text row with
        // the transcript. The voice branch leaves lay_voiceline's visibility and voiceUri as they
        // were, so the caller sets voiceUri separately.
        if (taskInfoBean.getIs_review() == 0) {
            this.getLay_postil().setVisibility(View.GONE);
        } else {
            this.getLay_postil().setVisibility(View.VISIBLE);
            this.setFace(taskInfoBean.getReviewer_avatar(), taskInfoBean.getReviewer_name());
            this.getTv_name().setText(taskInfoBean.getReviewer_name());
            if (taskInfoBean.getReview_type() == 0) {
                this.getLay_voiceline().setVisibility(View.GONE);
                this.getLay_voice_to_text().setVisibility(View.GONE);
                this.getTv_content().setText(taskInfoBean.getReview_comment());
            } else {
                this.getLay_voice_to_text().setVisibility(View.VISIBLE);
                this.getTv_content().setText(taskInfoBean.getReview_voice_content());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every other view id is ignored.
        switch (view.getId()) {
            case R.id.lay_voiceline:
                setPlay();
                break;
            default:
                break;
        }
    }

    /**
     * Works as a toggle: when nothing is playing, including after a clip has finished, a tap
     * starts the permission and playback path; during playback it stops and releases the player.
     */
    public void setPlay() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        if (!mediaPlayer.isPlaying()) {
            checkPermission();
        } else {
            setStop();
        }

    }

    public boolean getPlaying() {
        // A null player, before the first tap or after setStop, is reported as not playing instead
        // of being queried.
        if (mediaPlayer == null) {
            return false;
        } else
            return mediaPlayer.isPlaying();
    }

    public void setStop() {
        // stop, release and then null: the next setPlay creates a new player, and setVoiceStop
        // restores the icon.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        setVoiceStop();
    }
}
