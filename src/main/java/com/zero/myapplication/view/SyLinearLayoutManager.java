/*
 * Adds nothing to LinearLayoutManager; this constructor gives its default vertical, non-reversed
 * layout.
 */
package com.zero.myapplication.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 纵向列表的LinearLayoutManager
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context);
    }
}
