/*
 * A bottom-sheet dialog that opens its sheet fully expanded every time it starts.
 */
package com.zero.myapplication.widget;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部弹出的输入框对话框：显示时直接完全展开，避免只露出一半被键盘遮住
 */
public class CommonBottomDialog extends BottomSheetDialog {

    public CommonBottomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on each start of the dialog, so every showing opens fully expanded instead of at the
        // sheet's default collapsed height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
