/*
 * Keeps the state of one on-screen voice point in a single mutable object: view references, a
 * position and audio details, each with a getter and setter and no further logic.
 */
package com.zero.myapplication.bean;

import android.view.View;
import android.widget.TextView;

/**
 * A voice point while it is on screen: its label view and dot, its position, and the recorded audio
 * with its length.
 */
public class VoiceBean {

    /**
     * Holds live view references, so this object keeps those views reachable for as long as it is
     * kept.
     */
    private View view;
    private TextView tv_dot;
    private float x;
    private float y;
    /**
     * review_voice_time is text and voice_time an int; nothing here keeps them in step, so setting
     * one leaves the other unchanged.
     */
    private String review;
    private String review_voice_time;
    private int voice_time;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public TextView getTv_dot() {
        return tv_dot;
    }

    public void setTv_dot(TextView tv_dot) {
        this.tv_dot = tv_dot;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReview_voice_time() {
        return review_voice_time;
    }

    public void setReview_voice_time(String review_voice_time) {
        this.review_voice_time = review_voice_time;
    }

    public int getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(int voice_time) {
        this.voice_time = voice_time;
    }
}
