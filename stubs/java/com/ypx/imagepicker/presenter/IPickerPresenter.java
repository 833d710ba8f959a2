/* Stand-in for the ypx image picker (not served here): what the app supplies to the picker, how to show an image and how to show a tip. */
package com.ypx.imagepicker.presenter;

import android.content.Context;
import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

import java.io.Serializable;

public interface IPickerPresenter extends Serializable {

    void displayImage(View view, ImageItem item, int size, boolean isThumbnail);

    void tip(Context context, String msg);
}
