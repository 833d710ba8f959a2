package com.zero.myapplication.bean;

/**
 * The reply code of the H5 page's user info call.
 */
public class JSUserInfoBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
