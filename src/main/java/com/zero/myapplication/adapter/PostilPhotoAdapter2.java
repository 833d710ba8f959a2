/*
 * Shows each answer's image key as a row. The photo is fetched from MyApplication.ENDPOINT plus
 * the key's name, scaled to the screen width less 40dp and overlaid with one dot per review entry.
 * Dots are added from the ImageDotLayout's layout-ready callback with their review bean attached;
 * the matrix-change callback then repositions the labels held by the ImageDotLayout itself so they
 * follow the dots. mType and MyApplication.role decide whether tapping the photo opens
 * PostilPhotoActivity for a result, with the ids from the setters as extras. Rows without an image
 * key or reviews get empty listeners.
 */
package com.zero.myapplication.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.FormTypeFloorBean;
import com.zero.myapplication.bean.VoiceBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.teacher.postil.PostilPhotoActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.view.ImageDotLayout;

import java.util.ArrayList;
import java.util.List;

public class PostilPhotoAdapter2 extends RecyclerView.Adapter<PostilPhotoAdapter2.ViewHolder> {

    /**
     * Also handed to each ImageDotLayout through setActivity, and it receives the
     * PostilPhotoActivity result under request code 10001.
     */
    private MyBaseActivity mActivity;
    private List<FormTypeFloorBean.UserAnswerBean> mList = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean isPlay;
    private List<VoiceBean> voiceBeanList = new ArrayList<>();
    private String formId = "";

    /**
     * Row mode: 1 makes the ImageDotLayout non-clickable, 1 and 3 make photo taps do nothing, and
     * any other value lets role 1 open the review screen.
     */
    private int mType;

    /**
     * Sent as TASK_ID and IMG_ID extras; they are read when the photo is tapped, so values set
     * after binding still take effect.
     */
    private int mTaskID;
    private int mImgID;

    public void setTaskID(int mTaskID) {
        this.mTaskID = mTaskID;
    }

    public void setmImgID(int mImgID) {
        this.mImgID = mImgID;
    }

