/*
 * Carries one voice point of a photo review: the review text, the recording length both as a
 * string and as an int, and the x and y position where the point sits. The two length fields are
 * set independently, and nothing here checks or converts any value.
 */
package com.zero.myapplication.bean;

/**
 * A voice point as it is submitted with a photo review.
 */
public class VoiceUpLoadBean {

    private String review;
    private String review_voice_time;
    private int voice_time;
    private float x;
    private float y;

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
}
