/*
 * Draws a progress value from 0 to 100 as a ring: a full background circle with a clockwise arc on
 * top that starts at the top. Both setProgress overloads clamp the value and cancel any running
 * animation first, so only one animator writes mProgress at a time, and onDraw reads it on every
 * frame.
 */
package com.zero.myapplication.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：进度 0-100 画成一段圆弧，可带动画过渡到新进度
 */
public class CircularProgressView extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private ValueAnimator mAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is 3dp converted to pixels. Both paints share it, so the arc lies exactly
        // on the background ring.
        float width = 3 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(width);
        mBackPaint.setColor(0xFFE5E5E5);
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeWidth(width);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setColor(0xFFD2AF73);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        if (mAnimator != null) mAnimator.cancel();
        // Clamped to 0..100, so 150 draws a full ring and -5 draws none.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * 在 duration 毫秒内从当前进度过渡到 progress
     */
    public void setProgress(int progress, long duration) {
        if (mAnimator != null) mAnimator.cancel();
        // Starts from the current mProgress, which may be a value left halfway by a cancelled
        // animation, so the arc continues without jumping.
        mAnimator = ValueAnimator.ofInt(mProgress, Math.max(0, Math.min(100, progress)));
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (int) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width because the stroke is centred on the oval's
        // edge and would otherwise be clipped at the view bounds.
        float half = mProgPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // The sweep is 360 * progress / 100 in floating point, so 25 gives 90 degrees; -90 puts
        // the start of the arc at the top.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mProgPaint);
    }
}
