/*
 * Lets a page mark numbered dots on a zoomable image and attach a voice label to each dot. The
 * layout holds a PhotoView as its first child, followed by one dot view and one label view per
 * mark; three lists share one index per mark. A pre-draw listener notices when the image matrix or
 * on-screen rect changes and re-places the dots from their relative positions. Taps seen in
 * dispatchTouchEvent become relative positions for OnImageClickListener. Playback is tracked in
 * Constant.MEDIAPLAYER and Constant.VOICEBEAN, and a label click releases whatever player those
 * fields hold before starting its own.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.FormTypeFloorBean;
import com.zero.myapplication.bean.VoiceBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片打点布局：图片上按位置显示编号圆点，每个圆点配一条语音标签（点击播放/停止，长按回调）。
 * 圆点位置用图片内的相对坐标（0~1）表示，图片缩放移动后圆点跟随，并通过SetMatrixChangeListener
 * 把圆点列表交给页面摆放语音标签。点击图片空白处回调OnImageClickListener，带上点击处的坐标。
 */
public class ImageDotLayout extends FrameLayout {
    private final PhotoView photoView;
    /**
     * iconBeanList, iconList and voiceBeanList are kept in step: index i in each refers to the
     * same dot. Every addition and removal must touch all three lists at the same index.
     */
    private final List<IconBean> iconBeanList = new ArrayList<>();
    private final List<TextView> iconList = new ArrayList<>();
    private final List<VoiceBean> voiceBeanList = new ArrayList<>();
    /**
     * Snapshot of the image matrix and rect taken at the last dot layout; onPreDraw compares
     * against it to detect zooming or panning.
     */
    private final Matrix lastMatrix = new Matrix();
    private final RectF lastRect = new RectF();
    private final GestureDetector gestureDetector;
    private MyBaseActivity mActivity;
    /**
     * While true, label clicks only show a toast and do not play anything.
     */
    private boolean isRecorder;
    /**
     * Set by setImageBitmap and cleared by the first layout pass that finds the image placed, so
     * OnLayoutReadyListener fires once per bitmap.
     */
    private boolean layoutReadyPending;

    private OnImageClickListener onImageClickListener;
    private OnIconLongClickListener onIconLongClickListener;
    private OnLayoutReadyListener onLayoutReadyListener;
    private SetMatrixChangeListener matrixChangeListener;
    private AddIconListener addIconListener;

    public ImageDotLayout(Context context) {
        this(context, null);
    }

