/* Stand-in for the Aliyun player widgets (not served here): the player's control bar, a play button, a seek bar limited to maxProgress while locked,
 * the speed labels and the collect button. The speed labels carry the ids the app's click handler knows them by (the library's ids merge into the app's R).
 * The play button shows the app's play icon, or its pause icon while playing; the speed labels read 倍速 until the app names a speed. */
package com.aliyun.player.alivcplayerexpand.view.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;

public class ControlView extends LinearLayout {

    public ImageView iv_collect;
    public TextView video_speed;
    public TextView video_speed_big;
    /** The furthest position (ms) a locked seek bar may be dragged to. */
    public int maxProgress;

    private final ImageView playStateBtn;
    private final SeekBar seekBar;
    private boolean seekUnlocked = true;
    private OnPlayStateClickListener onPlayStateClickListener;
    private OnSeekListener onSeekListener;

    public enum PlayState {
        Playing, NotPlaying
    }

    public interface OnTrackInfoClickListener {
        void onSubtitleClick(List<TrackInfo> subtitleTrackInfoList);

        void onAudioClick(List<TrackInfo> audioTrackInfoList);

        void onBitrateClick(List<TrackInfo> bitrateTrackInfoList);

        void onDefinitionClick(List<TrackInfo> definitionTrackInfoList);
    }

    public interface OnPlayStateClickListener {
        void onPlayStateClick();
    }

    public interface OnSeekListener {
        void onSeekStart(int position);

        void onProgressChanged(int progress);

        void onSeekEnd(int position);
    }

    public ControlView(Context context) {
        super(context);
        playStateBtn = new ImageView(context);
        playStateBtn.setImageResource(com.zero.myapplication.R.drawable.icon_play);
        playStateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlayStateClickListener != null) {
                    onPlayStateClickListener.onPlayStateClick();
                }
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && onSeekListener != null) {
                    onSeekListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (onSeekListener != null) {
                    onSeekListener.onSeekStart(bar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (!seekUnlocked && bar.getProgress() > maxProgress) {
                    bar.setProgress(maxProgress);
                }
                if (onSeekListener != null) {
                    onSeekListener.onSeekEnd(bar.getProgress());
                }
            }
        });
        video_speed = new TextView(context);
        video_speed_big = new TextView(context);
        video_speed.setText("倍速");
        video_speed_big.setText("倍速");
        video_speed.setId(com.zero.myapplication.R.id.video_speed);
        video_speed_big.setId(com.zero.myapplication.R.id.video_speed_big);
        iv_collect = new ImageView(context);
        addView(playStateBtn);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(video_speed);
        addView(video_speed_big);
        addView(iv_collect);
    }

    public void setOnPlayStateClickListener(OnPlayStateClickListener listener) {
        onPlayStateClickListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        onSeekListener = listener;
    }

    /** false locks the seek bar: a drag then ends at maxProgress at the furthest. */
    public void setSeekBar(boolean unlocked) {
        seekUnlocked = unlocked;
    }

    /** The stand-in has no title bar, so there is nothing to show or hide. */
    public void setTitleBarCanShow(boolean canShow) {
    }

    public void setDuration(int duration) {
        seekBar.setMax(duration);
    }

    public void setVideoPosition(int position) {
        seekBar.setProgress(position);
    }

    public void setPlayState(PlayState playState) {
        playStateBtn.setSelected(playState == PlayState.Playing);
        playStateBtn.setImageResource(playState == PlayState.Playing ? com.zero.myapplication.R.drawable.icon_exam_suspend : com.zero.myapplication.R.drawable.icon_play);
    }
}
