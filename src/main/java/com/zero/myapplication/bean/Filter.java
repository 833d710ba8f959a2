package com.zero.myapplication.bean;

/**
 * The "filters" object of a list request. A feedback list filters by uid; a banner list by type (0
 * the home page, 2 the course page), status (1 shown) and cid. Unset members stay null and are left
 * out of the JSON.
 */
public class Filter {

    private Integer type;
    private Integer status;
    private String cid;
    private String uid;

    public Filter(String uid) {
        this.uid = uid;
    }

    public Filter(Integer type, Integer status, String cid) {
        this.type = type;
        this.status = status;
        this.cid = cid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
