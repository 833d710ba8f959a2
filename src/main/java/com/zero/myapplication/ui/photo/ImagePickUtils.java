/*
 * Static wrappers around the image picker library that start a camera capture, a camera capture
 * with crop, a gallery pick with crop, or a multi-pick. Each forwards the resulting items to
 * `CallBack.callBack`. `getRealPathFromUri` is a separate helper that resolves a media content URI
 * to a file path through the content resolver.
 */
package com.zero.myapplication.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.zero.myapplication.ui.photo.style.WeChatPresenter;

import java.util.ArrayList;

public class ImagePickUtils {

    /**
     * The picker's item list is passed on unchanged; callers such as `FaceActivity` read index 0.
     */
    public interface  CallBack{
        void callBack(ArrayList<ImageItem> urls);
    }

    /**
     * 拍照
     *
     * @param context 要跳转到选择器的Activity
     */
    public static void takePhoto(Activity context, final CallBack callBack) {
        // The current time in milliseconds is used as the file name, so each capture gets a
        // different name.
        ImagePicker.takePhoto(context, System.currentTimeMillis() + "", true, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                callBack.callBack(items);
            }
        });
    }

    /**
     * 拍照剪裁
     *
     * @param context 要跳转到选择器的Activity
     */
    public static void takePhotoAndCrop(Activity context,  final CallBack callBack) {
        // Rectangular rather than circular crop, crop style 1, with black filling the area outside
        // the crop frame.
        CropConfig cropConfig = new CropConfig();
        cropConfig.setCircle(false);
        cropConfig.setCropStyle(1);
        cropConfig.setCropGapBackgroundColor(Color.BLACK);
        ImagePicker.takePhotoAndCrop(context, new WeChatPresenter(), cropConfig, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                callBack.callBack(items);
            }
        });
    }

    /**
     * 从库内选取照片并进行剪裁
     *
     * @param activity 要跳转到选择器的Activity
     */
    public static void pickAndCrop(Activity activity, final CallBack callBack) {
        // Only JPEG and PNG files are listed, a camera tile is offered, and crops are saved in the
        // app cache rather than DCIM.
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setColumnCount(4)//列表的列数
                .mimeTypes(MimeType.JPEG, MimeType.PNG)//过滤要加载的文件类型
                .showCamera(true)//是否显示拍照
                .cropSaveInDCIM(false)//设置裁剪图保存位置 true ：dcim目录   false ：应用缓存目录
                .cropStyle(1)//设置剪裁样式
                .cropGapBackgroundColor(Color.BLACK)//设置剪裁框背景色
                .crop(activity, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        callBack.callBack(items);
                    }
                });
    }


    /**
     * 调起微信风格调用选择器
     *
     * @param context 要跳转到选择器的Activity
     */
    public static void weChatPick(Activity context, int count, ArrayList<com.ypx.imagepicker.bean.ImageItem>  resultList, final CallBack callBack) {
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(count)//设置选择的最大数
                .setColumnCount(4)//设置列数
                .setOriginal(false)//是否原图
                .mimeTypes(MimeType.JPEG,MimeType.PNG)//过滤要加载的文件类型
                .setSelectMode(count == 1 ? 0 : 1)//单选或多选
                .setDefaultOriginal(false)
                .showCamera(true)//是否显示拍照
                .setPreview(true)//是否开启预览
                .setSinglePickWithAutoComplete(true)//单选情况下，是否点击完成后自动回调选择结果
                .setSinglePickImageOrVideoType(true)//是否单选图片或视频
                .setLastImageList(resultList)//设置最后一次选择的图片，方便做最后一次选择记忆
                .pick(context, new OnImagePickCompleteListener2() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        callBack.callBack(items);
                    }

                    // Failures are swallowed, so `callBack` is never called when the pick fails.
                    @Override
                    public void onPickFailed(PickerError error) {

                    }
                });
    }

    /**
     * Returns null when the query returns no cursor or no rows. getColumnIndexOrThrow throws
     * IllegalArgumentException if the DATA column is missing. The finally block closes the cursor
     * on every path, including a throw.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
