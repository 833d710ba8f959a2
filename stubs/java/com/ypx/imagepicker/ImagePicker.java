/* Stand-in for the ypx image picker (not served here; a picker UI over the device's gallery and camera, neither of which exists here): a pick hands
 * back the image files (sorted by name) of the folder named by the Java system property app.picker.dir, entered in the media store, and the
 * camera "takes" the first of them.
 * With the property unset or no image there, the pick is cancelled. Results arrive later on the main looper, as from the picker's own screen. */
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.os.Handler;
import android.os.Looper;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class ImagePicker {

    public static final String PICKER_DIR_PROPERTY = "app.picker.dir";

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    public static void takePhoto(Activity activity, String imageName, boolean isCopyInDCIM, OnImagePickCompleteListener listener) {
        deliver(firstImage(activity, false), listener);
    }

    public static void takePhotoAndCrop(Activity activity, IPickerPresenter presenter, CropConfig cropConfig, OnImagePickCompleteListener listener) {
        deliver(firstImage(activity, true), listener);
    }

    private static List<ImageItem> firstImage(Context context, boolean cropped) {
        List<ImageItem> images = findImages(context, EnumSet.allOf(MimeType.class), cropped);
        return images.isEmpty() ? images : images.subList(0, 1);
    }

    /**
     * The images of the picker folder with one of the given types, each entered in the device's media store and known by
     * its Uri there, as a gallery's images are; when cropped, each is its own crop.
     */
    public static List<ImageItem> findImages(Context context, Set<MimeType> mimeTypes, boolean cropped) {
        List<ImageItem> items = new ArrayList<>();
        String dir = System.getProperty(PICKER_DIR_PROPERTY);
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return items;
        }
        Arrays.sort(files);
        for (File file : files) {
            MimeType type = MimeType.ofFileName(file.getName());
            if (file.isFile() && type != null && mimeTypes.contains(type)) {
                ImageItem item = new ImageItem();
                item.mimeType = type.toString();
                item.setPath(file.getAbsolutePath());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, item.mimeType);
                item.setUriPath(context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values).toString());
                if (cropped) {
                    item.setCropUrl(file.getAbsolutePath());
                }
                items.add(item);
            }
        }
        return items;
    }

    /** Hands the items to the listener on the main looper; no items is a cancelled pick. */
    public static void deliver(final List<ImageItem> items, final OnImagePickCompleteListener listener) {
        final ArrayList<ImageItem> result = new ArrayList<>(items);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!result.isEmpty()) {
                    listener.onImagePickComplete(result);
                } else if (listener instanceof OnImagePickCompleteListener2) {
                    ((OnImagePickCompleteListener2) listener).onPickFailed(PickerError.CANCEL);
                }
            }
        });
    }
}
