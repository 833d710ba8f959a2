package com.zero.myapplication.bean;

/**
 * An exam's paper: its id and the time limit in seconds as text ("0" for none, empty for no timer).
 */
public class ExamListBean {

    private String exam_id;
    private String countdown;

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }
}
