/*
 * Shows each VoiceResultBean as a row with its photo, a dot at each recorded point and a voice
 * label beside each dot that plays that point's audio file. onBindViewHolder loads the photo with
 * Glide, removes the row's old labels and adds dots from the ImageDotLayout's layout-ready
 * callback. Each added dot reaches setAddIconListener, which inflates a label, records it in
 * voiceBeanList and places it on the side of the dot's half of the image. When the image zooms or
 * pans, the matrix-change callback moves the labels to follow the dots. One MediaPlayer and the
 * isPlay toggle serve every row.
 */
package com.zero.myapplication.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.FormTypeFloorBean;
import com.zero.myapplication.bean.VoiceBean;
import com.zero.myapplication.bean.VoiceResultBean;
import com.zero.myapplication.ui.teacher.postil.PostilPhotoActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ImageDotLayout;
import com.zero.myapplication.view.RoundImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostilPhotoAdapter extends RecyclerView.Adapter<PostilPhotoAdapter.ViewHolder> {

    /**
     * Host activity: used for inflating, Glide requests and the double-click check, and it
     * receives the PostilPhotoActivity result under request code 10001.
     */
    private Activity mActivity;
    /**
     * Rows to show, replaced by reference in setData; label callbacks read it again by row index
     * when they run, so they see the current list.
     */
    private List<VoiceResultBean> mList = new ArrayList<>();
    /**
     * Single player for all rows: created in playTape, then released and nulled whenever playback
     * ends, fails to load or is toggled off.
     */
    private MediaPlayer mediaPlayer;
    /**
     * While true, tapping a label shows a toast and does not toggle playback.
     */
    private boolean isRecorder = false;
    /**
     * Play toggle shared by every label: any label tap flips it, so a tap on a second label while
     * one plays stops playback instead of starting the other recording.
     */
    private boolean isPlay;
    /**
     * Labels created by onAddIcon for every row; each row finds its own entries by checking
     * whether the label view's parent is its lay_image.
     */
    private List<VoiceBean> voiceBeanList = new ArrayList<>();

    public PostilPhotoAdapter(Activity Hactivity, List<VoiceResultBean> mList1) {
        mActivity = Hactivity;
        mList = mList1;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_imagedot, viewGroup, false);
        DisplayMetrics metrics = viewGroup.getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        // Each row is the screen width less 40dp, e.g. 1080px at 3px per dp gives 1080 - 120 =
        // 960px; the cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        layoutParams.width = (int) (screenWidth - ScreenUtil.dp2Px(40));

        view.setLayoutParams(layoutParams);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        VoiceResultBean bean = mList.get(position);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.lay_image.getLayoutParams();
        // Only the first row gets a 30dp start margin; the margin is reset to 0 on other rows so a
        // recycled first-row holder loses it.
        if (position == 0) {
            layoutParams.setMarginStart(ScreenUtil.dp2Px(30));
        } else {
            layoutParams.setMarginStart(ScreenUtil.dp2Px(0));
        }

        // Cancels the request still tied to this holder so a bitmap for the row it showed before
        // cannot arrive after rebinding.
        if (viewHolder.photoTarget != null) {
            Glide.with(mActivity).clear(viewHolder.photoTarget);
        }
        viewHolder.photoTarget = Glide.with(mActivity).asBitmap().load(bean.getPhotoPath()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (null != bitmap) {
                    float photoWidth = bitmap.getWidth();
                    float photoHeight = bitmap.getHeight();
                    ViewGroup.LayoutParams layoutParams = viewHolder.idl_photo.getLayoutParams();
                    // The photo keeps its current layout width and takes the bitmap's pixel height
                    // unscaled; the container is then given the same height.
                    float screenWidth = layoutParams.width;
                    layoutParams.width = (int) screenWidth;
                    layoutParams.height = (int) photoHeight;
                    viewHolder.idl_photo.setLayoutParams(layoutParams);
                    viewHolder.idl_photo.setImageBitmap(bitmap);

                    ViewGroup.LayoutParams layoutParams2 = viewHolder.lay_image.getLayoutParams();
                    layoutParams2.height = layoutParams.height;
                    viewHolder.lay_image.setLayoutParams(layoutParams2);
                }
            }
        });
        // Clears the dots and removes every tracked label from this row before rebinding.
        // voiceBeanList holds labels from all rows, so only entries whose view is a child of this
        // lay_image are removed.
        viewHolder.idl_photo.removeAllIcon();
        for (Iterator<VoiceBean> it = voiceBeanList.iterator(); it.hasNext(); ) {
            VoiceBean voiceBean = it.next();
            if (voiceBean.getView().getParent() == viewHolder.lay_image) {
                viewHolder.lay_image.removeView(voiceBean.getView());
                it.remove();
            }
        }
        // Sends the row as JSON plus its position; rapid repeat taps are dropped by the
        // double-click check.
        viewHolder.idl_photo.getPhotoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                Intent intent = new Intent(mActivity, PostilPhotoActivity.class);
                intent.putExtra("LISTBEAN", JSON.toJSONString(bean));
                intent.putExtra("NO", position);
                mActivity.startActivityForResult(intent, 10001);
            }
        });

        // Installs the label-creation and label-moving callbacks for this row; the position is
        // captured so those callbacks later read mList at this index.
        setAddIconListener(viewHolder.idl_photo, viewHolder.lay_image, position);
        if (bean.getIconBeans() != null && bean.getIconBeans().size() != 0) {
            viewHolder.idl_photo.setOnLayoutReadyListener(new ImageDotLayout.OnLayoutReadyListener() {
                @Override
                public void onLayoutReady() {
                    // Dots are numbered from 0 in list order; because the loop stops at the first
                    // entry without a file path instead of skipping it, each dot's number equals
                    // its entry's index in getIconBeans(), and entries after the gap are never
                    // shown.
                    int i = 0;
                    for (VoiceResultBean.IconBean iconBean : bean.getIconBeans()) {
                        if (StringUtils.isEmpty(iconBean.getFilePath())) {
                            break;
                        } else {
                            ImageDotLayout.IconBean ib = new ImageDotLayout.IconBean(i, iconBean.getX(), iconBean.getY());
                            i++;
                            // The row draws the dot's voice label itself (setAddIconListener), so
                            // the layout's own empty label stays hidden.
                            viewHolder.idl_photo.addIcon(ib, new FormTypeFloorBean.UserAnswerBean.ImgKeyBean.ReviewListBean());
                            viewHolder.idl_photo.getVoiceBean().getView().setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // A recycled holder must not add the dots of the row it showed before.
            viewHolder.idl_photo.setOnLayoutReadyListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout lay_image;
        private ImageDotLayout idl_photo;
        private SimpleTarget<Bitmap> photoTarget;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lay_image = itemView.findViewById(R.id.lay_image);
            idl_photo = itemView.findViewById(R.id.idl_photo);
        }

    }

    /**
     * Wires both ImageDotLayout callbacks for one row: onAddIcon builds and places a voice label
     * for each new dot, and onMatrixChange repositions those labels whenever the dots move.
     */
    private void setAddIconListener(final ImageDotLayout idl_photo, final RelativeLayout lay_image, int index) {
        idl_photo.setAddIconListener(new ImageDotLayout.AddIconListener() {
            @Override
            public void onAddIcon(ImageDotLayout.IconBean iconBean, final TextView addedIcon, float sx, float sy) {
                // Inflated without a parent; it is attached to lay_image further down, after its
                // size and position are set.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_voice_lbl_right, null);

                VoiceBean voiceBean = new VoiceBean();
                voiceBean.setView(view);
                voiceBean.setTv_dot(addedIcon);
                voiceBean.setX(iconBean.sx);
                voiceBean.setY(iconBean.sy);

                // Recorded before the view is attached; onMatrixChange pairs labels with dots in
                // this insertion order.
                voiceBeanList.add(voiceBean);
                TextView tv_dash_line_right = view.findViewById(R.id.tv_dash_line_right);
                TextView tv_dash_line_left = view.findViewById(R.id.tv_dash_line_left);
                TextView tv_time = view.findViewById(R.id.tv_time);
                // The dot view's id is used as an index into this row's icon list, so it must lie
                // within getIconBeans(); the label shows that entry's seconds followed by a quote
                // mark.
                tv_time.setText(mList.get(index).getIconBeans().get(addedIcon.getId()).getSecond() + " \"");
                RoundImageView riv_controller_right = view.findViewById(R.id.riv_controller_right);
                RoundImageView riv_controller_left = view.findViewById(R.id.riv_controller_left);
                // The label takes the dot's id so its click handler can look up the same icon
                // entry and its audio file.
                view.setId(addedIcon.getId());
                // The split uses half of lay_image's layout width with integer division. For a
                // 960px container at 3px per dp, a dot at sx = 600 is on the right half: the label
                // is 960 - 600 - 60 = 300px wide, starts at 600 + 60 = 660 and its top is sy - 45.
                if (sx >= lay_image.getLayoutParams().width / 2) {
                    tv_dash_line_right.setVisibility(View.GONE);
                    riv_controller_right.setVisibility(View.GONE);
                    riv_controller_left.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ((lay_image.getWidth() - sx) - ScreenUtil.dp2Px(20)), ScreenUtil.dp2Px(30));
                    view.setLayoutParams(layoutParams);
                    float left = lay_image.getWidth() - (lay_image.getWidth() - sx) + ScreenUtil.dp2Px(20);
                    float top = sy - ScreenUtil.dp2Px(30) + ScreenUtil.dp2Px(15);
                    view.setX(left);
                    view.setY(top);
                } else {
                    tv_dash_line_left.setVisibility(View.GONE);
                    riv_controller_right.setVisibility(View.VISIBLE);
                    riv_controller_left.setVisibility(View.GONE);
                    // On the left half the label spans from 0 to the dot, so its width equals sx.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) sx, ScreenUtil.dp2Px(30));
                    view.setLayoutParams(layoutParams);
                    float top = sy - ScreenUtil.dp2Px(30) + ScreenUtil.dp2Px(15);
                    view.setX(0);
                    view.setY(top);
                }
                lay_image.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isRecorder) {
                            ToastUtil.showToast("正在录音中，请先结束录音。");
                            return;
                        }
                        isPlay = !isPlay;
                        if (isPlay) {
                            playTape(mList.get(index).getIconBeans().get(view.getId()).getFilePath());
                        } else {
                            // Turning the toggle off releases the player and clears the reference,
                            // so the next play creates a fresh player.
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                });

            }
        });
        // The i-th dot is paired with the i-th entry of voiceBeanList whose view is in this
        // lay_image, so both lists must be in the same order. A label is hidden once its dot lies
        // more than 20dp outside lay_image on
        // any side. Label width is never below 50dp. A right-side label starts at x + 30dp; a
        // left-side label is x + 10dp wide. top = y + 5dp.
        idl_photo.setMatrixChangeListener(new ImageDotLayout.SetMatrixChangeListener() {
            @Override
            public void onMatrixChange(List<TextView> tvDotChildList) {
                // Collects this row's labels in voiceBeanList order; the loop below stops at the
                // shorter of the two lists, so surplus dots or labels are left as they are.
                List<VoiceBean> rowBeans = new ArrayList<>();
                for (VoiceBean vb : voiceBeanList) {
                    if (vb.getView().getParent() == lay_image) {
                        rowBeans.add(vb);
                    }
                }
                for (int i = 0; i < tvDotChildList.size() && i < rowBeans.size(); i++) {
                    TextView tv_dot = tvDotChildList.get(i);
                    float x = tv_dot.getX();
                    float y = tv_dot.getY();
                    View view = rowBeans.get(i).getView();
                    TextView tv_dash_line_right = view.findViewById(R.id.tv_dash_line_right);
                    TextView tv_dash_line_left = view.findViewById(R.id.tv_dash_line_left);
                    if (x + ScreenUtil.dp2Px(20) <= 0 || x - ScreenUtil.dp2Px(20) >= lay_image.getWidth() || y + ScreenUtil.dp2Px(20) <= 0 || y - ScreenUtil.dp2Px(20) >= lay_image.getHeight()) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        float left;
                        float top;
                        if (x >= lay_image.getLayoutParams().width / 2) {
                            tv_dash_line_right.setVisibility(View.GONE);
                            tv_dash_line_left.setVisibility(View.VISIBLE);
                            // Example at 3px per dp in a 960px container: x = 850 gives 960 - 850
                            // - 90 = 20, raised to the 150px minimum; x = 500 gives 370px with a
                            // left edge of 590.
                            int r_width = (int) ((lay_image.getWidth() - x) - ScreenUtil.dp2Px(30));
                            ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                            if (r_width < ScreenUtil.dp2Px(50)) {
                                r_width = ScreenUtil.dp2Px(50);
                            }
                            layoutParams1.width = r_width;
                            left = lay_image.getWidth() - (lay_image.getWidth() - x - ScreenUtil.dp2Px(30));
                            top = y - ScreenUtil.dp2Px(30) + ScreenUtil.dp2Px(35);
                            view.setX(left);
                            view.setY(top);
                        } else {
                            tv_dash_line_left.setVisibility(View.GONE);
                            tv_dash_line_right.setVisibility(View.VISIBLE);
                            // Example at 3px per dp: x = 100 gives 100 + 30 = 130, raised to
                            // 150px; x = 300 gives 330px.
                            int l_width = (int) x + ScreenUtil.dp2Px(10);
                            ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                            if (l_width < ScreenUtil.dp2Px(50)) {
                                l_width = ScreenUtil.dp2Px(50);
                            }
                            layoutParams1.width = l_width;
                            top = y - ScreenUtil.dp2Px(30) + ScreenUtil.dp2Px(35);
                            view.setX(0);
                            view.setY(top);
                        }
                    }
                }
            }
        });
    }

    /**
     * Plays one audio file on the shared player and does nothing while it is already playing. The
     * stream is closed once setDataSource returns or throws, and prepare runs synchronously before
     * start.
     */
    private void playTape(String audioFilePath) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            return;
        }
        try {
            FileInputStream fis = new FileInputStream(audioFilePath); // 音频文件路径
            try {
                mediaPlayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            mediaPlayer.prepare();
        } catch (IOException ex) {
            ex.printStackTrace();
            isPlay = false;
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
        // When playback finishes the toggle is reset, so the next label tap plays again rather
        // than trying to stop.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = false;
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    /**
     * Replaces the rows, forgets every tracked label and rebinds all rows.
     */
    public void setData(List<VoiceResultBean> data) {
        this.mList = data;
        voiceBeanList.clear();
        notifyDataSetChanged();
    }

}
