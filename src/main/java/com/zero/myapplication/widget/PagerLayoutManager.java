/*
 * A linear layout manager that adds paging: when its RecyclerView is attached to a window, a
 * PagerSnapHelper is hooked to it so each fling or release settles on one item.
 */
package com.zero.myapplication.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整页翻动的LinearLayoutManager：一次滑动一项，松手后停在整项上（像ViewPager）
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView throws when the view already has an OnFlingListener, so the helper
        // is attached only when none is set, including its own from an earlier attach.
        if (view.getOnFlingListener() == null) {
            mSnapHelper.attachToRecyclerView(view);
        }
    }
}
