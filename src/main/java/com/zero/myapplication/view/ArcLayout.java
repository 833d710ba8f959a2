/*
 * Builds the clip path in onSizeChanged and setArcHeight. draw clips the canvas to it around the
 * whole super.draw, so background and children are cut alike.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 底边为向下弧形的布局（背景和子控件都裁成此形状），弧高由setArcHeight设置（像素）
 */
public class ArcLayout extends FrameLayout {
    private final Path mPath = new Path();
    private int mArcHeight;

    public ArcLayout(Context context) {
        super(context);
        // Without this, a FrameLayout with no background can be drawn through dispatchDraw alone,
        // which skips the clipping in draw.
        setWillNotDraw(false);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setArcHeight(int arcHeight) {
        this.mArcHeight = arcHeight;
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w, h - mArcHeight);
        // The curve starts and ends at h - arcHeight, and its midpoint reaches exactly h, since
        // (h-a + 2(h+a) + h-a)/4 = h. An arc height of 0 gives a straight bottom.
        mPath.quadTo(w / 2f, h + mArcHeight, 0, h - mArcHeight);
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restore();
    }
}
