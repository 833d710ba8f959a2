/* Stand-in for the ypx image picker (not served here): the settings of a gallery pick. pick() hands back the last selection followed by the picker
 * folder's images not yet in it, up to the maximum count; crop() hands back the folder's first image as its own crop. */
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MultiPickerBuilder {

    private final IPickerPresenter presenter;
    private int maxCount = 9;
    private Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    private List<ImageItem> lastImageList = new ArrayList<>();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder mimeTypes(MimeType... types) {
        mimeTypes = EnumSet.copyOf(Arrays.asList(types));
        return this;
    }

    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> imageList) {
        lastImageList = imageList == null ? new ArrayList<ImageItem>() : imageList;
        return this;
    }

    // How the picker's own screen looks and behaves; there is no such screen here.
    public MultiPickerBuilder setColumnCount(int columnCount) {
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean imageOrVideoType) {
        return this;
    }

    /**
     * These crop settings are ignored here, since crop() hands back the picked file itself as the
     * crop, whereas the library crops the image to them.
     */
    public MultiPickerBuilder cropSaveInDCIM(boolean saveInDCIM) {
        return this;
    }

    public MultiPickerBuilder cropStyle(int cropStyle) {
        return this;
    }

    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        List<ImageItem> found = ImagePicker.findImages(activity, mimeTypes, false);
        if (found.isEmpty()) {
            presenter.tip(activity, "No image in " + ImagePicker.PICKER_DIR_PROPERTY);
            ImagePicker.deliver(found, listener);
            return;
        }
        List<ImageItem> result = new ArrayList<>(lastImageList);
        for (ImageItem item : found) {
            if (result.size() >= maxCount) {
                break;
            }
            boolean selected = false;
            for (ImageItem last : lastImageList) {
                selected |= item.getPath().equals(last.getPath());
            }
            if (!selected) {
                result.add(item);
            }
        }
        ImagePicker.deliver(result, listener);
    }

    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        List<ImageItem> found = ImagePicker.findImages(activity, mimeTypes, true);
        if (found.isEmpty()) {
            presenter.tip(activity, "No image in " + ImagePicker.PICKER_DIR_PROPERTY);
        }
        ImagePicker.deliver(found.isEmpty() ? found : found.subList(0, 1), listener);
    }
}
