package com.zero.myapplication.bean;

/**
 * The backend envelope: code 0 means success, error carries the message otherwise, and result
 * holds the payload as JSON text for the caller to parse into its own bean.
 */
public class ResponseBean {

    private int code;
    private String error;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
