/*
 * On Android 7.0 or later, each showAsDropDown call first sets the height to the screen height
 * minus the anchor's visible bottom: a 1920px screen with an anchor bottom at 400 gives a height
 * of 1520px. Older versions keep the height given to the constructor.
 */
package com.zero.myapplication.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉弹窗：Android 7.0 起 showAsDropDown 对全屏高度的弹窗不再贴在锚点下方，
 * 这里把高度改为锚点底部到屏幕底部的距离。
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
