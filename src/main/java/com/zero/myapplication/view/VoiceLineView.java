/*
 * Keeps the last 30 volumes in a ring buffer and draws them as vertical bars centred on the middle
 * line, with the oldest at the left.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量波形：每次setVolume记下一个音量（0-100），从右向左画出最近的音量竖线
 */
public class VoiceLineView extends View {
    private static final int LINE_COUNT = 30;
    private final int[] mVolumes = new int[LINE_COUNT];
    private int mIndex = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceLineView(Context context) {
        super(context);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolume(int volume) {
        mVolumes[mIndex] = Math.max(0, Math.min(100, volume));
        // Once 30 samples exist, mIndex points at the oldest one, which is the next to be
        // overwritten. After 32 calls mIndex is 2, so onDraw starts with the third sample and ends
        // at the right with the 32nd.
        mIndex = (mIndex + 1) % LINE_COUNT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) LINE_COUNT;
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.parseColor("#ECBE6C"));
        mPaint.setStrokeWidth(step / 2);
        for (int i = 0; i < LINE_COUNT; i++) {
            int volume = mVolumes[(mIndex + i) % LINE_COUNT];
            // The half-height is at least one pixel, so silence still shows a short mark; at
            // height 100, a volume of 50 spans from 25 to 75.
            float half = Math.max(1, getHeight() / 2f * volume / 100);
            float x = step * i + step / 2;
            canvas.drawLine(x, cy - half, x, cy + half, mPaint);
        }
    }
}
