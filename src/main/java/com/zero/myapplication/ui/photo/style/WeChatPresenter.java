package com.zero.myapplication.ui.photo.style;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.zero.myapplication.util.ToastUtil;

/**
 * WeChat-style presenter for the image picker: images are loaded with Glide and tips are shown as
 * toasts.
 */
public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem item, int size, boolean isThumbnail) {
        // Thumbnails are loaded at the grid cell size, previews at the original size.
        Glide.with(view.getContext())
                .load(item.getUri())
                .override(isThumbnail ? size : Target.SIZE_ORIGINAL)
                .into((ImageView) view);
    }

    @Override
    public void tip(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
