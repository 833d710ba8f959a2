/*
 * Takes the text size set at construction as the maximum. It recomputes the size from that maximum
 * whenever the text or the width changes.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文字放不下时自动缩小字号（不小于原字号的一半），放得下时恢复原字号
 */
public class AutoTextView extends AppCompatTextView {
    private float mMaxTextSize;
    private final Paint mTestPaint = new Paint();

    public AutoTextView(Context context) {
        super(context);
        // Stored after super returns. Text set inside the TextView constructor reaches refitText
        // while this is still 0 and the width is 0, so it returns early.
        mMaxTextSize = getTextSize();
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = getTextSize();
    }

    private void refitText(String text, int viewWidth) {
        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        if (availableWidth <= 0 || mMaxTextSize <= 0) {
            return;
        }
        mTestPaint.set(getPaint());
        float size = mMaxTextSize;
        float minSize = mMaxTextSize / 2;
        mTestPaint.setTextSize(size);
        // Shrinks 1px per step from the maximum, so 40px goes down to at most 20px. If the text
        // still overflows at 20px, it stays at 20px.
        while (size > minSize && mTestPaint.measureText(text) > availableWidth) {
            size -= 1;
            mTestPaint.setTextSize(size);
        }
        // Skipping an unchanged size avoids a needless relayout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter for a single-line fit.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
