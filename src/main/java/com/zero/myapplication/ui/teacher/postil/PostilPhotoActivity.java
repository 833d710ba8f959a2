/*
 * Lets a teacher attach voice notes to points on a photo. Tapping the image asks for audio and
 * storage permission, adds an icon and starts recording; tapping the volume line stops it;
 * long-pressing an icon offers to delete it. The shared isRecorder flag, the statusListener and a
 * one-second Rx timer keep recording state and the elapsed-seconds label in step. Submit runs
 * initOSS, which fetches storage credentials, then postVoiceFile uploads and registers local
 * files, and postImgReview sends the whole list once uploadedCount reaches the list size.
 */
package com.zero.myapplication.ui.teacher.postil;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.SnackbarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.FormTypeFloorBean;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.VoiceBean;
import com.zero.myapplication.bean.VoiceResultBean;
import com.zero.myapplication.bean.VoiceUpLoadBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.ImageDotLayout;
import com.zero.myapplication.view.VoiceLineView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import icepick.State;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

public class PostilPhotoActivity extends MyBaseActivity {
    private LinearLayout lay_right;//右上角保存
    private RelativeLayout lay_image;
    private ImageDotLayout idl_photo;
    private LinearLayout lay_record_line;
    private VoiceLineView voiceLineView;
    private IdealRecorder idealRecorder;
    private IdealRecorder.RecordConfig recordConfig;
    /**
     * Elapsed recording time, grown by 1000 on every timer tick and reset to 0 on stop or error.
     */
    private long currentMilliseconds = 0;
    /**
     * Whole seconds of the last stopped recording, taken from currentMilliseconds when recording
     * stops.
     */
    private int seconds = 0;
    /**
     * The running tick timer; it is unsubscribed on stop, on error and in onDestroy.
     */
    private Subscription subscribe;
    @State
    FormTypeFloorBean.UserAnswerBean.ImgKeyBean resultBean;
    /**
     * Holds the parsed review list, or an empty list when the record has none; submit reads
     * idl_photo's list instead.
     */
    private List<FormTypeFloorBean.UserAnswerBean.ImgKeyBean.ReviewListBean> voiceBeanList = new ArrayList<>();
    /**
     * True from record() until a stop, error or save failure; while it is set, submit, new taps
     * and long presses are refused.
     */
    private boolean isRecorder = false;
    private String fileName;
    private ImageView iv_start;
    private String voicePath;//音频保存位置
    private int index;
    /**
     * Taken from the "NO" extra; -1 stops initData before the image is loaded.
     */
    private int no = 0;
    private TextView onTextView;
    /**
     * Recorder callbacks that keep the UI, the timer and the current icon's voice bean in step
     * with the recording.
     */
    private StatusListener statusListener = new StatusListener() {

        @Override
        public void onStartRecording() {
            // Starts the tick timer that fills the icon's time label while recording runs.
            countDownTimer();
            isRecorder = true;
            idl_photo.setRecorder(isRecorder);
            lay_record_line.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVoiceVolume(int volume) {
            voiceLineView.setVolume(volume);
        }

        @Override
        public void onRecordData(short[] data, int length) {
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
            // An error cancels the recording state and the timer, so the next tap may start a
            // fresh recording.
            isRecorder = false;
            idl_photo.setRecorder(isRecorder);
            lay_record_line.setVisibility(View.GONE);
            currentMilliseconds = 0;
            if (subscribe != null && !subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
        }

        @Override
        public void onFileSaveFailed(String error) {
            ToastUtil.showToast("文件保存失败");

            isRecorder = false;
            idl_photo.setRecorder(isRecorder);
            lay_record_line.setVisibility(View.GONE);
        }

        @Override
        public void onFileSaveSuccess(String fileUri) {
            // The saved local path becomes the note's review value; initOSS later treats any path
            // containing "storage" as a file that still needs uploading.
            idl_photo.getVoiceBean().setReview(fileUri);
        }

        @Override
        public void onStopRecording() {
            lay_record_line.setVisibility(View.GONE);
            // The timer ticks once at start and then every second, so stopping 2.5 s in gives
            // three ticks: 3000 ms, shown as 3".
            seconds = (int) (currentMilliseconds / 1000);
            ((TextView) idl_photo.getVoiceBean().getView().findViewById(R.id.tv_time)).setText(seconds + "\"");
            currentMilliseconds = 0;


            // The duration is kept both as a string, which is uploaded as review_voice_time, and
            // as an int voice_time.
            idl_photo.getVoiceBean().setReview_voice_time(seconds + "");
            idl_photo.getVoiceBean().setVoice_time(seconds);
            if (subscribe != null && !subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
        }
    };
    private int uploadedCount = 0; //算出上传成功的文件数量，如果==需提交的个数，就开始
    @State
    int task_id;
    @State
    int img_id;

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "", "提交");
        findViewById(R.id.tv_back).setVisibility(View.INVISIBLE);
        this.lay_right = super.findViewById(R.id.lay_right);
        TextView tv_right = this.lay_right.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.text_lbl));
        ImageView btn_right = this.lay_right.findViewById(R.id.btn_title_bar_right);
        btn_right.setImageDrawable(getDrawable(R.drawable.icon_task_submit_ok));
        lay_image = findViewById(R.id.lay_imagedot);
        idl_photo = lay_image.findViewById(R.id.idl_photo);
        ViewGroup.LayoutParams layoutParams = lay_image.getLayoutParams();
        layoutParams.width = ScreenUtil.getCurrentScreenWidth();
        lay_image.setLayoutParams(layoutParams);
        idl_photo.setActivity(this);
        lay_record_line = findViewById(R.id.lay_record_line);
        voiceLineView = findViewById(R.id.vlv_view);
        idealRecorder = IdealRecorder.getInstance();
        // Microphone input at 22050 Hz, mono, 16-bit PCM.
        recordConfig = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC,
                22050,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The recording file name is appended straight to this value with no separator.
        voicePath = path + "voice";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Submit needs at least one voice note and no recording in progress; the upload itself
            // starts in initOSS.
            case R.id.lay_right: {
                if (idl_photo.getVoiceBeanList() == null || idl_photo.getVoiceBeanList().size() == 0) {
                    ToastUtil.showToast("请先对图片细节进行语音点评！");
                    return;
                }
                if (isRecorder) {
                    ToastUtil.showToast("请先结束录音！");
                    return;
                }
                VoiceResultBean resultBeanResult = new VoiceResultBean();
                resultBeanResult.setPhotoPath(resultBean.getName());
                for (VoiceBean voiceBean : idl_photo.getVoiceBeanList()) {
                    VoiceResultBean.IconBean iconBean = new VoiceResultBean.IconBean();
                    iconBean.setFilePath(voiceBean.getReview());
                    iconBean.setSecond(voiceBean.getReview_voice_time());
                    iconBean.setX(voiceBean.getX());
                    iconBean.setY(voiceBean.getY());
                    resultBeanResult.getIconBeans().add(iconBean);
                }
                if (resultBeanResult.getIconBeans() != null) {
                    resultBeanResult.getIconBeans().size();
                }
                initOSS();
                break;
            }
        }
    }

    private void readyRecord() { //初始化录音配置
        record();
    }

    /**
     * Records only after both permissions are granted. It first stops playback, then adds an icon
     * bound to an empty review bean that the recorder callbacks later fill.
     */
    private void checkPermission(final ImageDotLayout.IconBean bean) {
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(),

                new AcpListener() {
                    @Override
                    public void onGranted() {
                        idl_photo.stop(null);
                        idl_photo.addIcon(bean, new FormTypeFloorBean.UserAnswerBean.ImgKeyBean.ReviewListBean());
                        readyRecord();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.showToast("请授权,否则无法录音");
                        SnackbarUtils.dismiss();
                    }
                });
    }

    /**
     * Re-inits the recorder on every call and gives each recording a new file named from the
     * current millis, so earlier recordings are not overwritten.
     */
    private void record() {
        idealRecorder.init(mActivity);
        fileName = "recode" + System.currentTimeMillis() + ".mp3";
        idealRecorder.setRecordFilePath(voicePath + fileName);
        // The largest int is passed as the maximum record time, leaving the stop to the user's
        // tap.
        idealRecorder.setRecordConfig(recordConfig)
                .setMaxRecordTime(Integer.MAX_VALUE)
                .setVolumeInterval(100);
        idealRecorder.setStatusListener(statusListener);
        idealRecorder.start();
        // The flag is set before the start callback arrives, so a second tap during startup is
        // already refused.
        isRecorder = true;
        idl_photo.setRecorder(isRecorder);
    }

    @Override
    public void initListener() {
        idl_photo.setOnImageClickListener(new ImageDotLayout.OnImageClickListener() {
            @Override
            public void onImageClick(final ImageDotLayout.IconBean bean) {

                if (isRecorder) {
                    ToastUtil.showToast("正在录音中，请先结束录音。");
                    return;
                }
                checkPermission(bean);
            }
        });

        // Tapping the volume line stops recording; the flag is cleared here without waiting for
        // onStopRecording.
        voiceLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idealRecorder != null) {
                    idealRecorder.stop();
                    isRecorder = false;
                    idl_photo.setRecorder(isRecorder);
                }
            }
        });

        idl_photo.setMatrixChangeListener(new ImageDotLayout.SetMatrixChangeListener() {
            @Override
            public void onMatrixChange(List<TextView> beans) {
                // Dot TextView i is paired with voice view i, so both lists must keep the same
                // order and length.
                for (int i = 0; i < beans.size(); i++) {
                    TextView tv = beans.get(i);
                    float x = tv.getX();
                    float y = tv.getY();
                    View voiceView = idl_photo.getVoiceBeanList().get(i).getView();
                    TextView tvRight = voiceView.findViewById(R.id.tv_dash_line_right);
                    TextView tvLeft = voiceView.findViewById(R.id.tv_dash_line_left);
                    // A dot more than 20dp outside the container on any side hides its bubble. At
                    // density 1, with width 1000 and x=1025: 1025-20=1005 ≥ 1000, so it is hidden.
                    if ((x + ScreenUtil.dp2Px(20) <= 0) || (x - ScreenUtil.dp2Px(20) >= lay_image.getWidth()) ||
                            (y + ScreenUtil.dp2Px(20) <= 0) || (y - ScreenUtil.dp2Px(20) >= lay_image.getHeight())) {
                        voiceView.setVisibility(View.GONE);
                        continue;
                    } else {
                        voiceView.setVisibility(View.VISIBLE);
                    }
                    // Dots in the right half of the screen get a bubble with a left dash line;
                    // dots in the left half get one with a right dash line.
                    if (x >= (ScreenUtil.getCurrentScreenWidth() - ScreenUtil.dp2Px(20)) / 2) {
                        tvRight.setVisibility(View.GONE);
                        tvLeft.setVisibility(View.VISIBLE);
                        // Width is the space right of the dot minus 20dp, at least 80dp, and the
                        // dash line takes whatever exceeds 80dp. At density 1, with width 360 and
                        // x=300: 360-300-20=40, raised to 80, dash 0.
                        int iconWidth = (int) (lay_image.getWidth() - x - ScreenUtil.dp2Px(20));
                        ViewGroup.LayoutParams layoutParams = voiceView.getLayoutParams();
                        layoutParams.width = iconWidth < ScreenUtil.dp2Px(80) ? ScreenUtil.dp2Px(80) : iconWidth;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvLeft.getLayoutParams();
                        params.width = voiceView.getLayoutParams().width - ScreenUtil.dp2Px(80);
                        tvLeft.setLayoutParams(params);
                        // This reduces to x + 10dp. In the example, 310; since 360-310=50 ≤ 80, it
                        // is clamped to 280 so 80dp still fit.
                        float iconX = lay_image.getWidth() - (lay_image.getWidth() - x - ScreenUtil.dp2Px(10));
                        // The bubble sits 5dp above the dot (−30dp + 25dp).
                        float iconY = y - ScreenUtil.dp2Px(30) + ScreenUtil.dp2Px(25);
                        if (lay_image.getWidth() - iconX <= ScreenUtil.dp2Px(80)) {
                            iconX = lay_image.getWidth() - ScreenUtil.dp2Px(80);
                        }
                        voiceView.setX(iconX);
                        voiceView.setY(iconY);
                    } else {
                        tvLeft.setVisibility(View.GONE);
                        tvRight.setVisibility(View.VISIBLE);
                        // The bubble spans from −10dp to the dot: at density 1 with x=150 the
                        // width is 160 and the right dash 80.
                        int iconWidth = (int) x + ScreenUtil.dp2Px(10);
                        voiceView.getLayoutParams().width = iconWidth;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRight.getLayoutParams();
                        params.width = voiceView.getLayoutParams().width - ScreenUtil.dp2Px(80);
                        tvRight.setLayoutParams(params);
                        float iconX = -ScreenUtil.dp2Px(10);
                        float iconY = y - ScreenUtil.dp2Px(30) + ScreenUtil.dp2Px(25);
                        voiceView.setX(iconX);
                        voiceView.setY(iconY);
                    }
                }
                // Redraws the container after the bubbles have moved.
                lay_image.invalidate();
            }
        });

        idl_photo.setOnLayoutReadyListener(new ImageDotLayout.OnLayoutReadyListener() {
            @Override
            public void onLayoutReady() {
                // Restores saved notes as icons once the image view is laid out, skipping entries
                // with an empty review path.
                if (resultBean == null || resultBean.getReview_list() == null) {
                    return;
                }
                for (FormTypeFloorBean.UserAnswerBean.ImgKeyBean.ReviewListBean bean : resultBean.getReview_list()) {
                    if (StringUtils.isEmpty(bean.getReview())) {
                        continue;
                    }
                    ImageDotLayout.IconBean iconBean = new ImageDotLayout.IconBean(bean.getOrder(), bean.getX(), bean.getY());
                    idl_photo.addIcon(iconBean, bean);
                }
            }
        });

        idl_photo.setOnIconLongClickListener(new ImageDotLayout.OnIconLongClickListener() {
            @Override
            public void onIconLongClick(final View view) {
                if (isRecorder) {
                    ToastUtil.showToast("正在录音中，请先结束录音。");
                    return;
                }
                // The popup opens above the pressed icon, and its single item tx_1 deletes that
                // note.
                QuickPopupBuilder.with(mActivity)
                        .contentView(R.layout.popup_menu_small)
                        .config(new QuickPopupConfig()
                                .clipChildren(true)
                                .backgroundColor(Color.TRANSPARENT)

                                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                                .withClick(R.id.tx_1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        idl_photo.stop(Constant.VOICEBEAN);
                                        // Renumbers the view ids to list positions so that
                                        // view.getId() gives the pressed icon's index for the
                                        // lookup and removal below.
                                        for (int i = 0; i < idl_photo.getVoiceBeanList().size(); i++) {
                                            idl_photo.getVoiceBeanList().get(i).getView().setId(i);
                                        }
                                        File file = new File(idl_photo.getVoiceBeanList().get(view.getId()).getReview());
                                        // Only a file that exists locally is deleted; uploaded
                                        // keys have no local file, so only the entry is removed.
                                        if (file.exists() && file.isFile()) {
                                            file.delete();
                                        }
                                        idl_photo.removeIcon(view.getId());
                                        idl_photo.removeView(view);
                                        onTextView = null;
                                    }
                                }, true)
                        )
                        .show(view);
            }
        });
    }

    @Override
    public void setError(String str) {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String jsonObject = intent.getStringExtra("LISTBEAN");
        task_id = intent.getIntExtra("TASK_ID", 0);
        img_id = intent.getIntExtra("IMG_ID", 0);
        if (StringUtils.isEmpty(jsonObject)) {
            return;
        }
        resultBean = JSON.parseObject(jsonObject, FormTypeFloorBean.UserAnswerBean.ImgKeyBean.class);
        if (resultBean == null) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        voiceBeanList = resultBean.getReview_list();
        if (voiceBeanList == null) {
            voiceBeanList = new ArrayList<>();
        }
        no = intent.getIntExtra("NO", -1);
        if (no == -1) {
            return;
        }
        // Scales the bitmap to screen width minus 20dp and keeps its aspect ratio. With a 1080 px
        // screen at density 3, 1020 px wide; a 2040×1530 bitmap gives a factor of 0.5 and a height
        // of 765.
        Glide.with(this).asBitmap().load(MyApplication.ENDPOINT + resultBean.getName()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (bitmap == null) {
                    return;
                }

                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                ViewGroup.LayoutParams layoutParams = idl_photo.getLayoutParams();

                int currentScreenWidth = ScreenUtil.getCurrentScreenWidth();

                float imgWidth = (float) (currentScreenWidth - ScreenUtil.dp2Px(20));

                float coe = imgWidth / width;

                float imgHeight = coe * height;

                layoutParams.width = (int) imgWidth;

                layoutParams.height = (int) imgHeight;

                idl_photo.setLayoutParams(layoutParams);


                idl_photo.setImageBitmap(bitmap);


                ViewGroup.LayoutParams layoutParams_1 = lay_image.getLayoutParams(); //获取本身的布局
                // The container takes the image's height so the icon bubbles are positioned over
                // the same area.
                layoutParams_1.height = layoutParams.height;
                lay_image.setLayoutParams(layoutParams_1);

            }
        });
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public int getLayout() {

        return R.layout.activity_postil_photo;
    }

    /**
     * Emits at once and then every second on the main thread. Each tick adds 1000 ms and writes
     * the total in seconds to the current icon's tv_time, so the label starts at 1".
     */
    private void countDownTimer() {
        subscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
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
                        currentMilliseconds += 1000;
                        ((TextView) idl_photo.getVoiceBean().getView().findViewById(R.id.tv_time)).setText((currentMilliseconds / 1000) + "\"");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer, stops a recording still running, and releases the shared MediaPlayer.
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (isRecorder && idealRecorder != null) {
            idealRecorder.stop();
            isRecorder = false;
        }
        if (Constant.MEDIAPLAYER == null) {
            return;
        }
        // stop throws IllegalStateException on a player that is not ready; catching it lets
        // release still run.
        try {
            Constant.MEDIAPLAYER.stop();
        } catch (IllegalStateException ignored) {
            // 尚未准备好的播放器直接释放
        }
        Constant.MEDIAPLAYER.release();
        Constant.MEDIAPLAYER = null;
    }

    /**
     * Fetches storage credentials asynchronously; a null client ends the submit silently.
     */
    private void initOSS() {
        OSSFile ossFile = new OSSFile(this);
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                if (oss == null) {
                    return;
                }
                List<VoiceUpLoadBean> voiceBeans = new ArrayList<>();
                int judge = 0;
                for (VoiceBean bean : idl_photo.getVoiceBeanList()) {
                    VoiceUpLoadBean voiceBean = new VoiceUpLoadBean();
                    // A path containing "storage" is a local recording that must be uploaded
                    // (judge=1); other entries keep their existing key, and empty ones are
                    // dropped.
                    if (bean.getReview().indexOf("storage") != -1) {//文件在本地 要上传
                        judge = 1;
                        voiceBean.setReview(bean.getReview());
                        voiceBean.setReview_voice_time(bean.getReview_voice_time());
                        voiceBean.setVoice_time(bean.getVoice_time());
                        voiceBean.setX(bean.getX());
                        voiceBean.setY(bean.getY());
                        voiceBeans.add(voiceBean);
                    } else {
                        if (StringUtils.isEmpty(bean.getReview())) {
                            continue;
                        }
                        voiceBean.setReview(bean.getReview());
                        voiceBean.setReview_voice_time(bean.getReview_voice_time());
                        voiceBean.setVoice_time(bean.getVoice_time());
                        voiceBean.setX(bean.getX());
                        voiceBean.setY(bean.getY());
                        voiceBeans.add(voiceBean);
                    }
                }
                if (voiceBeans.size() == 0) {
                    return;
                }
                // With no local files the list goes straight to postImgReview, with no upload
                // step.
                if (judge == 0) {//所有文件都已上传 本地没有需要上传的文件
                    postImgReview(voiceBeans);
                    return;
                }
                postVoiceFile(oss, ossBean, voiceBeans);
            }
        });
    }

    /**
     * Uploads each local file and registers it; entries already remote are counted at once. With
     * three entries of which one is remote, the counter starts at 1 and postImgReview runs after
     * the second successful registration, when it reaches 3.
     */
    private void postVoiceFile(final OSSClient oss, final OSSBean ossBean, final List<VoiceUpLoadBean> voiceBeans) {
        showProgressDialog(mActivity, "上传中", 1);
        uploadedCount = 0;
        for (int i = 0; i < voiceBeans.size(); i++) {
            final String s = voiceBeans.get(i).getReview();
            int s1 = s.indexOf("storage");
            if (s1 == -1) {
                uploadedCount++;
                continue;
            }
            // The loop index is passed as the position that the callback later uses to replace
            // that entry's path.
            final OSSFileHandlers ossFileHandlers = new OSSFileHandlers(this, null, i);
            String objectKey = ossFileHandlers.creatFileName(".MP3");
            ossFileHandlers.putFile(oss, ossBean.getBucket(), objectKey, s, new OSSFileHandlers.FileCallBack() {
                @Override
                public void onSuccess(ArrowDownloadButton button, final int position, final PutObjectRequest request, PutObjectResult t) {
                    final String fileName = request.getObjectKey();
                    ossFileHandlers.postAlbumAdd(fileName, "21", new OSSFileHandlers.NetCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            if (NetUtils.checkRequRequest(mActivity, result, "upFile") == null) {
                                cancelDialog(mActivity);
                                return;
                            }
                            // Replaces the local path with the uploaded object key so the review
                            // list carries remote keys.
                            voiceBeans.get(position).setReview(fileName);
                            uploadedCount++;
                            if (uploadedCount >= voiceBeans.size()) {  //全部文件已上传成功 才调此接口
                                postImgReview(voiceBeans);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            cancelDialog(mActivity);
                            ToastUtil.showToast(message + " 错误码：upfile");
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ArrowDownloadButton tv, int position, ClientException clientExcepion, ServiceException serviceException) {
                    // An upload failure only closes the dialog; the counter does not advance, so
                    // the review is not posted in this pass.
                    cancelDialog(mActivity);
                    System.out.println(clientExcepion.getMessage());
                }

                @Override
                public void onProgress(ArrowDownloadButton tv, int position, int percet, PutObjectRequest request) {

                }
            });
        }
    }

    /**
     * Posts the complete review list as JSON, with task_id sent as a string and img_id as an int.
     * On success it sets result code 100025 and finishes.
     */
    private void postImgReview(List<VoiceUpLoadBean> voiceBeans) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("task_id", task_id + "");
        map.put("img_id", img_id);
        map.put("review_list", voiceBeans);
        map.put("img_key", resultBean.getName());
        map.put("trainer_uid", MyApplication.STUDENT_UID);
        map.put("term_id", MyApplication.TEACHER_USE_TERM_ID);
        map.put("ext", "wav");
        NetUtils.getInstance().postJson("https://api.example/tenant/task/img-review", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                cancelDialog(mActivity);
                // A rejected response keeps the activity open; the dialog is already closed.
                if (NetUtils.checkRequRequest(mActivity, data, "ImgReview") == null) {
                    return;
                }
                setResult(100025);
                ToastUtil.showToast("提交成功！");
                finish();
            }

            @Override
            public void failed(String message) {
                cancelDialog(mActivity);
                ToastUtil.showToast(message + " 错误码: ImgReview");
            }
        });
    }

    @Override
    public void onResume() {
        // Returning to this screen releases any shared MediaPlayer left playing, using the same
        // stop-then-release steps as onDestroy.
        super.onResume();
        if (Constant.MEDIAPLAYER == null) {
            return;
        }
        try {
            Constant.MEDIAPLAYER.stop();
        } catch (IllegalStateException ignored) {
            // 尚未准备好的播放器直接释放
        }
        Constant.MEDIAPLAYER.release();
        Constant.MEDIAPLAYER = null;
    }

}
