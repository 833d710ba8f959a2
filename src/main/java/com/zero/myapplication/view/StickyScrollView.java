/*
 * Pins views tagged "sticky" to the top edge by translating each one down by however far the
 * content has scrolled past it. Each layout rebuilds the list of tagged views and reapplies the
 * offsets for the current scroll position, and each scroll change reapplies them.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 吸顶滚动布局：内容中tag为"sticky"的控件滚到顶部后停在顶部，不再随内容滚出屏幕
 */
public class StickyScrollView extends NestedScrollView {
    public static final String STICKY_TAG = "sticky";
    private final List<View> mStickyViews = new ArrayList<>();

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mStickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateSticky(getScrollY());
    }

    private void findStickyViews(View view) {
        // A tagged view is collected without searching its own children, so any tags nested inside
        // it are ignored.
        if (STICKY_TAG.equals(view.getTag())) {
            mStickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky(t);
    }

    private void updateSticky(int scrollY) {
        for (View sticky : mStickyViews) {
            int top = 0;
            View view = sticky;
            // Summing getTop up the parent chain, excluding this view, gives the sticky view's
            // offset inside the scrolled content.
            while (view != this && view != null) {
                top += view.getTop();
                view = (View) view.getParent();
            }
            // With top 400, scrolling to 550 shifts the view down by 150 so it stays at the
            // visible top; at a scroll of 300 it is not shifted.
            sticky.setTranslationY(Math.max(0, scrollY - top));
        }
    }
}