    public PostilPhotoAdapter2(MyBaseActivity Hactivity, List<FormTypeFloorBean.UserAnswerBean> mList1, int type, String id) {
        mActivity = Hactivity;
        mList = mList1;
        mType = type;
        formId = id;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_imagedot, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        FormTypeFloorBean.UserAnswerBean.ImgKeyBean bean = mList.get(position).getImg_key();
        // A row without an image key clears the previous row's photo, dots and listeners.
        if (bean == null) {
            // Nulling the path makes a load still running for the previous row fail the match
            // check in onResourceReady.
            viewHolder.photoPath = null;
            viewHolder.idl_photo.setImageBitmap(null);
            viewHolder.idl_photo.removeAllIcon();
            viewHolder.idl_photo.getPhotoView().setOnClickListener(null);
            clearDotListeners(viewHolder);
            return;
        }

        String fullPhotoPath = bean.getName();

        fullPhotoPath = MyApplication.ENDPOINT + fullPhotoPath;
        final String boundPath = fullPhotoPath;
        // Kept on the holder because the request is not cancelled on rebind; the callback below
        // applies only a bitmap whose path still matches.
        viewHolder.photoPath = boundPath;

        Glide.with(mActivity).asBitmap().load(fullPhotoPath).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (null != bitmap && boundPath.equals(viewHolder.photoPath)) {
                    float photoWidth = bitmap.getWidth();
                    float photoHeight = bitmap.getHeight();
                    ViewGroup.LayoutParams layoutParams = viewHolder.idl_photo.getLayoutParams();
                    // Fits the bitmap to the screen width less 40dp while keeping its aspect
                    // ratio: a 1920x1080 photo on a 1080px screen at 3px per dp gets width 960,
                    // ratio 0.5 and height 540.
                    float screenWidth = ScreenUtil.getCurrentScreenWidth() - ScreenUtil.dp2Px(40);
                    float scaleRatio = screenWidth / photoWidth;
                    layoutParams.width = (int) screenWidth;
                    layoutParams.height = (int) (photoHeight * scaleRatio);
                    viewHolder.idl_photo.setLayoutParams(layoutParams);
                    viewHolder.idl_photo.setImageBitmap(bitmap);

                    // The container takes the scaled photo's height.
                    ViewGroup.LayoutParams layoutParams2 = viewHolder.lay_image.getLayoutParams();
                    layoutParams2.height = layoutParams.height;
                    viewHolder.lay_image.setLayoutParams(layoutParams2);
                }
            }
        });
        viewHolder.idl_photo.getPhotoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ButtonUtil.isDoubleClick(mActivity)) {
                    return;
                }
                // Types 1 and 3 ignore the tap; otherwise only role 1 logs the master-review track
                // event for formId and opens the review screen.
                if (mType == 1 || mType == 3) {
                } else if (MyApplication.role == 1) { // 师傅
                    MyTrackHelper.postTrack(mActivity, "task/form/master-review/" + formId, "task/form/master-review/" + formId);
                    Intent intent = new Intent(mActivity, PostilPhotoActivity.class);
                    intent.putExtra("LISTBEAN", JSON.toJSONString(bean));
                    intent.putExtra("NO", position);
                    intent.putExtra("TASK_ID", mTaskID);
                    intent.putExtra("IMG_ID", mImgID);
                    mActivity.startActivityForResult(intent, 10001);
                } else {
                    return;
                }
            }
        });

        if (bean.getReview_list() != null && bean.getReview_list().size() != 0) {
            viewHolder.idl_photo.setOnLayoutReadyListener(new ImageDotLayout.OnLayoutReadyListener() {
                @Override
                public void onLayoutReady() {
                    int i = 0;
                    // Stops at the first review with empty text, so later entries are not shown
                    // and each dot's number equals its entry's index; the review bean travels with
                    // its dot.
                    for (FormTypeFloorBean.UserAnswerBean.ImgKeyBean.ReviewListBean iconBean : bean.getReview_list()) {
                        if (StringUtils.isEmpty(iconBean.getReview())) {
                            break;
                        } else {
                            ImageDotLayout.IconBean ib = new ImageDotLayout.IconBean(i, iconBean.getX(), iconBean.getY());
                            i++;
                            viewHolder.idl_photo.addIcon(ib, iconBean);
                        }
                    }
                }
            });

            viewHolder.idl_photo.setMatrixChangeListener(new ImageDotLayout.SetMatrixChangeListener() {
                @Override
                public void onMatrixChange(List<TextView> tvDotChildList) {

                    for (int i = 0; i < tvDotChildList.size(); i++) {
                        TextView tv_dot = tvDotChildList.get(i);
                        float x = tv_dot.getX();
                        float y = tv_dot.getY();
                        // Labels come from the ImageDotLayout's own list and are paired with dots
                        // by index, so that list must hold at least as many entries as there are
                        // dots.
                        View view = viewHolder.idl_photo.getVoiceBeanList().get(i).getView();
                        TextView tv_dash_line_right = view.findViewById(R.id.tv_dash_line_right);
                        TextView tv_dash_line_left = view.findViewById(R.id.tv_dash_line_left);
                        // A label is hidden once its dot lies more than 20dp outside lay_image on
                        // any side.
                        if (x + ScreenUtil.dp2Px(20) <= 0 || x - ScreenUtil.dp2Px(20) >= viewHolder.lay_image.getWidth() || y + ScreenUtil.dp2Px(20) <= 0 || y - ScreenUtil.dp2Px(20) >= viewHolder.lay_image.getHeight()) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                            float left;
                            float top;
                            // The half is judged against the screen width less 20dp, not against
                            // the container.
                            if (x >= (ScreenUtil.getCurrentScreenWidth() - ScreenUtil.dp2Px(20)) / 2) {
                                tv_dash_line_right.setVisibility(View.GONE);
                                tv_dash_line_left.setVisibility(View.VISIBLE);
                                // The label is lay_image's width - x - 20dp wide, at least 80dp,
                                // and the dash line takes all but 80dp of it. At 3px per dp with
                                // width 960: x = 600 gives 300px, a 60px dash line and a left edge
                                // of 660; x = 900 gives 0, raised to 240, and the left edge 960 is
                                // pulled back to 720 so the label fits.
                                int r_width = (int) (viewHolder.lay_image.getWidth() - x - ScreenUtil.dp2Px(20));
                                ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                                if (r_width < ScreenUtil.dp2Px(80)) {
                                    r_width = ScreenUtil.dp2Px(80);
                                }
                                layoutParams1.width = r_width;

                                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv_dash_line_left.getLayoutParams();
                                layoutParams2.width = view.getLayoutParams().width - ScreenUtil.dp2Px(80);
                                tv_dash_line_left.setLayoutParams(layoutParams2);

                                left = viewHolder.lay_image.getWidth() - (viewHolder.lay_image.getWidth() - x - ScreenUtil.dp2Px(20));
                                if (viewHolder.lay_image.getWidth() - left <= ScreenUtil.dp2Px(80)) {
                                    left = viewHolder.lay_image.getWidth() - ScreenUtil.dp2Px(80);
                                }
                                // top = y - 5dp, so the label sits just above the dot's y.
                                top = y - ScreenUtil.dp2Px(30) + ScreenUtil.dp2Px(25);
                                view.setX(left);
                                view.setY(top);
                            } else {
                                tv_dash_line_left.setVisibility(View.GONE);
                                tv_dash_line_right.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                                // The label spans from 0 to the dot, and its dash line takes all
                                // but 80dp of that width.
                                layoutParams1.width = (int) x;

                                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv_dash_line_right.getLayoutParams();
                                layoutParams2.width = view.getLayoutParams().width - ScreenUtil.dp2Px(80);
                                tv_dash_line_right.setLayoutParams(layoutParams2);

                                top = y - ScreenUtil.dp2Px(30) + ScreenUtil.dp2Px(25);
                                view.setX(0);
                                view.setY(top);
                            }
                        }
                    }
                    // Redraws the container once every label has moved.
                    viewHolder.lay_image.invalidate();
                }
            });
        } else {
            clearDotListeners(viewHolder);
        }

    }

    /**
     * Installs empty callbacks in place of the previous row's, which captured that row's bean and
     * holder, so a recycled holder adds no stale dots and moves no stale labels.
     */
    private void clearDotListeners(ViewHolder viewHolder) {
        viewHolder.idl_photo.setOnLayoutReadyListener(new ImageDotLayout.OnLayoutReadyListener() {
            @Override
            public void onLayoutReady() {
            }
        });
        viewHolder.idl_photo.setMatrixChangeListener(new ImageDotLayout.SetMatrixChangeListener() {
            @Override
            public void onMatrixChange(List<TextView> tvDotChildList) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout lay_image;
        private ImageDotLayout idl_photo;
        private String photoPath;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lay_image = itemView.findViewById(R.id.lay_image);
            idl_photo = itemView.findViewById(R.id.idl_photo);
            // mType is read once, when the holder is created, so a holder keeps this clickability
            // for as long as it is reused.
            idl_photo.setActivity(mActivity);
            if (mType == 1) {
                idl_photo.setClickable(false);
            }
        }

    }

    /**
     * Replaces the rows by reference and rebinds every row.
     */
    public void setData(List<FormTypeFloorBean.UserAnswerBean> data) {
        this.mList = data;
        voiceBeanList.clear();
        notifyDataSetChanged();
    }
}
