/*
 * A pager tab title that shrinks to MIN_SCALE when not selected. While pages are dragged, it
 * scales linearly between MIN_SCALE and full size using the indicator's leave and enter
 * percentages.
 */
package com.zero.myapplication.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选中时放大的Tab标题：随翻页进度在MIN_SCALE和1之间缩放
 */
public class ScaleTextView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.85f;

    public ScaleTextView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(MIN_SCALE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Leaving at 0.5 gives 1 - 0.15 * 0.5 = 0.925.
        setScale(1.0f + (MIN_SCALE - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Entering mirrors leaving: 0.5 gives 0.85 + 0.15 * 0.5 = 0.925, and 1 gives full size.
        setScale(MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent);
    }

    private void setScale(float scale) {
        // Using the same factor on both axes, around the default centre pivot, keeps the text's
        // proportions.
        setScaleX(scale);
        setScaleY(scale);
    }
}
