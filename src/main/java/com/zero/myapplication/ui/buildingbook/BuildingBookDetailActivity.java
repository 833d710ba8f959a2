/*
 * Shows one series of a building book, passed as JSON in the intent: its HTML text, plus voice and
 * attachment buttons that are visible only when the series has the matching URL. Playback uses a
 * MediaPlayer held in the shared field Constant.MEDIAPLAYER, so the voice button toggles on
 * whether that field is null. playVoice sets the field, and stopVoice stops the player, releases
 * it and clears the field. Leaving the screen stops any player still held there.
 */
package com.zero.myapplication.ui.buildingbook;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.buildingbook.BuildingBookBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.io.IOException;

/**
 * 楼书中一个系列的详情：BEAN为该系列的JSON，TITLE为标题栏文字。
 * 显示系列文字；有语音时可播放/停止语音，有附件时可打开附件。
 */
public class BuildingBookDetailActivity extends BuildBookBaseActivity {

    private TextView tv_voice;
    private TextView tv_words;
    private TextView tv_appendix;
    /**
     * Stays null when the BEAN extra is empty or parses to nothing.
     */
    private BuildingBookBean.ListBean.EbSeriesBean seriesBean;

    @Override
    public int getLayout() {
        return R.layout.activity_building_book_detail;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_black, getIntent().getStringExtra("TITLE"), "");
        tv_voice = findViewById(R.id.tv_voice);
        tv_words = findViewById(R.id.tv_words);
        tv_appendix = findViewById(R.id.tv_appendix);
    }

    @Override
    public void initListener() {
        tv_voice.setOnClickListener(this);
        tv_appendix.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String json = getIntent().getStringExtra("BEAN");
        if (!StringUtils.isEmpty(json)) {
            seriesBean = JSON.parseObject(json, BuildingBookBean.ListBean.EbSeriesBean.class);
        }
        // Returns before any view is filled, because every later line reads seriesBean.
        if (seriesBean == null) {
            setError("");
            return;
        }
        if (!StringUtils.isEmpty(seriesBean.getWords())) {
            tv_words.setText(Html.fromHtml(seriesBean.getWords()));
        }
        tv_voice.setVisibility(StringUtils.isEmpty(seriesBean.getVoice_url()) ? View.GONE : View.VISIBLE);
        tv_appendix.setVisibility(StringUtils.isEmpty(seriesBean.getAppendix_url()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setError(String type) {
        ToastUtil.showToast("网络异常，请重试！");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_voice:
                // A non-null shared player means a voice is playing or still preparing, so the
                // same button stops it.
                if (Constant.MEDIAPLAYER != null) {
                    stopVoice();
                } else {
                    playVoice(seriesBean.getVoice_url());
                }
                break;
            case R.id.tv_appendix:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(seriesBean.getAppendix_url()));
                // resolveActivity returns null when no installed app handles the URL;
                // startActivity would otherwise throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("无法打开附件");
                }
                break;
        }
    }

    private void playVoice(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before setDataSource so that stopVoice can release this player if the source is
        // rejected.
        Constant.MEDIAPLAYER = mediaPlayer;
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            ToastUtil.showToast("语音播放失败");
            stopVoice();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
            }
        });
        // Preparation runs in the background and onPrepared starts playback, so the label switches
        // to stop while the audio is still loading.
        mediaPlayer.prepareAsync();
        tv_voice.setText("停止语音");
    }

    private void stopVoice() {
        if (Constant.MEDIAPLAYER != null) {
            try {
                Constant.MEDIAPLAYER.stop();
            } catch (IllegalStateException ignored) {
                // 尚未准备好的播放器直接释放
            }
            Constant.MEDIAPLAYER.release();
            // Clearing the field is what makes the next button press start playback again.
            Constant.MEDIAPLAYER = null;
        }
        tv_voice.setText("播放语音");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so the voice does not keep playing after this screen is gone.
        if (Constant.MEDIAPLAYER != null) {
            stopVoice();
        }
    }
}
