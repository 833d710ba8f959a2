package com.zero.myapplication.bean;

/**
 * The pass details of a tool; only whether info is present is read.
 */
public class PassDteailBean {

    private Object info;

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