    public ImageDotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onTap returns early when the layout is not clickable, so setClickable(false) turns off
        // the image-click callback.
        setClickable(true);
        photoView = new PhotoView(context);
        // Added first, so FrameLayout draws it below every dot and label added later, and onTap
        // can skip it by identity.
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The detector is fed from dispatchTouchEvent, so it sees taps even when PhotoView or
        // another child consumes the events. The false returned here is never read.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return false;
            }
        });
        // 图片缩放、移动后（矩阵变化）重新摆放圆点
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RectF rect = getImageRect();
                // A null rect means there is no image or no layout yet, so nothing is placed. The
                // snapshot is updated before layoutIcons runs, so moving the dots does not count
                // as a change on the next pre-draw.
                if (rect != null && (!photoView.getImageMatrix().equals(lastMatrix) || !rect.equals(lastRect))) {
                    lastMatrix.set(photoView.getImageMatrix());
                    lastRect.set(rect);
                    layoutIcons();
                }
                return true;
            }
        });
    }

    public void setActivity(MyBaseActivity activity) {
        this.mActivity = activity;
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        layoutReadyPending = true;
        requestLayout();
    }

    public void setRecorder(boolean recorder) {
        isRecorder = recorder;
    }

    public List<VoiceBean> getVoiceBeanList() {
        return voiceBeanList;
    }

    /**
     * 最后加入的语音点（正在录音的那一个）
     */
    public VoiceBean getVoiceBean() {
        return voiceBeanList.isEmpty() ? null : voiceBeanList.get(voiceBeanList.size() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // If the PhotoView has no size yet, the flag stays set and a later layout pass tries
        // again.
        if (layoutReadyPending && getImageRect() != null) {
            layoutReadyPending = false;
            // Posted so that the listener runs after the current layout pass returns.
            post(new Runnable() {
                @Override
                public void run() {
                    if (onLayoutReadyListener != null) {
                        onLayoutReadyListener.onLayoutReady();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before normal dispatch. The detector's result is
        // ignored, so children still receive the full event stream.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void onTap(float x, float y) {
        if (!isClickable() || onImageClickListener == null) {
            return;
        }
        // A tap inside the hit rect of any visible dot or label is left to that child and produces
        // no image click. The rects and the tap position are both in this layout's coordinates.
        Rect hit = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == photoView || child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getHitRect(hit);
            if (hit.contains((int) x, (int) y)) {
                return;
            }
        }
        RectF rect = getImageRect();
        if (rect == null || !rect.contains(x, y)) {
            return;
        }
        // Converts the tap to a 0..1 position within the image: with rect left 100 and width 800,
        // a tap at x 500 gives sx 0.5.
        float sx = (x - rect.left) / rect.width();
        float sy = (y - rect.top) / rect.height();
        // The id is the current dot count, which is the index the dot would take if it were added
        // next.
        onImageClickListener.onImageClick(new IconBean(iconBeanList.size(), sx, sy));
    }

    /**
     * 图片当前在本布局中的显示区域，没有图片时为null
     */
    private RectF getImageRect() {
        Drawable drawable = photoView.getDrawable();
        if (drawable == null || photoView.getWidth() == 0) {
            return null;
        }
        // Mapping the drawable's intrinsic bounds through PhotoView's image matrix gives its place
        // inside the PhotoView content; offsetting by the view's position and padding converts
        // that to this layout's coordinates. For example, a 1000x500 image scaled by 0.8 and
        // shifted down 300 maps to (0, 300, 800, 700) before the offset.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        photoView.getImageMatrix().mapRect(rect);
        rect.offset(photoView.getLeft() + photoView.getPaddingLeft(), photoView.getTop() + photoView.getPaddingTop());
        return rect;
    }

    /**
     * 在相对坐标处加一个圆点，并配一条语音标签（内容取自reviewBean）
     */
    public void addIcon(IconBean bean, FormTypeFloorBean.UserAnswerBean.ImgKeyBean.ReviewListBean reviewBean) {
        TextView icon = new TextView(getContext());
        int size = ScreenUtil.dp2Px(20);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#ECBE6C"));
        icon.setBackground(background);
        icon.setGravity(Gravity.CENTER);
        icon.setTextColor(Color.WHITE);
        icon.setTextSize(11);
        addView(icon, new LayoutParams(size, size));
        // Appended to both lists before numbering, so the new dot gets the next number.
        iconBeanList.add(bean);
        iconList.add(icon);
        numberIcons();

        Context context = mActivity != null ? mActivity : getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voice_lbl_right, this, false);
        // The VoiceBean links the label view, the dot and the relative position, and copies the
        // clip path and durations from reviewBean.
        VoiceBean voiceBean = new VoiceBean();
        voiceBean.setView(view);
        voiceBean.setTv_dot(icon);
        voiceBean.setX(bean.sx);
        voiceBean.setY(bean.sy);
        voiceBean.setReview(reviewBean.getReview());
        voiceBean.setReview_voice_time(reviewBean.getReview_voice_time());
        voiceBean.setVoice_time(reviewBean.getVoice_time());
        TextView tv_time = view.findViewById(R.id.tv_time);
        if (reviewBean.getReview_voice_time() != null) {
            tv_time.setText(reviewBean.getReview_voice_time() + "\"");
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the label that is playing stops it. Clicking any other label stops the
                // current player and starts this one. While recording, nothing plays.
                if (isRecorder) {
                    ToastUtil.showToast("正在录音中，请先结束录音。");
                    return;
                }
                if (Constant.VOICEBEAN == voiceBean) {
                    stop(voiceBean);
                } else {
                    stop(Constant.VOICEBEAN);
                    play(voiceBean);
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onIconLongClickListener != null) {
                    onIconLongClickListener.onIconLongClick(v);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // The label has a fixed height of 30dp and is never positioned by this class.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dp2Px(30)));
        voiceBeanList.add(voiceBean);

        // point is null when the image is not ready; AddIconListener is then skipped, and the dot
        // is placed by a later onPreDraw only if the matrix or rect then differs from the
        // snapshot.
        float[] point = layoutIcon(bean, icon);
        if (addIconListener != null && point != null) {
            addIconListener.onAddIcon(bean, icon, point[0], point[1]);
        }
        notifyMatrixChange();
    }

    /**
     * 删除第index个圆点及其语音点（语音标签控件由调用方移除）
     */
    public void removeIcon(int index) {
        // Out-of-range indexes are ignored. Otherwise the same index is removed from all three
        // lists and the remaining dots are renumbered.
        if (index < 0 || index >= iconList.size()) {
            return;
        }
        removeView(iconList.remove(index));
        iconBeanList.remove(index);
        voiceBeanList.remove(index);
        numberIcons();
        notifyMatrixChange();
    }

    public void removeAllIcon() {
        for (TextView icon : iconList) {
            removeView(icon);
        }
        for (VoiceBean voiceBean : voiceBeanList) {
            removeView(voiceBean.getView());
        }
        iconList.clear();
        iconBeanList.clear();
        voiceBeanList.clear();
    }

    private void numberIcons() {
        // Numbers and view ids follow list position, so after the second of three dots is removed,
        // the old third dot shows 2 and has id 1.
        for (int i = 0; i < iconList.size(); i++) {
            iconList.get(i).setId(i);
            iconList.get(i).setText(String.valueOf(i + 1));
        }
    }

    /**
     * 按图片当前显示区域摆放一个圆点（圆心在相对坐标处），返回圆心在本布局中的坐标
     */
    private float[] layoutIcon(IconBean bean, TextView icon) {
        RectF rect = getImageRect();
        if (rect == null) {
            return null;
        }
        // The centre is computed in layout coordinates: rect left 100, width 800 and sx 0.25 give
        // x 300. A 60px dot then gets setX 270, so its centre sits on that point.
        float x = rect.left + bean.sx * rect.width();
        float y = rect.top + bean.sy * rect.height();
        int half = icon.getLayoutParams().width / 2;
        icon.setX(x - half);
        icon.setY(y - half);
        return new float[]{x, y};
    }

    private void layoutIcons() {
        for (int i = 0; i < iconList.size(); i++) {
            layoutIcon(iconBeanList.get(i), iconList.get(i));
        }
        notifyMatrixChange();
    }

    private void notifyMatrixChange() {
        // Skipped until the image is placed. The listener receives the live dot list in index
        // order, which matches getVoiceBeanList.
        if (matrixChangeListener != null && getImageRect() != null) {
            matrixChangeListener.onMatrixChange(iconList);
        }
    }

    private void play(final VoiceBean voiceBean) {
        String review = voiceBean.getReview();
        if (review == null || review.length() == 0) {
            return;
        }
        // An existing local file is played directly; otherwise review is treated as a path under
        // MyApplication.ENDPOINT.
        String source = new File(review).exists() ? review : MyApplication.ENDPOINT + review;
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Recorded before preparation, so stop can release this player and reset this label even
        // if playback never starts.
        Constant.MEDIAPLAYER = mediaPlayer;
        Constant.VOICEBEAN = voiceBean;
        voiceBean.getView().setSelected(true);
        try {
            mediaPlayer.setDataSource(source);
        } catch (IOException e) {
            ToastUtil.showToast("语音播放失败");
            stop(voiceBean);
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
                stop(voiceBean);
            }
        });
        // Prepares asynchronously. Playback starts in onPrepared, and completion resets the label
        // through stop.
        mediaPlayer.prepareAsync();
    }

    /**
     * 停止正在播放的语音；bean为正在播放的语音点时恢复其标签状态，可为null
     */
    public void stop(VoiceBean bean) {
        // Stops whatever player Constant.MEDIAPLAYER holds, whichever bean is passed; the bean
        // only decides which label is deselected.
        if (Constant.MEDIAPLAYER != null) {
            try {
                Constant.MEDIAPLAYER.stop();
            } catch (IllegalStateException ignored) {
                // 尚未准备好的播放器直接释放
            }
            Constant.MEDIAPLAYER.release();
            Constant.MEDIAPLAYER = null;
        }
        if (bean != null && bean.getView() != null) {
            bean.getView().setSelected(false);
        }
        // Cleared even when nothing was playing, so the next click on any label goes to play.
        Constant.VOICEBEAN = null;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setOnIconLongClickListener(OnIconLongClickListener listener) {
        this.onIconLongClickListener = listener;
    }

    public void setOnLayoutReadyListener(OnLayoutReadyListener listener) {
        this.onLayoutReadyListener = listener;
    }

    public void setMatrixChangeListener(SetMatrixChangeListener listener) {
        this.matrixChangeListener = listener;
    }

    public void setAddIconListener(AddIconListener listener) {
        this.addIconListener = listener;
    }

    /**
     * 圆点：编号和在图片内的相对坐标（0~1）
     */
    public static class IconBean {
        /**
         * Public and mutable. onTap sets id to the dot count at tap time, and sx and sy are
         * fractions of the image's displayed width and height.
         */
        public int id;
        public float sx;
        public float sy;

        public IconBean(int id, float sx, float sy) {
            this.id = id;
            this.sx = sx;
            this.sy = sy;
        }
    }

    public interface OnImageClickListener {
        void onImageClick(IconBean bean);
    }

    public interface OnIconLongClickListener {
        void onIconLongClick(View view);
    }

    public interface OnLayoutReadyListener {
        void onLayoutReady();
    }

    public interface SetMatrixChangeListener {
        void onMatrixChange(List<TextView> icons);
    }

    public interface AddIconListener {
        /**
         * Despite their names, the last two arguments are the dot centre in this layout's
         * coordinates, as returned by layoutIcon.
         */
        void onAddIcon(IconBean iconBean, TextView addedIcon, float sx, float sy);
    }
}
