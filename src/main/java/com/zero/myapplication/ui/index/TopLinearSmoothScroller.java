/*
 * Makes a smooth scroll end with its target view aligned to the start, the top, of the list.
 */
package com.zero.myapplication.ui.index;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Desc: 设置置顶
 */
class TopLinearSmoothScroller extends LinearSmoothScroller {
    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
