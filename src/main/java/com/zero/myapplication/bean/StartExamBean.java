package com.zero.myapplication.bean;

/**
 * The answer to starting an exam: the id of this attempt, sent again when it is given up.
 */
public class StartExamBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
