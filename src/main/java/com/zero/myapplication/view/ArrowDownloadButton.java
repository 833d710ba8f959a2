/*
 * Holds a mode flag and a progress value, both changed only through the public methods. Each of
 * those invalidates, so onDraw repaints from them. Nothing switches the view back to the arrow.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上传/下载进度按钮：未开始时画一个向下的箭头，startAnimating后画圆环进度和百分比
 */
public class ArrowDownloadButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isAnimating = false;
    private int mProgress = 0;

    public ArrowDownloadButton(Context context) {
        super(context);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimating() {
        isAnimating = true;
        mProgress = 0;
        invalidate();
    }

    public void setProgress(int progress) {
        // Values are clamped to 0-100, so 150 shows 100% and -5 shows 0%.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // In a 100x100 view the radius is 40 and the stroke is 5. Style is reset to STROKE each
        // time because the text step leaves it on FILL.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float stroke = radius / 8;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        if (!isAnimating) {
            canvas.drawLine(cx, cy - radius / 2, cx, cy + radius / 2, mPaint);
            canvas.drawLine(cx - radius / 3, cy + radius / 6, cx, cy + radius / 2, mPaint);
            canvas.drawLine(cx + radius / 3, cy + radius / 6, cx, cy + radius / 2, mPaint);
            return;
        }
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at the top (-90 degrees) and grows clockwise, so 25% sweeps 90 degrees.
        canvas.drawArc(mRect, -90, mProgress * 360f / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mProgress + "%", cx, cy + radius / 6, mPaint);
    }
}
