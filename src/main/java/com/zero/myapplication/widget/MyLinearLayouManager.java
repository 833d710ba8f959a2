/*
 * A linear layout manager that reports it cannot scroll vertically, so the list does not take
 * vertical drags for itself.
 */
package com.zero.myapplication.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌在滚动页面中的纵向列表：列表自身不纵向滚动，交给外层滚动
 */
public class MyLinearLayouManager extends LinearLayoutManager {

    public MyLinearLayouManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
