/*
 * A toggle drawn entirely in onDraw: a pill-shaped track, with a white knob at the right end when
 * checked and at the left when not. The checked state itself is inherited from CompoundButton.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态，通过setOnCheckedChangeListener回调
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Removing the default button drawable and background leaves only the custom drawing
        // visible. onDraw never calls super, so any text is not drawn either.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50x30dp, but resolveSize lets an exact size, or a smaller limit from the
        // parent, override it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob radius is two pixels less than half the height; at 150x90, a checked knob is
        // centred at (105, 45) with radius 43.
        float cx = isChecked() ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, mPaint);
    }
}
