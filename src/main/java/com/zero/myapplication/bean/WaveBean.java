/*
 * Holds the drawing state for one animated wave: the Paint and Path, the animator, and the
 * horizontal offset, vertical position and speed. Paint, Path and animator start null until set,
 * so they must be assigned before any drawing code reads them.
 */
package com.zero.myapplication.bean;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Path;

import com.zero.myapplication.util.ScreenUtil;

public class WaveBean {

    private Paint mPaint;
    private Path mPath;
    private ValueAnimator animator;
    /**
     * 控制波形水平偏移的Offset
     */
    private int offset=ScreenUtil.dp2Px(32);
    /**
     * 该View的Y轴坐标
     */
    private int viewY=0;
    /**
     * 控制波形移动的速度
     */
    private int waveSpeed=100;

    public Paint getmPaint() {
        return mPaint;
    }

    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public Path getmPath() {
        return mPath;
    }

    public void setmPath(Path mPath) {
        this.mPath = mPath;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getViewY() {
        return viewY;
    }

    public void setViewY(int viewY) {
        this.viewY = viewY;
    }

    public int getWaveSpeed() {
        return waveSpeed;
    }

    public void setWaveSpeed(int waveSpeed) {
        this.waveSpeed = waveSpeed;
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }
}
